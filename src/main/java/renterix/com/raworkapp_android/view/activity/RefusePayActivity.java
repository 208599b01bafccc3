/*
 * Handles refusing payment for one user and house. initView reads the credentials and URL parts
 * from the "user" preferences and the user and house IDs from the intent. initData starts
 * getRefuseHttp, which lists earlier records in lvPhrase and, on every outcome, goes on to
 * getRefuseMsgHttp. getRefuseMsgHttp loads the selectable reason phrases once into
 * refuseReasonList and commitBeanData, which share the same positions. The wheel dialog turns a
 * chosen position into refuseid. SendMessageHttp posts that ID and, on success, reloads through
 * getRefuseHttp. Each request URL joins the database-looked-up parts with the preference parts and
 * ends with "?conn=" plus Conn.
 */
package renterix.com.raworkapp_android.view.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.RefusePayAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppGetRefuseBean;
import renterix.com.raworkapp_android.model.bean.AppGetRefuseMesgBean;
import renterix.com.raworkapp_android.model.bean.AppInsRefuseBean;
import renterix.com.raworkapp_android.model.bean.AppPostRefuse;
import renterix.com.raworkapp_android.model.bean.PostAppGetRefuseMesgBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.launcher.WeehViewBottomDialog;

/**
 * 拒缴费界面
 */

public class RefusePayActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chosen_common)
    TextView tvChosenCommon;
    @BindView(R.id.bt_phrase)
    Button btPhrase;
    @BindView(R.id.lv_phrase)
    ListView lvPhrase;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.ll_no_data)
    LinearLayout linNodata;
    @BindView(R.id.activity_refuse_pay)
    RelativeLayout activityRefusePay;
    /**
     * Preference store opened on the "user" file in initView; every later credential read goes
     * through it.
     */
    private SharedPrefUtil sharedPreferences;
    /**
     * User code from preferences, sent as "code" in all three request bodies.
     */
    private String code;
    private String Service;
    private String Gateway;
    /**
     * Conn is used three ways: as the platform field of each body, as the conn query parameter of
     * each URL, and indirectly to pick the server path.
     */
    private String Conn;
    /**
     * Value of the "save_cknum" preference, sent as ck in the list and insert requests but not in
     * the phrase request.
     */
    private String Ck;
    private RefusePayAdapter refusePayAdapter;
    private String idhouse;
    private String iduser;
    /**
     * Read from the "exitcode" preference and sent as UserCode in every request body.
     */
    private String exitcode;

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";

    /**
     * These URL parts are looked up by key when the activity object is constructed. Each URL is
     * formed as Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");;
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");;
    private final String AppGetRefuse = DBManagerSingletonUtil.getDBManager().qurey("AppGetRefuse");;
    private final String AppGetRefuseMesg = DBManagerSingletonUtil.getDBManager().qurey("AppGetRefuseMesg");;
    private final String AppInsRefuse = DBManagerSingletonUtil.getDBManager().qurey("AppInsRefuse");;
    /**
     * Reason texts shown in the wheel. Position i holds the mesge of commitBeanData.get(i), so a
     * wheel position can index both lists.
     */
    private List<String> refuseReasonList = new ArrayList<>();
    /**
     * Records shown in lvPhrase. getRefuseHttp clears the list before each request, so reloads
     * replace the entries rather than append to them.
     */
    private List<AppGetRefuseBean.DataBean> data = new ArrayList<>();
    /**
     * ID of the chosen reason. An empty value means nothing is selected, and SendMessageHttp will
     * not post in that state.
     */
    private String refuseid;
    /**
     * Raw phrase entries from the last successful phrase response. They are read by the wheel's
     * confirm button to get the refuseid at the chosen position.
     */
    private List<AppGetRefuseMesgBean.DataBean>  commitBeanData;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("拒缴");
        // Missing preference values default to empty strings, so the request fields are blank
        // rather than null.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = sharedPreferences.getString("save_cknum", "");
        // Both IDs come from the launching intent and are sent unchanged in the list and insert
        // requests.
        iduser = getIntent().getStringExtra("iduser");
        idhouse = getIntent().getStringExtra("idhouse");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
    }

    @Override
    public void initData() {
        getRefuseHttp();//取数据

        // The adapter is created after the request starts. It is only used inside the success
        // runnable posted through runOnUiThread.
        refusePayAdapter = new RefusePayAdapter(this);
    }

    /**
     * Resets the list, the selection and the label before requesting, so a reload after a send
     * starts with no reason chosen.
     */
    private void getRefuseHttp() {
        data.clear();
        refuseid = "";
        tvChosenCommon.setText("请选择常用语");
        AppPostRefuse postRefuse = new AppPostRefuse();
        postRefuse.setPlatform(Conn);
        postRefuse.setCode(code);
        postRefuse.setUserCode(exitcode);
        postRefuse.setCk(Ck);
        postRefuse.setIduser(iduser);
        postRefuse.setIdhouse(idhouse);
        String toJson = new Gson().toJson(postRefuse);
        OkHttpUtils.build().postOkHttp(Http+Service+Slash+Gateway+Slash+AppGetRefuse+"?conn="+Conn,toJson).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(RefusePayActivity.this, getString(R.string.connection_timedout));
                        // Phrases are still requested after a network error, so the picker can be
                        // filled even when the list fails.
                        getRefuseMsgHttp();
                    }
                });
            }

            @Override
            public void onResponse(String s) {
                Log.e("TTT", "数据------" + s);
                // An empty or unparsable body skips the view updates and only moves on to loading
                // phrases. The list stays cleared, but the visibility of lvPhrase and the no-data
                // view does not change.
                if (TextUtils.isEmpty(s)) {
                    getRefuseMsgHttp();
                    return;
                }
                final AppGetRefuseBean commitBean = GsonUtil.GsonToBean(s, AppGetRefuseBean.class);
                if (commitBean == null) {
                    getRefuseMsgHttp();
                    return;
                }

                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                // A zero in either code counts as failure. The screen then shows the no-data view
                // instead of the list.
                if (code == 0 || wsCode == 0) {
                    RefusePayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            getRefuseMsgHttp();
                            linNodata.setVisibility(View.VISIBLE);
                            lvPhrase.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View changes and list mutation are posted through runOnUiThread so they
                        // run on the main thread.
                        data.addAll(commitBean.getData());
                        // An empty data array is treated like a failure for display purposes: the
                        // no-data view is shown.
                        if (data.size() == 0){
                            getRefuseMsgHttp();
                            linNodata.setVisibility(View.VISIBLE);
                            lvPhrase.setVisibility(View.GONE);
                        }else{
                            getRefuseMsgHttp();
                            // The adapter is given the same list object each time and reattached.
                            // The notifyDataSetChanged call refreshes rows after a reload.
                            refusePayAdapter.setData(data);
                            lvPhrase.setAdapter(refusePayAdapter);
                            refusePayAdapter.notifyDataSetChanged();
                            lvPhrase.setVisibility(View.VISIBLE);
                            linNodata.setVisibility(View.GONE);
                        }
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }
        });
    }

    private void getRefuseMsgHttp() {
        // Phrases are loaded at most once with results. getRefuseHttp calls this method on every
        // path, including after each send, so later calls return here. If the server returns zero
        // phrases, the list stays empty and the next call requests again.
        if (refuseReasonList.size()>0){
            Log.w(TAG,"已经有理由，不再重复");
            return;
        }
        PostAppGetRefuseMesgBean postAppGetRefuseMesgBean = new PostAppGetRefuseMesgBean();
        postAppGetRefuseMesgBean.setCode(code);
        postAppGetRefuseMesgBean.setPlatform(Conn);
        postAppGetRefuseMesgBean.setUserCode(exitcode);
        String toJson = new Gson().toJson(postAppGetRefuseMesgBean);
        OkHttpUtils.build().postOkHttp(Http+Service+Slash+Gateway+Slash+AppGetRefuseMesg+"?conn="+Conn,toJson).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(RefusePayActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(String s) {
                // Empty or unparsable phrase responses are ignored silently, leaving the picker
                // empty.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                final AppGetRefuseMesgBean commitBean = GsonUtil.GsonToBean(s, AppGetRefuseMesgBean.class);
                if (commitBean == null) {
                        return;
                }

                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                // On failure, the server message is shown. Concatenating it with "" turns a null
                // msg into the text "null" instead of throwing.
                if (code == 0 || wsCode == 0) {
                    RefusePayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(RefusePayActivity.this,""+commitBean.getMsg());
                        }
                    });
                    return;
                }
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the raw entries and appends their texts in order, which keeps
                        // refuseReasonList and commitBeanData aligned by index.
                        commitBeanData = commitBean.getData();
                        for (int i =0; i< commitBeanData.size();i++){
                            refuseReasonList.add(commitBeanData.get(i).getMesge());
                        }
                      SYSDiaLogUtils.dismissProgress();
                    }
                });
            }
        });


    }

    @OnClick({R.id.iv_back, R.id.bt_phrase, R.id.bt_send})
    public void onViewClicked(View view) {
        // Back closes the screen, the phrase button opens the reason wheel, and send posts the
        // chosen reason.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_phrase:
                showStatePopupWindow();
                break;
            case R.id.bt_send:
                SendMessageHttp();
                break;
        }
    }

    /**
     * Posts the chosen reason as a new refusal record. Without a selection, it only shows a toast
     * and sends nothing.
     */
    private void SendMessageHttp() {
        if (TextUtils.isEmpty(refuseid)){
            BToast.showText(this,"请选择拒缴理由");
            return;
        }
        // Creation time is formatted on the device's clock as year年month月day日 followed by 24-hour
        // hours, minutes and seconds, all zero-padded.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        AppInsRefuseBean appInsRefuseBean = new AppInsRefuseBean();
        appInsRefuseBean.setCode(code);
        appInsRefuseBean.setPlatform(Conn);
        appInsRefuseBean.setUserCode(exitcode);
        appInsRefuseBean.setCk(Ck);
        appInsRefuseBean.setIduser(iduser);
        appInsRefuseBean.setIdhouse(idhouse);
        // Remarks is always the fixed text "备注"; no user input is collected for it.
        appInsRefuseBean.setRemarks("备注");
        appInsRefuseBean.setRefuseid(refuseid);
        appInsRefuseBean.setCreatetime(formatter.format(date));
        String toJson = new Gson().toJson(appInsRefuseBean);
        Log.e("发送拒缴理由",toJson);
        OkHttpUtils.build().postOkHttp(Http+Service+Slash+Gateway+Slash+AppInsRefuse+"?conn="+Conn,toJson).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(RefusePayActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }
            @Override
            public void onResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Log.e("TTT", "发送拒缴理由----" + s);
                // The insert response is parsed with the phrase-response type, and only its code,
                // wsCode and msg are read.
                final AppGetRefuseMesgBean commitBean = GsonUtil.GsonToBean(s, AppGetRefuseMesgBean.class);
                if (commitBean == null) {
                    return;
                }

                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                // Same failure rule as the other requests: a zero in either code shows the server
                // message and stops.
                if (code == 0 || wsCode == 0) {
                    RefusePayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(RefusePayActivity.this,""+commitBean.getMsg());
                        }
                    });
                    return;
                }
                RefusePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the list is reloaded. This also clears refuseid and the
                        // chosen-phrase label. The phrase list is kept because getRefuseMsgHttp
                        // returns early once it is filled.
                        getRefuseHttp();
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }
        });

    }

    /**
     * Builds the bottom wheel dialog from refuseReasonList. Confirming copies the text and the
     * matching refuseid at the wheel's current position into the screen state.
     */
    private void showStatePopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.resufe_weehview, null);
        final WeehViewBottomDialog dialog = new WeehViewBottomDialog(this, contentView, new int[]{R.id.refuse_wheel, R.id.bt_sure, R.id.bt_cancel});
        final WheelView wva = (WheelView) contentView.findViewById(R.id.refuse_wheel);
        Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) contentView.findViewById(R.id.bt_sure);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        wva.setWheelAdapter(new ArrayWheelAdapter(this));
        wva.setSkin(WheelView.Skin.Holo);
        // The wheel shows whatever phrases are loaded when the dialog opens. If loading has not
        // finished, it is empty.
        wva.setWheelData(refuseReasonList);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phrases, confirming just closes the dialog, so refuseid stays unchanged.
                if (refuseReasonList.isEmpty()) {
                    dialog.dismiss();
                    return;
                }
                tvChosenCommon.setText(""+refuseReasonList.get(wva.getCurrentPosition()));
                // The same position indexes commitBeanData; this relies on both lists having been
                // filled together in getRefuseMsgHttp.
                refuseid = commitBeanData.get(wva.getCurrentPosition()).getRefuseid();
                dialog.dismiss();
            }
        });
        // bottmShow displays the dialog built above with the wheel and both buttons.
        dialog.bottmShow();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_refuse_pay;
    }
}
