/*
 * Shows a two-level picker of service types fetched from a server and hands the chosen sub-type
 * back to the calling screen. initView reads stored credentials and two intent extras, then
 * HttpgetMatterType posts a form-encoded request. Its callback parses the JSON and, on success,
 * stores the top-level list on the UI thread and sends message 8 to mHandler. The handler fills
 * the upper grid once and wires both grids: tapping an upper item highlights it and loads its
 * children into the lower grid, and tapping a child returns four extras with result code 3. The
 * fields sertype and sertype1 carry the lists between these steps.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TypeEqAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeEqTopAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 分类选择页
 */
public class TypeEqActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Upper grid with the top-level types; TypeGvView below lists the sub-types of the last tapped
     * top-level type.
     */
    @BindView(R.id.type_listview)
    GridView TypeListView;
    @BindView(R.id.typezi_gv)
    GridView TypeGvView;
    protected final String TAG = TypeEqActivity.class.getSimpleName();
    private TypeEqTopAdapter typeModeAd;
    private SharedPrefUtil sharedPreferences;
    private GetEquipQueryBean appLogin;
    private List<GetEquipQueryBean.DataBean.SertypeBeanX> sertype;
    private List<GetEquipQueryBean.DataBean.SertypeBeanX.SertypeBean> sertype1;
    private ViewGroup.LayoutParams layoutParams;
    private String code;
    /**
     * Status values of the latest response; either one equal to 1 counts as success.
     */
    private int codee, wscode;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String idequip;
    private String clientKey;
    /**
     * Keys into the "user" shared preferences; the name, code and devicecode keys double as
     * request parameter names.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN= "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * Resolved through the DB manager when the activity object is constructed; HttpgetMatterType
     * joins them as Http + Service + Slash + Gateway + Slash + GetEquipQuery.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetEquipQuery = DBManagerSingletonUtil.getDBManager().qurey("GetEquipQuery");

    /**
     * Nothing is loaded here; all loading starts from initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_type_eq_actrivity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("报事类型");
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Missing keys fall back to an empty string; code, accesstokens and auth use getString
        // while the rest use getPrimitiveString.
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        // Both extras may be absent; enc then sends the text "null" for them.
        idequip = getIntent().getStringExtra("idequip");
        clientKey = getIntent().getStringExtra("listck");
        HttpgetMatterType();
    }

    /***
     * 获取报事类型
     */
    private void HttpgetMatterType() {
        try {
            // Every value is URL-encoded through enc, and Conn is sent under both platform and
            // Conn. An exception while starting the request is only printed, leaving both grids
            // empty.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetEquipQuery,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(clientKey) + "&accesstokens=" + enc(accesstokens) + "&UserCode=" + enc(code) + "&idequip=" + enc(idequip) + "&" + ProjectConstant_NAME + "=" + enc(name) + "&" + ProjectConstant_CODE + "=" + enc(code) + "&Auth=" + enc(auth) + "&" + ProjectConstant_DEVICECODE + "=" + enc(devicecode), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // tokens are masked so they do not end up in the log
                            Log.e(TAG, "platform=" + Conn + "&Conn=" + Conn + "&ck=" + clientKey + "&accesstokens=***" + "&UserCode=" + code + "&idequip=" + idequip + "&" + ProjectConstant_NAME + "=" + name + "&" + ProjectConstant_CODE + "=" + code + "&Auth=***" + "&" + ProjectConstant_DEVICECODE + "=" + devicecode);
                            Log.e(TAG, result.toString());
                            // An empty body or a body Gson cannot map leaves the screen unchanged
                            // with no message to the user.
                            if (!TextUtils.isEmpty(result)) {
                                appLogin = GsonUtil.GsonToBean(result, GetEquipQueryBean.class);
                                if (appLogin != null) {
                                    codee = appLogin.getCode();
                                    wscode = appLogin.getWsCode();
                                    if (codee == 1 || wscode == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Assigned on the UI thread before the message is
                                                // sent, so the handler reads the list from the same
                                                // thread.
                                                sertype = appLogin.getData().getSertype();
                                                mHandler.sendEmptyMessage(8);
                                            }
                                        });

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                BToast.showText(TypeEqActivity.this, "该类型下暂无相关负责人", 2);
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns null into "null" via String.valueOf, then form-encodes it; for example "a b&c" becomes
     * "a+b%26c". UTF-8 is always available, so the fallback that returns the raw text is not
     * reached in practice.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    /**
     * Created during activity construction without a Looper argument, so it binds to the main
     * thread's looper and handles messages there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    // The block runs only while typeModeAd is null. The adapter is assigned before
                    // the null check, so if sertype is null the listeners are never set and later
                    // 8 messages skip the block.
                    if (typeModeAd == null) {
                        typeModeAd = new TypeEqTopAdapter(TypeEqActivity.this);
                        if (sertype == null) {
                            BToast.showText(TypeEqActivity.this, "请您配置类型后重试！");
                            return;
                        }
                        typeModeAd.setData(sertype);
                        TypeListView.setAdapter(typeModeAd);
                        TypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only the children on screen are touched. Child i shows adapter
                                // position getFirstVisiblePosition() + i; for example, with first
                                // visible 4, child 2 is position 6.
                                for (int i = 0; i < parent.getChildCount(); i++) {
                                    TextView txt = (TextView) parent.getChildAt(i).findViewById(R.id.tv_service_name);
                                    View view1 = parent.getChildAt(i).findViewById(R.id.view_upd);
                                    // The underline is sized to the label's width and 5 pixels
                                    // high, and is shown only under the tapped item.
                                    layoutParams = view1.getLayoutParams();
                                    layoutParams.width = txt.getWidth();
                                    layoutParams.height = 5;
                                    view1.setLayoutParams(layoutParams);
                                    if (position == parent.getFirstVisiblePosition() + i) {
                                        txt.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                                        view1.setVisibility(View.VISIBLE);
                                    } else {
                                        txt.setTextColor(getResources().getColor(R.color.text_ey));
                                        view1.setVisibility(View.GONE);
                                    }
                                }
                                TypeEqAdapter typeEqAdapter = new TypeEqAdapter(TypeEqActivity.this);
                                // Each upper tap replaces sertype1, so taps in the lower grid
                                // always index into the children of the most recently tapped
                                // top-level type.
                                sertype1 = sertype.get(position).getSertype();
                                Log.e(TAG, sertype1.size() + "---------" + sertype1.toString());
                                // An empty child list still gets an adapter, which clears the
                                // lower grid while the toast explains why.
                                if (sertype1.size() <= 0) {
                                    BToast.showText(TypeEqActivity.this, "该类型下暂无相关负责人", 0);
                                } else {
                                    BToast.cancelToast();
                                }
                                typeEqAdapter.setData(sertype1);
                                TypeGvView.setAdapter(typeEqAdapter);
                            }
                        });
                        // sertype1 is non-null whenever this fires, since the lower grid receives
                        // an adapter only after an upper tap has set it.
                        TypeGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent data = new Intent();
                                String fidtype = sertype1.get(position).getFidtype();
                                String idtype = sertype1.get(position).getIdtype();
                                String servicetype = sertype1.get(position).getServicetype();
                                String f_idtype_name = sertype1.get(position).getF_idtype_name();
                                // The caller reads fidtype as "servtype" and f_idtype_name as
                                // "servicetypeone"; idtype and servicetype keep their own names.
                                data.putExtra("servtype", fidtype);
                                data.putExtra("idtype", idtype);
                                data.putExtra("servicetype", servicetype);
                                data.putExtra("servicetypeone", f_idtype_name);
                                Log.e(TAG, fidtype + idtype + servicetype);
                                // Result code 3 marks a completed choice for the caller.
                                setResult(3, data);
                                finish();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Leaves without calling setResult, so the caller receives the default canceled result and no
     * extras.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
