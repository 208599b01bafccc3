/*
 * Runs a door-to-door charge for one house: it loads the house's households into a looping
 * horizontal pager, fetches the shown household's arrears, lets the user tick items to build a
 * total, then submits the charge as cash or with a scanned QR code. initView reads session values
 * from shared preferences and the intent and starts canCashHttp; initData takes the house id from
 * mRoom and calls getHouseHoldInfoHttp. OkHttp callbacks run off the main thread and return
 * results through mHandler messages or runOnUiThread. A successful household load wires the pager
 * and buttons and calls getChargeDetailsHttp, which rebuilds the grouped list in item, wires the
 * adapter callbacks and calls getUserRemainHttp. The fields item, mPosition and idUser are shared
 * by all of these: each time the pager settles on a page the total is reset and the details are
 * fetched again, and postHttpCharge sends whatever sub-items in item are ticked.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.MeterRecyAdapter;
import renterix.com.raworkapp_android.model.adapter.UserDelayAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppAdvanceItemsPostBean;
import renterix.com.raworkapp_android.model.bean.AppCharging;
import renterix.com.raworkapp_android.model.bean.AppQRChargeBean;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.MeterBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.model.bean.ResultOfProjectSetting;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.model.bean.UserAmoutRemainDataBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.RecyclerViewSpacesItemDecoration;

/**
 * 上门收费(租客),选择扫码收费或者现金收费界面(如果是扫一扫，跳转到扫一扫界面)
 */

public class VisitDoorChargeInfoActivity extends BaseActivity {
    /**
     * Log tag; the pay flow also appends a suffix to it for its own log lines.
     */
    private static final String TAG = VisitDoorChargeInfoActivity.class.getSimpleName();

    //该界面用到的各种字段参数
    private String code, Service, Gateway, Conn, devicecode;
    /**
     * Adapter for the charge details list, created only after a successful detail fetch, so it is
     * null until then; the delay switch and the balance response both check for null before using
     * it.
     */
    private UserDelayAdapter userDelayAdapter;
    /**
     * Grouped arrears for the household shown now, where each ItemBeanX holds sub-items that share
     * an objcode and idchild; it is replaced on each detail fetch, cleared when the pager moves,
     * and read by the share, total and charge code.
     */
    private List<MeterDelayInfoBean.DataBean.ItemBeanX> item;
    /**
     * Key names used with the "user" shared preferences file in initView.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * Endpoint pieces are looked up in the local database when the activity object is constructed;
     * each request URL is built as Http + Service + Slash + Gateway + Slash + endpoint + "?conn="
     * + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetProjectSetting = DBManagerSingletonUtil.getDBManager().qurey("GetProjectSetting");
    private final String AppArrearageInfo = DBManagerSingletonUtil.getDBManager().qurey("AppArrearageInfo");
    private final String AppCharging = DBManagerSingletonUtil.getDBManager().qurey("AppCharging");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String AppUserAmountRemain = DBManagerSingletonUtil.getDBManager().qurey("AppUserAmountRemain");
    // 默认的支付的总金额(这个是收费按钮旁边的textview默认的显示值)
    private final String ZeroTotalPayText = "￥0.00";
    /**
     * Prefix for the displayed totals; postHttpCharge drops the first character of the total label
     * to parse the amount, so "￥15.75" becomes 15.75, which only works while this prefix is a
     * single character.
     */
    private final String MoneySymbol = "￥";
    /**
     * idUser comes from the household at mPosition or from the assistant extra, idHouse from
     * mRoom, and the two Msg fields hold the server messages that the handler shows when a request
     * fails.
     */
    private String idUser, idHouse, name, accesstokens, Auth, getHouseHoldInfoMsg, getChargeDetailsMsg, exitcode,Ck;
    /**
     * Values of Message.what handled by mHandler.
     */
    private final int getHouseHoldInfoSuccess = 0, getHouseHoldInfoFail = 1, getChargeDetailsFail = 2;
    /**
     * Adapter for the household pager, rebuilt on each successful household load.
     */
    private MeterRecyAdapter meterRecyAdapter;
    /**
     * Room passed in as JSON under "roomStr"; it stays null when the extra is empty, and then
     * initData loads nothing. It is turned back into JSON for the deposit payment screen.
     */
    private UnitHouseBean.DataBean.RoomsBean mRoom;
    private Gson mGson = new Gson();

    /**
     * Request code used with startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_SCAN = 111;
    /**
     * Index into mHouseHoldInfoBeanDataBean of the household on screen; it starts from the
     * "postion" extra and is changed by the load handler and the scroll listener, and it supplies
     * the name, phone and address passed to other screens.
     */
    private int mPosition = 0;
    /**
     * Written on the OkHttp thread by canCashHttp and false until that response arrives, so a pay
     * attempt made before it returns goes straight to the scanner without offering cash.
     */
    private boolean canCash = false;
    /**
     * When isLinkChoose is true, ticking a sub-item also ticks all earlier ones in its group and
     * unticking clears all later ones; isDelayShow is passed on to the details adapter.
     */
    private boolean isLinkChoose = true, isDelayShow = true;

    // AI机器人重构新增逻辑
    private boolean isAI = false;

    /**
     * All view fields below are filled by ButterKnife.bind in initView and must not be touched
     * before that call.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recy_view_meter)
    RecyclerView recyViewMeter;
    @BindView(R.id.tv_show_notes)
    ImageView tvShowNotes;
    @BindView(R.id.ll_pay_notes)
    LinearLayout llPayNotes;
    @BindView(R.id.lv_charge_details)
    ListView lvChargeDetail;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;
    @BindView(R.id.tv_total_fine)
    TextView tvTotalFine;
    @BindView(R.id.bt_pay_now)
    Button btPayNow;
    @BindView(R.id.bt_history_charge)
    RadioButton btHistoryCharge;
    @BindView(R.id.bt_deposit_payment)
    RadioButton btDepositPayment;
    @BindView(R.id.bt_refuse_pay)
    RadioButton btRefusePay;
    @BindView(R.id.bt_share_order)
    RadioButton btShareOrder;
    @BindView(R.id.iv_cancel_notes)
    ImageView ivCancelNotes;
    @BindView(R.id.iv_confirm_notes)
    ImageView ivConfirmNotes;
    @BindView(R.id.relative_total_pay)
    RelativeLayout relativeTotalPay;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.bt_pay_history)
    Button btPayHistory;
    @BindView(R.id.bt_refuse_history)
    Button btRefuseHistory;
    @BindView(R.id.relative_pay_buttons)
    RelativeLayout relativePayButtons;
    @BindView(R.id.relative_pay_progress)
    RelativeLayout relativePayProgress;
    @BindView(R.id.ll_no_data_buttons)
    LinearLayout llNoDataButtons;
    @BindView(R.id.et_pay_notes)
    EditText etPayNotes;
    @BindView(R.id.delay_choose)
    Switch delayChoose;
    @BindView(R.id.link_choose)
    Switch linkChoose;
    @BindView(R.id.iv_switch_items_show)
    ImageView ivSwitchItemsShow;

    /**
     * Created on each successful household load so that the pager stops on exactly one household
     * per swipe.
     */
    private SnapHelper snapHelperr;
    /**
     * Created without a Looper argument while the activity is built, so it is tied to the main
     * thread's Looper; background OkHttp callbacks post here so that view changes run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on the three message codes; every branch first closes the progress dialog
            // opened by the request.
            switch (msg.what) {
                case getHouseHoldInfoSuccess:
                    SYSDiaLogUtils.dismissProgress();

                    // With more than one household, a copy of the last one is put in front and a
                    // copy of the first one is put at the end so the pager can wrap; for
                    // households A, B, C the list becomes C, A, B, C, A and mPosition 1 selects A.
                    if (mHouseHoldInfoBeanDataBean.size() > 1) {
                        // 首尾各补一项实现循环滑动
                        mHouseHoldInfoBeanDataBean.add(0, mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size() - 1));
                        // After the insert at index 0, index 1 holds what was the first real
                        // household, so this copy goes to the end.
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        //让当前 Item 为第一个真实项
                        mPosition = 1;
                    }

                    //设置适配器
                    meterRecyAdapter = new MeterRecyAdapter(VisitDoorChargeInfoActivity.this, mHouseHoldInfoBeanDataBean);
                    // In normal mode the user id is taken from the household on the starting page;
                    // in assistant mode idUser was already set from the intent and is used to find
                    // the page instead.
                    if (!isAI) {
                        idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();
                    } else {
                        // Scans the whole list and keeps the last index whose IDUser matches; with
                        // no match mPosition keeps its earlier value.
                        for (int i = 0; i < mHouseHoldInfoBeanDataBean.size(); i++) {
                            if (mHouseHoldInfoBeanDataBean.get(i).getIDUser().equals(idUser)) {
                                mPosition = i;
                            }
                        }
                    }
                    // A horizontal LinearLayoutManager (orientation 0) with no reverse layout,
                    // snapped by PagerSnapHelper, shows one household per page.
                    snapHelperr = new PagerSnapHelper();
                    recyViewMeter.setLayoutManager(new LinearLayoutManager(VisitDoorChargeInfoActivity.this, 0, false));
                    recyViewMeter.setAdapter(meterRecyAdapter);
                    // The jump to the starting page happens before the snap helper is attached.
                    recyViewMeter.scrollToPosition(mPosition);
                    snapHelperr.attachToRecyclerView(recyViewMeter);
                    // Handles wrapping and reloads the details each time a scroll settles.
                    recyViewMeter.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Direction of the latest scroll step, updated by onScrolled and read when
                        // the scroll goes idle.
                        boolean isForward = true;

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Work is done only once the scroll has stopped, not on every frame.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // With a single household there is no padding and nothing to wrap.
                                if (layoutManager.getItemCount() > 1) {
                                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    int itemCount = layoutManager.getItemCount();
                                    // 滑到首尾补充的项时跳回对应的真实项
                                    if (firstVisibleItemPosition == itemCount - 1 && isForward) {
                                        // Settling on the trailing copy while moving forward jumps
                                        // without animation to index 1, and settling on index 0
                                        // while moving back jumps to itemCount - 2; with five
                                        // entries, 4 goes to 1 and 0 goes to 3, both being the
                                        // same household as the copy.
                                        recyViewMeter.scrollToPosition(1);
                                    } else if (firstVisibleItemPosition == 0 && !isForward) {
                                        recyViewMeter.scrollToPosition(itemCount - 2);
                                    }
                                    // The household may have changed, so the total label, the
                                    // grouped items and the notes are reset before the details of
                                    // the new household are fetched.
                                    mPosition = layoutManager.findFirstVisibleItemPosition();
                                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();
                                    tvTotalPay.setText(ZeroTotalPayText);
                                    // item stays null until the first successful detail fetch.
                                    if (item != null) {
                                        item.clear();
                                    }
                                    llPayNotes.setVisibility(View.GONE);
                                    etPayNotes.setText("");
                                    getChargeDetailsHttp();
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // 根据横向滚动方向判断是向前还是向后滑动
                            isForward = (dx > 0);
                        }
                    });
                    // Calling from a row asks for the call permission first if it has not been
                    // granted.
                    meterRecyAdapter.setOnItemCallListener(new MeterRecyAdapter.ItemCallListener() {
                        @Override
                        public void onItemClick(String tel) {
                            if (PermissionUtil.checkCallPermission(VisitDoorChargeInfoActivity.this)) {
                                callPhone(tel);
                            } else {
                                PermissionUtil.initCallPermission(VisitDoorChargeInfoActivity.this);
                            }
                        }
                    });
                    // These button listeners are set again on each household load and read idUser,
                    // idHouse and mPosition at click time, so they follow the pager.
                    btRefusePay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, RefusePayActivity.class)
                                    .putExtra("iduser", idUser)
                                    .putExtra("idhouse", idHouse));
                        }
                    });
                    // Passes the ck value and the shown household's id, name and address to the
                    // history screen.
                    btHistoryCharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, HistoryChargeActivity.class)
                                    .putExtra("ck",Ck)
                                    .putExtra("iduser", idUser)
                                    .putExtra("idhouse", idHouse)
                                    .putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName())
                                    .putExtra("address", mHouseHoldInfoBeanDataBean.get(mPosition).getAddress()));
                        }
                    });
                    // Sends the room back as JSON with mode "YCZH"; this does not depend on the
                    // household on screen.
                    btDepositPayment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gson writes the string "null" when mRoom is null, though initData
                            // only starts the load when mRoom is set.
                            String roomStr = mGson.toJson(mRoom);
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, DepositPaymentActivity.class)
                                    .putExtra("mode_intent", "YCZH")
                                    .putExtra("roomStr", roomStr));
                        }
                    });
                    // Share builds a list of the ticked sub-items and sends it as JSON with the
                    // household's details.
                    btShareOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A label equal to "￥0.00" is taken to mean nothing is ticked, so
                            // ticked items that add up to zero are also turned away.
                            String tvPrice = tvTotalPay.getText().toString().trim();
                            if (tvPrice.equals(ZeroTotalPayText)) {
                                BToast.showText(VisitDoorChargeInfoActivity.this, "请选择收费项！");
                                return;
                            }
                            // Two lists are filled in step: bodys holds copies with each field
                            // turned into a string, and itemBeanXes holds the ticked sub-items
                            // themselves.
                            List<AppQRChargeBean.ItemBean> bodys = new ArrayList<>();
                            List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> itemBeanXes = new ArrayList<>();
                            // Walks every group and keeps the sub-items whose objcheck flag is
                            // set, the same rule postHttpCharge uses.
                            for (int i = 0; i < (item.size()); i++) {
                                for (int j = 0; j < item.get(i).getItem().size(); j++) {
                                    if (item.get(i).getItem().get(j).isObjcheck() == true) {
                                        AppQRChargeBean.ItemBean itemBean = new AppQRChargeBean.ItemBean();
                                        itemBean.setPayyear(String.valueOf(item.get(i).getItem().get(j).getPayyear()));
                                        itemBean.setPaymonth(String.valueOf(item.get(i).getItem().get(j).getPaymonth()));
                                        itemBean.setCuryear(String.valueOf(item.get(i).getItem().get(j).getCuryear()));
                                        itemBean.setCurmonth(String.valueOf(item.get(i).getItem().get(j).getCurmonth()));
                                        itemBean.setObjcode(String.valueOf(item.get(i).getItem().get(j).getObjcode()));
                                        itemBean.setIdchild(String.valueOf(item.get(i).getItem().get(j).getIdchild()));
                                        itemBean.setFdelay(String.valueOf(item.get(i).getItem().get(j).getFdelay()));
                                        bodys.add(itemBean);
                                        itemBeanXes.add(item.get(i).getItem().get(j));
                                    }
                                }
                            }
                            // Both lists go to ShareOrderActivity as JSON strings under
                            // "AppCharging" and "Itembeenx".
                            String gasMap = mGson.toJson(bodys);
                            String itemBeanX = mGson.toJson(itemBeanXes);
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, ShareOrderActivity.class)
                                    //用户姓名
                                    .putExtra("tvName", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName())
                                    //联系电话
                                    .putExtra("tvPhone", mHouseHoldInfoBeanDataBean.get(mPosition).getTelCode1())
                                    //详细地址
                                    .putExtra("tvAddress", mHouseHoldInfoBeanDataBean.get(mPosition).getAddress())
                                    //建筑面积
                                    .putExtra("tvArea", mHouseHoldInfoBeanDataBean.get(mPosition).getBuild())
                                    //总计金额
                                    .putExtra("zonngji", tvTotalPay.getText().toString())
                                    //idhouse
                                    .putExtra("idHouse", idHouse)
                                    //idUser
                                    .putExtra("idUser", idUser)
                                    //传入当前界面的Json
                                    .putExtra("AppCharging", gasMap)
                                    .putExtra("Itembeenx", itemBeanX));
                        }
                    });
                    // Fetches the details of the starting household; later fetches come from the
                    // scroll listener.
                    getChargeDetailsHttp();
                    break;
                // A failed household load hides the pager, the list and both pay areas and shows
                // the empty view; the fallback text is used when the server sent no message or the
                // body could not be read.
                case getHouseHoldInfoFail:
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    recyViewMeter.setVisibility(View.GONE);
                    lvChargeDetail.setVisibility(View.GONE);
                    relativePayButtons.setVisibility(View.GONE);
                    relativeTotalPay.setVisibility(View.GONE);
                    // getHouseHoldInfoMsg is only set once a body has been parsed, so empty or
                    // unparseable replies fall back to the fixed text.
                    if (TextUtils.isEmpty(getHouseHoldInfoMsg)) {
                        BToast.showText(VisitDoorChargeInfoActivity.this, "服务异常，请检查网络或返回房屋选择重试");
                    } else {
                        BToast.showText(VisitDoorChargeInfoActivity.this, getHouseHoldInfoMsg);
                    }
                    break;
                // A failed detail load shows the empty view and its history and refusal buttons,
                // but leaves the pager visible so the user can swipe to another household.
                case getChargeDetailsFail:
                    SYSDiaLogUtils.dismissProgress();
                    if (TextUtils.isEmpty(getChargeDetailsMsg)) {
                        BToast.showText(VisitDoorChargeInfoActivity.this, getString(R.string.connection_timedout));
                    } else {
                        BToast.showText(VisitDoorChargeInfoActivity.this, getChargeDetailsMsg);
                    }
                    // The empty view's own buttons replace the normal pay area while the details
                    // cannot be shown.
                    llNoData.setVisibility(View.VISIBLE);
                    llNoDataButtons.setVisibility(View.VISIBLE);
                    lvChargeDetail.setVisibility(View.GONE);
                    relativePayButtons.setVisibility(View.GONE);
                    relativeTotalPay.setVisibility(View.GONE);
                    // Read mPosition and idUser at click time, so they open the screens for
                    // whichever household is on screen.
                    btPayHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, HistoryChargeActivity.class)
                                    .putExtra("ck",Ck)
                                    .putExtra("idhouse", idHouse)
                                    .putExtra("iduser", idUser)
                                    .putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName()));
                        }
                    });
                    btRefuseHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, RefusePayActivity.class)
                                    .putExtra("idhouse", idHouse)
                                    .putExtra("iduser", idUser));
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Layout resource used for this screen.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_visit_door_charge_info;
    }

    @Override
    public void initView() {
        // Binding must come before any view field is used below.
        ButterKnife.bind(this);

        // Session values are stored in the "user" preferences file; some are read with getString
        // and others with getPrimitiveString, as the keys require.
        final SharedPrefUtil sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        Intent intent = getIntent();
        // The start index is read under the key "postion" and is overwritten once the household
        // list arrives.
        mPosition = intent.getIntExtra("postion", 0);

        tvTitle.setText("上门收费");
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        // ck comes from the launching intent, not from preferences, and is sent with every request
        // and passed to the history and result screens.
        Ck = getIntent().getStringExtra("ck");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        String roomStr = getIntent().getStringExtra("roomStr");
        // A TypeToken gives Gson the nested bean type; an empty or missing extra leaves mRoom
        // null.
        mRoom = PublicUtils.isEmpty(roomStr) ? null : mGson.fromJson(roomStr, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
        }.getType());

        //判断是否能进行现金支付
        canCashHttp();

        // Opening the notes panel also shows its cancel and confirm icons and hides the icon that
        // opened it.
        tvShowNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPayNotes.getVisibility() == View.GONE) {
                    llPayNotes.setVisibility(View.VISIBLE);
                    ivCancelNotes.setVisibility(View.VISIBLE);
                    ivConfirmNotes.setVisibility(View.VISIBLE);
                    tvShowNotes.setVisibility(View.GONE);
                }
            }
        });

        // Cancel closes the panel and clears the text, and an empty notes field is what lets the
        // pay now button proceed.
        ivCancelNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvShowNotes.setVisibility(View.VISIBLE);
                llPayNotes.setVisibility(View.GONE);
                ivCancelNotes.setVisibility(View.GONE);
                ivConfirmNotes.setVisibility(View.GONE);
                etPayNotes.setText("");
            }
        });

        // Only stores the choice; the sub-item callback reads it on each tick.
        linkChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLinkChoose = isChecked;
            }
        });

        // Passes the choice on to the adapter if it exists; an adapter built later gets
        // isDelayShow when the details load.
        delayChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDelayShow = isChecked;
                if (null != userDelayAdapter) {
                    userDelayAdapter.setDelayShow(isDelayShow);
                }
            }
        });

        // Shows or hides both switches together and swaps the eye icon through Glide to match.
        ivSwitchItemsShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkChoose.getVisibility() == View.VISIBLE) {
                    linkChoose.setVisibility(View.GONE);
                    delayChoose.setVisibility(View.GONE);
                    Glide.with(VisitDoorChargeInfoActivity.this).load(R.mipmap.orange_eye_close).into(ivSwitchItemsShow);
                } else {
                    linkChoose.setVisibility(View.VISIBLE);
                    delayChoose.setVisibility(View.VISIBLE);
                    Glide.with(VisitDoorChargeInfoActivity.this).load(R.mipmap.orange_eye_open).into(ivSwitchItemsShow);
                }
            }
        });


        // Confirm takes the pay flow with the notes kept, since pay now refuses to go on while the
        // notes field holds text.
        ivConfirmNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tvPrice = tvTotalPay.getText().toString().trim();
                if (tvPrice.equals(ZeroTotalPayText)) {
                    BToast.showText(VisitDoorChargeInfoActivity.this, "请选择收费项！");
                    return;
                }
                // The scanner needs the camera; without the permission a request is made, and a
                // granted result with request code 2 opens the popup with the current total.
                if (PermissionUtil.checkCameraPermission(VisitDoorChargeInfoActivity.this)) {
                    showPayWayPopu(tvPrice);
                } else {
                    PermissionUtil.initCameraPermission(VisitDoorChargeInfoActivity.this);
                }
            }
        });

        // Assistant mode is on only when the "lastResponsesBean" extra is present; it makes the
        // network callbacks broadcast their data and changes how the starting page is picked.
        String lastResponses = getIntent().getStringExtra("lastResponsesBean");
        String chatList = getIntent().getStringExtra("chat_list");
        isAI = !PublicUtils.isEmpty(lastResponses);
        if (isAI) {
            // The local idUser hides the field; the field is set only when the extra is non-empty
            // and is later used to find the starting page.
            String idUser = getIntent().getStringExtra("ai_id_user");
            if (!PublicUtils.isEmpty(idUser)) {
                this.idUser = idUser;
            }
            // Opens the assistant as a dialog; FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance
            // already in the task to the front instead of creating a new one.
            Intent intentAIDialog = new Intent(this, AIAssistantActivity.class);
            intentAIDialog.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentAIDialog.putExtra("mode", "dialog")
                    .putExtra("chat_list", chatList)
                    .putExtra("lastResponsesBean", lastResponses);
            startActivity(intentAIDialog);
        }
    }

    @Override
    public void initData() {
        // Nested scrolling is turned off for the pager and a zero-spacing decoration is added.
        recyViewMeter.setNestedScrollingEnabled(false);
        recyViewMeter.addItemDecoration(new RecyclerViewSpacesItemDecoration(0));
        // Without a room there is no house id, so nothing is loaded and only a toast is shown.
        if (null != mRoom) {
            idHouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else {
            BToast.showText(this, "缺少房屋数据");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == REQUEST_CODE_SCAN) {
            // Cancelled scans, or results with no data, are ignored and leave the screen as it
            // was.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The scanned text is read from the "codedContent" extra.
                    String result = data.getStringExtra("codedContent");
                    // Text containing Chinese characters is rejected; any other text is sent as
                    // the payment authorize code along with the current grouped items.
                    if (ChineseProcessingUtil.isHasChinese(result) == false) {
                        postHttpCharge(result, item);
                    } else {
                        BToast.showText(this, "二维码有误，请检查后重新扫描！");
                    }
                }
            }
        }
    }

    /**
     * Handles the two permission request codes used by this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens when the result array is empty or the first entry was denied.
        switch (requestCode) {
            // Request code 1: on grant, dials TelCode1 of the household at mPosition rather than
            // the number tapped in the row.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + mHouseHoldInfoBeanDataBean.get(mPosition).getTelCode1()));
                    startActivity(intent);
                }
                break;
            // Request code 2: on grant, opens the payment popup with the total shown now.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String tvPrice = tvTotalPay.getText().toString().trim();
                    showPayWayPopu(tvPrice);
                }
                break;
        }
    }

    /**
     * Back closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 打电话部分
     */
    private void callPhone(String tel) {
        //判断是否获得了权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M onward the call permission is checked at run time; below that it was
            // granted at install, so the call is placed directly.
            if (PermissionUtil.checkCallPermission(VisitDoorChargeInfoActivity.this)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            } else {
                PermissionUtil.initCallPermission(VisitDoorChargeInfoActivity.this);
                return;
            }
        } else {
            // ACTION_CALL places the call without showing the dialer first.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + tel));
            startActivity(intent);
        }
    }


    /**
     * 弹出选择支付类型对话框
     */
    private void showPayWayPopu(String tvPrice) {
        //如果当前项目不允许线上现金支付，那么则不显示popupWindow，直接跳转到扫一扫界面
        if (!canCash) {
            // When cash is not allowed the popup is skipped and the scanner opens at once with the
            // same settings as the scan option below.
            Log.e(TAG + "收费", tvPrice + "---");
            // Scanner settings: bottom bar with flashlight, beep and vibration, full-screen
            // scanning, no album picking, and barcode decoding turned on.
            ZxingConfig config = new ZxingConfig();
            config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
            config.setPlayBeep(true);//是否播放提示音
            config.setShake(true);//是否震动
            config.isShake();
            config.setFullScreenScan(true);//全屏扫码
            config.setShowAlbum(false);//不显示图片扫描
            config.setShowFlashLight(true);//显示闪光灯
            config.setDecodeBarCode(true);//是否扫描条形码
            // The corner, frame and scan-line colours all use the same colour resource.
            config.setReactColor(R.color.home_rd_yellow);
            config.setFrameLineColor(R.color.home_rd_yellow);
            config.setScanLineColor(R.color.home_rd_yellow);
            // Opens the library's CaptureActivity with auto zoom and the config.
            Intent intent = new Intent(VisitDoorChargeInfoActivity.this, CaptureActivity.class);
            intent.putExtra("autoEnlarged", true);
            intent.putExtra("zxingConfig", config);
            // The result comes back in onActivityResult under REQUEST_CODE_SCAN.
            startActivityForResult(intent, REQUEST_CODE_SCAN);
            return;
        }
        // The choice popup reuses a layout with two radio buttons and gives them the cash and scan
        // labels.
        View view = View.inflate(this, R.layout.activity_select_pay_way, null);
        // The radio button with the take id becomes the cash option.
        RadioButton cashPayments = (RadioButton) view.findViewById(R.id.activity_accept_select_img_type_take);
        cashPayments.setText(getResources().getString(R.string.cash_payments));
        // The radio button with the photos id becomes the scan option.
        RadioButton scanToPay = (RadioButton) view.findViewById(R.id.activity_accept_select_img_type_photos);
        scanToPay.setText(getResources().getString(R.string.scan_to_pay));

        //弹窗大小自适应内容
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches may close the popup.
        popu.setOutsideTouchable(true);

        //设置背景半透明
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is dimmed to 0.4 alpha while the popup is open.
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        // Focusable so the popup gets key input, including back.
        popu.setFocusable(true);
        // Closing the popup by any path sets the alpha back to 1 so the screen is not left dimmed.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                //关闭时恢复为不透明，否则退出后屏幕仍保持变暗
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // A non-null background lets outside touches and back close the popup on older platform
        // versions.
        popu.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred on the screen.
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        //现金支付的点击事件处理
        cashPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal "cash" tells postHttpCharge to send a cash payway with an empty
                // authorize value.
                String cashPay = "cash";
                // Submits with the grouped items as they stand; only ticked sub-items are sent.
                postHttpCharge(cashPay, item);
                popu.dismiss();
            }
        });
        // Scan closes the popup after opening the scanner; the charge is sent only once the scan
        // result comes back.
        scanToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG + "收费", tvPrice + "---");
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();
                config.setFullScreenScan(true);//全屏扫码
                config.setShowAlbum(false);//不显示图片扫描
                config.setShowFlashLight(true);//显示闪光灯
                config.setDecodeBarCode(true);//是否扫描条形码
                config.setReactColor(R.color.home_rd_yellow);
                config.setFrameLineColor(R.color.home_rd_yellow);
                config.setScanLineColor(R.color.home_rd_yellow);
                Intent intent = new Intent(VisitDoorChargeInfoActivity.this, CaptureActivity.class);
                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                popu.dismiss();
            }
        });
    }

    /**
     * 住户信息列表
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();

    /**
     * 获取房屋信息的接口
     */
    private void getHouseHoldInfoHttp() {

        // With no network a toast is shown and no progress dialog is opened.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // The dialog stays open until the handler or a failure callback closes it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        // The list is emptied first so a reload does not append to old data; it is filled on the
        // OkHttp thread before the success message is sent.
        mHouseHoldInfoBeanDataBean.clear();
        // Form-encoded body; Conn is sent as both Conn and platform.
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck",Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idhouse", idHouse)
                .add("Auth", Auth);
        // Built once and posted to the household info endpoint.
        FormBody formBody1 = formBody.build();

        // Endpoint URL plus the conn query parameter.
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn)
                .post(formBody1)
                .build();
        // enqueue runs the call on OkHttp's threads, so the callbacks below cannot touch views
        // directly.
        Call call = okHttpClient.newCall(request);
        // Failures show a toast on the UI thread; replies are checked and passed to mHandler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Every failure dismisses the progress dialog with a message: timeouts get their
                // own.
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(VisitDoorChargeInfoActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                } else {
                    //判断连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(VisitDoorChargeInfoActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            // Each step that cannot go on sends the fail message so the handler closes the dialog
            // and shows the empty view.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                }
                // string() reads and closes the body, so it can be read only this once.
                String houseHoldBody = response.body().string();
                //判断responseJson结果是否为空
                if (PublicUtils.isEmpty(houseHoldBody) == true) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }
                // A null parse result counts as a failure.
                HouseHoldInfoBean houseHoldInfoBean = GsonUtil.GsonToBean(houseHoldBody, HouseHoldInfoBean.class);
                if (houseHoldInfoBean == null) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }
                // Success needs both code and wsCode to be 1.
                int code = houseHoldInfoBean.getCode();
                int wsCode = houseHoldInfoBean.getWsCode();
                // Kept so the fail branch of the handler can show the server's text.
                getHouseHoldInfoMsg = houseHoldInfoBean.getMsg();
                // In assistant mode the household data is broadcast before the codes are checked,
                // so it is sent even when the reply is an error.
                if (isAI) {
                    Intent intent = new Intent("START_AI_DIALOG");
                    // setPackage limits delivery of the broadcast to this app's own receivers.
                    intent.setPackage(getPackageName());
                    String house = GsonUtil.GsonString(houseHoldInfoBean.getData());
                    intent.putExtra("holder_list_data", house);
                    sendBroadcast(intent);
                }
                // Both codes equal to 1 is the only success path.
                if (1 == code && 1 == wsCode) {
                    List<HouseHoldInfoBean.DataBean> result = houseHoldInfoBean.getData();
                    // A successful reply with no households is handled like a failure.
                    if (null == result || result.size() == 0) {
                        mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                        return;
                    }
                    // The list is filled here on the OkHttp thread; the handler reads it only
                    // after the message is sent.
                    mHouseHoldInfoBeanDataBean.addAll(houseHoldInfoBean.getData());
                    mHandler.sendEmptyMessage(getHouseHoldInfoSuccess);
                } else {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                }
            }
        });
    }

    /**
     * 获取收费明细的接口
     */
    private void getChargeDetailsHttp() {

        // Unlike the other calls, there is no network check here, so the failure callback is what
        // closes the dialog when offline.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // Request fields are set on a bean and sent as JSON.
        MeterBean meterBean = new MeterBean();
        meterBean.setPlatform(Conn);
        meterBean.setCk(Ck);
        meterBean.setIdhouse(idHouse);
        meterBean.setIduser(idUser);
        meterBean.setUserCode(code);
        meterBean.setCode(exitcode);
        meterBean.setName(name);
        meterBean.setDevicecode(devicecode);
        meterBean.setAccesstokens(accesstokens);
        meterBean.setAuth(Auth);
        // The JSON body is written to the log before it is sent.
        String gsonParams = mGson.toJson(meterBean);
        Log.e("获取收费明细", "上传=----" + gsonParams);
        // JSON media type with UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create is RequestBody's static factory reached through the subclass, so the
        // body is the raw JSON string, not a form encoding.
        RequestBody requestBody = FormBody.create(mediaType, gsonParams);

        /**
         * Content-type: application/json
         *
         */
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppArrearageInfo + "?conn=" + Conn)
                .post(requestBody)
                .build();

        // Results come back on OkHttp's threads.
        Call call = okHttpClient.newCall(request);
        // Any failure, parse problem or non-success code sends the detail fail message to the
        // handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and timeouts get the same handling.
                mHandler.sendEmptyMessage(getChargeDetailsFail);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response goes straight to the fail message.
                if (response == null) {
                    mHandler.sendEmptyMessage(getChargeDetailsFail);
                    return;
                }
                // The body can be read only once.
                String chargeBody = response.body().string();

                // An empty body means no usable data.
                if (TextUtils.isEmpty(chargeBody)) {
                    //数据返回错误的状态
                    mHandler.sendEmptyMessage(getChargeDetailsFail);
                    return;
                }
                // The reply must parse and contain a data item list, or the fail message is sent.
                MeterDelayInfoBean meterDelayInfoBean = GsonUtil.GsonToBean(chargeBody, MeterDelayInfoBean.class);
                //对收费明细的json数据进行整理
                if ((meterDelayInfoBean == null || meterDelayInfoBean.getData() == null || meterDelayInfoBean.getData().getItem() == null)) {
                    mHandler.sendEmptyMessage(getChargeDetailsFail);
                    return;
                }
                // Regroups each server entry's sub-items by objcode and idchild: the first
                // sub-item always starts a new group, and each later one joins the first group
                // built so far (from this or an earlier entry) that already holds a sub-item with
                // the same pair, or else starts a new group under the entry's name and code.
                List<MeterDelayInfoBean.DataBean.ItemBeanX> meterListData = new ArrayList<>();
                // Each server entry may add one or more groups to meterListData.
                for (MeterDelayInfoBean.DataBean.ItemBeanX itemBean : meterDelayInfoBean.getData().getItem()) {
                    // The new group starts unticked in both flags.
                    MeterDelayInfoBean.DataBean.ItemBeanX meterDelayData = new MeterDelayInfoBean.DataBean.ItemBeanX();
                    meterDelayData.setObjname(itemBean.getObjname());
                    meterDelayData.setObjcode(itemBean.getObjcode());
                    meterDelayData.setAdapterjcheck(false);
                    meterDelayData.setObjcheck(false);
                    // A fresh list is used so the group does not share the server's sub-item list.
                    List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> item = new ArrayList<>();
                    // The entry's first sub-item seeds the group.
                    item.add(itemBean.getItem().get(0));
                    meterDelayData.setItem(item);
                    // childOnly stays true only while none of this entry's later sub-items need a
                    // group of their own.
                    meterDelayData.setChildOnly(true);
                    meterListData.add(meterDelayData);
                    // Starts at 1 because index 0 already seeded a group.
                    for (int i = 1; i < itemBean.getItem().size(); i++) {
                        // Set when a matching group has been found.
                        boolean isMeterListContain = false;
                        // Searches all groups in order and stops at the first one holding a
                        // sub-item with the same objcode and idchild.
                        for (MeterDelayInfoBean.DataBean.ItemBeanX getData : meterListData) {
                            // Checks each sub-item of this group.
                            for (MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean getItemBean : getData.getItem()) {
                                //如果objcode和idchild都相同的话
                                if (itemBean.getItem().get(i).getObjcode().equals(getItemBean.getObjcode()) &&
                                        itemBean.getItem().get(i).getIdchild().equals(getItemBean.getIdchild())) {
                                    // Example: an entry with sub-items keyed (W,1), (W,1), (W,2)
                                    // yields groups [(W,1),(W,1)] and [(W,2)].
                                    getData.getItem().add(itemBean.getItem().get(i));
                                    isMeterListContain = true;
                                    break;
                                }
                            }
                            // Leaves the outer loop once a match has been placed.
                            if (isMeterListContain) {
                                break;
                            }
                        }
                        // No group matched, so a new group is created.
                        if (!isMeterListContain) {
                            // Uses the entry's name and code, like the first group.
                            MeterDelayInfoBean.DataBean.ItemBeanX newMeter = new MeterDelayInfoBean.DataBean.ItemBeanX();
                            newMeter.setObjname(itemBean.getObjname());
                            newMeter.setObjcode(itemBean.getObjcode());
                            newMeter.setAdapterjcheck(false);
                            newMeter.setObjcheck(false);
                            List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> itemBeanArrayList = new ArrayList<>();
                            itemBeanArrayList.add(itemBean.getItem().get(i));
                            newMeter.setItem(itemBeanArrayList);
                            // An entry that needed more than one group marks both its first group
                            // and the new one as not childOnly.
                            meterDelayData.setChildOnly(false);
                            newMeter.setChildOnly(false);
                            meterListData.add(newMeter);
                        }
                    }
                }
                // The shared field is replaced here on the OkHttp thread; the UI code below reads
                // it afterwards.
                item = meterListData;
                // Each group's fdelay becomes the sum of its sub-items' fdelay, rounded to two
                // decimals.
                for (int i = 0; i < item.size(); i++) {
                    // The sum starts at zero for each group.
                    Double fdelay = 0.00;
                    for (int m = 0; m < item.get(i).getItem().size(); m++) {
                        fdelay += item.get(i).getItem().get(m).getFdelay();
                    }
                    // The long from Math.round is cast to double before the division by 100; 0.1 +
                    // 0.2 gives 0.30000000000000004, rounds to 30 and becomes 0.3.
                    Double f = (double) Math.round(fdelay * 100) / 100;
                    item.get(i).setFdelay(f);
                }
                // In assistant mode the grouped list is broadcast before the codes are checked.
                if (isAI) {
                    Intent intent = new Intent("START_AI_DIALOG");
                    intent.setPackage(getPackageName());
                    String charge = GsonUtil.GsonString(item);
                    intent.putExtra("charge_list_data", charge);
                    sendBroadcast(intent);
                }

                // Success again needs code and wsCode to be 1.
                int code = meterDelayInfoBean.getCode();
                int wsCode = meterDelayInfoBean.getWsCode();
                getChargeDetailsMsg = meterDelayInfoBean.getMsg();
                // Only a successful reply sets up the list; any other code goes to the fail
                // message.
                if (code == 1 && wsCode == 1) {
                    // All list and button setup below runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty grouped list is handled as a failure, and the dialog is
                            // closed here as well.
                            if (item == null || item.size() == 0) {
                                mHandler.sendEmptyMessage(getChargeDetailsFail);
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            // Hides the empty view and shows the list, the total and the pay
                            // buttons.
                            llNoData.setVisibility(View.GONE);
                            llNoDataButtons.setVisibility(View.GONE);
                            lvChargeDetail.setVisibility(View.VISIBLE);
                            relativePayButtons.setVisibility(View.VISIBLE);
                            relativeTotalPay.setVisibility(View.VISIBLE);
                            //设置适配器
                            userDelayAdapter = new UserDelayAdapter(VisitDoorChargeInfoActivity.this);
                            // Every group starts unticked, with adapterjcheck set to true.
                            for (int m = 0; m < item.size(); m++) {
                                item.get(m).setObjcheck(false);
                                item.get(m).setAdapterjcheck(true);
                            }
                            // The adapter gets the same list object, so ticks made through the
                            // callbacks are seen by the total, share and charge code.
                            userDelayAdapter.setData(item);
                            // The delay switch's current state is applied to the new adapter.
                            userDelayAdapter.setDelayShow(isDelayShow);
                            lvChargeDetail.setAdapter(userDelayAdapter);
                            // While a finger is down the parent views are asked not to take the
                            // touch, so the list scrolls itself; the request is dropped on
                            // ACTION_UP.
                            lvChargeDetail.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent ev) {
                                    // Only ACTION_UP releases the parent.
                                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                                        lvChargeDetail.requestDisallowInterceptTouchEvent(false);
                                    } else {
                                        lvChargeDetail.requestDisallowInterceptTouchEvent(true);
                                    }
                                    return false;
                                }
                            });
                            // The balance is fetched after the adapter exists, because its reply
                            // installs a callback on that adapter.
                            getUserRemainHttp();
                            // Ticking a group sets the same state on the group and all its
                            // sub-items, then both totals are summed again from scratch.
                            userDelayAdapter.setCallback(new UserDelayAdapter.Callback() {
                                @Override
                                public void onItemCheck(boolean isCheck, int pos) {
                                    //判断用户是否选择了某一个item
                                    //根据itemBeanX对ItemBean进行勾选
                                    item.get(pos).setObjcheck(isCheck);
                                    // Each sub-item of the group gets the same state.
                                    for (int i = 0; i < item.get(pos).getItem().size(); i++) {
                                        item.get(pos).getItem().get(i).setObjcheck(isCheck);
                                    }
                                    // The sum of fdelay and the sum of fine are kept apart over
                                    // every ticked sub-item in all groups.
                                    Double totalMoneyDouble = 0.00, totalFineDouble = 0.00;
                                    // Walks every group.
                                    for (int m = 0; m < (item.size()); m++) {
                                        for (int n = 0; n < item.get(m).getItem().size(); n++) {
                                            if (item.get(m).getItem().get(n).isObjcheck() == true) {
                                                totalMoneyDouble += item.get(m).getItem().get(n).getFdelay();
                                                totalFineDouble += item.get(m).getItem().get(n).getFine();
                                            }
                                        }
                                    }
                                    // The total label is the prefix plus the formatted sum, so a
                                    // zero sum shows the zero text that pay now checks for.
                                    String totalMoney = MaterialsDoubleToStringUtil.doubleToString(totalMoneyDouble);
                                    tvTotalPay.setText(MoneySymbol + totalMoney);
                                    // The late fee line is shown only when the fee sum is above
                                    // 0.01; a sum of 0.005 stays hidden.
                                    if (totalFineDouble - 0 > 0.01) {
                                        tvTotalFine.setText("滞纳金:" + "￥" + MaterialsDoubleToStringUtil.doubleToString(totalFineDouble));
                                        tvTotalFine.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTotalFine.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // pos is the sub-item index and pos_ the group index.
                            userDelayAdapter.setSubCallback(new UserDelayAdapter.CallbackSub() {
                                @Override
                                public void onSubItemCheck(boolean isCheck, int pos, int pos_) {
                                    // Ticking with linking on ticks every sub-item from 0 to pos;
                                    // unticking clears every sub-item from pos to the end of the
                                    // group.
                                    if (isLinkChoose) {
                                        // Example: in a group of five, ticking index 2 ticks 0, 1
                                        // and 2.
                                        if (isCheck) {
                                            for (int i = 0; i < pos + 1; i++) {
                                                item.get(pos_).getItem().get(i).setObjcheck(isCheck);
                                            }
                                        } else {
                                            // Example: in a group of five, unticking index 2
                                            // clears 2, 3 and 4.
                                            for (int i = pos; i < item.get(pos_).getItem().size(); i++) {
                                                item.get(pos_).getItem().get(i).setObjcheck(isCheck);
                                            }
                                        }
                                    }
                                    // The tapped sub-item is always set, which is the only change
                                    // when linking is off.
                                    item.get(pos_).getItem().get(pos).setObjcheck(isCheck);
                                    // Totals are summed again the same way as in the group
                                    // callback.
                                    Double totalMoneyDouble = 0.00, totalFineDouble = 0.00;
                                    for (int m = 0; m < (item.size()); m++) {
                                        for (int n = 0; n < item.get(m).getItem().size(); n++) {
                                            if (item.get(m).getItem().get(n).isObjcheck() == true) {
                                                totalMoneyDouble += item.get(m).getItem().get(n).getFdelay();
                                                totalFineDouble += item.get(m).getItem().get(n).getFine();
                                            }
                                        }
                                    }
                                    String totalMoney = MaterialsDoubleToStringUtil.doubleToString(totalMoneyDouble);
                                    tvTotalPay.setText(MoneySymbol + totalMoney);
                                    if (totalFineDouble - 0 > 0.01) {
                                        tvTotalFine.setText("滞纳金:" + "￥" + MaterialsDoubleToStringUtil.doubleToString(totalFineDouble));
                                        tvTotalFine.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTotalFine.setVisibility(View.GONE);
                                    }
                                }
                            });
                            //点击“现在收费”按钮，会弹出支付方式选择对话框
                            btPayNow.setOnClickListener(new View.OnClickListener() {
                                // Pay now is set for each load and uses the total shown at click
                                // time.
                                @Override
                                public void onClick(View v) {
                                    //判断如果费用为0元的话，那么不能支付，并吐司提示
                                    String tvPrice = tvTotalPay.getText().toString().trim();
                                    // Same zero-total check as the other pay paths.
                                    if (tvPrice.equals(ZeroTotalPayText)) {
                                        BToast.showText(VisitDoorChargeInfoActivity.this, "请选择收费项！");
                                        return;
                                    }
                                    // Any text in the notes field stops pay now with a toast, so
                                    // charges with notes have to go through the confirm icon.
                                    if (PublicUtils.isEmpty(etPayNotes.getText().toString()) == false) {
                                        BToast.showText(VisitDoorChargeInfoActivity.this, "请确认备注信息！");
                                        return;
                                    }
                                    // The scanner needs the camera; a missing permission is
                                    // requested instead of opening the popup.
                                    if (PermissionUtil.checkCameraPermission(VisitDoorChargeInfoActivity.this)) {
                                        showPayWayPopu(tvPrice);
                                    } else {
                                        PermissionUtil.initCameraPermission(VisitDoorChargeInfoActivity.this);
                                    }
                                }
                            });
                            // The dialog closes once the list and its callbacks are ready.
                            SYSDiaLogUtils.dismissProgress();
                        }
                    });

                } else {
                    //收费明细获取失败
                    mHandler.sendEmptyMessage(getChargeDetailsFail);
                }
            }
        });
    }


    /**
     * 获取租客用户余额数据
     */
    private void getUserRemainHttp() {
        // With no network the balance is skipped with a toast, and rows keep their default balance
        // view.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // Shares the client with the other requests.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Request fields go into a bean sent as JSON.
        AppAdvanceItemsPostBean itemsPostBean = new AppAdvanceItemsPostBean();
        // House id and tenant id say whose balance is wanted.
        itemsPostBean.setIdhouse(idHouse);
        // 租客id
        itemsPostBean.setIdusers(idUser);
        // 项目id
        itemsPostBean.setPlatform(Conn);
        // Session values are added the same way as in the other calls.
        itemsPostBean.setCode(exitcode);
        itemsPostBean.setUserCode(code);
        itemsPostBean.setCk(Ck);
        itemsPostBean.setConn(Conn);
        itemsPostBean.setName(name);
        itemsPostBean.setDevicecode(devicecode);
        itemsPostBean.setAuth(Auth);
        itemsPostBean.setAccesstokens(accesstokens);
        // The JSON body is logged before sending.
        String bodyJson = mGson.toJson(itemsPostBean);
        Log.e(TAG, "getRemain" + bodyJson);
        // JSON media type with UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Raw JSON body, as in the detail request.
        RequestBody requestBody = FormBody.create(mediaType, bodyJson);
        // Posted to the balance endpoint with the conn parameter.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppUserAmountRemain + "?conn=" + Conn)
                .post(requestBody)
                .build();
        // Results come back on OkHttp's threads.
        Call call = client.newCall(request);
        // Failures show a toast; replies change only the adapter's balance callback.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The stack trace is printed and a toast is shown on the UI thread.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(VisitDoorChargeInfoActivity.this, "获取账户余额失败，请检查网络情况后在重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing or empty reply, or one that cannot be parsed, ends silently.
                if (null == response) {
                    return;
                }
                // The body can be read only once.
                String resultString = response.body().string();
                Log.e(TAG, resultString.toString());
                if (TextUtils.isEmpty(resultString)) {
                    return;
                }
                // Final so the UI-thread callbacks below can use it.
                final UserAmoutRemainDataBean userRemain = GsonUtil.GsonToBean(resultString, UserAmoutRemainDataBean.class);
                if (null == userRemain) {
                    return;
                }
                // On success the adapter gets a callback that puts each row's balance in place.
                if (userRemain.getCode() == 1 && userRemain.getWsCode() == 1) {
                    // Adapter changes run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter may be absent if the details were not set up.
                            if (null != userDelayAdapter) {
                                // The adapter calls this with a row's TextView and objcode; the
                                // first balance entry with the same objcode is shown, and with no
                                // match the view is left as it was.
                                userDelayAdapter.setCallbackBalance(new UserDelayAdapter.CallbackBalance() {
                                    @Override
                                    public void setRemain(TextView tv, String objCode) {
                                        Log.d(TAG, userRemain.getData() + "\n:" + objCode);
                                        // Stops at the first matching objcode.
                                        for (UserAmoutRemainDataBean.UserAmountRemainItem remainItem : userRemain.getData()) {
                                            if (objCode.equals(remainItem.getObjcode())) {
                                                tv.setText("预存余额 " + "￥" + remainItem.getAccount());
                                                tv.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                        }
                                    }
                                });
                                // Rebinds all rows so each one calls the new callback.
                                userDelayAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    // On an error code the server message is shown and every row's balance view is
                    // hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(VisitDoorChargeInfoActivity.this, userRemain.getMsg() + "");
                            if (null != userDelayAdapter) {
                                userDelayAdapter.setCallbackBalance(new UserDelayAdapter.CallbackBalance() {
                                    @Override
                                    public void setRemain(TextView tv, String objCode) {
                                        // Hides the balance on each row.
                                        tv.setVisibility(View.GONE);
                                    }
                                });
                                userDelayAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Used when the charge reply is empty or cannot be parsed: hides the pay overlay and dialog
     * and shows a generic error.
     */
    private void hidePayProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                relativePayProgress.setVisibility(View.GONE);
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(VisitDoorChargeInfoActivity.this, "服务异常，请稍后重试");
            }
        });
    }

    /**
     * 请求http服务器提交收费信息
     */
    private void postHttpCharge(String auth, List<MeterDelayInfoBean.DataBean.ItemBeanX> itemBeanXes) {
        // With no network the charge is not sent and the overlay is never shown.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // The overlay and the dialog stay up until a reply or a failure closes them.
        relativePayProgress.setVisibility(View.VISIBLE);

        // Same progress dialog style as the other calls.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // In these type positions AppCharging names the bean class; in the URL expression below
        // the same simple name resolves to the String field holding the endpoint, because Java
        // reads an ambiguous simple name in an expression as a variable.
        AppCharging appCharging = new AppCharging();
        appCharging.setIdhouse(idHouse);
        appCharging.setIdusers(idUser);
        appCharging.setPlatform(Conn);
        appCharging.setCode(exitcode);
        appCharging.setUserCode(code);
        appCharging.setCk(Ck);
        // The amount is parsed from the label, not from the items: "￥15.75" becomes "15.75" and
        // then 15.75.
        appCharging.setPaytotal(Double.valueOf(tvTotalPay.getText().toString().trim().substring(1)));
        // Cash sets payway to "cash" with an empty authorize; a scanned code goes in authorize and
        // payway is not set.
        if ("cash".equals(auth)) {
            appCharging.setAuthorize("");
            appCharging.setPayway(auth);
        } else {
            appCharging.setAuthorize(auth);
        }

        // Notes are trimmed and sent only when non-empty.
        String payNotes = etPayNotes.getText().toString().trim();
        // An empty notes field leaves the notes value unset.
        if (!PublicUtils.isEmpty(payNotes)) {
            appCharging.setNotes(payNotes);
        }
        // Copies each ticked sub-item, with its fields as strings, into the request's item list.
        List<AppCharging.ItemBean> curItems = new ArrayList<>();
        for (int i = 0; i < (itemBeanXes.size()); i++) {
            for (int j = 0; j < itemBeanXes.get(i).getItem().size(); j++) {
                // Same objcheck rule as the share path, so the charge and the share send the same
                // sub-items.
                if (itemBeanXes.get(i).getItem().get(j).isObjcheck() == true) {
                    AppCharging.ItemBean itemBean = new AppCharging.ItemBean();
                    itemBean.setPayyear(String.valueOf(itemBeanXes.get(i).getItem().get(j).getPayyear()));
                    itemBean.setPaymonth(String.valueOf(itemBeanXes.get(i).getItem().get(j).getPaymonth()));
                    itemBean.setCuryear(String.valueOf(itemBeanXes.get(i).getItem().get(j).getCuryear()));
                    itemBean.setCurmonth(String.valueOf(itemBeanXes.get(i).getItem().get(j).getCurmonth()));
                    itemBean.setObjcode(String.valueOf(itemBeanXes.get(i).getItem().get(j).getObjcode()));
                    itemBean.setIdchild(String.valueOf(itemBeanXes.get(i).getItem().get(j).getIdchild()));
                    itemBean.setFdelay(String.valueOf(itemBeanXes.get(i).getItem().get(j).getFdelay()));
                    curItems.add(itemBean);
                }
            }
        }
        // The copied sub-items become the request's item list.
        appCharging.setItem(curItems);
        // The payer name is taken from the household on screen.
        appCharging.setPayman(mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName());
        appCharging.setAccesstokens(accesstokens);
        appCharging.setDevicecode(devicecode);
        appCharging.setName(name);
        appCharging.setAuth(Auth);
        // The whole request is sent as JSON.
        String gsonParams = mGson.toJson(appCharging);

        // JSON media type with UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Raw JSON body, as in the other JSON calls.
        RequestBody requestBody = FormBody.create(mediaType, gsonParams);

        /**
         * Content-type: application/json
         *
         */
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppCharging + "?conn=" + Conn)
                .post(requestBody)
                .build();

        // Results come back on OkHttp's threads.
        Call call = okHttpClient.newCall(request);
        // Failures and errors lead to the history or error screen; success leads to the receipt
        // screen.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes the overlay and dialog, shows the timeout text, opens
                // the history screen for this household and closes this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(VisitDoorChargeInfoActivity.this, getString(R.string.connection_timedout));
                        relativePayProgress.setVisibility(View.GONE);
                        // The history screen gets ck, ids and the payer name, but not the address.
                        startActivity(new Intent(VisitDoorChargeInfoActivity.this, HistoryChargeActivity.class)
                                .putExtra("ck",Ck)
                                .putExtra("iduser", idUser)
                                .putExtra("idhouse", idHouse)
                                .putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName()));
                        // Closing this screen stops a second submit from the same list.
                        finish();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response only closes the dialog.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // The body is read once and logged.
                String chargeBody = response.body().string();
                Log.e("收费结果", chargeBody.toString());
                if (TextUtils.isEmpty(chargeBody)) {
                    //数据返回错误的状态
                    hidePayProgress();
                    return;
                }
                // Final so the UI-thread code below can read it.
                final ChargingBean getSpecsBean = GsonUtil.GsonToBean(chargeBody, ChargingBean.class);
                if (getSpecsBean == null) {
                    hidePayProgress();
                    return;
                }
                // Success needs both codes to be 1.
                int code = getSpecsBean.getCode();
                int wsCode = getSpecsBean.getWsCode();
                // Success closes the overlay and opens PayFinishActivity with the receipt id from
                // the reply.
                if (code == 1 && wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            relativePayProgress.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();
                            // getData is not null-checked here, so a success reply needs a data
                            // object.
                            String idreceipt = getSpecsBean.getData().getIdreceipt();
                            //收费成功，正常跳转到收费结果
                            startActivity(new Intent(VisitDoorChargeInfoActivity.this, PayFinishActivity.class)
                                    .putExtra("ck",Ck)
                                    .putExtra("ticket", idreceipt));
                            finish();
                        }
                    });
                } else {
                    // wsCode -1010 opens the history screen with the household's address and
                    // closes this one, with no toast and with the overlay left as it is.
                    if (wsCode == -1010) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                startActivity(new Intent(VisitDoorChargeInfoActivity.this, HistoryChargeActivity.class)
                                        .putExtra("ck",Ck)
                                        .putExtra("iduser", idUser)
                                        .putExtra("idhouse", idHouse)
                                        .putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName())
                                        .putExtra("address", mHouseHoldInfoBeanDataBean.get(mPosition).getAddress()));
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relativePayProgress.setVisibility(View.GONE);
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(VisitDoorChargeInfoActivity.this, getSpecsBean.getMsg() + "");
                                // Any other error shows the server message, opens the payment
                                // error screen and closes this one.
                                startActivity(new Intent(VisitDoorChargeInfoActivity.this, PayErroActivity.class));
                                finish();
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Asks the project settings endpoint whether cash is allowed and stores the answer in canCash;
     * any failure, empty reply, bad parse or error code leaves it false.
     */
    private void canCashHttp() {
        // Shares the client with the other requests.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();

        // Only platform and ck are sent, form-encoded.
        FormBody.Builder formBody = new FormBody.Builder();
        // Conn is sent as the platform value.
        formBody.add("platform", Conn)
                .add("ck",Ck);
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetProjectSetting + "?conn=" + Conn)
                .post(body)
                .build();
        // The reply is handled on an OkHttp thread, so canCash is written off the main thread.
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure logs the stack trace and keeps cash off.
                e.printStackTrace();
                canCash = false;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each early return sets canCash to false and sends no broadcast.
                if (null == response) {
                    canCash = false;
                    return;
                }
                // The body is read once and logged.
                String str = response.body().string();
                Log.e("可否收费", str);
                if (TextUtils.isEmpty(str)) {
                    canCash = false;
                    return;
                }
                // A null parse result keeps cash off.
                ResultOfProjectSetting projectSetting = GsonUtil.GsonToBean(str, ResultOfProjectSetting.class);
                if (projectSetting == null) {
                    canCash = false;
                    return;
                }
                int code = projectSetting.getCode();
                int wsCode = projectSetting.getWsCode();
                // Only a reply with both codes equal to 1 can turn cash on.
                if (code == 1 && wsCode == 1) {
                    // The onlineincash flag from the settings data decides the value.
                    canCash = projectSetting.getData().isOnlineincash();
                } else {
                    canCash = false;
                }
                // In assistant mode the result is broadcast once a reply has been parsed, whatever
                // the codes were.
                if (isAI) {
                    Intent intent = new Intent("START_AI_DIALOG");
                    intent.setPackage(getPackageName());
                    // The flag is sent as "yes" or "no" under "can_cash_data".
                    String data = canCash ? "yes" : "no";
                    intent.putExtra("can_cash_data", data);
                    sendBroadcast(intent);
                }
            }
        });
    }

}
