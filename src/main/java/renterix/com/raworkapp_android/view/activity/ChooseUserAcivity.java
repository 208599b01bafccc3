/*
 * Lets the user search a paged list of household users, optionally narrowed by a cascading area,
 * building, unit and room filter, and returns the one user they checked. initView reads session
 * values from the "user" shared preferences and the "ck" intent extra. initData wires the
 * listeners and starts both the first user-list request and the area/building request. Each picker
 * popup writes a shared filter field (idarea, idbuild, partname, idRoom); getUserListHttp joins
 * these into one "idarea" form field, and picking a building calls getSelectRoomHttp to load that
 * building's units and rooms. Paging state is shared between the scroll listener, the search and
 * clear buttons and the user-list callback, and confirm stores the chosen user as JSON and
 * finishes with result code 1.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AreasAdapter;
import renterix.com.raworkapp_android.model.adapter.BuildingAdapter;
import renterix.com.raworkapp_android.model.adapter.ChooseUserListAdapter;
import renterix.com.raworkapp_android.model.adapter.PartPickAdapter;
import renterix.com.raworkapp_android.model.adapter.RoomPickAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AreaBean;
import renterix.com.raworkapp_android.model.bean.AreaInfosBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfHouseUserItem;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.EChangeScrollView;
import renterix.com.raworkapp_android.view.custom.MyListView;

/**
 * Screen for picking one household user; the views below are injected by ButterKnife and are
 * usable only after initView has called ButterKnife.bind.
 */
public class ChooseUserAcivity extends BaseActivity {

    private static final String TAG = ChooseUserAcivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_user_sear)
    EditText etUserSear;
    @BindView(R.id.tv_ser_user)
    TextView tvSerUser;
    @BindView(R.id.tv_area_pick)
    TextView tvAreaPick;
    @BindView(R.id.tv_build_pick)
    TextView tvBuildPick;
    @BindView(R.id.tv_part_pick)
    TextView tvPartPick;
    @BindView(R.id.tv_house_pick)
    TextView tvHousePick;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.lv_users)
    MyListView lvUsers;
    @BindView(R.id.ecsv)
    EChangeScrollView ecsv;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_conf)
    Button btConf;
    /**
     * Session values are loaded once in initView and sent as form fields with every request this
     * screen makes; each defaults to an empty string when the preference is missing.
     */
    private SharedPrefUtil sharedPreferences;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String Auth;
    private String Ck;

    /**
     * Keys into the "user" shared preferences file; initView uses them to read the session values
     * above.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";

    /**
     * URL pieces are looked up by key through DBManagerSingletonUtil when the activity is
     * constructed; each request URL is built as Http + Service + Slash + Gateway + Slash +
     * endpoint + "?conn=" + Conn, with endpoint being SelHouseUserPage, AreaInfo or
     * AppSelectSearchRoom.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager()
            .qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager()
            .qurey("Slash");
    private final String SelHouseUserPage = DBManagerSingletonUtil.getDBManager()
            .qurey("SelHouseUserPage");
    private final String AreaInfo = DBManagerSingletonUtil.getDBManager()
            .qurey("AreaInfo");
    private final String AppSelectSearchRoom = DBManagerSingletonUtil.getDBManager()
            .qurey("AppSelectSearchRoom");
    private String keyword;//查询关键字
    private String idarea;//查询的小区
    /**
     * Lower filter levels; an empty or null value means the level is not picked, and
     * getUserListHttp ignores any level whose parent level is empty.
     */
    private String idbuild;
    private String partname;
    private String idRoom;
    /**
     * Paging state: pages are 1-based with 25 rows each, and mTotalCount comes from the server.
     * With a total of 60, pages 1, 2 and 3 return 25, 25 and 10 rows; after page 3 the list holds
     * 60, which is not below the total, so scrolling to the bottom requests nothing more.
     */
    private int mPageSize = 25;
    private int mPageIndex = 1;
    private int mTotalCount = 0;
    /**
     * Volatile because the OkHttp callback thread writes it while the UI-thread scroll listener
     * reads it to avoid starting a second page request while one is in flight.
     */
    private volatile boolean mLoading = false;
    /**
     * Accumulates every loaded page in order; it is handed to the adapter with setData, then
     * changed in place and followed by notifyDataSetChanged, and its items' chosen flags hold the
     * current selection.
     */
    private List<ResultPageOfListOfHouseUserItem.HouseUserItem> mUserItemList = new ArrayList<>();
    private ChooseUserListAdapter chooseUserListAdapter;
    /**
     * areaBeanArrayList has one entry per area; buildingBeanList holds every building of every
     * area, each tagged with its area id in idArea1; buildingList is the subset shown in the
     * building picker for the picked area.
     */
    private List<AreaBean> areaBeanArrayList = new ArrayList<>();
    private List<AreaBean> buildingBeanList = new ArrayList<>();
    private List<AreaBean> buildingList = new ArrayList<>();
    /**
     * Units returned for the picked building, and the rooms of the picked unit; the unit and room
     * pickers open only while the matching list is non-empty.
     */
    private List<UnitHouseBean.DataBean> unitHouseBeanList = new ArrayList<>();
    private List<UnitHouseBean.DataBean.RoomsBean> unitRoomsBeanList = new ArrayList<>();
    private Gson mGson = new Gson();
    private AreasAdapter areasAdapter;
    private BuildingAdapter buildingAdapter;
    /**
     * Last picked area name; the area picker compares against it and rebuilds buildingList only
     * when a different area is chosen.
     */
    private String areaname;
    private String buildname;
    /**
     * Raw area data from the last area response, assigned on the callback thread; the area picker
     * opens only when it is non-null and non-empty.
     */
    private List<AreaInfosBean.DataBean> areaInfosList;


    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. Message 0 shows the list and builds the adapter on first use; message 1 hides the
     * list and shows a no-data toast. The user-list callback sends these only while no adapter
     * exists yet.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ecsv.setVisibility(View.VISIBLE);
                    if (null == chooseUserListAdapter) {
                        chooseUserListAdapter = new ChooseUserListAdapter(ChooseUserAcivity.this);
                        chooseUserListAdapter.setData(mUserItemList);
                        chooseUserListAdapter.notifyDataSetChanged();
                        lvUsers.setAdapter(chooseUserListAdapter);
                        // The adapter hands each row's checkbox to this listener, and the checkbox
                        // tag is read as the row position so the click knows which item to mark.
                        chooseUserListAdapter.setUserChosenListener(new ChooseUserListAdapter.UserChosenListener() {
                            @Override
                            public void setChosen(CheckBox chosen) {
                                final int position = (int) chosen.getTag();
                                chosen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Selection is single choice: every item's flag is cleared
                                        // before the clicked one is set, so at most one item is
                                        // chosen when confirm scans the list. Forcing the box
                                        // checked keeps a second tap from unchecking it.
                                        chosen.setChecked(true);
                                        for (ResultPageOfListOfHouseUserItem.HouseUserItem item : mUserItemList) {
                                            item.setChosen(false);
                                        }
                                        mUserItemList.get(position).setChosen(true);
                                        chooseUserListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });


                    }
                    // Runs both right after the adapter is first built and on any later message 0,
                    // so the list reflects the items just added.
                    chooseUserListAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    ecsv.setVisibility(View.GONE);
                    BToast.showText(ChooseUserAcivity.this, "查无数据");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_choose_user;
    }

    @Override
    public void initView() {
        // Must run first in setup, because every @BindView field is null until it is bound.
        ButterKnife.bind(this);
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        // Passed through unchanged as the "ck" form field in all three requests.
        Ck = getIntent().getStringExtra("ck");

    }

    @Override
    public void initData() {
        tvTitle.setText("选择用户");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseUserAcivity.this.finish();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etUserSear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only records the text; nothing is requested while typing. The new keyword takes
                // effect on the next search, clear or page request.
                keyword = s.toString().trim();
            }
        });
        // Both requests start together and each shows its own progress dialog; the user list loads
        // with no filter because all filter fields are still unset.
        getUserListHttp();
        getAreaInfoHttp();
        ecsv.setOnBottomReachedListener(new EChangeScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {

                // mLoading blocks duplicate requests while a page is loading, and the size check
                // stops paging once every row is loaded. Before the first response mTotalCount is
                // 0, so no extra page is requested.
                if (!mLoading && mUserItemList.size() < mTotalCount) {
                    mPageIndex++;
                    getUserListHttp();
                }


            }
        });
        tvAreaPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker opens only when its source list has data; otherwise the click does
                // nothing, which also enforces the order area, then building, then unit, then
                // room.
                if (null == areaInfosList || areaInfosList.size() <= 0) {
                } else {
                    showAreaPicker();
                }
            }
        });
        tvBuildPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == buildingList || buildingList.size() <= 0) {
                } else {
                    showBuildPicker();
                }

            }
        });
        tvPartPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == unitHouseBeanList || unitHouseBeanList.size() <= 0) {


                } else {
                    showPartPicker();
                }

            }
        });
        tvHousePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == unitRoomsBeanList || unitRoomsBeanList.size() <= 0) {

                } else {
                    showRoomPicker();
                }

            }
        });
        tvSerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to page 1 makes getUserListHttp clear the current rows before
                // fetching, so a new search replaces the list instead of adding to it; the keyword
                // and filters are kept.
                mPageIndex = 1;
                mTotalCount = 0;
                getUserListHttp();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the building, unit and room choices and their lists, then reloads page 1.
                // areaBeanArrayList and buildingBeanList are kept, so the area picker still works
                // without a new area request, and the typed keyword still applies.
                unitRoomsBeanList.clear();
                unitHouseBeanList.clear();
                buildingList.clear();
                mPageIndex = 1;
                mTotalCount = 0;
                idarea = "";
                idbuild = "";
                partname = "";
                idRoom = "";
                tvAreaPick.setText("请选择区域");
                tvBuildPick.setText("楼栋");
                tvPartPick.setText("单元");
                tvHousePick.setText("房屋");
                getUserListHttp();
            }
        });
        btConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the first item whose chosen flag is set; the single-choice click handler
                // makes that the only one. If no item is chosen, or the chosen item has an empty
                // house id, chosenHouse stays empty and a prompt toast is shown instead.
                HouseHoldInfoBean.DataBean dataBean = new HouseHoldInfoBean.DataBean();
                String chosenHouse = "";
                for (ResultPageOfListOfHouseUserItem.HouseUserItem item : mUserItemList) {
                    if (item.isChosen() == false) {
                        continue;
                    }
                    dataBean.setAddress(item.getAddress());
                    dataBean.setUsername(item.getUsername());
                    dataBean.setIDUser(item.getIdusers());
                    dataBean.setBuild(item.getForbuild());
                    dataBean.setTelCode1(item.getTelcode1());
                    dataBean.setCompany(item.getCompany());
                    dataBean.setIndate(item.getIndate());
                    chosenHouse = item.getIdhouse();
                    break;
                }
                if (PublicUtils.isEmpty(chosenHouse)) {
                    BToast.showText(ChooseUserAcivity.this, "请选择");

                } else {

                    // The chosen user is saved as JSON under "chooseownerinfo", and the house id
                    // and current area id are returned as extras with result code 1; idarea can be
                    // empty or null when no area was picked.
                    String cData = mGson.toJson(dataBean);
                    sharedPreferences.putString("chooseownerinfo", cData);
                    sharedPreferences.commit();
                    setResult(1, new Intent()
                            .putExtra("idhouse", chosenHouse).putExtra("idarea", idarea));
                    finish();
                }
            }
        });
    }
    /**
     * Shows a 260dp-high popup list of areas centred on screen. PublicUtils.attributes is called
     * with 0.4 on show and 1 on dismiss, and the background drawable is set because the platform
     * PopupWindow needs one to close on outside touches.
     */
    private void showAreaPicker() {

        View popupWindowView = View.inflate(this, R.layout.popup_cks, null);
        int aHeight = PublicUtils.dp2px(this, 260.0F);
        final PopupWindow popuArea = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, aHeight);
        popuArea.setOutsideTouchable(true);
        PublicUtils.attributes(ChooseUserAcivity.this,0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ChooseUserAcivity.this,1f);

            }
        });
        ListView orgs = (ListView) popupWindowView.findViewById(R.id.orgsper_lv);
        areasAdapter = new AreasAdapter(this);
        areasAdapter.setList(areaBeanArrayList);
        orgs.setAdapter(areasAdapter);
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        popuArea.showAtLocation(popupWindowView, Gravity.CENTER, 0, 0);
        orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // idarea is updated on every pick, but the building list is rebuilt only for a new
                // area name, by copying entries whose idArea1 equals the picked area id. For
                // example, picking area id "7" copies only buildings tagged "7", and it also
                // clears the building choice.
                final AreaBean item = (AreaBean) areasAdapter.getItem(position);
                idarea = item.getIdArea();
                if (!TextUtils.isEmpty(item.getAreaName()) && !item.getAreaName().equals(areaname)) {
                    areaname = item.getAreaName();

                    buildingList.clear();
                    tvBuildPick.setText("楼栋");
                    idbuild = "";
                    buildname = "";


                    for (int i = 0; i < buildingBeanList.size(); i++) {
                        if (item.getIdArea().equals(buildingBeanList.get(i).getIdArea1())) {
                            buildingList.add(buildingBeanList.get(i));
                        }
                    }
                    if (buildingList.size() == 0) {
                        // the popup stays open so another area can be picked
                        BToast.showText(ChooseUserAcivity.this, "该小区下没有楼栋数据，请选择其他小区或联系管理员");
                        return;
                    } else {
                        tvAreaPick.setText(areaname);
                    }
                }
                popuArea.dismiss();
            }
        });
    }
    /**
     * Shows the buildings of the picked area. Picking one resets the unit and room choices and
     * calls getSelectRoomHttp with the current idarea and idbuild to load the units for the unit
     * picker.
     */
    private void showBuildPicker() {

        View popupWindowView = View.inflate(this, R.layout.popup_cks, null);
        int aHeight = PublicUtils.dp2px(this, 260.0F);
        final PopupWindow popuArea = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, aHeight);
        popuArea.setOutsideTouchable(true);
        PublicUtils.attributes(ChooseUserAcivity.this,0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ChooseUserAcivity.this,1f);

            }
        });
        ListView orgs = (ListView) popupWindowView.findViewById(R.id.orgsper_lv);
        buildingAdapter = new BuildingAdapter(this);
        buildingAdapter.setList(buildingList);
        orgs.setAdapter(buildingAdapter);
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        popuArea.showAtLocation(popupWindowView, Gravity.CENTER, 0, 0);
        orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AreaBean item = (AreaBean) buildingAdapter.getItem(position);
                idbuild = item.getIdBuild();
                buildname = item.getBuildName();
                tvBuildPick.setText(buildname);
                partname = "";
                tvPartPick.setText("单元");
                idRoom = "";
                tvHousePick.setText("房屋");
                getSelectRoomHttp();
                popuArea.dismiss();
            }
        });
    }
    /**
     * Shows the units of the picked building. Picking one stores its name in partname and copies
     * that unit's rooms into unitRoomsBeanList, which enables the room picker and clears any
     * earlier room choice.
     */
    private void showPartPicker() {

        View popupWindowView = View.inflate(this, R.layout.popup_cks, null);
        int aHeight = PublicUtils.dp2px(this, 260.0F);
        final PopupWindow popuArea = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, aHeight);
        popuArea.setOutsideTouchable(true);
        PublicUtils.attributes(ChooseUserAcivity.this,0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ChooseUserAcivity.this,1f);

            }
        });
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        popuArea.showAtLocation(popupWindowView, Gravity.CENTER, 0, 0);
        ListView orgs = (ListView) popupWindowView.findViewById(R.id.orgsper_lv);
        PartPickAdapter partPickAdapter = new PartPickAdapter(this);
        partPickAdapter.setData(unitHouseBeanList);
        orgs.setAdapter(partPickAdapter);
        partPickAdapter.notifyDataSetChanged();
        orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes unitHouseBeanList directly, so the list must not change
                // while the popup is open.
                final UnitHouseBean.DataBean dataBean = unitHouseBeanList.get(position);
                partname = dataBean.getPartName();
                tvPartPick.setText(partname);
                idRoom = "";
                tvHousePick.setText("房屋");
                unitRoomsBeanList.clear();
                unitRoomsBeanList.addAll(dataBean.getRooms());
                popuArea.dismiss();
            }
        });
    }
    /**
     * Shows the rooms of the picked unit; the picked room number becomes idRoom, the last level of
     * the composite filter.
     */
    private void showRoomPicker() {

        View popupWindowView = View.inflate(this, R.layout.popup_cks, null);
        int aHeight = PublicUtils.dp2px(this, 260.0F);
        final PopupWindow popuArea = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, aHeight);
        popuArea.setOutsideTouchable(true);
        PublicUtils.attributes(ChooseUserAcivity.this,0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ChooseUserAcivity.this,1f);

            }
        });
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        popuArea.showAtLocation(popupWindowView, Gravity.CENTER, 0, 0);
        RoomPickAdapter roomPickAdapter = new RoomPickAdapter(this);
        roomPickAdapter.setData(unitRoomsBeanList);
        ListView rooms = (ListView) popupWindowView.findViewById(R.id.orgsper_lv);
        rooms.setAdapter(roomPickAdapter);
        rooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UnitHouseBean.DataBean.RoomsBean dataBean = unitRoomsBeanList.get(position);
                idRoom = dataBean.getRoomNo();
                tvHousePick.setText(idRoom);
                popuArea.dismiss();
            }
        });
    }

    /**
     * Requests one page of users with the session fields, paging values, optional keyword and
     * optional composite area filter. Results arrive on the OkHttp callback thread and are added
     * to mUserItemList. With no network it shows a toast and returns before mLoading is set, so
     * paging is not left blocked.
     */
    private void getUserListHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // On page 1 the old rows are dropped first, so search, clear and the initial load all
        // start from an empty list.
        if (1 == mPageIndex) {
            if (mUserItemList.size() > 0) {
                mUserItemList.clear();
                if (chooseUserListAdapter != null) {
                    chooseUserListAdapter.notifyDataSetChanged();
                }
            }
        }
        mLoading = true;
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn)
                .add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode).add("name", name)
                .add("auth", Auth).add("pageSize", String.valueOf(mPageSize)).add("pageIndex", String.valueOf(mPageIndex));
        if (!PublicUtils.isEmpty(keyword)) {
            builder.add("keyword", keyword);
        }
        // The composite filter joins the picked ids and names with no separator and stops at the
        // first empty level. For example, idarea "12", idbuild "3", partname "A" and an empty
        // idRoom give "123A"; it is sent only when an area is picked.
        String queryidarea = "";
        if (!PublicUtils.isEmpty(idarea)) {
            queryidarea = queryidarea + idarea;
            if (!PublicUtils.isEmpty(idbuild)) {
                queryidarea = queryidarea + idbuild;
                if (!PublicUtils.isEmpty(partname)) {
                    queryidarea = queryidarea + partname;
                    if (!PublicUtils.isEmpty(idRoom)) {
                        queryidarea = queryidarea + idRoom;
                    }
                }
            }
            if (!PublicUtils.isEmpty(queryidarea)) {
                builder.add("idarea", queryidarea);
            }
        }
        Log.d(TAG, "idarea" + idarea + "idbuild" + idbuild + "partname" + partname + "idRoom" + idRoom);
        final RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + SelHouseUserPage + "?conn=" + Conn)
                .post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = false;
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ChooseUserAcivity.this, "用户列表获取失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp thread. mLoading is cleared before the body is checked, so an
                // empty or unparsable reply still lets the next scroll request a page.
                mLoading = false;
                SYSDiaLogUtils.dismissProgress();
                if (null == response) {

                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {

                    return;
                }
                Log.e(TAG, "用户列表：\n" + string);
                final ResultPageOfListOfHouseUserItem resultPage = mGson.fromJson(string, ResultPageOfListOfHouseUserItem.class);
                if (resultPage == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ChooseUserAcivity.this, "用户列表获取失败");
                        }
                    });


                } else if (resultPage.getCode() == 1 && resultPage.getWsCode() == 1) {
                    // Success needs both getCode and getWsCode to be 1. While no adapter exists,
                    // rows are added here and the handler decides between showing the list and the
                    // no-data toast. Once the adapter exists, rows are added on the UI thread
                    // followed by a refresh, and an empty page then shows no toast.
                    mTotalCount = resultPage.getTotalCount();
                    if (null == chooseUserListAdapter) {
                        mUserItemList.addAll(resultPage.getData());
                        if (mUserItemList.size() > 0) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUserItemList.addAll(resultPage.getData());
                                chooseUserListAdapter.notifyDataSetChanged();
                            }
                        });
                    }


                } else {
                    // Any other code pair shows the failure toast with the server's message
                    // appended.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ChooseUserAcivity.this, "用户列表获取失败" + resultPage.getMsg());
                        }
                    });


                }
            }
        });

    }
    /**
     * Loads every area with its buildings and flattens them into areaBeanArrayList and
     * buildingBeanList for the area and building pickers. All three area and building lists are
     * cleared before the request, so a repeat call does not duplicate entries.
     */
    private void getAreaInfoHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        if (null != areaBeanArrayList && areaBeanArrayList.size() > 0) {
            areaBeanArrayList.clear();
        }
        if (null != buildingBeanList && buildingBeanList.size() > 0) {
            buildingBeanList.clear();
        }
        if (null != buildingList && buildingList.size() > 0) {
            buildingList.clear();
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn)
                .add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode).add("name", name)
                .add("auth", Auth);
        final RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AreaInfo + "?conn=" + Conn)
                .post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ChooseUserAcivity.this, "小区楼栋获取失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                Log.e(TAG, "小区楼栋 ------- " + string);

                // Parsed with the activity's own Gson instance, and areaInfosList is set before
                // the code check, so the area picker gate sees the new data even when the reset
                // branch runs.
                AreaInfosBean bean = mGson.fromJson(string, AreaInfosBean.class);
                if (bean == null) {
                    SYSDiaLogUtils.dismissProgress();

                    return;
                }
                areaInfosList = bean.getData();
                // The reset branch runs only when neither code equals 1; it restores the default
                // labels and clears every filter field on the UI thread.
                if (bean.getCode() != 1 && bean.getWsCode() != 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            tvAreaPick.setText("区域");
                            tvBuildPick.setText("楼栋");
                            tvPartPick.setText("单元");
                            tvHousePick.setText("房屋");
                            idarea = "";
                            areaname = "";
                            idbuild = "";
                            buildname = "";
                            partname = "";
                            idRoom = "";

                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty area list also resets the labels and filter fields, leaving
                            // the area picker closed because its gate sees an empty list.
                            if (areaInfosList == null || areaInfosList.size() == 0) {
                                SYSDiaLogUtils.dismissProgress();
                                tvAreaPick.setText("区域");
                                tvBuildPick.setText("楼栋");
                                tvPartPick.setText("单元");
                                tvHousePick.setText("房屋");
                                idarea = "";
                                areaname = "";
                                idbuild = "";
                                buildname = "";
                                partname = "";
                                idRoom = "";
                            } else {
                                // Each building is tagged with its area id in idArea1, which is
                                // the key showAreaPicker filters on when building buildingList.
                                for (int j = 0; j < areaInfosList.size(); j++) {
                                    AreaBean areaBean = new AreaBean();
                                    areaBean.setIdArea(areaInfosList.get(j).getIdArea());
                                    areaBean.setAreaName(areaInfosList.get(j).getAreaName());
                                    areaBeanArrayList.add(areaBean);
                                    List<AreaInfosBean.DataBean.BuildBean> areaInfos2List = areaInfosList.get(j).getBuild();
                                    for (int k = 0; k < areaInfos2List.size(); k++) {
                                        AreaBean builBean = new AreaBean();
                                        builBean.setIdArea1(areaInfos2List.get(k).getIdArea());
                                        builBean.setBuildSize(areaInfos2List.get(k).getBuildSize());
                                        builBean.setIdBuild(areaInfos2List.get(k).getIdBuild());
                                        builBean.setBuildName(areaInfos2List.get(k).getBuildName());
                                        buildingBeanList.add(builBean);
                                    }

                                }

                            }

                        }
                    });

                }
            }
        });

    }
    /**
     * Loads the units and rooms of the building picked as idbuild in area idarea and fills
     * unitHouseBeanList on the UI thread. Both unit and room lists are cleared first, so the unit
     * and room pickers stay closed until the reply arrives.
     */
    private void getSelectRoomHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        if (null != unitHouseBeanList && unitHouseBeanList.size() > 0) {
            unitHouseBeanList.clear();
        }
        if (null != unitRoomsBeanList && unitRoomsBeanList.size() > 0) {
            unitRoomsBeanList.clear();
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn)
                .add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode).add("name", name).add("Area", idarea)
                .add("Building", idbuild)
                .add("auth", Auth);
        final RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppSelectSearchRoom + "?conn=" + Conn)
                .post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "单元房屋 ------- " + string);
                // Parsed with GsonUtil rather than the activity's Gson; a null result dismisses
                // the dialog and leaves the unit list empty.
                final UnitHouseBean unitHouseBean = GsonUtil.GsonToBean(string, UnitHouseBean.class);
                if (null == unitHouseBean) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = unitHouseBean.getCode();
                int wsCode = unitHouseBean.getWsCode();
                // The list is cleared again on the callback thread before branching, so whatever
                // the reply, only this reply's data can end up in it.
                unitHouseBeanList.clear();
                // The reset branch runs only when neither code is 1; it clears the room choice and
                // restores the unit and room labels.
                if (code != 1 && wsCode != 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            idRoom = "";
                            tvPartPick.setText("单元");
                            tvHousePick.setText("房屋");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // A successful reply with no units clears the unit and room choices
                            // and shows a toast, so the unit picker stays closed; otherwise every
                            // returned unit is added for the unit picker.
                            if (unitHouseBean.getData() == null || unitHouseBean.getData().size() == 0) {
                                partname = "";
                                idRoom = "";
                                tvPartPick.setText("单元");
                                tvHousePick.setText("房屋");
                                BToast.showText(ChooseUserAcivity.this, "该小区下没有楼栋数据，请选择其他小区或联系管理员");
                            } else {
                                unitHouseBeanList.addAll(unitHouseBean.getData());
                            }

                        }
                    });

                }
            }
        });

    }

}
