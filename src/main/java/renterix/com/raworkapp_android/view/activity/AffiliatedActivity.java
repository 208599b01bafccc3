/*
 * Fetches the attachment list for one piece of equipment and shows it. initView reads Service,
 * Gateway, Conn, Auth, name, accesstokens and devicecode from the "user" preferences, and idequip,
 * code and listck from the launching Intent. HttpFile joins these into a form string and posts it
 * through HttpUtils.doPostAsyn. The callback parses the JSON and, on the UI thread, either fills
 * the adapter or shows the no-data layout.
 */
package renterix.com.raworkapp_android.view.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AffiliatedAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetAttachBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AffiliatedActivity extends BaseActivity {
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
     * These path segments are read by key from the database manager when the instance is created
     * and joined with Service and Gateway to form the endpoint URL.
     */
    final private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    final private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    final private String GetAttach = DBManagerSingletonUtil.getDBManager().qurey("GetAttach");
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_afflia)
    ListView lvAfflia;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    private String Service;
    private String Gateway;
    private String code;
    private String Conn;
    private String Auth;
    private String idequip;
    /**
     * Hold the two status codes of the latest parsed response.
     */
    private int codee;
    private int wsCode;
    private String listck;
    private String name;
    private String accesstokens;
    private String devicecode;
    private AffiliatedAdapter affiliatedAdapter;
    /**
     * Each accepted response appends here with addAll and nothing clears the list, so entries from
     * repeated calls accumulate.
     */
    private List<GetAttachBean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_affiliated;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.affiliated_file);

        SharedPrefUtil sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Missing preference values default to empty strings and are then sent as a key with
        // nothing after the equals sign.
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, "");
        Auth = sps.getString(ProjectConstant_AUTH, "");
        idequip = getIntent().getStringExtra("idequip");
        // The user code is taken from the Intent here, not from preferences.
        code = getIntent().getStringExtra("code");
        listck = getIntent().getStringExtra("listck");
        name = sps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        affiliatedAdapter = new AffiliatedAdapter(this);
    }

    @Override
    public void initData() {
        HttpFile();
    }

    private void HttpFile() {
        try {
            // Values are concatenated in the order shown without encoding; a null extra such as a
            // missing idequip appears as the text null.
            String params = "platform=" + Conn
                    + "&Conn=" + Conn
                    + "&UserCode=" + code
                    + "&ck=" + listck
                    + "&name=" + name
                    + "&Auth=" + Auth
                    + "&devicecode=" + devicecode
                    + "&accesstokens=" + accesstokens
                    + "&idequip=" + idequip;
            // Views are touched only inside runOnUiThread in this callback, which works whichever
            // thread HttpUtils uses to call it.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetAttach, params, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Log.e("TTT", result.toString());
                    // An empty result or one that Gson cannot turn into a bean returns early,
                    // leaving both the list and the no-data layout unchanged.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    final GetAttachBean getAttachBean = GsonUtil.GsonToBean(result, GetAttachBean.class);
                    if (getAttachBean == null) {
                        return;
                    }
                    codee = getAttachBean.getCode();
                    wsCode = getAttachBean.getWsCode();
                    // the list is shown unless both codes differ from 1
                    if (codee == 1 || wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linnodata.setVisibility(View.GONE);
                                // On each success the adapter gets the same accumulated list and
                                // is set on the ListView again before notifyDataSetChanged.
                                dataBeanList.addAll(getAttachBean.getData());
                                affiliatedAdapter.setData(dataBeanList);
                                lvAfflia.setAdapter(affiliatedAdapter);
                                affiliatedAdapter.notifyDataSetChanged();

                            }


                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linnodata.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
