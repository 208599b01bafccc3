/*
 * Shows and records one entry or exit pass event for a person. initView reads session values from
 * the "user" preference store and launch extras from the Intent, builds a CkbBean list from the
 * logged-in user's orgs and their conns, and picks the ck that later requests send. initData, when
 * an idcustomer extra is present, posts to the ReadUserPassInfo endpoint and fills the form from
 * the reply on the UI thread. It also wires the radio groups that set comeout, status and the
 * temperature. Submitting posts the edited form to RecordUserPassLog, which can close the screen
 * with result 1.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.UserPassInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CardActivity extends BaseActivity {
    protected final String TAG = CardActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_card)
    RelativeLayout activityCard;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.tv_department)
    EditText tvDepartment;
    @BindView(R.id.rl_rolename)
    RelativeLayout rlRolename;
    @BindView(R.id.tv_rolename)
    EditText tvRolename;
    @BindView(R.id.textView53)
    TextView textView53;
    @BindView(R.id.rl_phone1)
    RelativeLayout rlPhone1;
    @BindView(R.id.tv_phone1)
    EditText tvPhone1;
    @BindView(R.id.rl_phone2)
    RelativeLayout rlPhone2;
    @BindView(R.id.tv_phone2)
    EditText tvPhone2;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.tv_email)
    EditText tvEmail;
    @BindView(R.id.rl_landline)
    RelativeLayout rlLandline;
    @BindView(R.id.tv_landline)
    EditText Tvlandline;
    @BindView(R.id.rl_addscrq)
    RelativeLayout rlAddscrq;
    @BindView(R.id.tv_addscrq)
    EditText tvAddscrq;
    @BindView(R.id.rl_addbz)
    RelativeLayout rlAddbz;
    @BindView(R.id.tv_addbz)
    EditText tvAddbz;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rg_1)
    RadioGroup rg1;
    @BindView(R.id.rg_11)
    RadioGroup rg11;
    @BindView(R.id.rg_111)
    RadioGroup rg111;
    @BindView(R.id.recklist)
    RelativeLayout recklist;
    @BindView(R.id.finc_ckname)
    TextView fincckname;
    @BindView(R.id.rb_111)
    RadioButton rb111;
    @BindView(R.id.crlstv)
    TextView Crlstv;
    @BindView(R.id.textView51)
    TextView textView51;
    @BindView(R.id.textView52)
    TextView textView52;
    @BindView(R.id.textView522)
    TextView textView522;
    @BindView(R.id.textView54)
    TextView textView54;
    @BindView(R.id.textView55)
    TextView textView55;
    @BindView(R.id.textView56)
    TextView textView56;
    @BindView(R.id.textView57)
    TextView textView57;
    @BindView(R.id.textView58)
    TextView textView58;
    @BindView(R.id.textView59)
    TextView textView59;
    @BindView(R.id.userwdd)
    RelativeLayout Userwdd;
    /**
     * Preference file name and the keys that initView reads from it.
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
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_SYNC_STATE_UPD = "upd";
    private final String ProjectConstant_SYNC_STATE_DEL = "del";
    private String devicecode;
    private String Gateway;
    private String Service;
    private String Conn;
    private String exitcode;
    private String listck;
    private String idcustomer;
    private String sweeptime;
    private String name;
    private String Auth;
    private String accesstokens;
    /**
     * Starts false in initView, becomes true when rb_2 is checked and false again for rb_1. It is
     * appended to the submit body as "true" or "false".
     */
    private boolean comeout;
    /**
     * Field initializers run when the activity instance is constructed, so these lookups happen
     * before onCreate. Each endpoint URL is built as Http + Service + Slash + Gateway + Slash +
     * the endpoint value.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ReadUserPassInfo = DBManagerSingletonUtil.getDBManager().qurey("ReadUserPassInfo");
    private final String RecordUserPassLog = DBManagerSingletonUtil.getDBManager().qurey("RecordUserPassLog");
    private String code;
    /**
     * Holds one CkbBean per conn across all orgs, in org order and then conn order. Only the first
     * entry is read here, and only when no idcustomer extra is given.
     */
    private List<CkbBean> list;
    private String ckk;
    private String ckkname;
    private String openid;
    /**
     * Temperature text sent on submit. It defaults to "36.5" and is reset to that when rb_111 is
     * checked, but RecordUserPassLog derives it again before sending.
     */
    private String userwdndu;
    /**
     * Set once in initView from PublicUtils.getTime(). It is shown in tvAddscrq, and that field's
     * text is what is sent as scantime.
     */
    private String hqtime;
    /**
     * 0 while rb_11 is checked and 1 while rb_22 is. It is sent as the status parameter.
     */
    private Integer status=0;

    @Override
    public void initView() {
        //绑定初始化
        ButterKnife.bind(this);

        // Missing keys fall back to null, and Java string concatenation turns a null into the text
        // "null" inside the request bodies.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, null);
        tvTitle.setText("出入证信息");
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idcustomer = getIntent().getStringExtra("idcustomer");
        listck = getIntent().getStringExtra("ck");
        sweeptime = getIntent().getStringExtra("time");
        openid = getIntent().getStringExtra("openid");
        userwdndu = "36.5";
        comeout=false;
        String msgss = sharedPrefUtil.getString(ProjectConstant_USERMESSAGE, null);
        // The stored login message must parse to an AppLogin whose data and orgs exist, because
        // both are used without null checks.
        AppLogin response = GsonUtil.GsonToBean(msgss, AppLogin.class);
        //处理登录用户相关信息
        List<AppLogin.DataBean.OrgsBean> orgs1 = response.getData().getOrgs();
        list = new ArrayList<>();
        //循环组织
        for (int i = 0; i < orgs1.size(); i++) {
            //循环站场
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs1.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                // This local Conn shadows the Conn field, so the session Conn read above stays
                // unchanged.
                String Conn = conns.get(j).getCode();
                String Conn_name = conns.get(j).getName();

                CkbBean ckb = new CkbBean();
                ckb.setUserck_name(Conn_name);//ck名称
                ckb.setUserck(Conn);//ck
                list.add(ckb);
            }
        }
        //是否显示切换列表
        if(TextUtils.isEmpty(idcustomer)){
            recklist.setVisibility(View.VISIBLE);
            CkbBean ckbBean = list.get(0);
            fincckname.setText(ckbBean.getUserck_name());
            listck = ckbBean.getUserck();
        }else {
            recklist.setVisibility(View.GONE);
        }
        Log.e(TAG, idcustomer + "------" + listck + sweeptime);
        hqtime = PublicUtils.getTime();
        //接受传入的ck
        ckk = getIntent().getStringExtra("ck");
        //接受传入的ck名称
        ckkname = getIntent().getStringExtra("ckname");
        // Example: no idcustomer, the first conn code is "A" and the ck extra is "B". listck ends
        // as "B", and fincckname shows the ckname extra when that is given.
        if (!TextUtils.isEmpty(ckk)) {
            listck = ckk;
        }
        if (!TextUtils.isEmpty(ckkname)) {
            fincckname.setText(ckkname);
        }
    }

    @Override
    public void initData() {
        /**
         * 读取用户进出通行信息
         */
        if(!TextUtils.isEmpty(idcustomer)){
        try {
            // Values are appended to the body as they are, without URL encoding. Any UI work from
            // the callback is posted through runOnUiThread.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ReadUserPassInfo, "platform=" + Conn + "&Conn=" + Conn + "&UserCode=" + code + "&ck=" + listck + "&time=" + sweeptime + "&name=" + name + "&openid=" + openid + "&Auth=" + Auth + "&devicecode=" + devicecode + "&Code=" + exitcode + "&accesstokens=" + accesstokens + "&idcustomer=" + idcustomer, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Log.e(TAG, "platform=" + Conn + "&Conn=" + Conn + "&UserCode=" + code + "&ck=" + listck + "&name=" + name + "&devicecode=" + devicecode + "&Code=" + exitcode + "&idcustomer=" + idcustomer);
                    Log.e(TAG, result);
                    // An empty or unparseable reply returns quietly and leaves the form unchanged.
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    UserPassInfoBean getEquipmentInfoBean = GsonUtil.GsonToBean(result, UserPassInfoBean.class);
                    if (getEquipmentInfoBean == null) {
                        return;
                    }
                    int code = getEquipmentInfoBean.getCode();
                    int wsCode = getEquipmentInfoBean.getWsCode();

                    // Success needs both code and wsCode to equal 1. Example: code 1 with wsCode 0
                    // goes to the else branch, which shows the message and closes the screen.
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Server username goes to tvDepartment, cardcode to tvRolename,
                                // address to tvPhone1 and telcode to tvPhone2. tvAddress gets the
                                // time extra and tvAddscrq gets hqtime. RecordUserPassLog reads
                                // the same views back under the same parameter names, so the two
                                // mappings must change together.
                                UserPassInfoBean.DataBean data = getEquipmentInfoBean.getData();
                                tvDepartment.setText(data.getUsername());
                                tvRolename.setText(data.getCardcode());
                                tvPhone1.setText(data.getAddress());
                                tvPhone2.setText(data.getTelcode());
                                tvAddress.setText(sweeptime);
                                tvAddscrq.setText(hqtime);

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appending "" always yields a String, which is "null" when the
                                // reply has no message.
                                BToast.showText(CardActivity.this, getEquipmentInfoBean.getMsg() + "", 2);
                                finish();
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        }

        /**
         * 单选组监听
         */
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_1:
                        comeout=false;
                        break;
                    case R.id.rb_2:
                        comeout=true;
                        break;
                }
            }
        });
        rg11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_11:
                        status =0;
                        break;
                    case R.id.rb_22:
                        status =1;
                        break;
                }
            }
        });
        // rb_222 reveals the Userwdd row so a temperature can be typed into Tvlandline. rb_111
        // hides it again.
        rg111.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_111:
                        Userwdd.setVisibility(View.GONE);
                        userwdndu="36.5";
                        break;
                    case R.id.rb_222:
                        Userwdd.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Opens CardQuaryActivity on top of this screen without finishing it.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(CardActivity.this, CardQuaryActivity.class));
            }
        });
        // Closes the screen without sending anything.
        Crlstv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_submit,R.id.iv_back,R.id.lin_replace_org})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_replace_org:
                // Sends ck "0" to SwitchCkActivityFW and finishes this screen, so nothing entered
                // here is kept.
                startActivity(new Intent(this, SwitchCkActivityFW.class).putExtra("ck","0"));
                finish();
                break;
            case R.id.btn_submit:
                RecordUserPassLog();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * 保存用户通行信息
     */
    private void RecordUserPassLog() {
        // Example: with rb111 checked the temperature is "36.5". Otherwise it is the trimmed
        // Tvlandline text, such as "37.2", or an empty string if nothing was typed.
        userwdndu = rb111.isChecked()?"36.5":Tvlandline.getText().toString().trim();
        try {
            // This sends the current form text, not the values loaded from the server, so edits
            // made by the user are what get recorded. The typed texts are URL-encoded.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + RecordUserPassLog, "platform=" + Conn + "&Conn=" + Conn  + "&UserCode=" + code + "&ck=" + listck  + "&time=" + sweeptime + "&name=" + name  + "&Auth=" + Auth + "&openid=" + openid + "&devicecode=" + devicecode + "&Code=" + exitcode + "&accesstokens=" + accesstokens + "&username=" + URLEncoder.encode(tvDepartment.getText().toString().trim(), "UTF-8") + "&cardcode=" + URLEncoder.encode(tvRolename.getText().toString().trim(), "UTF-8") + "&address=" + URLEncoder.encode(tvPhone1.getText().toString().trim(), "UTF-8") + "&telcode=" + URLEncoder.encode(tvPhone2.getText().toString().trim(), "UTF-8") + "&temperature=" + URLEncoder.encode(userwdndu, "UTF-8") + "&carcode=" + URLEncoder.encode(tvEmail.getText().toString().trim(), "UTF-8") + "&comeout=" + comeout + "&qrcodetime=" + URLEncoder.encode(tvAddress.getText().toString().trim(), "UTF-8") + "&scantime=" + URLEncoder.encode(tvAddscrq.getText().toString().trim(), "UTF-8") + "&status=" + status + "&notes=" + URLEncoder.encode(tvAddbz.getText().toString().trim(), "UTF-8") + "&idcustomer=" + idcustomer,new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Log.e(TAG, "platform=" + Conn + "&Conn=" + Conn  + "&UserCode=" + code + "&ck=" + listck  + "&time=" + sweeptime + "&name=" + name + "&devicecode=" + devicecode + "&Code=" + exitcode + "&username=" + tvDepartment.getText().toString().trim() + "&cardcode=" + tvRolename.getText().toString().trim() + "&address=" + tvPhone1.getText().toString().trim() + "&telcode=" + tvPhone2.getText().toString().trim() + "&temperature=" + tvDepartment.getText().toString().trim() + "&carcode=" + tvDepartment.getText().toString().trim() + "&comeout=" + tvDepartment.getText().toString().trim() + "&qrcodetime=" + tvDepartment.getText().toString().trim() + "&scantime=" + tvAddscrq.getText().toString().trim() + "&status=" + tvDepartment.getText().toString().trim() + "&notes=" + tvDepartment.getText().toString().trim() + "&idcustomer=" + idcustomer);
                    Log.e(TAG, result);
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    UserPassInfoBean getEquipmentInfoBean = GsonUtil.GsonToBean(result, UserPassInfoBean.class);
                    if (getEquipmentInfoBean == null) {
                        return;
                    }
                    int code = getEquipmentInfoBean.getCode();
                    int wsCode = getEquipmentInfoBean.getWsCode();

                    // Example: code 2 with any wsCode shows the warning string and closes with
                    // result 1. Code 1 with wsCode 0 fails both checks and only shows the message,
                    // so the screen stays open and the form can be sent again.
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(CardActivity.this, getEquipmentInfoBean.getMsg() + "", 2);
                                // setResult comes before finish so that the caller receives 1 on
                                // success.
                                setResult(1);
                                finish();
                            }
                        });
                    }else if (code == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This branch shows a string resource instead of the server
                                // message.
                                BToast.showText(CardActivity.this, CardActivity.this.getResources().getString(R.string.in_and_out_of_warning));
                                setResult(1);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(CardActivity.this, getEquipmentInfoBean.getMsg() + "", 2);
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views after the base class's onCreate. initView calls ButterKnife.bind again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定初始化
        ButterKnife.bind(this);
    }


    /**
     * Supplies the layout resource for the base class to use.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_card;
    }
}
