/*
 * Lets the user apply for a missed clock-in by posting a time, prefilled from the intent, and a
 * reason to a server endpoint. The URL is assembled from values read through
 * DBManagerSingletonUtil, and the session fields come from the "user" shared preferences, which
 * initView loads once. onViewClicked validates both inputs and then calls reissueApply, which
 * posts asynchronously through the shared OkHttp client. The callback runs off the main thread, so
 * each UI effect is posted with runOnUiThread: success opens ExamineActivity and closes this
 * screen, and any other parsed reply shows the server message as a toast.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class PatchCardActivity extends BaseActivity {
    protected final String TAG=PatchCardActivity.class.getSimpleName();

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
    private final String ProjectConstant_CK="Ck";
    /**
     * URL pieces are looked up when the activity object is constructed, before initView runs;
     * reissueApply joins them with the session values.
     */
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ReissueApply=DBManagerSingletonUtil.getDBManager().qurey("ReissueApply");

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_time)
    EditText et_time;
    @BindView(R.id.et_reason)
    EditText et_reason;
    private String etTime;
    private String etReason;
    private Context mContext;
    /**
     * Session values are filled by initView; a key absent from preferences leaves its field null,
     * and that null goes into the form as is.
     */
    private String code,service,gateway,conn,ck,name,auth,accesstokens,devicecode,exitcode;
    @Override
    public void initView() {
        mContext=this;
        ButterKnife.bind(this);
        tvTitle.setText(R.string.apply_for_card);
        // Only the soft keyboard type changes here; no key listener is installed, so typed or
        // prefilled text is not filtered to digits.
        et_time.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        KeyBoardUtils.openKeybord(et_time,this);

        SharedPrefUtil sp = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        // code, ck, auth, accesstokens and exitcode are read through getString, and the rest
        // through getPrimitiveString; keep each key with its reader when editing.
        code = sp.getString(ProjectConstant_CODE, null);
        service = sp.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = sp.getPrimitiveString(ProjectConstant_GATEWAY, null);
        conn = sp.getPrimitiveString(ProjectConstant_CONN, null);
        ck = sp.getString(ProjectConstant_CK, null);
        name = sp.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sp.getString(ProjectConstant_AUTH, null);
        accesstokens = sp.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sp.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sp.getString(ProjectConstant_EXITCODE, null);
        // Prefills the time from the "missing_late" extra; when that extra is absent,
        // setText(null) leaves the field empty and the submit check stops the request.
        String missing_late = getIntent().getStringExtra("missing_late");
        et_time.setText(missing_late);
    }

    @Override
    public void initData() {
        PublicUtils.getDateTime();

    }

    @Override
    public int initLayout() {
        return R.layout.activity_patch_card;
    }

    @OnClick({R.id.iv_back, R.id.btn_submission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submission:

                // Both inputs are trimmed first, so whitespace-only input reaches the emptiness
                // checks as an empty string.
                etTime = et_time.getText().toString().trim();
                etReason = et_reason.getText().toString().trim();
                // The time is checked before the reason; with both empty only the time toast
                // shows, and nothing is sent until both pass.
                if (PublicUtils.isEmpty(etTime)) {
                    BToast.showText(this, getString(R.string.enter_arrival_time));
                    return;
                } else if (PublicUtils.isEmpty(etReason)) {
                    BToast.showText(this, getString(R.string.enter_missing_card_reason));
                    return;
                } else {
                    reissueApply();
                }

                break;
        }
    }

    private void reissueApply() {
        // When offline, the request is never built; failures after sending arrive in onFailure
        // instead.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // platform and Conn both carry conn, UserCode carries the stored code and Code carries
        // exitcode, so the server field names differ from the local ones.
        builder.add("platform",conn).add("Conn", conn)
                .add("accesstokens", accesstokens)
                .add("UserCode",code)
                .add("Code",exitcode)
                .add("ck", ck)
                .add("devicecode", devicecode)
                .add("name",name)
                .add("Auth",auth)
                .add("applydate",etTime)
                .add("reason",etReason);
        FormBody formBody = builder.build();
        // With pieces H, S, /, G and R and conn C, the URL becomes HS/G/R?conn=C; conn is also
        // sent in the body, and it is appended to the query without encoding.
        Request request = new Request.Builder().url(Http + service + Slash + gateway + Slash +ReissueApply+ "?conn" + "=" + conn)
                .post(formBody)
                .build();
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread rather than
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and a network error toast is shown; the form stays open.
                Log.e(TAG, e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(mContext, getString(R.string.error_net));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response, an empty body or an unparsable reply ends the callback without
                // any message, leaving the form as it was.
                if (response == null) {
                    return;
                }
                // string() reads the whole body and closes it, so it can be called only once per
                // response.
                String s = response.body().string();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                ClockinBean bean = GsonUtil.GsonToBean(s, ClockinBean.class);
                if (bean == null) {
                    return;
                }
                // This local code shadows the user-code field for the rest of the callback.
                final int code = bean.getCode();
                int wsCode = bean.getWsCode();
                final String msg = bean.getMsg();
                // Either flag equal to 1 counts as success; for example, code 0 with wsCode 1
                // still opens the review screen.
                if(code==1|| wsCode==1){
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             Intent in=new Intent(mContext,ExamineActivity.class);
                             startActivity(in);
                             // Finishing means that going back from ExamineActivity does not
                             // return to the submitted form.
                             finish();
                         }
                     });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(mContext,msg);
                        }
                    });
                }
            }
        });

    }

}
