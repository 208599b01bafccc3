/*
 * Shows one pending work order of the service type sent as "DT" so the user can accept it ("RCV")
 * or grab it ("GRB"), or pass it to the reject screen. On start it sends two independent POST
 * requests: one for the list of urgency grades and one for the order detail. Their OkHttp
 * callbacks hand results to the main thread, either through mHandler or through runOnUiThread. The
 * commit button sends anything only after the user has chosen a service type (returned from
 * TypeXZActivity) and an urgency grade (picked in a popup). After a successful commit the activity
 * broadcasts a list refresh, sets a shared-preference flag and closes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.adapter.LvProgressAdapter;
import renterix.com.raworkapp_android.model.adapter.ServUrgencyItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.ResultOfAppServUrgencyItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class ReceiveDTOrderActivity extends BaseActivity {
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    private final String Mobile = "Mobile";
    /**
     * These endpoint and host pieces are looked up through DBManagerSingletonUtil once, when the
     * activity object is constructed. Request URLs are built from them as Http + Service + Slash +
     * Gateway + Slash + endpoint.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private final String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private final String GetServUrgencyList = DBManagerSingletonUtil.getDBManager().qurey("GetServUrgencyList");//获取紧急程度
    private final String ServiceDetail = DBManagerSingletonUtil.getDBManager().qurey("ServiceDetail");//获取报修详情
    /**
     * These codes are compared with the "api" intent extra, which picks the screen title, the
     * button text and whether Receive or Grabbing is called.
     */
    private final String RECEIVE = "RCV";//接单
    private final String GRAB = "GRB";//抢单
    /**
     * Used both as the request code for TypeXZActivity and as the result code it must return, so
     * onActivityResult accepts only a result whose codes both equal 3.
     */
    private final int TYPE = 3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.bt_reject)
    Button btReject;
    @BindView(R.id.bt_receive)
    Button btReceive;
    @BindView(R.id.send_xbanner)
    XBanner sendXbanner;
    @BindView(R.id.tv_mess)
    TextView tvMess;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_serve_type)
    TextView tvServeType;
    @BindView(R.id.rl_type_chose)
    RelativeLayout rlTypeChose;
    @BindView(R.id.rl_grade_chose)
    RelativeLayout rlGradeChose;
    @BindView(R.id.tv_grade_desc)
    TextView tvGradeDesc;

    @BindView(R.id.tv_state_name)
    TextView tvStateName;
    @BindView(R.id.lv_progress)
    MyListView lvProgress;
    @BindView(R.id.ll_order_progress)
    LinearLayout llOrderProgress;
    @BindView(R.id.ll_no_order)
    LinearLayout llNoOrder;
    private LvProgressAdapter mLvProgressAd;
    /**
     * Gives the "receivetime" form value: year, month and day with Chinese unit characters, then a
     * 24-hour time with seconds, in the device's default time zone.
     */
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    private RepairsInfo mRepairsInfo;
    private String mServtype;
    /**
     * Type id returned by TypeXZActivity. It stays null until a type is chosen, and the commit
     * click refuses to send while it is empty.
     */
    private String mProperty;
    private String mCode;
    private String mService;
    private String mGateway;
    private String mIdUser;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mNextnode;
    private String mLastNode;
    private String mAccesstokens;
    private String mDeviceCode;
    /**
     * File names of the order's current images. The banner and the photo viewer both turn them
     * into full URLs by prefixing FileDataUrl + TaskImage.
     */
    private List<String> mCurImgLst = new ArrayList<>();
    /**
     * Filled once on the main thread when the urgency request succeeds. The popup adapter reads
     * it, and the item index picked in the popup indexes it directly.
     */
    private List<ResultOfAppServUrgencyItem.AppServUrgencyItem> servUrgencyItemList = new ArrayList<>();
    private SharedPrefUtil mSps;
    private String mCk;
    /**
     * Taken from the "btncommit" extra and sent as the "nextnode" form value on receive and grab,
     * not the intent's own "nextnode" extra.
     */
    private String mBtnCommit;
    private String mOrderno;
    private String mApi;
    /**
     * Grade code of the urgency item picked in the popup. Like mProperty, it must be set before a
     * commit is sent.
     */
    private String mGrade;
    private String mVersion;
    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there. The detail callback posts what 0 only after mRepairsInfo has been parsed with
     * code 1 and wsCode 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Fills the detail text fields, then resets the service type and urgency
                    // labels to their default colour, since no choice has been made yet on a fresh
                    // detail.
                    tvContent.setText(mRepairsInfo.getData().getContent());
                    tvInfoTitle.setText(mRepairsInfo.getData().getTitle());
                    tvSource.setText(mRepairsInfo.getData().getClientos());
                    tvType.setText("服务类型:");
                    tvServeType.setText("请选择服务类型");
                    tvServeType.setTextColor(getResources().getColor(R.color.text_df));
                    tvGradeDesc.setTextColor(getResources().getColor(R.color.text_df));
                    //订单状态  ACCEPT-待接单 / GRAB-待抢单
                    switch (mRepairsInfo.getData().getNextnode()) {
                        // Only ACCEPT and GRAB change the status badge; any other next node leaves
                        // the badge as the layout defines it.
                        case "ACCEPT":
                            tvStateName.setText("待接单");
                            tvStateName.setBackgroundResource(R.drawable.bt_qustate_shape);
                            break;
                        case "GRAB":
                            tvStateName.setText("待抢单");
                            tvStateName.setBackgroundResource(R.drawable.bt_yello_shape);
                            break;
                    }

                    // A null image list leaves the banner untouched. An empty one hides the banner
                    // but still configures it.
                    if (mRepairsInfo.getData().getCurimg() != null) {
                        mCurImgLst = mRepairsInfo.getData().getCurimg();

                        if (mCurImgLst.size() > 0) {
                            sendXbanner.setVisibility(View.VISIBLE);
                        } else {
                            sendXbanner.setVisibility(View.GONE);
                        }
                        // Passing null as the second argument means the banner gets no caption
                        // list.
                        sendXbanner.setData(mCurImgLst, null);//第二个参数为提示文字的集合
                        sendXbanner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // Skips the Glide load once the activity is finishing, because a
                                // load started for a closing activity is not wanted. A late banner
                                // callback would otherwise reach a dead screen.
                                if (!isFinishing()) {
                                    Glide.with(ReceiveDTOrderActivity.this).load(FileDataUrl + TaskImage + mCurImgLst.get(position)).into((ImageView) view);
                                }
                            }
                        });
                        sendXbanner.setPageChangeDuration(1000);
                        // With no images, clipping is turned off. Because the banner was already
                        // hidden above, this only affects its layout settings.
                        if (mCurImgLst.size() == 0) {
                            sendXbanner.setClipChildren(false);
                        }
                        sendXbanner.setPageTransformer(Transformer.Default);
                    }

                    // A null or empty progress list hides the list and shows the empty-progress
                    // layout instead.
                    if (mRepairsInfo.getData().getPlist() != null && mRepairsInfo.getData().getPlist().size() > 0) {

                        mLvProgressAd = new LvProgressAdapter(ReceiveDTOrderActivity.this);
                        // Reverses the list held inside mRepairsInfo in place, before the adapter
                        // gets it. The adapter therefore shows the nodes in the opposite order to
                        // the server's.
                        Collections.reverse(mRepairsInfo.getData().getPlist());//将服务进程节点倒叙
                        mLvProgressAd.setData(mRepairsInfo.getData().getPlist());
                        lvProgress.setAdapter(mLvProgressAd);
                        mLvProgressAd.notifyDataSetChanged();
                    } else {
                        lvProgress.setVisibility(View.GONE);
                        llNoOrder.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_receive_dt_order;
    }

    @Override
    public void initView() {
        // ButterKnife must bind before anything else here, because every listener and setText
        // below uses the bound views.
        ButterKnife.bind(this);

        // Session values come from the "user" preferences. Nulls are passed on as they are to the
        // form builders, where a null value throws.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mIdUser = mSps.getString(ProjectConstant_IDROLES, null);
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // The order identity and workflow state come only from the launching intent. "Ck",
        // "orderno", "version" and "nextnode" go into the detail request, and all of them go into
        // the commit.
        mCk = getIntent().getStringExtra("Ck");
        mBtnCommit = getIntent().getStringExtra("btncommit");
        mOrderno = getIntent().getStringExtra("orderno");
        mServtype = getIntent().getStringExtra("servetype");
        mVersion = getIntent().getStringExtra("version");
        mNextnode = getIntent().getStringExtra("nextnode");
        mLastNode = getIntent().getStringExtra("lastnode");
        mApi = getIntent().getStringExtra("api");
        // For an api value other than RCV or GRB, the title and button keep their layout text, and
        // the commit click sends no request.
        if (RECEIVE.equals(mApi)) {
            tvTitle.setText("接单");
            btReceive.setText("接    单");
        } else if (GRAB.equals(mApi)) {
            tvTitle.setText("抢单");
            btReceive.setText("抢    单");
        }
        // Back goes through the overridden finish, so CallBackData is notified on this path too.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //轮播图片图片点击监听
        sendXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                ArrayList<String> listPhoto = new ArrayList<>();
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                // Rebuilds the full URL list on every tap from mCurImgLst. The tapped position
                // therefore matches an index in that list.
                for (int i = 0; i < mCurImgLst.size(); i++) {
                    listPhoto.add(FileDataUrl + TaskImage + mCurImgLst.get(i));
                }
                // The viewer opens at the tapped banner position, for example the third image when
                // position is 2.
                statPhotoViewActivity(position, listPhoto);

            }
        });

    }

    @Override
    public void initData() {
        // Both requests run in parallel and can finish in either order. Urgency only wires up the
        // grade row, and detail only fills the views.
        getServUrgencyListHttp();//获取紧急程度
        getServiceDetailHttp();//获取报修详情
        //拒单
        btReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reject screen gets mNextnode as "state" and mLastNode as "nextnode". The
                // servtype is fixed to "DT" and opt is "Reject".
                startActivity(new Intent(ReceiveDTOrderActivity.this, StopTaskActivity.class)
                        .putExtra("orderno", mOrderno)
                        .putExtra("listck", mCk)
                        .putExtra("servtype", "DT")
                        .putExtra("state", mNextnode)
                        .putExtra("version", mVersion)
                        .putExtra("nextnode", mLastNode)
                        .putExtra("opt", "Reject")
                );
                // Closes this screen at once, so returning from StopTaskActivity does not come
                // back here. It also fires the CallBackData call in finish.
                finish();
            }
        });

        //接单/抢单
        btReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of checks means a missing service type is reported first. The urgency
                // grade is only checked once a type exists.
                if (PublicUtils.isEmpty(mProperty)) {
                    BToast.showText(ReceiveDTOrderActivity.this, "请选择服务类型");

                } else if (PublicUtils.isEmpty(mGrade)) {
                    BToast.showText(ReceiveDTOrderActivity.this, "请选择紧急程度");
                } else {
                    //确定后回到列表页重新请求状态
                    SYSDiaLogUtils.showProgressDialog(ReceiveDTOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                    // The progress dialog shown above is dismissed in the chosen request's
                    // callbacks, or in grab's network-check and form-error paths.
                    if (RECEIVE.equals(mApi)) {
                        receiveOrderHttp();

                    } else if (GRAB.equals(mApi)) {
                        grabOrderHttp();
                    }
                }

            }
        });
        //选择服务类型
        rlTypeChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks TypeXZActivity for a type of the "DT" service for this ck. The result comes
                // back in onActivityResult under request code TYPE.
                startActivityForResult(new Intent(ReceiveDTOrderActivity.this, TypeXZActivity.class)
                        .putExtra("typestart", "gd")
                        .putExtra("servtype", "DT")//服务类型 动态类型  添加参数
                        .putExtra("ck", mCk), TYPE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal TYPE. A cancel, or any other result code, leaves mProperty
        // unchanged.
        if (TYPE == requestCode && TYPE == resultCode) {
            mProperty = data.getStringExtra("typeid");
            String typename = data.getStringExtra("typename");
            String onetypename = data.getStringExtra("onetypename");
            // The label shows the parent type name and the chosen type name joined by a hyphen.
            // For example, "A" and "B" give "A-B".
            tvServeType.setText(onetypename + "-" + typename);
            tvServeType.setTextColor(getResources().getColor(R.color.text_ff));
            Log.d(TAG, "property" + mProperty + "\ntypename" + typename + "\nonetypename" + onetypename);
            String isApproval = data.getStringExtra("isApproval");
            Log.d(TAG, "isApproval" + isApproval);
        }
    }

    /**
     * 调到查看大图页面启动方法
     *
     * @param currentPosition
     * @param listPhoto
     */
    private void statPhotoViewActivity(int currentPosition, ArrayList<String> listPhoto) {
        // PhotoViewActivity receives the URL list in a Bundle under "listPhoto" and the start
        // index under "currentPosition".
        Intent intent3 = new Intent(ReceiveDTOrderActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent3.putExtras(bundle);
        intent3.putExtra(ProjectConstant_CURRENTPOSITION, currentPosition);
        startActivity(intent3);
    }

    @Override
    public void finish() {
        // Runs on every close of this screen: back, reject and a successful commit.
        // CallBackData.showCallBack is called with an empty string before the activity actually
        // finishes.
        CallBackData.showCallBack("");
        super.finish();
    }

    /**
     * 点击紧急程度弹出popWindow
     */
    private void showUrgencyPick() {
        // A new popup and adapter are built on each tap on the grade row, so the list always
        // reflects servUrgencyItemList at that moment.
        View cksView = View.inflate(this, R.layout.popup_cks, null);

        final PopupWindow popup = new PopupWindow(cksView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // PublicUtils.attributes is called with 0.4 when the popup opens. The dismiss listener
        // calls it again with 1.0, so every way of closing the popup undoes it.
        PublicUtils.attributes(this, 0.4F);
        popup.setFocusable(false);

        /**
         * 设置窗口状态监听
         */
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ReceiveDTOrderActivity.this, 1.0F);
            }
        });
        //紧急程度列表
        ListView listView = (ListView) cksView.findViewById(R.id.orgsper_lv);
        // The adapter gets the shared list that was filled by the urgency request. This method is
        // reached only after that list has at least one item.
        ServUrgencyItemAdapter servUrgencyItemAdapter = new ServUrgencyItemAdapter(this);
        servUrgencyItemAdapter.setData(servUrgencyItemList);
        servUrgencyItemAdapter.notifyDataSetChanged();
        listView.setAdapter(servUrgencyItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows the picked urgency name, stores its grade code for the commit, then closes
                // the popup, which restores the window through the dismiss listener.
                tvGradeDesc.setText(servUrgencyItemList.get(i).getUrgency());
                tvGradeDesc.setTextColor(getResources().getColor(R.color.text_ff));
                mGrade = servUrgencyItemList.get(i).getGradecode();
                popup.dismiss();
            }
        });

        // Anchored just below the urgency label.
        popup.showAsDropDown(tvGradeDesc);
    }

    /**
     * 获取紧急程度
     */
    private void getServUrgencyListHttp() {
        //判断网络
        if (!NetUtils.isNetworkAvailable(ReceiveDTOrderActivity.this)) {
            // Without a network, no listener is set on the grade row, so tapping it does nothing
            // for the rest of this screen's life.
            BToast.showText(this, "请检查网络");
            return;
        }

        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The urgency request sends only session identity and the order's ck. mConn is used for
        // both "platform" and "conn".
        final FormBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("conn", mConn)
                .add("ck", mCk)
                .add("UserCode", mCode)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccesstokens)
                .build();

        // For example, with Service S and Gateway G the URL is Http + S + Slash + G + Slash +
        // GetServUrgencyList.
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetServUrgencyList)
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        // The callback runs on an OkHttp worker thread, so every view change below is posted
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败");
                        // On failure, the grade row gets a listener that repeats the failure
                        // toast, so a later tap explains why no picker opens.
                        rlGradeChose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败");
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                // The body is read in full as a string. An empty body is reported as a failure,
                // but the grade row listener is left unset.
                final String result = response.body().string();
                if (PublicUtils.isEmpty(result))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败");
                        }
                    });
                    return;
                }
                Log.w("OkHttpResult", result);
                // A null parse result is treated like a network failure, with the same toast and
                // the same repeating listener.
                final ResultOfAppServUrgencyItem resultOfItem = GsonUtil.GsonToBean(result, ResultOfAppServUrgencyItem.class);

                if (resultOfItem == null) {
                    //处理解析异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败");
                            rlGradeChose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败");
                                }
                            });
                        }
                    });
                } else if (1 == resultOfItem.getCode() && 1 == resultOfItem.getWsCode()) {//成功
                    //判断是否有紧急程度数据
                    if (resultOfItem.getData() == null || resultOfItem.getData().size() <= 0) {
                        // Success with no items still counts as a failure. The server message is
                        // appended to the toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败" + resultOfItem.getMsg());
                                rlGradeChose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败" + resultOfItem.getMsg());
                                    }
                                });
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends to the list; it is filled only once, because initData calls
                            // this request once.
                            servUrgencyItemList.addAll(resultOfItem.getData());
                            // Only this path makes the grade row open the picker.
                            rlGradeChose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showUrgencyPick();
                                }
                            });
                        }
                    });
                } else {
                    // A reply whose code or wsCode is not 1 shows the server message, but sets no
                    // row listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ReceiveDTOrderActivity.this, "紧急程度获取失败" + resultOfItem.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取报修详情
     */
    private void getServiceDetailHttp() {
        //判断网络
        if (!NetUtils.isNetworkAvailable(ReceiveDTOrderActivity.this)) {
            BToast.showText(this, "请检查网络");
            return;
        }
        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The detail request adds the user's name and Auth, the order number, version and the
        // intent's "nextnode", plus the fixed "Mobile" terminal.
        final FormBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("conn", mConn)
                .add("ck", mCk)
                .add("UserCode", mCode)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccesstokens)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("nextnode", mNextnode)//待接单的节点编码
                .add("terminal", Mobile)//手机端
                .add("version", mVersion)//版本号
                .add("orderno", mOrderno)//订单号
                .build();

        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + ServiceDetail)
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();

                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // An empty body, a failed parse or a non-success code simply returns, and the
                // detail views keep their layout defaults.
                final String details = response.body().string();
                if (PublicUtils.isEmpty(details)) {
                    return;
                }
                Log.w(TAG, "detail:" + details);
                // Assigned on the worker thread. The handler reads it later on the main thread,
                // after the message is sent below.
                mRepairsInfo = GsonUtil.GsonToBean(details, RepairsInfo.class);

                if (mRepairsInfo == null) {
                    return;
                }
                if (1 == mRepairsInfo.getCode() && 1 == mRepairsInfo.getWsCode()) {

                    // Hands rendering to mHandler, because views must not be touched on this
                    // worker thread.
                    mHandler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * 接单
     */
    private void receiveOrderHttp() {
        // The try covers only building and enqueueing the request. A null form value throws here
        // and is turned into the "receive failed" toast, and the progress dialog is dismissed.
        try {
            final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            // The commit sends the chosen property and grade, the "btncommit" value as nextnode,
            // the role value read from "idroles", and the current time formatted by
            // simpleDateFormat.
            final FormBody formBody = new FormBody.Builder()
                    .add("platform", mConn)
                    .add("conn", mConn)
                    .add("ck", mCk)
                    .add("UserCode", mCode)
                    .add("orderno", mOrderno)//订单编号
                    .add("name", mName)
                    .add("Auth", mAuth)
                    .add("property", mProperty)
                    .add("nextnode", mBtnCommit)
                    .add("terminal", Mobile)//手机端
                    .add("idrole", mIdUser)//当前用户所在部门的排班表
                    .add("grade", mGrade)//紧急程度
                    .add("servtype", mServtype)//服务类型
                    .add("version", mVersion)//版本号
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccesstokens)
                    .add("receivetime", simpleDateFormat.format(new Date()))
                    .build();

            Request request = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + Receive)
                    .post(formBody)
                    .build();

            // No network check is done here, unlike grab; an unreachable server ends in onFailure.
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    SYSDiaLogUtils.dismissProgress();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The dialog is dismissed first, before any check, so every reply path clears
                    // it. A failed parse or an empty body then returns without a toast.
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }

                    final String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.w("OkHttpResult", result);

                    final AppointBean appointBean = GsonUtil.GsonToBean(result, AppointBean.class);
                    if (appointBean == null) {
                        return;
                    }
                    // Only code 1 and wsCode 1 count as an accepted order. Any other reply shows
                    // the server message and keeps the screen open.
                    if (appointBean.getCode() == 1 && appointBean.getWsCode() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ReceiveDTOrderActivity.this, appointBean.getMsg(), 2);

                                // Sends a local broadcast with refreshInfo "yes" so that a
                                // registered list screen can reload.
                                final Intent refreshIntent = new Intent("zachary");

                                refreshIntent.putExtra("refreshInfo", "yes");

                                LocalBroadcastManager.getInstance(ReceiveDTOrderActivity.this).sendBroadcast(refreshIntent);
                                //broadcast update  刷新列表
                                //存储修改
                                mSps.putString("repaupdata", "1");
                                // Writes "repaupdata" = "1" into the "user" preferences before
                                // closing, so other screens can see that an order changed.
                                mSps.commit();
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ReceiveDTOrderActivity.this, appointBean.getMsg(), 2);

                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            // Reached only for errors thrown on this thread while the request is being set up.
            e.printStackTrace();
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(ReceiveDTOrderActivity.this, "接单失败");
        }
    }

    /**
     * 抢单
     */
    private void grabOrderHttp() {
        //判断网络
        if (!NetUtils.isNetworkAvailable(ReceiveDTOrderActivity.this)) {
            // The click handler has already shown the progress dialog, so it is dismissed here
            // because no request will run.
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(this, "请检查网络");
            return;
        }

        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        final FormBody formBody;
        try {
            formBody = new FormBody.Builder()
                    .add("platform", mConn)
                    .add("conn", mConn)
                    .add("ck", mCk)
                    .add("UserCode", mCode)
                    .add("orderno", mOrderno)//订单编号
                    .add("name", mName)
                    .add("Auth", mAuth)
                    .add("property", mProperty)
                    .add("nextnode", mBtnCommit)
                    .add("terminal", Mobile)//手机端
                    .add("idrole", mIdUser)//当前用户所在部门的排班表
                    .add("grade", mGrade)//紧急程度
                    .add("servtype", mServtype)//服务类型
                    .add("version", mVersion)//版本号
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccesstokens)
                    .add("receivetime", simpleDateFormat.format(new Date()))
                    .build();
        } catch (Exception e) {
            // A null form value, such as a missing button-commit extra, ends the grab as a receive does.
            e.printStackTrace();
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(ReceiveDTOrderActivity.this, "抢单失败");
            return;
        }

        // For example, with Service S and Gateway G the URL is Http + S + Slash + G + Slash +
        // Grabbing.
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + Grabbing)
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before any check, so a null, empty or unparsable reply leaves no
                // dialog and no message.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                final String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                // The grab reply is parsed as CommitBean, and its message field is cast to String
                // for the toast.
                final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) {
                    return;
                }
                // A zero in either code only shows the server message and keeps the screen. Any
                // other pair of codes is handled as a completed grab.
                if (commitBean.getCode() == 0 || commitBean.getWsCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(ReceiveDTOrderActivity.this, (String) commitBean.getMsg(), 2);
                        }
                    });
                } else {
                    // A completed grab does the same as a completed receive: toast, refresh
                    // broadcast, preference flag, then finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ReceiveDTOrderActivity.this, (String) commitBean.getMsg(), 2);

                            final Intent refreshIntent = new Intent("zachary");

                            refreshIntent.putExtra("refreshInfo", "yes");

                            LocalBroadcastManager.getInstance(ReceiveDTOrderActivity.this).sendBroadcast(refreshIntent);
                            //broadcast update  刷新列表
                            //存储修改
                            mSps.putString("repaupdata", "1");
                            // commit writes the flag before finish runs, so the flag is stored
                            // before the screen closes.
                            mSps.commit();
                            finish();
                        }
                    });
                }
            }
        });
    }
}
