/*
 * Lists work orders cached while offline and replays them to the server on demand. Each list row
 * is a map from "Enter", "Finish" or both to a cached order bean, kept as JSON in the "user"
 * shared preferences under "EnterAndWorkActivity". A sync tap checks the order's server state,
 * uploads its cached photos as Base64 through OkHttp while a background thread waits on a
 * CountDownLatch, uploads any voice file, then calls the service-edit endpoint. From there a
 * pending order goes to the entrance submit, whose success can chain into the finish photos, a
 * signature popup, the signature upload and the finish submit. The fields Conn, auth, name,
 * devicecode and accesstokens and the list imageBeanList are set by one step and read by later
 * ones, so the steps depend on this order.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.PublicCallBack;
import renterix.com.raworkapp_android.common.listener.PulicListener;
import renterix.com.raworkapp_android.model.adapter.OfflineWorkAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.EntranceBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.FinishBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.SignatureView;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Implements OnItemClickListener so that a tap on the body of a row opens the task info screen.
 * The two buttons inside each row go through the adapter's inner listener, which is set in
 * initView.
 */
public class OfflineWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    protected final String TAG = OfflineWorkActivity.class.getSimpleName();
    private SharedPrefUtil sps;
    /**
     * Rows of the offline cache, decoded from the stored JSON. Each map holds the cached entrance
     * bean under "Enter", the cached finish bean under "Finish", or both. Positions here match
     * adapter positions, and each change made by this screen is written back as JSON so the
     * preference matches the list.
     */
    private ArrayList<HashMap<String, EntranceBeanList>> offlineList;
    private OfflineWorkAdapter orgsAdapter;
    private String code;
    private String Service;
    private String Gateway;
    /**
     * Conn through devicecode are copied from the row being synced before any upload starts. The
     * image uploads, the service-edit call and the entrance submit then read them from these
     * fields rather than from the bean, so a later sync overwrites what an earlier chain would
     * see.
     */
    private String Conn;
    private String Ck;
    private String name;
    private String auth;
    private String accesstokens;
    private String devicecode;
    /**
     * Latch for the current image round. Upload callbacks read this field when they run and count
     * it down; the waiting thread sets it to null after the wait, so callbacks that arrive later
     * find null and do nothing.
     */
    private CountDownLatch mCountDownPhotoUpload;
    /**
     * Holds only the last Base64 image built by the loops; each value is passed straight on to
     * uploadBase64Img.
     */
    private String imgString;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String Mobile = "Mobile";
    /**
     * Sent as the version field of the entrance, finish and service-edit requests.
     */
    private final String VERSION = "2021.0.0.1";
    /**
     * Keys of each row map. Sync, the finish button and httpServiceEdit prefer "Enter" when both
     * exist, while a row tap prefers "Finish".
     */
    private final String CACHE_ENTER_KEY = "Enter";
    private final String CACHE_FINISH_KEY = "Finish";
    /**
     * Read and parsed once when the activity is constructed; Integer.parseInt throws
     * NumberFormatException if the stored value is null or not a number. The callback registered
     * in initView sets it to 1 and writes it back to the database.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    private final int CUT_SIGN_SIZE = 1000;
    /**
     * Server address parts and endpoint names are read from the local database at construction.
     * Request URLs are plain concatenations, for example Http + Service + Slash + Gateway + Slash
     * + Entrance, so only Slash separates the parts.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Entrance = DBManagerSingletonUtil.getDBManager().qurey("Entrance");
    private final String Finish = DBManagerSingletonUtil.getDBManager().qurey("Finish");
    private final String ServiceEdit = DBManagerSingletonUtil.getDBManager().qurey("ServiceEdit");
    private final String ServiceDetail = DBManagerSingletonUtil.getDBManager().qurey("ServiceDetail");
    private final String VoiceApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    /**
     * Base folder for signature images on external storage; the order number and "photo.png" are
     * appended to it when a signature is saved.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.orgsper_lv)
    ListView orgsperLv;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ll_no_data)
    LinearLayout llNodata;

    /**
     * File names returned by the image service for the current round, in completion order rather
     * than cache order. OkHttp callback threads add to it under its own lock, and it is cleared on
     * the failure paths and at the start of the finish round.
     */
    private ArrayList<String> imageBeanList = new ArrayList<>();
    /**
     * Computed once per activity instance, so every photo and signature upload from this screen
     * sends the same name.
     */
    private String pics = System.currentTimeMillis() + ".png";
    private Gson gson = new Gson();
    private File cameraSavePath;

    @Override
    public int initLayout() {
        return R.layout.activity_offline_work;
    }

    @Override
    public void initView() {
        // Binding runs on every initView call, including the calls that rebuild the screen after a
        // cache change.
        ButterKnife.bind(this);

        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("离线作业");

        // code is the user code stored in the preferences and is sent as UserCode in every
        // request; Service and Gateway form the middle of each API URL.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        // The empty default makes a missing cache take the empty-list branch below instead of
        // being parsed.
        String mOfflineWork = sps.getString("EnterAndWorkActivity", "");

        if (!TextUtils.isEmpty(mOfflineWork)) {
            // The TypeToken keeps the generic element types for Gson; with a plain ArrayList class
            // the maps would decode to Gson's default map type instead of holding EntranceBeanList
            // values.
            offlineList = gson.fromJson(mOfflineWork, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
            }.getType());
            orgsAdapter = new OfflineWorkAdapter(this);
            orgsAdapter.setData(offlineList);
            orgsperLv.setAdapter(orgsAdapter);
            orgsAdapter.notifyDataSetChanged();
            // The adapter forwards clicks on the buttons inside a row here with the row position;
            // the view id tells which button was pressed.
            orgsAdapter.setOnInnerItemOnClickListener(new OfflineWorkAdapter.InnerItemOnclickListener() {
                @Override
                public void itemClick(View v, final int postionn) {
                    Log.d(TAG,"podition:"+postionn);
                    switch (v.getId()) {
                        case R.id.btn_tb:// 同步
                            if (!NetUtils.isNetworkConnected(OfflineWorkActivity.this)) {
                                BToast.showText(OfflineWorkActivity.this, "无网络，当前无法同步", 2);
                            } else {
                                final HashMap<String, EntranceBeanList> repairsListBean = offlineList.get(postionn);
                                // When both entries are cached the "Enter" entry is synced first;
                                // on success commitHttpList then goes on to the "Finish" entry of
                                // the same map.
                                final EntranceBeanList finishBean = repairsListBean.get(repairsListBean.get(CACHE_ENTER_KEY) != null ? CACHE_ENTER_KEY : CACHE_FINISH_KEY);
                                if (finishBean == null) {
                                    BToast.showText(OfflineWorkActivity.this, "缓存信息出错，请重新进行缓存");
                                    return;
                                }
                                String statenamee = finishBean.getStatenamee();
                                // Only the literal state name "等待处理" maps to BEGIN; any other name
                                // maps to DONE. The result is both the next node the server is
                                // expected to report and the key chosen for removal if the check
                                // fails.
                                final String state = statenamee.equals("等待处理") ? "BEGIN" : "DONE";

                                // orderValidationHttp blocks this thread for up to three seconds
                                // waiting on the detail request, and returns false only when the
                                // server answers successfully with a different next node.
                                if (!orderValidationHttp(finishBean, state)) {
                                    // The dialog offers to drop the cached entry whose order has
                                    // moved on at the server; the cancel button leaves the cache
                                    // as it is.
                                    PopupDialog.oncreate(OfflineWorkActivity.this, getResources().getString(R.string.tips),
                                            "该工单状态已经变更，请检查工单状态。点击确定可移除对应缓存数据。",
                                            "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String mRemoteInfo = "finish";
                                                    // state is only BEGIN or DONE here, so one of the
                                                    // two cases always replaces the initial value.
                                                    switch (state) {
                                                        case "BEGIN":
                                                            mRemoteInfo = "Enter";
                                                            break;
                                                        case "DONE":
                                                            mRemoteInfo = "Finish";
                                                            break;
                                                    }
                                                    // Removing by key drops only the outdated half of
                                                    // the row; the row itself goes only once both halves
                                                    // are gone, and the preference is deleted outright
                                                    // when no rows remain.
                                                    offlineList.get(postionn).remove(mRemoteInfo);
                                                    if (offlineList.get(postionn).size() == 0) {
                                                        offlineList.remove(postionn);
                                                    }
                                                    if (offlineList.size() == 0) {
                                                        sps.remove("EnterAndWorkActivity");
                                                    } else {
                                                        String mRepairsInfo = gson.toJson(offlineList);
                                                        sps.putString("EnterAndWorkActivity", mRepairsInfo);
                                                        sps.commit();
                                                    }
                                                    // initView reads the preference again and rebuilds
                                                    // the adapter, so the list shows what was just
                                                    // saved.
                                                    initView();
                                                }
                                            },
                                            "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }, true, false, false).show();
                                    return;
                                }
                                // These copies feed every later step of the chain, including the
                                // image upload body, the service-edit parameters and the entrance
                                // submit.
                                Conn = finishBean.getConn();
                                Ck = finishBean.getCk();
                                name = finishBean.getName();
                                auth = finishBean.getAuth();
                                accesstokens = finishBean.getAccesstokens();
                                devicecode = finishBean.getDevicecode();
                                final List<String> imgBase64 = finishBean.getImg();

                                // Without this return a zero-image order would pass the wait and
                                // count checks at once, because a latch of zero is already open
                                // and both sizes would be zero.
                                if (imgBase64.size() == 0) {
                                    BToast.showText(OfflineWorkActivity.this, "无图片缓存,请重新拍照再同步或直接提交", 2);
                                    return;
                                }

                                // The latch is sized to the image count, so await returns once
                                // every upload callback has reported. Each sync starts a new one.
                                mCountDownPhotoUpload = new CountDownLatch(imgBase64.size());
                                // A final local copy lets the waiting thread use this round's
                                // latch even after the field is set to null.
                                final CountDownLatch latchPhoto = mCountDownPhotoUpload;
                                // The modal dialog stays up through the waits below, so the list
                                // takes no second tap meanwhile.
                                SYSDiaLogUtils.showProgressDialog(OfflineWorkActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

                                // The loop only enqueues the requests and does not wait for them.
                                // Each cached string is parsed as a URI, the bitmap is loaded from
                                // it, passed as both image and watermark source to
                                // CreateBitmapWithWatermark, then Base64-encoded.
                                for (int j = 0; j < imgBase64.size(); j++) {
                                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(Uri.parse(imgBase64.get(j)), OfflineWorkActivity.this);
                                    Bitmap newBitmap = ImageUtils.CreateBitmapWithWatermark(bitmapFromUri, bitmapFromUri);
                                    imgString = PublicUtils.bitmapToBase64(newBitmap);
                                    uploadBase64Img(imgString);
                                }

                                // The waits run off the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // await returns false when 80 seconds pass with counts
                                            // still open, that is when some upload callbacks have
                                            // not fired yet.
                                            boolean upRes = latchPhoto.await(80, TimeUnit.SECONDS);
                                            if (!upRes) {
                                                SYSDiaLogUtils.dismissProgress();
                                                BToast.showText(OfflineWorkActivity.this, "上传超时，请选择网络好的地方重新上传");
                                                // On timeout the names collected so far are
                                                // discarded, so a retry uploads every photo again.
                                                imageBeanList.clear();
                                                return;
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        mCountDownPhotoUpload = null;

                                        // Failed uploads still count down but add no name, so a
                                        // shortfall here means at least one image failed. For
                                        // example, three images with one rejected leave two names,
                                        // and the sync stops with the failure popup.
                                        if (imageBeanList.size() != imgBase64.size()) {
                                            SYSDiaLogUtils.dismissProgress();
                                            PublicUtils.getPopupDialog(OfflineWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                                            imageBeanList.clear();
                                            return;
                                        }

                                        // 上传语音
                                        if (finishBean.getVoice() != null && finishBean.getVoice().size() > 0) {
                                            boolean uploadVoiceFileState = uploadVoice(finishBean);
                                            if (!uploadVoiceFileState) {
                                                SYSDiaLogUtils.dismissProgress();
                                                return;
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                // imageBeanList is handed on by reference; its names
                                                // become the img list of the entrance or finish
                                                // request further down the chain.
                                                httpServiceEdit(repairsListBean, imageBeanList, postionn);
                                            }
                                        });
                                    }
                                }).start();
                            }
                            break;
                        case R.id.btn_tbb:
                            // Opens the offline finish form only for orders still in the pending
                            // state. The first cached image is passed along, so the entry's image
                            // list must hold at least one item; a result of 100 from that screen
                            // triggers a rebuild in onActivityResult.
                            HashMap<String, EntranceBeanList> repairsListBeann = offlineList.get(postionn);
                            final EntranceBeanList finishBeann = repairsListBeann.get(repairsListBeann.get(CACHE_ENTER_KEY) != null ? CACHE_ENTER_KEY : CACHE_FINISH_KEY);
                            if (finishBeann.getStatenamee().equals("等待处理")) {
                                Intent intent = new Intent(OfflineWorkActivity.this, FinishOfflineActivity.class);
                                intent.putExtra("title", finishBeann.getTitle());
                                intent.putExtra("tv_state_name", finishBeann.getStatenamee());
                                intent.putExtra("listck", finishBeann.getCk());
                                intent.putExtra("position", postionn);
                                intent.putExtra("img", finishBeann.getImg().get(0));
                                intent.putExtra("address", finishBeann.getAddress());
                                intent.putExtra("partyuser", finishBeann.getPartyuser());
                                intent.putExtra("property", finishBeann.getPropertyy());
                                intent.putExtra("servtype", finishBeann.getServtype());
                                intent.putExtra("outime", finishBeann.getOutime());
                                intent.putExtra("orderno", finishBeann.getOrderno());
                                startActivityForResult(intent, 1);
                            } else {
                                BToast.showText(OfflineWorkActivity.this, "订单已完成，请及时同步！");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Taps on a row outside its buttons go to onItemClick.
            orgsperLv.setOnItemClickListener(this);
        } else {
            // With nothing cached an empty list and adapter are still attached, so later code that
            // touches offlineList or orgsAdapter finds non-null objects.
            offlineList = new ArrayList<>();
            orgsAdapter = new OfflineWorkAdapter(this);
            orgsAdapter.setData(offlineList);
            orgsperLv.setAdapter(orgsAdapter);
        }
        // For an empty cache the placeholder view is shown and the clear-cache action hidden;
        // otherwise the action is given its label.
        if (offlineList == null || offlineList.size() <= 0) {
            llNodata.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);
        } else {
            llNodata.setVisibility(View.GONE);
            tvTitleRight.setText("清理缓存");
        }
        // Registered again on every initView call. Both ids store 1 as the caching type, in the
        // field and in the database; id 0 also commits gd_start = 100 and hides the empty view,
        // while id 1 shows it.
        PublicCallBack.setListener(new PulicListener() {
            @Override
            public void callback(int id) {
                switch (id) {
                    case 0:
                        OFFLINECACHING_TYPE = 1;
                        DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
                        sps.putInt("gd_start", 100);
                        sps.commit();
                        llNodata.setVisibility(View.GONE);
                        break;
                    case 1:
                        OFFLINECACHING_TYPE = 1;
                        DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
                        llNodata.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the sync path this prefers the "Finish" entry when both are cached. Request code
        // 1 shares the refresh handling in onActivityResult.
        HashMap<String, EntranceBeanList> repairsListBean = offlineList.get(position);
        EntranceBeanList repairsBean = repairsListBean.get(repairsListBean.get(CACHE_FINISH_KEY) != null ? CACHE_FINISH_KEY : CACHE_ENTER_KEY);
        Intent intent = new Intent(OfflineWorkActivity.this, OfflineTaskInfoActivity.class);
        intent.putExtra("title", repairsBean.getTitle());
        intent.putExtra("tv_state_name", repairsBean.getStatenamee());
        intent.putExtra("listck", repairsBean.getCk());
        intent.putExtra("position", position);
        intent.putExtra("address", repairsBean.getAddress());
        intent.putExtra("partyuser", repairsBean.getPartyuser());
        intent.putExtra("property", repairsBean.getPropertyy());
        intent.putExtra("servtype", repairsBean.getServtype());
        intent.putExtra("outime", repairsBean.getOutime());
        // getImg().get(0) throws IndexOutOfBoundsException when the chosen entry has no cached
        // images.
        intent.putExtra("img", repairsBean.getImg().get(0));
        intent.putExtra("orderno", repairsBean.getOrderno());
        startActivityForResult(intent, 1);
    }

    /**
     * Shows a full-screen signature pad over a dimmed window. Confirming saves the signature as a
     * PNG and hands it to uploadSignImg together with the finish entry, the uploaded photo names
     * and the row position, all of which the finish submit needs.
     */
    private void showNormalDialog(final EntranceBeanList entranceBeanList, final ArrayList<String> imageBeanList, final Integer position) {
        final View mView = View.inflate(OfflineWorkActivity.this, R.layout.activity_qm_select_img_type, null);
        final PopupWindow popu = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is dimmed to 40% opacity while the popup shows; the dismiss listener sets it
        // back to 1, so each way of closing the popup, the back area included, undoes the dim.
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
                layoutParams1.alpha = 1f;
                getWindow().setAttributes(layoutParams1);
            }
        });

        TextView input_cx = (TextView) mView.findViewById(R.id.input_cx);
        TextView take = (TextView) mView.findViewById(R.id.activity_accept_select_img_type_take);
        TextView tv_sign_cost_message = (TextView) mView.findViewById(R.id.tv_sign_cost_message);
        tv_sign_cost_message.setVisibility(View.GONE);
        RelativeLayout iv_back = (RelativeLayout) mView.findViewById(R.id.iv_backjk);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        final SignatureView signatureView = mView.findViewById(R.id.signatureviewq);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // Android releases.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(mView, Gravity.CENTER, 0, 0);

        input_cx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView.clear();
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No separator is added before "photo.png", so order "A12" saves to
                // .../SavePictures/A12photo.png directly inside the SavePictures folder.
                cameraSavePath = new File(mSavePictures + entranceBeanList.getOrderno());
                String signImgPath = cameraSavePath.getAbsolutePath() + "photo.png";
                try {
                    // Only when getSigstatus reports true is the pad saved; otherwise a hint is
                    // shown and the popup stays open for signing.
                    if (signatureView.getSigstatus()) {
                        signatureView.save(signImgPath);
                        Log.e("TTT", signImgPath);
                        // The progress dialog is shown before the asynchronous upload starts and
                        // is dismissed from its callbacks or later in the chain; the popup closes
                        // at once.
                        SYSDiaLogUtils.showProgressDialog(OfflineWorkActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                        uploadSignImg(signImgPath, entranceBeanList, imageBeanList, position);
                        popu.dismiss();
                    } else {
                        BToast.showText(OfflineWorkActivity.this, "您还没有签名哦~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    BToast.showText(OfflineWorkActivity.this, "签名保存失败，请重试");
                }
            }
        });
    }

    /**
     * Reads the saved signature back from disk, watermarks and compresses it, then posts it as
     * Base64 JSON to the same image endpoint as the photos. The file name the service returns
     * becomes the signImg of the finish submit.
     */
    private void uploadSignImg(String signImgPath, EntranceBeanList entranceBeanList, ArrayList<String> imageBeanList, Integer position) {
        Bitmap bitmap = BitmapFactory.decodeFile(signImgPath);
        // Here the watermark is built separately by CreateWatermark from an empty text, unlike the
        // photo loops, which pass the photo itself as both arguments.
        Bitmap watermark = ImageUtils.CreateBitmapWithWatermark(bitmap, ImageUtils.CreateWatermark("", bitmap));
        Bitmap compressBitmap = ImageUtils.compressImage(watermark, signImgPath);
        String signImgaString = PublicUtils.bitmapToBase64(compressBitmap);
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(signImgaString);
        book.setName(pics);
        // The body carries the Base64 data, the shared name pics, a true tab flag and Conn as ck;
        // Conn is set by the sync handler before the chain reaches this point.
        book.setTab(true);
        book.setCk(Conn);
        String json = gson.toJson(book);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progrs.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden on every response; the progress dialog is
                        // dismissed only on the early exits below or later by the finish submit.
                        progrs.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                ImageBean imageBean = GsonUtil.GsonToBean(string, ImageBean.class);
                if (imageBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                // A zero in either code or wsCode counts as a rejection; only a response with both
                // non-zero moves on to the finish submit.
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    SYSDiaLogUtils.dismissProgress();
                    PublicUtils.getPopupDialog(OfflineWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                    return;
                }

                String fileName = imageBean.getData().getFile();
                // Runs on the OkHttp callback thread; finishCommitHttpList only builds and
                // enqueues another request, and its own callbacks switch to the UI thread for
                // screen changes.
                finishCommitHttpList(entranceBeanList, imageBeanList, position, fileName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回的值  刷新界面
        if (requestCode == 1 && resultCode == 100) {
            initView();
        }
    }

    /**
     * Posts one Base64 image and reports back only through shared state: a successful response
     * adds the returned file name to imageBeanList, and each path, success or failure, counts the
     * current latch down once so the waiting thread can finish.
     */
    private void uploadBase64Img(final String imageBase64String) {
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(imageBase64String);
        book.setName(pics);
        book.setTab(true);
        book.setCk(Conn);
        String json = gson.toJson(book);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progrs.setVisibility(View.GONE);
                        PublicUtils.getPopupDialog(OfflineWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                    }
                });
                // The null and positive-count checks keep callbacks that arrive after the wait,
                // when the field is already null, from touching a latch.
                if (mCountDownPhotoUpload != null && mCountDownPhotoUpload.getCount() > 0) {
                    mCountDownPhotoUpload.countDown();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progrs.setVisibility(View.GONE);
                    }
                });
                if (response == null) {
                    // A null response, an empty body, unparsable JSON and a rejected code each
                    // count down without adding a name; the waiting thread then detects the
                    // failure by the size mismatch.
                    if (mCountDownPhotoUpload == null || mCountDownPhotoUpload.getCount() <= 0) return;
                    mCountDownPhotoUpload.countDown();
                    return;
                }
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (mCountDownPhotoUpload == null || mCountDownPhotoUpload.getCount() <= 0) return;
                    mCountDownPhotoUpload.countDown();
                    return;
                }

                ImageBean imageBean = GsonUtil.GsonToBean(string, ImageBean.class);
                if (imageBean == null) {
                    if (mCountDownPhotoUpload == null || mCountDownPhotoUpload.getCount() <= 0) return;
                    mCountDownPhotoUpload.countDown();
                    return;
                }
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    PublicUtils.getPopupDialog(OfflineWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                    if (mCountDownPhotoUpload == null || mCountDownPhotoUpload.getCount() <= 0) return;
                    mCountDownPhotoUpload.countDown();
                    return;
                }
                // Callbacks can run on several OkHttp threads at the same time, so the add happens
                // under the list's lock.
                synchronized (imageBeanList) {
                    imageBeanList.add(imageBean.getData().getFile());
                }
                if (mCountDownPhotoUpload == null || mCountDownPhotoUpload.getCount() <= 0) return;
                mCountDownPhotoUpload.countDown();
            }
        });
    }

    /**
     * Uploads the first voice recording of the entry as a multipart form and blocks the calling
     * thread up to five seconds for the reply. A parsed reply replaces the entry's file name with
     * the server's name, and success is decided from that name afterwards. The method is
     * synchronized on the activity, so a second caller waits until the first finishes.
     */
    private synchronized boolean uploadVoice(EntranceBeanList finishBean) {
        boolean isNetConnected = NetUtils.isNetworkConnected(OfflineWorkActivity.this);
        if (!isNetConnected) {
            BToast.makeText(OfflineWorkActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only index 0 of the voice list is uploaded; any further recordings are not sent.
        File voiceFile = new File(finishBean.getVoice().get(0).getFilename());
        final CountDownLatch voiceUploadCount = new CountDownLatch(1);

        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), voiceFile);
        // The form has a "ck" field with the order's ck and a "chunk" part holding the file under
        // its own name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ck", finishBean.getCk())
                .addFormDataPart("chunk", voiceFile.getName(), body)
                .build();
        Request request = new Request.Builder()
                .url(FileDataUrl + VoiceApi)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(OfflineWorkActivity.this, "录音上传错误");
                    }
                });
                Log.e(TAG, e.toString() + "");
                voiceUploadCount.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.e(TAG, s);
                VoiceFileBean voiceFileBean = GsonUtil.GsonToBean(s, VoiceFileBean.class);
                // If the reply does not parse, the local name stays in place, which the return
                // check below reads as failure when that name contains "audio".
                if (voiceFileBean != null) {
                    finishBean.getVoice().get(0).setFilename(voiceFileBean.getFile());
                }
                voiceUploadCount.countDown();
            }
        });
        try {
            boolean voice = voiceUploadCount.await(5, TimeUnit.SECONDS);
            if (!voice) {
                BToast.showText(OfflineWorkActivity.this, "录音上传错误");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // True only when the stored name no longer contains "audio". A timeout, a failed request
        // or an unparsed reply leaves the name unchanged, so the result then depends on the
        // original name.
        return !finishBean.getVoice().get(0).getFilename().contains("audio");
    }

    /**
     * Submits the entrance step for the row's "Enter" entry with the uploaded photo names. On
     * success it removes that entry from the cache and, if a "Finish" entry is cached too,
     * continues with its photos; otherwise the screen ends with result 100.
     */
    private void commitHttpList(final HashMap<String, EntranceBeanList> repairsListBean,
                                final ArrayList<String> imageBeanList, final int position) {
        // Reads the "Enter" entry directly, so the map must contain that key when this runs.
        EntranceBeanList entranceBean = repairsListBean.get(CACHE_ENTER_KEY);
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();

        EntranceBean entranceBeanS = new EntranceBean();
        // Conn fills both conn and platform; user code, terminal, version and auth come from this
        // screen, while the order fields come from the cached entry.
        entranceBeanS.setConn(Conn);
        entranceBeanS.setPlatform(Conn);
        entranceBeanS.setCk(entranceBean.getCk());
        entranceBeanS.setUserCode(code);
        entranceBeanS.setTerminal(Mobile);
        entranceBeanS.setOrderno(entranceBean.getOrderno());
        entranceBeanS.setImg(imageBeanList);
        entranceBeanS.setNextnode(entranceBean.getNextnode());
        entranceBeanS.setVersion(VERSION);
        entranceBeanS.setName(entranceBean.getName());
        entranceBeanS.setDevicecode(entranceBean.getDevicecode());
        entranceBeanS.setAccesstokens(entranceBean.getAccesstokens());
        entranceBeanS.setServtype(entranceBean.getServtype());
        entranceBeanS.setAuth(auth);
        entranceBeanS.setVoice(entranceBean.getVoice());

        String json = gson.toJson(entranceBeanS);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + Entrance + "?conn=" + Conn)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        progrs.setVisibility(View.GONE);
                        OfflineWorkActivity.this.imageBeanList.clear();
                        BToast.showText(OfflineWorkActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }

                final ClockinBean appLogin = GsonUtil.GsonToBean(string, ClockinBean.class);
                if (appLogin == null) {
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }
                int code = appLogin.getCode();
                int wsCode = appLogin.getWsCode();

                // Success needs both codes non-zero; the same rule is used by finishCommitHttpList
                // and the image uploads.
                if (code != 0 && wsCode != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progrs.setVisibility(View.GONE);
                            OfflineWorkActivity.this.imageBeanList.clear();
                            SYSDiaLogUtils.dismissProgress();
                            // gd_start = 100 is stored in the same commit as the updated cache.
                            sps.putInt("gd_start", 100);
                            // repairsListBean is the same map object as offlineList.get(position),
                            // so after "Enter" is removed here the map still answers for "Finish"
                            // below. The row is dropped only when the map is empty, which keeps
                            // position pointing at this row for the finish step.
                            offlineList.get(position).remove(CACHE_ENTER_KEY);
                            if (offlineList.get(position).size() == 0) {
                                offlineList.remove(position);
                            }
                            // Unlike the outdated-entry handler in initView, an empty list is
                            // written as JSON here rather than removing the preference.
                            String mRepairsInfo = gson.toJson(offlineList);
                            sps.putString("EnterAndWorkActivity", mRepairsInfo);
                            sps.commit();
                            BToast.showText(OfflineWorkActivity.this, appLogin.getMsg(), 2);
                            if (repairsListBean.get(CACHE_FINISH_KEY) != null) {
                                EntranceBeanList finishBean = repairsListBean.get(CACHE_FINISH_KEY);
                                // uploadFinishImg reuses the same position, which still points at
                                // this row because the row keeps its "Finish" entry.
                                uploadFinishImg(finishBean, position);
                            } else {
                                // The per-order preference under "TaskDetailsActivity" plus the
                                // order number is removed here only when no finish step follows;
                                // finishCommitHttpList removes it in the other case.
                                sps.remove("TaskDetailsActivity" + entranceBean.getOrderno());
                                sps.commit();
                                OfflineWorkActivity.this.setResult(100);
                                finish();
                            }
                        }
                    });
                    return;
                }
                // A rejection by the server keeps the cache entry so the sync can be tried again;
                // only the collected names are cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progrs.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();
                        OfflineWorkActivity.this.imageBeanList.clear();
                        BToast.showText(OfflineWorkActivity.this, appLogin.getMsg(), 2);
                    }
                });
            }
        });
    }

    /**
     * Second photo round, for the "Finish" entry after a successful entrance submit. It counts,
     * waits and checks exactly like the sync handler, but on success opens the signature popup
     * instead of calling the service-edit endpoint.
     */
    private void uploadFinishImg(final EntranceBeanList finishBean, final int position) {
        // The entrance success handler has already cleared the list; clearing again here keeps the
        // count check below independent of the caller.
        imageBeanList.clear();
        final List<String> imgBase64 = finishBean.getImg();

        // Returning here leaves the row with only its "Finish" entry in the cache, ready for a
        // later sync.
        if (imgBase64.size() == 0) {
            BToast.showText(OfflineWorkActivity.this, "无图片缓存,请重新拍照再同步或直接提交", 2);
            return;
        }

        // This follows the same latch rule as the sync handler: one count per cached image, with a
        // new latch for each round.
        mCountDownPhotoUpload = new CountDownLatch(imgBase64.size());
        final CountDownLatch latchPhoto = mCountDownPhotoUpload;
        SYSDiaLogUtils.showProgressDialog(OfflineWorkActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        for (int j = 0; j < imgBase64.size(); j++) {
            Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(Uri.parse(imgBase64.get(j)), this);
            Bitmap newBitmap = ImageUtils.CreateBitmapWithWatermark(bitmapFromUri, bitmapFromUri);
            imgString = PublicUtils.bitmapToBase64(newBitmap);
            uploadBase64Img(imgString);
        }

        // As in the sync handler, the waits run off the main thread behind the modal dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean upRes = latchPhoto.await(80, TimeUnit.SECONDS);
                    if (!upRes) {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OfflineWorkActivity.this, "上传超时，请选择网络好的地方重新上传");
                        imageBeanList.clear();
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCountDownPhotoUpload = null;

                if (imageBeanList.size() != imgBase64.size()) {
                    SYSDiaLogUtils.dismissProgress();
                    PublicUtils.getPopupDialog(OfflineWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                    imageBeanList.clear();
                    return;
                }

                // 上传语音
                if (finishBean.getVoice() != null && finishBean.getVoice().size() > 0) {
                    boolean uploadVoiceFileState = uploadVoice(finishBean);
                    if (!uploadVoiceFileState) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        showNormalDialog(finishBean, imageBeanList, position);
                    }
                });
            }
        }).start();
    }

    /**
     * Submits the finish step with nextnode fixed to "SURVEY", the photo names, their count and
     * the signature file name. On success the whole row is removed from the cache and the screen
     * ends with result 100.
     */
    private void finishCommitHttpList(EntranceBeanList finishBean, ArrayList<String> imageBeanList,
                                      final int position, String signImg) {
        final OkHttpClient clientt = OkHttpSingletonUtil.getInstance();

        FinishBean finishBeano = new FinishBean();
        finishBeano.setConn(finishBean.getConn());
        finishBeano.setPlatform(finishBean.getConn());
        finishBeano.setCk(finishBean.getCk());
        finishBeano.setUserCode(code);
        finishBeano.setNextnode("SURVEY");
        finishBeano.setTerminal(Mobile);
        finishBeano.setVersion(VERSION);
        finishBeano.setOrderno(finishBean.getOrderno());
        finishBeano.setResult(finishBean.getResult());
        // imgnum is the list size at build time, so three uploaded photos give imgnum 3 with three
        // names in img.
        finishBeano.setImgnum(imageBeanList.size());
        finishBeano.setImg(imageBeanList);
        finishBeano.setSignimg(signImg);
        finishBeano.setServtype(finishBean.getServtype());
        finishBeano.setQuotation(finishBean.getQuotation());
        finishBeano.setCostfee(finishBean.getCostfee());
        finishBeano.setServfee(finishBean.getServfee());
        finishBeano.setOtherfee(finishBean.getOtherfee());
        finishBeano.setName(finishBean.getName());
        finishBeano.setDevicecode(finishBean.getDevicecode());
        finishBeano.setAccesstokens(finishBean.getAccesstokens());
        finishBeano.setAuth(finishBean.getAuth());
        // 添加语音
        if (finishBean.getVoice() != null && finishBean.getVoice().size() > 0) {
            List<FinishBean.VoiceBean> voice = new ArrayList<>();
            FinishBean.VoiceBean e = new FinishBean.VoiceBean();
            e.setFilename(finishBean.getVoice().get(0).getFilename());
            e.setDuration(finishBean.getVoice().get(0).getDuration());
            voice.add(e);
            finishBeano.setVoice(voice);
        }
        // 确认工时
        if (finishBean.getWorkHours() != null && finishBean.getWorkHours().size() > 0) {
            finishBeano.setInvitehours(finishBean.getWorkHours());
        }

        String json = gson.toJson(finishBeano);
        Log.d(TAG,"finish bean " + finishBean.getOrderno());
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + Finish + "?conn=" + Conn)
                .post(requestBody)
                .build();
        clientt.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        progrs.setVisibility(View.GONE);
                        OfflineWorkActivity.this.imageBeanList.clear();
                        BToast.showText(OfflineWorkActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    SYSDiaLogUtils.dismissProgress();
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }
                Log.e(TAG, string);

                final ClockinBean appLogin = GsonUtil.GsonToBean(string, ClockinBean.class);
                if (appLogin == null) {
                    SYSDiaLogUtils.dismissProgress();
                    OfflineWorkActivity.this.imageBeanList.clear();
                    return;
                }
                int code = appLogin.getCode();
                int wsCode = appLogin.getWsCode();

                if (code != 0 && wsCode != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progrs.setVisibility(View.GONE);
                            OfflineWorkActivity.this.imageBeanList.clear();
                            SYSDiaLogUtils.dismissProgress();
                            sps.putInt("gd_start", 100);
                            // The whole row goes at once, because any entrance half was removed
                            // earlier in the chain.
                            offlineList.remove(position);
                            String mRepairsInfo = gson.toJson(offlineList);
                            sps.putString("EnterAndWorkActivity", mRepairsInfo);
                            sps.remove("TaskDetailsActivity" + finishBean.getOrderno());
                            sps.commit();
                            BToast.showText(OfflineWorkActivity.this, appLogin.getMsg(), 2);
                            OfflineWorkActivity.this.setResult(100);
                            finish();
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progrs.setVisibility(View.GONE);
                        SYSDiaLogUtils.dismissProgress();
                        OfflineWorkActivity.this.imageBeanList.clear();
                        BToast.showText(OfflineWorkActivity.this, appLogin.getMsg(), 2);
                    }
                });
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                OfflineWorkActivity.this.finish();
                break;
            case R.id.tv_title_right:
                AlertDialog.Builder builder = new AlertDialog.Builder(OfflineWorkActivity.this);
                builder.setTitle("警告");
                builder.setMessage("是否清理所有缓存？");
                builder.setPositiveButton("清理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The in-memory list is cleared and the adapter told, and the preference
                        // key is removed so the next initView also finds no cache.
                        offlineList.clear();
                        orgsAdapter.notifyDataSetChanged();
                        sps.remove("EnterAndWorkActivity");
                        tvTitleRight.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("撤销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the detail endpoint for the order's current next node and compares it with the expected
     * state. It returns false only when a reply with code 1 and wsCode 1 reports a different node;
     * no network, an empty state, an exception, a failed or unparsable reply and a timeout all
     * return true, so the sync goes ahead.
     */
    private boolean orderValidationHttp(EntranceBeanList finishBean, final String state) {
        boolean isNetConnected = NetUtils.isNetworkConnected(this);
        if (!isNetConnected) {
            return true;
        }

        if (PublicUtils.isEmpty(state)) return true;

        // A one-element array lets the callback, which can capture only effectively final locals,
        // record a mismatch.
        final int[] vld = {0};
        try {
            final CountDownLatch src = new CountDownLatch(1);

            final OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("platform", finishBean.getPlatform())
                    .add("Conn", finishBean.getConn())
                    .add("UserCode", code)
                    .add("ck", finishBean.getCk())
                    .add("accesstokens", finishBean.getAccesstokens())
                    .add("devicecode", finishBean.getDevicecode())
                    .add("name", finishBean.getName())
                    .add("Auth", finishBean.getAuth())
                    .add("orderno", finishBean.getOrderno());
            FormBody body = formBody.build();
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + ServiceDetail).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    src.countDown();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        src.countDown();
                        return;
                    }

                    String string = response.body().string();
                    if (PublicUtils.isEmpty(string)) {
                        src.countDown();
                        return;
                    }
                    Log.e(TAG, "基本信息：" + string);
                    RepairsInfo repairsInfo = GsonUtil.GsonToBean(string, RepairsInfo.class);
                    if (repairsInfo == null) {
                        src.countDown();
                        return;
                    }
                    if (repairsInfo.getCode() != 1 || repairsInfo.getWsCode() != 1) {
                        src.countDown();
                        return;
                    }
                    // For example, a cached state name of "等待处理" gives BEGIN; a server next node
                    // of BEGIN passes, while any other node increments vld and makes the method
                    // return false.
                    if (!state.equals(repairsInfo.getData().getNextnode())) {
                        vld[0]++;
                    }
                    src.countDown();
                }
            });
            // If the three seconds pass first, vld is still zero and the order counts as valid.
            src.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return vld[0] == 0;
    }

    /**
     * Posts a form-encoded service-edit call built from the fields copied at sync time and the
     * chosen entry, with offline set to false. If the server accepts it, the chain continues on
     * the main thread: a pending entry goes to commitHttpList, any other state to the signature
     * popup for the "Finish" entry.
     */
    private void httpServiceEdit(final HashMap<String, EntranceBeanList> repairsListBean,
                                 final ArrayList<String> imageBeanlist, final int position) {
        try {
            EntranceBeanList entranceBeans = repairsListBean.get(repairsListBean.get(CACHE_ENTER_KEY) != null ? CACHE_ENTER_KEY : CACHE_FINISH_KEY);
            final EntranceBeanList finalEntranceBeans = entranceBeans;
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ServiceEdit,
                    "platform=" + Conn + "&Conn=" + Conn + "&ck=" + entranceBeans.getCk() +
                            "&UserCode=" + code + "&orderno=" + entranceBeans.getOrderno() + "&nextnode=" + entranceBeans.getNextnode() +
                            "&servtype=" + entranceBeans.getServtype() + "&terminal=" + Mobile + "&version=" + VERSION + "&name=" + name + "&Auth=" + auth +
                            "&offline=" + false + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // An empty or unparsable result ends the chain with no message; the
                            // progress dialog was already dismissed before this call.
                            if (PublicUtils.isEmpty(result)){
                                return;
                            }
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }

                            final int code = commitBean.getCode();
                            final int wscode = commitBean.getWsCode();
                            // A zero in either code is a rejection; the server message is shown
                            // and the collected names are cleared so a retry starts empty.
                            if (code == 0 || wscode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        SYSDiaLogUtils.dismissProgress();
                                        imageBeanList.clear();
                                        BToast.showText(OfflineWorkActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalEntranceBeans.getStatenamee().equals("等待处理")) {
                                        commitHttpList(repairsListBean, imageBeanlist, position);
                                    } else {
                                        // For a row holding only "Finish" the chosen entry is that
                                        // one, and the photos just uploaded are passed on to the
                                        // signature popup.
                                        showNormalDialog(repairsListBean.get(CACHE_FINISH_KEY), imageBeanlist, position);// normal 签名
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
