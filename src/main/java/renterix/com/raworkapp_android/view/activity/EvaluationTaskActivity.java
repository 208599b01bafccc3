/*
 * Lets the user rate an order with whole stars and a text comment, then posts both to a server
 * endpoint. initView reads login and connection values from the "user" shared preferences and the
 * order identifiers from the launching intent. initData records each star change in mrating, and
 * the submit click sends everything through setComment. The "gd_start" preference is state shared
 * with other screens: back resets it to 0, while a success reply sets it to 100, returns result
 * code 100 and closes the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.net.URLEncoder;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class EvaluationTaskActivity extends BaseActivity {
    protected final String TAG = EvaluationTaskActivity.class.getSimpleName();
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
     * These URL parts are looked up by name in the local database with qurey when the activity is
     * constructed, so they stay fixed for its life. setComment joins them as Http + Service +
     * Slash + Gateway + Slash + SetComment.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String SetComment = DBManagerSingletonUtil.getDBManager().qurey("SetComment");

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.et_connt)
    EditText etConnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    private SharedPrefUtil sps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String orderno;
    private String Ck;
    private String servtype;
    /**
     * Holds the whole-star rating last reported by the bar. It stays 0 if the user never touches
     * the bar, and that 0 is then sent as appreciate.
     */
    private int mrating;
    private String connt;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("评价");

        //评分条按整星变化
        ratingBar.setStepSize(1);

        // If a key is absent from the preferences, the field read for it stays null.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);         //员工代码
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);         //用户名
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // orderno, listck and servtype come from the caller's intent and are sent unchanged, as
        // orderno, ck and servtype.
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        servtype = getIntent().getStringExtra("servtype");

    }

    @Override
    public int initLayout() {
        return R.layout.activity_evaluation_task;
    }

    @Override
    public void initData() {
        //记录星星的评分
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, but with a step size of 1 the rating is already whole, so
                // 3.0 becomes 3.
                mrating = (int) rating;
            }
        });

    }


    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //清空上次保存的值
                sps.putInt("gd_start",0);
                // commit stores the reset before finish closes the screen.
                sps.commit();
                finish();
                break;
            case R.id.bt_submit:
                // Text made only of spaces trims to empty, so nothing is sent and a prompt is
                // shown instead.
                connt = etConnt.getText().toString().trim();
                if (!PublicUtils.isEmpty(connt)) {
                    setComment();
                } else {
                    BToast.showText(this, getResources().getString(R.string.evaluation_of_the_input));
                }
                break;
        }
    }

    private void setComment() {
        // The dialog cannot be cancelled. Every reply dismisses it, also one that does not parse
        // to a CommitBean.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // The try is needed because URLEncoder.encode declares a checked exception.
        try {
            // Only the comment text is URL-encoded as UTF-8. Every other value is appended as it
            // stands, and Conn is sent under both platform and Conn.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + SetComment,
                    "platform=" +
                            Conn +
                            "&Conn=" +
                            Conn +
                            "&ck=" +
                            Ck +
                            "&orderno=" +
                            orderno +
                            "&UserCode=" +
                            code +
                            "&appreciate=" +
                            mrating +
                            "&servtype=" +
                            servtype +
                            "&name=" +
                            name +
                            "&Auth=" +
                            Auth +
                            "&devicecode=" +
                            devicecode +
                            "&accesstokens=" +
                            accesstokens +
                            "&comments=" +
                            URLEncoder.encode(connt, "UTF-8"), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty reply ends the request without any message to the user.
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);

                            if (commitBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            // Success needs both code and WsCode to be nonzero. A reply with code
                            // 1 and WsCode 0 takes the else branch, which shows the server message
                            // and keeps the screen open for another try.
                            if (0 != commitBean.getCode() && 0 != commitBean.getWsCode()) {
                                // The toast, the result and finish are posted to the main thread,
                                // because this callback comes from an asynchronous post.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(EvaluationTaskActivity.this, (String) commitBean.getMsg(), 2);
                                        sps.putInt("gd_start",100);
                                        sps.commit();
                                        // Result code 100, set together with gd_start 100, tells
                                        // the caller that the evaluation was accepted.
                                        setResult(100);
                                        finish();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(EvaluationTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
