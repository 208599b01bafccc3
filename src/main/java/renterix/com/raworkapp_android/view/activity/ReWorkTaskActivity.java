/*
 * Lets a worker submit a rework request with a written reason for one order. initView takes the
 * order number, ck, version, service type and state from the intent and fixes nextnode to "GOON".
 * initData then loads the session values from the "user" preferences into fields. Submit needs
 * PublicUtils.orderValidation to pass and a non-blank reason before reworkHttp posts the request.
 * A successful reply stores gd_start=100, sets result 100 and closes the screen, while the back
 * button stores gd_start=0 and closes it.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 申请返工
 *
 */

public class ReWorkTaskActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_deal_content)
    TextView etConnt;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.bt_submit)
    Button btSubmit;


    /**
     * Order data taken from the intent in initView and sent unchanged with the rework request.
     */
    private String orderno;
    private String Ck;
    private String code;
    private String nextnode;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String version;
    private String servtype;
    private String state;

    /**
     * Keys read from the "user" preferences file in initData.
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

    /**
     * Sent as the terminal parameter of every rework request.
     */
    private final String Mobile = "Mobile";

    /**
     * Created in initData and used both to read the session and to write gd_start. The back and
     * submit handlers rely on it being set by then.
     */
    private SharedPrefUtil sps;
    /**
     * Looked up through qurey when the activity is constructed. They form the request URL Http +
     * Service + Slash + Gateway + Slash + Rework.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Rework = DBManagerSingletonUtil.getDBManager().qurey("Rework");

    @Override
    public void initView() {

        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.pay_ret));

        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        // The next node is fixed to "GOON" for every request from this screen, whatever the intent
        // carries.
        nextnode = "GOON";
        version = getIntent().getStringExtra("continueversion");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");


    }

    @Override
    public int initLayout() {
        return R.layout.activity_upgrade_work;
    }

    @Override
    public void initData() {

        sps = new SharedPrefUtil(ReWorkTaskActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

    }

    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                // Leaving without submitting records gd_start as 0. A successful submit records
                // 100 instead.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit:


                // A failed order check stops the submit before the reason is even checked.
                if (PublicUtils.orderValidation(ReWorkTaskActivity.this, orderno, Ck, state) == false) {
                    return;
                }

                // The reason is trimmed first, so text made only of spaces is refused like an
                // empty field.
                if (PublicUtils.isEmpty(etConnt.getText().toString().trim())) {
                    BToast.showText(ReWorkTaskActivity.this, getResources().getString(R.string.please_fillin_reasons));
                } else {

                    reworkHttp();
                }


                break;
        }
    }


    /**
     * 申请返工
     */
    private void reworkHttp() {
        // The progress dialog is dismissed on every reply, also an empty or unparsable one.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        try {

            // The end time comes from the device clock in its default time zone and locale,
            // formatted with this pattern.
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());
            String endTime = df.format(date);


            // Only the reason is passed through URLEncoder as UTF-8. The other values are put into
            // the body as they are.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Rework,
                    "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&orderno=" + orderno + "&nextnode=" + nextnode + "&version=" + version
                            + "&UserCode=" + code + "&name=" + name + "&Auth=" + Auth + "&devicecode=" + devicecode + "&terminal=" + Mobile + "&accesstokens=" + accesstokens + "&servtype=" + servtype + "&reason=" + URLEncoder.encode(etConnt.getText().toString().trim(), "UTF-8") + "&endtime=" + endTime,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // An empty or unparsable reply only closes the dialog and shows no
                            // message.
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();
                            // Both codes must be nonzero to count as success. For example, code 1
                            // with wsCode 1 closes the screen, but code 1 with wsCode 0 only shows
                            // the message and keeps the screen open for another try.
                            if (code != 0 && wsCode != 0) {

                                // The dialog, toast, preference write and finish are posted to the
                                // UI thread, whatever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReWorkTaskActivity.this, (String) commitBean.getMsg(), 2);
                                        sps.putInt("gd_start", 100);
                                        sps.commit();
                                        // Result code 100 tells the activity that started this
                                        // screen that the rework request succeeded.
                                        setResult(100);
                                        finish();
                                    }
                                });


                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReWorkTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                            }

                        }
                    });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, so the progress
            // dialog shown above stays open.
            e.printStackTrace();
        }

    }
}
