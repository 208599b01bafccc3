/*
 * Drives a work-order query screen where the user either types a free-text query or narrows down
 * to one room through five linked pickers, then opens a result activity. initView loads session
 * values from preferences and builds the first picker's entries from the saved login JSON.
 * initData calls areaInfo, whose successful reply fills the area and building lists, picks the
 * first of each and calls selectSearchRoom, which fills the unit and room lists and picks the
 * first of each. Popup picks update fields, labels and preferences, and some re-run one of the two
 * requests. Replies are applied only inside runOnUiThread, and a per-request generation number
 * drops any reply that a newer request has overtaken.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AreasAdapter;
import renterix.com.raworkapp_android.model.adapter.BuildingAdapter;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.HouseAdapter;
import renterix.com.raworkapp_android.model.adapter.UnitAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AreaBean;
import renterix.com.raworkapp_android.model.bean.AreaInfosBean;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 工单查询
 */
public class QueryActivity extends BaseActivity {
    /**
     * ButterKnife binds these in initView. tv_name1 to tv_name5 show the current value of each of
     * the five cascading pickers, and rl_image1 to rl_image5 open the matching popup.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.rl_image1)
    RelativeLayout rlImage1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.rl_image2)
    RelativeLayout rlImage2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.rl_image3)
    RelativeLayout rlImage3;
    @BindView(R.id.tv_name4)
    TextView tvName4;
    @BindView(R.id.rl_image4)
    RelativeLayout rlImage4;
    @BindView(R.id.tv_name5)
    TextView tvName5;
    @BindView(R.id.rl_image5)
    RelativeLayout rlImage5;
    /**
     * Free-text query. At btn_see, non-empty trimmed text takes priority over any room picked with
     * the popups.
     */
    @BindView(R.id.quay_et)
    EditText QuayEt;
    @BindView(R.id.btn_see)
    Button btnSee;
    /**
     * The afterTextChanged listener in initData hides this view while QuayEt holds any text.
     */
    @BindView(R.id.imageViewaa)
    ImageView imageViewaa;
    /**
     * Opened on the "user" file in initView. Besides session values, it stores the last picks
     * under "areaname", "idarea", "buildname", "unitName", "roomNo" and "save_cknum", and the
     * popups compare new picks against these stored values.
     */
    private SharedPrefUtil prefUtil;
    protected final String TAG = QueryActivity.class.getSimpleName();

    /**
     * Each adapter is rebuilt every time its popup opens. The item click handler reads the picked
     * row back through the same adapter's getItem.
     */
    private UnitAdapter unitAdapter;
    private BuildingAdapter buildingAdapter;
    private HouseAdapter houseAdapter;
    private CkNumAdapter ckNumAdapter;
    private AreasAdapter areasAdapter;


    /**
     * Name of the area and building currently shown in tvName2 and tvName3. Both are set by the
     * area reply and by the area and building popups.
     */
    private String areaName, buildName;
    /**
     * One CkbBean (code and name) for every connection of every org in the saved login data. It is
     * built once in initView and backs the first popup.
     */
    private List<CkbBean> list;

    /**
     * btn_see forwards this when no text was typed. It is reset to "" whenever a reply leaves no
     * room selected.
     */
    private String idhouse;//楼盘唯一编号
    private String roomNo;//楼盘门牌号

    /**
     * Keys into the "user" preference file, also reused as form field names in the requests.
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

    private final String ProjectConstant_CKNAME = "CkName";

    private final String ProjectConstant_USERMESSAGE = "usermessage";

    private final String ProjectConstant_CK = "Ck";

    /**
     * Endpoint pieces are read from DBManager by key when the activity is constructed. Each
     * request URL is Http + Service + Slash + Gateway + Slash + endpoint name + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");

    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private final String AreaInfo = DBManagerSingletonUtil.getDBManager().qurey("AreaInfo");

    private final String SelectSearchRoom = DBManagerSingletonUtil.getDBManager().qurey("SelectSearchRoom");
    /**
     * Copied from preferences in initView and sent as form fields with both requests. Ck is also
     * replaced by a pick in the first popup.
     */
    private String Ck, code, Service, Gateway, Conn, name, auth, accesstokens, devicecode, ckName, exitcode;

    @Override
    public int initLayout() {
        // BaseActivity inflates this layout. The bound views exist only after that, when initView
        // runs.
        return R.layout.activity_query;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this);
        tvTitle.setText("工单查询");
        prefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Initial value of Ck. Both requests send it as "ck".
        Ck = prefUtil.getString(ProjectConstant_CK, null);

        code = prefUtil.getString(ProjectConstant_CODE, null);
        Service = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        exitcode = prefUtil.getString(ProjectConstant_EXITCODE, null);
        accesstokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);//设备码
        auth = prefUtil.getString(ProjectConstant_AUTH, null);
        ckName = prefUtil.getString(ProjectConstant_CKNAME, null);
        // Until the first popup is used, the first label shows the stored name rather than one
        // from list.
        tvName1.setText(ckName);
        //解析保存的用户信息json
        String strUserMessage = prefUtil.getString(ProjectConstant_USERMESSAGE, null);
        // The user message JSON saved at login is parsed, and the nested loops flatten every org's
        // conns into list in order. For example, org A with conns c1 and c2 plus org B with c3
        // gives list [c1, c2, c3].
        AppLogin appLogin = GsonUtil.GsonToBean(strUserMessage, AppLogin.class);
        AppLogin.DataBean mData = appLogin.getData();
        List<AppLogin.DataBean.OrgsBean> orgs = mData.getOrgs();
        list = new ArrayList<>();
        for (int j = 0; j < orgs.size(); j++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(j).getConns();
            for (int k = 0; k < conns.size(); k++) {
                String userck = conns.get(k).getCode();
                String userck_name = conns.get(k).getName();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(userck_name);
                ckbBean.setUserck(userck);
                list.add(ckbBean);
            }
        }


    }

    @Override
    public void initData() {
        // Starts the area-to-room chain, so the pickers are pre-filled without user input.
        areaInfo();
        //监听输入框内容,获取实时内容
        QuayEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the final state matters, so the other two callbacks are left empty.
            @Override
            public void afterTextChanged(Editable s) {  //有内容时隐藏图标，无内容时显示
                if (s.length() != 0) {
                    imageViewaa.setVisibility(View.GONE);
                } else {
                    imageViewaa.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * 显示Cknum
     */
    private void showOrgsPopup() {
        //加载布局
        View view = View.inflate(this, R.layout.popup_cks, null);
        // 获得dip
        int height = PublicUtils.dp2px(this, 260);
        // 创建一个PopuWindow对象
        final PopupWindow popu = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, height);
        // 点击外部可消失
        popu.setOutsideTouchable(true);
        // 设置背景的透明度
        PublicUtils.attributes(this, 0.4f);
        // 使其聚焦
        popu.setFocusable(true);
        // The window was dimmed to 0.4 above. This listener restores full opacity however the
        // popup closes, whether by an item click or an outside touch.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                PublicUtils.attributes(QueryActivity.this, 1f);
            }
        });
        // 获得组件
        // 对listview进行监听事件
        ListView listView = view.findViewById(R.id.orgsper_lv);
        // Built over list, which does not change after initView, so this popup always offers the
        // same entries.
        ckNumAdapter = new CkNumAdapter(this);
        ckNumAdapter.setList(list);
        listView.setAdapter(ckNumAdapter);
        // The current Ck is saved under "save_cknum" as soon as the popup opens, even if nothing
        // is picked.
        prefUtil.putString("save_cknum", Ck);
        prefUtil.commit();
        // 将背景色设置成透明色
        popu.setBackgroundDrawable(new BitmapDrawable());
        // 居中显示
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick replaces Ck and saves it, then re-runs areaInfo. That request sends the
                // new ck and reloads the area, building, unit and room lists. The popup is
                // dismissed after the request is queued.
                CkbBean ckbBean = (CkbBean) ckNumAdapter.getItem(position);
                String userck_name = ckbBean.getUserck_name();
                tvName1.setText(userck_name);
                Ck = ckbBean.getUserck();
                prefUtil.putString("save_cknum", Ck);
                prefUtil.commit();
                areaInfo();//保存数据，重新获取Areainfo接口
                popu.dismiss();
            }
        });


    }

    /**
     * 显示区域
     */
    private void showAreaPopup() {
        //加载布局
        View view = View.inflate(this, R.layout.popup_cks, null);
        // 获得dip
        int height = PublicUtils.dp2px(this, 260);
        // 创建一个PopuWindow对象
        final PopupWindow popuArea = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, height);
        // 点击外部可消失
        popuArea.setOutsideTouchable(true);
        // 设置背景的透明度
        PublicUtils.attributes(this, 0.4f);
        // 使其聚焦
        popuArea.setFocusable(true);
        // Same dim-and-restore pairing as the other popups.
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                PublicUtils.attributes(QueryActivity.this, 1f);
            }
        });
        // 获得组件
        // 对listview进行监听事件
        ListView listView = view.findViewById(R.id.orgsper_lv);
        // Backed by areabeanList, which the latest successful area reply fills with one entry per
        // area.
        areasAdapter = new AreasAdapter(this);
        areasAdapter.setList(areabeanList);
        listView.setAdapter(areasAdapter);

        // 将背景色设置成透明色
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 居中显示
        popuArea.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick always updates the label. It is compared with the stored "areaname",
                // which is the previously shown area.
                AreaBean areaBean = (AreaBean) areasAdapter.getItem(position);
                String idArea = areaBean.getIdArea();
                areaName = areaBean.getAreaName();
                tvName2.setText(areaName);
                // Buildings are refiltered and rooms re-requested only when a stored name exists
                // and differs from the pick. For example, with loubeanList [b1 in X, b2 in Y, b3
                // in Y], picking Y after X gives louList [b2, b3], tvName3 shows b2, and
                // selectSearchRoom(Y, b2) runs.
                String areaname = prefUtil.getString("areaname", null);
                if (TextUtils.isEmpty(areaname)) {
                } else {
                    if (!areaname.equals(areaName)) {
                        louList.clear();//清空楼盘集合
                        for (int j = 0; j < loubeanList.size(); j++) {
                            if (areaBean.getIdArea().equals(loubeanList.get(j).getIdArea1())) {
                                louList.add(loubeanList.get(j));
                            }
                        }
                        String idBuild = louList.get(0).getIdBuild();
                        buildName = louList.get(0).getBuildName();
                        tvName3.setText(buildName);
                        prefUtil.putString("buildname", buildName);
                        prefUtil.commit();
                        selectSearchRoom(idArea, idBuild);

                    }
                }
                // Saved after the comparison, so the next pick compares against this one. The
                // building popup reads "idarea" back as the area of its request.
                prefUtil.putString("idarea", idArea);
                prefUtil.putString("areaname", areaName);
                prefUtil.commit();
                popuArea.dismiss();
            }
        });


    }


    /**
     * areabeanList has one entry per area. loubeanList holds every building, with its owning area
     * in idArea1. louList holds only the buildings of the chosen area and backs the building
     * popup. areaInfo clears all three before each request.
     */
    private List<AreaBean> areabeanList = new ArrayList<>();//区域
    private List<AreaBean> loubeanList = new ArrayList<>();// 包含楼盘信息的集合
    private List<AreaBean> louList = new ArrayList<>();//根据区域，楼盘新的筛选的list


    /**
     * 显示楼盘
     */
    private void showBuildingPopup() {
        //加载布局
        View view = View.inflate(this, R.layout.popup_cks, null);
        // 获得dip
        int height = PublicUtils.dp2px(this, 260);
        // 创建一个PopuWindow对象
        final PopupWindow popuArea = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, height);
        // 点击外部可消失
        popuArea.setOutsideTouchable(true);
        // 设置背景的透明度
        PublicUtils.attributes(this, 0.4f);
        // 使其聚焦
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                PublicUtils.attributes(QueryActivity.this, 1f);
            }
        });
        // 获得组件
        // 对listview进行监听事件
        ListView listView = view.findViewById(R.id.orgsper_lv);
        // Backed by louList, so only buildings of the currently chosen area are offered.
        buildingAdapter = new BuildingAdapter(this);
        buildingAdapter.setList(louList);
        listView.setAdapter(buildingAdapter);

        // 将背景色设置成透明色
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 居中显示
        popuArea.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area id comes from the stored "idarea", which is either the last area pick
                // or the first area set by areaInfo. Rooms are then re-requested for that area and
                // the picked building.
                AreaBean areaBean = (AreaBean) buildingAdapter.getItem(position);
                String idBuild = areaBean.getIdBuild();
                buildName = areaBean.getBuildName();
                tvName3.setText(buildName);
                String idarea = prefUtil.getString("idarea", null);
                selectSearchRoom(idarea, idBuild);
                prefUtil.putString("buildname", buildName);
                prefUtil.commit();
                popuArea.dismiss();
            }
        });
    }

    /**
     * 显示单元
     */
    private void showUnitPopup() {
        //加载布局
        View view = View.inflate(this, R.layout.popup_cks, null);
        // 获得dip
        int height = PublicUtils.dp2px(this, 260);
        // 创建一个PopuWindow对象
        final PopupWindow popuArea = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, height);
        // 点击外部可消失
        popuArea.setOutsideTouchable(true);
        // 设置背景的透明度
        PublicUtils.attributes(this, 0.4f);
        // 使其聚焦
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                PublicUtils.attributes(QueryActivity.this, 1f);
            }
        });
        // 获得组件
        // 对listview进行监听事件
        ListView listView = view.findViewById(R.id.orgsper_lv);
        // Backed by dataBeanList, which holds one entry per unit with only partName copied.
        unitAdapter = new UnitAdapter(this);
        unitAdapter.setList(dataBeanList);
        listView.setAdapter(unitAdapter);

        // 将背景色设置成透明色
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 居中显示
        popuArea.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The unit label always updates. The room list is rebuilt only when a stored
                // "unitName" exists and differs from the pick.
                UnitHouseBean.DataBean dataBean = (UnitHouseBean.DataBean) unitAdapter.getItem(position);
                String partName = dataBean.getPartName();
                tvName4.setText(partName);

                String unitName = prefUtil.getString("unitName", null);
                if (TextUtils.isEmpty(unitName)) {
                } else {
                    if (!unitName.equals(partName)) {
                        // Keeps the rooms whose partName matches, and the first of them becomes
                        // the selected room. For example, with units A (101, 102) and B (201),
                        // picking B after A gives unitRoomsBeanList [201] and roomNo 201.
                        unitRoomsBeanList.clear();//清空地址集合
                        for (int j = 0; j < roomsBeanList.size(); j++) {
                            if (partName.equals(roomsBeanList.get(j).getPartName())) {
                                unitRoomsBeanList.add(roomsBeanList.get(j));
                            }
                        }
                        roomNo = unitRoomsBeanList.get(0).getRoomNo();
                        idhouse = unitRoomsBeanList.get(0).getIDHouse();
                        tvName5.setText(roomNo);
                        prefUtil.putString("roomNo", roomNo);
                    }
                }
                // This commit also writes the "roomNo" put inside the branch above.
                prefUtil.putString("unitName", partName);
                prefUtil.commit();
                popuArea.dismiss();
            }
        });
    }

    /**
     * 显示HousePopup
     */
    private void showHousePopup() {
        //加载布局
        View view = View.inflate(this, R.layout.popup_cks, null);
        // 获得dip
        int height = PublicUtils.dp2px(this, 260);
        // 创建一个PopuWindow对象
        final PopupWindow popuArea = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, height);
        // 点击外部可消失
        popuArea.setOutsideTouchable(true);
        // 设置背景的透明度
        PublicUtils.attributes(this, 0.4f);
        // 使其聚焦
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
                PublicUtils.attributes(QueryActivity.this, 1f);
            }
        });
        // 获得组件
        // 对listview进行监听事件
        ListView listView = view.findViewById(R.id.orgsper_lv);
        // Backed by unitRoomsBeanList, so only rooms of the current unit are listed.
        houseAdapter = new HouseAdapter(this);
        houseAdapter.setList(unitRoomsBeanList);
        listView.setAdapter(houseAdapter);

        // 将背景色设置成透明色
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 居中显示
        popuArea.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting idhouse and roomNo here fixes what btn_see will pass to
                // CustomerListActivity.
                UnitHouseBean.DataBean.RoomsBean roomsBean = (UnitHouseBean.DataBean.RoomsBean) houseAdapter.getItem(position);
                roomNo = roomsBean.getRoomNo();
                idhouse = roomsBean.getIDHouse();
                tvName5.setText(roomNo);
                prefUtil.putString("roomNo", roomNo);
                prefUtil.commit();
                popuArea.dismiss();
            }
        });
    }

    /**
     * The area and building popups open only after an area response has set areaInfosList. The
     * unit and room popups open only after a room response has set unitHouseBeanList. Both fields
     * are set from the latest response whatever its code, so a rejected response with data also
     * enables the popups.
     */
    @OnClick({R.id.rl_image1, R.id.rl_image2, R.id.rl_image3, R.id.rl_image4, R.id.rl_image5, R.id.btn_see})
    public void onViewClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.rl_image1:
                showOrgsPopup();
                break;
            case R.id.rl_image2:
                if (areaInfosList != null) {
                    showAreaPopup();
                }
                break;
            case R.id.rl_image3:
                if (areaInfosList != null) {
                    showBuildingPopup();
                }
                break;
            case R.id.rl_image4:
                if (unitHouseBeanList != null) {
                    showUnitPopup();
                }
                break;
            case R.id.rl_image5:
                if (unitHouseBeanList != null) {
                    showHousePopup();
                }
                break;

            // Checks the network first, then tries the typed text, and only then the picked room.
            case R.id.btn_see:
                if (!NetUtils.isNetworkConnected(this)) {
                    BToast.showText(this, getResources().getString(R.string.error_net));
                    break;
                }
                // Non-empty trimmed text opens QuaryListActivity with the text as "quayet",
                // ignoring any picked room.
                String trim = QuayEt.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    intent = new Intent(QueryActivity.this, QuaryListActivity.class);
                    intent.putExtra("quayet", QuayEt.getText().toString().trim());
                    startActivity(intent);
                    break;
                }
                // With no text, a room must have been picked or auto-selected. Otherwise a toast
                // is shown and nothing opens.
                if (TextUtils.isEmpty(idhouse)) {
                    BToast.showText(this, getResources().getString(R.string.property_num_empty));
                    break;
                } else {
                    intent = new Intent(QueryActivity.this, CustomerListActivity.class);
                    intent.putExtra("idhouse", idhouse);
                    intent.putExtra("roomNo", roomNo);
                    startActivity(intent);
                    break;
                }
        }
        }

    /**
     * Raw data from the latest area reply, null until one arrives. areaRequestGen counts area
     * requests so stale replies can be recognised.
     */
    private List<AreaInfosBean.DataBean> areaInfosList;
    private int areaRequestGen;

    /**
     * 获取区域信息
     */
    private void areaInfo() {
        // When offline, only a toast is shown, and the lists and selection keep their current
        // contents.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // Cleared on the calling thread before the request is queued, so a popup opened before the
        // reply shows an empty list.
        if (areabeanList != null && areabeanList.size() > 0) {
            areabeanList.clear();
        }
        if (loubeanList != null && loubeanList.size() > 0) {
            loubeanList.clear();
        }
        if (louList != null && louList.size() > 0) {
            louList.clear();
        }
        // Each call takes a new number, and each reply checks it on the UI thread. For example, if
        // Ck is picked twice quickly, the first call gets 1 and the second gets 2. When the first
        // reply arrives, areaRequestGen is 2, so that reply is dropped.
        final int areaGen = ++areaRequestGen;
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // "platform" and Conn both carry Conn. The form also carries the session values and the
        // current Ck.
        builder.add("platform", Conn)
                .add(ProjectConstant_CONN, Conn)
                .add(ProjectConstant_ACCESSTOKENS, accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add(ProjectConstant_NAME, name)
                .add(ProjectConstant_AUTH, auth);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AreaInfo + "?conn=" + Conn)
                .post(body).build();
        // OkHttp runs these callbacks off the main thread, so every field and view update below is
        // posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged. The lists cleared above stay empty, and areaInfosList
                // keeps its previous value.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // These early returns leave the screen and fields as they were.
                if (response == null) {
                    return;
                }
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                AreaInfosBean areaInfosBean = GsonUtil.GsonToBean(res, AreaInfosBean.class);
                if (areaInfosBean == null) {
                    return;
                }
                //此次返回的数据
                int code = areaInfosBean.getCode();
                int wsCode = areaInfosBean.getWsCode();
                final List<AreaInfosBean.DataBean> areaData = areaInfosBean.getData();
                // A reply counts as successful when either code or wsCode equals 1.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (areaGen != areaRequestGen) {
                                return;
                            }
                            // Null data blanks the four lower labels and clears the selected room.
                            areaInfosList = areaData;
                            if (areaInfosList == null) {
                                tvName2.setText("");
                                tvName3.setText("");
                                tvName4.setText("");
                                tvName5.setText("");
                                idhouse = "";
                                roomNo = "";
                            } else {
                                // Each area adds one entry to areabeanList. Each of its buildings
                                // goes to loubeanList, and for the first area also to louList. For
                                // example, areas X (b1, b2) and Y (b3) give areabeanList [X, Y],
                                // loubeanList [b1, b2, b3] and louList [b1, b2].
                                for (int i = 0; i < areaInfosList.size(); i++) {
                                    AreaBean areaBean1 = new AreaBean();
                                    String idArea = areaInfosList.get(i).getIdArea();
                                    areaBean1.setIdArea(idArea);
                                    String areaName = areaInfosList.get(i).getAreaName();
                                    areaBean1.setAreaName(areaName);
                                    areabeanList.add(areaBean1);

                                    List<AreaInfosBean.DataBean.BuildBean> build = areaInfosList.get(i).getBuild();//此list为单项区域包含的多个楼盘
                                    for (int j = 0; j < build.size(); j++) {
                                        AreaBean areaBean = new AreaBean();
                                        areaBean.setIdArea1(build.get(j).getIdArea());
                                        areaBean.setBuildSize(build.get(j).getBuildSize());
                                        areaBean.setIdBuild(build.get(j).getIdBuild());
                                        areaBean.setBuildName(build.get(j).getBuildName());
                                        loubeanList.add(areaBean);
                                        if (i == 0) {
                                            louList.add(areaBean);
                                        }
                                    }
                                }
                                // With no buildings at all, the labels are blanked, and the return
                                // skips auto-selection and the room request.
                                if (loubeanList.size() == 0) {
                                    tvName2.setText("");
                                    tvName3.setText("");
                                    tvName4.setText("");
                                    tvName5.setText("");
                                    idhouse = "";
                                    roomNo = "";
                                    return;
                                }
                                // The first area and the first building become the selection. They
                                // are saved for the popups' comparisons, and rooms are requested
                                // for them, continuing the chain.
                                String idArea = areabeanList.get(0).getIdArea();//就是主键id
                                areaName = areabeanList.get(0).getAreaName();//就是区域名字
                                String idBuild = loubeanList.get(0).getIdBuild();
                                buildName = loubeanList.get(0).getBuildName();
                                tvName2.setText(areaName);
                                tvName3.setText(buildName);
                                prefUtil.putString("areaname", areaName);
                                prefUtil.putString("idarea", idArea);
                                prefUtil.putString("buildname", buildName);
                                prefUtil.commit();
                                selectSearchRoom(idArea, idBuild);
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (areaGen != areaRequestGen) {
                                return;
                            }
                            // On a non-success reply, the lower labels and the room selection are
                            // blanked.
                            areaInfosList = areaData;
                            tvName2.setText("");
                            tvName3.setText("");
                            tvName4.setText("");
                            tvName5.setText("");
                            idhouse = "";
                            roomNo = "";
                        }
                    });
                }
            }
        });

    }


    /**
     * unitHouseBeanList is the raw unit data of the latest room reply, and roomRequestGen numbers
     * room requests like areaRequestGen. The three lists below are cleared before each room
     * request.
     */
    private List<UnitHouseBean.DataBean> unitHouseBeanList;
    private int roomRequestGen;
    private List<UnitHouseBean.DataBean> dataBeanList = new ArrayList<>();
    private List<UnitHouseBean.DataBean.RoomsBean> roomsBeanList = new ArrayList<>();//总体的房间号集合
    private List<UnitHouseBean.DataBean.RoomsBean> unitRoomsBeanList = new ArrayList<>();//选择单元后的房间集合

    /**
     * 查询楼盘信息
     */
    private void selectSearchRoom(String idArea, String idBuild) {

        // Unlike areaInfo, an offline state returns silently, and the unit and room lists keep
        // their previous contents.
        if (!NetUtils.isNetworkConnected(this)) {
            return;
        }
        if (dataBeanList != null && dataBeanList.size() > 0) {
            dataBeanList.clear();
        }
        if (roomsBeanList != null && roomsBeanList.size() > 0) {
            roomsBeanList.clear();
        }
        if (unitRoomsBeanList != null && unitRoomsBeanList.size() > 0) {
            unitRoomsBeanList.clear();
        }
        // Uses the same generation scheme as areaInfo, so a room reply for an older area or
        // building pick is dropped.
        final int roomGen = ++roomRequestGen;
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn)
                .add(ProjectConstant_CONN, Conn)
                .add(ProjectConstant_ACCESSTOKENS, accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add(ProjectConstant_NAME, name)
                .add("Area", idArea)
                .add("Building", idBuild)
                .add(ProjectConstant_AUTH, auth);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + SelectSearchRoom + "?conn=" + Conn)
                .post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                // After logging, the failure handler nulls unitHouseBeanList, which blocks the
                // unit and room popups. It also blanks their labels and the selected room and
                // shows a network toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unitHouseBeanList = null;
                        tvName4.setText("");
                        tvName5.setText("");
                        idhouse = "";
                        roomNo = "";
                        BToast.showText(QueryActivity.this, getResources().getString(R.string.error_net));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                UnitHouseBean unitHouseBean = GsonUtil.GsonToBean(res, UnitHouseBean.class);
                if (unitHouseBean == null) {
                    return;
                }
                //此次返回的数据
                int code = unitHouseBean.getCode();
                int wsCode = unitHouseBean.getWsCode();
                // Stored in the field on the UI thread by the latest request, whatever its
                // status.
                final List<UnitHouseBean.DataBean> roomData = unitHouseBean.getData();
                // Same success test as the area reply.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (roomGen != roomRequestGen) {
                                return;
                            }
                            unitHouseBeanList = roomData;
                            if (unitHouseBeanList == null) {
                                tvName4.setText("");
                                tvName5.setText("");
                                idhouse = "";
                                roomNo = "";
                            } else {
                                // Each unit adds a partName-only entry to dataBeanList. Each room
                                // is copied field by field into roomsBeanList, and the first
                                // unit's rooms also go into unitRoomsBeanList.
                                for (int i = 0; i < unitHouseBeanList.size(); i++) {
                                    UnitHouseBean.DataBean dataBean = new UnitHouseBean.DataBean();
                                    String partName = unitHouseBeanList.get(i).getPartName();
                                    dataBean.setPartName(partName);
                                    dataBeanList.add(dataBean);
                                    List<UnitHouseBean.DataBean.RoomsBean> rooms = unitHouseBeanList.get(i).getRooms();

                                    for (int j = 0; j < rooms.size(); j++) {
                                        UnitHouseBean.DataBean.RoomsBean roomsBean = new UnitHouseBean.DataBean.RoomsBean();
                                        roomsBean.setIDHouse(rooms.get(j).getIDHouse());
                                        roomsBean.setIDArea(rooms.get(j).getIDArea());
                                        roomsBean.setArea(rooms.get(j).getArea());
                                        roomsBean.setIDBuiling(rooms.get(j).getIDBuiling());
                                        roomsBean.setBuiling(rooms.get(j).getBuiling());
                                        roomsBean.setPartName(rooms.get(j).getPartName());
                                        roomsBean.setRoomNo(rooms.get(j).getRoomNo());
                                        roomsBean.setAddress(rooms.get(j).getAddress());
                                        roomsBean.setRefuseNum(rooms.get(j).getRefuseNum());
                                        roomsBeanList.add(roomsBean);
                                        if (i == 0) {
                                            unitRoomsBeanList.add(roomsBean);
                                        }
                                    }
                                }
                                // The first unit becomes current. The selected room is the first
                                // entry of roomsBeanList, or empty when no unit has rooms.
                                String unitName = dataBeanList.get(0).getPartName();
                                if (roomsBeanList.size() > 0) {
                                    roomNo = roomsBeanList.get(0).getRoomNo();
                                    idhouse = roomsBeanList.get(0).getIDHouse();
                                } else {
                                    roomNo = "";
                                    idhouse = "";
                                }
                                tvName4.setText(unitName);
                                tvName5.setText(roomNo);
                                // The unit popup later compares against these saved values.
                                prefUtil.putString("unitName", unitName);
                                prefUtil.putString("roomNo", roomNo);
                                prefUtil.commit();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (roomGen != roomRequestGen) {
                                return;
                            }
                            // On a non-success reply, the unit and room labels and the selected
                            // room are blanked.
                            unitHouseBeanList = roomData;
                            tvName4.setText("");
                            tvName5.setText("");
                            idhouse = "";
                            roomNo = "";
                        }
                    });
                }
            }
        });

    }


    /**
     * This overload handles only the back control and closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
