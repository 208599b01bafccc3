/*
 * Collects a free-text reason for an order and posts it to a server endpoint, closing the screen
 * when the reply reports success. initView reads the order details from the launching Intent, and
 * initData loads session values from the "user" shared preferences. The submit click checks both,
 * then instructHttp builds a form-encoded body and sends it asynchronously. The reply is parsed
 * into a CommitBean, and work is switched back to the UI thread to dismiss the progress dialog and
 * show the server message. On back, "gd_start" is stored as 0; on success it is stored as 100 and
 * result code 100 is returned to the caller.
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

public class InstrTaskActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_deal_content)
    TextView etConnt;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Created in initData and reused by the click handler and the response callback, so initData
     * must run before any click is handled.
     */
    private SharedPrefUtil sps;
    private String code;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";//用户代码
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String orderno;
    private String Ck;
    private String nextnode;
    private String version;
    private String servtype;
    private String state;
    /**
     * These three values are looked up once, when the activity object is constructed. instructHttp
     * joins them with Service and Gateway into the request URL in the order Http, Service, Slash,
     * Gateway, Slash, Instruct.
     */
    private final String Http =  DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Instruct = DBManagerSingletonUtil.getDBManager().qurey("Instruct");

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.instructions));
        // Any extra the caller did not supply stays null and is later written into the request
        // body as the text "null".
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");
    }

    @Override
    public void initData() {
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // code, Auth and accesstokens are read with getString while the other keys use
        // getPrimitiveString, so the two groups go through different SharedPrefUtil read paths.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

    }


    @OnClick({R.id.bt_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Writing 0 here and 100 on success lets whoever reads "gd_start" tell whether
                // this screen ended with a completed submission.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit://提交
                // orderValidation shows its own feedback, so a failed check simply returns without
                // sending anything.
                if (!PublicUtils.orderValidation(this, orderno, Ck, state)) {
                    return;
                }
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and asks the user for a reason.
                if (PublicUtils.isEmpty(etConnt.getText().toString().trim())) {
                    BToast.showText(this, getResources().getString(R.string.please_fillin_reasons));
                    return;
                }
                instructHttp();
                break;
        }
    }

    /**
     * 提交接口
     */
    private void instructHttp() {
        // The dialog is not cancelable. Every branch of the callback dismisses it, but an
        // exception thrown while building the request is only printed and leaves it showing.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,null,false,null);
        try {
            // The pattern mixes digits with the 年, 月 and 日 markers, so a time of 9:05:07 ends with
            // "09:05:07" after the date part.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String endTime = formatter.format(curDate).toString();
            // Only the reason text is URL-encoded, as UTF-8. Conn is sent under both the platform
            // and Conn keys, and nextnode is always the literal "GOON" rather than the value from
            // the Intent.
            String responseJson = "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&orderno=" + orderno + "&nextnode=" + "GOON" + "&version=" + version + "&UserCode=" + code + "&name=" + name + "&Auth=" + Auth + "&terminal=" + ("Super") + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&servtype=" + servtype + "&reason=" + URLEncoder.encode(etConnt.getText().toString().trim(), "UTF-8") + "&endtime=" + endTime;

            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Instruct, responseJson, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    // An empty reply or one that Gson cannot turn into a CommitBean only dismisses
                    // the dialog, with no message to the user.
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    int commitBeanCode = commitBean.getCode();
                    int commitBeanWsCode = commitBean.getWsCode();
                    // Success needs both the code and wsCode to be non-zero. For example, code 1
                    // with wsCode 0 takes the else branch, which only shows the server message.
                    if (commitBeanCode != 0 && commitBeanWsCode != 0) { //当网路成功，表示提交完成
                        // The UI work is posted with runOnUiThread because the callback is not
                        // assumed to run on the main thread.
                        InstrTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                // The message is cast straight to String, so getMsg must hold a
                                // String here.
                                BToast.showText(InstrTaskActivity.this, (String) commitBean.getMsg(),2);
                                sps.putInt("gd_start", 100);
                                sps.commit();
                                // Result code 100 tells the launching screen that the submission
                                // went through before this one closes.
                                setResult(100);
                                finish();
                            }
                        });

                    } else {
                        InstrTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(InstrTaskActivity.this, (String) commitBean.getMsg(),2);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int initLayout() {
        // The layout is shared by name with the upgrade-work screen, and the view ids bound above
        // must exist in it.
        return R.layout.activity_upgrade_work;
    }

}
