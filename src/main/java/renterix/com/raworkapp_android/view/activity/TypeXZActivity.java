/*
 * Lets the user pick a service type in two levels: a top row of parent categories and a grid of
 * child types beneath it, and returns the chosen child to the caller. initView reads session
 * values from shared preferences and intent extras and picks the endpoint. initData then calls
 * getMatterTypeHttp, which either posts a form request through OkHttp or, with no network,
 * rebuilds the lists from JSON cached by an earlier successful request. The OkHttp callback runs
 * off the UI thread, so it only stores the parsed response in fields and posts a message to
 * mHandler, which builds both grids. Tapping a child ends the activity with result code 3 and the
 * chosen ids and names as extras.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TypeVaBXAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeVaFaTopAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetServClass;
import renterix.com.raworkapp_android.model.bean.TypeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.launcher.Utils;

public class TypeXZActivity extends BaseActivity {
    /*-------------界面UI-----------*/
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_type_xzactrivity)
    LinearLayout activityTypeXzactrivity;
    @BindView(R.id.grid_parent_serve_type)
    GridView gridParentType;

    /**
     * Reused by the parent-row click listeners to resize each cell's underline view; it only ever
     * holds the params of the last cell touched.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Adapter for the parent row, which also acts as a flag: the offline branch and the success
     * message both build the grids only while it is still null, so the grids are set up at most
     * once per activity.
     */
    private TypeVaFaTopAdapter typeModeAd;
    @BindView(R.id.grid_son_serve_type)
    GridView gridSonServeType;
    /*--------------常量--------------*/
    protected final String TAG = TypeXZActivity.class.getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE ="Service";
    private final String ProjectConstant_GATEWAY ="Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * These URL pieces are read from the database manager once, when the activity object is
     * constructed, and joined into the request URL in getMatterTypeHttp.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    //获取服务类型接口
    private final String ServiceTypes = DBManagerSingletonUtil.getDBManager().qurey("ServiceTypes");
    /**
     * Other endpoints chosen in initView by the "typestart" extra: "lj" selects GetServClassQY,
     * "hf" selects GetServClassQT, and any other value falls back to ServiceTypes.
     */
    private final String GetServClassQY = DBManagerSingletonUtil.getDBManager().qurey("GetServClassQY");
    private final String GetServClassQT = DBManagerSingletonUtil.getDBManager().qurey("GetServClassQT");
    /**
     * Message codes for mHandler: 0x008 is 8 and 0x000 is 0, so handleMessage's literal case 0 is
     * the failure case.
     */
    private final int getServeTypeSuccess = 0x008;
    private final int getServeTypeFail = 0x000;

    /*-------------变量--------------*/
    private ArrayList<TypeBean> serveTypeList = new ArrayList<>();
    /**
     * Writes the lists to shared preferences as JSON and reads them back when offline.
     */
    private final Gson mGson = new Gson();
    private String auth;
    private String Conn;
    /**
     * Ck is sent as the "ck" form field; typestart picks the endpoint.
     */
    private String Ck, typestart;
    private String Service;
    private String Gateway;
    private String accesstokens;
    private String devicecode;
    private String name;
    private String code;
    /**
     * Name and id of the parent category last tapped, or of the first one after an online load;
     * both are returned with the child selection.
     */
    private String typenameOne,typeIdOne;
    private String typeapi;
    private SharedPrefUtil sps;
    /**
     * Children of the currently selected parent. The child grid's click listener indexes into this
     * list, so it has to be reassigned whenever the parent selection changes.
     */
    private List<GetServClass.DataBean.ServicelistBean> serviceTypes;
    private GetServClass getServClass;
    /**
     * Holds a single element, the whole response, so it can be cached as a JSON list and restored
     * offline; the offline click listener reads element 0.
     */
    private ArrayList<GetServClass> getServClasses;
    /**
     * Sent as the "servtype" form field.
     */
    private String servtype;//默认"BX":报修

    /**
     * Must run before initData: it binds the views and loads every value the request needs.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Session values come from the "user" preferences file; the same instance later caches the
        // type lists.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        //公共获取
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = getIntent().getStringExtra("ck");
        typestart = getIntent().getStringExtra("typestart");
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        Log.e(TAG, "--------- " + Ck +"----"+typestart);

        tvTitle.setText(R.string.typexz);

        // For example, typestart "hf" posts to the URL ending in GetServClassQT, while "gd" and
        // any unknown value both post to ServiceTypes.
        switch (typestart){
            case "lj":
                typeapi = GetServClassQY;
                break;
            case "hf":
                typeapi = GetServClassQT;
                break;
            case "gd":
                typeapi = ServiceTypes;
                break;
            default:
                typeapi = ServiceTypes;
                break;
        }
        //未传入时默认"BX":报修
        servtype = getIntent().getStringExtra("servtype");
        // A missing or empty extra falls back to "BX".
        if(PublicUtils.isEmpty(servtype)){
            servtype = "BX";
        }
    }
    /**
     * Runs after initView, because the request uses the fields initView fills in.
     */
    @Override
    public void initData() {
        getMatterTypeHttp();
    }

    /**
     * 获取事项类型接口
     */
    private void getMatterTypeHttp() {
        // Online, it fetches fresh types and caches them; offline, it rebuilds from the cache and
        // wires up the grids directly instead of waiting for a message.
        if (NetUtils.isNetworkConnected(this)) {
            // The progress dialog shown here is dismissed by onFailure or by either mHandler case.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                    null, false, null);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            // Conn is sent twice, as "platform" and as "Conn".
            builder.add("platform", Conn)
                    .add("Conn", Conn)
                    .add("ck", Ck)
                    .add("UserCode", code)
                    .add("name", name)
                    .add("servtype",servtype)
                    .add("devicecode", devicecode)
                    .add("accesstokens", accesstokens)
                    .add("auth", auth);
            FormBody body = builder.build();
            // The URL is built by plain concatenation, with Slash added only between Service,
            // Gateway and typeapi, so any other separators must already be inside the stored
            // pieces.
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + typeapi)
                    .post(body).build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once and OkHttp runs the callbacks on its own worker thread, so
            // no view may be touched in them directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported on the UI thread through runOnUiThread rather
                    // than through mHandler, so it shows a timeout text instead of a server
                    // message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(TypeXZActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Each early return posts getServeTypeFail so the dialog is dismissed; the
                    // handler then shows getServClass's msg if parsing got that far, or a generic
                    // failure text if not.
                    if (response == null) {
                        mHandler.sendEmptyMessage(getServeTypeFail);
                        return;
                    }
                    // The body is read once into json, which is then used for both logging and
                    // parsing.
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        mHandler.sendEmptyMessage(getServeTypeFail);
                        return;
                    }
                    Log.d("报修类型数据列表", json);
                    // Stored in a field because mHandler reads it later on another thread.
                    getServClass = GsonUtil.GsonToBean(json, GetServClass.class);
                    if (getServClass == null) {
                        mHandler.sendEmptyMessage(getServeTypeFail);
                        return;
                    }
                    // Fails when code plus wsCode is zero, or when data is missing or empty. For
                    // example, code 0 and wsCode 1 sum to 1 and pass, while code 0 and wsCode 0
                    // sum to 0 and fail.
                    if (!(getServClass.getCode() + getServClass.getWsCode() != 0)
                            || (getServClass.getData() == null)
                            || getServClass.getData().size() == 0) {
                        mHandler.sendEmptyMessage(getServeTypeFail);
                        return;
                    }

                    // Clears earlier entries so a repeat request does not append a second copy of
                    // the parent types.
                    if (serveTypeList != null && serveTypeList.size() > 0) {
                        serveTypeList.clear();
                    }

                    // Each parent in data becomes a TypeBean holding only its servicetype name and
                    // idtype; its children stay inside getServClass.
                    getServClasses = new ArrayList<>();
                    getServClasses.add(getServClass);
                    for (int i = 0; i < getServClass.getData().size(); i++) {
                        TypeBean t = new TypeBean();
                        t.setTypename(getServClass.getData().get(i).getServicetype());
                        t.setTypeid(getServClass.getData().get(i).getIdtype());
                        serveTypeList.add(t);
                    }
                    // Both lists are cached as JSON under "typeoff" and "typeofff", the keys the
                    // offline branch reads back. commit is called before the success message is
                    // posted.
                    String typess = mGson.toJson(serveTypeList);
                    String typeofff = mGson.toJson(getServClasses);


                    sps.putString("typeoff", typess);
                    sps.putString("typeofff", typeofff);
                    sps.commit();

                    // The success message triggers grid setup in mHandler.
                    mHandler.sendEmptyMessage(getServeTypeSuccess);
                }
            });
        } else {
            // If a list is stored under "types", it is loaded first and a success message is
            // queued. If that message is handled after this method returns, the code below has
            // already created typeModeAd, so the handler skips its setup.
            String types = sps.getString("types", null);
            if (!PublicUtils.isEmpty(types)) {
                Type type = new TypeToken<List<TypeBean>>() {
                }.getType();
                serveTypeList = mGson.fromJson(types, type);
                mHandler.sendEmptyMessage(getServeTypeSuccess);
            }

            // These keys are the ones the online branch writes. The list read from "types" above
            // is replaced by this one.
            String typeoff = sps.getString("typeoff", null);
            String typeofff = sps.getString("typeofff", null);
            serveTypeList = mGson.fromJson(typeoff, new TypeToken<List<TypeBean>>() {
            }.getType());
            getServClasses = mGson.fromJson(typeofff, new TypeToken<List<GetServClass>>() {
            }.getType());
            Log.e(TAG, typeoff + "---------");
            // The adapter is created before the null check below, so even a failed offline load
            // counts as setup done.
            if (typeModeAd == null) {
                typeModeAd = new TypeVaFaTopAdapter(this);
                // With no cached "typeoff" value, Gson's fromJson yields null, so the user is
                // asked to load the types once while online.
                if (serveTypeList == null) {
                    BToast.showText(this, "请您在有网络下缓存报事类型！");
                    return;
                }
                typeModeAd.setData(serveTypeList);
                gridParentType.setAdapter(typeModeAd);

                //设置gridview
                int itemWidth = Utils.dp2px(this, 100);
                int itemSpace = Utils.dp2px(this, 1);
                // Makes the grid exactly wide enough for one row holding every parent. For
                // example, if dp2px returns 200 and 2, four parents give 4 × (200 + 2) = 808
                // pixels.
                int GridviewAll = serveTypeList.size() * (itemWidth + itemSpace);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        GridviewAll, ViewGroup.LayoutParams.MATCH_PARENT);
                gridParentType.setLayoutParams(params);
                gridParentType.setColumnWidth(itemWidth); // 设置列表项宽
                gridParentType.setHorizontalSpacing(itemSpace); // 设置列表项水平间距
                gridParentType.setStretchMode(GridView.NO_STRETCH);
                // One column per parent, with NO_STRETCH, keeps all parents in a single row at a
                // fixed width.
                gridParentType.setNumColumns(serveTypeList.size()); // 设置列数量=列表集合数
                // In the offline branch the child grid stays empty until a parent is tapped, and
                // typenameOne is unset until then.
                gridParentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // For each cell, the underline view is sized to its text width and 5
                        // pixels high. Only the tapped cell gets the highlight colour and a
                        // visible underline; the others are greyed and their underline set to
                        // GONE.
                        for (int i = 0; i < parent.getCount(); i++) {
                            TextView tv = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                            typenameOne = serveTypeList.get(position).getTypename();
                            typeIdOne = serveTypeList.get(position).getTypeid();
                            View view_upd = (View) parent.getChildAt(i).findViewById(R.id.view_upd);

                            layoutParams = view_upd.getLayoutParams();
                            layoutParams.width = tv.getWidth();
                            layoutParams.height = 5;//这里调整线的高度
                            view_upd.setLayoutParams(layoutParams);

                            if (position == i) {
                                tv.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                view_upd.setVisibility(View.VISIBLE);
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.text_ey));
                                view_upd.setVisibility(View.GONE);
                            }
                        }
                        // The local variable shadows the field: the children come from the
                        // response restored from "typeofff".
                        GetServClass getServClass = getServClasses.get(0);
                        TypeVaBXAdapter typeVaBXAdapter = new TypeVaBXAdapter(TypeXZActivity.this);

                        serviceTypes = getServClass.getData().get(position).getServicelist();

                        Log.e(TAG,serviceTypes.size()+"---------"+serviceTypes.toString());

                        typeVaBXAdapter.setData(serviceTypes);
                        gridSonServeType.setAdapter(typeVaBXAdapter);
                    }
                });

                //拿到位置之后进行回传
                gridSonServeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes serviceTypes, the list last given to the child adapter.
                        String typeid = serviceTypes.get(position).getIdtype();
                        String typename = serviceTypes.get(position).getServicetype();
                        Intent intent = new Intent();
                        intent.putExtra("typeid", typeid);
                        intent.putExtra("typename", typename);

                        intent.putExtra("onetypename", typenameOne);
                        intent.putExtra("onetypeid", typeIdOne);
                        // isApproval is a nullable Boolean. The extra is added only when it is
                        // set, and then as the string "true" or "false".
                        if(serviceTypes.get(position).isApproval()!=null){
                            intent.putExtra("isApproval",serviceTypes.get(position).isApproval()?"true":"false");
                        }
                        // Result code 3 carries the extras typeid, typename, onetypename,
                        // onetypeid and, when set, isApproval.
                        setResult(3, intent);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity;
     * messages posted from the OkHttp worker thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SYSDiaLogUtils.dismissProgress();
                    String message;
                    // getServClass is null when the body was empty or could not be parsed, so the
                    // generic text is shown in that case.
                    if (getServClass != null) {
                        message = getServClass.getMsg() + "";
                    } else {
                        message = "获取报事类型失败";
                    }
                    BToast.showText(TypeXZActivity.this, message);
                    break;

                case getServeTypeSuccess:
                    //获取报事类型成功
                    SYSDiaLogUtils.dismissProgress();
                    // Keeps the grids from being built twice: any later success message only
                    // dismisses the dialog.
                    if (typeModeAd == null) {
                        typeModeAd = new TypeVaFaTopAdapter(TypeXZActivity.this);
                        typeModeAd.setData(serveTypeList);
                        gridParentType.setAdapter(typeModeAd);

                        //设置gridview
                        int itemWidth = Utils.dp2px(TypeXZActivity.this, 100);
                        int itemSpace = Utils.dp2px(TypeXZActivity.this, 1);
                        int GridviewAll = serveTypeList.size() * (itemWidth + itemSpace);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                GridviewAll, ViewGroup.LayoutParams.MATCH_PARENT);
                        gridParentType.setLayoutParams(params);
                        gridParentType.setColumnWidth(itemWidth); // 设置列表项宽
                        gridParentType.setHorizontalSpacing(itemSpace); // 设置列表项水平间距
                        gridParentType.setStretchMode(GridView.NO_STRETCH);
                        gridParentType.setNumColumns(serveTypeList.size()); // 设置列数量=列表集合数

                        // The first parent is preselected: its name and id become the parent
                        // result, and its children fill the lower grid at once.
                        typenameOne = serveTypeList.get(0).getTypename();
                        typeIdOne = serveTypeList.get(0).getTypeid();

                        TypeVaBXAdapter typeVaBXAdapter = new TypeVaBXAdapter(TypeXZActivity.this);

                        // Reads children from the field getServClass. On the online path,
                        // onResponse posts success only when data is non-empty, so index 0 exists
                        // there.
                        serviceTypes = getServClass.getData().get(0).getServicelist();
                        typeVaBXAdapter.setData(serviceTypes);

                        gridSonServeType.setAdapter(typeVaBXAdapter);
                        //设置一级事项菜单的点击事件
                        gridParentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Same highlight loop as in the offline listener.
                                for (int i = 0; i < parent.getCount(); i++) {
                                    TextView tv = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                                    typenameOne = serveTypeList.get(position).getTypename();
                                    typeIdOne = serveTypeList.get(position).getTypeid();
                                    View view_upd = (View) parent.getChildAt(i).findViewById(R.id.view_upd);

                                    layoutParams = view_upd.getLayoutParams();
                                    layoutParams.width = tv.getWidth();
                                    layoutParams.height = 5;//这里调整线的高度
                                    view_upd.setLayoutParams(layoutParams);

                                    if (position == i) {
                                        tv.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                        view_upd.setVisibility(View.VISIBLE);
                                    } else {
                                        tv.setTextColor(getResources().getColor(R.color.text_ey));
                                        view_upd.setVisibility(View.GONE);
                                    }
                                }

                                // Each tap builds a new child adapter, which replaces the previous
                                // one on the lower grid.
                                TypeVaBXAdapter typeVaBXAdapter = new TypeVaBXAdapter(TypeXZActivity.this);

                                //根据点击的一级类型的位置展示出下面的子类
                                serviceTypes = getServClass.getData().get(position).getServicelist();
                                Log.e(TAG,serviceTypes.size()+"---------"+serviceTypes.toString());
                                typeVaBXAdapter.setData(serviceTypes);
                                gridSonServeType.setAdapter(typeVaBXAdapter);
                            }
                        });

                        //拿到位置之后进行回传
                        gridSonServeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String typeid = serviceTypes.get(position).getIdtype();
                                String typename = serviceTypes.get(position).getServicetype();
                                Intent intent = new Intent();
                                intent.putExtra("typeid", typeid);
                                intent.putExtra("typename", typename);

                                intent.putExtra("onetypename", typenameOne);
                                intent.putExtra("onetypeid", typeIdOne);

                                if(serviceTypes.get(position).isApproval()!=null){
                                    intent.putExtra("isApproval",serviceTypes.get(position).isApproval()?"true":"false");
                                }

                                // Same result as the offline child listener: code 3, then the
                                // activity finishes.
                                setResult(3, intent);
                                finish();
                            }
                        });

                    }
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_type_xzactrivity;
    }

    /**
     * The back control closes the screen without setting a result.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
