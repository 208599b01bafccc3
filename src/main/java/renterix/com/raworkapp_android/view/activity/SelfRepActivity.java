/*
 * Collects a self-reported service order for one chosen project and sends it into the server's
 * order workflow, or caches it on the device when there is no network. Choosing a project loads
 * that project's mobile workflow nodes, and the node coded "ZERO" decides which buttons show and
 * which next node the order is created with. Photos live in parallel lists (shown URI, local path,
 * base64 text) that stay aligned by position, and voice clips live in lists shared with
 * RecordUtil. Submitting first uploads every photo in parallel behind a CountDownLatch, then posts
 * the create request, and in entry mode then appoints and receives, or grabs, the new order.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.MaterEdAddAdapter;
import renterix.com.raworkapp_android.model.adapter.ProjectCkAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CreateBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetAddressBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Most screen state changes pass through the main-thread handler below: camera, gallery and picker
 * results, recorder events and workflow loading all post message codes to it. Network callbacks
 * return to the UI through runOnUiThread.
 */
public class SelfRepActivity extends BaseActivity {

    protected final String TAG = SelfRepActivity.class.getSimpleName();

    /**
     * Has two roles that depend on the ZERO node. When its implement text contains "ToBegin", the
     * button is relabelled and starts an online create-and-enter flow. Otherwise it caches the
     * report offline.
     */
    @BindView(R.id.bt_offline_caching) Button btOfflineCaching;
    @BindView(R.id.iv_xmupla) RelativeLayout IvXmypla;  //项目选择按钮
    @BindView(R.id.bt_submit) Button btSubmit;
    @BindView(R.id.progrs) ProgressBar progressBar;
    @BindView(R.id.iv_back) RelativeLayout ivBack;
    /**
     * Shows the chosen project's name. The project code itself is held in mCk.
     */
    @BindView(R.id.ck_select) TextView BsXmtype;  //项目选择
    @BindView(R.id.choice_type) TextView BsType;   //隐患类型
    @BindView(R.id.et_deal_content) EditText etDealconnt;  //受理内容
    @BindView(R.id.tv_combined) EditText tvCombined; //地址受理组合
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_upla) RelativeLayout ivUpla; //隐患选择
    @BindView(R.id.linwork) LinearLayout Linwork; //运维受理显示
    @BindView(R.id.re_material) RelativeLayout reMaterial;//物料挂靠
    /*  照相 */
    private final int HANDLE_IMAGE = 0;
    @BindView(R.id.iv_pictures) RelativeLayout ivPictures; //拍照显示
    @BindView(R.id.iv_lie) ImageView ivlie;
    @BindView(R.id.gv_img) GridView gvImg;
    /*上传图片*/
    private final int UPLOAD_ALL_IMAGE = 1;
    /**
     * 图库选择
     */
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Message code telling the handler that mmSericeWorkflowDataBeanArrayList has been refilled
     * and the ZERO node must be picked again.
     */
    private final int HANDLE_SERVICE_FLOW_DATA = 10;
    /**
     * Request code for the camera. It has the same number as UPLOAD_ALL_IMAGE and
     * MY_PERMISSIONS_REQUEST_CALL_PHONE, but request codes, handler message codes and permission
     * codes are read on separate channels.
     */
    private final int PICK = 1;
    /**
     * Serves as the request code for TypeXZActivity and also as the result code that activity must
     * return. onActivityResult checks both values before it reads the extras.
     */
    private final int TYPE = 3;
    /**
     * Appended to the picture count in the counter label, so three pictures show as "3/4".
     */
    private final String Pic_Symbol = "/4";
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
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * The endpoint names (Create, Appoint, Grabbing, Receive, ServiceWorkflow) and URL pieces
     * (Http, Slash, FileDataUrl, ImageApi) are read from the local config database once, when the
     * activity object is built. The network methods join them into URLs.
     */
    private String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private String Appoint = DBManagerSingletonUtil.getDBManager().qurey("Appoint");
    private String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    /**
     * Both limits are parsed from the config database when the object is built, so each stored
     * value must be a decimal integer string or construction fails. Chinese_Judge is the least
     * count of Chinese characters the content must hold. Pic_Num_Max is the picture count at which
     * the camera button is hidden.
     */
    private final int Chinese_Judge = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Chinese_Judge"));
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    /**
     * Height of the project popup in dp. showCkPopup converts it to pixels.
     */
    private final int PopupWindowHeight = 320;
    /**
     * Edge length in pixels of the square thumbnail cut from a camera photo before it is
     * compressed and encoded to base64.
     */
    private final int CUT_PIC_SIZE = 1500;
    /**
     * Latch for the current upload round. It is replaced at the start of every round and set to
     * null on timeout. Callbacks in uploadImg compare the latch they captured with this field to
     * tell current answers from late ones.
     */
    private CountDownLatch countDownPhotoUpload;
    private SharedPrefUtil mSps;
    /* Base64 Image*load*/
    private ArrayList<String> mImageBeanLst = new ArrayList<>();
    /**
     * Local file path (camera) or content URI string (gallery) of each picture, in the same order
     * as mImgUrlLst. The photo viewer reads it, and removing a picture deletes the file it names.
     */
    private ArrayList<String> mTempImageBeanLst = new ArrayList<>();
    /**
     * Base64 text of each picture, in the same order as the other picture lists. Every entry is
     * uploaded in each round, so removing a picture must remove the entry at the same index.
     */
    private ArrayList<String> mSaveBase64Lst = new ArrayList<>();
    private ArrayList<GetAddressBean.DataBean> getAddressDataBeanLst = new ArrayList<>();
    private GvImageAdapter mGvImageAdapter;
    private MaterEdAddAdapter mMaterEdAdapter;
    private String mSecondFloorId;
    private String mFirstFloorId;
    private String mCk;
    private String mSelfLongitude;
    private String mSelfLatitude;
    private String mSelfAddress;
    private String mGateway;
    private String mService;
    private String mCode;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    private String mIdRole;
    /* Photo */
    private Uri mPictureUri;
    private File mCameraSavePath;
    private String mPics;
    /**
     * Folder on external storage where camera shots are written. The camera button creates it when
     * it is missing.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";
    @BindView(R.id.work_recy_view) RecyclerView WorkRecyView;
    @BindView(R.id.recy_view_material) RecyclerView recyViewMaterial;
    @BindView(R.id.lv_voice) ListView voiceLv;
    @BindView(R.id.voice_recording) ImageButton voiceRecording;
    @BindView(R.id.tv_voice) TextView voiceHintText;
    @BindView(R.id.dm_rl_bg) RelativeLayout voiceLevelBackground;
    @BindView(R.id.rl_add_material) RelativeLayout rlAddMaterial;
    @BindView(R.id.sum) TextView sum;
    @BindView(R.id.ll_clear) LinearLayout llClear;
    @BindView(R.id.ll_material_count) LinearLayout llMaterialCount;
    @BindView(R.id.textView4) TextView textView4;
    @BindView(R.id.textView5) TextView textView5;
    @BindView(R.id.tv_item_type) TextView tvBaoshitype;
    /**
     * Voice metadata (file name and duration) copied into every order or cached report. The same
     * list object is handed to RecordUtil in initData, so the recorder and this screen share it.
     */
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    /**
     * Index of the last clip tapped in the voice list. The form-reset code removes the entry at
     * this index from mDataLst.
     */
    private int mVoiceRecordNum = 0;
    /**
     * Recorded clips shown in voiceLv. The recorder, the audio adapter and the voice list handlers
     * all work on this one list object.
     */
    private List<FileBean> mDataLst;
    private AudioAdapter mAudioAdapter;
    /**
     * Full workflow response for the chosen project. The receive and grab callbacks read its BEGIN
     * and TRANSFER nodes from here, and these are not limited to the Mobile terminal.
     */
    private ServiceWorkflowBean mAppLoginServiceWorkflowBean;
    /**
     * The ZERO node of the mobile workflow, or null when none is loaded or found. Most buttons
     * refuse to act while it is null.
     */
    private ServiceWorkflowBean.DataBean mSericeWorkflowDataBean;
    /**
     * Only the nodes whose terminal is "Mobile"; refilled on each workflow load.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mmSericeWorkflowDataBeanArrayList = new ArrayList<>();
    /**
     * Picture URIs as shown in the grid; its size drives the counter, the grid width and the
     * camera button. Handlers on several threads synchronize on this list object.
     */
    private ArrayList<String> mImgUrlLst = new ArrayList<>();
    /**
     * Chosen materials, merged by idmerc. They are sent as merchandise with the order and summed
     * into the shown total.
     */
    private List<MaterialsBean.MerchandiseBean> mHostLst = new ArrayList<>();
    /**
     * typestart and servtype come from the launching intent and default to "gd" and "BX". servtype
     * also sets the title and is sent with every request.
     */
    private String mTypeStart;
    private String mServType;
    private RecordUtil mRecordUtil = null;
    private String mImgString; // base64Img传给后台

    /*录音*/
    //handler发送消息标识
    private final int RECORD_SUCCESS = 100;               //录音成功
    private final int RECORD_FAIL = 101;                  //录音失败
    private final int RECORD_TOO_SHORT = 102;             //录音时间太短
    private final int PLAY_COMPLETION = 103;              //播放结束
    private final int PLAY_ERROR = 104;                   //播放失败
    private final int TYPEAdd = 4;
    //录音时间
    private long mStartTime;
    /**
     * Set once the 60-second cap has stopped a recording, so later move events do not stop it
     * again. Cleared on each new press.
     */
    private boolean mRecordLimitReached;
    private long mEndTime;
    /**
     * Last code and wsCode from the create answer. A zero in either one counts as failure.
     */
    private int mWsCodee;
    private int mCodee;
    /**
     * Built with the no-argument constructor on the thread creating the activity, so it uses that
     * thread's Looper. Every case below therefore runs on the main thread, where views may be
     * changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 展示图片
                 * */
                case HANDLE_IMAGE:
                    // Sizes the grid to the picture count: width is count × 60 dp, with one column
                    // per picture. Three pictures give a 180 dp grid of three columns and the
                    // label "3/4".
                    synchronized (mImgUrlLst) {

                        tvNum.setText(mImgUrlLst.size() + Pic_Symbol);
                        gvImg.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams gvlp = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();

                        int columnWidth = mImgUrlLst.size();

                        gvlp.width = PublicUtils.dp2px(SelfRepActivity.this, columnWidth * 60);//动态获取gvp高度
                        gvImg.setLayoutParams(gvlp);
                        gvImg.setNumColumns(columnWidth);

                        // The adapter holds the same mImgUrlLst object, so later calls only need
                        // notifyDataSetChanged.
                        if (mGvImageAdapter == null) {
                            mGvImageAdapter = new GvImageAdapter(SelfRepActivity.this);
                            mGvImageAdapter.setData(mImgUrlLst);
                            gvImg.setAdapter(mGvImageAdapter);
                        } else {
                            mGvImageAdapter.notifyDataSetChanged();
                        }

                        final RelativeLayout.LayoutParams ivlp = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                        // At Pic_Num_Max pictures, the camera button shrinks to 1 dp and turns
                        // invisible, and the grid gets a 40 px left margin. Below that count, the
                        // button is 50 dp wide and the grid sits at an 80 px margin with 10 px on
                        // top.
                        if (mImgUrlLst.size() >= Pic_Num_Max) {
                            int ivWidths = PublicUtils.dp2px(SelfRepActivity.this, 1);
                            ivPictures.setVisibility(View.INVISIBLE);
                            ivlp.width = ivWidths;
                            ivlp.setMargins(0, 0, 0, 0);
                            gvlp.setMargins(40, 0, 0, 0);
                        } else { // 空位  图片拍照按钮显示 和位移
                            int ivWidths = PublicUtils.dp2px(SelfRepActivity.this, 50);
                            ivPictures.setVisibility(View.VISIBLE);
                            ivlp.width = ivWidths;
                            gvlp.setMargins(80, 10, 0, 0);
                            ivlp.setMargins(0, 0, 0, 0);
                        }
                        gvImg.setLayoutParams(gvlp);
                        gvImg.setNumColumns(columnWidth);
                        ivPictures.setLayoutParams(ivlp);
                    }
                    break;
                /**
                 * 上传图片
                 * */
                case UPLOAD_ALL_IMAGE:
                    // Each round starts with a new latch. It is sized to the number of base64
                    // pictures, so with no pictures the count is 0 and await returns at once.
                    countDownPhotoUpload = new CountDownLatch(mSaveBase64Lst.size());
                    // Names from an earlier round are dropped first. The lock is the same one
                    // uploadImg takes when it adds a name.
                    synchronized (mImageBeanLst) {
                        mImageBeanLst.clear();
                    }
                    // Each base64 entry starts its own asynchronous upload. Answers can arrive in
                    // any order, so names in mImageBeanLst follow arrival order, not picture
                    // order.
                    for (int i = 0; i < mSaveBase64Lst.size(); i++) {
                        uploadImg(mSaveBase64Lst.get(i));
                    }
                    // Captured into finals so the waiting thread keeps this round's latch and
                    // flag, even if the field is replaced or nulled meanwhile.
                    final CountDownLatch latchPhoto = countDownPhotoUpload;
                    final int arg1 = msg.arg1;
                    // The wait runs off the main thread; the result is handled back on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (latchPhoto != null) {
                                try {
                                    // The whole round gets up to 80 seconds. On timeout the field
                                    // is set to null, so answers still arriving fail the identity
                                    // check in uploadImg and add no name, and the form stays as it
                                    // was.
                                    if (!latchPhoto.await(80, TimeUnit.SECONDS)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                BToast.showText(SelfRepActivity.this, "上传超时，请选择网络好的地方重新上传");
                                                mImageBeanLst.clear();
                                                countDownPhotoUpload = null;
                                            }
                                        });
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    // When the ZERO node requires a picture, there must be at
                                    // least one, and each shown picture needs a returned name.
                                    // With 3 pictures and 2 names the round is refused and the
                                    // names are dropped, so the next attempt uploads all three
                                    // again.
                                    if (mSericeWorkflowDataBean.isTakeapic()) {
                                        if (mImgUrlLst.size() == 0) {
                                            BToast.showText(SelfRepActivity.this, getResources().getString(R.string.pictures_cannot_empty));
                                            return;
                                        } else if (mImgUrlLst.size() != mImageBeanLst.size()) {
                                            BToast.showText(SelfRepActivity.this, "图片上传失败，请重新拍照或上传");
                                            mImageBeanLst.clear();
                                            return;
                                        }
                                    }
                                    // 离线缓存标识
                                    if (6 == arg1) {
                                        // 6 comes from the entry-mode button. With true,
                                        // commitHttpList goes on to appoint or grab the new order;
                                        // with false, it resets the form after creation.
                                        commitHttpList(true);
                                    } else {
                                        commitHttpList(false);
                                    }
                                }
                            });
                        }
                    }).start();
                    break;

                /**
                 * 加载配置流程信息,用于动态显示按钮
                 * */
                case HANDLE_SERVICE_FLOW_DATA:
                    // Takes the first mobile node whose code is "ZERO". getServiceWorkflow sets
                    // the field to null beforehand, so a project without such a node leaves it
                    // null and reaches the message below.
                    for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                        if (mmSericeWorkflowDataBeanArrayList.get(i).getNodecode().equals("ZERO")) {
                            mSericeWorkflowDataBean = mmSericeWorkflowDataBeanArrayList.get(i);
                            break;
                        }
                    }
                    if (mSericeWorkflowDataBean == null) {
                        BToast.showText(SelfRepActivity.this, "该账套下当前模块移动端流程未配置，请配置流程");
                        return;
                    }
                    // Btncommit must name exactly one next node, because commitHttpList sends it
                    // as a single nextnode. An empty value fails, and a value such as "A;B" splits
                    // into 2 parts and is refused.
                    if (PublicUtils.isEmpty(mSericeWorkflowDataBean.getBtncommit())) {
                        BToast.showText(SelfRepActivity.this, "该账套下当前模块移动端流程配置不全，请配置流程");
                        return;
                    } else if (mSericeWorkflowDataBean.getBtncommit().split(";").length > 1) {
                        BToast.showText(SelfRepActivity.this, "该账套下当前模块移动端流程配置不全，请配置流程");
                        return;
                    } else {
                        Log.d(TAG, "流程,创建" + GsonUtil.GsonString(mSericeWorkflowDataBean));
                        // Implement is searched as text. Containing "Commit" shows the submit
                        // button; containing "ToBegin" relabels the offline button for the entry
                        // mode, which onViewClicked detects with the same test.
                        if (mSericeWorkflowDataBean != null && mSericeWorkflowDataBean.getImplement().contains("Commit")) {
                            btSubmit.setVisibility(View.VISIBLE);
                        } else {
                            btSubmit.setVisibility(View.GONE);
                        }
                        if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                            btOfflineCaching.setText("进场");
                        } else {
                            btOfflineCaching.setText("离线缓存");
                        }
                    }
                    break;
                /*录音成功*/
                case RECORD_SUCCESS:
                    // The adapter is built once over mDataLst, the list the recorder was given. It
                    // is set on the list view at each success so the new clip appears.
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(SelfRepActivity.this);
                        mAudioAdapter.setData(mDataLst);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();
                    break;
                /*录音失败*/
                case RECORD_FAIL:
                    BToast.showText(SelfRepActivity.this, getString(R.string.record_fail));
                    if (mAudioAdapter != null)
                        mAudioAdapter.notifyDataSetChanged();
                    break;
                /*录音时间太短*/
                case RECORD_TOO_SHORT:
                    // The hint is shown again because startRecord hides it while recording.
                    BToast.showText(SelfRepActivity.this, getString(R.string.time_too_short));
                    voiceHintText.setVisibility(View.VISIBLE);
                    if (mAudioAdapter != null)
                        mAudioAdapter.notifyDataSetChanged();
                    break;
                /*播放结束*/
                case PLAY_COMPLETION:
                    BToast.showText(SelfRepActivity.this, getString(R.string.play_over));
                    break;
                /*播放失败*/
                case PLAY_ERROR:
                    BToast.showText(SelfRepActivity.this, getString(R.string.play_error));
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_self_rep;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    @Override
    public void initView() {
        // ButterKnife
        ButterKnife.bind(this);
        // Default title. It is replaced below for the QY, QT and WB service types.
        tvTitle.setText(R.string.selfreport_selfstudy);

        // share
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // 缓存账号信息
        mCode = mSps.getString(ProjectConstant_CODE, null);
        // Account and session values saved at login in the "user" preferences. They are sent with
        // every order, cache entry and workflow call.
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mIdRole = mSps.getString(ProjectConstant_IDROLES, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Missing or empty extras fall back to "gd" and "BX". Both values go on to the type picker
        // and are sent with requests.
        mTypeStart = PublicUtils.isEmpty(getIntent().getStringExtra("typestart")) ? "gd" : getIntent().getStringExtra("typestart");
        mServType = PublicUtils.isEmpty(getIntent().getStringExtra("servtype")) ? "BX" : getIntent().getStringExtra("servtype");
        Log.d(TAG, "typestart:" + mTypeStart + ",servtype:" + mServType);
        if ("QY".equals(mServType)) {
            tvTitle.setText("垃圾清运");
        } else if ("QT".equals(mServType)) {
            tvTitle.setText("化粪清掏");
        } else if ("WB".equals(mServType)) {
            tvTitle.setText("外包服务");
        }

        // Created here. The recorder, the voice list handlers and the audio adapter all use this
        // same list.
        mDataLst = new ArrayList<>();

    }
    @Override
    public void initData() {  // 音频录制
        // Press-and-hold recording: pressing starts it and lifting stops it. Moving updates the
        // level picture and enforces the 60-second cap.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    /*
                     * 开始录音
                     */
                    case MotionEvent.ACTION_DOWN:
                        // Clearing the clip list first means only the newest recording stays
                        // listed.
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        // On Android 6.0 and later, the first press only asks for the microphone
                        // permission. Recording starts on a later press once the permission is
                        // granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!PermissionUtil.checkRecordPermission(SelfRepActivity.this)) {
                                PermissionUtil.initRecordPermission(SelfRepActivity.this);
                            } else {
                                startRecord();
                                mStartTime = System.currentTimeMillis();
                            }
                        } else {
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        }
                        break;
                    /*
                     * 结束录音
                     */
                    case MotionEvent.ACTION_UP:
                        // Stop is called only when the permission is held, matching the press
                        // branch, so lifting after a denied press does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(SelfRepActivity.this)) {
                                stopRecord();
                            }
                        } else {
                            stopRecord();
                        }
                        if (mAudioAdapter != null)
                            mAudioAdapter.notifyDataSetChanged();
                        break;
                    /*
                     * 转动音量
                     */
                    case MotionEvent.ACTION_MOVE:
                        mEndTime = System.currentTimeMillis();
                        // Whole seconds since the press. Integer division truncates, so 59.9 s
                        // reads as 59 and the cap first triggers at a full 60.
                        int timeLen = (int) ((mEndTime - mStartTime) / 1000);
                        // The flag makes the cap act once per press. The first move at or past 60
                        // seconds stops recording and shows the limit message; later moves skip
                        // this block.
                        if (timeLen >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtil.checkRecordPermission(SelfRepActivity.this)) {
                                    stopRecord();
                                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {
                                stopRecord();
                                BToast.showText(SelfRepActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                            }

                        }

                        // Picks the level picture from the recorder's amplitude ratio. Ratios
                        // above 1 become 20·log10(ratio) dB; others count as 0 dB. A ratio of 1000
                        // gives 60 dB, which falls in the under-76 band and shows the third
                        // picture. Under 52 dB shows the first, and 100 dB or more only logs an
                        // error.
                        double radio = 0;
                        if (mRecordUtil != null) {
                            radio = mRecordUtil.getVoiceRatio();
                        }
                        double dB = 0;
                        if (radio > 1) {
                            dB = 20 * Math.log10(radio);
                        }
                        if (dB < 52 && dB >= 0) {
                            voiceLevelBackground.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                        } else if (dB < 60) {
                            voiceLevelBackground.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                        } else if (dB < 76) {
                            voiceLevelBackground.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                        } else if (dB < 84) {
                            voiceLevelBackground.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                        } else if (dB < 100) {
                            voiceLevelBackground.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                        } else {
                            Log.e(TAG, "分贝错误");
                        }
                        break;
                }
                // Returning false leaves the touch to the button's own handling.
                return false;
            }
        });
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Remembers the tapped clip. The reset after submit or caching removes the clip at
                // this index.
                mVoiceRecordNum = position;
                startPlay(mDataLst.get(position).getFile());
                // The delete view's click handler is set only when the row is tapped, so a clip
                // must be tapped once before it can be deleted. Deleting ends playback, drops the
                // row and clears the whole voice metadata list.
                View playView = view.findViewById(R.id.iv_delectvoice);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecordUtil.playEndOrFail(true);
                        mDataLst.remove(position);
                        mVoiceBeanLst.clear();
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        /**
         * 录入达到100个字时提示
         */

        etDealconnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Fires only when the trimmed text is exactly 100 characters long, so the warning
                // appears as the limit is reached.
                if (s.toString().trim().length() == 100) {
                    BToast.showText(SelfRepActivity.this, getString(R.string.enter_one_hundred_most));
                }

            }
        });
        // The recorder gets the handler and both voice lists. Its results come back as RECORD_*
        // messages, and its clips land directly in the lists this screen sends.
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, this);  //音频录制
        /**
         * 物料挂靠  添加物料
         */
        rlAddMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Materials need a project. The picker gets the project code, the service type and
                // the chosen second-level type, and it answers with result code TYPEAdd.
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.please_select_project_customer));
                    return;
                } else {
                    startActivityForResult(new Intent(SelfRepActivity.this, AddMaterialWlActivity.class)
                            .putExtra("listck",mCk).putExtra("servtype",mServType).putExtra("secondFloorId",mSecondFloorId),TYPEAdd);
                }
            }
        });
        // Both action buttons start grey. They turn yellow once a type is chosen in
        // onActivityResult and turn grey again when the project changes.
        btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
        btOfflineCaching.setTextColor(getResources().getColor(R.color.white));
        btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
        btSubmit.setTextColor(getResources().getColor(R.color.white));
    }

    @OnClick({R.id.bt_offline_caching, R.id.bt_submit, R.id.tv_item_type, R.id.iv_back, R.id.iv_pictures, R.id.iv_upla, R.id.iv_xmupla})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A project and a loaded ZERO node are required first, because every branch below
            // reads them.
            case R.id.bt_offline_caching: // 离线缓存 进场
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.please_select_project_customer));
                    return;
                } else if (mSericeWorkflowDataBean == null) {
                    BToast.showText(SelfRepActivity.this, "移动端当前模块工作流程未配置");
                    return;
                }
                // Entry mode needs network, an address, and content that starts with a Chinese
                // character and holds at least Chinese_Judge Chinese characters. The photo round
                // then runs with arg1 6, so creation is followed by appoint or grab.
                if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                    if (NetUtils.isNetworkAvailable(this)) {
                        String address = tvCombined.getText().toString().trim();
                        String content = etDealconnt.getText().toString().trim();
                        if (PublicUtils.isEmpty(address)) {
                            BToast.showText(SelfRepActivity.this, "地址不能为空");
                            return;
                        } else {
                            if (PublicUtils.isEmpty(content)) {
                                BToast.showText(SelfRepActivity.this, "受理内容不能为空");
                                return;
                            } else {
                                // Only the first character is tested for the Chinese start; the
                                // count covers the whole text.
                                if (ChineseProcessingUtil.isHasChinese(String.valueOf(content.charAt(0)))) {

                                    int chineseCount = ChineseProcessingUtil.getChineseCount(content);
                                    if (chineseCount < Chinese_Judge) {
                                        BToast.showText(SelfRepActivity.this, "受理内容最少输入3个中文!");
                                        return;
                                    } else {
                                        // The progress dialog stays open until the handler's wait
                                        // ends; every outcome of that wait dismisses it.
                                        SYSDiaLogUtils.showProgressDialog(SelfRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "上传图片", false, null);
                                        Message message = new Message();
                                        message.what = UPLOAD_ALL_IMAGE;
                                        // arg1 6 marks this path for the handler, which then calls
                                        // commitHttpList(true).
                                        message.arg1 = 6;
                                        mHandler.sendMessage(message);

                                    }
                                } else {
                                    BToast.showText(SelfRepActivity.this, "受理内容请用中文开头!");
                                    return;

                                }
                            }
                        }

                    } else {
                        BToast.showText(SelfRepActivity.this, "当前网络信号不好，请检查网络再进场！");
                        return;
                    }
                } else {
                    // Offline cache mode. With network present, the user is sent to the submit
                    // button instead. Without network, the report is appended to the JSON list
                    // kept in preferences under OFFLINECACHING.
                    if (NetUtils.isNetworkAvailable(this)) {
                        BToast.showText(SelfRepActivity.this, "当前网络正常，请提交！");
                        return;
                    } else {
                        String OfflineCachingDa = mSps.getString(ProjectConstant_OFFLINECACHING, null);
                        // An existing cache is parsed back into a list so the new report can be
                        // added to it. With no cache, a fresh list starts.
                        if (!TextUtils.isEmpty(OfflineCachingDa)) {
                            Gson gson = new Gson();
                            mOfflineLst = gson.fromJson(OfflineCachingDa, new TypeToken<List<BehalfRepairsTFBean>>() {
                            }.getType());
                            int size = mOfflineLst.size();
                        } else {
                            mOfflineLst = new ArrayList<>();
                        }
                        /**
                         * 判断是否为空
                         * */
                        String address = tvCombined.getText().toString().trim();
                        String content = etDealconnt.getText().toString().trim();
                        // Address and content are both required; if either is missing, one message
                        // covers both.
                        if (!PublicUtils.isEmpty(address) & !PublicUtils.isEmpty(content)) {
                            // The picture rule depends on the network at this moment. With
                            // network, uploaded names in mImageBeanLst are required; without it,
                            // mImgUrlLst must hold at least one shown picture.
                            if (NetUtils.isNetworkAvailable(this)) {
                                if (mImageBeanLst != null) {
                                    if (mImageBeanLst.size() <= 0) {
                                        BToast.showText(SelfRepActivity.this, getResources().getString(R.string.pictures_cannot_empty)); // 拍照不能为空
                                        return;
                                    }
                                } else {
                                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.pictures_cannot_empty)); // 拍照不能为空
                                    return;
                                }
                            } else {
                                synchronized (mImgUrlLst) {
                                    if (mImgUrlLst == null || mImgUrlLst.size() == 0) {
                                        BToast.showText(SelfRepActivity.this, getResources().getString(R.string.pictures_cannot_empty)); // 拍照不能为空
                                        return;
                                    }
                                }
                            }

                            // Adds a report only while the cache holds at most 4, so the cache
                            // stops at 5. With 4 cached, a fifth is added; with 5, the limit
                            // message shows.
                            if (mOfflineLst == null || mOfflineLst.size() <= 0 || mOfflineLst.size() <= 4) {
                                Gson gson = new Gson();
                                // Cached reports carry the same fields that commitHttpList sends,
                                // except that nextnode, version and terminal are fixed values
                                // instead of those from the ZERO node.
                                BehalfRepairsTFBean hBean = new BehalfRepairsTFBean();
                                hBean.setPlatform(mConn);
                                hBean.setCk(mCk);
                                hBean.setUserCode(mCode);
                                hBean.setAddress(tvCombined.getText().toString().trim());
                                hBean.setLongitude(mSelfLongitude);
                                hBean.setLatitude(mSelfLatitude);
                                hBean.setServtype(mServType);
                                hBean.setProperty(mSecondFloorId);

                                hBean.setContent(etDealconnt.getText().toString().trim());

                                // With network, the uploaded names go in. Without it, the local
                                // URIs of the shown pictures are used, read under the list's lock.
                                if (NetUtils.isNetworkAvailable(this)) {
                                    hBean.setEventpic(mImageBeanLst.size());
                                    hBean.setImg(mImageBeanLst);
                                } else {
                                    synchronized (mImgUrlLst) {
                                        hBean.setEventpic(mImgUrlLst.size());
                                        hBean.setImg(mImgUrlLst);
                                    }
                                }


                                // Voice metadata is copied field by field, file name and duration
                                // only, into the bean's own VoiceBean type.
                                List<BehalfRepairsTFBean.VoiceBean> voiceBeanLst = new ArrayList<>();
                                for (int i = 0; i < mVoiceBeanLst.size(); i++) {
                                    BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
                                    voiceBean.setFilename(mVoiceBeanLst.get(i).getFilename());
                                    voiceBean.setDuration(mVoiceBeanLst.get(i).getDuration());
                                    voiceBeanLst.add(voiceBean);
                                }
                                hBean.setVoice(voiceBeanLst);
                                hBean.setServclass("CE");
                                hBean.setName(mName);
                                hBean.setDevicecode(mDeviceCode);
                                hBean.setAccesstokens(mAccessTokens);
                                hBean.setAuth(mAuth);
                                hBean.setIdrole(mIdRole);
                                hBean.setNextnode("GRAB");
                                hBean.setVersion("2021.0.0.1");
                                hBean.setTerminal("Mobile");
                                mOfflineLst.add(hBean);
                                // The whole list, old reports plus the new one, is written back as
                                // one JSON string and committed.
                                final String json = gson.toJson(mOfflineLst);
                                mSps.putString(ProjectConstant_OFFLINECACHING, json);
                                mSps.commit();

                                /**
                                 * 清除上传好的数据
                                 * */
                                tvCombined.setText("");
                                // After caching, the form is cleared for the next report. The
                                // project choice and the materials are kept.
                                BsType.setText(getResources().getString(R.string.plase_what_type));
                                BsType.setTextColor(getResources().getColor(R.color.text_ey));//隐患类型
                                etDealconnt.setText("");
                                tvNum.setText("0/4");
                                Linwork.setVisibility(View.GONE);

                                if (mImageBeanLst != null && mImageBeanLst.size() > 0) {
                                    mImageBeanLst.clear();
                                }
                                if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                    mVoiceBeanLst.clear();
                                }
                                if (mDataLst != null && mDataLst.size() > 0) {
                                    mDataLst.remove(mVoiceRecordNum);
                                    if (mAudioAdapter != null) {
                                        mAudioAdapter.notifyDataSetChanged();
                                    }

                                }


                                BsType.setText(getResources().getString(R.string.plase_what_type)); //隐患类型
                                BsType.setTextColor(getResources().getColor(R.color.text_ey));
                                etDealconnt.setText("");
                                tvNum.setText("0/4");
                                Linwork.setVisibility(View.GONE);

                                if (mImageBeanLst != null && mImageBeanLst.size() > 0) {
                                    mImageBeanLst.clear();
                                }
                                if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                    mVoiceBeanLst.clear();
                                }
                                if (mDataLst != null && mDataLst.size() > 0) {
                                    mDataLst.remove(mVoiceRecordNum);
                                    if (mAudioAdapter != null) {
                                        mAudioAdapter.notifyDataSetChanged();
                                    }
                                }

                                // All three picture lists are emptied together so their positions
                                // stay aligned. resetGvImg then shrinks the grid to zero width.
                                synchronized (mImgUrlLst) {
                                    mImgUrlLst.clear();
                                }
                                mTempImageBeanLst.clear();
                                mSaveBase64Lst.clear();
                                if (mGvImageAdapter != null) {
                                    mGvImageAdapter.notifyDataSetChanged();
                                }
                                resetGvImg();
                                Log.e("TTT", "缓存----" + mOfflineLst.size());
                                BToast.showText(SelfRepActivity.this, "离线缓存成功！", 2);

                            } else {
                                BToast.showText(SelfRepActivity.this, getResources().getString(R.string.upto_five_offline_caches)); // 离线缓存已达上限
                                return;
                            }
                        } else {
                            BToast.showText(SelfRepActivity.this, getResources().getString(R.string.not_isnull)); //地址受理不能为空
                            return;
                        }
                    }
                }
                break;
            // Submit requires a project, a loaded ZERO node and network, then checks the text as
            // entry mode does. It starts a photo round with arg1 left at 0, so the handler calls
            // commitHttpList(false).
            case R.id.bt_submit: // 提交,
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.please_select_project_customer));
                    return;
                } else if (mSericeWorkflowDataBean == null) {
                    BToast.showText(SelfRepActivity.this, "移动端当前模块工作流程未配置");
                    return;
                }

                if (!NetUtils.isNetworkAvailable(this)) {
                    BToast.showText(SelfRepActivity.this, "当前无网络，请离线后有网情况提交！");
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }


                String trim = tvCombined.getText().toString().trim();
                String content = etDealconnt.getText().toString().trim();
                if (PublicUtils.isEmpty(trim)) {
                    BToast.showText(SelfRepActivity.this, "地址不能为空");
                    return;
                } else {
                    if (PublicUtils.isEmpty(content)) {
                        BToast.showText(SelfRepActivity.this, "受理内容不能为空");
                        return;
                    } else {
                        // 判断是否是中文
                        if (ChineseProcessingUtil.isHasChinese(String.valueOf(content.charAt(0)))) {

                            int chineseCount = ChineseProcessingUtil.getChineseCount(content);
                            if (chineseCount < Chinese_Judge) {
                                BToast.showText(SelfRepActivity.this, "受理内容最少输入3个中文!");
                                return;
                            } else { // 网络请求
                                SYSDiaLogUtils.showProgressDialog(SelfRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "上传图片", false, null);
                                mHandler.sendEmptyMessage(UPLOAD_ALL_IMAGE);
                            }
                        } else {
                            BToast.showText(SelfRepActivity.this, "受理内容请用中文开头!");
                            return;

                        }
                    }
                }

                break;
            case R.id.iv_back:
                // Stores gd_start 0 before closing. A successful submit stores 100 instead.
                mSps.putInt("gd_start", 0);//任务列表
                mSps.commit();
                finish();
                break;
            case R.id.iv_pictures://图片
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(SelfRepActivity.this, getResources().getString(R.string.please_select_project_customer));
                    return;
                } else if (mSericeWorkflowDataBean == null) {
                    BToast.showText(SelfRepActivity.this, "移动端当前模块工作流程未配置");
                    return;
                }
                // Without the camera permission, the request is made and this tap ends. The user
                // taps again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.checkTakePhotoPermission(SelfRepActivity.this)) {
                        PermissionUtil.initTakePhotoPermissions(SelfRepActivity.this);
                        return;
                    }
                }
                showNormalDialog();
                break;
            case R.id.iv_upla://  --隐患类型
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(this, getResources().getString(R.string.please_select_project_customer));
                    return;
                } else if (mSericeWorkflowDataBean == null) {
                    BToast.showText(SelfRepActivity.this, "移动端当前模块工作流程未配置");
                    return;
                }

                startActivityForResult(new Intent(SelfRepActivity.this, TypeXZActivity.class)
                        .putExtra("typestart", mTypeStart)
                        .putExtra("servtype", mServType)
                        .putExtra("ck", mCk), TYPE);

                break;
            case R.id.iv_xmupla: // --项目选择
                showCkPopup();
                break;
            case R.id.tv_item_type:
                break;
        }
    }

    /**
     * <功能描述>显示对话框
     */
    private void showNormalDialog() {
        // Popup with gallery and camera buttons. The window behind is dimmed to 0.4 and set back
        // to 1 when the popup closes.
        View takePhoto = View.inflate(this, R.layout.activity_accept_select_img, null);

        final PopupWindow popu = new PopupWindow(takePhoto, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popu.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(SelfRepActivity.this, 1f);
            }
        });

        Button bt1 = (Button) takePhoto.findViewById(R.id.activity_accept_select_img_type_photos);
        Button bt2 = (Button) takePhoto.findViewById(R.id.activity_accept_select_img_type_take);


        popu.setBackgroundDrawable(new BitmapDrawable());

        // 显示窗口
        popu.showAtLocation(takePhoto, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置

        // 从相册选择
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View view) {
                synchronized (mImgUrlLst) {
                    // Gallery picks stop at exactly 4 pictures, matching the "/4" counter.
                    if (mImgUrlLst.size() != 4) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_RESULT_CODE);

                    } else {
                        BToast.showText(SelfRepActivity.this, getResources().getString(R.string.max_fourimg));  //亲最多添加4张
                    }
                }
                popu.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View view) {
                // 系统相机
                synchronized (mImgUrlLst) {
                    // The camera output file is named from the project code and the current
                    // milliseconds: project "A1" at 12345 ms gives SavePictures/A1_12345.png.
                    // mPics keeps the time-based part, which uploadImg later sends as the image
                    // name.
                    if (mImgUrlLst.size() <= Pic_Num_Max) {
                        File directory = new File(mSavePictures);
                        if (!directory.exists()) {
                            directory.mkdir();
                        }
                        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
                        mCameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + mPics);
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mPictureUri = FileProvider.getUriForFile(SelfRepActivity.this, ProjectConstant_FILEPROVIDER, mCameraSavePath);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            mPictureUri = Uri.fromFile(mCameraSavePath);
                        }

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
                        // The camera writes to mPictureUri. onActivityResult reads the file back
                        // through mCameraSavePath, which onSaveInstanceState keeps in case the
                        // activity is rebuilt meanwhile.
                        startActivityForResult(takePictureIntent, PICK);

                    } else {
                        BToast.showText(SelfRepActivity.this, getResources().getString(R.string.max_fourimg));
                    }
                }
                popu.dismiss();
            }
        });
    }

    /**
     * 显示项目信息弹窗；
     */
    private void showCkPopup() {
        // Project chooser. It flattens the projects of every organisation in the saved login JSON
        // into one list, shows it under the project row, and filters it as the user types.
        View xmcks = View.inflate(this, R.layout.popup_search_cks, null);

        /**
         * 弹出的窗体的高
         */
        int height = PublicUtils.dp2px(SelfRepActivity.this, PopupWindowHeight);


        final PopupWindow popuCk = new PopupWindow(xmcks, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popuCk.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);

        popuCk.setFocusable(true);
        popuCk.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(SelfRepActivity.this, 1f);
            }
        });
        ListView lvCks = (ListView) xmcks.findViewById(R.id.lv_cks);
        EditText etSearchCk = (EditText) xmcks.findViewById(R.id.et_search_ck);
        String usermessage = mSps.getString(ProjectConstant_USERMESSAGE, null);
        // usermessage holds the login answer as JSON. It is parsed again each time the popup
        // opens.
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        final ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> allConns = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int k = 0; k < conns.size(); k++) {
                allConns.add(conns.get(k));
            }
        }
        final ProjectCkAdapter projectCkAd = new ProjectCkAdapter(SelfRepActivity.this);
        projectCkAd.setData(allConns);
        lvCks.setAdapter(projectCkAd);

        // Holds the current matches. The item click handler reads it, so it must reflect what the
        // adapter is showing.
        final ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> tempList = new ArrayList<>();

        popuCk.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // The popup's top is placed at the bottom edge of the project row: a row at y = 200 px
        // with a height of 48 px opens the popup at y = 248.
        IvXmypla.getLocationInWindow(location); //获取在整个屏幕内的绝对坐标
        // y是距离屏幕顶端的位置
        int y = location[1] + IvXmypla.getHeight();
        // 显示窗口
        popuCk.showAtLocation(IvXmypla, Gravity.TOP, 0, y); //设置layout在PopupWindow中显示的位置
        // Each change first restores the full list, then shows entries whose code or name contains
        // the text. With no match, the full list stays and tempList is empty, so clicks keep
        // mapping to allConns.
        etSearchCk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                projectCkAd.setData(allConns);
                projectCkAd.notifyDataSetChanged();
                if (!TextUtils.isEmpty(s.toString())) {
                    tempList.clear();
                    for (int j = 0; j < allConns.size(); j++) {
                        if (allConns.get(j).getCode().contains(s.toString())) {
                            tempList.add(allConns.get(j));
                        } else if (allConns.get(j).getName().contains(s.toString())) {
                            tempList.add(allConns.get(j));
                        }
                    }
                    if (!tempList.isEmpty()) {
                        projectCkAd.setData(tempList);
                        projectCkAd.notifyDataSetChanged();
                    }
                } else {
                    projectCkAd.setData(allConns);
                    projectCkAd.notifyDataSetChanged();
                    tempList.clear();
                }
            }
        });
        lvCks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions refer to tempList while a filter has matches and to allConns
                // otherwise, mirroring what the adapter shows.
                if (!tempList.isEmpty()) {
                    BsXmtype.setText(tempList.get(position).getName());
                    mCk = tempList.get(position).getCode();
                } else {
                    BsXmtype.setText(allConns.get(position).getName());
                    mCk = allConns.get(position).getCode();
                }
                BsXmtype.setTextColor(getResources().getColor(R.color.text_ey));
                // Choosing a project stores it as chosenCk and loads its workflow. It also clears
                // the type, the address and the button styles, since those belonged to the
                // previous choice.
                mSps.putString("chosenCk", mCk);
                mSps.commit();
                getServiceWorkflow(mCk);
                mFirstFloorId = "";
                mSecondFloorId = "";
                BsType.setText(getResources().getString(R.string.plase_what_type));//隐患类型
                BsType.setTextColor(getResources().getColor(R.color.text_ey));
                tvCombined.setText("");//地址受理
                Linwork.setVisibility(View.GONE);
                btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
                btOfflineCaching.setTextColor(getResources().getColor(R.color.white));
                btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
                btSubmit.setTextColor(getResources().getColor(R.color.white));
                popuCk.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be destroyed and rebuilt. These three values
        // are restored so the PICK result can still find the photo.
        outState.putParcelable("pictureUri", mPictureUri);
        outState.putString("pics", mPics);
        outState.putSerializable("cameraSavePath", mCameraSavePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPictureUri = savedInstanceState.getParcelable("pictureUri");
        mPics = savedInstanceState.getString("pics");
        mCameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    /**
     * <功能描述>处理拍照、图库、隐患类型、物料和项目选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {  //PICK 拍照  //IMAGE_RESULT_CODE 调用图库
            // Camera result. The URI is queued for display; the handler runs after this method
            // returns. The file is then read, cut to a 1500×1500 centre thumbnail, compressed,
            // encoded to base64 and appended to the parallel lists.
            case PICK:
                if (resultCode == RESULT_OK) {
                    synchronized (mImgUrlLst) {
                        mImgUrlLst.add(mPictureUri.toString()); // Content URI
                    }
                    mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    String absolutePath = mCameraSavePath.getAbsolutePath();
                    // decodeFile reads the full-size photo the camera wrote to mCameraSavePath.
                    Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                    // extractThumbnail scales and centre-crops to exactly 1500×1500 pixels, so a
                    // 4000×3000 shot becomes 1500×1500 with its sides trimmed.
                    Bitmap dealBitmap = ImageUtils.compressImage(ThumbnailUtils.extractThumbnail(bitmap, CUT_PIC_SIZE, CUT_PIC_SIZE), absolutePath);
                    Log.i("TestFile", mPictureUri.toString());
                    // mImgString must be set before saveBaseImg, which appends this field to the
                    // base64 list.
                    mImgString = PublicUtils.bitmapToBase64(dealBitmap);
                    saveBaseImg(absolutePath);

                }
                break;
            // Gallery result. The content URI is shown, the bitmap is loaded and watermarked, and
            // the base64 text and URI string are appended in the same order as for camera shots.
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    synchronized (mImgUrlLst) {

                        mImgUrlLst.add(intent.getData().toString()); // Content URI
                    }
                    mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    Bitmap cameraBitmap = PhotoUtils.getBitmapFromUri(intent.getData(), this);
                    Bitmap mark = ImageUtils.CreateBitmapWithWatermark(cameraBitmap, cameraBitmap);
                    mImgString = PublicUtils.bitmapToBase64(mark);

                    saveBaseImg(intent.getData().toString());

                }
            case TYPE:
                // Control from the gallery case continues into this one, so requestCode is checked
                // as well. The block runs only for a type-picker answer with result code TYPE.
                if (requestCode == TYPE && resultCode == TYPE) {
                    mFirstFloorId = intent.getStringExtra("onetypeid");
                    mSecondFloorId = intent.getStringExtra("typeid");
                    String typeName = intent.getStringExtra("typename");
                    String TypeId = intent.getStringExtra("onetypename");
                    BsType.setText(TypeId + "—" + typeName);
                    BsType.setTextColor(getResources().getColor(R.color.home_rd_yellow));

                    btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btOfflineCaching.setTextColor(getResources().getColor(R.color.text_ey));
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btSubmit.setTextColor(getResources().getColor(R.color.text_ey));
                    // Approval types hide the offline button. Otherwise a ZERO btncommit of
                    // "CHECK" hides it; for other values, the implement text decides both buttons,
                    // as in the workflow handler.
                    String isApproval = intent.getStringExtra("isApproval");//判断是否为审批流程
                    Log.d(TAG, "isApproval" + isApproval);
                    if (!PublicUtils.isEmpty(isApproval) && "true".equals(isApproval)) {
                        btOfflineCaching.setVisibility(View.GONE);
                    } else {
                        if (mSericeWorkflowDataBean.getBtncommit().equals("CHECK")) {
                            btOfflineCaching.setVisibility(View.GONE);
                        } else {
                            if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                                btOfflineCaching.setVisibility(View.VISIBLE);
                            } else {
                                btOfflineCaching.setVisibility(View.GONE);
                            }
                            if (mSericeWorkflowDataBean.getImplement().contains("Commit")) {
                                btSubmit.setVisibility(View.VISIBLE);
                            } else {
                                btSubmit.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case TYPEAdd:
                // Material result. The JSON list is merged into mHostLst by idmerc, adding up
                // quantities, and the total is recomputed from scratch.
                if (resultCode == TYPEAdd) {
                    String mAddItem = intent.getStringExtra("result");
                    List<MaterialsBean.MerchandiseBean> merchandiseBeans = new ArrayList<>();
                    if (!PublicUtils.isEmpty(mAddItem)) {
                        Gson gson = new Gson();
                        merchandiseBeans = gson.fromJson(mAddItem, new TypeToken<List<MaterialsBean.MerchandiseBean>>() {
                        }.getType());
                    }
                    if (mHostLst.size() == 0) { //物料列表为空
                        for (int i = 0; i < merchandiseBeans.size(); i++) {
                            mHostLst.add(merchandiseBeans.get(i));
                        }
                    } else { //物料列表有值
                        for (int i = 0; i < merchandiseBeans.size(); i++) {
                            boolean contains = false;
                            for (int j = 0; j < mHostLst.size(); j++) {
                                // If mHostLst has item A with how 2 and the answer brings A with
                                // how 3 and B with how 1, A ends at 5 and B is appended.
                                if (merchandiseBeans.get(i).getIdmerc().equals(mHostLst.get(j).getIdmerc())) {
                                    // 已有该物料，累加数量
                                    mHostLst.get(j).setHow(mHostLst.get(j).getHow() + merchandiseBeans.get(i).getHow());
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                mHostLst.add(merchandiseBeans.get(i));
                            }
                        }
                    }
                    // The total is the sum of startprice × how: 12.5 × 2 + 4 × 3 gives 37.0 before
                    // MaterialsDoubleToStringUtil formats it.
                    double money = 0;
                    for (int i = 0; i < mHostLst.size(); i++) {
                        double value = mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                        money += value;
                    }

                    llMaterialCount.setVisibility(View.VISIBLE);
                    sum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(money) + "元");//总计
                    // Vertical scrolling is turned off for the material list.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                        @Override
                        public boolean canScrollVertically() {
                            //禁止滑动
                            return false;
                        }
                    };

                    recyViewMaterial.setVisibility(View.VISIBLE);
                    recyViewMaterial.setLayoutManager(layoutManager);
                    // A new adapter is built over mHostLst on each result, and the clear and item
                    // listeners are set on it again.
                    mMaterEdAdapter = new MaterEdAddAdapter(this, mHostLst);
                    recyViewMaterial.setAdapter(mMaterEdAdapter);
                    mMaterEdAdapter.notifyDataSetChanged();
                    llClear.setVisibility(View.VISIBLE);
                    llClear.setOnClickListener(new View.OnClickListener() { //全部清空
                        @Override
                        public void onClick(View view) {
                            mHostLst.clear();
                            mMaterEdAdapter.notifyDataSetChanged();
                            recyViewMaterial.setVisibility(View.GONE);
                            llClear.setVisibility(View.GONE);
                            llMaterialCount.setVisibility(View.GONE);

                        }
                    });
                    mMaterEdAdapter.setOnItemClickListener(new MaterEdAddAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, int total, ViewGroup repairGroup) {
                            // The adapter reports the new quantity. A value of 0 or less removes
                            // the row and hides the block once the list is empty; a positive value
                            // replaces how. The total is recomputed either way.
                            if (total <= 0) {
                                mHostLst.remove(position);
                                recyViewMaterial.setAdapter(mMaterEdAdapter);

                                double money = 0;
                                for (int i = 0; i < mHostLst.size(); i++) {
                                    double value = mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                                    money += value;
                                }
                                sum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(money) + "元");//总计
                                if (mHostLst.size() == 0) {//物料选择为空
                                    mMaterEdAdapter.notifyDataSetChanged();
                                    recyViewMaterial.setVisibility(View.GONE);
                                    llClear.setVisibility(View.GONE);
                                    llMaterialCount.setVisibility(View.GONE);

                                }
                            } else {
                                mHostLst.get(position).setHow(Double.valueOf(total));

                                double money = 0;
                                for (int i = 0; i < mHostLst.size(); i++) {
                                    double value = mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                                    money += value;
                                }

                                sum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(money) + "元");//总计
                            }

                        }
                    });
                }
                break;
        }
        // Result from another project chooser that answers with code 5 and the extras cname and
        // cck. It resets the same state as a choice made in the popup.
        if (requestCode == 5 && resultCode == 5) { //项目选择项目后返回界面
            BsXmtype.setText(intent.getStringExtra("cname"));
            BsXmtype.setTextColor(getResources().getColor(R.color.text_ey));
            mCk = intent.getStringExtra("cck");
            mSps.putString("chosenCk", mCk);
            mSps.commit();
            getServiceWorkflow(mCk);
            mFirstFloorId = "";
            mSecondFloorId = "";
            BsType.setText(getResources().getString(R.string.plase_what_type)); //选择隐患类型
            BsType.setTextColor(getResources().getColor(R.color.text_ey));
            btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
            btOfflineCaching.setTextColor(getResources().getColor(R.color.white));
            btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
            btSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * <功能描述> onActivityResult 保存图库base图片
     */
    public void saveBaseImg(final String getCurrentTime) {

        // Appends the current picture's path and base64 text. Callers add its URI to mImgUrlLst
        // first, so all three lists share its index.
        SYSDiaLogUtils.dismissProgress();
        mTempImageBeanLst.add(getCurrentTime);
        mSaveBase64Lst.add(mImgString);
        // The grid's listener is replaced for every added picture. Each replacement has its own
        // listPhoto, which is refilled from mTempImageBeanLst on every tap.
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View reimgone = view.findViewById(R.id.reimgone);


                // The remove view's handler is set when the cell is tapped, so a picture is tapped
                // before it can be removed. By then listPhoto is filled, so the position is
                // removed from every list and the local file is deleted.
                reimgone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public synchronized void onClick(View view) {
                        synchronized (mImgUrlLst) {

                            if (mImgUrlLst != null) {
                                ImageUtils.deleteLocalPhoto(SelfRepActivity.this, mTempImageBeanLst.get(position));
                                mImgUrlLst.remove(position);
                                if (listPhoto.size() != 0) {
                                    listPhoto.remove(position);
                                    mTempImageBeanLst.remove(position);
                                    mSaveBase64Lst.remove(position);
                                }
                                if (mImgUrlLst == null) {
                                    tvNum.setText("0/4");
                                } else {
                                    tvNum.setText(mImgUrlLst.size() + "/4");

                                }
                                mGvImageAdapter.notifyDataSetChanged();
                                resetGvImg();
                            }
                        }
                    }
                });
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                listPhoto.addAll(mTempImageBeanLst);
                // Opens the viewer on a copy of all local paths, starting at the tapped picture.
                startPhotoViewActivity(position, listPhoto);
            }
        });

    }

    /**
     * <功能描述> 创单图片点击放大
     */
    private void startPhotoViewActivity(int position, ArrayList<String> listPhoto) {

        Intent intent = new Intent(SelfRepActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * <功能描述>上传图片
     */
    public void uploadImg(final String fileBase64) {
        // Each upload keeps the latch of the round that started it.
        final CountDownLatch countDownPhotoUpload = this.countDownPhotoUpload;
        // With no connection, the upload counts down at once. This releases the waiting thread
        // early, and the missing name makes the round fail.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(SelfRepActivity.this, "网络失去连接，上传失败");
            SYSDiaLogUtils.dismissProgress();
            if (countDownPhotoUpload != null) {
                if (countDownPhotoUpload.getCount() != 0l) {
                    countDownPhotoUpload.countDown();
                }
            }
            return;
        }
        final OkHttpClient mClient = OkHttpSingletonUtil.getInstance();
        // The request body holds the base64 data, a tab flag, mPics as the file name and the
        // connection key as ck, sent as JSON.
        final Book mBook = new Book();
        mBook.setData(fileBase64);
        mBook.setTab(true);
        mBook.setName(mPics);
        mBook.setCk(mConn);
        Gson gson = new Gson();

        String mapString = gson.toJson(mBook);

        // Although built through FormBody.create, the body is the JSON string with a JSON media
        // type.
        final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), mapString);

        final Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
        Call call = mClient.newCall(request);

        // Every exit path counts down once: failure, an empty or unparsable answer, or success.
        // The getCount checks skip the count-down when the latch is already at zero.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (countDownPhotoUpload != null) {
                    if (countDownPhotoUpload.getCount() != 0l) {
                        countDownPhotoUpload.countDown();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    if (countDownPhotoUpload == null || countDownPhotoUpload.getCount() == 0l) {
                        return;
                    }
                    countDownPhotoUpload.countDown();
                    return;
                }
                // The body is read once as text. An empty answer, or one Gson cannot map to
                // ImageBean, counts down without adding a name.
                String responseText = response.body().string();
                if (TextUtils.isEmpty(responseText)) {
                    if (countDownPhotoUpload == null || countDownPhotoUpload.getCount() == 0l) {
                        return;
                    }
                    countDownPhotoUpload.countDown();
                    return;
                }
                Log.e(TAG, "上传图片 ------- " + responseText);
                ImageBean imageBean = GsonUtil.GsonToBean(responseText, ImageBean.class);
                if (imageBean == null) {
                    if (countDownPhotoUpload == null || countDownPhotoUpload.getCount() == 0l) {
                        return;
                    }
                    countDownPhotoUpload.countDown();
                    return;
                }
                // A zero in either code means the server refused the picture. A popup is shown on
                // the UI thread and the latch still counts down, but no name is recorded.
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicUtils.getPopupDialog(SelfRepActivity.this, getResources().getString(R.string.photo_reading_failed));
                        }
                    });
                    if (countDownPhotoUpload != null) {
                        if (countDownPhotoUpload.getCount() != 0l) {
                            countDownPhotoUpload.countDown();
                        }
                    }
                    return;
                } else {
                    synchronized (mImageBeanLst) {
                        // A late answer of an earlier, timed-out round adds no name.
                        if (countDownPhotoUpload == SelfRepActivity.this.countDownPhotoUpload) {
                            mImageBeanLst.add(imageBean.getData().getFile());
                        }
                    }
                    if (countDownPhotoUpload == null || countDownPhotoUpload.getCount() == 0l) {
                        return;
                    }
                    countDownPhotoUpload.countDown();
                }
            }
        });
    }

    /**
     * <功能描述> 创单图片点击放大
     */
    private void statPhotoViewActivity(int i, ArrayList<String> strings) {

        Intent intent = new Intent(SelfRepActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("listPhoto", strings);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", i);
        startActivity(intent);
    }

    /**
     * <功能描述> resetGvImg
     */
    private void resetGvImg() {
        //重置GridView Width

        int columnWidth = mImgUrlLst.size();

        // Uses the same layout rules as the handler's image case, after removals and resets. A
        // full grid hides the camera button, and zero pictures give it a 40 px left margin. The
        // grid width is count × 60 dp, so with no pictures it collapses to 0.
        RelativeLayout.LayoutParams ivlp = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();

        if (mImgUrlLst.size() >= Pic_Num_Max) { // 满位状态 图片拍照按钮消失
            int ivWidths = PublicUtils.dp2px(SelfRepActivity.this, 1);
            ivPictures.setVisibility(View.INVISIBLE);
            ivlp.width = ivWidths;
        } else if (mImgUrlLst.size() == 0) { // 动态调整图片拍照按钮位置 需要空位处理

            int ivWidths = PublicUtils.dp2px(SelfRepActivity.this, 50);
            ivlp.setMargins(40, 0, 0, 0);
            ivlp.width = ivWidths;
            ivPictures.setVisibility(View.VISIBLE);
        } else { // 空位  图片拍照按钮显示 和位移

            int ivWidths = PublicUtils.dp2px(SelfRepActivity.this, 50);
            ivPictures.setVisibility(View.VISIBLE);
            ivlp.width = ivWidths;

        }
        ivPictures.setLayoutParams(ivlp);

        RelativeLayout.LayoutParams gvlp = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        gvlp.width = PublicUtils.dp2px(SelfRepActivity.this, columnWidth * 60);//动态获取gvp高度
        gvlp.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(gvlp);
        gvImg.setNumColumns(columnWidth);
    }

    /**
     * 开始录音
     */
    private void startRecord() {

        // Recording is tied to a project code, which RecordUtil receives on start and on stop.
        // Without a project, nothing is recorded.
        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        voiceHintText.setVisibility(View.GONE);
        voiceLevelBackground.setVisibility(View.VISIBLE);
        // A 200 ms vibration marks the start of recording.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L);
        mRecordUtil.startRecord(mCk);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {

        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        voiceLevelBackground.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }

    /*
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for request code 1 with any grant entries end here without reaching the base
        // class. Other results go on to it.
        if (grantResults.length > 0 && requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * <功能描述> 播放
     */
    private void startPlay(File file) {
        mRecordUtil.playRecord(file);
    }

    /**
     * Cached offline reports, loaded from preferences and written back as JSON in the offline
     * branch of onViewClicked.
     */
    private List<BehalfRepairsTFBean> mOfflineLst;

    /**
     * <功能描述> 提交
     * 地址   备注      结束操作  合并发送请求 保存
     */
    private void commitHttpList(final boolean switchFlag) {

        // Builds the create request from the form, the uploaded picture names, the voice metadata
        // and the materials, then posts it to the Create endpoint. switchFlag chooses what follows
        // a successful create.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(SelfRepActivity.this, "网络失去连接，无法提交数据...");
            SYSDiaLogUtils.dismissProgress();
            return;
        }

        // A new progress dialog without text is shown for the create request.
        SYSDiaLogUtils.showProgressDialog(SelfRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient mClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        BehalfRepairsTFBean hBean = new BehalfRepairsTFBean();
        hBean.setPlatform(mConn);
        hBean.setCk(mCk);
        hBean.setUserCode(mCode);
        hBean.setAddress(tvCombined.getText().toString().trim());
        hBean.setLongitude(String.valueOf(mSelfLongitude));
        hBean.setLatitude(String.valueOf(mSelfLatitude));

        hBean.setServtype(mServType);
        hBean.setProperty(mSecondFloorId);
        hBean.setContent(etDealconnt.getText().toString().trim());
        // Picture count and names come from mImageBeanLst, the names returned by the upload round
        // that just finished.
        hBean.setEventpic(mImageBeanLst.size());

        hBean.setImg(mImageBeanLst);

        List<BehalfRepairsTFBean.VoiceBean> voiceBeanLst = new ArrayList<>();
        for (int i = 0; i < mVoiceBeanLst.size(); i++) {
            BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
            voiceBean.setFilename(mVoiceBeanLst.get(i).getFilename());
            voiceBean.setDuration(mVoiceBeanLst.get(i).getDuration());
            voiceBeanLst.add(voiceBean);
        }
        hBean.setVoice(voiceBeanLst);
        hBean.setServclass("CE");

        hBean.setName(mName);
        hBean.setDevicecode(mDeviceCode);
        hBean.setAccesstokens(mAccessTokens);
        hBean.setAuth(mAuth);
        hBean.setIdrole(mIdRole);

        // Next node, version and terminal come from the ZERO node, so the created order enters the
        // workflow at whatever step its btncommit names.
        hBean.setNextnode(mSericeWorkflowDataBean.getBtncommit());
        hBean.setVersion(mSericeWorkflowDataBean.getVersion());
        hBean.setTerminal(mSericeWorkflowDataBean.getTerminal());
        // Materials are copied into the bean's own type. With none chosen, the merchandise field
        // is left unset.
        if (mHostLst.size() > 0) {
            List<BehalfRepairsTFBean.MerchandiseBean> beanLst = new ArrayList<>();
            for (MaterialsBean.MerchandiseBean mBean : mHostLst) {
                BehalfRepairsTFBean.MerchandiseBean mb = new BehalfRepairsTFBean.MerchandiseBean();
                mb.setIdmerc(mBean.getIdmerc());
                mb.setIdservice(mBean.getIdservice());
                mb.setName(mBean.getName());
                mb.setHow(mBean.getHow());
                mb.setStartprice(mBean.getStartprice());
                mb.setServprice(mBean.getServprice());
                mb.setSprice(mBean.getSprice());
                mb.setCostprice(mBean.getCostprice());
                mb.setCprice(mBean.getCprice());
                mb.setBaseunit(mBean.getBaseunit());
                mb.setPersonally(mBean.isPersonally());
                beanLst.add(mb);
            }
            hBean.setMerchandise(beanLst);
        }
        final String json = gson.toJson(hBean);

        Log.d(TAG, "提交");
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The URL is Http + service + Slash + gateway + Slash + Create, with the connection key as
        // the conn query parameter.
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + Create + "?conn=" + mConn)
                .post(body)
                .build();
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(SelfRepActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp thread; view and toast work is posted back
                // through runOnUiThread.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) return;
                String responseText = response.body().string();

                Log.e(TAG, "确认创建：" + responseText);
                if (PublicUtils.isEmpty(responseText)) return;
                final CreateBean appLogin = GsonUtil.GsonToBean(responseText, CreateBean.class);
                if (appLogin == null) return;
                mCodee = appLogin.getCode();
                mWsCodee = appLogin.getWsCode();

                // A zero in code or wsCode shows the server message and keeps the form, so the
                // user can try again.
                if (mCodee == 0 || mWsCodee == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SelfRepActivity.this, appLogin.getMsg(), 2);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //移动端下一环节为“ASSIGN”
                            if (switchFlag) {
                                // In entry mode, a ZERO btncommit of ASSIGN appoints the order to
                                // the current user and then receives it, and GRAB grabs it. Any
                                // other value closes the screen.
                                if ("ASSIGN".equals(mSericeWorkflowDataBean.getBtncommit())) {
                                    appointOrderHttp(appLogin.getData().getOrderno());
                                } else if ("GRAB".equals(mSericeWorkflowDataBean.getBtncommit())) {
                                    grabOrderHttp(appLogin.getData().getOrderno());
                                } else {
                                    SYSDiaLogUtils.dismissProgress();
                                    finish();
                                }

                            } else {
                                // Plain submit clears the project choice and the form, sets
                                // gd_start to 100 and closes the screen.
                                BsXmtype.setText("请选择所属项目");
                                BsXmtype.setTextColor(getResources().getColor(R.color.text_default));
                                mSps.remove("chosenCk");
                                mCk = "";
                                tvCombined.setText("");
                                BsType.setText(getResources().getString(R.string.plase_what_type)); //隐患类型
                                BsType.setTextColor(getResources().getColor(R.color.text_ey));
                                etDealconnt.setText("");
                                tvNum.setText("0/4");
                                Linwork.setVisibility(View.GONE);

                                if (mImageBeanLst != null && mImageBeanLst.size() > 0) {
                                    mImageBeanLst.clear();
                                    mImgUrlLst.clear();
                                    mTempImageBeanLst.clear();
                                    mSaveBase64Lst.clear();
                                    resetGvImg();
                                }

                                if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                    mVoiceBeanLst.clear();
                                }
                                if (mDataLst != null && mDataLst.size() > 0) {
                                    mDataLst.remove(mVoiceRecordNum);
                                    if (mAudioAdapter != null) {
                                        mAudioAdapter.notifyDataSetChanged();
                                    }

                                }


                                BsType.setText(getResources().getString(R.string.plase_what_type)); //隐患类型
                                BsType.setTextColor(getResources().getColor(R.color.text_ey));
                                etDealconnt.setText("");
                                tvNum.setText("0/4");
                                Linwork.setVisibility(View.GONE);

                                if (mImageBeanLst != null && mImageBeanLst.size() > 0) {
                                    mImageBeanLst.clear();
                                    mImgUrlLst.clear();
                                    mTempImageBeanLst.clear();
                                    mSaveBase64Lst.clear();
                                }
                                if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                    mVoiceBeanLst.clear();
                                }
                                if (mDataLst != null && mDataLst.size() > 0) {
                                    mDataLst.remove(mVoiceRecordNum);
                                    if (mAudioAdapter != null) {
                                        mAudioAdapter.notifyDataSetChanged();
                                    }

                                }

                                //清空所有
                                resetGvImg();

                                BToast.showText(SelfRepActivity.this, appLogin.getMsg(), 2);
                                mSps.putInt("gd_start", 100);//任务列表
                                mSps.commit();
                                CallBackData.showCallBack("");
                                finish();
                            }

                        }
                    });
                }
            }
        });
    }

    /*
     * 派单后接单
     */
    private void appointOrderHttp(final String llOrderno) {
        // Terminal comes from the ACCEPT node when one exists and is "Mobile" otherwise. The
        // request appoints the new order with the current user as worker; on success,
        // receiveOrderHttp accepts it.
        String terminal = "Mobile";
        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
            if (mmSericeWorkflowDataBeanArrayList.get(i).getNodecode().equals("ACCEPT")) {
                terminal = mmSericeWorkflowDataBeanArrayList.get(i).getTerminal();
                break;
            }
        }
        try {

            // The body is built by joining form-style pairs; nextnode is fixed to ACCEPT.
            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Appoint,
                    "platform=" + mConn + "&" + ProjectConstant_CONN + "=" + mConn + "&ck=" + mCk + "&version=" + mSericeWorkflowDataBean.getVersion() + "&orderno=" + llOrderno + "&UserCode=" + mCode + "&name=" + mName + "&workerid=" + mCode + "&workername=" + mName + "&idrole=" + mIdRole + "&servtype=" + mServType + "&terminal=" + terminal + "&nextnode=ACCEPT&devicecode=" + mDeviceCode + "&accesstokens=" + mAccessTokens + "&Auth=" + mAuth,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            final AppointBean getSevrRolesStaffBean = GsonUtil.GsonToBean(result, AppointBean.class);
                            if (getSevrRolesStaffBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            // A zero in either code counts as a refusal. Otherwise the accept step
                            // follows.
                            if (getSevrRolesStaffBean.getCode() == 0 || getSevrRolesStaffBean.getWsCode() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(SelfRepActivity.this, "" + getSevrRolesStaffBean.getMsg(), 2);
                                    }
                                });


                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        receiveOrderHttp(llOrderno);
                                    }
                                });

                            }
                        }
                    });
        } catch (Exception e) {
            // If starting the request throws, the progress dialog is closed and the error is
            // logged.
            SYSDiaLogUtils.dismissProgress();
            e.printStackTrace();
        }

    }

    /**
     * 接受订单
     */
    private void receiveOrderHttp(final String llOrderno) {
        // Uses the same ACCEPT-node terminal lookup as appointOrderHttp. The receive request sets
        // nextnode to BEGIN and sends the current local time in the pattern shown.
        String terminal = "Mobile";
        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
            if (mmSericeWorkflowDataBeanArrayList.get(i).getNodecode().equals("ACCEPT")) {
                terminal = mmSericeWorkflowDataBeanArrayList.get(i).getTerminal();
                break;
            }
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());//获取当前时间
            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Receive,
                    "platform=" + mConn + "&" + ProjectConstant_CONN + "=" + mConn + "&ck=" + mCk
                            + "&UserCode=" + mCode + "&orderno=" + llOrderno + "&name=" + mName + "&Auth=" + mAuth + "&nextnode=BEGIN" + "&version=" + mSericeWorkflowDataBean.getVersion() + "&terminal=" + terminal + "&devicecode=" + mDeviceCode + "&servtype=" + mServType + "&accesstokens=" + mAccessTokens+"&receivetime="+simpleDateFormat.format(date),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) return;
                            Log.e(TAG, "确认接单：" + result);
                            Log.e(TAG, "确认接单：-----------platform=" + mConn + "&mConn=" + mConn + "&ck=" + mCk
                                    + "&UserCode=" + mCode + "&mOrderno=" + llOrderno + "&mName=" + mName + "&nextnode=BEGIN" + "&version=" + mSericeWorkflowDataBean.getVersion() + "&mDeviceCode=" + mDeviceCode + "&receivetime="+simpleDateFormat.format(date));

                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) return;
                            final int code = commitBean.getCode();
                            final int wsCode = commitBean.getWsCode();
                            if (code == 0 || wsCode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        BToast.showText(SelfRepActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Reads the BEGIN node's btncommit, version, implement and
                                        // picture flag, and the TRANSFER node's btncommit, from
                                        // the full workflow rather than the mobile-only list.
                                        // break only leaves the switch, so when several nodes
                                        // share a code, the last one wins.
                                        String switchNextNode = null;
                                        String btncommit = null;
                                        String version = null;
                                        String implement = null;
                                        String servtype = mServType;
                                        boolean takeapic = false;
                                        for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                            switch (mAppLoginServiceWorkflowBean.getData().get(i).getNodecode()) {
                                                case "BEGIN":
                                                    switchNextNode = mAppLoginServiceWorkflowBean.getData().get(i).getBtncommit();
                                                    version = mAppLoginServiceWorkflowBean.getData().get(i).getVersion();
                                                    implement = mAppLoginServiceWorkflowBean.getData().get(i).getImplement();
                                                    takeapic = mAppLoginServiceWorkflowBean.getData().get(i).isTakeapic();

                                                    break;
                                            }
                                        }

                                        for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                            switch (mAppLoginServiceWorkflowBean.getData().get(i).getNodecode()) {
                                                case "TRANSFER":
                                                    btncommit = mAppLoginServiceWorkflowBean.getData().get(i).getBtncommit();
                                                    break;
                                            }
                                        }

                                        CallBackData.showCallBack("");
                                        // Opens the work screen for the new order with these
                                        // values and newswo "0". It then clears chosenCk, sets
                                        // gd_start to 100 and closes this screen.
                                        Intent intent = new Intent(SelfRepActivity.this, EnterAndWorkActivity.class);
                                        intent.putExtra("listck", mCk);
                                        intent.putExtra("nextnode", switchNextNode);
                                        intent.putExtra("version", version);
                                        intent.putExtra("implement", implement);
                                        intent.putExtra("orderno", llOrderno);
                                        intent.putExtra("newswo", "0");
                                        intent.putExtra("Takeapic", takeapic);
                                        intent.putExtra("btncommit", btncommit);
                                        intent.putExtra("servtype", servtype);
                                        startActivity(intent);

                                        mSps.remove("chosenCk");
                                        mCk = "";
                                        mSps.putInt("gd_start", 100);//任务列表
                                        mSps.commit();
                                        CallBackData.showCallBack("");
                                        finish();
                                    }
                                });
                            }
                        }
                    });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢单
     */
    private void grabOrderHttp(final String llOrderno) {
        // Grab path: terminal comes from the GRAB node and is "Mobile" otherwise. The request sets
        // nextnode to BEGIN and sends the current local time. On success it shows the server
        // message, then opens the work screen exactly as receiveOrderHttp does.
        String terminal = "Mobile";
        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
            if (mmSericeWorkflowDataBeanArrayList.get(i).getNodecode().equals("GRAB")) {
                terminal = mmSericeWorkflowDataBeanArrayList.get(i).getTerminal();
                break;
            }
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());//获取当前时间
            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Grabbing,
                    "platform=" + mConn + "&conn=" + mConn + "&ck=" + mCk
                            + "&UserCode=" + mCode + "&orderno=" + llOrderno + "&servtype=" + mServType + "&name=" + mName + "&Auth=" + mAuth + "&nextnode=BEGIN" + "&terminal=" + terminal + "&version=" + mSericeWorkflowDataBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccessTokens+"&receivetime="+simpleDateFormat.format(date),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // Empty or unparsable answers only close the progress dialog. A zero
                            // code shows the server message.
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            Log.e(TAG, "确认抢单：" + result);
                            Log.e(TAG, "确认抢单：-----------platform=" + mConn + "&conn=" + mConn + "&ck=" + mCk
                                    + "&UserCode=" + mCode + "&orderno=" + llOrderno + "&name=" + mName + "&nextnode=BEGIN" + "&version=" + mSericeWorkflowDataBean.getVersion() + "&devicecode=" + mDeviceCode + "&receivetime="+simpleDateFormat.format(date));
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            if (commitBean.getCode() == 0 || commitBean.getWsCode() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(SelfRepActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(SelfRepActivity.this, (String) commitBean.getMsg(), 2);

                                        String switchNextNode = null;
                                        String btncommit = null;
                                        String version = null;
                                        String implement = null;
                                        String servtype = mServType;
                                        boolean takeapic = false;
                                        for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                            switch (mAppLoginServiceWorkflowBean.getData().get(i).getNodecode()) {
                                                case "BEGIN":
                                                    switchNextNode = mAppLoginServiceWorkflowBean.getData().get(i).getBtncommit();
                                                    version = mAppLoginServiceWorkflowBean.getData().get(i).getVersion();
                                                    implement = mAppLoginServiceWorkflowBean.getData().get(i).getImplement();
                                                    takeapic = mAppLoginServiceWorkflowBean.getData().get(i).isTakeapic();
                                                    break;
                                            }
                                        }

                                        for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                            switch (mAppLoginServiceWorkflowBean.getData().get(i).getNodecode()) {
                                                case "TRANSFER":
                                                    btncommit = mAppLoginServiceWorkflowBean.getData().get(i).getBtncommit();
                                                    break;
                                            }
                                        }

                                        CallBackData.showCallBack("");

                                        Intent intent = new Intent(SelfRepActivity.this, EnterAndWorkActivity.class);
                                        intent.putExtra("listck", mCk);
                                        intent.putExtra("nextnode", switchNextNode);
                                        intent.putExtra("version", version);
                                        intent.putExtra("implement", implement);
                                        intent.putExtra("orderno", llOrderno);
                                        intent.putExtra("newswo", "0");
                                        intent.putExtra("Takeapic", takeapic);
                                        intent.putExtra("btncommit", btncommit);
                                        intent.putExtra("servtype", servtype);
                                        startActivity(intent);

                                        mSps.remove("chosenCk");
                                        mCk = "";
                                        mSps.putInt("gd_start", 100);//任务列表
                                        mSps.commit();
                                        CallBackData.showCallBack("");
                                        finish();
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取流程信息
     *
     * @param cck 项目编码
     */
    private void getServiceWorkflow(String cck) {
        // Loads the workflow for one project. It posts Platform, Connkey and, when set, servtype
        // as a form, keeps only nodes whose terminal is Mobile, and leaves it to the handler to
        // pick the ZERO node.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }

        String urlStr = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
        Log.e(TAG, "地址 ------- " + urlStr);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Platform", mConn).add("Connkey", cck);
        if (!PublicUtils.isEmpty(mServType)) {
            builder.add("servtype", mServType);
        }
        final FormBody body = builder.build();
        final Request request = new Request.Builder().url(urlStr).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();

                        BToast.showText(SelfRepActivity.this, getResources().getString(R.string.http_timeout));
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed as soon as any answer arrives, before parsing.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) return;
                String responseText = response.body().string();
                if (PublicUtils.isEmpty(responseText)) return;
                Log.d(TAG, "serv:" + responseText);

                // The parsed response is kept in a field; receiveOrderHttp and grabOrderHttp later
                // read its full node list.
                mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(responseText, ServiceWorkflowBean.class);
                if (mAppLoginServiceWorkflowBean == null) return;

                int code = mAppLoginServiceWorkflowBean.getCode();
                int wsCode = mAppLoginServiceWorkflowBean.getWsCode();

                // Here success is a 1 in code or wsCode, while the order calls treat a 0 in either
                // as failure.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list and the chosen node are reset on the UI thread before
                            // refilling, so nodes from a previous project cannot remain.
                            mmSericeWorkflowDataBeanArrayList.clear();
                            mSericeWorkflowDataBean = null;
                            for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                switch (mAppLoginServiceWorkflowBean.getData().get(i).getTerminal()) {
                                    case "Mobile":
                                        mmSericeWorkflowDataBeanArrayList.add(mAppLoginServiceWorkflowBean.getData().get(i));
                                        break;
                                }
                            }
                            // The handler message runs after this runnable, on the same main
                            // thread.
                            mHandler.sendEmptyMessage(HANDLE_SERVICE_FLOW_DATA);
                        }
                    });

                } else {
                    // Any other code shows the server message. The previous node list and ZERO
                    // node are left as they were.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SelfRepActivity.this, "" + mAppLoginServiceWorkflowBean.getMsg());
                        }
                    });
                }
            }
        });
    }

}
