/*
 * Shows the billing items of one tenant that stop at a lease cancellation date and hands them on
 * to UndoLeaseActivity. initView binds the views, reads the stored credentials and wires the
 * buttons. initData then reads the cancellation bean from the "undoleasesingle" preference, works
 * out how much of the cancellation month is used and starts getPayOnListHttp, so initView must run
 * first because it assigns sharedPreferences. The HTTP callback prorates each item, groups items
 * by objcode and idchild into userPayOnItemList and shows them in the list. The next-step button
 * flattens those groups into the bean and starts UndoLeaseActivity, whose success result also
 * closes this screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UserPayOnListAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ResultOfUserPayOnItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.model.bean.UndoLeaseSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CancelPayOnActivity extends BaseActivity {

    /**
     * Tag for the Log.d call that prints the raw response body of the billing-item request.
     */
    private final String TAG = CancelPayOnActivity.class.getSimpleName();
    //------------------------------加载控件----------------------
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_obj_btn)
    LinearLayout llObjBtn;
    @BindView(R.id.lv_objs)
    ListView lvObjs;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;

    //---------------------------- SharedPreference相关参数----------------------
    private SharedPrefUtil sharedPreferences;
    /**
     * Name of the preference file that SharedPrefUtil opens; the keys below are read from that
     * file in initView.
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
    //SharedPrefUtil参数
    private String Service, Gateway, Conn, name, auth, accesstokens, devicecode, exitcode, Auth;
    /**
     * Read once when the activity object is built; getPayOnListHttp joins Http, Service, Slash,
     * Gateway, Slash and GetAllPayOnList to form the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http"),
            Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"),
            GetAllPayOnList = DBManagerSingletonUtil.getDBManager().qurey("GetAllPayOnList");
    //获取账单项目返回 1
    private final int REQUEST_SUCCESS = 1;
    //单个退租传入参数单例
    private UndoLeaseSingleBean undoLeaseSingleBean = new UndoLeaseSingleBean();
    //获取结算日期，获取当月剩余计费条目
    private Calendar unLeaseDate = Calendar.getInstance();
    /**
     * Must match the format of getUnleasedate for parsing, and is reused to write the prorated
     * item's end time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //获取计费项目列表
    private List<List<ResultOfUserPayOnItem.UserPayOnItem>> userPayOnItemList = new ArrayList<>();
    //获取账单，计费当月剩余比例
    private double payOnLeft;
    //gson解析
    private Gson mGson = new Gson();
    private String idhouse, iduser;
    private String code, Ck;
    /**
     * Request code for UndoLeaseActivity, checked in onActivityResult.
     */
    private final int RESULT_NEXT = 2;

    @Override
    public void initView() {
        // Binding must happen before any view field below is used, or those fields are still null.
        ButterKnife.bind(this);
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Missing keys give an empty string; code, accesstokens, auth and exitcode use getString
        // while the others use getPrimitiveString.
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        //Service,Gateway,Conn,Name,Accesstokens,Devicecode,Auth,Exitcode
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        //标题
        tvTitle.setText("中止计费项目");
        //若用户返回，清空sharepreference
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the stored cancellation bean keeps a later visit from reusing it; the
                // cancel button does the same.
                sharedPreferences.remove("undoleasesingle");
                finish();
            }
        });
        //不需要物业编辑账单清单，收租提示
        llObjBtn.setVisibility(View.GONE);
        //取消按钮
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若用户取消退租，清空sharepreference
                sharedPreferences.remove("undoleasesingle");
                finish();
            }
        });
        //下一步：汇总计费项目，进入退租页面
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flattens the groups group by group, copying only the fields UndoLeaseActivity
                // needs, including the already prorated payon and end time.
                List<TransferSingleData.TransferSingleFromPayon> transferSingleFromPayon = new ArrayList<>();
                for(List<ResultOfUserPayOnItem.UserPayOnItem> userPayOnItems : userPayOnItemList){
                    for(ResultOfUserPayOnItem.UserPayOnItem userPayOnItem : userPayOnItems){
                        TransferSingleData.TransferSingleFromPayon transferSingleFromPayon1 =
                                new TransferSingleData.TransferSingleFromPayon();
                        transferSingleFromPayon1.setCurmonth(userPayOnItem.getCurmonth());
                        transferSingleFromPayon1.setCuryear(userPayOnItem.getCuryear());
                        transferSingleFromPayon1.setPaymonth(userPayOnItem.getPaymonth());
                        transferSingleFromPayon1.setPayyear(userPayOnItem.getPayyear());
                        transferSingleFromPayon1.setIdchild(userPayOnItem.getIdchild());
                        transferSingleFromPayon1.setObjcode(userPayOnItem.getObjcode());
                        transferSingleFromPayon1.setEndtime(userPayOnItem.getEndtime());
                        transferSingleFromPayon1.setPayon(userPayOnItem.getPayon());
                        transferSingleFromPayon.add(transferSingleFromPayon1);
                    }
                }
                // Stored on the in-memory bean; if next step is pressed before the response
                // arrives, the list is empty.
                undoLeaseSingleBean.setKeyitems(transferSingleFromPayon);
                // Passes on the incoming "mapproname" extra and the ck value, and waits for a
                // result under RESULT_NEXT.
                startActivityForResult(new Intent(CancelPayOnActivity.this, UndoLeaseActivity.class)
                        .putExtra("mapproname", getIntent().getStringExtra("mapproname"))
                        .putExtra("ck",Ck),
                        RESULT_NEXT);
            }
        });
    }

    @Override
    public void initData() {
        // Ck must be set before getPayOnListHttp because it is posted as a form field and passed
        // to the next screen.
        Ck = getIntent().getStringExtra("ck");
        //获取传入的退租单例
        String json = sharedPreferences.getString("undoleasesingle", null);
        if (PublicUtils.isEmpty(json)) {
            BToast.showText(this, "出错，请返回重新设置客户");
            return;
        }
        // From here on undoLeaseSingleBean is the bean saved by the earlier screen, so idhouse,
        // idusers and the cancellation date come from it.
        undoLeaseSingleBean = mGson.fromJson(json, UndoLeaseSingleBean.class);
        idhouse = undoLeaseSingleBean.getIdhouse();
        iduser = undoLeaseSingleBean.getIdusers();
        //计算退租日在当月所占比例
        try {
            Date date = sdf.parse(undoLeaseSingleBean.getUnleasedate());
            unLeaseDate.setTime(date);
            // The cast to double avoids integer division; day 15 of a 30-day month gives 15 / 30 =
            // 0.5, and the last day of any month gives 1.0.
            payOnLeft = (double) unLeaseDate.get(Calendar.DAY_OF_MONTH) / unLeaseDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //根据房号，退租日期，获取改租户计费项目
        getPayOnListHttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1 for request 2 closes this screen and passes 1 back; any other result,
        // such as the back key, leaves it open.
        if (RESULT_NEXT == requestCode && REQUEST_SUCCESS == resultCode) {
            setResult(REQUEST_SUCCESS);
            finish();
        }
    }

    /**
     * 根据房号，结算日，获取客户计费项目
     */
    private void getPayOnListHttp() {
        // Without a network the request is skipped with a toast and is not retried.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Conn is sent both as "conn" and as "platform", and again in the URL query string.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("conn", Conn)
                .add("platform", Conn)
                .add("ck",Ck)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("idhouse", idhouse)
                .add("idusers", iduser)
                .add("stime", undoLeaseSingleBean.getUnleasedate());
        FormBody requestBodys = formBody
                .build();
        // enqueue runs the call off the main thread, so every toast and view change in the
        // callbacks goes through runOnUiThread.
        client.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetAllPayOnList + "?conn=" + Conn)
                .post(requestBodys).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(CancelPayOnActivity.this, "获取计费项目失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(CancelPayOnActivity.this, "获取计费项目失败");
                        }
                    });
                } else {
                    // The body can be read only once, so it is kept in str for logging, the empty
                    // check and parsing.
                    String str = response.body().string();
                    Log.d(TAG, "获取计费项目" + str);
                    if (PublicUtils.isEmpty(str)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(CancelPayOnActivity.this, "获取计费项目失败");
                            }
                        });
                    } else {
                        final ResultOfUserPayOnItem resultOfUserPayOnItem = mGson.fromJson(str, ResultOfUserPayOnItem.class);
                        if (resultOfUserPayOnItem != null) {
                            // Both the outer code and wsCode must equal 1; either one differing
                            // shows the server message and stops without touching the list.
                            if (REQUEST_SUCCESS != resultOfUserPayOnItem.getCode() || REQUEST_SUCCESS != resultOfUserPayOnItem.getWsCode() ) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(CancelPayOnActivity.this, "获取计费项目失败" + resultOfUserPayOnItem.getMsg());
                                    }
                                });
                                return;
                            }
                            // Items of a later year or a later month are zeroed, the cancellation
                            // month is scaled by payOnLeft and gets the cancellation date as end
                            // time, and earlier months stay unchanged. Curmonth is 1-based while
                            // Calendar.MONTH is 0-based, hence the minus one. Example: payon 300
                            // with payOnLeft 0.5 becomes 150.
                            for (ResultOfUserPayOnItem.UserPayOnItem userPayOnItem : resultOfUserPayOnItem.getData()) {
                                /****************************在这里修改数据**********************************/
                                if (userPayOnItem.getCuryear() > unLeaseDate.get(Calendar.YEAR))
                                    userPayOnItem.setPayon(0.0);
                                else if (userPayOnItem.getCuryear() == unLeaseDate.get(Calendar.YEAR)) {
                                    if (userPayOnItem.getCurmonth() - 1 == unLeaseDate.get(Calendar.MONTH)) {
                                        userPayOnItem.setPayon(userPayOnItem.getPayon() * payOnLeft);
                                        userPayOnItem.setEndtime(sdf.format(unLeaseDate.getTime()));
                                    } else if (userPayOnItem.getCurmonth() - 1 > unLeaseDate.get(Calendar.MONTH))
                                        userPayOnItem.setPayon(0.0);
                                }
                                /**********************计算UserPayOnItem fdelay*************************************/
                                userPayOnItem.setFdelay(userPayOnItem.getPayon() - userPayOnItem.getReduce() - userPayOnItem.getPayoff() + userPayOnItem.getAttach());
                                // Scans every group for an item with the same objcode and idchild
                                // and appends to the first match; a pair not seen yet starts a new
                                // group.
                                if (userPayOnItemList.size() != 0) {
                                    boolean isIn = false;
                                    for (List<ResultOfUserPayOnItem.UserPayOnItem> list : userPayOnItemList) {
                                        for (ResultOfUserPayOnItem.UserPayOnItem item : list) {
                                            //查找是否已包含ID
                                            if (item.getObjcode().equals(userPayOnItem.getObjcode()) &&
                                                    item.getIdchild().equals(userPayOnItem.getIdchild())) {
                                                list.add(userPayOnItem);
                                                isIn = true;
                                                break;
                                            }
                                        }
                                        // The inner break only leaves one group, so this second
                                        // break stops the search over the remaining groups.
                                        if (isIn) {
                                            break;
                                        }
                                    }
                                    if (!isIn) {
                                        List<ResultOfUserPayOnItem.UserPayOnItem> item = new ArrayList<>();
                                        item.add(userPayOnItem);
                                        userPayOnItemList.add(item);
                                    }
                                } else {
                                    List<ResultOfUserPayOnItem.UserPayOnItem> item = new ArrayList<>();
                                    item.add(userPayOnItem);
                                    userPayOnItemList.add(item);

                                }

                            }
                            // A reply with no items leaves no groups and is reported as a failure.
                            if (userPayOnItemList.size() <= 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(CancelPayOnActivity.this, "获取计费项目失败" + resultOfUserPayOnItem.getMsg());
                                    }
                                });
                                return;
                            }
                            // A new adapter in "cancel" mode is built on the UI thread and given
                            // the shared grouped list each time a response succeeds.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UserPayOnListAdapter userPayOnListAdapter = new UserPayOnListAdapter(CancelPayOnActivity.this,"cancel");
                                    userPayOnListAdapter.setData(userPayOnItemList);
                                    userPayOnListAdapter.notifyDataSetChanged();
                                    lvObjs.setAdapter(userPayOnListAdapter);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(CancelPayOnActivity.this, "获取计费项目失败");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public int initLayout() {
        // Layout whose ids must include every view bound above.
        return R.layout.activity_set_account;
    }
}
