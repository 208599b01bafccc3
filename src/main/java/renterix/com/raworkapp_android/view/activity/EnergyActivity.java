/*
 * Lets the user pick an entry from the login's connection list, then an area and a building, loads
 * that building's rooms from the server, and forwards to a follow-up screen chosen by the code in
 * the "mode_intent" extra. initView reads the session values from shared preferences, maps the
 * mode code to a title and a room-query endpoint, and builds the connection choices from the
 * stored login JSON. initData then calls getAreaInfo, which fills the area and building lists and
 * chains into selectSearchRoom for the first building; that fills unitHouseBeanList and sets
 * idhouse and roomNo, which the search button needs. A keyword search runs queryLikeRoomHttp, then
 * showAddressPopup, which opens a screen for one picked room. Each choice is also written back to
 * preferences for later screens.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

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
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.SearchedAddressAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AreaBean;
import renterix.com.raworkapp_android.model.bean.AreaInfosBean;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.LikeSearchRoomsBean;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * NYCB ,SMSF 上门收费 ,LSSF 临时收费 , YCZH 预存账户, SQJM 申请减免, SQTF 申请退费 , SQTZ 申请调账, KHXX 客户信息
 */

public class EnergyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.view_building)
    View viewBuilding;
    @BindView(R.id.ll_building)
    LinearLayout llBuilding;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.iv_ck)
    ImageView IvCk;
    @BindView(R.id.tv_chosen_ck)
    TextView tvChosenCk;
    @BindView(R.id.tv_chosen_area)
    TextView tvChosenArea;
    @BindView(R.id.et_query_address)
    EditText etQueryAddress;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.tv_chosen_building)
    TextView tvChosenBuilding;
    @BindView(R.id.activity_energy)
    RelativeLayout activityEnergy;
    /**
     * Starts as the "Ck" preference and is replaced when the user picks from showOrgsPopup; it is
     * posted as the "ck" form field in every request and passed as the "ck" extra in every intent.
     */
    private String Ck;
    /**
     * Set by the mode switch in initView: "SelectSearchRoom" for NYCB, "AppSelectSearchRoom" for
     * each other listed code; only selectSearchRoom builds a URL from it.
     */
    private String ENERGAPI = null;
    /**
     * Session values read once in initView and posted as form fields on every request: code as
     * "UserCode", exitcode as "Code", and Conn both as "platform" and as "Conn".
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String exitcode;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String ckName;
    /**
     * Raw code from the launching intent; the two forwarding switches in onViewClicked and
     * showAddressPopup branch on it.
     */
    private String modeIntent;
    private SharedPrefUtil prefUtil;
    private CkNumAdapter ckNumAdapter;
    private AreasAdapter areasAdapter;
    private BuildingAdapter buildingAdapter;
    private SearchedAddressAdapter searchedAddressAdapter;
    protected final String TAG = EnergyActivity.class.getSimpleName();
    /**
     * Preference file name and the keys read in initView; the file is also where this screen saves
     * its selections such as "idarea", "areaname", "buildname" and "unithouse".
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
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    /**
     * Looked up once per instance when fields are initialized; each request URL is Http + Service
     * + Slash + Gateway + Slash + endpoint name.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AreaInfo = DBManagerSingletonUtil.getDBManager().qurey("AreaInfo");
    private final String AppLikeSearchRoom = DBManagerSingletonUtil.getDBManager().qurey("AppLikeSearchRoom");
    /**
     * Name of the area in use; set from the first area by getAreaInfo or by a pick in
     * showAreaPopup, and passed as the "area_name" extra from the search button.
     */
    private String areaName;
    /**
     * One AreaBean per area holding only its id and name; the area popup lists it.
     */
    private List<AreaBean> areaBeanArrayList = new ArrayList<>();
    /**
     * Every building of every area, each tagged through setIdArea1 with the area it belongs to, so
     * showAreaPopup can filter by area id.
     */
    private List<AreaBean> buildingBeanList = new ArrayList<>();
    /**
     * Buildings of the area in use, shown by the building popup; getAreaInfo fills it with the
     * first area's buildings and showAreaPopup replaces its contents in place.
     */
    private List<AreaBean> buildingList = new ArrayList<>();
    /**
     * Units from the last successful room query; the search button serializes it to the
     * "unithouse" preference and refuses to go on while it is empty.
     */
    private List<UnitHouseBean.DataBean> unitHouseBeanList = new ArrayList<>();
    /**
     * Filled together by selectSearchRoom: part names of each unit, all rooms flattened, and rooms
     * of the first unit only.
     */
    private List<UnitHouseBean.DataBean> dataBeanList = new ArrayList<>();
    private List<UnitHouseBean.DataBean.RoomsBean> roomsBeanList = new ArrayList<>();
    private List<UnitHouseBean.DataBean.RoomsBean> unitRoomsBeanList = new ArrayList<>();
    /**
     * Results of the last keyword search, listed by showAddressPopup.
     */
    private List<UnitHouseBean.DataBean.RoomsBean> tempDataBeanList = new ArrayList<>();
    /**
     * Raw area data; stays null until the first area response is parsed, and the area and building
     * popups will not open before then.
     */
    private List<AreaInfosBean.DataBean> areaInfosList;
    /**
     * Connection choices flattened from the login JSON in initView; its size decides whether the
     * connection popup can open.
     */
    private List<CkbBean> list;
    private String buildName;
    private String roomNo;
    /**
     * House id of the first room of the loaded building, or of a picked search result; reset to ""
     * on every failed load, and the search button needs it non-empty.
     */
    private String idhouse;
    private boolean isAI;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("能源抄表");
        // Each value is null when its key is absent; getString and getPrimitiveString are two
        // different accessors of SharedPrefUtil and each key is read with the one shown.
        prefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        Ck = prefUtil.getString(ProjectConstant_CK, null);
        code = prefUtil.getString(ProjectConstant_CODE, null);
        Service = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        exitcode = prefUtil.getString(ProjectConstant_EXITCODE, null);
        accesstokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        auth = prefUtil.getString(ProjectConstant_AUTH, null);
        ckName = prefUtil.getString(ProjectConstant_CKNAME, null);
        tvChosenCk.setText(ckName);
        // Login response stored as JSON; parsed below to build the connection choices.
        String userMessage = prefUtil.getString(ProjectConstant_USERMESSAGE, null);
        modeIntent = getIntent().getStringExtra("mode_intent");
        // Maps the code to a number for the second switch; "LSSF" gives 3 and "YCZH" gives 2, so
        // the numbers do not follow the case order. A code not listed leaves -1, so the title set
        // above stays and ENERGAPI stays null.
        int mode = -1;
        switch (modeIntent) {
            case "NYCB":
                mode = 0;
                break;
            case "SMSF":
                mode = 1;
                break;
            case "LSSF":
                mode = 3;
                break;
            case "YCZH":
                mode = 2;
                break;
            case "SQJM":
                mode = 4;
                break;
            case "SQTF":
                mode = 5;
                break;
            case "SQTZ":
                mode = 6;
                break;
            case "KHXX":
                mode = 7;
                break;
        }
        // Sets the title and the endpoint name; only mode 0 uses a different endpoint, the other
        // seven share one.
        switch (mode) {
            case 0:
                tvTitle.setText("能源抄表");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("SelectSearchRoom");
                break;
            case 1:
                tvTitle.setText("上门收费");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 2:
                tvTitle.setText("预存账户");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 3:
                tvTitle.setText("临时收费");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 4:
                tvTitle.setText("申请减免");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 5:
                tvTitle.setText("申请退费");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 6:
                tvTitle.setText("申请调账");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
            case 7:
                tvTitle.setText("客户信息");
                ENERGAPI = DBManagerSingletonUtil.getDBManager().qurey("AppSelectSearchRoom");
                break;
        }
        // Flattens each org's conns into one list of code and name pairs; two orgs with one and
        // two conns give three entries.
        AppLogin userBean = GsonUtil.GsonToBean(userMessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = userBean.getData().getOrgs();
        list = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String code1 = conns.get(j).getCode();
                String name = conns.get(j).getName();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(name);
                ckbBean.setUserck(code1);
                list.add(ckbBean);
            }
        }
        // Stores the starting value of Ck under "save_cknum"; showOrgsPopup writes the same key
        // again on open and on each pick.
        prefUtil.putString("save_cknum", Ck);
        prefUtil.commit();
        // With exactly one choice the arrow is hidden, and onViewClicked also refuses to open the
        // popup for that case.
        if (list.size() == 1)
            IvCk.setVisibility(View.GONE);

        // Shows the clear icon only while the field holds something other than whitespace.
        etQueryAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    ivClearSearch.setVisibility(View.GONE);
                else
                    ivClearSearch.setVisibility(View.VISIBLE);
            }
        });
        etQueryAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send or Done from the keyboard, or a hardware Enter key-down, starts a search;
                // other actions do nothing.
                if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    queryLikeRoomHttp();
                }
                // Returns true for every action, so all editor actions, including an Enter key-up,
                // are reported as handled.
                return true;
            }
        });
        // A non-empty "lastResponsesBean" extra marks a launch from the assistant screen; the chat
        // data is sent straight back so that screen returns as a dialog over this one.
        String lastResponsesBean = getIntent().getStringExtra("lastResponsesBean");
        String chat_list = getIntent().getStringExtra("chat_list");
        isAI = !PublicUtils.isEmpty(lastResponsesBean);
        if (isAI) {
            Intent intent = new Intent(this, AIAssistantActivity.class);
            // REORDER_TO_FRONT brings an existing AIAssistantActivity instance forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("mode", "dialog").putExtra("chat_list", chat_list).putExtra("lastResponsesBean", lastResponsesBean);
            startActivity(intent);
        }
    }

    /**
     * Runs after initView, whose session values and Ck getAreaInfo needs for its request; back
     * simply finishes the screen.
     */
    @Override
    public void initData() {
        //显示当前用户有的小区和楼栋信息
        getAreaInfo();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnergyActivity.this.finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_energy;
    }

    /**
     * One handler for all clickable views; the popups for area and building depend on data loaded
     * by getAreaInfo.
     */
    @OnClick({R.id.iv_clear_search, R.id.iv_query_address, R.id.btn_search, R.id.rl_building_list, R.id.rl_area_list, R.id.rl_ck_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Checks the network first even though this branch makes no request of its own.
                if (!NetUtils.isNetworkConnected(this)) {
                    BToast.showText(this, getResources().getString(R.string.error_net));
                    return;
                }
                // The dialog is dismissed at the end of this same synchronous branch, so it only
                // flashes.
                SYSDiaLogUtils.showProgressDialog(EnergyActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                        false, null);
                // Both a house id and at least one unit are needed. After a failed or empty room
                // load the list is empty and the first toast shows; units present with an empty
                // idhouse, such as a building whose units have no rooms, give the second toast.
                if (TextUtils.isEmpty(idhouse) || unitHouseBeanList == null || unitHouseBeanList.size() <= 0) {
                    if (unitHouseBeanList == null || unitHouseBeanList.size() == 0)
                        BToast.showText(this, "该楼栋下没有房产，请选择其他楼栋");
                    else
                        BToast.showText(this, "房产编号获得中，请稍等");
                } else {
                    // The next screen gets the unit list through the "unithouse" preference; the
                    // intent itself carries only ck, the area name and the building label.
                    String gsonStr = GsonUtil.GsonString(unitHouseBeanList);
                    prefUtil.putString("unithouse", gsonStr);
                    prefUtil.commit();
                    // NYCB opens EnergyInfoActivity without a mode extra; each other listed code
                    // opens VisitDoorChargeActivity with the code passed on as "mode_intent".
                    switch (modeIntent) {
                        case "NYCB":
                            startActivity(new Intent(this, EnergyInfoActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()));
                            break;
                        case "SMSF":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "LSSF":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "YCZH":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "SQJM":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "SQTF":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "SQTZ":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                        case "KHXX":
                            startActivity(new Intent(this, VisitDoorChargeActivity.class).putExtra("ck", Ck).putExtra("area_name", areaName)
                                    .putExtra("check_name", tvChosenBuilding.getText().toString()).putExtra("mode_intent", modeIntent));
                            break;
                    }
                }
                SYSDiaLogUtils.dismissProgress();
                break;
            // Both popups wait until an area response has been parsed at least once.
            case R.id.rl_building_list:
                if (areaInfosList != null)
                    showBuildingPopup();
                break;
            case R.id.rl_area_list:
                if (areaInfosList != null)
                    showAreaPopup();
                break;
            // Opens for any choice count other than one.
            case R.id.rl_ck_list:
                if (list.size() != 1)
                    showOrgsPopup();
                break;
            case R.id.iv_query_address:
                queryLikeRoomHttp();
                break;
            // Clears only the text and the result list; idhouse and roomNo keep the values from
            // the last load or pick.
            case R.id.iv_clear_search:
                etQueryAddress.setText("");
                tempDataBeanList.clear();
                break;
        }
    }

    /**
     * 供货单位 账户
     */
    private void showOrgsPopup() {
        //设置popup_cks的样式
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        // Passed as the popup height, with the width wrapping content; the same 260dp height is
        // used by every popup here.
        int popup_width = PublicUtils.dp2px(this, 260);
        final PopupWindow orgsPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popup_width);
        orgsPop.setOutsideTouchable(true);
        // Calls PublicUtils.attributes with 0.4 while the popup is open; the dismiss listener
        // calls it again with 1.
        PublicUtils.attributes(this, 0.4F);
        orgsPop.setFocusable(true);
        orgsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnergyActivity.this, 1F);
            }
        });
        ListView listView = (ListView) popupView.findViewById(R.id.orgsper_lv);
        ckNumAdapter = new CkNumAdapter(this);
        ckNumAdapter.setList(list);
        listView.setAdapter(ckNumAdapter);
        // Re-saves the current Ck as "save_cknum" each time the popup opens, before any pick.
        prefUtil.putString("save_cknum", Ck);
        prefUtil.commit();
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that need one for that.
        orgsPop.setBackgroundDrawable(new BitmapDrawable());
        orgsPop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // A pick replaces Ck, saves it, and reloads everything through getAreaInfo, which clears
        // the area and building lists and then loads the rooms of the new first building.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CkbBean ckbBean = (CkbBean) ckNumAdapter.getItem(position);
                tvChosenCk.setText(ckbBean.getUserck_name());
                Ck = ckbBean.getUserck();
                prefUtil.putString("save_cknum", Ck);
                prefUtil.commit();
                getAreaInfo();
                etQueryAddress.setText("");
                orgsPop.dismiss();
            }
        });
    }

    /**
     * 小区列表
     */
    private void showAreaPopup() {
        //设置popup_cks的样式
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        int popup_width = PublicUtils.dp2px(this, 260);
        final PopupWindow areaPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popup_width);
        areaPop.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4F);
        areaPop.setFocusable(true);
        areaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnergyActivity.this, 1F);
            }
        });
        ListView listView = (ListView) popupView.findViewById(R.id.orgsper_lv);
        areasAdapter = new AreasAdapter(this);
        areasAdapter.setList(areaBeanArrayList);
        listView.setAdapter(areasAdapter);
        areaPop.setBackgroundDrawable(new BitmapDrawable());
        areaPop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Work happens only when the stored "areaname" is non-empty and differs from the
                // picked name; picking the area already shown just re-saves it and closes the
                // popup.
                AreaBean areaBean = (AreaBean) areasAdapter.getItem(position);
                String area = areaBean.getIdArea();
                areaName = areaBean.getAreaName();
                String areanames = prefUtil.getString("areaname", null);
                // Filters all buildings by the picked area id. With area A holding two buildings
                // and area B none, picking B shows a toast and returns early, leaving the popup
                // open and A still selected and saved.
                if (!TextUtils.isEmpty(areanames) && !areanames.equals(areaName)) {
                    List<AreaBean> areaBuildings = new ArrayList<>();
                    for (int i = 0; i < buildingBeanList.size(); i++) {
                        if (areaBean.getIdArea().equals(buildingBeanList.get(i).getIdArea1())) {//所选择区域下的楼栋集合
                            areaBuildings.add(buildingBeanList.get(i));
                        }
                    }
                    if (areaBuildings.size() == 0) {
                        BToast.showText(EnergyActivity.this, "该小区下没有楼栋数据，请选择其他小区或联系管理员");
                        return;
                    }
                    // The contents are replaced rather than the list object, so code holding
                    // buildingList sees the new area's buildings.
                    buildingList.clear();
                    buildingList.addAll(areaBuildings);
                    tvChosenArea.setText(areaName);
                    // The first building of the new area is selected automatically and its rooms
                    // are loaded right away.
                    String build = buildingList.get(0).getIdBuild();
                    buildName = buildingList.get(0).getBuildName();
                    tvChosenBuilding.setText(buildName);
                    prefUtil.putString("buildname", buildName);
                    prefUtil.commit();
                    selectSearchRoom(area, build);
                    etQueryAddress.setText("");
                }
                // Saved on every pick that gets past the early return, including a re-pick of the
                // same area; showBuildingPopup reads "idarea" back.
                prefUtil.putString("idarea", area);
                prefUtil.putString("areaname", areaName);
                prefUtil.commit();
                areaPop.dismiss();
            }
        });
    }

    /**
     * 楼栋列表
     */
    private void showBuildingPopup() {
        //设置popup_cks的样式
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        int popup_width = PublicUtils.dp2px(this, 260);
        final PopupWindow buildingPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popup_width);
        buildingPop.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4F);
        buildingPop.setFocusable(true);
        buildingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnergyActivity.this, 1F);
            }
        });
        ListView listView = (ListView) popupView.findViewById(R.id.orgsper_lv);
        buildingAdapter = new BuildingAdapter(this);
        buildingAdapter.setList(buildingList);
        listView.setAdapter(buildingAdapter);
        buildingPop.setBackgroundDrawable(new BitmapDrawable());
        buildingPop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area id comes from the "idarea" preference, which getAreaInfo and
                // showAreaPopup keep in step with the area shown.
                AreaBean areaBean = (AreaBean) buildingAdapter.getItem(position);
                String build = areaBean.getIdBuild();
                buildName = areaBean.getBuildName();
                tvChosenBuilding.setText(buildName);
                String area = prefUtil.getString("idarea", null);
                // Clears the search text so an address typed for the previous building is not left
                // in the field.
                selectSearchRoom(area, build);//查看楼栋下的房间数据集合
                etQueryAddress.setText("");
                prefUtil.putString("buildname", buildName);
                prefUtil.commit();
                buildingPop.dismiss();
            }
        });
    }

    /**
     * 模糊搜索地址
     */
    private void showAddressPopup() {
        // queryLikeRoomHttp calls this only with results, but the clear button can empty the list;
        // in that case only a toast is shown.
        if (tempDataBeanList.size() == 0) {
            BToast.showText(EnergyActivity.this, "未找到搜索房屋");
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        // Dismisses the dialog that queryLikeRoomHttp opened before its request.
        SYSDiaLogUtils.dismissProgress();
        //设置popup_cks的样式
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        int popup_width = PublicUtils.dp2px(this, 260);
        final PopupWindow buildingPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popup_width);
        buildingPop.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4F);
        buildingPop.setFocusable(true);
        buildingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnergyActivity.this, 1F);
            }
        });
        ListView listView = (ListView) popupView.findViewById(R.id.orgsper_lv);
        searchedAddressAdapter = new SearchedAddressAdapter(this);
        searchedAddressAdapter.setList(tempDataBeanList);
        listView.setAdapter(searchedAddressAdapter);
        buildingPop.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the search field, unlike the other popups, which are centered.
        buildingPop.showAsDropDown(etQueryAddress);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitHouseBean.DataBean.RoomsBean dataBean = (UnitHouseBean.DataBean.RoomsBean) searchedAddressAdapter.getItem(position);
                String address = dataBean.getAddress();
                etQueryAddress.setText(address);
                // roomNo and idhouse change only when the picked room has an address; otherwise
                // the previous values stay and decide the check below.
                if (!TextUtils.isEmpty(address)) {
                    roomNo = dataBean.getRoomNo();
                    idhouse = dataBean.getIDHouse();
                }
                // Stops only when both values are empty; one of them is enough to go on.
                if (TextUtils.isEmpty(roomNo) && TextUtils.isEmpty(idhouse)) {
                    BToast.showText(EnergyActivity.this, "搜索地址缺少数据");
                    return;
                }
                // Most targets get the whole room as JSON under "roomStr"; NYCB instead gets the
                // house id and address as separate extras.
                String gsonStr = GsonUtil.GsonString(dataBean);
                prefUtil.putString("address", address);
                prefUtil.commit();
                // NYCB goes to EnergyInfoErActivity, SMSF to VisitDoorChargeInfoActivity, LSSF and
                // YCZH to DepositPaymentActivity, SQJM, SQTF and SQTZ to their list screens, and
                // KHXX to OwnerInfoActivity; only the shared screens and the list screens receive
                // "mode_intent".
                switch (modeIntent) {
                    case "NYCB":
                        startActivity(new Intent(EnergyActivity.this, EnergyInfoErActivity.class).putExtra("ck", Ck)
                                .putExtra("idhouse", idhouse).putExtra("address", address));
                        break;
                    case "SMSF":
                        startActivity(new Intent(EnergyActivity.this, VisitDoorChargeInfoActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr));
                        break;
                    case "LSSF":
                        startActivity(new Intent(EnergyActivity.this, DepositPaymentActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr).putExtra("mode_intent", modeIntent));
                        break;
                    case "YCZH":
                        startActivity(new Intent(EnergyActivity.this, DepositPaymentActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr).putExtra("mode_intent", modeIntent));
                        break;
                    case "SQJM":
                        startActivity(new Intent(EnergyActivity.this, ReduceListActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr).putExtra("mode_intent", modeIntent));
                        break;
                    case "SQTF":
                        startActivity(new Intent(EnergyActivity.this, HoldersRefundesListActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr).putExtra("mode_intent", modeIntent));
                        break;
                    case "SQTZ":
                        startActivity(new Intent(EnergyActivity.this, AdjustListActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr).putExtra("mode_intent", modeIntent));
                        break;
                    case "KHXX":
                        startActivity(new Intent(EnergyActivity.this, OwnerInfoActivity.class).putExtra("ck", Ck)
                                .putExtra("roomStr", gsonStr));
                        break;
                }
                buildingPop.dismiss();
            }
        });
    }

    /**
     * 显示当前用户有的小区和楼栋信息
     */
    private void getAreaInfo() {
        // Without network it only shows a toast, leaving the lists and labels as they were.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(EnergyActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                false, null);
        // The three lists are emptied before the request is sent, so they stay empty if it fails;
        // areaInfosList is replaced only when a response is parsed.
        if (areaBeanArrayList != null && areaBeanArrayList.size() > 0) {
            areaBeanArrayList.clear();
        }
        if (buildingBeanList != null && buildingBeanList.size() > 0) {
            buildingBeanList.clear();
        }
        if (buildingList != null && buildingList.size() > 0) {
            buildingList.clear();
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("platform", Conn).add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode).add("ck", Ck).add("devicecode", devicecode).add("name", name).add("auth", auth);
        RequestBody requestBody = formBody.build();
        // Unlike the keyword search, this URL also carries the connection in a "conn" query
        // parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + AreaInfo + "?conn=" + Conn)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp calls both callbacks on a background thread; list and view updates are posted
        // with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // The body is read into a string once, since an OkHttp response body can be
                // consumed only a single time.
                String self = response.body().string();
                if (TextUtils.isEmpty(self)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "小区楼栋 ------- " + self);
                AreaInfosBean areaInfosBean = GsonUtil.GsonToBean(self, AreaInfosBean.class);
                if (areaInfosBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // Assigned before the result code is checked, so even a non-success response with
                // data lets the popups open.
                areaInfosList = areaInfosBean.getData();

                // Success here needs either code or wsCode to equal 1, while the keyword search
                // needs both.
                if (areaInfosBean.getCode() == 1 || areaInfosBean.getWsCode() == 1)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Areas A with buildings a1 and a2 and B with b1 give
                            // areaBeanArrayList [A, B], buildingBeanList [a1, a2, b1] and
                            // buildingList [a1, a2], since only area index 0 feeds buildingList.
                            if (areaInfosList != null && areaInfosList.size() != 0) {
                                for (int i = 0; i < areaInfosList.size(); i++) {
                                    AreaBean areaBean = new AreaBean();
                                    areaBean.setIdArea(areaInfosList.get(i).getIdArea());
                                    areaBean.setAreaName(areaInfosList.get(i).getAreaName());
                                    areaBeanArrayList.add(areaBean);
                                    List<AreaInfosBean.DataBean.BuildBean> buildBeans = areaInfosList.get(i).getBuild();
                                    for (int k = 0; k < buildBeans.size(); k++) {
                                        AreaBean areaBean1 = new AreaBean();
                                        areaBean1.setIdArea1(buildBeans.get(k).getIdArea());
                                        areaBean1.setBuildSize(buildBeans.get(k).getBuildSize());
                                        areaBean1.setIdBuild(buildBeans.get(k).getIdBuild());
                                        areaBean1.setBuildName(buildBeans.get(k).getBuildName());
                                        buildingBeanList.add(areaBean1);
                                        if (i == 0) {
                                            buildingList.add(areaBean1);
                                        }
                                    }
                                }
                                // No building in any area clears the labels and the house
                                // selection.
                                if (buildingBeanList.size() == 0) {
                                    SYSDiaLogUtils.dismissProgress();
                                    tvChosenArea.setText("");
                                    tvChosenBuilding.setText("");
                                    idhouse = "";
                                    roomNo = "";
                                    BToast.showText(EnergyActivity.this, "该小区下没有楼栋数据，请选择其他小区或联系管理员");
                                    return;
                                }
                                // Selects the first area and the first entry of buildingBeanList,
                                // A and a1 in the example above, and saves both for the popups and
                                // later screens.
                                String area = areaBeanArrayList.get(0).getIdArea();
                                areaName = areaBeanArrayList.get(0).getAreaName();
                                String build = buildingBeanList.get(0).getIdBuild();
                                buildName = buildingBeanList.get(0).getBuildName();
                                tvChosenArea.setText(areaName);
                                tvChosenBuilding.setText(buildName);
                                prefUtil.putString("areaname", areaName);
                                prefUtil.putString("idarea", area);
                                prefUtil.putString("buildname", buildName);
                                prefUtil.commit();
                                // The progress dialog is left open here; selectSearchRoom shows
                                // its own and its callbacks dismiss it.
                                selectSearchRoom(area, build);//查看楼栋下的房间数据集合
                            } else {
                                // Empty area data clears the labels and the house selection
                                // without a toast.
                                SYSDiaLogUtils.dismissProgress();
                                tvChosenArea.setText("");
                                tvChosenBuilding.setText("");
                                idhouse = "";
                                roomNo = "";
                            }
                        }
                    });
                else
                    runOnUiThread(new Runnable() {
                        // A non-success code clears the same fields as the empty case.
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            tvChosenArea.setText("");
                            tvChosenBuilding.setText("");
                            idhouse = "";
                            roomNo = "";
                        }
                    });
            }
        });
    }

    /**
     * 显示当前用户有的楼栋下所有的房间信息
     */
    private void selectSearchRoom(String area, String build) {
        // Returns silently without network, unlike getAreaInfo, which shows a toast.
        if (!NetUtils.isNetworkConnected(this))
            return;
        // The derived lists are cleared here on the calling thread, while unitHouseBeanList is
        // cleared only inside the callbacks.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            dataBeanList.clear();
        }
        if (roomsBeanList != null && roomsBeanList.size() > 0) {
            roomsBeanList.clear();
        }
        if (unitRoomsBeanList != null && unitRoomsBeanList.size() > 0) {
            unitRoomsBeanList.clear();
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBody = new FormBody.Builder();
        // Same session fields as getAreaInfo plus the chosen "Area" and "Building" ids.
        formBody.add("platform", Conn).add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode).add("ck", Ck).add("devicecode", devicecode).add("name", name).add("Area", area).add("Building", build).add("auth", auth);
        RequestBody requestBody = formBody.build();
        // The endpoint name comes from ENERGAPI, so the room data depends on the screen mode.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + ENERGAPI + "?conn=" + Conn)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        SYSDiaLogUtils.showProgressDialog(EnergyActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                false, null);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure empties the units and the house selection, so the search
                // button will report no houses until a later load succeeds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unitHouseBeanList.clear();
                        idhouse = "";
                        roomNo = "";
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(EnergyActivity.this, getResources().getString(R.string.error_net));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String self = response.body().string();
                if (TextUtils.isEmpty(self)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "单元房屋 ------- " + self);
                // A body that does not parse leaves every list as it was before the call.
                UnitHouseBean unitHouseBean = GsonUtil.GsonToBean(self, UnitHouseBean.class);
                if (unitHouseBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = unitHouseBean.getCode();
                int wsCode = unitHouseBean.getWsCode();
                // The unit list is emptied on the UI thread whatever the result code. After any
                // non-success response it stays empty, and btn_search reports that the building
                // has no houses.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unitHouseBeanList.clear();
                            // An empty data list counts as "no houses": the ids are cleared and a
                            // toast is shown.
                            if (unitHouseBean.getData() != null && unitHouseBean.getData().size() != 0) {
                                unitHouseBeanList.addAll(unitHouseBean.getData());// 单元
                                // Units U1 with rooms r1 and r2 and U2 with r3 give dataBeanList
                                // [U1, U2] by part name, roomsBeanList [r1, r2, r3] and
                                // unitRoomsBeanList [r1, r2]; roomNo and idhouse then come from r1
                                // and "unitName" from U1.
                                for (int i = 0; i < unitHouseBeanList.size(); i++) {
                                    UnitHouseBean.DataBean dataBean = new UnitHouseBean.DataBean();
                                    dataBean.setPartName(unitHouseBeanList.get(i).getPartName());
                                    dataBeanList.add(dataBean);
                                    List<UnitHouseBean.DataBean.RoomsBean> roomsBeans = unitHouseBeanList.get(i).getRooms();
                                    for (int g = 0; g < roomsBeans.size(); g++) {
                                        // Each room is rebuilt field by field, so only the fields
                                        // copied here reach roomsBeanList and unitRoomsBeanList.
                                        UnitHouseBean.DataBean.RoomsBean roomsBean = new UnitHouseBean.DataBean.RoomsBean();
                                        roomsBean.setIDHouse(roomsBeans.get(g).getIDHouse());
                                        roomsBean.setIDArea(roomsBeans.get(g).getIDArea());
                                        roomsBean.setArea(roomsBeans.get(g).getArea());
                                        roomsBean.setIDBuiling(roomsBeans.get(g).getIDBuiling());
                                        roomsBean.setBuiling(roomsBeans.get(g).getBuiling());
                                        roomsBean.setPartName(roomsBeans.get(g).getPartName());
                                        roomsBean.setRoomNo(roomsBeans.get(g).getRoomNo());
                                        roomsBean.setAddress(roomsBeans.get(g).getAddress());
                                        roomsBean.setRefuseNum(roomsBeans.get(g).getRefuseNum());
                                        roomsBeanList.add(roomsBean);
                                        if (i == 0)
                                            unitRoomsBeanList.add(roomsBean);
                                    }
                                }
                                // Safe to index, because the non-empty data check above adds at
                                // least one entry to dataBeanList.
                                String unitname = dataBeanList.get(0).getPartName();
                                // A building whose units have no rooms gets empty ids, which makes
                                // the search button show its "still fetching" toast.
                                if (roomsBeanList.size() > 0) {
                                    roomNo = roomsBeanList.get(0).getRoomNo();
                                    idhouse = roomsBeanList.get(0).getIDHouse();
                                } else {
                                    roomNo = "";
                                    idhouse = "";
                                }
                                prefUtil.putString("unitName", unitname);
                                prefUtil.commit();
                                SYSDiaLogUtils.dismissProgress();
                            } else {
                                idhouse = "";
                                roomNo = "";
                                BToast.showText(EnergyActivity.this, "该小区下没有楼栋数据，请选择其他小区或联系管理员");
                                SYSDiaLogUtils.dismissProgress();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unitHouseBeanList.clear();
                            SYSDiaLogUtils.dismissProgress();
                            idhouse = "";
                            roomNo = "";
                        }
                    });
                }
            }
        });
    }

    /**
     * 模糊查询房号
     */
    private void queryLikeRoomHttp() {
        // Surrounding whitespace is trimmed, so input of only spaces counts as empty and no
        // request is sent.
        String roomStr = etQueryAddress.getText().toString().trim();
        if (TextUtils.isEmpty(roomStr)) {
            BToast.showText(this, "请输入要搜索的内容");
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("platform", Conn).add("Conn", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode).add("ck", Ck).add("devicecode", devicecode).add("name", name)
                .add("auth", auth).add("KeyWords", roomStr);
        RequestBody requestBody = formBody.build();
        // The keyword is sent as "KeyWords"; this URL has no "conn" query parameter, unlike the
        // other two requests.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + AppLikeSearchRoom)
                .post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        SYSDiaLogUtils.showProgressDialog(EnergyActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                false, null);
        // Every failure path ends with a "not found" toast, so the user gets the same message for
        // network errors and empty results.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(EnergyActivity.this, "未找到搜索地址");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(EnergyActivity.this, "未找到搜索地址");
                    return;
                }
                String self = response.body().string();
                if (TextUtils.isEmpty(self)) {
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(EnergyActivity.this, "未找到搜索地址");
                    return;
                }
                Log.e(TAG, "搜索房屋 ------- " + self);
                // A body that does not parse closes the dialog without a toast and keeps the
                // previous results.
                LikeSearchRoomsBean likeSearchRoomsBean = GsonUtil.GsonToBean(self, LikeSearchRoomsBean.class);
                if (likeSearchRoomsBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = likeSearchRoomsBean.getCode();
                int wsCode = likeSearchRoomsBean.getWsCode();
                // Needs both codes equal to 1 and non-empty data; only then are the old results
                // replaced and the popup shown, and the popup dismisses the progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1 && wsCode == 1 && likeSearchRoomsBean.getData() != null && likeSearchRoomsBean.getData().size() > 0) {
                            tempDataBeanList.clear();
                            tempDataBeanList.addAll(likeSearchRoomsBean.getData());
                            showAddressPopup();
                        } else {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(EnergyActivity.this, "未找到搜索地址");
                        }
                    }
                });
            }
        });
    }
}
