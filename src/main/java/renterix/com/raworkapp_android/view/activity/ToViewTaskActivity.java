/*
 * Displays the evaluation recorded for a service order. initView binds the views, then copies
 * session values from the "user" shared preferences and order identifiers from the launching
 * intent into fields. initData posts all of them as a form to an endpoint whose URL is assembled
 * from values read through DBManager, so those fields must be filled before the request is built.
 * The response is parsed into a GetCommentBean, and on the UI thread its four scores drive four
 * rating bars and their satisfaction labels, with the free-text comment shown below. Back closes
 * the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetCommentBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class ToViewTaskActivity extends BaseActivity {

    /**
     * Preference file name and the keys read from it in initView.
     */
    private final String ProjectConstant_USER_SHARED = "user";//Shared标记
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idrole;

    /**
     * Sent without encoding as the terminal and version form fields; both contain only letters,
     * digits and dots, which URL form encoding leaves unchanged anyway.
     */
    private final String Mobile = "Mobile";
    private final String VERSION = "2021.0.0.1";
    /**
     * These initializers run when the activity object is constructed, before any lifecycle
     * callback, and initData joins them as Http + Service + Slash + Gateway + Slash +
     * ServicePraises to form the request URL.
     */
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash= DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServicePraises= DBManagerSingletonUtil.getDBManager().qurey("ServicePraises");

    /**
     * Order-specific values copied from the launching intent's extras in initView; an absent extra
     * leaves its field null.
     */
    private String Ck;
    private String nextnode;
    private String orderno;
    private String servtype;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.textView78)
    TextView textView78;
    @BindView(R.id.rat_service_attitude)
    RatingBar ratServiceAttitude;
    @BindView(R.id.tv_service_ratlv)
    TextView tvServiceRatLV;
    @BindView(R.id.tvtwo)
    TextView tvtwo;
    @BindView(R.id.rat_degree_intime)
    RatingBar ratDegreeIntime;
    @BindView(R.id.tv_intime_ratlv)
    TextView tvIntimeRatLV;
    @BindView(R.id.tvthr)
    TextView tvthr;
    @BindView(R.id.rat_maintenance_quality)
    RatingBar ratMaintenanceQuality;
    @BindView(R.id.tv_qua_ratlv)
    TextView tvQuaRatLV;
    @BindView(R.id.tvtor)
    TextView tvtor;
    @BindView(R.id.rat_environmental_health)
    RatingBar ratEnvironmentalHealth;
    @BindView(R.id.tv_env_ratlv)
    TextView tvEnvRatLV;
    @BindView(R.id.tv_evaluation_content)
    TextView tvEvaluationContent;
    @BindView(R.id.tv_bar_fen)
    TextView tvBarFen;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_comments)
    TextView tvComments;

    @Override
    public int initLayout() {
        return R.layout.activity_to_view_task;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.see_evaluation));

        SharedPrefUtil sp = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // A missing key yields null, which enc later sends as the text "null" instead of leaving
        // the field out.
        code = sp.getString(ProjectConstant_CODE, null);
        Service = sp.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sp.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sp.getPrimitiveString(ProjectConstant_CONN, null);
        name = sp.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sp.getString(ProjectConstant_AUTH, null);
        idrole = sp.getString(ProjectConstant_IDROLES, null);
        accesstokens = sp.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sp.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // The extra is named "listck" but is stored as Ck and sent as the ck form field.
        Ck = getIntent().getStringExtra("listck");
        nextnode = getIntent().getStringExtra("nextnode");
        orderno = getIntent().getStringExtra("orderno");
        servtype = getIntent().getStringExtra("servtype");
    }

    @Override
    public void initData() {
        try {
            // Values are URL-encoded before joining. A null field is sent as the literal text
            // "null". Both platform and Conn carry the value of Conn.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ServicePraises,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck) + "&orderno=" + enc(orderno) + "&nextnode=" + enc(nextnode) + "&terminal=" + Mobile + "&version=" + VERSION + "&idrole=" + enc(idrole) + "&UserCode=" + enc(code) + "&servtype=" + enc(servtype) + "&name=" + enc(name) + "&Auth=" + enc(Auth) + "&devicecode=" + enc(devicecode) + "&accesstokens=" + enc(accesstokens),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty reply is dropped without any message to the user, leaving
                            // the screen as laid out.
                            if (PublicUtils.isEmpty(result))
                                return;
                            // A null bean is likewise dropped silently, before anything is logged.
                            final GetCommentBean getCommentBean = GsonUtil.GsonToBean(result, GetCommentBean.class);
                            if (getCommentBean == null)
                                return;
                            Log.d(TAG, result);
                            int Code = getCommentBean.getCode();
                            int WsCode = getCommentBean.getWsCode();

                            // Failure needs both codes to differ from 1, so either one equal to 1
                            // counts as success; for example Code=0 with WsCode=1 goes on to fill
                            // the views.
                            if (Code != 1 && WsCode != 1) {
                                // runOnUiThread puts the toast on the UI thread, whichever thread
                                // delivers this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(ToViewTaskActivity.this, getResources().getString(R.string.data_acquisition_failure), 2);
                                    }
                                });
                                return;
                            }
                            // View updates are posted to the UI thread the same way;
                            // getCommentBean is final so this Runnable can capture it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A score that is null or not numeric throws inside this try:
                                    // bars and labels set before it keep their new values, later
                                    // ones stay as they were, and the error is only printed.
                                    try {
                                    if (getCommentBean.getData() != null) {
                                        // Each score string is parsed as a float and mapped to a
                                        // label: above 0 up to 2 gives satisfaction, exactly 3
                                        // gives satisfied, and every other value, 0, 2.5 and 4
                                        // included, falls to very_satisfied. For example "2" sets
                                        // the bar to 2 and the label to satisfaction.
                                        ratServiceAttitude.setRating(Float.parseFloat(getCommentBean.getData().getAttitude()));
                                        if (Float.parseFloat(getCommentBean.getData().getAttitude()) > 0 && Float.parseFloat(getCommentBean.getData().getAttitude()) <=2){
                                            tvServiceRatLV.setText(getResources().getString(R.string.satisfaction));
                                        }else if (Float.parseFloat(getCommentBean.getData().getAttitude()) ==3){
                                            tvServiceRatLV.setText(getResources().getString(R.string.satisfied));
                                        }else {
                                            tvServiceRatLV.setText(getResources().getString(R.string.very_satisfied));
                                        }
                                        // Same parse-and-label scheme, applied to the timely
                                        // score.
                                        ratDegreeIntime.setRating(Float.parseFloat(getCommentBean.getData().getTimely()));
                                        if (Float.parseFloat(getCommentBean.getData().getTimely()) > 0 && Float.parseFloat(getCommentBean.getData().getTimely()) <=2){
                                            tvIntimeRatLV.setText(getResources().getString(R.string.satisfaction));
                                        }else if (Float.parseFloat(getCommentBean.getData().getTimely()) ==3){
                                            tvIntimeRatLV.setText(getResources().getString(R.string.satisfied));
                                        }else {
                                            tvIntimeRatLV.setText(getResources().getString(R.string.very_satisfied));
                                        }
                                        // Same scheme, applied to the quality score.
                                        ratMaintenanceQuality.setRating(Float.parseFloat(getCommentBean.getData().getQuality()));
                                        if (Float.parseFloat(getCommentBean.getData().getQuality()) > 0 && Float.parseFloat(getCommentBean.getData().getQuality()) <=2){
                                            tvQuaRatLV.setText(getResources().getString(R.string.satisfaction));
                                        }else if (Float.parseFloat(getCommentBean.getData().getQuality()) ==3){
                                            tvQuaRatLV.setText(getResources().getString(R.string.satisfied));
                                        }else {
                                            tvQuaRatLV.setText(getResources().getString(R.string.very_satisfied));
                                        }
                                        // Same scheme, applied to the hygiene score.
                                        ratEnvironmentalHealth.setRating(Float.parseFloat(getCommentBean.getData().getHygiene()));
                                        if (Float.parseFloat(getCommentBean.getData().getHygiene()) > 0 && Float.parseFloat(getCommentBean.getData().getHygiene()) <=2){
                                            tvEnvRatLV.setText(getResources().getString(R.string.satisfaction));
                                        }else if (Float.parseFloat(getCommentBean.getData().getHygiene()) ==3){
                                            tvEnvRatLV.setText(getResources().getString(R.string.satisfied));
                                        }else {
                                            tvEnvRatLV.setText(getResources().getString(R.string.very_satisfied));
                                        }
                                        tvEvaluationContent.setText(getCommentBean.getData().getEchorec());
                                    } else {
                                        // Without a data block the four labels get a fixed
                                        // placeholder and the content area shows the server's msg
                                        // text; the rating bars keep the values they had.
                                        tvServiceRatLV.setText("暂缺评价");
                                        tvIntimeRatLV.setText("暂缺评价");
                                        tvQuaRatLV.setText("暂缺评价");
                                        tvEnvRatLV.setText("暂缺评价");
                                        tvEvaluationContent.setText(getCommentBean.getMsg());
                                    }
                                    } catch (NumberFormatException | NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    });
        }catch (Exception e){
            // Only exceptions thrown while initData is building and starting the request reach
            // this catch; the Runnables above have their own.
            e.printStackTrace();
        }
    }


    /**
     * String.valueOf turns null into the text "null", which is then form-encoded as UTF-8, so "a
     * b&c" becomes "a+b%26c". UTF-8 support is required on every Java platform, so the raw-text
     * fallback is not normally reached.
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Only iv_back has a handler in this screen; the binding class attaches it.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
