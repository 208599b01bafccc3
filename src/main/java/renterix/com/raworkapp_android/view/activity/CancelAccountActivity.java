/*
 * Lists the fee items a tenant currently pays so they can be stopped, and carries them into the
 * next step of that flow. In initData a draft saved as JSON in the "user" shared preferences
 * supplies a house id and user id. Those ids are posted with the stored session values to a fees
 * endpoint whose URL is built from pieces looked up in the database, and the returned items fill
 * the list. The next-step button copies the items into the draft, saves it back under the same key
 * and opens CancelPayOnActivity for a result, while back and cancel delete the draft. initData
 * relies on initView having created sharedPreferences first.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.FeesItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfUserBaseFeesItem;
import renterix.com.raworkapp_android.model.bean.UndoLeaseSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CancelAccountActivity extends BaseActivity {
    /**
     * Keys into the "user" shared-preferences file; the values they name are read once in
     * initView.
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
    //USER
    private String code;
    /**
     * Service, Gateway and Conn are pieces of the request URL; Conn is also sent as form values.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String exitcode;
    private String Auth;

    /**
     * These lookups run when the activity object is constructed, before any lifecycle method.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetUserBaseFeesByUser = DBManagerSingletonUtil.getDBManager().qurey("GetUserBaseFeesByUser");

    /**
     * REQUEST_SUCCESS is the result code expected back from the next screen and passed on to this
     * activity's caller; RESULT_NEXT is the request code used to start that screen.
     */
    private final int REQUEST_SUCCESS = 1;
    private final int RESULT_NEXT = 2;

    /**
     * Value of the "ck" intent extra; it is sent in the fee request and forwarded to the next
     * screen.
     */
    private String Ck;


    /**
     * Replaced in initData by the saved draft, then written back with its items when the user
     * moves on.
     */
    private UndoLeaseSingleBean undoLeaseSingleBean = new UndoLeaseSingleBean();

    /**
     * Taken from the draft and sent as idhouse and idusers.
     */
    private String idhouse;
    private String iduser;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_obj_btn)
    LinearLayout llObjBtn;
    @BindView(R.id.bt_add_obj)
    Button btAddObj;
    @BindView(R.id.bt_del_obj)
    Button btDelObj;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.lv_objs)
    ListView lvObjs;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next_step)
    Button btNextStep;

    private SharedPrefUtil sharedPreferences;

    /**
     * Appended to on the UI thread by the fee response and read by the next-step button.
     */
    private List<ResultOfListOfUserBaseFeesItem.UserBaseFeesItem> feesItemList = new ArrayList<>();
    private FeesItemAdapter feesItemAdapter;


    private Gson mGson = new Gson();

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // initData reads the draft through this same object, so it must exist before initData
        // runs.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        // Some keys use getString and others getPrimitiveString, and each must keep its accessor;
        // a missing value becomes an empty string.
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");

        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        tvTitle.setText("中止收费项");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the draft means a later start of this screen finds nothing under that
                // key and shows the error toast instead of loading items.
                sharedPreferences.remove("undoleasesingle");
                finish();
            }
        });

        // The add and remove buttons are hidden; this screen only lists the items that already
        // exist.
        llObjBtn.setVisibility(View.GONE);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.remove("undoleasesingle");
                finish();
            }
        });

        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each fee item is copied field by field into a lease object; idremind, idexpress,
                // idformula and remindesc become "" whenever PublicUtils.isEmpty reports them
                // empty, and the other fields are copied as they are.
                List<LeaseSingleData.LeaseSingleObj> leaseSingleObjs = new ArrayList<>();
                for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem feesItem : feesItemList) {
                    LeaseSingleData.LeaseSingleObj singleObj = new LeaseSingleData.LeaseSingleObj();
                    singleObj.setBaseprice(feesItem.getBaseprice());
                    singleObj.setBaseunit(feesItem.getBaseunit());
                    singleObj.setTaxratio(feesItem.getTaxratio());
                    singleObj.setPeriod(feesItem.getPeriod());
                    singleObj.setBasefee(feesItem.getBasefee());
                    singleObj.setYearfee(feesItem.getYearfee());
                    singleObj.setIdchild(feesItem.getIdchild());
                    singleObj.setObjname(feesItem.getObjname());
                    singleObj.setObjcode(feesItem.getObjcode());
                    singleObj.setMnytype(feesItem.getMnytype());
                    singleObj.setStudate(feesItem.getStudate());
                    singleObj.setEdudate(feesItem.getEdudate());
                    singleObj.setIdremind(PublicUtils.isEmpty(feesItem.getIdremind()) ? "" : feesItem.getIdremind());
                    singleObj.setIdexpress(PublicUtils.isEmpty(feesItem.getIdexpress()) ? "" : feesItem.getIdexpress());
                    singleObj.setIdformula(PublicUtils.isEmpty(feesItem.getIdformula()) ? "" : feesItem.getIdformula());
                    singleObj.setRemindesc(PublicUtils.isEmpty(feesItem.getRemindesc()) ? "" : feesItem.getRemindesc());
                    leaseSingleObjs.add(singleObj);
                }
                // These items replace any earlier objitems, and the draft is committed before the
                // next screen starts, so the stored JSON already holds them at that point.
                undoLeaseSingleBean.setObjitems(leaseSingleObjs);
                sharedPreferences.putString("undoleasesingle", mGson.toJson(undoLeaseSingleBean));
                sharedPreferences.commit();
                Intent intent = new Intent(CancelAccountActivity.this, CancelPayOnActivity.class);
                // mapproname is passed through unchanged from this activity's own intent.
                intent.putExtra("mapproname", getIntent().getStringExtra("mapproname")).putExtra("ck", Ck);
                startActivityForResult(intent, RESULT_NEXT);
            }
        });
    }

    @Override
    public void initData() {
        // Ck must be set here, before getAccountListHttp adds it to the form.
        Ck = getIntent().getStringExtra("ck");
        String saveLeaseData = sharedPreferences.getString("undoleasesingle", null);
        Log.d(TAG, "saveLeaseData" + saveLeaseData);
        // With no saved draft, only a toast is shown: no request is sent and the list stays empty.
        if (PublicUtils.isEmpty(saveLeaseData)) {
            BToast.showText(CancelAccountActivity.this, "出错，请返回重新设置客户");
            return;
        }
        undoLeaseSingleBean = mGson.fromJson(saveLeaseData, UndoLeaseSingleBean.class);
        // These two ids decide which user's fee items the server returns.
        idhouse = undoLeaseSingleBean.getIdhouse();
        iduser = undoLeaseSingleBean.getIdusers();
        getAccountListHttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_SUCCESS reply to the next-step request closes this screen and passes the
        // same code up; any other result leaves it open.
        if (requestCode == RESULT_NEXT && resultCode == REQUEST_SUCCESS) {
            setResult(REQUEST_SUCCESS);
            finish();
        }
    }

    private void getAccountListHttp() {
        // With no connection nothing is sent and only the network error string is shown.
        if (!NetUtils.isNetworkConnected(CancelAccountActivity.this)) {
            BToast.showText(CancelAccountActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        final FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent as both conn and platform, and again in the query string.
        builder
                .add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("idhouse", idhouse)
                .add("idusers", iduser);
        FormBody build = builder.build();
        // Example: Http "a", Service "b", Slash "/", Gateway "c", endpoint "d" and Conn "e" give
        // "ab/c/d?conn=e"; Http and Service are joined with no separator.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetUserBaseFeesByUser + "?conn=" + Conn)
                .post(build)
                .build();
        Call call = okHttpClient.newCall(request);
        // The adapter is created once and reused if the request runs again.
        if (feesItemAdapter == null) {
            feesItemAdapter = new FeesItemAdapter(CancelAccountActivity.this);
        }
        // OkHttp calls back on a background thread, so every toast and list change is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and a failure message is shown.
                e.printStackTrace();
                CancelAccountActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(CancelAccountActivity.this, "获取收费项列表失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    CancelAccountActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(CancelAccountActivity.this, "获取收费项列表失败");
                        }
                    });
                } else {
                    // The body can be read only once, so it is kept in a string that is then
                    // logged and parsed.
                    final String body = response.body().string();
                    Log.d(TAG, "获取收费项列表" + body);
                    if (PublicUtils.isEmpty(body)) {
                        CancelAccountActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(CancelAccountActivity.this, "获取收费项列表失败");
                            }
                        });
                        return;
                    }
                    ResultOfListOfUserBaseFeesItem parsed;
                    // Malformed JSON is caught and treated like a null result, which gives the
                    // same failure toast.
                    try {
                        parsed = mGson.fromJson(body, ResultOfListOfUserBaseFeesItem.class);
                    } catch (JsonParseException e) {
                        parsed = null;
                    }
                    final ResultOfListOfUserBaseFeesItem resultList = parsed;
                    if (resultList == null) {
                        CancelAccountActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(CancelAccountActivity.this, "获取收费项列表失败");
                            }
                        });
                    } else {
                        // Success needs both code and wsCode to equal 1; any other value shows the
                        // failure toast with the server's msg appended.
                        if (resultList.getCode() == 1 && resultList.getWsCode() == 1) {
                            // Items are appended, not replaced.
                            // A successful reply with no items is still shown as a failure,
                            // together with the server message.
                            if (feesItemList.size() + resultList.getData().size() > 0) {
                                // Example: with an empty list and 3 items returned, the sum is 3,
                                // so the 3 items are shown; if 2 items were loaded before, even an
                                // empty reply gives 2 and shows the list again.
                                CancelAccountActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The shared list changes only on the UI thread, together
                                        // with the adapter refresh.
                                        feesItemList.addAll(resultList.getData());
                                        feesItemAdapter.setData(feesItemList);
                                        feesItemAdapter.notifyDataSetChanged();
                                        lvObjs.setAdapter(feesItemAdapter);
                                        // The row callback hides the checkbox it is given, so rows
                                        // on this screen show no selection box.
                                        feesItemAdapter.setSetItemCallBack(new FeesItemAdapter.SetItemCallBack() {
                                            @Override
                                            public void setCallBack(int position, CheckBox checkBox, TextView textView_title, TextView textView_content) {
                                                checkBox.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            } else {
                                CancelAccountActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(CancelAccountActivity.this, "获取收费项列表失败" + resultList.getMsg());
                                    }
                                });
                                return;
                            }
                        } else {
                            CancelAccountActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(CancelAccountActivity.this, "获取收费项列表失败" + resultList.getMsg());
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public int initLayout() {
        // This layout must contain every view id bound in CancelAccountActivity_ViewBinding.
        return R.layout.activity_set_account;
    }


}
