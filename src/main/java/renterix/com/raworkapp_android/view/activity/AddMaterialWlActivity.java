/*
 * Lets the user pick a material category and then, through MaterialActivity, a material, and hands
 * the picks back to the calling activity. initView reads the login values from the "user"
 * preferences and the listck and servtype extras. initData calls getMatterHttp, which either posts
 * a form request built from those values or, when offline, rebuilds the menus from JSON that an
 * earlier online load cached in preferences. Results reach the views through mHandler: message 8
 * builds a horizontal top-level type grid and the second-level grid, and message 0 fills the
 * ListView whose row clicks launch MaterialActivity. onActivityResult passes that activity's
 * result on with the chosen entry's ids and names under result code 4, while the offline
 * second-level grid finishes with result code 3.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AddMateriaAdapter;
import renterix.com.raworkapp_android.model.adapter.EnerEwRecyclerAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeVaAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeVaFaTopAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetMaterialsListBean;
import renterix.com.raworkapp_android.model.bean.GetMaterialsTypeBean;
import renterix.com.raworkapp_android.model.bean.ServiceMatersBean;
import renterix.com.raworkapp_android.model.bean.TypeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyGridView;
import renterix.com.raworkapp_android.view.custom.launcher.Utils;

/**
 * State is spread over fields written by the request callback, the handler and the click
 * listeners, so the order in which these run decides what each list holds when it is read.
 */
public class AddMaterialWlActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.tv_classname)
    ListView tvClassname;
    @BindView(R.id.recy_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.typezi_gv)
    MyGridView TypeGvView;
    @BindView(R.id.type_listview)
    GridView TypeListView;
    @BindView(R.id.iv_all_material)
    LinearLayout IvAllMaterial;
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Parsed response of the online request, assigned in the request callback; message 8 and the
     * top-level grid listener dereference it, so both depend on that assignment having happened
     * first.
     */
    private ServiceMatersBean getServClass;
    /**
     * Adapter for the top-level type grid; message 8 and the offline branch each build the grid
     * only while this is still null, so whichever runs first sets it up.
     */
    private TypeVaFaTopAdapter typeModeAd;
    private EnerEwRecyclerAdapter enerRecycler;
    /**
     * Replaced for each top-level entry in the response loop and appended to secondList, so after
     * the loop it holds only the last entry's second-level items.
     */
    private ArrayList<TypeBean> servicetypelist;
    private SharedPrefUtil sps;
    /**
     * Second-level menus, one list per top-level entry in response order; the loop only appends
     * and nothing in this class clears it, so each load adds another full set.
     */
    private ArrayList<ArrayList<TypeBean>> secondList = new ArrayList<>();
    /**
     * Top-level type entries (name from typedesc, id from idtype) behind the horizontal grid; a
     * successful response clears and refills it, and the offline branch replaces it with the list
     * parsed from preferences.
     */
    private ArrayList<TypeBean> servtypelist = new ArrayList<>();
    private ArrayList<String> servicetypelistthree = new ArrayList<>();
    /**
     * Second-level items of the selected top-level type; the second-level grid indexes this list
     * by click position, so it has to match what that grid's adapter was last given.
     */
    private List<ServiceMatersBean.DataBean.SubitemsBean> serviceTypes;
    /**
     * What the material ListView shows: either every second-level item of the selected type or a
     * one-element list holding a single chosen item. onActivityResult indexes it with typepost, so
     * it must not change between launching MaterialActivity and the result arriving.
     */
    private List<ServiceMatersBean.DataBean.SubitemsBean> serviceTypesItem = new ArrayList<>();
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String oneTypeId;
    private String typenameone;
    private AddMateriaAdapter mainTaskLvAd;
    /**
     * typepos and typepost hold the pos and pos2 values reported by the ListView adapter;
     * onActivityResult uses typepost as the index into serviceTypesItem and typepos as the index
     * into that item's getListype list.
     */
    private int typepos = 0;
    private int typepost = 0;
    /**
     * Column last clicked in the top-level grid; the second-level grid listener uses it to refill
     * typenameone and oneTypeId.
     */
    private int onePos = 0;
    /**
     * Reused one-element holder. While serviceTypesItem points at this same list, a later
     * listype.clear() also empties what the ListView adapter is given, until serviceTypesItem is
     * reassigned.
     */
    private List<ServiceMatersBean.DataBean.SubitemsBean> listype = new ArrayList<>();
    Gson mGson = new Gson();
    /**
     * Single-element list wrapping the online response; it is cached as JSON under typeofff, and
     * the offline branch reads it back and uses its first element.
     */
    private ArrayList<ServiceMatersBean> getServClasses;


    // 服务器url
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * Like Http above, these are looked up by key through DBManagerSingletonUtil when the activity
     * object is constructed; the request URL is Http + Service + Slash + Gateway + Slash +
     * ServiceMaters.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetMaterialsType = DBManagerSingletonUtil
            .getDBManager()
            .qurey("GetMaterialsType");

    // 获取用户信息
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys read from the "user" preferences in initView; the values they return supply the Service
     * and Gateway parts of the URL and the form fields of the request.
     */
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
     * Message 1 checks list, and messages 5 and 6 use data; message 5 reads data.get(0)
     * unconditionally, so data must be non-empty whenever that message arrives.
     */
    private List<GetMaterialsListBean.DataBean> list;
    private List<GetMaterialsTypeBean.DataBean> data;
    /**
     * listck is sent as the ck form field and passed on to MaterialActivity, and servtype is sent
     * as the servtype field; both come from the starting Intent and are null when the extra is
     * absent.
     */
    private String listck;
    private String servtype;
    /**
     * Scratch reference for the underline view's params, reused on every pass of the top-level
     * click loops.
     */
    private ViewGroup.LayoutParams layoutParams;

    private final String ServiceMaters = DBManagerSingletonUtil
            .getDBManager()
            .qurey("ServiceMaters");

    /**
     * Binds the views first because every later step uses the bound fields, then loads the stored
     * login values and the two Intent extras; no request starts here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("选择物料");

        // Each value falls back to null when its key is missing, and string concatenation then
        // puts the text "null" into the request URL or body.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);

        Intent intent = getIntent();
        listck = intent.getStringExtra("listck");
        servtype = intent.getStringExtra("servtype");



    }

    /**
     * The recycler gets a one-row horizontal layout before loading starts, so it already has a
     * layout manager when message 5 sets its adapter.
     */
    @Override
    public void initData() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        getMatterHttp();
    }

    /**
     * Only the pair of request 1000 and result 1001 is handled; every other result is ignored
     * after the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {
            // The returned Intent is read directly, so MaterialActivity has to supply one along
            // with result code 1001.
            String result = data.getStringExtra("result");
            Intent intent = new Intent();
            intent.putExtra("result", result);
            // typepost selects the item in serviceTypesItem and typepos the entry inside its
            // getListype list, both stored when the row was clicked. Example: pos 2 with pos2 0
            // gives serviceTypesItem.get(0).getListype().get(2) as the source of every extra
            // below.
            intent.putExtra("typeid", serviceTypesItem.get(typepost).getListype().get(typepos).getIdtype());
            intent.putExtra("typename", serviceTypesItem.get(typepost).getListype().get(typepos).getMerctrade());
            intent.putExtra("onetypename", serviceTypesItem.get(typepost).getListype().get(typepos).getChildname());
            intent.putExtra("onetypeid", serviceTypesItem.get(typepost).getListype().get(typepos).getServtype());
            intent.putExtra("onetha", serviceTypesItem.get(typepost).getListype().get(typepos).getChildtype());
            // Result code 4 marks this material result apart from the code 3 type-only result set
            // by the offline path; finish returns the Intent to the caller.
            setResult(4, intent);
            finish();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_material_wl;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the activity.
     * The request callback and the listeners send codes here: 0 fills the material list, 1 and 6
     * end a load with nothing to show, 5 fills the recycler and 8 builds the type menus.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A fresh AddMateriaAdapter is built over serviceTypesItem on every message 0, so
                // the ListView shows whichever list serviceTypesItem points at when the message is
                // handled.
                case 0:
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    SYSDiaLogUtils.dismissProgress();
                    // 第一步：创建适配器
                    mainTaskLvAd = new AddMateriaAdapter(AddMaterialWlActivity.this);
                    // 第二步：设置数据
                    mainTaskLvAd.setData(serviceTypesItem);
                    // 第三步：给listview设置适配器
                    tvClassname.setAdapter(mainTaskLvAd);
                    // 第四步：刷新适配器
                    mainTaskLvAd.notifyDataSetChanged();
                    // The listener goes onto the new adapter each time, because the previous
                    // adapter is dropped together with its listener.
                    mainTaskLvAd.setOnItemClickListener(new AddMateriaAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int pos, String idmerc, int pos2) {
                            // Both indexes are stored before the launch because onActivityResult
                            // reads them to describe the clicked row; request code 1000 is the one
                            // onActivityResult matches.
                            typepos = pos;
                            typepost = pos2;
                            Intent intent = new Intent(AddMaterialWlActivity.this, MaterialActivity.class);
                            intent.putExtra("idmerc", idmerc);
                            intent.putExtra("listck", listck);
                            startActivityForResult(intent, 1000);
                        }
                    });

                    break;
                // Sent for an empty or unparsable response: it hides the progress, then toasts Msg
                // if list has entries or otherwise shows the no-data view.
                case 1:
                    SYSDiaLogUtils.dismissProgress();
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(AddMaterialWlActivity.this, Msg);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;

                // The recycler adapter is created over data the first time, and it is attached
                // only when data has entries; later messages only notify the existing adapter.
                case 5:
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    if (enerRecycler == null) {
                        // 第一次使用适配器
                        // 第一步：创建适配器
                        enerRecycler = new EnerEwRecyclerAdapter(AddMaterialWlActivity.this, data);
                        if (data != null && data.size() > 0) {
                            // 第二步：设置适配器
                            recyclerView.setAdapter(enerRecycler);
                        }
                    } else {
                        if (data != null && data.size() > 0) {
                            // 重复使用适配器
                            // 数据发生变化,然后进行通知
                            enerRecycler.notifyDataSetChanged();
                        }
                    }
                    // Runs after either branch and takes the first entry's idtype, so data must be
                    // non-null and non-empty here.
                    idtype = data.get(0).getIdtype();
                    break;

                // Hides the progress bar, then, like message 1, toasts Msg when data has entries
                // or otherwise shows the no-data view.
                case 6:
                    progrs.setVisibility(View.GONE);
                    if (data != null && data.size() > 0) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(AddMaterialWlActivity.this, Msg);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;

                // Builds the two-level type menu from servtypelist and getServClass. The whole
                // setup, listeners included, runs only while typeModeAd is null, so once the
                // adapter exists a message 8 hides the progress bar and does nothing else.
                case 8:
                    progrs.setVisibility(View.GONE);

                    if (typeModeAd == null) {
                        // 第一次使用适配器
                        // 第一步：创建适配器
                        typeModeAd = new TypeVaFaTopAdapter(AddMaterialWlActivity.this);
                        // 第二步：设置数据
                        typeModeAd.setData(servtypelist);
                        // 第三步：设置适配器
                        TypeListView.setAdapter(typeModeAd);

                        // The grid gets an explicit width of one fixed column plus one spacing per
                        // entry, with stretching off, so every type keeps its column width and the
                        // row can be wider than the screen. Example: if dp2px returns 200 and 2,
                        // five types give 5 * (200 + 2) = 1010 pixels. An empty servtypelist gives
                        // width 0 and zero columns.
                        int dpWidth = Utils.dp2px(AddMaterialWlActivity.this, 100);// 每列默认宽度
                        int dpSpace = Utils.dp2px(AddMaterialWlActivity.this, 1);// 默认间隔宽度
                        int totalColumn = servtypelist.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                totalColumn * (dpWidth + dpSpace), ViewGroup.LayoutParams.MATCH_PARENT);
                        TypeListView.setLayoutParams(params);
                        TypeListView.setColumnWidth(dpWidth);
                        TypeListView.setHorizontalSpacing(dpSpace);
                        TypeListView.setStretchMode(GridView.NO_STRETCH);
                        TypeListView.setNumColumns(totalColumn);

                        // 二级菜单
                        final TypeVaAdapter typeAdapter = new TypeVaAdapter(AddMaterialWlActivity.this);
                        // Null data, an empty list or a null first entry all end as an empty
                        // serviceTypes. That shows the no-data view below, and the listeners are
                        // still attached in that case.
                        if (getServClass.getData() == null
                                || getServClass.getData().size() == 0 || getServClass.getData().get(0) == null) {
                            serviceTypes = new ArrayList<>();
                        } else {
                            serviceTypes = getServClass.getData().get(0).getSubitems();
                        }

                        Log.e(TAG, String.valueOf(servicetypelistthree.size() + "---------" + servicetypelistthree.toString()));
                        // In the empty case only the no-data view shows and the progress dialog is
                        // closed here, because message 0, which also closes it, is not sent.
                        if (serviceTypes.size() == 0) {
                            linnodata.setVisibility(View.VISIBLE);
                            tvClassname.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();
                        } else {
                            // In the non-empty case the second-level grid gets every item of the
                            // first top-level type, and the ListView ends up visible after the
                            // intermediate visibility toggles.
                            BToast.cancelToast();
                            tvClassname.setVisibility(View.VISIBLE);
                            linnodata.setVisibility(View.GONE);
                            tvClassname.setVisibility(View.GONE);
                            typeAdapter.setData(serviceTypes);
                            // 第三步：设置适配器
                            TypeGvView.setAdapter(typeAdapter);
                            String typeidtwo = serviceTypes.get(0).getIdclass();
                            String typenametwo = serviceTypes.get(0).getClassname();
                            Intent intent = new Intent();
                            intent.putExtra("typeid", typeidtwo);
                            intent.putExtra("typename", typenametwo);
                            intent.putExtra("onetypename", typenameone);
                            intent.putExtra("onetypeid", oneTypeId);
                            // serviceTypesItem briefly points at listype and is then set to
                            // serviceTypes, so message 0 lists every second-level item of the
                            // first type.
                            listype.clear();
                            listype.add(0, serviceTypes.get(0));
                            serviceTypesItem = listype;
                            tvClassname.setVisibility(View.VISIBLE);
                            serviceTypesItem = serviceTypes;
                            mHandler.sendEmptyMessage(0);

                        }
                        // Top-level click: marks the chosen column, then switches the second-level
                        // grid and the material list to that type's subitems. position indexes
                        // both servtypelist and getServClass.getData(), which line up because the
                        // response loop built servtypelist from getData() in the same order.
                        TypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                onePos = position;
                                // Every child is visited so that the old selection is reset: the
                                // chosen column gets the highlight color and a 5-pixel underline
                                // as wide as its text, and the rest get the plain color with the
                                // underline hidden. typenameone and oneTypeId take the chosen
                                // entry's values on each pass.
                                for (int i = 0; i < parent.getCount(); i++) {
                                    TextView tva = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                                    typenameone = servtypelist.get(position).getTypename();
                                    oneTypeId = servtypelist.get(position).getTypeid();
                                    View view_upd = parent.getChildAt(i).findViewById(R.id.view_upd);
                                    layoutParams = view_upd.getLayoutParams();
                                    layoutParams.width = tva.getWidth();
                                    layoutParams.height = 5;
                                    view_upd.setLayoutParams(layoutParams);
                                    if (position == i) {
                                        tva.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                        view_upd.setVisibility(View.VISIBLE);
                                    } else {
                                        tva.setTextColor(getResources().getColor(R.color.text_ey));
                                        view_upd.setVisibility(View.GONE);
                                    }

                                }
                                // The all-materials button is bound again on every top-level click
                                // so that it captures the current position; pressing it repeats
                                // the reload below for that type.
                                IvAllMaterial.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TypeVaAdapter typeAdapter = new TypeVaAdapter(AddMaterialWlActivity.this);
                                        // Same steps as the reload that follows: with no subitems
                                        // the grid is left empty, no-data shows and the handler
                                        // stops before message 0.
                                        serviceTypes = getServClass.getData().get(position).getSubitems();
                                        Log.e(TAG, String.valueOf(servicetypelistthree.size() + "---------" + servicetypelistthree.toString()));
                                        if (serviceTypes.size() <= 0) {
                                            linnodata.setVisibility(View.VISIBLE);
                                            tvClassname.setVisibility(View.GONE);
                                        } else {
                                            BToast.cancelToast();
                                            tvClassname.setVisibility(View.VISIBLE);
                                            linnodata.setVisibility(View.GONE);
                                        }
                                        tvClassname.setVisibility(View.GONE);

                                        typeAdapter.setData(serviceTypes);
                                        // 第三步：设置适配器
                                        TypeGvView.setAdapter(typeAdapter);
                                        if (serviceTypes.size() <= 0)
                                            return;
                                        String typeidtwo = serviceTypes.get(0).getIdclass();
                                        String typenametwo = serviceTypes.get(0).getClassname();
                                        Intent intent = new Intent();
                                        intent.putExtra("typeid", typeidtwo);
                                        intent.putExtra("typename", typenametwo);
                                        intent.putExtra("onetypename", typenameone);
                                        intent.putExtra("onetypeid", oneTypeId);
                                        listype.clear();
                                        listype.add(0, serviceTypes.get(0));
                                        serviceTypesItem = serviceTypes;
                                        tvClassname.setVisibility(View.VISIBLE);
                                        mHandler.sendEmptyMessage(0);
                                    }
                                });

                                // Reload for the chosen type, done right away on the click, with
                                // its own second-level adapter.
                                TypeVaAdapter typeAdapter = new TypeVaAdapter(AddMaterialWlActivity.this);
                                serviceTypes = getServClass.getData().get(position).getSubitems();
                                if (serviceTypes.size() <= 0) {
                                    linnodata.setVisibility(View.VISIBLE);
                                    tvClassname.setVisibility(View.GONE);
                                } else {
                                    BToast.cancelToast();
                                    tvClassname.setVisibility(View.VISIBLE);
                                    linnodata.setVisibility(View.GONE);
                                }
                                tvClassname.setVisibility(View.GONE);

                                typeAdapter.setData(serviceTypes);
                                // 第三步：设置适配器
                                TypeGvView.setAdapter(typeAdapter);
                                // With no subitems the method stops here, leaving no-data shown
                                // and the ListView hidden; serviceTypesItem keeps its previous
                                // list but is not shown again.
                                if (serviceTypes.size() <= 0)
                                    return;
                                String typeidtwo = serviceTypes.get(0).getIdclass();
                                String typenametwo = serviceTypes.get(0).getClassname();
                                Intent intent = new Intent();
                                intent.putExtra("typeid", typeidtwo);
                                intent.putExtra("typename", typenametwo);
                                intent.putExtra("onetypename", typenameone);
                                intent.putExtra("onetypeid", oneTypeId);
                                listype.clear();
                                listype.add(0, serviceTypes.get(0));
                                // The ListView gets every subitem of the chosen type, and message
                                // 0 rebuilds its adapter.
                                serviceTypesItem = serviceTypes;
                                tvClassname.setVisibility(View.VISIBLE);
                                mHandler.sendEmptyMessage(0);
                            }
                        });
                        // Second-level click narrows the ListView to the single clicked item. It
                        // indexes serviceTypes, which the latest top-level selection set to the
                        // list this grid's adapter holds.
                        TypeGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Every child is recolored so that only the clicked item is
                                // highlighted; typenameone and oneTypeId are refreshed from onePos
                                // so that they name the type the item belongs to.
                                for (int i = 0; i < parent.getCount(); i++) {
                                    TextView tv = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                                    typenameone = servtypelist.get(onePos).getTypename();
                                    oneTypeId = servtypelist.get(onePos).getTypeid();
                                    if (position == i) {
                                        tv.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                    } else {
                                        tv.setTextColor(getResources().getColor(R.color.text_ey));
                                    }

                                }
                                String typeidtwo = serviceTypes.get(position).getIdclass();
                                String typenametwo = serviceTypes.get(position).getClassname();
                                Intent intent = new Intent();
                                intent.putExtra("typeid", typeidtwo);
                                intent.putExtra("typename", typenametwo);
                                intent.putExtra("onetypename", typenameone);
                                intent.putExtra("onetypeid", oneTypeId);
                                // listype now holds only the clicked item and serviceTypesItem
                                // points at it, so the only valid typepost from a later row click
                                // is 0.
                                listype.clear();
                                listype.add(0, serviceTypes.get(position));
                                serviceTypesItem = listype;
                                tvClassname.setVisibility(View.VISIBLE);
                                mHandler.sendEmptyMessage(0);

                            }
                        });

                    }
                    break;

            }
        }
    };

    /**
     * Id taken from the first entry of data by message 5.
     */
    private String idtype;

    /**
     * The back button only finishes the activity, so no result is set and a caller waiting for one
     * gets RESULT_CANCELED.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Text toasted by messages 1 and 6.
     */
    private String Msg;

    /**
     * Loads the type menus: offline from JSON kept in preferences, online from the ServiceMaters
     * request. The offline branch attaches its own listeners, and the online branch caches the
     * parsed response and then sends message 8.
     */
    private void getMatterHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            // 无网络，读取缓存数据
            BToast.showText(getBaseContext(), "网络失去连接，目前为缓存数据...");
            progrs.setVisibility(View.GONE);
            SYSDiaLogUtils.dismissProgress();

            // A non-empty "types" entry is parsed into servtypelist and message 8 is queued.
            String typeoff = sps.getString("types", null);
            if (!PublicUtils.isEmpty(typeoff)) {
                servtypelist = mGson.fromJson(typeoff,
                        new TypeToken<List<TypeBean>>() {
                        }.getType());
                mHandler.sendEmptyMessage(8);
            }


            // typeoff and typeofff are the keys the online branch writes. servtypelist is replaced
            // by the typeoff list whether or not "types" was read above, and Gson returns null for
            // a missing key's null string.
            String typeoff1 = sps.getString("typeoff", null);
            String typeofff1 = sps.getString("typeofff", null);
            servtypelist = mGson.fromJson(typeoff1,
                    new TypeToken<List<TypeBean>>() {
                    }.getType());
            getServClasses = mGson.fromJson(typeofff1,
                    new TypeToken<List<ServiceMatersBean>>() {
                    }.getType());
            // The menus are built only while the adapter is unset. With no cached type list the
            // user is asked to cache the types while online and the method returns, leaving
            // typeModeAd created but with no data.
            if (typeModeAd == null) {
                // 第一次使用适配器
                // 第一步：创建适配器
                typeModeAd = new TypeVaFaTopAdapter(AddMaterialWlActivity.this);
                if (servtypelist == null) {
                    BToast.showText(this, "请您在有网络下缓存报事类型！");
                    progrs.setVisibility(View.GONE);
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                typeModeAd.setData(servtypelist);
                // 第三步：设置适配器
                TypeListView.setAdapter(typeModeAd);

                // Same width rule as in message 8: one fixed column plus one spacing for each
                // cached type.
                int dpWidth = Utils.dp2px(AddMaterialWlActivity.this, 100);// 每列默认宽度
                int dpSpace = Utils.dp2px(AddMaterialWlActivity.this, 1);// 默认间隔宽度
                int totalColumn = servtypelist.size();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalColumn
                        * (dpWidth + dpSpace), ViewGroup.LayoutParams.MATCH_PARENT);
                TypeListView.setLayoutParams(params);
                TypeListView.setColumnWidth(dpWidth);
                TypeListView.setHorizontalSpacing(dpSpace);
                TypeListView.setStretchMode(GridView.NO_STRETCH);
                TypeListView.setNumColumns(totalColumn);
                // Offline top-level click: highlights the column like the online listener, then
                // loads that type's subitems from the first cached response by the clicked
                // position; the material ListView is left as it was.
                TypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < parent.getCount(); i++) {
                            TextView tva = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                            typenameone = servtypelist.get(position).getTypename();
                            oneTypeId = servtypelist.get(position).getTypeid();
                            View view_upd = parent.getChildAt(i).findViewById(R.id.view_upd);
                            layoutParams = view_upd.getLayoutParams();
                            layoutParams.width = tva.getWidth();
                            layoutParams.height = 5;
                            view_upd.setLayoutParams(layoutParams);
                            if (position == i) {
                                tva.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                view_upd.setVisibility(View.VISIBLE);
                            } else {
                                tva.setTextColor(getResources().getColor(R.color.text_ey));
                                view_upd.setVisibility(View.GONE);
                            }

                        }

                        // getServClasses holds the single response cached by the online branch, so
                        // element 0 is that response; a missing typeofff entry leaves
                        // getServClasses null.
                        ServiceMatersBean getServClass1 = getServClasses.get(0);
                        // 二级菜单即服务类
                        TypeVaAdapter typeAdapter = new TypeVaAdapter(AddMaterialWlActivity.this);
                        serviceTypes = getServClass1.getData().get(position).getSubitems();
                        if (serviceTypes.size() <= 0) {
                            linnodata.setVisibility(View.VISIBLE);
                            tvClassname.setVisibility(View.GONE);
                        } else {
                            BToast.cancelToast();
                            tvClassname.setVisibility(View.VISIBLE);
                            linnodata.setVisibility(View.GONE);
                        }
                        typeAdapter.setData(serviceTypes);
                        // 第三步：设置适配器
                        TypeGvView.setAdapter(typeAdapter);
                    }
                });
                // Offline second-level click returns the clicked item's id and name, plus the
                // selected type's name and id, under result code 3 and finishes without material
                // selection. typenameone and oneTypeId stay null unless a top-level column was
                // clicked first.
                TypeGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String typeidtwo = serviceTypes.get(position).getIdclass();
                        String typenametwo = serviceTypes.get(position).getClassname();
                        Intent intent = new Intent();
                        intent.putExtra("typeid", typeidtwo);
                        intent.putExtra("typename", typenametwo);
                        intent.putExtra("onetypename", typenameone);
                        intent.putExtra("onetypeid", oneTypeId);
                        setResult(3, intent);
                        finish();
                    }
                });
            }
            progrs.setVisibility(View.GONE);
            SYSDiaLogUtils.dismissProgress();
        } else {
            // 有网络
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            // The form body is built by concatenation and carries Conn under both platform and
            // Conn and listck under ck; view updates from the callback go through mHandler or
            // runOnUiThread.
            try {
                HttpUtils.doPostAsyn(
                        Http + Service + Slash + Gateway + Slash + ServiceMaters,
                        "platform=" + Conn + "&Conn=" + Conn + "&ck=" + listck + "&UserCode="
                                + code + "&name=" + name + "&devicecode=" + devicecode
                                + "&accesstokens=" + accesstokens + "&servtype=" + servtype + "&Auth=" + Auth,
                        new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                // An empty response or one that fails to parse ends the callback
                                // here after message 1 hides the progress and shows the no-data view.
                                if (TextUtils.isEmpty(result)) {
                                    mHandler.sendEmptyMessage(1);
                                    return;
                                }
                                // 解析
                                getServClass = GsonUtil.GsonToBean(result, ServiceMatersBean.class);
                                if (getServClass == null) {
                                    mHandler.sendEmptyMessage(1);
                                    return;
                                }
                                // A response whose code and WsCode are both 0 is treated as having
                                // nothing to show: the no-data view and the server's message
                                // appear and the menus are not built.
                                if (getServClass.getCode() == 0 && getServClass.getWsCode() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            progrs.setVisibility(View.GONE);
                                            linnodata.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                            BToast.showText(AddMaterialWlActivity.this, getServClass.getMsg() + "");
                                        }
                                    });
                                } else {
                                    // Any other pair of codes rebuilds the menus; servtypelist and
                                    // servicetypelistthree are emptied in place before refilling.
                                    if (servtypelist != null && servtypelist.size() > 0) {
                                        servtypelist.clear();
                                    }
                                    if (servicetypelistthree != null && servicetypelistthree.size() > 0) {
                                        servicetypelistthree.clear();
                                    }
                                    // The single response is wrapped in a list so that it is
                                    // cached in the same shape the offline branch reads back.
                                    getServClasses = new ArrayList<>();
                                    getServClasses.add(getServClass);


                                    // One pass per top-level entry in response order: its typedesc
                                    // and idtype become a top-level TypeBean, and each subitem's
                                    // classname and idclass become a second-level TypeBean in a
                                    // new list appended to secondList. Example: entries with 3 and
                                    // 0 subitems add two TypeBeans to servtypelist and lists of
                                    // sizes 3 and 0 to secondList.
                                    for (int i = 0; i < getServClass.getData().size(); i++) {
                                        TypeBean typelistBean = new TypeBean();
                                        typelistBean.setTypename(getServClass.getData().get(i).getTypedesc());
                                        typelistBean.setTypeid(getServClass.getData().get(i).getIdtype());
                                        servtypelist.add(typelistBean);

                                        servicetypelist = new ArrayList<>();
                                        // 二级菜单即服务类
                                        List<ServiceMatersBean.DataBean.SubitemsBean> serviceTypes = getServClass.getData().get(i)
                                                .getSubitems();
                                        // The local serviceTypes hides the field of the same name,
                                        // so the field is not changed by this loop; a null or
                                        // empty subitem list still adds an empty list.
                                        if (serviceTypes != null && serviceTypes.size() > 0) {
                                            for (int j = 0; j < serviceTypes.size(); j++) {
                                                TypeBean typeBean = new TypeBean();
                                                String classname = serviceTypes.get(j).getClassname();
                                                String idclass = serviceTypes.get(j).getIdclass();
                                                typeBean.setTypename(classname);
                                                typeBean.setTypeid(idclass);
                                                servicetypelist.add(typeBean);


                                            }
                                        }
                                        secondList.add(servicetypelist);
                                        Log.e(TAG, "secondList" + String.valueOf(secondList));
                                    }
                                    // Both lists are stored as JSON under typeoff and typeofff so
                                    // that the offline branch can rebuild the menus, and commit
                                    // runs once after both puts.
                                    String typeoff = mGson.toJson(servtypelist);
                                    String typeofff = mGson.toJson(getServClasses);
                                    sps.putString("typeoff", typeoff);
                                    sps.putString("typeofff", typeofff);
                                    sps.commit();
                                    // Sent last, once servtypelist and getServClass are complete,
                                    // because message 8 reads both.
                                    mHandler.sendEmptyMessage(8);
                                }


                            }

                        });
            } catch (Exception e) {
                // An exception while starting the request is only printed; nothing here dismisses
                // the progress dialog shown above.
                e.printStackTrace();
            }

        }
    }
}
