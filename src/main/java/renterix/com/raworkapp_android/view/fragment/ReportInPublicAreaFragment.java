/*
 * Drives a form for reporting a repair in a public area. The user picks a project, a service
 * module and a two-level service type, enters an address and a description, and attaches photos,
 * voice clips and materials; the report is then submitted online or cached offline. Endpoint parts
 * and limits are read through DBManagerSingletonUtil when the fragment is constructed, and session
 * values come from shared preferences in setUpView. OkHttp replies arrive on background threads
 * and reach the views through runOnUiThread or mHandler, which also refreshes the photo grid and
 * voice list. A submit first uploads every base64 photo and waits on a CountDownLatch from a
 * worker thread before posting the order; with an entry workflow it then appoints or grabs and
 * receives the order and opens the work screen.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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

import renterix.com.raworkapp_android.MainActivity;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.AddressAdapter;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.MaterEdAddAdapter;
import renterix.com.raworkapp_android.model.adapter.ProjectCkAdapter;
import renterix.com.raworkapp_android.model.adapter.ServClassRecAdpater;
import renterix.com.raworkapp_android.model.adapter.TypeClassRecAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeFirstLevAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CreateBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetAddressBean;
import renterix.com.raworkapp_android.model.bean.GetServClass;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfAppServiceClass;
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
import renterix.com.raworkapp_android.view.activity.AddMaterialWlActivity;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

/**
 * The overridden hooks setUpView, setUpData and setLayoutResourceID, as well as mActivity and
 * getMContext(), come from BaseFragment. The fragment keeps all form state in fields, so every
 * reset path below has to clear the same set of lists and labels.
 */
public class ReportInPublicAreaFragment extends BaseFragment {

    /**
     * onRequestPermissionsResult returns early for this request code when grants are present, so
     * such results never reach the superclass handler.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    protected final String TAG = ReportInPublicAreaFragment.class.getSimpleName();
    /**
     * Fields annotated with BindView are filled by ButterKnife's generated binder from the
     * matching layout ids; they stay null until a bind call has run, so no code may touch them
     * before that.
     */
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.lin_work)
    LinearLayout linWork;
    @BindView(R.id.relative_voice_level)
    RelativeLayout relativeVoiceLevel;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.relative_pictures)
    RelativeLayout relativePictures;
    @BindView(R.id.recy_view_worker)
    RecyclerView recyViewWorker;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.relative_choice_type)
    RelativeLayout relativeChoiceType;
    @BindView(R.id.relative_ck_select)
    RelativeLayout relativeCkSelect;
    @BindView(R.id.ib_voice_recording)
    ImageButton ibVoiceRecording;
    @BindView(R.id.choice_type)
    TextView tvChoiceType;
    @BindView(R.id.ck_select)
    TextView tvCkSelect;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.lv_voice)
    ListView lvVoice;
    /**
     * Backs the address suggestions; a tap hides the list and copies the address at that position
     * from getAddressDataBeanLst into etAddress, so both must have the same order.
     */
    @BindView(R.id.address_lv)
    ListView addressLv;
    /**
     * One button with two roles. Its label becomes the entry label when the workflow node's
     * implement contains "ToBegin", and the offline-cache label otherwise. The click handler
     * branches on the same test, so label and behaviour stay in step.
     */
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;

    /**
     * Panel that holds the two type lists. ivTypeListShow toggles it, and a second-level pick or a
     * failed type fetch closes it.
     */
    @BindView(R.id.ll_type_list)
    LinearLayout llTypeList;
    @BindView(R.id.iv_type_list_show)
    ImageView ivTypeListShow;
    @BindView(R.id.rl_choose_class)
    RelativeLayout rlChooseClass;
    @BindView(R.id.choice_class)
    TextView tvChoiceClass;
    /**
     * Module chips, laid out by a wrapping Flexbox manager in showTypeSelectPop.
     */
    @BindView(R.id.rec_class)
    RecyclerView recClass;
    /**
     * First-level types. A tap here swaps the second-level list shown in recTypeSecondLec.
     */
    @BindView(R.id.rec_type_first_lev)
    RecyclerView recTypeFirstLev;
    @BindView(R.id.rec_type_second_lec)
    RecyclerView recTypeSecondLec;


    // 刷新图片列表
    private final int HANDLE_IMAGE = 0x0;
    // 拍照
    private final int PICK = 0x1;
    // 本地图册
    private final int IMAGE_RESULT_CODE = 0x2;
    // 上传全部图片
    private final int UPLOAD_ALL_IMAGE = 0x1;
    /**
     * TYPE and TYPEAdd are request codes, and onActivityResult also requires them as the result
     * codes, not RESULT_OK. PICK and UPLOAD_ALL_IMAGE share the value 1 without clashing, because
     * one is a request code and the other a Handler message what.
     */
    private final int TYPE = 0x3;
    private final int TYPEAdd = 0x4;
    /**
     * Posted once the workflow nodes for the current module are stored. The handler then picks the
     * ZERO node and sets the buttons.
     */
    private final int HANDLE_SERVICE_FLOW_DATA = 10;
    /**
     * Appended to the photo count for the counter label; for example, two photos give "2/4".
     */
    private final String Pic_Symbol = "/4";
    /**
     * Name of the shared-preferences file. The keys below are read inside it, some with getString
     * and some with getPrimitiveString, exactly as setUpView reads them.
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
     * Sub-directory under the external storage root for camera output. Each file is named
     * "<project code>_<millis>.png", for example "P01_1234.png".
     */
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    /**
     * Authority passed to FileProvider.getUriForFile. It has to match a provider declared in the
     * app manifest, or the call throws IllegalArgumentException.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Key under which the offline reports are stored as one JSON array of BehalfRepairsTFBean. The
     * offline branch refuses to add a sixth entry.
     */
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    /**
     * Extra keys that PhotoViewActivity reads to get the image list and the start index.
     */
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    // 录音与播放的回调
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    // 接口地址配置
    private String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private String Appoint = DBManagerSingletonUtil.getDBManager().qurey("Appoint");
    private String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private String GetServiceClassList = DBManagerSingletonUtil.getDBManager().qurey("GetServiceClassList");
    /**
     * The upload URL is FileDataUrl + ImageApi. It does not go through the service/gateway path
     * used by the other calls.
     */
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private String ServiceTypes = DBManagerSingletonUtil.getDBManager().qurey("ServiceTypes");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * Minimum number of Chinese characters in the description, checked on submit and on entry.
     * Integer.parseInt throws NumberFormatException here, while the fragment is being constructed,
     * if the stored value is missing or not an integer.
     */
    private final int Chinese_Judge = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Chinese_Judge"));
    /**
     * Photo limit. Once the grid holds this many, the add tile is shrunk and made invisible.
     */
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));
    /**
     * Height in dp of the project popup; showCkPopup converts it to pixels with dp2px.
     */
    private final int PopupWindowHeight = 320;
    /**
     * Camera photos are center-cropped to 1500 by 1500 pixels by ThumbnailUtils.extractThumbnail
     * before they are compressed and encoded.
     */
    private final int CUT_PIC_SIZE = 1500;
    @BindView(R.id.iv_material_add_pub)
    TextView ivMaterialAddPub;
    @BindView(R.id.rl_material_cost_sum)
    RelativeLayout rlMaterialCostSum;
    @BindView(R.id.tv_material_clear)
    TextView tvMaterialClear;
    @BindView(R.id.rv_material_pub)
    RecyclerView rvMaterialPub;
    @BindView(R.id.tv_material_cost_sum)
    TextView tvMaterialCostSum;
    // 进度条
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /**
     * Base64 of the photo processed last. onActivityResult sets it, and saveBaseImg appends it to
     * mSaveBase64Lst, so it must be assigned before saveBaseImg is called.
     */
    private String mImgString;
    // 拍照图片Uri
    private Uri mPictureUri;
    // 图片集合
    private ArrayList<String> mImageBeanLst = new ArrayList<>();
    /**
     * Per-photo lists that share the same index. mImgUrlLst holds the Uri string shown in the
     * grid, this list holds the local path or Uri used for preview and deletion, and
     * mSaveBase64Lst holds the upload payload. mImageBeanLst receives only the server file names
     * returned by uploads.
     */
    private ArrayList<String> mTempImageBeanLst = new ArrayList<>();
    /**
     * Its size becomes the latch count for a submit, so each entry is uploaded exactly once per
     * submit.
     */
    private ArrayList<String> mSaveBase64Lst = new ArrayList<>();
    /**
     * Every conn of every org from the login data, flattened in org order. Index 0 is the project
     * chosen by default in setUpData.
     */
    private ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> finccklist = new ArrayList<>();
    /**
     * Materials picked for the report. Entries are merged by idmerc and sent with the commit;
     * their cost sum fills tvMaterialCostSum.
     */
    private List<MaterialsBean.MerchandiseBean> mHostLst = new ArrayList<>();
    private SharedPrefUtil mSps;
    private ArrayList<GetAddressBean.DataBean> getAddressDataBeanLst = new ArrayList<>();
    /**
     * First-level types that have a non-empty servicelist. firstLevAdapter holds this same list
     * object, so it is cleared and refilled but never reassigned.
     */
    private List<GetServClass.DataBean> getServClasses = new ArrayList<>();
    private TypeFirstLevAdapter firstLevAdapter;
    private TypeClassRecAdapter secondLevAdapter;
    /**
     * Computed when the fragment is constructed, from Environment.getExternalStorageDirectory().
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    /**
     * Voice metadata shared with RecordUtil. Each commit or cache copies filename and duration
     * from it into the request.
     */
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    /**
     * Recorded files shown in lvVoice. It is created in setUpView before setUpData passes it to
     * RecordUtil and AudioAdapter, and each press of the record button clears it.
     */
    private List<FileBean> mDataLst;
    private GvImageAdapter mGvImageAdapter;
    /**
     * Position of the voice row tapped last; the reset paths remove the entry at this index.
     */
    private int mVoiceRecordNum = 0;
    private AudioAdapter mAudioAdapter;
    /**
     * Name "<millis>.png" of the last camera shot. uploadImg sends it as the name of every photo,
     * and onSaveInstanceState keeps it.
     */
    private String mPics;
    private AddressAdapter mAddressAdapter;
    /**
     * Start and end times of a press-to-talk gesture. The 60-second limit is measured between
     * them, and mRecordLimitReached makes the limit fire once per press.
     */
    private long mStartTime;
    private boolean mRecordLimitReached;
    private long mEndTime;
    private Gson mGson = new Gson();
    /**
     * Set only by the result of request code 6. They stay null until then, and commitHttpList then
     * sends them through String.valueOf as the text "null".
     */
    private String mSelfAddress;
    private String mSelfLatitude;
    private String mSelfLongitude;
    /**
     * Falls back to "gd" when the host intent has no "typestart" extra.
     */
    private String mTypeStart;
    /**
     * Session values read from preferences in setUpView. They are sent with every request as user
     * code, platform/conn, tokens, auth, role and device code.
     */
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mIdRole;
    private String mDeviceCode;
    /**
     * Code of the chosen project. Nearly every action checks it first and blinks relativeCkSelect
     * when it is empty; a successful commit resets it to "".
     */
    private String mCk;
    /**
     * Id (idserv) of the chosen service module. A change of project or module resets it, and the
     * workflow and type requests need it.
     */
    private String mSerType;
    private MainActivity mMainActivity;
    /**
     * Ids of the first- and second-level service types. mSecondFloorId is sent as the report's
     * property and as idtype when grabbing.
     */
    private String mFirstFloorId;
    private String mSecondFloorId;
    private List<BehalfRepairsTFBean> mOfflineLst;
    /**
     * Target file of the camera intent. It is kept in the saved instance state so that a camera
     * result can still locate the file after the fragment is recreated.
     */
    private File mCameraSavePath;
    /**
     * Codes from the last commit reply. A 0 in either one counts as failure.
     */
    private int mCodee;
    private int mWsCodee;
    /**
     * Counts outstanding image uploads for one submit. A background thread started by the Handler
     * waits on it before committing.
     */
    private CountDownLatch countDownPhotoUpload;
    /**
     * Parsed workflow reply. It is read inside a runOnUiThread block after the request thread
     * stores it.
     */
    private ServiceWorkflowBean mAppLoginServiceWorkflowBean;
    /**
     * The ZERO node of the current module's mobile workflow. It stays null until the workflow
     * loads and is reset on a module change; its btncommit, implement, version and terminal drive
     * the buttons and the commit.
     */
    private ServiceWorkflowBean.DataBean mSericeWorkflowDataBean;
    /**
     * Module chips built from the service class list, with the "DT" module left out. The chip
     * adapter and the preselection both read this list.
     */
    private List<CkbBean> allServTypes = new ArrayList<>();
    /**
     * Mobile-terminal nodes of the current workflow. The code searches it for ZERO when the
     * workflow loads and for BEGIN and TRANSFER after an order is received.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mmSericeWorkflowDataBeanArrayList = new ArrayList<>();
    /**
     * Besides holding the grid Uris, this list is the lock object for the photo list code.
     */
    private ArrayList<String> mImgUrlLst = new ArrayList<>();
    private MaterEdAddAdapter mMaterEdAdapter;
    /**
     * True when the "trial" preference is non-empty. setUpData and onViewClicked then return at
     * once, so the form stays inert.
     */
    private boolean isTrial = false;
    /**
     * Approval flag of the chosen second-level type. While true, the offline/entry button stays
     * hidden.
     */
    private boolean isApproval = false;
    // 关于录音功能一些变量
    private RecordUtil mRecordUtil = null;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, normally the main thread. Every case below therefore runs there and may update
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_IMAGE:
                    // 刷新已选图片的展示
                    synchronized (mImgUrlLst) {
                        // Counter label, for example "3/4" for three photos.
                        tvNum.setText(mImgUrlLst.size() + Pic_Symbol);
                        gvImg.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                        int num = mImgUrlLst.size();
                        // The grid is one row of 60 dp cells: its width is num × 60 dp and its
                        // column count is num. Two photos give 120 dp and two columns.
                        layoutParams.width = PublicUtils.dp2px(getMContext(), num * 60);
                        gvImg.setLayoutParams(layoutParams);
                        gvImg.setNumColumns(num);
                        if (mGvImageAdapter == null) {
                            mGvImageAdapter = new GvImageAdapter(getMContext());
                            mGvImageAdapter.setData(mImgUrlLst);
                            gvImg.setAdapter(mGvImageAdapter);
                        } else {
                            mGvImageAdapter.notifyDataSetChanged();
                        }
                        RelativeLayout.LayoutParams picturesParams = (RelativeLayout.LayoutParams) relativePictures.getLayoutParams();
                        // At the limit the add tile is made invisible and 1 dp wide, so the grid
                        // takes its place. setMargins takes raw pixels, so 40 and 80 below are
                        // pixels, not dp.
                        if (mImgUrlLst.size() >= Pic_Num_Max) {
                            int margin = PublicUtils.dp2px(getMContext(), 1);
                            relativePictures.setVisibility(View.INVISIBLE);
                            picturesParams.width = margin;
                            picturesParams.setMargins(0, 0, 0, 0);
                            layoutParams.setMargins(40, 0, 0, 0);
                        } else {
                            int margin = PublicUtils.dp2px(getMContext(), 50);
                            relativePictures.setVisibility(View.VISIBLE);
                            picturesParams.width = margin;
                            layoutParams.setMargins(80, 10, 0, 0);
                            picturesParams.setMargins(0, 0, 0, 0);
                        }
                        gvImg.setLayoutParams(layoutParams);
                        gvImg.setNumColumns(num);
                        relativePictures.setLayoutParams(picturesParams);
                    }
                    break;
                case UPLOAD_ALL_IMAGE:
                    // 上传全部图片，等待上传完成后再提交
                    countDownPhotoUpload = new CountDownLatch(mSaveBase64Lst.size());
                    // File names of an earlier, refused submit are dropped, so each photo counts once.
                    synchronized (mImageBeanLst) {
                        mImageBeanLst.clear();
                    }
                    // Each call enqueues an asynchronous request. Replies count the latch down on
                    // OkHttp threads while this main-thread handler returns.
                    for (int i = 0; i < mSaveBase64Lst.size(); i++) {
                        uploadImg(mSaveBase64Lst.get(i));
                    }
                    // The latch and arg1 are copied into final locals. The worker thread then sees
                    // this submit's latch even if the field is replaced or nulled in the meantime.
                    final CountDownLatch latchPhoto = countDownPhotoUpload;
                    final int arg1 = msg.arg1;
                    // The wait runs off the main thread; the result is handled back on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (latchPhoto != null) {
                                try {
                                    // Waits at most 80 seconds. On timeout the collected names are
                                    // cleared and the field is nulled, so uploadImg's identity
                                    // check drops late replies from this submit.
                                    if (!latchPhoto.await(80, TimeUnit.SECONDS)) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                BToast.showText(getMContext(), "上传超时，请选择网络好的地方重新上传");
                                                synchronized (mImageBeanLst) {
                                                    mImageBeanLst.clear();
                                                }
                                                countDownPhotoUpload = null;
                                            }
                                        });
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    // When the node requires a photo, the commit needs at least
                                    // one photo and one server name per displayed photo. For
                                    // example, three photos with two returned names abort the
                                    // submit and clear the names.
                                    if (mSericeWorkflowDataBean.isTakeapic()) {
                                        if (mImgUrlLst.size() == 0) {
                                            BToast.showText(getMContext(), getResources().getString(R.string.pictures_cannot_empty));
                                            return;
                                        }
                                        if (mImgUrlLst.size() != mImageBeanLst.size()) {
                                            BToast.showText(getMContext(), "图片上传失败，请重新拍照或上传");
                                            mImageBeanLst.clear();
                                            return;
                                        }
                                    }
                                    // arg1 is 6 only when the entry button sent the message;
                                    // commitHttpList(true) then goes on to appoint or grab the new
                                    // order.
                                    if (6 == arg1) {
                                        commitHttpList(true);
                                        return;
                                    }
                                    commitHttpList(false);
                                }
                            });
                        }
                    }).start();
                    break;
                case HANDLE_SERVICE_FLOW_DATA:
                    Logger.e(TAG, "-----" + mmSericeWorkflowDataBeanArrayList.toString());
                    // The loop does not stop at the first match, so when several nodes are coded
                    // ZERO the last one wins.
                    for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                        if (mmSericeWorkflowDataBeanArrayList.get(i).getNodecode().equals("ZERO")) {
                            mSericeWorkflowDataBean = mmSericeWorkflowDataBeanArrayList.get(i);
                        }
                    }
                    // Without a ZERO node the module cannot be reported from mobile, so both
                    // buttons and the type panel are hidden.
                    if (mSericeWorkflowDataBean == null) {
                        btOfflineCaching.setVisibility(View.GONE);
                        btSubmit.setVisibility(View.GONE);
                        llTypeList.setVisibility(View.GONE);
                        BToast.showText(mActivity, "当前模块工作流移动端配置不全，请重新选择");
                        return;
                    }
                    btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btOfflineCaching.setTextColor(getResources().getColor(R.color.text_ey));
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btSubmit.setTextColor(getResources().getColor(R.color.text_ey));
                    // btncommit must hold a single value. "GRAB" splits into 1 part and passes;
                    // "GRAB;ASSIGN" splits into 2 and falls to the hiding branch at the end of
                    // this case.
                    if (mSericeWorkflowDataBean.getBtncommit().split(";").length <= 1) {
                        // For a CHECK node only the submit button shows, and the service types are
                        // still fetched.
                        if (mSericeWorkflowDataBean.getBtncommit().equals("CHECK")) {
                            btOfflineCaching.setVisibility(View.GONE);
                            btSubmit.setVisibility(View.VISIBLE);
                            getServiceTypesHttp();
                            return;
                        }
                        // The type fetch runs asynchronously. Its reply later sets
                        // btOfflineCaching's visibility again by the Commit/approval rule.
                        getServiceTypesHttp();
                        if (mSericeWorkflowDataBean.getImplement().contains("Commit")) {
                            btSubmit.setVisibility(View.VISIBLE);
                        } else {
                            btSubmit.setVisibility(View.GONE);
                        }
                        // Only the label changes here. The click handler repeats the same
                        // "ToBegin" test to decide between entry and offline caching.
                        if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                            btOfflineCaching.setText("进场");
                        } else {
                            btOfflineCaching.setText("离线缓存");
                        }
                        return;
                    }
                    btOfflineCaching.setVisibility(View.GONE);
                    btSubmit.setVisibility(View.GONE);
                    llTypeList.setVisibility(View.GONE);
                    BToast.showText(mActivity, "当前模块工作流移动端配置不全，请重新选择");
                    break;
                case RECORD_SUCCESS:
                    // The adapter is built once over mDataLst, which RecordUtil shares, so a
                    // notify is enough to show new clips.
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(getMContext());
                        mAudioAdapter.setData(mDataLst);
                    }
                    lvVoice.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();
                    break;
                // A failed recording only refreshes the list if an adapter already exists.
                case RECORD_FAIL:
                    BToast.showText(getMContext(), getString(R.string.record_fail));
                    if (mAudioAdapter != null) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case RECORD_TOO_SHORT:
                    // The hint tvVoice hidden by startRecord is shown again after a too-short
                    // recording.
                    BToast.showText(getMContext(), getString(R.string.time_too_short));
                    tvVoice.setVisibility(View.VISIBLE);
                    if (mAudioAdapter != null) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(getMContext(), getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(getMContext(), getString(R.string.play_error));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only warns when no network is connected, and closes any progress dialog left open by a
     * request that can no longer finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        //判断是否有网络
        if (!NetUtils.isNetworkConnected(mActivity)) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
        }
    }

    /**
     * Reads the session values, the "typestart" extra and the trial flag, and attaches the address
     * adapter; no request is sent here.
     */
    @Override
    protected void setUpView() {
        ButterKnife.bind(mActivity);
        mSps = new SharedPrefUtil(getMContext(), ProjectConstant_USER_SHARED);

        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mIdRole = mSps.getString(ProjectConstant_IDROLES, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        //工程端
        mTypeStart = mActivity.getIntent().getStringExtra("typestart") == null ? "gd" : mActivity.getIntent().getStringExtra("typestart");
        isTrial = !PublicUtils.isEmpty(mSps.getPrimitiveString("trial", null));
        // mDataLst is created here because setUpData passes it to RecordUtil, and the touch
        // listener clears it on each press.
        mDataLst = new ArrayList<>();
        mAddressAdapter = new AddressAdapter(mActivity);
        addressLv.setAdapter(mAddressAdapter);
    }


    /**
     * In this order it flattens the login's projects, preselects the first one, fetches the
     * modules, and attaches all form listeners, including the RecordUtil that the voice list and
     * touch handler use.
     */
    @Override
    protected void setUpData() {
        // A trial user returns before any listener is attached, so recording, voice playback,
        // addresses, materials and the type toggle stay inactive.
        if (isTrial)
            return;
        // 得到登录的信息
        AppLogin.DataBean appLogin = GsonUtil.GsonToBean(mSps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class).getData();
        // The login JSON under "usermessage" is parsed with GsonUtil; a missing value makes
        // getData() or getOrgs() fail here.
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getOrgs();

        // Flattens orgs and their conns in order. For example, an org with 2 conns followed by an
        // org with 1 gives a list of 3, and the first conn of the first org becomes the default.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                AppLogin.DataBean.OrgsBean.ConnsBean connsBean = conns.get(j);
                finccklist.add(connsBean);
            }
        }
        // get(0) throws IndexOutOfBoundsException when the login holds no conns.
        tvCkSelect.setText(finccklist.get(0).getName());
        tvCkSelect.setTextColor(getResources().getColor(R.color.text_ey));
        mCk = finccklist.get(0).getCode();
        //根据当前保存的 ck 去进行新的获取；
        getServiceClassListHttp();

        // 图标操作事件
        ibVoiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // On API 23 and above the stop only runs with record permission, so a press
                    // that merely asked for permission does not stop a recording that never
                    // started.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(getMContext())) {
                                stopRecord();
                            }
                        }
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Each press drops the listed clips and re-arms the 60-second limit before a
                    // new recording starts.
                    case MotionEvent.ACTION_DOWN:
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //判断有没有录音权限
                            if (PermissionUtil.checkRecordPermission(getMContext())) {
                                startRecord();
                                mStartTime = System.currentTimeMillis();
                            } else {//没有录音权限的话，去请求
                                PermissionUtil.initRecordPermission(mActivity);
                            }
                        } else {//SDK小于23，比如4.4的
                            startRecord();
                            mStartTime = System.currentTimeMillis();

                        }

                        break;
                    // The limit is checked only when a move event arrives. For example, a press at
                    // 0 s followed by a move at 61 s gives mTime 61 and stops the recording once.
                    case MotionEvent.ACTION_MOVE:
                        mEndTime = System.currentTimeMillis();
                        // 达到60s自动停止
                        int mTime = (int) ((mEndTime - mStartTime) / 1000);
                        if (mTime >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //判断有没有录音权限
                                if (PermissionUtil.checkRecordPermission(getMContext())) {
                                    stopRecord();
                                    BToast.showText(getMContext(), getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {//小于23,比如4.4
                                stopRecord();
                                BToast.showText(getMContext(), getResources().getString(R.string.maximum_of_60_seconds));
                            }

                        }

                        double ratio;
                        if (mRecordUtil != null) {
                            ratio = mRecordUtil.getVoiceRatio();
                        } else {
                            ratio = 0.0;
                        }
                        double db;
                        // Amplitude ratio to decibels as 20·log10(ratio). A ratio of 1000 gives 60
                        // dB and the third level image; ratios of 1 or less count as 0 dB and the
                        // first image; 100 dB or more is only logged.
                        if (ratio > 1.0) {
                            db = 20 * Math.log10(ratio);
                        } else {
                            db = 0;
                        }
                        if (db < 52 && db >= 0) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                        } else if (db < 60 && db >= 52) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                        } else if (db < 76 && db >= 60) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                        } else if (db < 84 && db >= 76) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                        } else if (db < 100 && db >= 84) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                        } else {
                            Log.e(TAG, "分贝错误");
                        }
                        break;
                    default:
                        Log.e(TAG, "Public Area Voice Exist!!!" + event.getAction());
                        break;
                }
                // Returning false lets the ImageButton's own touch handling run. Because the
                // button is clickable it still claims the gesture, so later MOVE and UP events
                // keep reaching this listener.
                return false;
            }
        });
        //监听语音的点击事件
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mVoiceRecordNum = position;
                startPlay(mDataLst.get(position).getFile());
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RecordUtil is told playback has ended before the entry leaves mDataLst.
                        // All of mVoiceBeanLst is cleared, not just this clip's entry.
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

        // 联想搜索地址
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addressLv.setVisibility(View.GONE);
                etAddress.setText(getAddressDataBeanLst.get(position).getAddress());
            }
        });

        //报修内容
        etDealContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 100) {
                    BToast.showText(getMContext(), getString(R.string.enter_one_hundred_most));
                }
            }
        });


        // Opening the material picker needs a project and a module. The picker's reply comes back
        // under TYPEAdd with the same code as the result code.
        ivMaterialAddPub.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources()
                            .getString(R.string.please_select_project_customer));
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(getMContext(), "请选择服务模块");
                    return;
                }
                startActivityForResult(new Intent(getContext(), AddMaterialWlActivity.class)
                        .putExtra("listck", mCk)
                        .putExtra("servtype", mSerType)
                        .putExtra("secondFloorId", mSecondFloorId), TYPEAdd);

            }
        });

        // Resets the material section to its empty state; with no materials nothing happens.
        tvMaterialClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHostLst.size() > 0) {
                    mHostLst.clear();
                    if (mMaterEdAdapter != null) {
                        mMaterEdAdapter.notifyDataSetChanged();
                    }
                    rvMaterialPub.setVisibility(View.GONE);
                    tvMaterialClear.setVisibility(View.GONE);
                    rlMaterialCostSum.setVisibility(View.GONE);
                    tvMaterialCostSum.setText("￥0.00元");
                    ivMaterialAddPub.setText("+ 添加");
                }

            }
        });

        //播放工具类
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, getMContext());

        // Uses the same checks as the type selector in onViewClicked. The panel toggles only after
        // a valid mobile node is loaded and the types have been fetched.
        ivTypeListShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNotMobile starts as true, so while no workflow node or btncommit is loaded the
                // panel refuses to open.
                boolean isNotMobile = true;
                if (mSericeWorkflowDataBean != null && !PublicUtils.isEmpty(mSericeWorkflowDataBean.getBtncommit())) {
                    isNotMobile = mSericeWorkflowDataBean.getBtncommit().split(";").length > 1;
                }
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources()
                            .getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(getMContext(), "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                    return;
                }
                //判断移动端的结点是否合法
                if (isNotMobile) {
                    BToast.showText(getMContext(), "当前模块工作流移动端配置不全");
                    return;
                }

                if (getServClasses.size() > 0) {
                    int visibility = llTypeList.getVisibility();
                    llTypeList.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Click dispatch bound by ButterKnife. Trial users are stopped before any case runs.
     */
    @OnClick(value = {R.id.relative_pictures, R.id.relative_ck_select, R.id.bt_submit,
            R.id.relative_choice_type, R.id.bt_offline_caching, R.id.rl_choose_class,})
    public void onViewClicked(View view) {
        //游客不可点击
        if (isTrial)
            return;
        switch (view.getId()) {
            // If the modules are not loaded yet they are fetched again; the fetch opens the chips
            // itself on success.
            case R.id.rl_choose_class:
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources()
                            .getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (allServTypes.size() == 0) {
                    getServiceClassListHttp();
                    return;
                }
                showTypeSelectPop();
                break;
            // Checks project, module, a single-value btncommit and loaded types in that order,
            // each with its own toast; when all pass the case ends without more work.
            case R.id.relative_choice_type:
                boolean isNotMobile = true;
                if (mSericeWorkflowDataBean != null && !PublicUtils.isEmpty(mSericeWorkflowDataBean.getBtncommit())) {
                    isNotMobile = mSericeWorkflowDataBean.getBtncommit().split(";").length > 1;
                }

                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources()
                            .getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(getMContext(), "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                    return;
                }

                //判断移动端的结点是否合法
                if (isNotMobile) {
                    BToast.showText(getMContext(), "当前模块工作流移动端配置不全");
                    return;
                }
                if (getServClasses.size() == 0) {
                    BToast.showText(getMContext(), "当前模块类型缺失");
                    return;
                }

                break;

            case R.id.relative_ck_select:
                // 显示项目选择
                showCkPopup();
                break;
            // A project is required because the camera file name begins with mCk. On API 23 and
            // above, camera permission is requested first and the dialog waits for a later tap.
            case R.id.relative_pictures:
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkTakePhotoPermission(getMContext())) {
                    PermissionUtil.initTakePhotoPermissions(mActivity);
                    return;
                }
                showNormalDialog();
                break;
            // Submit checks, in order: project, module, second-level type, network, non-empty
            // address and text, a Chinese first character, and at least Chinese_Judge Chinese
            // characters. If Chinese_Judge were 3, "漏水了" would pass.
            case R.id.bt_submit:
                //需要判断当前是否有网络
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(mActivity, "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                    return;
                }

                if (PublicUtils.isEmpty(mSecondFloorId)) {
                    BToast.showText(mActivity, "请先选择服务类型");
                    PublicUtils.viewBlinkRed(relativeChoiceType);
                    return;
                }
                if (NetUtils.isNetworkAvailable(getMContext()) && NetUtils.isNetworkConnected(getMContext())) {
                    String address = etAddress.getText().toString().trim();
                    String content = etDealContent.getText().toString().trim();
                    if (PublicUtils.isEmpty(address) || PublicUtils.isEmpty(content)) {
                        BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    // content is known to be non-empty here, so charAt(0) cannot fail.
                    if (!ChineseProcessingUtil.isHasChinese(String.valueOf(content.charAt(0)))) {
                        BToast.showText(getMContext(), "受理内容请用中文开头!");
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    if (ChineseProcessingUtil.getChineseCount(content) < Chinese_Judge) {
                        BToast.showText(getMContext(), "报修内容最少输入3个中文!");
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }

                    // The dialog stays open until the upload wait ends or the commit reply
                    // arrives.
                    SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, "上传图片", false, null);

                    // Uploads start in the Handler, and the commit follows once they finish.
                    mHandler.sendEmptyMessage(UPLOAD_ALL_IMAGE);
                } else {
                    BToast.showText(getMContext(), "当前无网络，请离线后提交！");
                    SYSDiaLogUtils.dismissProgress();
                }
                break;
            // Entry nodes upload and commit at once. For other nodes the report is cached only
            // while no network is available, with at most five stored reports.
            case R.id.bt_offline_caching:
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(mActivity, "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                    return;
                }

                if (PublicUtils.isEmpty(mSecondFloorId)) {
                    BToast.showText(mActivity, "请先选择服务类型");
                    PublicUtils.viewBlinkRed(relativeChoiceType);
                    return;
                }
                //进场时需要网络，上传图片后提交并接单
                if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                    if (!NetUtils.isNetworkAvailable(getMContext()) || !NetUtils.isNetworkConnected(getMContext())) {
                        BToast.showText(getMContext(), "当前网络信号不好，请检查网络再进场！");
                        return;
                    }
                    String address = etAddress.getText().toString().trim();
                    String content = etDealContent.getText().toString().trim();
                    if (PublicUtils.isEmpty(address) || PublicUtils.isEmpty(content)) {
                        BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    if (!ChineseProcessingUtil.isHasChinese(String.valueOf(content.charAt(0)))) {
                        BToast.showText(getMContext(), "受理内容请用中文开头!");
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    if (ChineseProcessingUtil.getChineseCount(content) < Chinese_Judge) {
                        BToast.showText(getMContext(), "报修内容最少输入3个中文!");
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, "上传图片", false, null);
                    Message message = new Message();
                    message.what = UPLOAD_ALL_IMAGE;
                    message.arg1 = 6;
                    // 上传图片后提交并接单
                    mHandler.sendMessage(message);
                    return;
                }
                // With network available the cache is refused and the submit button blinks, so
                // caching is for offline use only.
                if (NetUtils.isNetworkAvailable(getMContext())) {
                    BToast.showText(getMContext(), "当前网络正常，请提交！");
                    PublicUtils.viewBlinkRed(btSubmit);
                    return;
                }
                // The cached list is loaded first, so the new report is appended to the reports
                // already stored.
                String json = mSps.getString(ProjectConstant_OFFLINECACHING, null);
                if (!TextUtils.isEmpty(json)) {
                    mOfflineLst = mGson.fromJson(json, new TypeToken<List<BehalfRepairsTFBean>>() {
                    }.getType());
                } else {
                    mOfflineLst = new ArrayList<>();
                }
                String address = etAddress.getText().toString().trim();
                String dealContent = etDealContent.getText().toString().trim();
                //判断当前地址和受理内容不为空
                if (PublicUtils.isEmpty(address) || PublicUtils.isEmpty(dealContent)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                    return;
                }
                //当前没有网络时候判定
                if (!NetUtils.isNetworkAvailable(getMContext())) {
                    synchronized (mImgUrlLst) {
                        if (mImgUrlLst == null || mImgUrlLst.size() == 0) {
                            BToast.showText(getMContext(), getResources().getString(R.string.pictures_cannot_empty));
                            return;
                        }
                    }
                } else {
                    if (null == mImageBeanLst || mImageBeanLst.size() <= 0) {
                        BToast.showText(getMContext(), getResources().getString(R.string.pictures_cannot_empty));
                        return;
                    }
                }


                // size() > 4 means five reports are cached already. For example, 5 stored gives
                // the limit toast and 4 stored lets the fifth be added.
                if (mOfflineLst != null && mOfflineLst.size() > 0 && mOfflineLst.size() > 4) {
                    BToast.showText(getMContext(), getResources().getString(R.string.upto_five_offline_caches));
                } else {

                    // Built like the online commit but without materials, and with the fixed
                    // values servclass CE, nextnode GRAB and terminal Mobile.
                    BehalfRepairsTFBean behalfRepairsTFBean = new BehalfRepairsTFBean();
                    behalfRepairsTFBean.setPlatform(mConn);
                    behalfRepairsTFBean.setCk(mCk);
                    behalfRepairsTFBean.setUserCode(mCode);
                    behalfRepairsTFBean.setAddress(etAddress.getText().toString().trim());
                    behalfRepairsTFBean.setLongitude(mSelfLongitude);
                    behalfRepairsTFBean.setLatitude(mSelfLatitude);
                    behalfRepairsTFBean.setServtype(mSerType);
                    behalfRepairsTFBean.setProperty(mSecondFloorId);
                    behalfRepairsTFBean.setContent(etDealContent.getText().toString().trim());
                    //有网络时使用上传后的图片名，否则使用本地图片
                    if (NetUtils.isNetworkAvailable(getMContext())) {
                        behalfRepairsTFBean.setEventpic(mImageBeanLst.size());
                        behalfRepairsTFBean.setImg(mImageBeanLst);
                    } else {
                        synchronized (mImgUrlLst) {
                            behalfRepairsTFBean.setEventpic(mImgUrlLst.size());
                            behalfRepairsTFBean.setImg(mImgUrlLst);
                        }
                    }
                    List<BehalfRepairsTFBean.VoiceBean> voiceBeans = new ArrayList<>();
                    for (int j = 0; j < mVoiceBeanLst.size(); j++) {
                        BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
                        voiceBean.setFilename(mVoiceBeanLst.get(j).getFilename());
                        voiceBean.setDuration(mVoiceBeanLst.get(j).getDuration());
                        voiceBeans.add(voiceBean);
                    }

                    behalfRepairsTFBean.setVoice(voiceBeans);
                    //现在默认的都是CE开始到后续增加可以变量
                    behalfRepairsTFBean.setServclass("CE");
                    behalfRepairsTFBean.setName(mName);
                    behalfRepairsTFBean.setDevicecode(mDeviceCode);
                    behalfRepairsTFBean.setAccesstokens(mAccessTokens);
                    behalfRepairsTFBean.setAuth(mAuth);
                    behalfRepairsTFBean.setIdrole(mIdRole);
                    behalfRepairsTFBean.setNextnode("GRAB");
                    behalfRepairsTFBean.setVersion("2021.0.0.1");
                    behalfRepairsTFBean.setTerminal("Mobile");
                    // The whole list is rewritten as JSON under OFFLINECACHING, and commit()
                    // writes it to preferences.
                    mOfflineLst.add(behalfRepairsTFBean);
                    //转json
                    String jsonStr = mGson.toJson(mOfflineLst);
                    mSps.putString(ProjectConstant_OFFLINECACHING, jsonStr);
                    mSps.commit();

                    //清空已有数据 ====================
                    etAddress.setText("");
                    // Module and chips are cleared but the project stays, so the next report can
                    // start from module selection.
                    mSerType = "";
                    allServTypes.clear();
                    tvChoiceClass.setTextColor(getResources().getColor(R.color.text_ey));
                    tvChoiceType.setText("请选择服务类型");
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                    etDealContent.setText("");
                    tvNum.setText("0/4");
                    linWork.setVisibility(View.GONE);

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

                    //======

                    tvChoiceType.setText(getResources().getString(R.string.plase_what_type));
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                    etDealContent.setText("");
                    tvNum.setText("0/4");
                    linWork.setVisibility(View.GONE);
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

                    // The cached report took its pictures with it; the next one starts without.
                    synchronized (mImgUrlLst) {
                        mImgUrlLst.clear();
                    }
                    mTempImageBeanLst.clear();
                    mSaveBase64Lst.clear();
                    if (mGvImageAdapter != null) {
                        mGvImageAdapter.notifyDataSetChanged();
                    }
                    // Re-lays the grid and add tile for the now empty photo list.
                    resetGvImg();

                    BToast.showText(getMContext(), "离线缓存成功！", 2);

                }
                break;
        }
    }

    /**
     * 进行工程的筛选的展示 和选择
     */
    private void showCkPopup() {

        // Anchored popup listing finccklist, with a search box that filters by code or name.
        // Choosing a project resets module, types, address and materials.
        View view = View.inflate(getMContext(), R.layout.popup_search_cks, null);
        int popupWindowHeight = PublicUtils.dp2px(getMContext(), PopupWindowHeight);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, popupWindowHeight);
        popupWindow.setOutsideTouchable(true);
        // Dims the window to alpha 0.4 while the popup is open; the dismiss listener restores it
        // to 1.
        PublicUtils.attributes(mActivity, 0.4f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(mActivity, 1f);
            }
        });

        //加载控件
        ListView lvCks = (ListView) view.findViewById(R.id.lv_cks);
        EditText editText = (EditText) view.findViewById(R.id.et_search_ck);
        //加载适配器
        ProjectCkAdapter projectCkAdapter = new ProjectCkAdapter(getMContext());
        projectCkAdapter.setData(finccklist);
        lvCks.setAdapter(projectCkAdapter);
        //过滤结果传送的集合
        final ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> tempList = new ArrayList<>();
        //点击背景消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        relativeCkSelect.getLocationInWindow(location);
        // The popup's top edge sits just below the selector. For example, an anchor at y 300 px
        // that is 120 px high puts it at 420 px.
        int y = location[1] + relativeCkSelect.getHeight();
        popupWindow.showAtLocation(relativeCkSelect, Gravity.TOP, 0, y);

        //输入框的监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Substring match on code or name; for example, "A1" matches the code "A12". When
            // nothing matches, tempList stays empty and the full list is shown.
            @Override
            public void afterTextChanged(Editable s) {
                projectCkAdapter.setData(finccklist);
                projectCkAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(s.toString())) {
                    tempList.clear();
                    for (int i = 0; i < finccklist.size(); i++) {
                        if (finccklist.get(i).getCode().contains(s.toString()) ||
                                finccklist.get(i).getName().contains(s.toString())) {
                            tempList.add(finccklist.get(i));
                        }
                    }
                    if (!tempList.isEmpty()) {
                        projectCkAdapter.setData(tempList);
                        projectCkAdapter.notifyDataSetChanged();
                    }
                } else {
                    projectCkAdapter.setData(finccklist);
                    projectCkAdapter.notifyDataSetChanged();
                    tempList.clear();
                }
            }
        });

        //进行点击 放置缓存 或者在线直接刷新
        lvCks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判定 结果集是否为空
                if (!tempList.isEmpty()) {
                    tvCkSelect.setText(tempList.get(position).getName());
                    mCk = tempList.get(position).getCode();
                } else {
                    tvCkSelect.setText(finccklist.get(position).getName());
                    mCk = finccklist.get(position).getCode();
                }

                tvCkSelect.setTextColor(getResources().getColor(R.color.text_ey));
                //存储
                mSps.putString("chosenCk", mCk);
                // The choice is stored under "chosenCk"; a successful online commit removes it.
                mSps.commit();
                //根据项目变动时候将服务模块以及服务模块类型全部变更
                mSerType = "";
                // The chips are cleared before the fetch because getServiceClassListHttp appends
                // to allServTypes.
                allServTypes.clear();
                getServiceClassListHttp();
                mFirstFloorId = "";
                mSecondFloorId = "";
                tvChoiceClass.setTextColor(getResources().getColor(R.color.text_ey));
                tvChoiceType.setText("请选择服务类型");
                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                etAddress.setText("");
                linWork.setVisibility(View.GONE);
                //方便数据未刷新前 重新选择工程进行操作
                if (mHostLst.size() > 0) {
                    mHostLst.clear();
                    if (mMaterEdAdapter != null) {
                        mMaterEdAdapter.notifyDataSetChanged();
                    }
                    rvMaterialPub.setVisibility(View.GONE);
                    tvMaterialClear.setVisibility(View.GONE);
                    rlMaterialCostSum.setVisibility(View.GONE);
                    tvMaterialCostSum.setText("￥0.00元");
                    ivMaterialAddPub.setText("+ 添加");
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 展示出服务类型选择的popup
     */
    private void showTypeSelectPop() {

        // Shows the module chips. When no module is chosen the first is preselected, which
        // requires allServTypes to hold at least one entry.
        recClass.setVisibility(View.VISIBLE);
        ServClassRecAdpater recAdpater = new ServClassRecAdpater(getMContext(), allServTypes);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        recClass.setLayoutManager(manager);
        recClass.setAdapter(recAdpater);
        // When no module is chosen yet, the first module is preselected and its workflow fetched.
        if (PublicUtils.isEmpty(mSerType)) {
            allServTypes.get(0).setSelected(true);
            mSerType = allServTypes.get(0).getUserck();
            //根据第一个 服务类型去更换服务类型
            getServiceWorkflow();
        }
        // A new module invalidates every choice based on the old one: type ids and label, type
        // adapters, workflow nodes, the ZERO node and materials. The new workflow is then fetched.
        recAdpater.setItemClick(new ServClassRecAdpater.ItemClick() {
            @Override
            public void onClick(int pos) {
                for (CkbBean serv : allServTypes) {
                    serv.setSelected(false);
                }
                allServTypes.get(pos).setSelected(true);
                recAdpater.notifyDataSetChanged();
                mSerType = allServTypes.get(pos).getUserck();
                mFirstFloorId = "";
                mSecondFloorId = "";
                tvChoiceType.setText("请选择服务类型");
                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));

                //由于自己的 服务类型变更 需要把原先的内容都变更
                if (firstLevAdapter != null) {
                    // The type lists are detached and firstLevAdapter is nulled, so the next
                    // getServiceTypesHttp builds fresh adapters.
                    recTypeFirstLev.setAdapter(null);
                    recTypeSecondLec.setAdapter(null);
                    firstLevAdapter = null;
                }
                // The node list and the chosen node are reset, because the old module's ZERO node
                // no longer applies.
                if (mmSericeWorkflowDataBeanArrayList.size() > 0) mmSericeWorkflowDataBeanArrayList.clear();
                mSericeWorkflowDataBean = null;
                //置空材料集合
                if (mHostLst.size() > 0) {
                    mHostLst.clear();
                    if (mMaterEdAdapter != null) {
                        mMaterEdAdapter.notifyDataSetChanged();
                    }
                    rvMaterialPub.setVisibility(View.GONE);
                    tvMaterialClear.setVisibility(View.GONE);
                    tvMaterialCostSum.setText("￥0.00元");
                    rlMaterialCostSum.setVisibility(View.GONE);
                }

                getServClasses.clear();
                if (firstLevAdapter != null) {
                    firstLevAdapter.notifyDataSetChanged();
                    secondLevAdapter.getServeTypeList().clear();
                    secondLevAdapter.notifyDataSetChanged();
                }
                //重新获取工作流
                getServiceWorkflow();
            }
        });

    }

    /**
     * Centered popup to choose album or camera. Both buttons close it after starting their
     * activity or showing the limit toast.
     */
    private void showNormalDialog() {

        View view = View.inflate(getMContext(), R.layout.activity_accept_select_img, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        PublicUtils.attributes(mActivity, 0.4f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(mActivity, 1f);
            }
        });
        Button albumPhoto = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
        Button takePhoto = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        albumPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                synchronized (mImgUrlLst) {
                    // The album picker opens unless exactly four photos are shown.
                    if (mImgUrlLst.size() != 4) {
                        Intent intentone = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentone, IMAGE_RESULT_CODE);
                    } else {
                        BToast.showText(getMContext(), getResources().getString(R.string.max_fourimg));
                    }
                }

                popupWindow.dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                synchronized (mImgUrlLst) {
                    // The camera opens while the count is at most Pic_Num_Max.
                    if (mImgUrlLst.size() <= Pic_Num_Max) {
                        //进行图片实际路径的设定
                        File imageFile = new File(mSavePictures);
                        // mkdir creates only the last directory level and its return value is not
                        // checked.
                        if (!imageFile.exists()) {//若此目录不存在，则创建此目录
                            imageFile.mkdir();
                        }
                        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
                        mCameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + mPics);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //判断当前 SDK 进行相应的 Uri 的获取
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider 创建一个content类型的Uri
                            mPictureUri = FileProvider.getUriForFile(getMContext(), ProjectConstant_FILEPROVIDER, mCameraSavePath);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        } else {
                            mPictureUri = Uri.fromFile(mCameraSavePath);
                        }
                        //设置拍照时保存的路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
                        // The camera writes into mCameraSavePath; onActivityResult reads the file
                        // back under PICK.
                        startActivityForResult(intent, PICK);
                    } else {
                        BToast.showText(getMContext(), getResources().getString(R.string.max_fourimg));
                    }
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Restores the camera target saved by onSaveInstanceState, so a camera result that arrives
     * after recreation still knows its file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPictureUri = savedInstanceState.getParcelable("pictureUri");
            mPics = savedInstanceState.getString("pics");
            mCameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", mPictureUri);
        outState.putString("pics", mPics);
        outState.putSerializable("cameraSavePath", mCameraSavePath);
    }

    /**
     * Handles camera (PICK), album (IMAGE_RESULT_CODE), type (TYPE), materials (TYPEAdd) and
     * location (6), then separately the project result with request and result code 5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The Uri is added and the grid refresh posted first. Then the file is decoded,
            // cropped to 1500 px, compressed, encoded as base64 and recorded by saveBaseImg under
            // its absolute path.
            case PICK:
                if (resultCode == Activity.RESULT_OK) {
                    synchronized (mImgUrlLst) {
                        //拍照
                        mImgUrlLst.add(mPictureUri.toString());
                    }
                    mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    //存储转化后base64
                    String realPath = mCameraSavePath.getAbsolutePath();
                    // 压缩图片
                    Bitmap cutBmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(realPath), CUT_PIC_SIZE, CUT_PIC_SIZE);
                    Bitmap bitmaps = ImageUtils.compressImage(cutBmp, realPath);
                    Log.i("TestFile", mPictureUri.toString());

                    // mImgString has to be set before saveBaseImg, which copies it into
                    // mSaveBase64Lst.
                    mImgString = PublicUtils.bitmapToBase64(bitmaps);
                    saveBaseImg(realPath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    synchronized (mImgUrlLst) {
                        // For album picks the Uri string serves both as grid entry and as the
                        // stored path, and the base64 is taken from the bitmap returned by
                        // CreateBitmapWithWatermark.
                        mImgUrlLst.add(data.getData().toString());
                        mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    }

                    // 从相册拿到照片
                    Bitmap satelliteMapNow = PhotoUtils.getBitmapFromUri(data.getData(), getMContext());
                    Bitmap bitmaps = ImageUtils.CreateBitmapWithWatermark(satelliteMapNow, satelliteMapNow);
                    mImgString = PublicUtils.bitmapToBase64(bitmaps);
                    saveBaseImg(data.getData().toString());
                }
                break;
            // Accepted only when the result code equals TYPE. The label joins the first- and
            // second-level names with a dash.
            case TYPE:
                if (resultCode == TYPE) {
                    mFirstFloorId = data.getStringExtra("onetypeid");
                    mSecondFloorId = data.getStringExtra("typeid");
                    String nodeName = data.getStringExtra("onetypename");
                    tvChoiceType.setText(nodeName + "—" + data.getStringExtra("typename"));
                    tvChoiceType.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    this.btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    this.btOfflineCaching.setTextColor(getResources().getColor(R.color.text_ey));
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btSubmit.setTextColor(getResources().getColor(R.color.text_ey));
                    // Without a ZERO node only the toast is shown and the buttons keep their
                    // state.
                    if (null == mSericeWorkflowDataBean) {
                        BToast.showText(mActivity, "该账套报事报修流程未配置，请配置报事报修流程");
                        break;
                    }
                    String approvalType = data.getStringExtra("isApproval");
                    Log.d(TAG, "isApproval" + approvalType);
                    // Any value other than "true" counts as no approval. Submit then follows
                    // "Commit" and the offline button follows "ToBegin"; with approval the offline
                    // button is hidden.
                    if (PublicUtils.isEmpty(approvalType) || !"true".equals(approvalType)) {
                        if (mSericeWorkflowDataBean.getImplement().contains("Commit")) {
                            btSubmit.setVisibility(View.VISIBLE);
                        } else {
                            btSubmit.setVisibility(View.GONE);
                        }
                        this.btOfflineCaching.setVisibility(View.VISIBLE);
                        if (mSericeWorkflowDataBean.getImplement().contains("ToBegin")) {
                            this.btOfflineCaching.setText("进场");
                        } else {
                            this.btOfflineCaching.setText("离线缓存");
                        }
                    } else {
                        this.btOfflineCaching.setVisibility(View.GONE);
                    }
                }
                break;
            // New materials are merged by idmerc with their quantities added. For example, M1 held
            // at 2 plus M1 at 3 gives 5, and a new M2 is appended.
            case TYPEAdd:
                //添加材料的返回
                if (resultCode == TYPEAdd) {
                    //判断当前是否有添加的材料
                    String result = data.getStringExtra("result");
                    List<MaterialsBean.MerchandiseBean> list1;
                    if (!PublicUtils.isEmpty(result)) {
                        list1 = mGson.fromJson(result,
                                new TypeToken<ArrayList<MaterialsBean.MerchandiseBean>>() {
                                }.getType());
                    } else {
                        list1 = new ArrayList<>();
                    }
                    //当前没有则直接返回
                    if (list1.size() == 0) {
                        return;
                    }
                    //如果是第一次添加 则直接添加进去 后续则需要进行对比判定
                    if (mHostLst.size() == 0) {
                        mHostLst.addAll(list1);
                    } else {
                        //先遍历新加入的材料集合
                        for (MaterialsBean.MerchandiseBean itemBean : list1) {
                            //集合里面没有相同的
                            boolean flag = false;
                            for (MaterialsBean.MerchandiseBean myItemBean : mHostLst) {
                                if (itemBean.getIdmerc().equals(myItemBean.getIdmerc())) {
                                    //根据可增加的数量进行判定赋值
                                    myItemBean.setHow(itemBean.getHow() + myItemBean.getHow());
                                    flag = true;
                                    break;
                                }
                            }
                            //如果没找到相同idmec 则直接添加进去
                            if (!flag) {
                                mHostLst.add(itemBean);
                            }
                        }
                    }
                    //刷新材料列表
                    ivMaterialAddPub.setText("继续添加");
                    // Total of startprice × how over all entries. For example, 2 × 12.5 + 1 × 3
                    // gives 28.0 before doubleToString formats it.
                    double global = 0.0;
                    for (int i = 0; i < mHostLst.size(); i++) {
                        global += mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                    }
                    rvMaterialPub.setVisibility(View.VISIBLE);
                    tvMaterialClear.setVisibility(View.VISIBLE);
                    rlMaterialCostSum.setVisibility(View.VISIBLE);
                    tvMaterialCostSum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(global) + "元");
                    // The list reports that it cannot scroll vertically, so scrolling is left to
                    // the enclosing layout.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rvMaterialPub.setLayoutManager(layoutManager);
                    // A new adapter is created on every return from the picker, each time over the
                    // same mHostLst.
                    mMaterEdAdapter = new MaterEdAddAdapter(mActivity, mHostLst);
                    rvMaterialPub.setAdapter(mMaterEdAdapter);
                    mMaterEdAdapter.notifyDataSetChanged();
                    mMaterEdAdapter.setOnItemClickListener(new MaterEdAddAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, int sum, ViewGroup viewGroup) {
                            // A quantity of zero or less removes the row; the section hides when
                            // the last row goes. Any other value replaces the quantity, and the
                            // total is recomputed either way.
                            if (sum <= 0) {
                                mHostLst.remove(position);
                                mMaterEdAdapter.notifyDataSetChanged();
                                double tempCost = 0.0;
                                for (int i = 0; i < mHostLst.size(); i++) {
                                    tempCost += mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                                }
                                tvMaterialCostSum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(tempCost) + "元");
                                if (mHostLst.size() == 0) {
                                    rvMaterialPub.setVisibility(View.GONE);
                                    tvMaterialClear.setVisibility(View.GONE);
                                    rlMaterialCostSum.setVisibility(View.GONE);
                                    ivMaterialAddPub.setText("+ 添加");
                                }
                            } else {
                                mHostLst.get(position).setHow(sum);
                                double tempCost = 0.0;
                                for (int i = 0; i < mHostLst.size(); i++) {
                                    tempCost += mHostLst.get(i).getStartprice() * mHostLst.get(i).getHow();
                                }
                                tvMaterialCostSum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(tempCost) + "元");
                            }
                        }
                    });
                }
                break;
            case 6:
                // Result of request code 6 carries latitude, longitude and address; the address is
                // written into etAddress.
                if (resultCode == Activity.RESULT_OK) {
                    // 从设置受理地址拿到经纬度/地址
                    mSelfLatitude = data.getStringExtra("selflatitude");
                    mSelfLongitude = data.getStringExtra("selflongitude");
                    mSelfAddress = data.getStringExtra("selfaddress");
                    etAddress.setText(mSelfAddress);
                }
                break;
        }
        // A project chosen on another screen. Module and types are reset, the modules fetched
        // again, and both buttons are greyed until a type is chosen.
        if (requestCode == 5 && resultCode == 5) {
            tvCkSelect.setText(data.getStringExtra("cname"));
            tvCkSelect.setTextColor(getResources().getColor(R.color.text_ey));
            mCk = data.getStringExtra("cck");

            //存储
            mSps.putString("chosenCk", mCk);
            mSps.commit();
            mSerType = "";
            allServTypes.clear();
            getServiceClassListHttp();
            mFirstFloorId = "";
            mSecondFloorId = "";
            tvChoiceType.setText(getResources().getString(R.string.plase_what_type));
            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
            this.btOfflineCaching.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
            this.btOfflineCaching.setTextColor(getResources().getColor(R.color.white));
            btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_newhui_shape));
            btSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * mMainActivity is set only when the host is MainActivity. The success path of commitHttpList
     * uses it when the "cus" extra is "0".
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
        }
    }

    /**
     * Runs after super.onDestroy(), while mRecordUtil is still set, so the recorder is released
     * even if a clip is playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    /**
     * Grants for request code 1 are consumed here; other results go on to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 启动图片详情页面
     *
     * @param index
     * @param urls
     */
    private void startPhotoViewActivity(int index, ArrayList<String> urls) {
        final Intent intent = new Intent(getMContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, urls);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, index);
        startActivity(intent);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        if (mCk == null) {
            BToast.showText(getMContext(), "请选择项目再录音");
            return;
        }
        tvVoice.setVisibility(View.GONE);
        relativeVoiceLevel.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        mRecordUtil.startRecord(mCk);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        if (mCk == null) {
            BToast.showText(getMContext(), "请选择项目再录音");
            return;
        }
        relativeVoiceLevel.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }

    /**
     * 保存Base64为字符的图片名
     */
    public void saveBaseImg(String pathFile) {
        SYSDiaLogUtils.dismissProgress();
        mTempImageBeanLst.add(pathFile);
        mSaveBase64Lst.add(mImgString);

        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Filled with mTempImageBeanLst on each tap. The delete handler trims the path and
            // base64 lists only while this list is non-empty, which holds after the tap that wired
            // the delete icon.
            public ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view,
                                                 int position, long id) {
                // 删除图片
                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public synchronized void onClick(View v) {
                        synchronized (mImgUrlLst) {
                            if (mImgUrlLst != null) {
                                //删除本地图片
                                String filePath = mTempImageBeanLst.get(position);
                                // The local file is deleted before the entries leave the lists, so
                                // the path is read while its index is still valid.
                                ImageUtils.deleteLocalPhoto(getMContext(), filePath);
                                mImgUrlLst.remove(position);
                                if (listPhoto.size() != 0) {
                                    listPhoto.remove(position);
                                    mTempImageBeanLst.remove(position);
                                    mSaveBase64Lst.remove(position);
                                }
                                if (mImgUrlLst == null) {
                                    tvNum.setText("0" + Pic_Symbol);
                                } else {
                                    tvNum.setText(mImgUrlLst.size() + Pic_Symbol);
                                }
                                mGvImageAdapter.notifyDataSetChanged();
                                resetGvImg();
                            }
                        }
                    }
                });

                // 查看大图
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                listPhoto.addAll(mTempImageBeanLst);
                startPhotoViewActivity(position, listPhoto);

            }

        });
    }

    /**
     * Playback goes through the same RecordUtil that records, which also owns the player.
     */
    private void startPlay(File file) {
        mRecordUtil.playRecord(file);
    }

    /**
     * 上传图片
     */
    public void uploadImg(String base64) {
        // Each upload keeps the latch of the submit that started it.
        final CountDownLatch countDownPhotoUpload = this.countDownPhotoUpload;
        //进行网络请求操作
        if (!NetUtils.isNetworkConnected(getMContext())) {
            // Offline, this photo's count is released at once, so the waiting thread is not held
            // for the full 80 seconds.
            BToast.showText(getMContext(), "网络失去连接，上传失败");
            SYSDiaLogUtils.dismissProgress();
            if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                countDownPhotoUpload.countDown();
            }
            return;
        }
        //拼接图片上传地址
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Upload payload: base64 data, tab true, the camera name mPics and mConn as ck, serialized
        // with Gson.
        Book book = new Book();
        book.setData(base64);
        book.setTab(true);
        book.setName(mPics);
        book.setCk(mConn);
        String json = mGson.toJson(book);
        RequestBody bodyOne = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request requestOne = new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(bodyOne)
                .build();
        // Every exit of the callbacks below counts the latch down once, guarded by getCount() !=
        // 0, so N uploads release a latch of N.
        client.newCall(requestOne).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                            countDownPhotoUpload.countDown();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }

                // string() reads the whole body and closes it, so the body can be read only once.
                String result = response.body().string();

                if (!TextUtils.isEmpty(result)) {
                    Log.e(TAG, "上传图片 ------- " + result);
                } else {
                    if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }
                ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (imageBean == null) {
                    if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }

                // A 0 in either code means the upload was rejected. No name is added, so the check
                // after the wait finds fewer names than photos.
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicUtils.getPopupDialog(getMContext(), getResources().getString(R.string.photo_reading_failed));

                            if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                                countDownPhotoUpload.countDown();
                            }
                        }
                    });
                    return;
                }
                synchronized (mImageBeanLst) {
                    // A late answer of an earlier, timed-out submit adds no name.
                    if (countDownPhotoUpload == ReportInPublicAreaFragment.this.countDownPhotoUpload) {
                        mImageBeanLst.add(imageBean.getData().getFile());
                    }
                }
                if (countDownPhotoUpload != null && countDownPhotoUpload.getCount() != 0) {
                    countDownPhotoUpload.countDown();
                }
            }
        });

    }

    /**
     * 提交工单
     *
     * @param receive 提交成功后是否继续派单/抢单
     */
    private void commitHttpList(boolean receive) {
        // Sends the whole report as JSON to the Create endpoint, using the server names from the
        // uploads, copies of voice and material entries, and the ZERO node's btncommit, version
        // and terminal.
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        BehalfRepairsTFBean behalfRepairsTFBean = new BehalfRepairsTFBean();
        behalfRepairsTFBean.setPlatform(mConn);
        behalfRepairsTFBean.setCk(mCk);
        behalfRepairsTFBean.setUserCode(mCode);
        behalfRepairsTFBean.setAddress(etAddress.getText().toString().trim());
        behalfRepairsTFBean.setLongitude(String.valueOf(mSelfLongitude));
        behalfRepairsTFBean.setLatitude(String.valueOf(mSelfLatitude));
        behalfRepairsTFBean.setServtype(mSerType);
        behalfRepairsTFBean.setProperty(mSecondFloorId);
        behalfRepairsTFBean.setContent(etDealContent.getText().toString().trim());
        // eventpic is the number of uploaded names, which the upload check has matched to the
        // photo count when the node requires a photo.
        behalfRepairsTFBean.setEventpic(mImageBeanLst.size());
        behalfRepairsTFBean.setImg(mImageBeanLst);
        List<BehalfRepairsTFBean.VoiceBean> voiceBeans = new ArrayList<>();
        for (int j = 0; j < mVoiceBeanLst.size(); j++) {
            BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
            voiceBean.setFilename(mVoiceBeanLst.get(j).getFilename());
            voiceBean.setDuration(mVoiceBeanLst.get(j).getDuration());
            voiceBeans.add(voiceBean);
        }

        // 材料
        List<BehalfRepairsTFBean.MerchandiseBean> merchandiseBeans = new ArrayList<>();
        // Each material is copied field by field into the request's own bean type.
        for (int i = 0; i < mHostLst.size(); i++) {
            BehalfRepairsTFBean.MerchandiseBean tempBean = new BehalfRepairsTFBean.MerchandiseBean();
            tempBean.setIdmerc(mHostLst.get(i).getIdmerc());
            tempBean.setIdservice(mHostLst.get(i).getIdservice());
            tempBean.setName(mHostLst.get(i).getName());
            tempBean.setHow(mHostLst.get(i).getHow());
            tempBean.setStartprice(mHostLst.get(i).getStartprice());
            tempBean.setServprice(mHostLst.get(i).getServprice());
            tempBean.setSprice(mHostLst.get(i).getSprice());
            tempBean.setCostprice(mHostLst.get(i).getCostprice());
            tempBean.setCprice(mHostLst.get(i).getCprice());
            tempBean.setBaseunit(mHostLst.get(i).getBaseunit());
            tempBean.setPersonally(mHostLst.get(i).isPersonally());
            merchandiseBeans.add(tempBean);
        }
        //材料
        behalfRepairsTFBean.setMerchandise(merchandiseBeans);
        behalfRepairsTFBean.setVoice(voiceBeans);
        //现在默认的都是CE开始到后续增加可以变量
        behalfRepairsTFBean.setServclass("CE");
        behalfRepairsTFBean.setName(mName);
        behalfRepairsTFBean.setDevicecode(mDeviceCode);
        behalfRepairsTFBean.setAccesstokens(mAccessTokens);
        behalfRepairsTFBean.setAuth(mAuth);
        behalfRepairsTFBean.setIdrole(mIdRole);
        //根据返回的btncommit属性去确定进行哪一个
        String nextNode = this.mSericeWorkflowDataBean.getBtncommit();
        // The ZERO node's btncommit becomes nextnode; for example "GRAB" is sent as is.
        behalfRepairsTFBean.setNextnode(nextNode);
        behalfRepairsTFBean.setVersion(this.mSericeWorkflowDataBean.getVersion());
        behalfRepairsTFBean.setTerminal(this.mSericeWorkflowDataBean.getTerminal());
        String json = mGson.toJson(behalfRepairsTFBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // URL form: Http + service/gateway/Create with "?conn=" + mConn appended as a query
        // parameter.
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + Create + "?conn=" + mConn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//请求失败的处理方式
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    showCommitFailed();
                    return;
                }
                final CreateBean appLogin = GsonUtil.GsonToBean(result, CreateBean.class);

                if (appLogin == null) {
                    showCommitFailed();
                    return;
                }
                Log.d(TAG, result);
                //判断返回的报错
                mCodee = appLogin.getCode();
                mWsCodee = appLogin.getWsCode();
                // A 0 in either code is failure: the dialog closes, the server message is shown
                // and the form is kept.
                if (mCodee == 0 || mWsCodee == 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), appLogin.getMsg(), 2);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            //进场时直接进行派单或抢单
                            if (receive) {
                                //需要判定当前是什么方式进入下一结点
                                if ("ASSIGN".equals(mSericeWorkflowDataBean.getBtncommit())) {
                                    //工程管家设置自动派单的时候
                                    appointOrderHttp(appLogin.getData().getOrderno());
                                } else if ("GRAB".equals(mSericeWorkflowDataBean.getBtncommit())) {
                                    //当快修的时候 需要进行抢单的操作
                                    grabOrderHttp(appLogin.getData().getOrderno());
                                }
                                return;
                            }
                            // Full reset after a plain submit: project, chosenCk, address, module,
                            // types, text, photos, voice and materials are cleared.
                            tvCkSelect.setText("请选择所属项目");
                            tvCkSelect.setTextColor(getResources().getColor(R.color.text_default));
                            mSps.remove("chosenCk");
                            mCk = "";
                            etAddress.setText("");
                            mSerType = "";
                            mFirstFloorId = "";
                            mSecondFloorId = "";
                            tvChoiceClass.setTextColor(getResources().getColor(R.color.text_ey));
                            tvChoiceType.setText("请选择服务类型");
                            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                            etDealContent.setText("");
                            tvNum.setText("0/4");
                            linWork.setVisibility(View.GONE);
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

                            //清除材料
                            if (mHostLst.size() > 0) {
                                mHostLst.clear();
                                if (mMaterEdAdapter != null) {
                                    mMaterEdAdapter.notifyDataSetChanged();
                                }
                                rvMaterialPub.setVisibility(View.GONE);
                                tvMaterialClear.setVisibility(View.GONE);
                                tvMaterialCostSum.setText("￥0.00元");
                                rlMaterialCostSum.setVisibility(View.GONE);
                                ivMaterialAddPub.setText("+ 添加");
                            }

                            etDealContent.setText("");
                            tvNum.setText("0/4");
                            linWork.setVisibility(View.GONE);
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

                            resetGvImg();

                            BToast.showText(getMContext(), appLogin.getMsg(), 2);

                            // Stores 100 under "gd_start", then calls CallBackData.showCallBack
                            // with an empty string.
                            mSps.putInt("gd_start", 100);
                            mSps.commit();

                            CallBackData.showCallBack("");

                            // When the host intent's "cus" extra is "0", the main pager moves to
                            // page 0 and the create-order tab is checked; this needs
                            // mMainActivity.
                            if ("0".equals(mActivity.getIntent().getStringExtra("cus"))) {
                                CustomViewPager pager =
                                        (CustomViewPager) mMainActivity.findViewById(R.id.pager);
                                RadioButton rbWorkerOrder =
                                        (RadioButton) mMainActivity.findViewById(R.id.radio_create_order);
                                pager.setCurrentItem(0);
                                rbWorkerOrder.setChecked(true);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Closes the progress dialog and tells the user that the commit reply could not be read.
     */
    private void showCommitFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(getMContext(), getString(R.string.connection_timedout));
            }
        });
    }

    /**
     * 自派单操作
     *
     * @param orderno
     */
    private void appointOrderHttp(String orderno) {
        // Assigns the new order to the current user, as both workerid and workername, with
        // nextnode ACCEPT. The body is built by string concatenation and the time uses the pattern
        // shown.
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());
            HttpUtils.doPostAsyn(
                    Http + mService + Slash + mGateway + Slash + Appoint,
                    "platform=" + mConn +
                            "&Conn=" + mConn +
                            "&ck=" + mCk +
                            "&UserCode=" + mCode +
                            "&orderno=" + orderno +
                            "&name=" + mName +
                            "&Auth=" + mAuth +
                            "&workerid=" + mCode +
                            "&workername=" + mName +
                            "&nextnode=ACCEPT" +
                            "&version=" + mSericeWorkflowDataBean.getVersion() +
                            "&terminal=Mobile" +
                            "&devicecode=" + mDeviceCode +
                            "&servtype=" + mSerType +
                            "&accesstokens=" + mAccessTokens +
                            "&receivetime=" + df.format(date),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String resopnse) {
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(resopnse)) {
                                return;
                            }
                            Log.d(TAG, "自派单结果" + resopnse);
                            //解析
                            final CommitBean commitBean = GsonUtil.GsonToBean(resopnse, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }

                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();
                            // A 0 in either code stops the chain with the server message;
                            // otherwise the order is received next.
                            if (code == 0 || wsCode == 0) {
                                //else处理
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        receiveOrderHttp(orderno);
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            SYSDiaLogUtils.dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * 确认接单操作
     *
     * @param orderNo
     */
    private void receiveOrderHttp(String orderNo) {
        // Marks the order received with nextnode BEGIN. On success it opens EnterAndWorkActivity
        // with the BEGIN node's settings and resets the form.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());
            HttpUtils.doPostAsyn(
                    Http + mService + Slash + mGateway + Slash + Receive,
                    "platform=" + mConn +
                            "&Conn=" + mConn +
                            "&ck=" + mCk +
                            "&UserCode=" + mCode +
                            "&orderno=" + orderNo +
                            "&name=" + mName +
                            "&Auth=" + mAuth +
                            "&nextnode=BEGIN" +
                            "&version=" + mSericeWorkflowDataBean.getVersion() +
                            "&terminal=Mobile" +
                            "&devicecode=" + mDeviceCode +
                            "&servtype=" + mSerType +
                            "&accesstokens=" + mAccessTokens +
                            "&receivetime=" + df.format(date),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String resopnse) {
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(resopnse)) {
                                return;
                            }
                            Log.e(TAG, "确认接单：" + resopnse);
                            Log.e(TAG, "确认接单：" + "-----------" +
                                    "platform=" + mConn +
                                    "&mConn=" + mConn +
                                    "&ck=" + mCk +
                                    "&UserCode=" + mCode +
                                    "&mOrderno=" + orderNo +
                                    "&mName=" + mName +
                                    "&nextnode=ACCEPT" +
                                    "&version=" + mSericeWorkflowDataBean.getVersion() +
                                    "&mDeviceCode=" + mDeviceCode +
                                    "&receivetime=" + df.format(date));
                            //解析
                            final CommitBean commitBean = GsonUtil.GsonToBean(resopnse, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }

                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();
                            if (code == 0 || wsCode == 0) {
                                //else处理
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        //跳到开始
                                        String BTNCOMMIT = null;
                                        String VERSION = null;
                                        String IMPLEMENT = null;
                                        boolean TAKEAPIC = false;
                                        // break only leaves the switch, so the loop runs on and
                                        // the last BEGIN node in the list supplies the values.
                                        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                                            String NODECODE = mmSericeWorkflowDataBeanArrayList.get(i).getNodecode();
                                            // A switch on a null nodecode throws
                                            // NullPointerException.
                                            switch (NODECODE) {
                                                case "BEGIN":
                                                    BTNCOMMIT = mmSericeWorkflowDataBeanArrayList.get(i).getBtncommit();
                                                    VERSION = mmSericeWorkflowDataBeanArrayList.get(i).getVersion();
                                                    IMPLEMENT = mmSericeWorkflowDataBeanArrayList.get(i).getImplement();
                                                    TAKEAPIC = mmSericeWorkflowDataBeanArrayList.get(i).isTakeapic();
                                                    break;
                                            }
                                        }
                                        String btncommit = null;
                                        // btncommit of the last TRANSFER node; it stays null when
                                        // there is none.
                                        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                                            String NODECODE = mmSericeWorkflowDataBeanArrayList.get(i).getNodecode();
                                            switch (NODECODE) {
                                                case "TRANSFER":
                                                    btncommit = mmSericeWorkflowDataBeanArrayList.get(i).getBtncommit();
                                                    break;
                                            }
                                        }
                                        CallBackData.showCallBack("");
                                        Intent intent = new Intent(getMContext(), EnterAndWorkActivity.class);
                                        intent.putExtra("listck", mCk);
                                        intent.putExtra("nextnode", BTNCOMMIT);
                                        intent.putExtra("version", VERSION);
                                        intent.putExtra("implement", IMPLEMENT);
                                        intent.putExtra("orderno", orderNo);
                                        intent.putExtra("newswo", "0");
                                        intent.putExtra("Takeapic", TAKEAPIC);
                                        intent.putExtra("btncommit", btncommit);
                                        intent.putExtra("servtype", mSerType);
                                        // onActivityResult has no case for request code 1, so the
                                        // work screen's result is not acted on here.
                                        startActivityForResult(intent, 1);

                                        //需要进行重新储存
                                        mSps.remove("chosenCk");
                                        mCk = "";
                                        tvCkSelect.setText("请选择所属项目");
                                        tvCkSelect.setTextColor(getResources().getColor(R.color.text_default));
                                        etAddress.setText("");
                                        mSerType = "";
                                        mFirstFloorId = "";
                                        mSecondFloorId = "";
                                        tvChoiceClass.setTextColor(getResources().getColor(R.color.text_ey));
                                        tvChoiceType.setText("请选择服务类型");
                                        tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                                        etDealContent.setText("");
                                        tvNum.setText("0/4");
                                        linWork.setVisibility(View.GONE);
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

                                        //清除材料
                                        if (mHostLst.size() > 0) {
                                            mHostLst.clear();
                                            if (mMaterEdAdapter != null) {
                                                mMaterEdAdapter.notifyDataSetChanged();
                                            }
                                            rvMaterialPub.setVisibility(View.GONE);
                                            tvMaterialClear.setVisibility(View.GONE);
                                            tvMaterialCostSum.setText("￥0.00元");
                                            rlMaterialCostSum.setVisibility(View.GONE);
                                            ivMaterialAddPub.setText("+ 添加");
                                        }

                                        etDealContent.setText("");
                                        tvNum.setText("0/4");
                                        linWork.setVisibility(View.GONE);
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

                                        resetGvImg();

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
     * 快修类型抢单操作
     *
     * @param orderNo
     */
    private void grabOrderHttp(String orderNo) {
        // Grabs the order with nextnode BEGIN and idtype set to the chosen second-level type. On
        // success it opens the work screen like receiveOrderHttp but clears only the project.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());
            HttpUtils.doPostAsyn(
                    Http + mService + Slash + mGateway + Slash + Grabbing,
                    "platform=" + mConn +
                            "&Conn=" + mConn +
                            "&ck=" + mCk +
                            "&UserCode=" + mCode +
                            "&orderno=" + orderNo +
                            "&name=" + mName +
                            "&Auth=" + mAuth +
                            "&nextnode=BEGIN" +
                            "&version=" + mSericeWorkflowDataBean.getVersion() +
                            "&terminal=Mobile" +
                            "&devicecode=" + mDeviceCode +
                            "&servtype=" + mSerType +
                            "&idtype=" + mSecondFloorId +
                            "&accesstokens=" + mAccessTokens +
                            "&receivetime=" + df.format(date),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String resopnse) {
                            if (PublicUtils.isEmpty(resopnse)) {
                                return;
                            }
                            Log.e(TAG, "确认抢单：" + resopnse);
                            Log.e(TAG, "确认抢单：" + "-----------" +
                                    "platform=" + mConn +
                                    "&mConn=" + mConn +
                                    "&ck=" + mCk +
                                    "&UserCode=" + mCode +
                                    "&mOrderno=" + orderNo +
                                    "&mName=" + mName +
                                    "&nextnode=ACCEPT" +
                                    "&version=" + mSericeWorkflowDataBean.getVersion() +
                                    "&mDeviceCode=" + mDeviceCode +
                                    "&receivetime=" + df.format(date));
                            //解析
                            final CommitBean commitBean = GsonUtil.GsonToBean(resopnse, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }

                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();
                            // A 0 in either code shows the server message and the work screen is
                            // not opened.
                            if (code == 0 || wsCode == 0) {
                                //else处理
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        //跳到开始
                                        String BTNCOMMIT = null;
                                        String VERSION = null;
                                        String IMPLEMENT = null;
                                        boolean TAKEAPIC = false;
                                        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                                            String NODECODE = mmSericeWorkflowDataBeanArrayList.get(i).getNodecode();
                                            switch (NODECODE) {
                                                case "BEGIN":
                                                    BTNCOMMIT = mmSericeWorkflowDataBeanArrayList.get(i).getBtncommit();
                                                    VERSION = mmSericeWorkflowDataBeanArrayList.get(i).getVersion();
                                                    IMPLEMENT = mmSericeWorkflowDataBeanArrayList.get(i).getImplement();
                                                    TAKEAPIC = mmSericeWorkflowDataBeanArrayList.get(i).isTakeapic();

                                                    break;
                                            }

                                        }
                                        String btncommit = null;
                                        for (int i = 0; i < mmSericeWorkflowDataBeanArrayList.size(); i++) {
                                            String NODECODE = mmSericeWorkflowDataBeanArrayList.get(i).getNodecode();
                                            switch (NODECODE) {
                                                case "TRANSFER":
                                                    btncommit = mmSericeWorkflowDataBeanArrayList.get(i).getBtncommit();
                                                    break;
                                            }

                                        }
                                        CallBackData.showCallBack("");
                                        Intent intent = new Intent(getMContext(), EnterAndWorkActivity.class);
                                        intent.putExtra("listck", mCk);
                                        intent.putExtra("nextnode", BTNCOMMIT);
                                        intent.putExtra("version", VERSION);
                                        intent.putExtra("implement", IMPLEMENT);
                                        intent.putExtra("orderno", orderNo);
                                        intent.putExtra("newswo", "0");
                                        intent.putExtra("Takeapic", TAKEAPIC);
                                        intent.putExtra("btncommit", btncommit);
                                        intent.putExtra("servtype", mSerType);
                                        startActivityForResult(intent, 1);

                                        //需要进行重新储存
                                        mSps.remove("chosenCk");
                                        mCk = "";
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
     * 获取服务分类列表
     */
    private void getServiceClassListHttp() {
        //先判定是否有网络
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net), Toast.LENGTH_SHORT);
            SYSDiaLogUtils.dismissProgress();
            return;
        }

        //拼接下一结点信息地址
        String path = Http + mService + Slash + mGateway + Slash + GetServiceClassList;
        // Only logs the path; the request below builds the same URL and adds "?conn=".
        Log.e(TAG, "地址 ------- " + path);

        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder RequestBody = new FormBody.Builder();
        RequestBody
                .add("conn", mConn)
                .add("platform", mConn)
                .add("UserCode", mCode)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens);

        FormBody body = RequestBody.build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetServiceClassList + "?conn=" + mConn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(getMContext(), getMContext().getResources()
                                .getString(R.string.http_timeout));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response == null) {
                    return;
                }
                final String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, result);

                //解析内容
                final ResultOfListOfAppServiceClass resultOfListOfAppServiceClass =
                        GsonUtil.GsonToBean(result, ResultOfListOfAppServiceClass.class);
                if (resultOfListOfAppServiceClass == null) {
                    return;
                }
                int code = resultOfListOfAppServiceClass.getCode();
                int wscode = resultOfListOfAppServiceClass.getWsCode();
                // Success needs both code and wscode to equal 1; any other pair shows the server
                // message.
                if (code != 1 || wscode != 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取模块失败" + resultOfListOfAppServiceClass.getMsg());
                        }
                    });
                    return;
                } else {//数据为空的话只显示下一结点的系统提示信息
                    if (resultOfListOfAppServiceClass.getData() == null || resultOfListOfAppServiceClass.getData().size() <= 0) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "获取模块失败" + resultOfListOfAppServiceClass.getMsg());
                            }
                        });
                        return;
                    }
                }

                //处理服务类型
                for (ResultOfListOfAppServiceClass.AppServiceClass appServiceClass : resultOfListOfAppServiceClass.getData()) {
                    // The "DT" module is left out of the chips.
                    if ("DT".equals(appServiceClass.getIdserv())) {
                        continue;
                    }
                    CkbBean ckbBean = new CkbBean();
                    ckbBean.setUserck(appServiceClass.getIdserv());
                    ckbBean.setUserck_name(appServiceClass.getServtype());
                    // Appends to allServTypes. Callers that switch projects clear the list before
                    // calling.
                    allServTypes.add(ckbBean);
                }

                //刷新
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();

                        // Opens the chips on the main thread, which preselects the first module
                        // and fetches its workflow when none is chosen.
                        showTypeSelectPop();
                    }
                });


            }
        });
    }

    /**
     * 获取服务工作流配置
     */
    private void getServiceWorkflow() {
        //先判定是否有网络
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        //拼接下一结点信息地址
        String path = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
        Log.e(TAG, "地址 ------- " + path);

        final OkHttpClient client = OkHttpSingletonUtil.getInstance();

        FormBody.Builder RequestBody = new FormBody.Builder();
        RequestBody
                .add("Platform", mConn)
                .add("Connkey", mCk)
                .add("servtype", mSerType);

        FormBody body = RequestBody.build();
        Request request = new Request.Builder()
                .url(path)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout and other network failures get different toasts; both close the
                // dialog.
                if (e instanceof SocketTimeoutException) {//判断超时异常
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.http_timeout));

                        }
                    });
                }
                else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();

                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                //解析样例数据
                mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                if (mAppLoginServiceWorkflowBean == null) {
                    return;
                }
                int code = mAppLoginServiceWorkflowBean.getCode();
                int wscode = mAppLoginServiceWorkflowBean.getWsCode();
                // The message is shown only when both codes differ from 1. For example, code 1
                // with wscode 0 is treated as success.
                if (code != 1 && wscode != 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "" + mAppLoginServiceWorkflowBean.getMsg());
                        }
                    });
                } else {

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The nodes of an earlier project or module are dropped first.
                            mmSericeWorkflowDataBeanArrayList.clear();
                            mSericeWorkflowDataBean = null;
                            //只保留移动端的结点
                            for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                String terminal = mAppLoginServiceWorkflowBean.getData().get(i).getTerminal();
                                switch (terminal) {
                                    case "Mobile":
                                        mmSericeWorkflowDataBeanArrayList.add(mAppLoginServiceWorkflowBean.getData().get(i));
                                        break;
                                }
                            }

                            // Node selection runs in the Handler, after the list has been filled
                            // on the main thread.
                            mHandler.sendEmptyMessage(HANDLE_SERVICE_FLOW_DATA);
                        }
                    });

                }
            }
        });
    }

    /**
     * 报修类型获取
     */
    private void getServiceTypesHttp() {
        // Online, the two-level types are fetched and cached under mCk + "rep_type_off" +
        // mSerType. Offline, the same key is read and the lists are built from the cache.
        if (NetUtils.isNetworkConnected(getMContext())) {
            //有网络则去请求
            SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            final OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("platform", mConn);
            formBuilder.add("Conn", mConn);
            formBuilder.add("ck", mCk);
            formBuilder.add("UserCode", mCode);
            formBuilder.add("name", mName);
            formBuilder.add("servtype", mSerType);
            formBuilder.add("devicecode", mDeviceCode);
            formBuilder.add("accesstokens", mAccessTokens);
            formBuilder.add("auth", mAuth);

            FormBody body = formBuilder.build();
            Request requestOne = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + ServiceTypes)
                    .post(body)
                    .build();
            client.newCall(requestOne).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }

                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Log.d("报修类型数据列表", result);
                    // 返回结果
                    GetServClass getServClass = GsonUtil.GsonToBean(result,
                            GetServClass.class);

                    if (getServClass == null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), getString(R.string.connection_timedout));
                            }
                        });
                        return;
                    } else {
                        // Fails when both codes are 0 (a sum of 0) or when no data arrives. For
                        // example, 1 and 0 sum to 1 and pass this check.
                        if (getServClass.getCode() + getServClass.getWsCode() == 0 ||
                                getServClass.getData() == null || getServClass.getData().size() == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(getMContext(), getServClass.getMsg());

                                    llTypeList.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                    }
                    // Only first-level types with a non-empty servicelist are kept, so the get(0)
                    // calls on a servicelist below always find an element.
                    final List<GetServClass.DataBean> loadedClasses = new ArrayList<>();
                    for (GetServClass.DataBean dataBean : getServClass.getData()) {
                        if (dataBean.getServicelist() == null || dataBean.getServicelist().size() <= 0) {
                            continue;
                        }
                        loadedClasses.add(dataBean);
                    }
                    //缓存
                    String json = mGson.toJson(loadedClasses);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and refilled rather than reassigned, so
                            // firstLevAdapter keeps the list it already holds.
                            getServClasses.clear();
                            getServClasses.addAll(loadedClasses);
                            if (getServClasses.size() == 0) {
                                llTypeList.setVisibility(View.GONE);

                                if (firstLevAdapter != null) {
                                    firstLevAdapter.notifyDataSetChanged();
                                }
                                btOfflineCaching.setVisibility(View.GONE);
                                btSubmit.setVisibility(View.GONE);
                                BToast.showText(getMContext(), "当前服务模块缺少类型");
                                return;
                            }
                            if (firstLevAdapter == null) {
                                firstLevAdapter = new TypeFirstLevAdapter(getMContext(), getServClasses);
                            } else {
                                firstLevAdapter.notifyDataSetChanged();
                            }
                            recTypeFirstLev.setLayoutManager(new LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false));
                            recTypeFirstLev.setAdapter(firstLevAdapter);
                            FlexboxLayoutManager manager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW);
                            manager.setFlexWrap(FlexWrap.WRAP);
                            recTypeSecondLec.setLayoutManager(manager);
                            //添加默认值
                            getServClasses.get(0).setChosen(true);
                            // A first-level tap marks that type, preselects its first subtype,
                            // updates label, id and approval flag, and swaps the second-level
                            // list.
                            firstLevAdapter.setClickListener(new TypeFirstLevAdapter.ClassItemClickListener() {
                                @Override
                                public void onClick(int pos) {
                                    for (GetServClass.DataBean dataBean : getServClasses) {
                                        dataBean.setChosen(false);
                                    }
                                    getServClasses.get(pos).setChosen(true);
                                    firstLevAdapter.notifyDataSetChanged();
                                    GetServClass.DataBean dataBean = getServClasses.get(pos);
                                    for (GetServClass.DataBean.ServicelistBean serv : dataBean.getServicelist()) {
                                        serv.setChosen(false);
                                    }
                                    // The first subtype of the tapped type becomes the chosen one,
                                    // so a type id is always set after a first-level tap.
                                    dataBean.getServicelist().get(0).setChosen(true);
                                    //默认选中第一个二级类型
                                    tvChoiceType.setText(dataBean.getServicetype() + "-"
                                            + dataBean.getServicelist().get(0).getServicetype());
                                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                                    mSecondFloorId = dataBean.getServicelist().get(0).getIdtype();
                                    isApproval = dataBean.getServicelist().get(0).isApproval();
                                    secondLevAdapter.setServeTypeList(dataBean.getServicelist());
                                    secondLevAdapter.notifyDataSetChanged();
                                    // The offline/entry button shows only when the node is not a
                                    // CHECK, implements Commit and the chosen subtype does not
                                    // need approval.
                                    if (!"CHECK".equals(mSericeWorkflowDataBean.getBtncommit())
                                            && mSericeWorkflowDataBean.getImplement().contains("Commit") && !isApproval) {
                                        // For example, btncommit "GRAB", implement
                                        // "Commit;ToBegin" and no approval show the button; a
                                        // CHECK node or an approval subtype hides it.
                                        btOfflineCaching.setVisibility(View.VISIBLE);
                                    } else {
                                        btOfflineCaching.setVisibility(View.GONE);
                                    }
                                }
                            });
                            getServClasses.get(0).getServicelist().get(0).setChosen(true);
                            // The first-level listener reads secondLevAdapter only when tapped,
                            // and the assignment here happens before any tap can occur.
                            secondLevAdapter = new TypeClassRecAdapter(getMContext(),
                                    getServClasses.get(0).getServicelist());
                            tvChoiceType.setText(getServClasses.get(0).getServicetype() + "-"
                                    + secondLevAdapter.getServeTypeList().get(0).getServicetype());
                            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                            mSecondFloorId = secondLevAdapter.getServeTypeList().get(0).getIdtype();
                            isApproval = secondLevAdapter.getServeTypeList().get(0).isApproval();
                            secondLevAdapter.notifyDataSetChanged();
                            // A subtype tap sets label, id and approval flag, closes the panel and
                            // reapplies the button rule.
                            secondLevAdapter.setClickListener(new TypeClassRecAdapter.TypeItemClickListener() {
                                @Override
                                public void onClick(int pos, TextView textView) {
                                    for (GetServClass.DataBean.ServicelistBean itemBean : secondLevAdapter.getServeTypeList()) {
                                        itemBean.setChosen(false);
                                    }
                                    secondLevAdapter.getServeTypeList().get(pos).setChosen(true);
                                    secondLevAdapter.notifyDataSetChanged();
                                    String nodeName = "";
                                    for (GetServClass.DataBean dataBean : getServClasses) {
                                        if (dataBean.isChosen()) {
                                            nodeName = dataBean.getServicetype() + "-"
                                                    + secondLevAdapter.getServeTypeList().get(pos).getServicetype();
                                            break;
                                        }
                                    }
                                    tvChoiceType.setText(nodeName);
                                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                                    mSecondFloorId = secondLevAdapter.getServeTypeList().get(pos).getIdtype();
                                    isApproval = secondLevAdapter.getServeTypeList().get(pos).isApproval();
                                    llTypeList.setVisibility(View.GONE);
                                    if (!"CHECK".equals(mSericeWorkflowDataBean.getBtncommit())
                                            && mSericeWorkflowDataBean.getImplement().contains("Commit") && !isApproval) {
                                        btOfflineCaching.setVisibility(View.VISIBLE);
                                    } else {
                                        btOfflineCaching.setVisibility(View.GONE);
                                    }
                                }
                            });
                            recTypeSecondLec.setAdapter(secondLevAdapter);

                            // Applies the button rule to the preselected default subtype.
                            if (!"CHECK".equals(mSericeWorkflowDataBean.getBtncommit())
                                    && mSericeWorkflowDataBean.getImplement().contains("Commit") && !isApproval) {
                                btOfflineCaching.setVisibility(View.VISIBLE);
                            } else {
                                btOfflineCaching.setVisibility(View.GONE);
                            }
                        }
                    });
                    //存储
                    mSps.putString(mCk + "rep_type_off" + mSerType, json);
                    // The filtered list is stored per project and module for the offline branch
                    // below.
                    mSps.commit();
                }
            });

        } else {
            //没得网络则查询缓存
            String json = mSps.getString(mCk + "rep_type_off" + mSerType, null);
            Log.e(TAG, json + "---------");
            // Without a cached list for this project and module there are no types offline, and
            // only the toast is shown.
            if (PublicUtils.isEmpty(json)) {
                BToast.showText(getMContext(), "无缓存类型数据");
                return;
            }
            List<GetServClass.DataBean> cachedClasses = mGson.fromJson(json,
                    new TypeToken<List<GetServClass.DataBean>>() {
                    }.getType());
            // Rebuilds the lists from the cache exactly as the online branch does.
            getServClasses.clear();
            getServClasses.addAll(cachedClasses);
            if (getServClasses.size() == 0) {
                llTypeList.setVisibility(View.GONE);
                if (firstLevAdapter != null) {
                    firstLevAdapter.notifyDataSetChanged();
                }
                btOfflineCaching.setVisibility(View.GONE);
                btSubmit.setVisibility(View.GONE);
                BToast.showText(getMContext(), "当前服务模块缺少类型");
                return;
            }
            if (firstLevAdapter == null) {
                firstLevAdapter = new TypeFirstLevAdapter(getMContext(), getServClasses);
            } else {
                firstLevAdapter.notifyDataSetChanged();
            }
            recTypeFirstLev.setLayoutManager(new LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false));
            recTypeFirstLev.setAdapter(firstLevAdapter);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            recTypeSecondLec.setLayoutManager(manager);
            getServClasses.get(0).setChosen(true);
            // Unlike the online listeners, the offline ones leave btOfflineCaching's visibility
            // unchanged.
            firstLevAdapter.setClickListener(new TypeFirstLevAdapter.ClassItemClickListener() {
                @Override
                public void onClick(int pos) {
                    for (GetServClass.DataBean dataBean : getServClasses) {
                        dataBean.setChosen(false);
                    }
                    getServClasses.get(pos).setChosen(true);
                    firstLevAdapter.notifyDataSetChanged();
                    GetServClass.DataBean dataBean = getServClasses.get(pos);
                    for (GetServClass.DataBean.ServicelistBean serv : dataBean.getServicelist()) {
                        serv.setChosen(false);
                    }
                    dataBean.getServicelist().get(0).setChosen(true);
                    //默认选中第一个二级类型
                    tvChoiceType.setText(dataBean.getServicetype() + "-"
                            + dataBean.getServicelist().get(0).getServicetype());
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                    mSecondFloorId = dataBean.getServicelist().get(0).getIdtype();
                    isApproval = dataBean.getServicelist().get(0).isApproval();
                    secondLevAdapter.setServeTypeList(dataBean.getServicelist());
                    secondLevAdapter.notifyDataSetChanged();
                }
            });
            getServClasses.get(0).getServicelist().get(0).setChosen(true);
            secondLevAdapter = new TypeClassRecAdapter(getMContext(),
                    getServClasses.get(0).getServicelist());
            tvChoiceType.setText(getServClasses.get(0).getServicetype() + "-"
                    + secondLevAdapter.getServeTypeList().get(0).getServicetype());
            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
            mSecondFloorId = secondLevAdapter.getServeTypeList().get(0).getIdtype();
            isApproval = secondLevAdapter.getServeTypeList().get(0).isApproval();
            secondLevAdapter.notifyDataSetChanged();
            secondLevAdapter.setClickListener(new TypeClassRecAdapter.TypeItemClickListener() {
                @Override
                public void onClick(int pos, TextView textView) {
                    for (GetServClass.DataBean.ServicelistBean itemBean : secondLevAdapter.getServeTypeList()) {
                        itemBean.setChosen(false);
                    }
                    secondLevAdapter.getServeTypeList().get(pos).setChosen(true);
                    secondLevAdapter.notifyDataSetChanged();
                    String nodeName = "";
                    for (GetServClass.DataBean dataBean : getServClasses) {
                        if (dataBean.isChosen()) {
                            nodeName = dataBean.getServicetype() + "-"
                                    + secondLevAdapter.getServeTypeList().get(pos).getServicetype();
                            break;
                        }
                    }
                    tvChoiceType.setText(nodeName);
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                    mSecondFloorId = secondLevAdapter.getServeTypeList().get(pos).getIdtype();
                    isApproval = secondLevAdapter.getServeTypeList().get(pos).isApproval();
                    llTypeList.setVisibility(View.GONE);
                }
            });
            recTypeSecondLec.setAdapter(secondLevAdapter);
        }
    }

    /**
     * Re-lays the grid and the add tile from the current photo count. For example, 0 photos give a
     * grid 0 dp wide and a visible 50 dp tile with a 40 px left margin; at the limit the tile
     * becomes invisible and 1 dp wide.
     */
    private void resetGvImg() {
        int num = mImgUrlLst.size();
        RelativeLayout.LayoutParams picturesParams = (RelativeLayout.LayoutParams) relativePictures.getLayoutParams();
        if (mImgUrlLst.size() >= Pic_Num_Max) {
            int margin = PublicUtils.dp2px(mActivity, 1);
            relativePictures.setVisibility(View.INVISIBLE);
            picturesParams.width = margin;
        } else {
            if (mImgUrlLst.size() == 0) {
                int margin = PublicUtils.dp2px(mActivity, 50);
                picturesParams.setMargins(40, 0, 0, 0);
                picturesParams.width = margin;
                relativePictures.setVisibility(View.VISIBLE);
            } else {
                int margin = PublicUtils.dp2px(mActivity, 50);
                relativePictures.setVisibility(View.VISIBLE);
                picturesParams.width = margin;
            }
        }
        relativePictures.setLayoutParams(picturesParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        // Grid width is num × 60 dp with num columns, the same sizing as the HANDLE_IMAGE case.
        layoutParams.width = PublicUtils.dp2px(mActivity, num * 60);
        layoutParams.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(layoutParams);
        gvImg.setNumColumns(num);
    }

    /**
     * Layout inflated for this fragment, presumably by BaseFragment; the ids bound above must
     * exist in it.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_report_in_public_area;
    }

}
