/*
 * Lets the user pick a temporary fee item, enter an amount and scan a customer QR code, then hands
 * all three to FeesCustomersActivity. getTempFeesHttp, started from initData, posts the session
 * values that initView reads from preferences to an endpoint whose URL is built from
 * database-stored fragments. On success the returned items fill the grid and the amount area is
 * shown; otherwise a no-data layout replaces them. Tapping an item sets objPosition and objChosen,
 * which the scan button checks along with the list and the amount before opening the scanner;
 * onActivityResult then reads mList, objPosition and the amount field to build the next screen's
 * extras.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TempFeeItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfTempFeeItem;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyGridView;

/**
 * Supplies initLayout, initView and initData to BaseActivity. The view fields below stay null
 * until ButterKnife.bind runs in initView.
 */
public class TempFeesActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.gv_pay_type)
    MyGridView gvPayType;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.linearLayout18)
    LinearLayout linearLayout18;
    @BindView(R.id.et_paynum)
    EditText etPaynum;
    @BindView(R.id.layout_amount_charged)
    RelativeLayout layoutAmountCharged;
    @BindView(R.id.ll_fees)
    LinearLayout llFees;
    @BindView(R.id.bt_scan)
    Button btScan;
    /**
     * Preferences file opened under the "user" name; each session string below is read from it
     * once in initView.
     */
    private SharedPrefUtil sps;
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccesstokens;
    private String mIdRole;
    private String mMsg;
    private String mDeviceCode;
    /**
     * Preference keys initView uses to read the session values sent with the fee request.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";

    /**
     * URL fragments looked up from the local database by key when the activity instance is
     * constructed; getTempFeesHttp joins them with mService and mGateway.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash =DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetTempFees = DBManagerSingletonUtil.getDBManager().qurey("GetTempFees");;
    /**
     * Fee items from the last successful response. It is null until then, and the scan button
     * refuses to proceed while it is null or empty.
     */
    private List<ResultOfListOfTempFeeItem.TempFeeItem> mList;

    private TempFeeItemAdapter tempFeeItemAdapter;
    /**
     * Grid position of the tapped fee item; -1 means none. onActivityResult indexes mList with it.
     */
    private int objPosition = -1;
    /**
     * Set to true on the first grid tap and never set back to false in this class.
     */
    private boolean objChosen = false;
    /**
     * Request code that ties the scanner launch to the branch in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 111;

    @Override
    public void initView() {
        // Must run before any bound view is touched, because every bound field is null until then.
        ButterKnife.bind(this);
        tvTitle.setText("临时挂账");

        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        mCode = sps.getString(ProjectConstant_CODE, "");
        mService = sps.getPrimitiveString(ProjectConstant_SERVICE, "");
        mGateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        mConn = sps.getPrimitiveString(ProjectConstant_CONN, "");
        mName = sps.getPrimitiveString(ProjectConstant_NAME, "");
        mAccesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, "");
        mDeviceCode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        mAuth = sps.getString(ProjectConstant_AUTH, "");
        mIdRole = sps.getString(ProjectConstant_IDROLES, "");


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etPaynum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most two decimal places and adds a leading zero: "12.345" has 6 - 1 - 2
                // = 3 digits after the dot, which exceeds 2, so it is cut to "12.34"; ".5" becomes
                // "0.5".
                String temp = editable.toString();
                if (temp.contains(".")){
                    if (temp.length() - 1 - temp.indexOf(".") > 2) {
                        temp = temp.substring(0, temp.indexOf(".") + 3);
                        // Replacing the whole Editable writes the corrected text back into the
                        // field.
                        editable.replace(0, editable.length(), temp);
                    }else if (temp.charAt(0) ==('.')){
                        temp = "0"+temp;
                        editable.replace(0, editable.length(), temp);
                    }
                }
            }
        });

        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first failing one shows its message: camera
                // permission (requested, then the tap ends), a loaded fee list, a chosen item, a
                // non-empty amount, then an amount whose magnitude is at least 0.01.
                if (!PermissionUtil.checkCameraPermission(TempFeesActivity.this)) {
                    PermissionUtil.initCameraPermission(TempFeesActivity.this);
                    return;
                }else if (mList ==null||mList.size() ==0){
                    BToast.showText(TempFeesActivity.this,"请先获取收费项");
                }else if (!objChosen ||objPosition<0){
                    BToast.showText(TempFeesActivity.this,"请先选择收费项");
                }else if (PublicUtils.isEmpty(etPaynum.getText().toString())){
                    BToast.showText(TempFeesActivity.this,"请输入金额");
                }else if (Math.abs((Double.valueOf(etPaynum.getText().toString()) - 0 )) < 0.01) {
                    BToast.showText(TempFeesActivity.this,"请输入大于0的金额");
                }else {
                    // Scanner settings: beep and vibration on, flashlight button shown, album
                    // hidden, framed rather than full-screen scanning, and the frame, corners and
                    // scan line all in one colour.
                    Intent intent = new Intent(TempFeesActivity.this, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                    config.setPlayBeep(true);//是否播放提示音
                    config.setShake(true);//是否震动
                    config.isShake();//是否震动显示activity
                    config.setFullScreenScan(false);// 是否全屏扫描
                    config.setShowAlbum(false);//是否显示相册
                    config.setShowFlashLight(true);//是否显示闪光灯

                    // 这些颜色可以使用R.color.xx
                    config.setReactColor(R.color.home_rd_yellow);//设置扫描框4个角的颜色
                    config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                    config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色

                    intent.putExtra("autoEnlarged", true);//自动变大
                    intent.putExtra("zxingConfig", config);
                    // The result comes back to onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loads the fee items that the grid and the scan-button checks depend on.
        getTempFeesHttp();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_temp_fees;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled scans and results for other request codes.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanner returns the decoded text under "codedContent". Only text that
                // mentions an id is parsed as JSON into ScanBean.
                String content = data.getStringExtra("codedContent");
                Log.d("scanContent", content);
                if (content.contains("idequip") || content.contains("id")) {
                    ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                    if (scanBean == null) {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                        return;
                    }
                    Log.d("scanBean", scanBean.toString());
                    // Only codes whose cate is "Customer" go on. Any other code, unparsable text
                    // or text without an id shows the same correct_code hint.
                    if ("Customer".equals(scanBean.getCate())) {
                        // Uses idequip and falls back to id when idequip is empty.
                        String id = PublicUtils.isEmpty(scanBean.getIdequip()) ? scanBean.getId() : scanBean.getIdequip();
                        String ck = scanBean.getCk();
                        // Passes the scanned id and ck along with the selected item's objcode and
                        // objname and the amount text as typed, such as "12.5"; the scanner could
                        // only have opened after an item was chosen.
                        startActivity(new Intent(this, FeesCustomersActivity.class)
                                .putExtra("id", id)
                                .putExtra("ck", ck)
                                .putExtra("objcode",mList.get(objPosition).getObjcode())
                                .putExtra("objname",mList.get(objPosition).getObjname())
                                .putExtra("amount",etPaynum.getText().toString()));
                    } else {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                    }
                } else {
                    BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                }
            }
        }
    }

    private void getTempFeesHttp() {
        // Shows a progress dialog for the request; each callback branch below dismisses it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        // The form fields carry the session values, and mConn is sent as both platform and conn.
        FormBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("conn", mConn)
                .add("UserCode", mCode)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("idrole", mIdRole)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccesstokens)
                .build();
        // The URL is Http + service + Slash + gateway + Slash + endpoint name, joining the
        // database fragments with the preference values.
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetTempFees)
                .post(formBody)
                .build();

        // enqueue returns at once and runs the call on an OkHttp worker thread, so every view
        // update below is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure or timeout, shows the timeout popup and hides the grid,
                // amount area and scan button behind the no-data layout.
                TempFeesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(TempFeesActivity.this,getString(R.string.connection_timedout));
                        llNoData.setVisibility(View.VISIBLE);
                        gvPayType.setVisibility(View.GONE);
                        layoutAmountCharged.setVisibility(View.GONE);
                        btScan.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                // Reads the whole body as text; OkHttp allows string() only once per response.
                final String result = response.body().string();
                Log.d(TAG, "result:" + result);

                // An empty body gives the same hidden state as a network failure, but without a
                // popup.
                if (PublicUtils.isEmpty(result)) {
                    TempFeesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            llNoData.setVisibility(View.VISIBLE);
                            gvPayType.setVisibility(View.GONE);
                            layoutAmountCharged.setVisibility(View.GONE);
                            btScan.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // A null bean from unparsable JSON goes to the final else, which hides the
                    // same views as an empty body.
                    final ResultOfListOfTempFeeItem commitBean = GsonUtil.GsonToBean(result, ResultOfListOfTempFeeItem.class);
                    if (null != commitBean) {

                        int code = commitBean.getCode();
                        int wsCode = commitBean.getWsCode();

                        // Either status code being 0 counts as failure, so code 1 with wsCode 0
                        // still fails. The server message is shown, and the scan button keeps its
                        // current visibility.
                        if (code == 0 || wsCode == 0) {
                            TempFeesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    PublicUtils.getPopupDialog(TempFeesActivity.this, "获取失败" + commitBean.getMsg());
                                    llNoData.setVisibility(View.VISIBLE);
                                    gvPayType.setVisibility(View.GONE);
                                    layoutAmountCharged.setVisibility(View.GONE);
                                }
                            });
                        } else {

                            // Success also needs a non-empty data list; an empty or missing list
                            // is reported like a failure.
                            if (commitBean.getData()!=null&&commitBean.getData().size()!=0){
                                TempFeesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        // mList is assigned on the UI thread, the same thread the
                                        // scan button and onActivityResult read it from.
                                        mList = commitBean.getData();
                                        llNoData.setVisibility(View.GONE);
                                        gvPayType.setVisibility(View.VISIBLE);
                                        layoutAmountCharged.setVisibility(View.VISIBLE);
                                        // The adapter and the auto-fit column count are set up
                                        // only on the first load; later loads just swap in the new
                                        // data.
                                        if (tempFeeItemAdapter == null) {
                                            tempFeeItemAdapter = new TempFeeItemAdapter(TempFeesActivity.this);
                                            tempFeeItemAdapter.setData(mList);
                                            gvPayType.setAdapter(tempFeeItemAdapter);
                                            gvPayType.setNumColumns(GridView.AUTO_FIT);
                                        } else {
                                            tempFeeItemAdapter.setData(mList);
                                        }
                                        tempFeeItemAdapter.notifyDataSetChanged();

                                        // The item listener is set again on each successful load,
                                        // replacing the earlier one.
                                        gvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                objPosition = position;
                                                if (!objChosen){
                                                    objChosen = true;
                                                }
                                                // Restyles only the attached child views, where
                                                // child i shows position getFirstVisiblePosition() +
                                                // i. For example, with first visible 4 and a tap on
                                                // 6, child 2 gets the selected background and the
                                                // others get the plain one.
                                                for (int i = 0; i < adapterView.getChildCount(); i++) {
                                                    RelativeLayout item = (RelativeLayout) adapterView.getChildAt(i).findViewById(R.id.rl_temp_fee);
                                                    if (position == adapterView.getFirstVisiblePosition() + i) {
                                                        item.setBackground(getResources().getDrawable(R.drawable.bt_yellowselect));
                                                    } else {
                                                        item.setBackground(getResources().getDrawable(R.drawable.shape_reinmode));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }else {
                                TempFeesActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        PublicUtils.getPopupDialog(TempFeesActivity.this, "获取失败" + commitBean.getMsg());
                                        llNoData.setVisibility(View.VISIBLE);
                                        gvPayType.setVisibility(View.GONE);
                                        layoutAmountCharged.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } else {
                        // Null bean: no popup, and the grid, amount area and scan button are all
                        // hidden.
                        TempFeesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                llNoData.setVisibility(View.VISIBLE);
                                gvPayType.setVisibility(View.GONE);
                                layoutAmountCharged.setVisibility(View.GONE);
                                btScan.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }
}
