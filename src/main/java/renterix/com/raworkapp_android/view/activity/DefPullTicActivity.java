/*
 * Lets the user request an invoice for one receipt, as a person or as a company, and posts the
 * form as JSON to a server endpoint. initData takes the receipt id, the display name and the
 * amount from intent extras and loads session values from the "user" shared preferences. initView
 * wires the personal/company toggle, the expand toggle and the submit button. The submit handler
 * checks the fields, stores phone and email in fields, and calls pullTicketDiy. That method sends
 * the request on OkHttp's background thread and switches back to the UI thread to show a success
 * dialog or the server's message.
 */
package renterix.com.raworkapp_android.view.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppPullTicketDiyData;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 开发票（自定义）
 */

public class DefPullTicActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.et_ticket_head)
    EditText etTicketHead;
    @BindView(R.id.et_company_no)
    EditText etCompanyNo;
    @BindView(R.id.ll_company_no)
    LinearLayout llCompanyNo;
    @BindView(R.id.tv_more_info)
    TextView tvMoreInfo;
    @BindView(R.id.et_comp_address)
    EditText etCompAddress;
    @BindView(R.id.et_comp_phone)
    EditText etCompPhone;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_account)
    EditText etBankAccount;
    @BindView(R.id.ll_more_info)
    LinearLayout llMoreInfo;
    @BindView(R.id.tv_ticket_money)
    TextView tvTicketMoney;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_emil)
    EditText etEmil;
    @BindView(R.id.tv_notes_head)
    TextView tvNotesHead;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.bt_pull_ticket)
    Button btPullTicket;

    /**
     * Set to false whenever personal mode is chosen, so the extra company block starts collapsed
     * the next time company mode is picked.
     */
    private boolean showMore;//是否展开更多信息
    private double money;//该单的票总额
    /**
     * Decides whether the company-only inputs are checked on submit and copied into the request;
     * initView sets it to true.
     */
    private boolean isP;//是否为个人开发票
    private String idReceipt;
    /**
     * Filled by the submit handler just before pullTicketDiy runs, because pullTicketDiy reads
     * these fields rather than the inputs.
     */
    private String phone;
    private String email;

    /**
     * Session values loaded in initData, each defaulting to an empty string when the key is
     * absent, and copied into every request body.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String exitcode;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String idrole;

    /**
     * Preference file name and keys read in initData.
     */
    private final String ProjectConstant_USER_SHARED="user";
    private final String ProjectConstant_CODE="code";
    private final String ProjectConstant_SERVICE="Service";
    private final String ProjectConstant_GATEWAY="Gateway";
    private final String ProjectConstant_CONN="Conn";
    private final String ProjectConstant_NAME="name";
    private final String ProjectConstant_AUTH="auth";
    private final String ProjectConstant_ACCESSTOKENS="accesstokens";
    private final String ProjectConstant_DEVICECODE="devicecode";
    private final String ProjectConstant_EXITCODE="exitcode";
    private final String ProjectConstant_IDROLES="idroles";

    /**
     * Looked up once when the activity instance is constructed. pullTicketDiy joins them into the
     * request URL.
     */
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppPullTicketDiy =DBManagerSingletonUtil.getDBManager().qurey("AppPullTicketDiy");

    @Override
    public int initLayout() {
        return R.layout.activity_def_pull_tic;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //备注
        SpannableStringBuilder remarks = new SpannableStringBuilder();
        // Spaces out the label's characters to a fixed width. For the two-character label, pJ is 2
        // and pI is 1, so pXSpace is (4 - 2) / 1 = 2.0. One full-width space, scaled to double
        // width, goes between the characters, so the label fills about four character widths.
        char[] rKey = "备注".toCharArray();
        int pJ = rKey.length;
        int pI = pJ - 1;
        float pXSpace = (float) (4 - pJ) / pI;
        for (int i = 0; i < pJ; i++) {
            remarks.append(rKey[i]);
            if (i != pI) {
                SpannableString span = new SpannableString("　");
                span.setSpan(new ScaleXSpan(pXSpace), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                remarks.append(span);
            }
        }
        tvNotesHead.setText(remarks);

        //标题
        tvTitle.setText("开发票");


        //默认隐藏展开按钮
        tvMoreInfo.setVisibility(View.GONE);
        //默认选择个人开发票
        tvPersonal.setTextColor(getColor(R.color.home_rd_yellow));
        tvCompany.setTextColor(getColor(R.color.text_ey));
        isP = true;
        tvPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPersonal.setTextColor(getColor(R.color.home_rd_yellow));
                tvCompany.setTextColor(getColor(R.color.text_ey));
                // Going back to personal hides every company input and resets the expand link to
                // its collapsed text and state.
                llCompanyNo.setVisibility(View.GONE);
                tvMoreInfo.setText("展开");
                tvMoreInfo.setVisibility(View.GONE);
                llMoreInfo.setVisibility(View.GONE);
                showMore = false;
                isP = true;
            }
        });

        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCompany.setTextColor(getColor(R.color.home_rd_yellow));
                tvPersonal.setTextColor(getColor(R.color.text_ey));
                // Shows only the tax number row and the expand link. The extra block stays
                // collapsed until tvMoreInfo is tapped.
                llCompanyNo.setVisibility(View.VISIBLE);
                tvMoreInfo.setVisibility(View.VISIBLE);

                isP = false;
            }
        });

        //展开更多
        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between showing and hiding the address, phone and bank inputs, and keeps
                // the link text and showMore in step.
                if (!showMore) {
                    tvMoreInfo.setText("收起");
                    llMoreInfo.setVisibility(View.VISIBLE);
                    showMore = true;
                } else {
                    tvMoreInfo.setText("展开");
                    llMoreInfo.setVisibility(View.GONE);
                    showMore = false;
                }
            }
        });

        btPullTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证合理性way
                //1、抬头不能为空
                //2、手机与邮箱至少选填一个
                //3、如果填了注册地址，则注册电话必填
                //4、如果填了开户银行，则银行账号必填
                if (PublicUtils.isEmpty(etTicketHead.getText().toString())) {
                    BToast.showText(DefPullTicActivity.this, "抬头不能为空");
                } else {

                    // Kept in fields because pullTicketDiy sends these exact values. At least one
                    // must be non-empty.
                    phone = etPhone.getText().toString();
                    email = etEmil.getText().toString();
                    if (!PublicUtils.isEmpty(phone) || !PublicUtils.isEmpty(email)) {
                        String mRegisterPhon = etCompPhone.getText().toString();
                        String mRegisterAdr = etCompAddress.getText().toString();
                        String mBankName = etBankName.getText().toString();
                        String mBankAccount = etBankAccount.getText().toString();
                        // Personal mode skips the company checks. Company mode with all four extra
                        // inputs blank also submits at once. For example, in company mode with an
                        // address but no registered phone, this test is false and the next branch
                        // shows the address toast.
                        if (isP || (PublicUtils.isEmpty(mRegisterPhon) && PublicUtils.isEmpty(mRegisterAdr) && PublicUtils.isEmpty(mBankName) && PublicUtils.isEmpty(mBankAccount))) {
                            pullTicketDiy();
                        } else if (!PublicUtils.isEmpty(mRegisterAdr) && PublicUtils.isEmpty(mRegisterPhon)) {
                            BToast.showText(DefPullTicActivity.this, "如果填了注册地址则注册电话必填");
                        } else if (!PublicUtils.isEmpty(mBankName) && PublicUtils.isEmpty(mBankAccount)) {
                            BToast.showText(DefPullTicActivity.this, "如果填了开户银行则银行账号必填");
                        } else {
                            //最终提交
                            pullTicketDiy();
                        }

                    } else {
                        BToast.showText(DefPullTicActivity.this, "至少选填一个接受方式");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The title input is prefilled with the passed name. money defaults to 0 when the extra is
        // missing and is shown formatted.
        String pName = getIntent().getStringExtra("pName");
        etTicketHead.setText(pName);
        idReceipt = getIntent().getStringExtra("idReceipt");
        money = getIntent().getDoubleExtra("money", 0);
        tvTicketMoney.setText(MaterialsDoubleToStringUtil.doubleToString(money));
        Log.d("票号","-"+idReceipt);

        // Some keys are read with getString and others with getPrimitiveString. Both are given an
        // empty-string default.
        SharedPrefUtil mShared = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mShared.getString(ProjectConstant_CODE, "");
        Service = mShared.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mShared.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mShared.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = mShared.getString("save_cknum", "");
        exitcode=mShared.getString(ProjectConstant_EXITCODE, "");
        name=mShared.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens=mShared.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode=mShared.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth=mShared.getString(ProjectConstant_AUTH, "");
        idrole=mShared.getString(ProjectConstant_IDROLES, "");
    }


    /**
     * 开发票
     */
    private void pullTicketDiy() {
        // Copies the session values into the payload. Conn is sent both as the platform field and,
        // below, as the conn query parameter.
        AppPullTicketDiyData mData = new AppPullTicketDiyData();
        mData.setPlatform(Conn);
        mData.setAccesstokens(accesstokens);
        mData.setUserCode(code);
        mData.setCode(exitcode);
        mData.setCk(Ck);
        mData.setDevicecode(devicecode);
        mData.setName(name);
        mData.setAuth(Auth);
        mData.setIdrole(idrole);

        mData.setTitle(etTicketHead.getText().toString());

        // Company fields are filled only when not in personal mode. Otherwise the payload leaves
        // them unset.
        if (!isP) {//不是勾上个人开票
            mData.setTaxcode(etCompanyNo.getText().toString());
            mData.setAddress(etCompAddress.getText().toString());
            mData.setTelcode(etCompPhone.getText().toString());
            mData.setBankname(etBankName.getText().toString());
            mData.setAccount(etBankAccount.getText().toString());
        }
        mData.setIdReceipt(idReceipt);
        mData.setPhone(phone);
        mData.setEmail(email);
        mData.setNotes(etNotes.getText().toString());
        final String params = GsonUtil.GsonString(mData);
        // The progress dialog opens before the call is queued and is dismissed in both callbacks.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,null,false,null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The URL is built as Http, then Service, Slash, Gateway, Slash, the endpoint name, and
        // finally "?conn=" with Conn.
        Request request = new Request.Builder().url(Http+ Service +Slash+ Gateway +Slash+AppPullTicketDiy +"?conn="+Conn).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. The dialog is dismissed first, so it also
                // closes on the early returns below.
                SYSDiaLogUtils.dismissProgress();
                String results = response.body().string();
                // An empty body or an unparsable reply ends the callback without any message.
                if (PublicUtils.isEmpty(results)) {
                    return;
                } else {
                    Log.e(TAG, "开票(App):" + results);
                    final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(results, CheckChargeBean.class);
                    if (getPhoneListBean == null) {
                        return;
                    }
                    // This local code is the response status and hides the session field of the
                    // same name.
                    int code = getPhoneListBean.getCode();
                    final int wsCode = getPhoneListBean.getWsCode();
                    // Success needs both status values to equal 1. Any other pair shows the server
                    // message instead.
                    if (code == 1 && wsCode == 1) {
                        //开票成功,可以回退
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopu();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(DefPullTicActivity.this, getPhoneListBean.getMsg());
                            }
                        });


                    }
                }
            }
        });
    }

    private void showPopu() {
        // The confirm button sets result code 1 and finishes the activity for the caller. The
        // second button has an empty label and does nothing.
        PopupDialog.oncreate(this, getString(R.string.tips), "开票申请成功，请稍后留意短信或邮件。", getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        }, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, false, false, false).show();
    }
}
