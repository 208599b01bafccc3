/*
 * Builds and sends a service report that a worker files for a customer. The user picks a project,
 * a service module, a two-level service type, a customer found by name or address search, a
 * description, photos, a voice clip and materials. Choosing a module fetches its workflow nodes
 * for the mobile terminal, and the node coded "ZERO" decides which of the Enter and Submit buttons
 * show and what next node the order carries. On Enter or Submit the queued base64 photos are
 * uploaded in parallel, a background thread waits on a CountDownLatch for up to 80 seconds, and
 * the order JSON is then posted from the main thread. A successful order resets the form and,
 * depending on the node's btncommit, chains an appoint-then-receive or a grab request that opens
 * the work screen.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.MaterEdAddAdapter;
import renterix.com.raworkapp_android.model.adapter.ProjectCkAdapter;
import renterix.com.raworkapp_android.model.adapter.ServClassRecAdpater;
import renterix.com.raworkapp_android.model.adapter.TypeClassRecAdapter;
import renterix.com.raworkapp_android.model.adapter.TypeFirstLevAdapter;
import renterix.com.raworkapp_android.model.adapter.VafaAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AddressBean;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CreateBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetAddress;
import renterix.com.raworkapp_android.model.bean.GetServClass;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfAppServiceClass;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.VerifyPhoneNumUtils;
import renterix.com.raworkapp_android.view.activity.AddMaterialWlActivity;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

/**
 * All form state lives in fields that network callbacks reuse, so the order of choices matters.
 * Choosing a project clears the module, type, customer and materials. Choosing a module clears the
 * type, workflow node and materials. A type can only be chosen after the workflow node for the
 * module has arrived, because the type list is loaded from the workflow result.
 */
public class ReportForCustomerFragment extends BaseFragment {
    protected final String TAG = ReportForCustomerFragment.class.getSimpleName();

    /**
     * Every field annotated with BindView is filled by the ButterKnife bind call in onCreateView
     * against the inflated layout and released through unbinder in onDestroyView, so these views
     * are usable only between those two calls.
     */
    @BindView(R.id.tv_ck_select)
    TextView tvCkSelect;
    @BindView(R.id.relative_ck_select)
    RelativeLayout relativeCkSelect;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_customer_phone)
    EditText etUserPhone;
    @BindView(R.id.relative_search_by_name)
    RelativeLayout relativeSearchByName;
    @BindView(R.id.et_customer_address)
    EditText etUserAddress;
    @BindView(R.id.rl_address_lay)
    RelativeLayout relativeAddressLay;
    @BindView(R.id.rec_class)
    RecyclerView recClass;
    @BindView(R.id.iv_type_list_show)
    ImageView ivTypeListShow;
    @BindView(R.id.choice_type)
    TextView tvChoiceType;
    @BindView(R.id.linear_layout_work)
    LinearLayout linearLayoutWork;
    @BindView(R.id.work_recy_view)
    RecyclerView recyclerViewWorker;
    @BindView(R.id.lv_type)
    RecyclerView lvType;
    @BindView(R.id.ll_type_list)
    LinearLayout llTypeList;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.iv_add_img)
    ImageView ivAddImg;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_record_voice)
    TextView tvRecordVoice;
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    @BindView(R.id.lv_voice)
    ListView lvVoice;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rec_type_first_lev)
    RecyclerView recTypeFirstLev;
    @BindView(R.id.rec_type_second_lec)
    RecyclerView recTypeSecondLec;
    @BindView(R.id.nestsco)
    NestedScrollView nestedScrollView;
    @BindView(R.id.dm_tv_txt)
    TextView dmTvTxt;
    @BindView(R.id.bt_enter)
    Button btEnter;
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_self_rep)
    RelativeLayout activitySelfRep;
    @BindView(R.id.relative_layout_choose_type)
    RelativeLayout relativeLayoutChooseType;
    @BindView(R.id.add_material_type)
    RelativeLayout relativeLayoutAddMaterialType;
    @BindView(R.id.relative_layout_material_type)
    RelativeLayout rlMaterialType;
    @BindView(R.id.recy_view_material)
    RecyclerView recyViewMaterial;
    @BindView(R.id.re_material)
    RelativeLayout reMaterial;
    @BindView(R.id.sum)
    TextView tvSum;
    @BindView(R.id.rl_add_material)
    RelativeLayout relativeLayoutAddMaterial;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.rl_choose_class)
    RelativeLayout rlChooseClass;
    @BindView(R.id.choice_class)
    TextView tvChoiceClass;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.relative_search_img)
    RelativeLayout relativeSearchImg;
    @BindView(R.id.relative_voice_level)
    RelativeLayout relativeVoiceLevel;
    /**
     * Binding handle returned in onCreateView; onDestroyView calls unbind on it, so onCreateView
     * must have run first.
     */
    Unbinder unbinder;
    /**
     * Type flag passed to httpCommit and carried on to commitAfterUpload. With any value other
     * than SUBMIT_ORDER, a successful order goes on to the assign or grab chain that the workflow
     * node's btncommit selects.
     */
    private static final String ENTER_NOW = "0";
    /**
     * With this type a successful order clears the project and module, stores gd_start as 100 and,
     * in customer mode, returns the host pager to its first page instead of chaining further
     * requests.
     */
    private static final String SUBMIT_ORDER = "1";
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Set to 1 and written to the local database under "DIGNDAN" when the work screen, started
     * with request code PICK, returns result code 100.
     */
    private int DIGNDAN;
    /**
     * Latch of the submit that is waiting for its photo uploads. httpCommit creates it, and
     * uploadImg counts it down once per image answer. It is set back to null when the wait ends or
     * times out, so answers that arrive late can be told apart from current ones.
     */
    private CountDownLatch countDownPhotoUpload;
    /**
     * Handler message code for redrawing the photo strip; message codes and activity request codes
     * are separate spaces, so equal values between them do not clash.
     */
    private final int HANDLE_IMAGE = 0;
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Request code for the camera capture and also for the work screen opened after a grab or
     * receive. onActivityResult tells them apart by result code: RESULT_OK means a photo, 100
     * means the work screen.
     */
    private final int PICK = 1;
    /**
     * Request code whose result, with result code 3, carries the two type ids and names in its
     * extras.
     */
    private final int TYPE = 3;
    /**
     * Request code for the material picker; its result code 4 carries the chosen materials as a
     * JSON list in the "result" extra.
     */
    private final int TYPEAdd = 4;
    /**
     * Handler message sent once the mobile workflow nodes are stored; handling it picks the ZERO
     * node and sets the buttons.
     */
    private final int HANDLE_SERVICE_FLOW = 6;
    /**
     * Suffix placed after the photo count in tvNum, so two photos show as "2/4".
     */
    private final String Pic_Symbol = "/4";
    /**
     * Name of the SharedPreferences file that holds the login values read in setUpView; the keys
     * below are entries in it.
     */
    private final String ProjectConstant_USER_SHARED = "user";//沙盒名称
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CODE = "code";//工号
    private final String ProjectConstant_SERVICE = "Service";//地址
    private final String ProjectConstant_GATEWAY = "Gateway";//网关
    private final String ProjectConstant_CONN = "Conn";//数据库
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";//技工名称
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";//角色
    private final String ProjectConstant_AUDIO = "/audio/";
    /**
     * Folder under external storage where camera photos are written; mSavePictures joins it to the
     * storage root.
     */
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";//图片保存和选择路径
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    /**
     * Authority passed to FileProvider.getUriForFile on Android N and later; that call throws if
     * no provider with this authority is declared for the app.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Extra keys under which PhotoViewActivity receives the photo list and the index to open at.
     */
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    /**
     * Message codes handled in mHandler. The fragment never sends them itself; mHandler is handed
     * to RecordUtil in setUpData.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
    /**
     * Endpoint names and limits are read from the local database while the fragment instance is
     * being built, so that database must already hold these keys. Full URLs are formed as Http +
     * mService + Slash + mGateway + Slash + endpoint name.
     */
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");//获取移动端报事报修处理流程设置
    /**
     * Height of the project popup in dp, converted to pixels in showCkPopup.
     */
    private final int PopupWindowHeight = 320;
    /**
     * Edge length in pixels of the square thumbnail cut from each camera photo before it is
     * compressed.
     */
    private final int CUT_PIC_SIZE = 1500;
    private String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");//文件上传地址
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String GetServiceClassList = DBManagerSingletonUtil.getDBManager().qurey("GetServiceClassList");//     获取服务模块列表
    private String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private String Appoint = DBManagerSingletonUtil.getDBManager().qurey("Appoint");
    private String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private String GetAddress = DBManagerSingletonUtil.getDBManager().qurey("GetAddress");//模糊获取客户信息地址
    private String GetSelAddress = DBManagerSingletonUtil.getDBManager().qurey("GetSelAddress");//物业选择获取地址信息
    private String ServiceTypes = DBManagerSingletonUtil.getDBManager().qurey("ServiceTypes");//获取根据公司、模块查询精供服务类型列表
    /**
     * Parsed with Integer.parseInt during construction, so a null or non-numeric stored value
     * throws NumberFormatException and the fragment cannot be built. The same holds for
     * Pic_Num_Max.
     */
    private final int Chinese_Judge = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Chinese_Judge"));//是否全部中文字符判断(0:否 1:是)
    /**
     * Terminal name sent by the grab and receive requests; the appoint request sends the literal
     * "Mobile" instead.
     */
    private String Mobile = DBManagerSingletonUtil.getDBManager().qurey("Mobile");//Mobile(公司确定终端 移动客户端)
    /**
     * Upper bound on photos; the HANDLE_IMAGE redraw and resetGvImg hide the add button once the
     * shown count reaches it.
     */
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));//图片最大数量
    /**
     * Set in onAttach only when the host is MainActivity. The phone-check toasts and the pager
     * switches dereference it.
     */
    private MainActivity mMainActivity;
    private SharedPrefUtil mSps; //数据缓存工具

    private String mName;//技工名称
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    /**
     * Taken from the host intent's "cus" extra. The value "0" selects the customer-mode title and
     * makes result handling move the host pager.
     */
    private String mCus;//0 客户报事

    private String mExitCode;
    /**
     * File names the upload server returned for the current submit, filled by uploadImg.
     * commitAfterUpload compares its size with mImageUrlLst and sends it as the order's img list.
     */
    private ArrayList<String> mImageBeanList = new ArrayList<>();
    /**
     * Local source of each photo, at the same index as mImageUrlLst, so deleting a photo removes
     * the right file. Camera shots store a file path; gallery picks store a content URI string.
     */
    private ArrayList<String> mTempImageBeanList = new ArrayList<>();  //图片地址集合
    /**
     * Base64 text of each photo, at the same index as mImageUrlLst. httpCommit uploads every entry
     * on each submit, so a retry uploads all of them again.
     */
    private ArrayList<String> mSaveBase64List = new ArrayList<>(); //图片Base64集合
    private Date mDate;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Flat list of every connection of every organization in the stored login data. Its first
     * entry is the default project, and the project popup filters it.
     */
    private ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> finccklist = new ArrayList<>(); // 项目
    /**
     * Sent as the tab flag of each upload request.
     */
    private boolean mIsTab = true;
    /**
     * Touch-time markers of the hold-to-record button; their difference in whole seconds enforces
     * the 60-second limit.
     */
    private long mStartTime;
    /**
     * Set once the 60-second limit stops a recording, so later move events of the same press do
     * not stop it again. Each new press resets it.
     */
    private boolean mRecordLimitReached;
    private long mStopTime;
    /**
     * Recorded voice files. The same list instance is shared with RecordUtil and AudioAdapter, so
     * changes made here show after notifyDataSetChanged.
     */
    private List<FileBean> mDataLst;
    private AudioAdapter mAudioAdapter;
    /**
     * Single-thread executor created in setUpView; onDestroy shuts it down with shutdownNow.
     */
    private ExecutorService mExecutorService;
    private String mAuth;
    /**
     * Approval flag of the chosen second-level type; a type that needs approval keeps the Enter
     * button hidden.
     */
    private boolean isApproval = false;
    /**
     * Name and duration of each recording, filled through RecordUtil; commitAfterUpload copies
     * them into the order's voice list.
     */
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    /**
     * External storage root plus the SavePictures folder. Camera files inside it are named as
     * project code, underscore, and a millisecond timestamp with ".png".
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    /**
     * Index into mDataLst that is removed after a successful order. It stays 0, so the first
     * recording is the one dropped.
     */
    private int mVoiceNum = 0;
    /**
     * URI strings of the photos shown in the grid. Access to it is wrapped in synchronized blocks
     * on the list itself, and its size drives the count text and the grid width.
     */
    private ArrayList<String> mImageUrlLst = new ArrayList<>();
    private String mAccessTokens;//授权码
    private String mDeviceCode; //设备代码
    private String mIdRole;//角色
    /**
     * Timestamped file name of the last camera photo, also sent as the name of every upload. It is
     * kept in the saved instance state.
     */
    private String mPics;
    /**
     * Materials from the latest picker result only; each result replaces it, and its entries are
     * then merged into mHostListFime.
     */
    private List<MaterialsBean.MerchandiseBean> mHostLst = new ArrayList<>();
    /**
     * Running material list with merged quantities. It feeds the adapter and the price total, and
     * commitAfterUpload sends it as the order's merchandise.
     */
    private List<MaterialsBean.MerchandiseBean> mHostListFime = new ArrayList<>();
    /**
     * Target file and URI of the pending camera capture. Both survive recreation through
     * onSaveInstanceState and onCreate, so the PICK result can still find the file.
     */
    private File mCameraSavePath;
    private Uri mPictureUri;
    /**
     * Code of the chosen project; empty or null means none, and most actions check it first. It is
     * cleared after a submitted order or after the work screen is launched.
     */
    private String mCk;
    /**
     * Id of the chosen service module (the userck of a CkbBean); an empty value means no module is
     * chosen.
     */
    private String mSerType;
    private List<CkbBean> allServTypes = new ArrayList<>();//获取全部服务模块列表
    /**
     * Ids of the chosen first- and second-level service types. httpCommit requires mSecondFloorId,
     * which is sent as the order's property and as the idtype of the assign and receive requests.
     */
    private String mFirstFloorId;
    private String mSecondFloorId;
    /**
     * First-level service classes, each holding its second-level list. The first-level adapter
     * wraps this same instance, so the list is refilled with clear and addAll rather than
     * replaced.
     */
    private List<GetServClass.DataBean> getServClasses = new ArrayList<>();
    /**
     * Workflow node coded "ZERO" for the chosen module. Its btncommit, implement and takeapic
     * values decide the buttons, the order's next node and whether photos are required.
     * commitAfterUpload and the type listeners dereference it, so it must be loaded before they
     * run.
     */
    private ServiceWorkflowBean.DataBean mSeriveWorkflowDataBean; // 工作流
    private GvImageAdapter mGvImageAdapter;
    /**
     * Base64 text of the photo just picked or taken; saveBaseImg appends it to mSaveBase64List.
     */
    private String mImgString;
    private double mTotalNum = 0;
    private double mServerPrice = 0;
    private double mCostPrice = 0;
    /**
     * Customer house id, user id and coordinates taken from the address popup. Enter and Submit
     * need both ids set, so typing a name alone is not enough.
     */
    private String mIdHouse;
    private String mIdUsers;
    private String mLongitude;
    private String mLatitude;
    /**
     * Created by the first material result; the clear button and a module switch use it.
     */
    private MaterEdAddAdapter mMaterEdAdapter;
    private TypeFirstLevAdapter firstLevAdapter;
    private TypeClassRecAdapter secondLevAdapter;
    /**
     * Raw workflow reply; only its nodes for the Mobile terminal are copied into
     * mDataBeanArrayList.
     */
    private ServiceWorkflowBean mAppLoginServiceWorkflowBean;
    /**
     * Workflow nodes whose terminal is "Mobile". The ZERO node sets the buttons, and the BEGIN and
     * TRANSFER nodes fill the work-screen extras after a grab or receive.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mDataBeanArrayList = new ArrayList<>();
    /**
     * Created at the end of setUpData. In trial mode setUpData returns earlier, so this stays
     * null, and onDestroy checks for that.
     */
    private RecordUtil mRecordUtil = null;
    /**
     * Set in setUpView when the "trial" preference holds any non-empty value. Trial mode skips the
     * loading in setUpData and ignores every bound click.
     */
    private boolean isTrial = false;// true为体验版 false为普通版

    final Gson mGson = new Gson();
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the fragment. It receives RecordUtil's messages, the photo-strip redraw and the workflow
     * result, and it also runs the address debounce.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_FAIL:
                    if (null != mAudioAdapter) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    BToast.showText(getMContext(), getString(R.string.record_fail));
                    break;

                // The adapter is built once over mDataLst, the list RecordUtil appends to, and is
                // set on the list view on every success so the new recording appears.
                case RECORD_SUCCESS:
                    if (null == mAudioAdapter) {
                        mAudioAdapter = new AudioAdapter(getMContext());
                        mAudioAdapter.setData(mDataLst);
                    }
                    lvVoice.setAdapter(mAudioAdapter);
                    break;
                // Shows the record hint again, which startRecord had hidden.
                case RECORD_TOO_SHORT:
                    if (null != mAudioAdapter) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    BToast.showText(getMContext(), getString(R.string.time_too_short));
                    tvVoice.setVisibility(View.VISIBLE);
                    if (null != mAudioAdapter) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(getMContext(), getString(R.string.play_over));
                    break;

                case PLAY_ERROR:
                    BToast.showText(getMContext(), getString(R.string.play_error));
                    break;
                // Redraws the photo strip. The grid is 60 dp wide per photo with one column each,
                // so three photos give a 180 dp grid in three columns.
                case HANDLE_IMAGE:
                    synchronized (mImageUrlLst) {
                        tvNum.setText(mImageUrlLst.size() + Pic_Symbol);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();//获取gridview对象布局参数
                    int numColumns = mImageUrlLst.size();
                    int width = PublicUtils.dp2px(getMContext(), numColumns * 60);
                    layoutParams.width = width;
                    synchronized (mImageUrlLst) {
                        if (null == mGvImageAdapter) {
                            mGvImageAdapter = new GvImageAdapter(getMContext());
                            mGvImageAdapter.setData(mImageUrlLst);
                            gvImg.setAdapter(mGvImageAdapter);
                        } else {
                            mGvImageAdapter.notifyDataSetChanged();
                        }
                    }
                    RelativeLayout.LayoutParams imageAddParam = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    synchronized (mImageUrlLst) {
                        // At or above the limit, the add button becomes invisible and 1 dp wide,
                        // and the grid's left margin becomes 40 px. Below the limit, the button is
                        // 50 dp wide and the grid sits at 80 px left and 10 px top.
                        if (mImageUrlLst.size() >= Pic_Num_Max) {
                            int dpImageAddSize = PublicUtils.dp2px(mActivity, 1);
                            ivPictures.setVisibility(View.INVISIBLE);
                            imageAddParam.width = dpImageAddSize;
                            imageAddParam.setMargins(0, 0, 0, 0);
                            layoutParams.setMargins(40, 0, 0, 0);
                        } else {
                            int dpImageAddSize = PublicUtils.dp2px(mActivity, 50);
                            ivPictures.setVisibility(View.VISIBLE);
                            imageAddParam.width = dpImageAddSize;
                            layoutParams.setMargins(80, 10, 0, 0);
                            imageAddParam.setMargins(0, 0, 0, 0);
                        }
                    }
                    gvImg.setLayoutParams(layoutParams);//使设置好的布局参数应用到gridview
                    gvImg.setNumColumns(numColumns);
                    ivPictures.setLayoutParams(imageAddParam);
                    break;
                // The loop has no break, so if several nodes are coded "ZERO" the last one wins.
                // getServiceWorkflow sets the field to null before sending this message, so a
                // reply with no ZERO node leaves it null and hides both buttons.
                case HANDLE_SERVICE_FLOW:
                    for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                        if (mDataBeanArrayList.get(i).getNodecode().equals("ZERO")) {
                            mSeriveWorkflowDataBean = mDataBeanArrayList.get(i);
                        }
                    }
                    if (null == mSeriveWorkflowDataBean) {
                        btEnter.setVisibility(View.GONE);
                        btSubmit.setVisibility(View.GONE);
                        BToast.showText(mActivity, "当前模块工作流移动端配置不全，请重新选择");
                        llTypeList.setVisibility(View.GONE);
                    } else {
                        btEnter.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                        btEnter.setTextColor(getResources().getColor(R.color.text_ey));
                        btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                        btSubmit.setTextColor(getResources().getColor(R.color.text_ey));
                        // A btncommit holding several values separated by ";" is treated like a
                        // missing node. "ASSIGN;GRAB" splits into two parts and hides the buttons,
                        // while "GRAB" splits into one and continues.
                        if (mSeriveWorkflowDataBean.getBtncommit().split(";").length > 1) {
                            btEnter.setVisibility(View.GONE);
                            btSubmit.setVisibility(View.GONE);
                            BToast.showText(mActivity, "当前模块工作流移动端配置不全，请重新选择");
                            llTypeList.setVisibility(View.GONE);
                        } else {
                            // A CHECK node offers only Submit. Any other single value shows Enter
                            // when implement contains "ToBegin" and Submit when it contains
                            // "Commit". Both paths load the service types, whose callback applies
                            // the Enter rule again using the type's approval flag.
                            if (mSeriveWorkflowDataBean.getBtncommit().equals("CHECK")) {
                                btEnter.setVisibility(View.GONE);
                                btSubmit.setVisibility(View.VISIBLE);
                                getServiceTypesHttp();
                            } else {
                                getServiceTypesHttp();
                                if (mSeriveWorkflowDataBean.getImplement().contains("ToBegin")) {
                                    btEnter.setVisibility(View.VISIBLE);
                                } else {
                                    btEnter.setVisibility(View.GONE);
                                }
                                if (mSeriveWorkflowDataBean.getImplement().contains("Commit")) {
                                    btSubmit.setVisibility(View.VISIBLE);
                                } else {
                                    btSubmit.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only warns and closes a progress dialog that was left open; nothing is reloaded when the
        // network comes back.
        if (!NetUtils.isNetworkConnected(mActivity)) {//无网
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_report_for_customer;
    }

    @Override
    protected void setUpView() {
        ButterKnife.bind(mActivity);
        // The login values are read once here and reused by every request built below.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mIdRole = mSps.getString(ProjectConstant_IDROLES, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);  //授权码
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null); //设备代码
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mExitCode = mSps.getString(ProjectConstant_EXITCODE, null);
        mCus = mActivity.getIntent().getStringExtra("cus");
        // Any non-empty "trial" value switches the fragment into trial mode.
        String trial = mSps.getPrimitiveString("trial", null);
        if (!PublicUtils.isEmpty(trial)) {
            isTrial = true;
        }
        mExecutorService = Executors.newSingleThreadExecutor();
        mDataLst = new ArrayList<>();
        // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL. The first
        // material result replaces this with a non-scrolling LinearLayoutManager.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);

        recyViewMaterial.setLayoutManager(staggeredGridLayoutManager);

        // Toggles the type list only when a project and a module are chosen, the workflow node's
        // btncommit holds a single value, and the service classes are loaded. With no workflow
        // node, isJudge stays false and a toast shows instead.
        ivTypeListShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isJudge = false;
                if (null != mSeriveWorkflowDataBean && !PublicUtils.isEmpty(mSeriveWorkflowDataBean.getBtncommit())) {
                    String btnCommit = mSeriveWorkflowDataBean.getBtncommit();
                    isJudge = btnCommit.split(";").length > 1 ? false : true;
                }
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else if (!PublicUtils.isEmpty(mSerType)) {
                    if (isJudge) {
                        int visible = llTypeList.getVisibility();
                        if (getServClasses.size() > 0) {
                            llTypeList.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        BToast.showText(getMContext(), "当前模块工作流移动端配置不全");
                    }
                } else {
                    BToast.showText(getMContext(), "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                }
            }
        });

    }

    @Override
    protected void setUpData() {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        mDate = new Date(System.currentTimeMillis());
        // Trial mode stops here, before the login data, the record listener and RecordUtil are set
        // up.
        if (isTrial) {
            return;
        }
        // The stored login JSON must hold data with orgs; every connection of every org becomes a
        // project entry.
        String usersMsg = mSps.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin mAppLogin = GsonUtil.GsonToBean(usersMsg, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = mAppLogin.getData().getOrgs();
        // 存所有项目的list  finccklist
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                AppLogin.DataBean.OrgsBean.ConnsBean connsBean = conns.get(j);
                finccklist.add(connsBean);
            }
        }

        // The first connection becomes the default project, so the login data needs at least one
        // connection. The module list for that project is fetched right away.
        tvCkSelect.setText(finccklist.get(0).getName());
        tvCkSelect.setTextColor(getResources().getColor(R.color.text_ey));
        mCk = finccklist.get(0).getCode();
        getServiceClassListHttp();
        // Hold-to-record: a press starts recording, moves update the level meter and enforce the
        // limit, and a release or cancel stops it. Without the record permission, the permission
        // is requested and the event is consumed.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!PermissionUtil.checkRecordPermission(mActivity)) {
                    PermissionUtil.initRecordPermission(mActivity);
                    return true;
                }
                switch (motionEvent.getAction()) {
                    // A new press drops the listed recordings and re-arms the limit flag;
                    // mVoiceBeanLst is not cleared here.
                    case MotionEvent.ACTION_DOWN:
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        if (null != mAudioAdapter) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        // mStartTime is taken again after startRecord returns, so the 60 seconds
                        // count from when recording began rather than from the touch.
                        mStartTime = System.currentTimeMillis();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!PermissionUtil.checkRecordPermission(getMContext())) {
                                PermissionUtil.initRecordPermission(mActivity);
                                return false;
                            }
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        } else {
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        }
                        break;
                    // The limit is checked only when move events arrive. With a press at 10,000 ms
                    // and a move at 70,500 ms the whole-second difference is 60, so recording
                    // stops once and the flag blocks any further stop.
                    case MotionEvent.ACTION_MOVE:
                        mStopTime = System.currentTimeMillis();
                        //语音时长如果超过60秒，自动停止
                        int voice = (int) ((mStopTime - mStartTime) / 1000);
                        if (voice >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtil.checkRecordPermission(getMContext())) {
                                    stopRecord();
                                    BToast.showText(getMContext(), getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {
                                stopRecord();
                                BToast.showText(getMContext(), getResources().getString(R.string.maximum_of_60_seconds));

                            }
                            if (null != mAudioAdapter) {
                                mAudioAdapter.notifyDataSetChanged();
                            }
                        }
                        // 根据录音音量显示音量等级
                        double ratio = null != mRecordUtil ? mRecordUtil.getVoiceRatio() : 0.0;
                        double db = 0; // 分贝
                        // db is 20 times log10 of the recorder's ratio when the ratio exceeds 1,
                        // and 0 otherwise. A ratio of 1,000 gives 60 dB, which is not below 60 but
                        // is below 76, so the third level image shows. 100 dB or more only logs.
                        if (ratio > 1)
                            db = 20 * Math.log10(ratio);
                        if (db < 52) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                        } else if (db < 60) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                        } else if (db < 76) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                        } else if (db < 84) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                        } else if (db < 100) {
                            relativeVoiceLevel.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                        } else {
                            Log.e(TAG, "分贝错误");
                        }
                        break;
                    // On M and later the recording stops only while the permission is held; the
                    // voice list is refreshed in every case.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(getMContext())) {
                                stopRecord();
                            }
                        }
                        if (null != mAudioAdapter) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        Log.e(TAG, "Home Report Voice!!!" + motionEvent.getAction());
                        break;
                }
                // Returning false leaves the event to the button's own touch handling.
                return false;
            }
        });

        // Tapping a row plays its file and arms the delete icon of that row, so a row must be
        // tapped once before its delete icon responds. Delete calls playEndOrFail, removes that
        // file from the list, and clears every voice entry.
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                FileBean fileBean = mDataLst.get(position);
                startPlay(fileBean.getFile());
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecordUtil.playEndOrFail(true);
                        mDataLst.remove(position);
                        mVoiceBeanLst.clear();
                        if (null != mAudioAdapter) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Requires a project and a module, then opens the material picker with the project, module
        // and second-level type id; the result comes back as TYPEAdd.
        relativeLayoutAddMaterialType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(getMContext(), "请选择服务模块");
                    return;
                }
                startActivityForResult(new Intent(getContext(), AddMaterialWlActivity.class)
                        .putExtra("listck", mCk).putExtra("servtype", mSerType).putExtra("secondFloorId",mSecondFloorId), TYPEAdd);
            }
        });
        // Keeps the customer name short and free of the listed punctuation. Editing the Editable
        // here runs this watcher again, and it stops changing the text once the text satisfies
        // both rules.
        etUsername.addTextChangedListener(new TextWatcher() {
            private final int charMaxNum = 10;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制输入长度
                if (s.toString().trim().length() >= charMaxNum) {
                    // When the trimmed text reaches 10 characters, the toast shows and everything
                    // from index 10 on is cut. An 11-character entry keeps its first ten; exactly
                    // ten characters delete nothing but still show the toast.
                    BToast.showText(getMContext(), "最多只能输入" + charMaxNum + "个！");
                    s.delete(charMaxNum, s.length());
                }
                // 删除特殊字符
                String msg = etUsername.getText().toString().trim();
                // Removes punctuation that the pattern lists from the field text; the check runs
                // only when the trimmed text is not empty.
                if (msg.length() > 0) {
                    String regEx = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?￥]";

                    Pattern pattern = Pattern.compile(regEx);
                    Matcher matcher = pattern.matcher(s);
                    // After each deletion the matcher is reset on the shortened text, because the
                    // indexes it held no longer line up. "ab#cd&e" loses "#" on the first pass and
                    // "&" on the second.
                    while (matcher.find()) {
                        s.delete(matcher.start(), matcher.end());
                        matcher.reset(s);
                    }
                }
            }
        });

        // Debounce: each change to a non-empty address cancels the pending delayRunn and posts it
        // again 800 ms later. Three characters typed 300 ms apart run it once, 800 ms after the
        // last one. Emptying the field posts nothing, though a run already pending still fires.
        etUserAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(etUserAddress.getText().toString().trim())) {
                    if (delayRunn != null) {
                        mHandler.removeCallbacks(delayRunn);
                    }
                    mHandler.postDelayed(delayRunn, 800);
                }


            }
        });

        // Searches customers by the typed name; a project must be chosen first.
        relativeSearchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                getMatterAddressByHttp();
            }
        });

        // Searches customers by the typed address; a project must be chosen first.
        relativeAddressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                getMatterAddresssByHttp(etUserAddress.getText().toString().trim());
            }
        });

        // Empties both material lists and restores the empty material view. It needs
        // mMaterEdAdapter, which the first material result creates.
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHostLst.clear();
                mHostListFime.clear();
                recyViewMaterial.setAdapter(mMaterEdAdapter);
                mMaterEdAdapter.notifyDataSetChanged();
                reMaterial.setVisibility(View.GONE);
                rlMaterialType.setVisibility(View.VISIBLE);
                linearLayoutWork.setVisibility(View.GONE);

            }
        });
        // Once scrolled past 50 px, the host's bottom bar hides and the title changes. Only a
        // return to exactly 0 brings them back, with the title chosen by mCus; offsets from 1 to
        // 50 change nothing.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                LinearLayout linearLayoutBottom = (LinearLayout) mActivity.findViewById(R.id.ll_bottom);
                TextView tvTitle = (TextView) mActivity.findViewById(R.id.tv_title);
                if (scrollY > 50) {
                    linearLayoutBottom.setVisibility(View.GONE);
                    tvTitle.setText(getResources().getString(R.string.home_repair_service));
                }
                if (scrollY == 0) {
                    linearLayoutBottom.setVisibility(View.VISIBLE);
                    if ("0".equals(mCus)) {
                        tvTitle.setText(R.string.customer_service);
                    } else {
                        tvTitle.setText(getResources().getString(R.string.repair_newspapers));
                    }
                }
                int marginHeight = v.getChildAt(0).getMeasuredHeight();
            }
        });

        // Unlike the add-type row, this row opens the picker without checking the project or
        // module.
        relativeLayoutAddMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getContext(), AddMaterialWlActivity.class)
                        .putExtra("listck", mCk).putExtra("servtype", mSerType).putExtra("secondFloorId",mSecondFloorId), TYPEAdd);
            }
        });

        // RecordUtil receives mHandler and both voice lists, so recordings and their result
        // messages land in state this fragment reads.
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, getMContext());
    }

    /**
     * 播放音频
     *
     * @param file
     */
    private void startPlay(File file) {
        // Plays through the shared RecordUtil, which stays null in trial mode.
        mRecordUtil.playRecord(file);
    }

    /**
     * One handler serves all bound buttons and does nothing in trial mode. single is true only
     * when a workflow node exists and its btncommit holds one value.
     */
    @OnClick({R.id.bt_enter, R.id.iv_pictures
            , R.id.relative_ck_select, R.id.bt_offline_caching
            , R.id.bt_submit, R.id.relative_layout_choose_type, R.id.rl_choose_class})
    public void onViewClicked(View view) {
        if (isTrial) { // 体验版不支持操作
            return;
        }
        boolean single = false;
        if (null != mSeriveWorkflowDataBean && !PublicUtils.isEmpty(mSeriveWorkflowDataBean.getBtncommit())) {
            String btnCommit = mSeriveWorkflowDataBean.getBtncommit();
            single = btnCommit.split(";").length > 1 ? false : true;
        }
        switch (view.getId()) {
            // Enter first checks the project, then each text field in form order, blinking the
            // first empty one. It then requires a customer picked from search, since only that
            // sets mIdUsers and mIdHouse, and a valid phone, before sending mHostListFime with
            // ENTER_NOW.
            case R.id.bt_enter: // 进入
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else if (etUsername.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.donot_fillin_blanks));
                    PublicUtils.viewBlinkRed(etUsername);
                } else if (etUserPhone.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.donot_fillin_blanks));
                    PublicUtils.viewBlinkRed(etUserPhone);
                } else if (etUserAddress.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.donot_fillin_blanks));
                    PublicUtils.viewBlinkRed(etUserAddress);
                } else if (etDealContent.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.donot_fillin_blanks));
                    PublicUtils.viewBlinkRed(etDealContent);
                } else {
                    if (!PublicUtils.isEmpty(mIdUsers) && !PublicUtils.isEmpty(mIdHouse)) {
                        if (VerifyPhoneNumUtils.checkTelephone(etUserPhone.getText().toString().trim())) {
                            httpCommit(mHostListFime, ENTER_NOW);
                        } else {
                            BToast.showText(mMainActivity, "请您输入正确的联系电话", 0);
                            PublicUtils.viewBlinkRed(etUserPhone);
                        }
                    } else {
                        BToast.showText(getMContext(), "输入客户名称后需点击搜索选择业主信息");
                        PublicUtils.viewBlinkRed(relativeSearchByName);
                        PublicUtils.viewBlinkRed(relativeAddressLay);
                    }
                }
                break;
            // Without camera permission it only requests it; onRequestPermissionsResult opens the
            // source dialog once the permission is granted.
            case R.id.iv_pictures: // 图片
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(mActivity, getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else if (!PermissionUtil.checkTakePhotoPermission(getMContext())) { // 相机权限
                    PermissionUtil.initTakePhotoPermissions(mActivity);
                } else {
                    showNormalDialog();
                }
                break;

            case R.id.relative_ck_select: // 项目
                showCkPopup();
                break;

            // Caching checks only that the project and the four text fields are filled, skipping
            // the customer and phone checks, and passes mHostLst with ENTER_NOW.
            case R.id.bt_offline_caching: // 缓存
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                } else if (!etUsername.getText().toString().equals("")
                        && !etUserPhone.getText().toString().equals("")
                        && !etUserAddress.getText().toString().equals("")
                        && !etDealContent.getText().toString().equals("")) {
                    httpCommit(mHostLst, ENTER_NOW);
                } else {
                    BToast.showText(getMContext(), "填写内容不能为空!");
                }
                break;

            // Runs the same checks as Enter, but sends the order with SUBMIT_ORDER.
            case R.id.bt_submit: // 提交
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else if (etUsername.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                    PublicUtils.viewBlinkRed(etUsername);
                } else if (etUserPhone.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                    PublicUtils.viewBlinkRed(etUserPhone);
                } else if (etUserAddress.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                    PublicUtils.viewBlinkRed(etUserAddress);
                } else if (etDealContent.getText().toString().equals("")) {
                    BToast.showText(getMContext(), getResources().getString(R.string.not_isnull));
                    PublicUtils.viewBlinkRed(etDealContent);
                } else {
                    if (!PublicUtils.isEmpty(mIdUsers) && !PublicUtils.isEmpty(mIdHouse)) {
                        if (VerifyPhoneNumUtils.checkTelephone(etUserPhone.getText().toString().trim())) {
                            httpCommit(mHostListFime, SUBMIT_ORDER);
                        } else {
                            BToast.showText(mMainActivity, "请您输入正确的联系电话", 0);
                            PublicUtils.viewBlinkRed(etUserPhone);
                        }
                    } else {
                        BToast.showText(getMContext(), "输入客户名称后需点击搜索选择业主信息");
                        PublicUtils.viewBlinkRed(relativeSearchByName);
                        PublicUtils.viewBlinkRed(relativeAddressLay);
                    }
                }
                break;
            // This button only reports why no type can be chosen; the list itself opens from
            // ivTypeListShow.
            case R.id.relative_layout_choose_type:
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else if (PublicUtils.isEmpty(mSerType)) {
                    BToast.showText(getMContext(), "请先选择服务模块");
                    PublicUtils.viewBlinkRed(rlChooseClass);
                } else {
                    if (single) {
                        if (getServClasses.size() == 0) {
                            BToast.showText(getMContext(), "当前模块类型缺失");
                        }
                    } else {
                        BToast.showText(getMContext(), "当前模块工作流移动端配置不全");
                    }

                }
                break;
            // When no modules are loaded, they are fetched first and the popup opens from that
            // callback; otherwise the popup opens at once.
            case R.id.rl_choose_class:
                if (TextUtils.isEmpty(mCk)) {
                    BToast.showText(getMContext(), getResources().getString(R.string.please_select_project_customer));
                    PublicUtils.viewBlinkRed(relativeCkSelect);
                } else {
                    if (allServTypes.size() == 0) {
                        getServiceClassListHttp();
                    } else {
                        showTypeSelectPop();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
        }

    }

    /**
     * Restores the pending camera target saved by onSaveInstanceState, so a capture that returns
     * after recreation can still be read.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        switch (requestCode) {
            // Camera result: the grid shows the URI given to the camera. The photo itself is read
            // from mCameraSavePath, cut to a 1500 by 1500 thumbnail, compressed by ImageUtils,
            // encoded as base64, and queued together with the file path.
            case PICK:
                if (resultCode == Activity.RESULT_OK) {
                    synchronized (mImageUrlLst) {
                        mImageUrlLst.add(mPictureUri.toString());
                    }
                    // The redraw message is posted first and runs after this method returns.
                    mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    String savePath = mCameraSavePath.getAbsolutePath();
                    Bitmap bm = BitmapFactory.decodeFile(savePath);
                    Bitmap bmps = ThumbnailUtils.extractThumbnail(bm, CUT_PIC_SIZE, CUT_PIC_SIZE);
                    Bitmap compressImage = ImageUtils.compressImage(bmps, savePath);
                    mImgString = PublicUtils.bitmapToBase64(compressImage);
                    saveBaseImg(savePath);
                }
                // Result code 100 comes from the work screen started with PICK after a grab or
                // receive. It sets DIGNDAN and gd_start and, in customer mode, moves the host
                // pager to index 2 and checks the create-order tab.
                if (resultCode == 100) {
                    DIGNDAN = 1;
                    DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));
                    mSps.putInt("gd_start", 100);
                    mSps.commit();
                    CallBackData.showCallBack("");
                    if ("0".equals(mActivity.getIntent().getStringExtra("cus"))) {
                        int index = 2;
                        CustomViewPager pager = (CustomViewPager) mMainActivity.findViewById(R.id.pager);
                        RadioButton rbCreateOrder = (RadioButton) mMainActivity.findViewById(R.id.radio_create_order);
                        pager.setCurrentItem(index);
                        rbCreateOrder.setChecked(true);
                    }
                }
                break;
            // Gallery result: the content URI is both shown in the grid and stored as the photo's
            // source. The bitmap is watermarked, then encoded as base64.
            case IMAGE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    synchronized (mImageUrlLst) {
                        mImageUrlLst.add(data.getData().toString());
                    }
                    mHandler.sendEmptyMessage(HANDLE_IMAGE);
                    bitmap = PhotoUtils.getBitmapFromUri(data.getData(), getMContext());
                    //存储照片水印
                    Bitmap watermarked = ImageUtils.CreateBitmapWithWatermark(bitmap, bitmap);
                    mImgString = PublicUtils.bitmapToBase64(watermarked);
                    saveBaseImg(data.getData().toString());
                }
                break;

            // Type result with code 3: sets both ids and shows the first- and second-level names
            // joined by a dash in the type text.
            case TYPE:
                if (resultCode == 3) {
                    mFirstFloorId = data.getStringExtra("onetypeid"); //上一页传过来的 服务类型第一层id 数据
                    mSecondFloorId = data.getStringExtra("typeid"); //上一页传过来的 服务类型第二层id 数
                    String chooseType = data.getStringExtra("typename");//上一页传过来的 服务类型第二层名字 数
                    String chooseFirstLayerType = data.getStringExtra("onetypename");//上一页传过来的 服务类型第一层 名字 数
                    tvChoiceType.setText(chooseFirstLayerType + "—" + chooseType);
                    tvChoiceType.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                }
                break;

            // Material result with code 4. The JSON list replaces mHostLst and is then merged into
            // mHostListFime by idmerc. If A with quantity 2 is already listed and A with 3 plus B
            // with 1 arrive, A becomes 5 and B is appended.
            case TYPEAdd:
                if (resultCode == 4) {
                    data.getStringExtra("typename");
                    data.getStringExtra("onetypename");
                    String messagePutIntent = data.getStringExtra("result");//上一页传过来的 材料数据集合
                    rlMaterialType.setVisibility(View.GONE);
                    relativeLayoutAddMaterialType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(getContext(), AddMaterialWlActivity.class)
                                    .putExtra("listck", mCk).putExtra("servtype", mSerType).putExtra("secondFloorId",mSecondFloorId), TYPEAdd);
                        }
                    });

                    btEnter.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btEnter.setTextColor(getResources().getColor(R.color.text_ey));
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    btSubmit.setTextColor(getResources().getColor(R.color.text_ey));
                    if (!PublicUtils.isEmpty(messagePutIntent)) {
                        mHostLst = mGson.fromJson(messagePutIntent,
                                new TypeToken<List<MaterialsBean.MerchandiseBean>>() {
                                }.getType());
                    } else {
                        mHostLst = new ArrayList<>();
                    }
                    if (mHostListFime.size() == 0) {
                        mHostListFime.addAll(mHostLst);
                    } else {
                        for (MaterialsBean.MerchandiseBean merchandise : mHostLst) {
                            boolean isHere = false;
                            for (MaterialsBean.MerchandiseBean merchandiseFime : mHostListFime) {
                                if (merchandiseFime.getIdmerc().equals(merchandise.getIdmerc())) {
                                    merchandiseFime.setHow(merchandise.getHow() + merchandiseFime.getHow());
                                    isHere = true;
                                    break;
                                }
                            }
                            if (!isHere) {// 添加原列表没有的材料
                                mHostListFime.add(merchandise);
                            }
                        }
                    }

                    // The total is the sum of startprice times quantity over the merged list; A at
                    // 10 with 5 and B at 2.5 with 1 give 52.5.
                    double totalPrice = 0d;
                    for (int i = 0; i < mHostListFime.size(); i++) {
                        totalPrice += mHostListFime.get(i).getStartprice() * mHostListFime.get(i).getHow();
                    }
                    tvSum.setText("￥" + MaterialsDoubleToStringUtil.doubleToString(totalPrice) + "元");
                    // The list sits inside the NestedScrollView, so the outer view does the
                    // scrolling for it.
                    LinearLayoutManager mManager = new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            //禁止RecyclerView自己的滚动
                            return false;
                        }
                    };
                    recyViewMaterial.setLayoutManager(mManager);
                    // Each result replaces any earlier adapter with a new one over mHostListFime.
                    mMaterEdAdapter = new MaterEdAddAdapter(mActivity, mHostListFime);
                    recyViewMaterial.setAdapter(mMaterEdAdapter);
                    mMaterEdAdapter.notifyDataSetChanged();
                    reMaterial.setVisibility(View.VISIBLE);
                    mMaterEdAdapter.setOnItemClickListener(new MaterEdAddAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int pos, int count, ViewGroup ll_txt_adapter) {
                            // A count of zero or less removes the row and recomputes the total,
                            // and removing the last row restores the empty material view. Any
                            // other count becomes the row's quantity, and the total is recomputed.
                            if (count <= 0) {
                                mHostListFime.remove(pos);
                                recyViewMaterial.setAdapter(mMaterEdAdapter);
                                mMaterEdAdapter.notifyDataSetChanged();


                                double totalPrice = 0d;
                                for (int i = 0; i < mHostListFime.size(); i++) {
                                    totalPrice += mHostListFime.get(i).getStartprice() * mHostListFime.get(i).getHow();
                                }
                                // getDoubleString turns 52.5 into "52.50" and 52.0 into "52".
                                tvSum.setText("￥" + getDoubleString(totalPrice) + "元");
                                if (mHostListFime.size() == 0) {
                                    reMaterial.setVisibility(View.GONE);
                                    rlMaterialType.setVisibility(View.VISIBLE);
                                }
                            } else {
                                {
                                    mHostListFime.get(pos).setHow(Double.valueOf(count));
                                    double tempTotalPrice = 0d;
                                    for (int i = 0; i < mHostListFime.size(); i++) {
                                        tempTotalPrice += mHostListFime.get(i).getStartprice() * mHostListFime.get(i).getHow();
                                    }
                                    tvSum.setText("￥" + getDoubleString(tempTotalPrice) + "元");
                                }
                            }
                        }
                    });
                }
                break;
            // Any request code without a case shows an error toast.
            default:
                BToast.showText(getMContext(), "对话框打开错误");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the executor's running task and drops any queued ones.
        mExecutorService.shutdownNow();
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // Only the first grant result is checked. A grant reopens the photo source dialog or
            // starts recording straight away.
            case PermissionUtil.REQUEST_TAKE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 相机
                    showNormalDialog();
                }
                break;
            case PermissionUtil.REQUEST_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 录音
                    startRecord();
                }
                break;

            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds this fragment's annotated fields to the view the base class returns; unbinder
        // keeps that binding for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * 选择图库或相机拍照
     */
    private synchronized void showNormalDialog() {
        // Photo source popup: the window is dimmed to 0.4 while it shows and set back to 1.0 when
        // it is dismissed.
        View viewPopwind = View.inflate(getMContext(), R.layout.activity_accept_select_img, null);

        final PopupWindow popupWindow = new PopupWindow(viewPopwind, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        float f = 0.4f;
        PublicUtils.attributes(mActivity, f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float f = 1.0f;
                PublicUtils.attributes(mActivity, f);
            }
        });
        Button btn_photos, btn_take;
        btn_photos = (Button) viewPopwind.findViewById(R.id.activity_accept_select_img_type_photos); // 图库

        btn_take = (Button) viewPopwind.findViewById(R.id.activity_accept_select_img_type_take); // 相机

        // A background drawable is set so that touches outside the popup dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(viewPopwind, Gravity.CENTER, 0, 0);
        btn_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            synchronized public void onClick(View v) {
                synchronized (mImageUrlLst) {
                    // The gallery opens while the count is at most Pic_Num_Max. The add button
                    // itself is hidden by the strip redraw once the count reaches the limit.
                    if (mImageUrlLst.size() <= Pic_Num_Max) {
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentFromGallery, IMAGE_RESULT_CODE);
                    } else {
                        BToast.showText(getMContext(), getResources().getString(R.string.max_fourimg));
                    }
                }
                popupWindow.dismiss();
            }
        });

        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            synchronized public void onClick(View v) {
                synchronized (mImageUrlLst) {
                    if (mImageUrlLst.size() <= Pic_Num_Max) {
                        // mkdir creates only the last folder, so the storage root must already
                        // exist.
                        File savePictures = new File(mSavePictures);
                        if (!savePictures.exists()) {
                            savePictures.mkdir();
                        }
                        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
                        // The capture target joins the project code and the timestamp, for example
                        // "P01_1234.png" inside the SavePictures folder.
                        mCameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + mPics);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // From Android N on, passing a file URI to another app throws
                        // FileUriExposedException, so a FileProvider content URI with a read grant
                        // is used there. Older versions take the plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mPictureUri = FileProvider.getUriForFile(getMContext(), ProjectConstant_FILEPROVIDER, mCameraSavePath);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            mPictureUri = Uri.fromFile(mCameraSavePath);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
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
     * 数值处理
     *
     * @param d
     * @return
     */
    public static String getDoubleString(double d) {
        // A whole number prints without decimals and anything else with two. The value is compared
        // with its integer part at three-decimal precision: 12.0 gives "12", 12.5 gives "12.50",
        // and 12.0004 gives "12" because 12000.4 truncates to 12000.
        int i = (int) d;
        int j = (int) (d * 1000);
        if (i * 1000 == j) {
            return String.valueOf(i);
        } else {
            // The pattern always prints two decimals and at least one integer digit, so 0.5 gives
            // "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");

            return decimalFormat.format(d);
        }
    }

    /**
     * 传递集合参数,打开图片查看器
     *
     * @param position 点击的位置
     * @param listPhoto
     */
    private void startPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        // Opens the viewer with the photo sources and the tapped index.
        Intent intent = new Intent(mActivity, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Only null blocks recording, so an empty project code passes this check. RecordUtil
        // receives the code with each start and stop.
        if (null == mCk) {
            BToast.showText(getMContext(), "请选择项目再录音");
            return;
        }
        // Hides the hint, brings the level meter above the other views, and vibrates for 200 ms
        // before recording starts.
        tvVoice.setVisibility(View.GONE);
        relativeVoiceLevel.setVisibility(View.VISIBLE);
        relativeVoiceLevel.bringToFront();
        ((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        mRecordUtil.startRecord(mCk);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        if (null == mCk) {
            BToast.showText(getMContext(), "请选择项目再录音");
            return;
        }
        // Hides the level meter before RecordUtil stops.
        relativeVoiceLevel.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }

    /**
     * 显示项目选择popuwindow
     */
    private void showCkPopup() {
        // Project popup 320 dp tall, placed just below the project row: its top y is the row's
        // window y plus the row's height.
        View viewPop = View.inflate(getMContext(), R.layout.popup_search_cks, null);
        int iHeight = PublicUtils.dp2px(getMContext(), PopupWindowHeight);
        final PopupWindow popuCk = new PopupWindow(viewPop, ViewGroup.LayoutParams.WRAP_CONTENT, iHeight);
        popuCk.setOutsideTouchable(true);
        float f = 0.4f;
        PublicUtils.attributes(mActivity, f);
        popuCk.setFocusable(true);
        popuCk.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float f = 1.0f;
                PublicUtils.attributes(mActivity, f);
            }
        });

        ListView lv_cks = (ListView) viewPop.findViewById(R.id.lv_cks);
        EditText et_search_ck = (EditText) viewPop.findViewById(R.id.et_search_ck);//模糊筛选项目
        final ProjectCkAdapter projectCkAdapter = new ProjectCkAdapter(getMContext());
        projectCkAdapter.setData(finccklist);
        lv_cks.setAdapter(projectCkAdapter);

        final ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> tempList = new ArrayList<>();

        popuCk.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        relativeCkSelect.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int yvalue = location[1] + relativeCkSelect.getHeight();

        popuCk.showAtLocation(relativeCkSelect, Gravity.TOP, 0, yvalue);

        et_search_ck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each edit first restores the full list, then keeps projects whose code or name
                // contains the text. With no match, the full list stays shown and tempList is
                // empty, which the click handler relies on.
                projectCkAdapter.setData(finccklist);
                projectCkAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(editable.toString())) {
                    tempList.clear();
                    for (int i = 0; i < finccklist.size(); i++) {
                        if (finccklist.get(i).getCode().contains(editable.toString())) {
                            tempList.add(finccklist.get(i));
                        } else if (finccklist.get(i).getName().contains(editable.toString())) {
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

        lv_cks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-empty tempList means the shown rows come from the filter, so position
                // indexes tempList; otherwise it indexes finccklist.
                if (!tempList.isEmpty()) {
                    tvCkSelect.setText(tempList.get(position).getName());
                    mCk = tempList.get(position).getCode();
                } else {
                    tvCkSelect.setText(finccklist.get(position).getName());
                    mCk = finccklist.get(position).getCode();
                }

                // 清除之前选中的服务模块和工作流
                tvCkSelect.setTextColor(getResources().getColor(R.color.text_ey));
                // Changing the project clears the loaded modules before refetching, because that
                // fetch appends to allServTypes. It also drops the chosen module, types, customer
                // fields and materials. The new code is stored under "chosenCk".
                allServTypes.clear();
                mSerType = "";
                getServiceClassListHttp();
                mSps.putString("chosenCk", mCk);
                mSps.commit();
                mFirstFloorId = "";
                mSecondFloorId = "";
                tvChoiceClass.setTextColor(getResources().getColor(R.color.text_ey));//未选择状态字体颜色
                tvChoiceType.setText("请选择服务类型");
                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));//未选择状态字体颜色
                llTypeList.setVisibility(View.GONE);
                etUsername.setText("");
                etUserPhone.setText("");
                etUserAddress.setText("");
                mIdHouse = "";
                mIdHouse = "";
                reMaterial.setVisibility(View.GONE);
                rlMaterialType.setVisibility(View.VISIBLE);
                linearLayoutWork.setVisibility(View.GONE);
                mHostLst.clear();
                mHostListFime.clear();

                popuCk.dismiss();
            }
        });
    }

    /**
     * 选择服务模块弹窗
     */
    private void showTypeSelectPop() {
        // Module picker laid out in wrapping rows over allServTypes; a new adapter is created each
        // time it opens.
        recClass.setVisibility(View.VISIBLE);
        ServClassRecAdpater classRecAdpater = new ServClassRecAdpater(getMContext(), allServTypes);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW); // column 纵向， row 横向
        manager.setFlexWrap(FlexWrap.WRAP);
        recClass.setLayoutManager(manager);
        recClass.setAdapter(classRecAdpater);
        // When no module is chosen yet, the first module is preselected and its workflow fetched
        // right away. allServTypes must not be empty here, because get(0) throws on an empty list.
        if (PublicUtils.isEmpty(mSerType)) {
            allServTypes.get(0).setSelected(true);
            mSerType = allServTypes.get(0).getUserck();
            //执行获取移动端报事报修处理流程设置
            getServiceWorkflow();
        }
        classRecAdpater.setItemClick(new ServClassRecAdpater.ItemClick() {
            @Override
            public void onClick(int position) {
                // Single choice: every module is unselected, then the tapped one is selected and
                // becomes mSerType.
                for (CkbBean ck : allServTypes) {
                    ck.setSelected(false);
                }
                allServTypes.get(position).setSelected(true);
                classRecAdpater.notifyDataSetChanged();
                mSerType = allServTypes.get(position).getUserck();

                // 清除其他数据
                mSecondFloorId = "";
                // A new module invalidates the chosen type, the workflow node, the loaded classes
                // and the materials; then the workflow for the new module is fetched.
                tvChoiceType.setText("请选择服务类型");
                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                if (mDataBeanArrayList.size() > 0) {
                    mDataBeanArrayList.clear();
                }
                mSeriveWorkflowDataBean = null;
                getServClasses.clear();
                if (null != firstLevAdapter) {
                    firstLevAdapter.notifyDataSetChanged();
                    // secondLevAdapter is created together with firstLevAdapter in
                    // getServiceTypesHttp, so it exists whenever firstLevAdapter does.
                    secondLevAdapter.getServeTypeList().clear();
                    secondLevAdapter.notifyDataSetChanged();
                }
                mHostLst.clear();
                mHostListFime.clear();
                if (null != mMaterEdAdapter) {
                    mMaterEdAdapter.notifyDataSetChanged();
                }
                reMaterial.setVisibility(View.GONE);
                tvSum.setText("￥" + getDoubleString(0) + "元");
                rlMaterialType.setVisibility(View.VISIBLE);
                getServiceWorkflow();
            }
        });
    }

    /**
     * @param getAddress 获取小区地址
     */
    private void showBuildingPopup(final GetAddress getAddress) {
        // Customer popup, 260 dp tall, listing the search hits.
        View viewPopwind = View.inflate(getMContext(), R.layout.popup_cks, null);
        int iHeight = PublicUtils.dp2px(getMContext(), 260);
        final PopupWindow areaPopup = new PopupWindow(viewPopwind, ViewGroup.LayoutParams.WRAP_CONTENT, iHeight);
        areaPopup.setOutsideTouchable(true);
        float f = 0.4f;
        PublicUtils.attributes(mActivity, f);
        areaPopup.setFocusable(true);
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float f = 1.0f;
                PublicUtils.attributes(mActivity, f);
            }
        });
        ListView orgsperLv = (ListView) viewPopwind.findViewById(R.id.orgsper_lv);
        VafaAdapter vafaAdapter = new VafaAdapter(getMContext());
        vafaAdapter.setData(getAddress.getData());
        orgsperLv.setAdapter(vafaAdapter);
        areaPopup.setBackgroundDrawable(new BitmapDrawable());
        areaPopup.showAtLocation(viewPopwind, Gravity.CENTER, 0, 0);
        orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a hit fills the name, phone and address fields and stores the house id,
                // user id and coordinates; the two ids are what Enter and Submit require.
                etUserAddress.setText(getAddress.getData().get(position).getAddress());
                etUsername.setText(getAddress.getData().get(position).getPartyuser());
                etUserPhone.setText(getAddress.getData().get(position).getTelcode());
                mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                mDate = new Date(System.currentTimeMillis());
                mIdHouse = getAddress.getData().get(position).getIdhouse();
                mIdUsers = getAddress.getData().get(position).getIdusers();
                mLongitude = getAddress.getData().get(position).getLongitude();
                mLatitude = getAddress.getData().get(position).getLatitude();
                etUserPhone.clearFocus();
                etUserAddress.clearFocus();
                areaPopup.dismiss();
            }
        });
    }

    /**
     * Run by the address debounce; it hides the search image.
     */
    private Runnable delayRunn = new Runnable() {
        @Override
        public void run() {
            relativeSearchImg.setVisibility(View.GONE);
        }
    };

    /**
     * 地址监听  物业选择
     */
    private void getMatterAddresssByHttp(String address) {
        // Address search: the address is URL-encoded into a form-style body, while the other
        // values are joined in unencoded.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        try {
            // Closes the keyboard before the request. The catch covers the checked encoding
            // exception that URLEncoder declares.
            KeyBoardUtils.closeKeybord(etUserAddress, getMContext());
            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + GetSelAddress,
                    "platform="
                            + mConn + "&Conn=" + mConn + "&ck=" + mCk + "&UserCode=" + mCode + "&name=" + mName + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccessTokens + "&address=" + URLEncoder.encode(address, "UTF-8") + "&Auth=" + mAuth, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                            if (getAddress == null) {
                                return;
                            }
                            // Hits are shown whenever code and wsCode are not both 0, so code 1
                            // with wsCode 0 still opens the popup. An empty hit list clears the
                            // address field and reports no match.
                            if (!(getAddress.getCode() == 0 && getAddress.getWsCode() == 0)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getAddress.getData().size() != 0) {
                                            showBuildingPopup(getAddress);
                                        } else {
                                            BToast.showText(getMContext(), "没有查询到地址房号", 2);
                                            etUserAddress.setText("");
                                        }
                                    }
                                });
                            } else {
                                // When both codes are 0, the server message shows and the address
                                // field is emptied.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), getAddress.getMsg(), 2);
                                        etUserAddress.setText("");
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
     * 名称监听  物业选择
     */
    private void getMatterAddressByHttp() {

        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        String number = etUserPhone.getText().toString();
        if (number != null && !TextUtils.isEmpty(number.trim()) && !"null".equals(number.trim())) {
            etUserPhone.getText().toString().trim();
        }
        final OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
        // Name search sends a JSON body with the typed name as partyuser and an empty phone.
        final AddressBean addressBean = new AddressBean();
        addressBean.setPlatform(mConn);
        addressBean.setCk(mCk);
        addressBean.setName(mName);
        addressBean.setDevicecode(mDeviceCode);
        addressBean.setAccesstokens(mAccessTokens);
        addressBean.setPartyuser(etUsername.getText().toString().trim());
        addressBean.setUserCode(mCode);
        addressBean.setPartyuser(etUsername.getText().toString().trim());
        addressBean.setTelcode("");
        final String json = mGson.toJson(addressBean);
        Log.e(TAG, mSecondFloorId + "");
        final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        final Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetAddress + "?conn=" + mConn).post(requestBody).build();
        // OkHttp runs these callbacks on a background thread, so all UI work is posted with
        // runOnUiThread.
        okhttpclient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
                // body().string() reads the whole reply at once; the body can be read only once.
                String result = response.body().string();
                Log.e(TAG, result.toString());
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                if (getAddress == null) {
                    return;
                }
                // Uses the same rule as the address search, except that an empty or failed result
                // leaves the name field as typed.
                if (!(getAddress.getCode() == 0 && getAddress.getWsCode() == 0)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getAddress.getData().size() != 0) {
                                showBuildingPopup(getAddress);
                            } else {
                                BToast.showText(getMContext(), "没有查询到地址房号", 2);
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), getAddress.getMsg(), 2);
                        }
                    });

                }
            }
        });
    }

    /**
     * 提交
     */
    private void httpCommit(final List<MaterialsBean.MerchandiseBean> mHostLSt, final String type) {
        // Preconditions, checked in order: module, second-level type, network. Each failure closes
        // any progress dialog and returns.
        if (PublicUtils.isEmpty(mSerType)) {
            BToast.showText(mActivity, "请先选择服务模块");
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        if (PublicUtils.isEmpty(mSecondFloorId)) {
            BToast.showText(mActivity, "请先选择服务类型");
            SYSDiaLogUtils.dismissProgress();
            return;
        }

        if (!NetUtils.isNetworkConnected(mActivity)) {//无网
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }

        // Each submit starts with a new latch sized to the number of queued base64 images, so
        // with zero images the latch starts open and the wait below returns at once.
        countDownPhotoUpload = new CountDownLatch(mSaveBase64List.size());
        // The dialog stays open through the uploads and is closed by commitAfterUpload or by the
        // timeout handler.
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        // Every queued photo is uploaded again on each call, even if an earlier submit already
        // uploaded it.
        for (int i = 0; i < mSaveBase64List.size(); i++) { // 上传文件
            uploadImg(mSaveBase64List.get(i));
        }
        // The local copy pins this submit's latch, so the wait is unaffected if the field is
        // replaced or cleared in the meantime.
        final CountDownLatch latchPhoto = countDownPhotoUpload;
        // The wait runs off the main thread; the order is then sent from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != latchPhoto) {
                    try {
                        // Waits at most 80 seconds. With three photos and only two answers by
                        // then, await returns false, the names collected so far are dropped and
                        // the field is set to null, so late answers of this submit add nothing.
                        boolean isTimeoutUpload = latchPhoto.await(80, TimeUnit.SECONDS);
                        if (!isTimeoutUpload) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(getMContext(), "上传超时，请选择网络好的地方重新上传");
                                    mImageBeanList.clear();
                                    countDownPhotoUpload = null;
                                }
                            });
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait and falls through to the commit.
                        e.printStackTrace();
                    }
                }
                // Hands control back to the main thread, because the commit reads views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commitAfterUpload(mHostLSt, type);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the order once every image upload has answered.
     */
    private void commitAfterUpload(final List<MaterialsBean.MerchandiseBean> mHostLSt, final String type) {
        // Clearing the field first makes any later answer from this submit skip adding its name.
        countDownPhotoUpload = null;
        SYSDiaLogUtils.dismissProgress();
        // Needs the workflow node. When the node requires photos, at least one must be shown and
        // every shown photo must have a returned name. Three shown photos with two names fails and
        // clears the names, so the next submit starts over.
        if (mSeriveWorkflowDataBean.isTakeapic()) {
            if (mImageUrlLst.size() == 0) {
                BToast.showText(getMContext(), getResources().getString(R.string.pictures_cannot_empty));
                return;
            } else if (mImageUrlLst.size() != mImageBeanList.size()) {
                BToast.showText(getMContext(), "图片上传失败，请重新拍照或上传");
                mImageBeanList.clear();
                return;
            }
        }

        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        final OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
        // Order body: project, merchandise, customer, content, photos, voice, module, type, and
        // the ZERO node's btncommit, version and terminal.
        BehalfRepairsTFBean behalfRepairsBean = new BehalfRepairsTFBean();
        behalfRepairsBean.setPlatform(mConn);
        behalfRepairsBean.setCk(mCk);

        List<BehalfRepairsTFBean.MerchandiseBean> merchandiseLst = new ArrayList<>();
        // The merchandise is built from mHostListFime, the merged list.
        for (int i = 0; i < mHostListFime.size(); i++) {
            BehalfRepairsTFBean.MerchandiseBean merchandiseBean = new BehalfRepairsTFBean.MerchandiseBean();
            merchandiseBean.setIdmerc(mHostListFime.get(i).getIdmerc());
            merchandiseBean.setIdservice(mHostListFime.get(i).getIdservice());
            merchandiseBean.setName(mHostListFime.get(i).getName());
            merchandiseBean.setHow(mHostListFime.get(i).getHow());
            merchandiseBean.setStartprice(mHostListFime.get(i).getStartprice());
            merchandiseBean.setServprice(mHostListFime.get(i).getServprice());
            merchandiseBean.setSprice(mHostListFime.get(i).getSprice());
            merchandiseBean.setCostprice(mHostListFime.get(i).getCostprice());
            merchandiseBean.setCprice(mHostListFime.get(i).getCprice());
            merchandiseBean.setBaseunit(mHostListFime.get(i).getBaseunit());
            merchandiseBean.setPersonally(mHostListFime.get(i).isPersonally());
            merchandiseLst.add(merchandiseBean);
        }
        behalfRepairsBean.setMerchandise(merchandiseLst);
        behalfRepairsBean.setUserCode(mCode);
        behalfRepairsBean.setPartyuser(etUsername.getText().toString().trim());
        behalfRepairsBean.setTelcode(etUserPhone.getText().toString().trim());
        behalfRepairsBean.setContent(etDealContent.getText().toString().trim());
        behalfRepairsBean.setAddress(etUserAddress.getText().toString().trim());
        // eventpic is the number of uploaded names.
        behalfRepairsBean.setEventpic(mImageBeanList.size());
        behalfRepairsBean.setImg(mImageBeanList);
        // 服务类型
        behalfRepairsBean.setServtype(mSerType);
        behalfRepairsBean.setProperty(mSecondFloorId);
        behalfRepairsBean.setIdhouse(mIdHouse);
        behalfRepairsBean.setIdusers(mIdUsers);
        behalfRepairsBean.setLatitude(mLatitude);
        behalfRepairsBean.setLongitude(mLongitude);
        List<BehalfRepairsTFBean.VoiceBean> voiceLst = new ArrayList<>();
        for (int i = 0; i < mVoiceBeanLst.size(); i++) {
            BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
            voiceBean.setFilename(mVoiceBeanLst.get(i).getFilename());
            voiceBean.setDuration(mVoiceBeanLst.get(i).getDuration());
            voiceLst.add(voiceBean);
        }
        behalfRepairsBean.setVoice(voiceLst);
        behalfRepairsBean.setServclass("PE");
        behalfRepairsBean.setName(mName);
        behalfRepairsBean.setDevicecode(mDeviceCode);
        behalfRepairsBean.setAccesstokens(mAccessTokens);
        behalfRepairsBean.setAuth(mAuth);
        // The node's btncommit is sent as the order's next node.
        behalfRepairsBean.setNextnode(mSeriveWorkflowDataBean.getBtncommit());
        behalfRepairsBean.setVersion(mSeriveWorkflowDataBean.getVersion());
        behalfRepairsBean.setTerminal(mSeriveWorkflowDataBean.getTerminal());

        final String json = mGson.toJson(behalfRepairsBean);
        Log.e(TAG, mSecondFloorId + "");
        final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Posted to the Create endpoint, with the connection as a query parameter.
        final Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + Create + "?conn=" + mConn).post(requestBody).build();
        okhttpclient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A reply that is empty or cannot be parsed closes the dialog and shows the
                // timeout message through showCommitFailed.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String result = response.body().string();
                Log.e(TAG, result.toString());
                if (TextUtils.isEmpty(result)) {
                    showCommitFailed();
                    return;
                }
                final CreateBean commitBean = GsonUtil.GsonToBean(result, CreateBean.class);
                if (commitBean == null) {
                    showCommitFailed();
                    return;
                }
                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                final String msg = commitBean.getMsg();
                // Success needs code or wsCode to equal 1.
                if (code == 1 || wsCode == 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), msg, 2);
                            // The success path clears the photo lists, the voice entries and the
                            // first recording, resets the form texts, and shows "0/4".
                            if (null != mImageBeanList && mImageBeanList.size() > 0) {
                                mImageBeanList.clear();
                                mImageUrlLst.clear();
                                mTempImageBeanList.clear();
                                mSaveBase64List.clear();
                                resetGvImg();
                            }
                            if (null != mVoiceBeanLst && mVoiceBeanLst.size() > 0) {
                                mVoiceBeanLst.clear();
                            }

                            if (null != mDataLst && mDataLst.size() > 0) {
                                mDataLst.remove(mVoiceNum);
                                if (null != mAudioAdapter) {
                                    mAudioAdapter.notifyDataSetChanged();
                                }
                            }
                            tvCkSelect.setText("请选择所属项目");
                            tvCkSelect.setTextColor(getResources().getColor(R.color.text_default));
                            tvChoiceType.setText("请选择服务类型");
                            llTypeList.setVisibility(View.GONE);
                            etUsername.setText("");
                            etUserPhone.setText("");
                            etUserAddress.setText("");
                            mIdHouse = "";
                            mIdHouse = "";
                            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ey));
                            etDealContent.setText("");
                            tvNum.setText("0/4");
                            reMaterial.setVisibility(View.GONE);
                            rlMaterialType.setVisibility(View.VISIBLE);
                            linearLayoutWork.setVisibility(View.GONE);
                            mHostLst.clear();
                            mHostListFime.clear();
                            if (null != mImageBeanList && mImageBeanList.size() > 0) {
                                mImageBeanList.clear();
                                mTempImageBeanList.clear();
                                mSaveBase64List.clear();
                            }
                            if (null != mVoiceBeanLst && mVoiceBeanLst.size() > 0) {
                                mVoiceBeanLst.clear();
                            }
                            if (null != mDataLst && mDataLst.size() > 0) {
                                mDataLst.remove(mVoiceNum);
                                if (null != mAudioAdapter) {
                                    mAudioAdapter.notifyDataSetChanged();
                                }
                            }
                            // Under the photo-list lock, the lists are cleared and the strip
                            // redrawn; then the type decides the next step. SUBMIT_ORDER clears
                            // the project and module and may return the pager to its first page.
                            // Otherwise an ASSIGN node chains appointOrderHttp and a GRAB node
                            // chains grabOrderHttp with the new order number; any other btncommit
                            // stops here.
                            synchronized (mImageUrlLst) {
                                if (null != mImageBeanList) {
                                    mImageBeanList.clear();
                                    mImageUrlLst.clear();

                                    tvNum.setText(mImageUrlLst.size() + Pic_Symbol);
                                    resetGvImg();
                                    if (type.equals(SUBMIT_ORDER)) {
                                        // The project is cleared only for submitted orders; the
                                        // Enter path keeps mCk so the chained requests can send
                                        // it.
                                        mCk = "";
                                        mSps.putInt("gd_start", 100);
                                        mSps.commit();
                                        mSps.remove("chosenCk");
                                        CallBackData.showCallBack("");
                                        if ("0".equals(mActivity.getIntent().getStringExtra("cus"))) {
                                            int index = 0;
                                            CustomViewPager pager = (CustomViewPager) mMainActivity.findViewById(R.id.pager);
                                            RadioButton rb_home_page = (RadioButton) mMainActivity.findViewById(R.id.radio_home_page);
                                            pager.setCurrentItem(index);
                                            rb_home_page.setChecked(true);
                                        }
                                        mSerType = "";
                                        allServTypes.clear();
                                    } else if ("ASSIGN".equals(mSeriveWorkflowDataBean.getBtncommit())) {// 派单
                                        appointOrderHttp(mName, commitBean.getData().getOrderno(), mSeriveWorkflowDataBean.getVersion());
                                    } else if ("GRAB".equals(mSeriveWorkflowDataBean.getBtncommit())) {// 抢单
                                        grabOrderHttp(mName, commitBean.getData().getOrderno(), mSeriveWorkflowDataBean.getVersion());
                                    }
                                }
                            }
                        }
                    });

                } else {
                    // Failure keeps the queued photos but drops the returned names, so a retry
                    // uploads the photos again.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            mImageBeanList.clear();
                            BToast.showText(getMContext(), msg, 2);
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
     * 保存照片到列表
     */

    public void saveBaseImg(String file) {
        // Closes a progress dialog, appends the source and the base64 text at the index the new
        // URI took in mImageUrlLst, and re-arms the grid's item listener.
        SYSDiaLogUtils.dismissProgress();
        mTempImageBeanList.add(file);
        mSaveBase64List.add(mImgString);
        // Each call installs a new listener with its own empty listPhoto.
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            synchronized public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Tapping a cell arms that cell's delete icon and opens the viewer with every
                // photo source, starting at the tapped index.
                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    synchronized public void onClick(View v) {
                        // By the time the delete icon is tapped, listPhoto holds the sources
                        // copied below. The local file is deleted first, then the shown URI, the
                        // source path and the base64 text are removed at the same index.
                        synchronized (mImageUrlLst) {
                            if (null != mImageUrlLst) {
                                // 删除图片后删除本地文件
                                ImageUtils.deleteLocalPhoto(getMContext(), mTempImageBeanList.get(position));
                                mImageUrlLst.remove(position);
                                if (listPhoto.size() != 0) {
                                    listPhoto.remove(position);

                                    mTempImageBeanList.remove(position);
                                    mSaveBase64List.remove(position);
                                }
                                tvNum.setText(mImageUrlLst == null ? "0" + Pic_Symbol : mImageUrlLst.size() + Pic_Symbol);
                                mGvImageAdapter.notifyDataSetChanged();
                                resetGvImg();
                            }
                        }
                    }
                });

                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                // The copy is refreshed on every tap so it matches the current sources.
                listPhoto.addAll(mTempImageBeanList);
                startPhotoViewActivity(position, listPhoto);
            }
        });

    }

    /**
     * 进来、提交
     */
    public void uploadImg(String fileData) {
        // Each upload keeps the latch of the submit that started it.
        final CountDownLatch countDownPhotoUpload = this.countDownPhotoUpload;
        // When offline, the upload counts the latch down at once, so the waiting submit is not
        // held for the full 80 seconds.
        if (!NetUtils.isNetworkConnected(mActivity)) {//无网
            BToast.showText(mActivity, getResources().getString(R.string.error_net), 0);
            if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                countDownPhotoUpload.countDown();
            }
            return;
        }
        final OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
        // Upload body: tab flag, base64 data, connection code, and mPics as the name.
        Book book = new Book();
        book.setTab(mIsTab);
        book.setData(fileData);
        book.setCk(mConn);
        book.setName(mPics);
        final String json = mGson.toJson(book);
        final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Uploads go to FileDataUrl plus ImageApi, not to the gateway path.
        final Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(requestBody).build();
        okhttpclient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every failure path counts down exactly once; the getCount guard leaves a
                        // latch that is already at zero untouched.
                        if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                            countDownPhotoUpload.countDown();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if (response == null) {
                    if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    BToast.showText(mActivity, getResources().getString(R.string.error_net), 0);
                    if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }
                Log.e(TAG, "上传图片： " + result);
                ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (imageBean == null) {
                    BToast.showText(mActivity, getResources().getString(R.string.error_net), 0);
                    if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }
                // An answer counts as accepted only when both code and wsCode are non-zero; code 1
                // with wsCode 0 shows the read-failure dialog and adds no name.
                if ((imageBean.getCode() == 0) || (imageBean.getWsCode() == 0)) {
                    PublicUtils.getPopupDialog(getMContext(), getResources().getString(R.string.photo_reading_failed));
                    if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                        countDownPhotoUpload.countDown();
                    }
                    return;
                }
                // The name is added before countDown, and CountDownLatch makes actions taken
                // before countDown visible once await returns, so the waiting thread sees the
                // name.
                synchronized (mImageBeanList) {
                    // A late answer of an earlier, timed-out submit adds no name.
                    if (countDownPhotoUpload == ReportForCustomerFragment.this.countDownPhotoUpload) {
                        mImageBeanList.add(imageBean.getData().getFile());
                    }
                }
                if (null != countDownPhotoUpload && countDownPhotoUpload.getCount() != 0) {
                    countDownPhotoUpload.countDown();
                }

            }
        });
    }

    /**
     * 获取模块
     */
    private void getServiceClassListHttp() {
        // Module list: a form body with the connection, user code, device code and token, posted
        // to GetServiceClassList with the connection in the query.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(mActivity, getResources().getString(R.string.error_net), 0);
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        String url = Http + mService + Slash + mGateway + Slash + GetServiceClassList;
        Log.e(TAG, "地址 ------- " + url);
        OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder
                .add("conn", mConn)
                .add("platform", mConn)
                .add("UserCode", mCode)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens);
        FormBody formBody = formBodyBuilder.build();
        okhttpclient.newCall(new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetServiceClassList + "?conn=" + mConn)
                .post(formBody)
                .build())

                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        SYSDiaLogUtils.dismissProgress();
                        if (null == response) {
                            return;
                        }
                        final String result = response.body().string();
                        if (PublicUtils.isEmpty(result)) {
                            return;
                        }
                        Log.d(TAG + "ServiceClassList", result);
                        final ResultOfListOfAppServiceClass resultOfList = GsonUtil.GsonToBean(result, ResultOfListOfAppServiceClass.class);
                        if (null == resultOfList) {
                            return;
                        }
                        // Success needs both code and wsCode to equal 1 and a non-empty list.
                        if (resultOfList.getCode() == 1 && resultOfList.getWsCode() == 1) {
                            if (null == resultOfList.getData() || resultOfList.getData().size() <= 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), "获取模块失败" + resultOfList.getMsg());
                                    }
                                });
                                return;
                            }
                            // Entries with idserv "DT" are skipped, and the rest are appended to
                            // allServTypes on the callback thread before the popup is posted.
                            // Callers clear the list before refetching.
                            for (ResultOfListOfAppServiceClass.AppServiceClass appServiceClass : resultOfList.getData()) {
                                if (!"DT".equals(appServiceClass.getIdserv())) {// 跳过DT模块
                                    CkbBean temp = new CkbBean();
                                    temp.setUserck(appServiceClass.getIdserv());
                                    temp.setUserck_name(appServiceClass.getServtype());
                                    allServTypes.add(temp);
                                }

                            }
                            // showTypeSelectPop then preselects the first module when none is
                            // chosen and fetches its workflow.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    showTypeSelectPop();
                                }
                            });

                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(getMContext(), "获取模块失败" + resultOfList.getMsg());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 调取移动端报事报修处理流程设置
     */
    private void getServiceWorkflow() {
        // Workflow request carrying the connection, project code and module, posted without the
        // conn query parameter.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(mActivity, getResources().getString(R.string.error_net), 0);
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        String url = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
        Log.e(TAG, "地址 ------- " + url);
        OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder
                .add("Platform", mConn)
                .add("Connkey", mCk)
                .add("servtype", mSerType);
        FormBody formBody = formBodyBuilder.build();
        okhttpclient.newCall(new Request.Builder()
                .url(url)
                .post(formBody)
                .build())

                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A socket timeout shows the dialog; any other failure shows a toast.
                        if (e instanceof SocketTimeoutException) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(getMContext(), getString(R.string.connection_timedout));
                                }
                            });
                        }
                        if (e instanceof ConnectException) {

                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success needs both code and wsCode to equal 1.
                        if (null == response) {
                            return;
                        }
                        final String result = response.body().string();
                        if (PublicUtils.isEmpty(result)) {
                            return;
                        }
                        Log.e(TAG, "获取移动端报事报修处理流程设置 ------- " + result);
                        mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                        if (null == mAppLoginServiceWorkflowBean) {
                            return;
                        }
                        int code = mAppLoginServiceWorkflowBean.getCode();
                        int wsCode = mAppLoginServiceWorkflowBean.getWsCode();
                        if (code == 1 && wsCode == 1) {
                            Logger.e(TAG, "------- 获取移动端报事报修处理流程设置 ------- " + mAppLoginServiceWorkflowBean.toString());

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The nodes of an earlier project or module are dropped first.
                                    mDataBeanArrayList.clear();
                                    mSeriveWorkflowDataBean = null;
                                    // Only nodes whose terminal is "Mobile" are kept.
                                    for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                        switch (mAppLoginServiceWorkflowBean.getData().get(i).getTerminal()) {
                                            case "Mobile":
                                                mDataBeanArrayList.add(mAppLoginServiceWorkflowBean.getData().get(i));
                                                break;
                                        }
                                    }
                                    // The message is handled after this runnable returns, and the
                                    // handler picks the ZERO node.
                                    mHandler.sendEmptyMessage(HANDLE_SERVICE_FLOW);

                                }
                            });

                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(getMContext(), "" + mAppLoginServiceWorkflowBean.getMsg());

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 抢单 http
     */
    private void grabOrderHttp(String name, String orderno, String version) {
        // Grab: sends the order with next node BEGIN and a receive time in local time, and on
        // success opens the work screen.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Grabbing,
                    "platform="
                            + mConn + "&" + "Conn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "orderno=" + orderno + "&" + "name="
                            + name + "&" + "Auth=" + mAuth + "&" + "nextnode=" + "BEGIN" + "&" + "version=" + version + "&" + "terminal=" + Mobile + "&" + "devicecode="
                            + mDeviceCode + "&" + "servtype=" + mSerType + "&" + "accesstokens=" + mAccessTokens + "&" + "receivetime=" + format.format(date), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e(TAG, "确认抢单：" + result);
                            Log.e(TAG, "确认抢单：-----------"
                                    + "platform="
                                    + mConn + "&" + "mConn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "mOrderno=" + orderno + "&" + "mName="
                                    + name + "&" + "nextnode=" + "BEGIN" + "&" + "version=" + version + "&" + "mDeviceCode="
                                    + mDeviceCode + "&" + "receivetime=" + format.format(date));

                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (null == commitBean) {
                                return;
                            }
                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();

                            // Either code being 0 means failure, and the server message shows;
                            // both non-zero means success.
                            if (code == 0 || wsCode == 0) {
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
                                                                // The loops have no break, so the last BEGIN node
                                                                // supplies nextnode, version, implement and
                                                                // takeapic, and the last TRANSFER node supplies
                                                                // btncommit.
                                                                String nextNode = null;
                                                                String version = null;
                                                                String implement = null;
                                                                String btnCommit = null;
                                                                boolean takeApic = false;
                                                                // 获取到下一步节点为BEGIN的btncommit值
                                                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                                                    switch (mDataBeanArrayList.get(i).getNodecode()) {
                                                                        case "BEGIN":
                                                                            nextNode = mDataBeanArrayList.get(i).getBtncommit();
                                                                            version = mDataBeanArrayList.get(i).getVersion();
                                                                            implement = mDataBeanArrayList.get(i).getImplement();
                                                                            takeApic = mDataBeanArrayList.get(i).isTakeapic();
                                                                            break;

                                                                    }
                                                                }

                                                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                                                    switch (mDataBeanArrayList.get(i).getNodecode()) {
                                                                        case "TRANSFER":
                                                                            btnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                                                            break;
                                                                    }
                                                                }

                                                                CallBackData.showCallBack("");
                                                                Intent intent = new Intent(getMContext(), EnterAndWorkActivity.class);
                                                                intent.putExtra("listck", mCk);
                                                                intent.putExtra("nextnode", nextNode);
                                                                intent.putExtra("version", version);
                                                                intent.putExtra("implement", implement);
                                                                intent.putExtra("orderno", orderno);
                                                                intent.putExtra("newswo", "0");
                                                                intent.putExtra("Takeapic", takeApic);
                                                                intent.putExtra("btncommit", btnCommit);
                                                                intent.putExtra("servtype", mSerType);
                                                                // Started with PICK so that the work screen's result
                                                                // code 100 is handled in onActivityResult; the
                                                                // project is cleared afterwards.
                                                                startActivityForResult(intent, PICK);
                                                                mSps.remove("chosenCk");
                                                                mCk = "";
                                                            }
                                                        }

                                );

                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 派单第二段
     */
    private void appointOrderHttp(String name, String orderno, String version) {

        // Assign: the current user is sent as both the user and the worker, with next node ACCEPT
        // and the second-level type id.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            Log.e(TAG, "确认派单：-----------"
                    + "platform="
                    + mConn + "&" + "mConn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "mOrderno=" + orderno + "&" + "workerid=" + mCode
                    + "&" + "workername=" + mName + "&" + "mName=" + name + "&" + "nextnode=" + "ACCEPT" + "&" + "version=" + version + "&" + "mDeviceCode=" + mDeviceCode);

            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Appoint,
                    "platform="
                            + mConn + "&" + "Conn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "orderno=" + orderno + "&" + "workerid=" + mCode
                            + "&" + "workername=" + mName + "&" + "idrole=" + mIdRole + "&" + "name=" + name + "&" + "Auth=" + mAuth + "&" + "nextnode=" + "ACCEPT" + "&" + "version=" + version + "&" + "terminal=" + "Mobile" + "&" + "devicecode=" + mDeviceCode
                            + "&" + "servtype=" + mSerType + "&" + "idtype=" + mSecondFloorId + "&" + "accesstokens=" + mAccessTokens, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            Log.e(TAG, "派单：" + result);
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (null == commitBean) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();

                            // On success the dialog stays open for confirmHttpList, whose callback
                            // closes it.
                            if (code == 0 || wsCode == 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 派单成功后确认接单
                                        confirmHttpList(name, orderno, version);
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
     * 确认接单
     */
    private void confirmHttpList(String name, String orderno, String version) {
        // Receive: confirms the order with next node BEGIN and the receive time, then opens the
        // work screen the same way a grab does.
        if (!NetUtils.isNetworkConnected(getMContext())) {//无网
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + Receive,
                    "platform="
                            + mConn + "&" + "Conn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "orderno=" + orderno + "&" + "name="
                            + name + "&" + "Auth=" + mAuth + "&" + "nextnode=" + "BEGIN" + "&" + "version=" + version + "&" + "terminal=" + Mobile + "&" + "devicecode="
                            + mDeviceCode + "&" + "servtype=" + mSerType + "&" + "idtype=" + mSecondFloorId + "&" + "accesstokens=" + mAccessTokens + "&" + "receivetime=" + format.format(date), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e(TAG, "确认接单：" + result);
                            Log.e(TAG, "确认接单：-----------"
                                    + "platform="
                                    + mConn + "&" + "mConn=" + mConn + "&" + "ck=" + mCk + "&" + "UserCode=" + mCode + "&" + "mOrderno=" + orderno + "&" + "mName="
                                    + name + "&" + "nextnode=" + "ACCEPT" + "&" + "version=" + version + "&" + "mDeviceCode="
                                    + mDeviceCode + "&" + "receivetime=" + format.format(date));

                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (null == commitBean) {
                                return;
                            }
                            int code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();

                            // Uses the same rule as the grab: either code being 0 means failure.
                            if (code == 0 || wsCode == 0) {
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
                                                                String nextNode = null;
                                                                String version = null;
                                                                String implement = null;
                                                                String btnCommit = null;
                                                                boolean takeApic = false;
                                                                // 获取到下一步节点为BEGIN的btncommit值
                                                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                                                    switch (mDataBeanArrayList.get(i).getNodecode()) {
                                                                        case "BEGIN":
                                                                            nextNode = mDataBeanArrayList.get(i).getBtncommit();
                                                                            version = mDataBeanArrayList.get(i).getVersion();
                                                                            implement = mDataBeanArrayList.get(i).getImplement();
                                                                            takeApic = mDataBeanArrayList.get(i).isTakeapic();
                                                                            break;

                                                                    }
                                                                }

                                                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                                                    switch (mDataBeanArrayList.get(i).getNodecode()) {
                                                                        case "TRANSFER":
                                                                            btnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                                                            break;
                                                                    }
                                                                }

                                                                CallBackData.showCallBack("");
                                                                Intent intent = new Intent(getMContext(), EnterAndWorkActivity.class);
                                                                intent.putExtra("listck", mCk);
                                                                intent.putExtra("nextnode", nextNode);
                                                                intent.putExtra("version", version);
                                                                intent.putExtra("implement", implement);
                                                                intent.putExtra("orderno", orderno);
                                                                intent.putExtra("newswo", "0");
                                                                intent.putExtra("Takeapic", takeApic);
                                                                intent.putExtra("btncommit", btnCommit);
                                                                intent.putExtra("servtype", mSerType);
                                                                startActivityForResult(intent, PICK);
                                                                mSps.remove("chosenCk");
                                                                mCk = "";
                                                            }
                                                        }

                                );

                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务类型列表，无网时读取缓存
     */
    private void getServiceTypesHttp() {
        // Online, the type list is fetched and cached. Offline, it is read from the cache written
        // by an earlier online load of the same project and module.
        if (NetUtils.isNetworkConnected(getMContext())) {
            SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient okhttpclient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder
                    .add("platform", mConn)
                    .add("Conn", mConn)
                    .add("ck", mCk)
                    .add("UserCode", mCode)
                    .add("name", mName)
                    .add("servtype", mSerType)
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccessTokens)
                    .add("auth", mAuth);
            FormBody formBody = formBodyBuilder.build();
            okhttpclient.newCall(new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + ServiceTypes)
                    .post(formBody)
                    .build())

                    .enqueue(new okhttp3.Callback() {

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
                            if (null == response) {
                                return;
                            }
                            String result = response.body().string();
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            Log.d("报修类型数据列表", result);
                            final GetServClass getServClass = GsonUtil.GsonToBean(result, GetServClass.class);
                            if (null == getServClass) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), getString(R.string.connection_timedout));
                                    }
                                });
                                return;
                            }
                            // Accepted when code plus wsCode is non-zero and the data is
                            // non-empty: code 1 with wsCode 0 sums to 1 and passes, while both 0
                            // fails.
                            if (getServClass.getCode() + getServClass.getWsCode() != 0 && getServClass.getData() != null
                                    && getServClass.getData().size() != 0) {
                                // Classes without any second-level type are dropped, so every kept
                                // class has at least one type for the get(0) calls below; the
                                // cache holds this filtered list.
                                final List<GetServClass.DataBean> loadedClasses = new ArrayList<>();
                                for (GetServClass.DataBean dataBean : getServClass.getData()) {
                                    if (dataBean.getServicelist() != null && dataBean.getServicelist().size() > 0) {
                                        loadedClasses.add(dataBean);
                                    }
                                }
                                // The JSON is built before the list is handed to the UI thread, so
                                // the cached copy matches what was received. The list that the
                                // adapter shows is refilled on the UI thread only.
                                String typeJson = mGson.toJson(loadedClasses);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty filtered list hides the type list and the
                                        // Caching and Submit buttons.
                                        getServClasses.clear();
                                        getServClasses.addAll(loadedClasses);
                                        if (getServClasses.size() == 0) {
                                            llTypeList.setVisibility(View.GONE);
                                            if (null != firstLevAdapter) {
                                                firstLevAdapter.notifyDataSetChanged();
                                            }
                                            btOfflineCaching.setVisibility(View.GONE);
                                            btSubmit.setVisibility(View.GONE);
                                            BToast.showText(getMContext(), "当前服务模块缺少类型");
                                            return;
                                        }
                                        // The adapter is created once over getServClasses; later
                                        // loads refill that list and notify the adapter.
                                        if (null == firstLevAdapter) {
                                            firstLevAdapter = new TypeFirstLevAdapter(getMContext(), getServClasses);
                                        } else {
                                            firstLevAdapter.notifyDataSetChanged();
                                        }
                                        recTypeFirstLev.setLayoutManager(new LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false));
                                        recTypeFirstLev.setAdapter(firstLevAdapter);
                                        FlexboxLayoutManager typeManager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW);
                                        typeManager.setFlexWrap(FlexWrap.WRAP);
                                        recTypeSecondLec.setLayoutManager(typeManager);
                                        // The first class and its first type start out chosen, and
                                        // that type's id and approval flag become current.
                                        getServClasses.get(0).setChosen(true);
                                        firstLevAdapter.setClickListener(new TypeFirstLevAdapter.ClassItemClickListener() {
                                            @Override
                                            public void onClick(int position) {
                                                // Picking a class chooses its first type and shows
                                                // that class's types.
                                                for (GetServClass.DataBean dataBean : getServClasses) {
                                                    dataBean.setChosen(false);
                                                }
                                                getServClasses.get(position).setChosen(true);
                                                firstLevAdapter.notifyDataSetChanged();
                                                GetServClass.DataBean chosenClass = getServClasses.get(position);
                                                for (GetServClass.DataBean.ServicelistBean serviceBean : chosenClass.getServicelist()) {
                                                    serviceBean.setChosen(false);
                                                }
                                                chosenClass.getServicelist().get(0).setChosen(true);
                                                tvChoiceType.setText(chosenClass.getServicetype() + "-"
                                                        + chosenClass.getServicelist().get(0).getServicetype());
                                                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                                                mSecondFloorId = chosenClass.getServicelist().get(0).getIdtype();
                                                isApproval = chosenClass.getServicelist().get(0).isApproval();
                                                secondLevAdapter.setServeTypeList(chosenClass.getServicelist());
                                                secondLevAdapter.notifyDataSetChanged();
                                                // Enter is offered only when the node is not a
                                                // CHECK, the workflow includes ToBegin and the chosen
                                                // type does not need approval. This rule is
                                                // reapplied whenever a type is picked.
                                                if (!"CHECK".equals(mSeriveWorkflowDataBean.getBtncommit())
                                                        && mSeriveWorkflowDataBean.getImplement().contains("ToBegin") && !isApproval) {
                                                    btEnter.setVisibility(View.VISIBLE);
                                                } else {
                                                    btEnter.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        getServClasses.get(0).getServicelist().get(0).setChosen(true);
                                        // The class listener reads secondLevAdapter only when
                                        // clicked, so it uses the adapter created here.
                                        secondLevAdapter = new TypeClassRecAdapter(getMContext(), getServClasses.get(0).getServicelist());
                                        tvChoiceType.setText(getServClasses.get(0).getServicetype() + "-"
                                                + secondLevAdapter.getServeTypeList().get(0).getServicetype());
                                        tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                                        mSecondFloorId = secondLevAdapter.getServeTypeList().get(0).getIdtype();
                                        isApproval = secondLevAdapter.getServeTypeList().get(0).isApproval();
                                        secondLevAdapter.notifyDataSetChanged();
                                        secondLevAdapter.setClickListener(new TypeClassRecAdapter.TypeItemClickListener() {
                                            @Override
                                            public void onClick(int position, TextView textView) {
                                                for (GetServClass.DataBean.ServicelistBean serviceBean : secondLevAdapter.getServeTypeList()) {
                                                    serviceBean.setChosen(false);
                                                }
                                                secondLevAdapter.getServeTypeList().get(position).setChosen(true);
                                                secondLevAdapter.notifyDataSetChanged();
                                                String typeText = "";
                                                // The text pairs the chosen class with the tapped
                                                // type, for example "Plumbing-Leak".
                                                for (GetServClass.DataBean dataBean : getServClasses) {
                                                    if (dataBean.isChosen()) {
                                                        typeText = dataBean.getServicetype() + "-"
                                                                + secondLevAdapter.getServeTypeList().get(position).getServicetype();
                                                        break;
                                                    }
                                                }
                                                tvChoiceType.setText(typeText);
                                                tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                                                mSecondFloorId = secondLevAdapter.getServeTypeList().get(position).getIdtype();
                                                isApproval = secondLevAdapter.getServeTypeList().get(position).isApproval();
                                                llTypeList.setVisibility(View.GONE);
                                                if (!"CHECK".equals(mSeriveWorkflowDataBean.getBtncommit())
                                                        && mSeriveWorkflowDataBean.getImplement().contains("ToBegin") && !isApproval) {
                                                    btEnter.setVisibility(View.VISIBLE);
                                                } else {
                                                    btEnter.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        recTypeSecondLec.setAdapter(secondLevAdapter);
                                        // Applies the Enter rule to the preselected type.
                                        if (!"CHECK".equals(mSeriveWorkflowDataBean.getBtncommit())
                                                && mSeriveWorkflowDataBean.getImplement().contains("ToBegin") && !isApproval) {
                                            btEnter.setVisibility(View.VISIBLE);
                                        } else {
                                            btEnter.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // 缓存类型数据供无网时使用
                                mSps.putString(mCk + "rep_type_off" + mSerType, typeJson);
                                // The cache key joins the project code, "rep_type_off" and the
                                // module, for example "P01rep_type_offRE". The write is committed
                                // on the callback thread after the UI update is posted.
                                mSps.commit();
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(getMContext(), getServClass.getMsg());
                                    llTypeList.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
            // Returns here so the cache is read only when there is no network.
            return;
        }
        String typeCache = mSps.getString(mCk + "rep_type_off" + mSerType, null);
        Log.e(TAG, typeCache + "---------");
        if (PublicUtils.isEmpty(typeCache)) {
            BToast.showText(getMContext(), "无缓存类型数据");
            return;
        }
        // This refills the existing list instance, as the online path does, so an adapter already
        // made over it shows the cached types.
        List<GetServClass.DataBean> cachedClasses = mGson.fromJson(typeCache, new TypeToken<List<GetServClass.DataBean>>() {
        }.getType());
        getServClasses.clear();
        getServClasses.addAll(cachedClasses);
        // The offline setup mirrors the online one, but its listeners do not change the Enter
        // button.
        if (getServClasses.size() != 0) {
            if (null == firstLevAdapter) {
                firstLevAdapter = new TypeFirstLevAdapter(getMContext(), getServClasses);
            } else {
                firstLevAdapter.notifyDataSetChanged();
            }
            recTypeFirstLev.setLayoutManager(new LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false));
            recTypeFirstLev.setAdapter(firstLevAdapter);
            FlexboxLayoutManager typeManager = new FlexboxLayoutManager(getMContext(), FlexDirection.ROW);
            typeManager.setFlexWrap(FlexWrap.WRAP);
            recTypeSecondLec.setLayoutManager(typeManager);
            getServClasses.get(0).setChosen(true);
            firstLevAdapter.setClickListener(new TypeFirstLevAdapter.ClassItemClickListener() {
                @Override
                public void onClick(int position) {
                    for (GetServClass.DataBean dataBean : getServClasses) {
                        dataBean.setChosen(false);
                    }
                    getServClasses.get(position).setChosen(true);
                    firstLevAdapter.notifyDataSetChanged();
                    GetServClass.DataBean chosenClass = getServClasses.get(position);
                    for (GetServClass.DataBean.ServicelistBean serviceBean : chosenClass.getServicelist()) {
                        serviceBean.setChosen(false);
                    }
                    chosenClass.getServicelist().get(0).setChosen(true);
                    tvChoiceType.setText(chosenClass.getServicetype() + "-"
                            + chosenClass.getServicelist().get(0).getServicetype());
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                    mSecondFloorId = chosenClass.getServicelist().get(0).getIdtype();
                    isApproval = chosenClass.getServicelist().get(0).isApproval();
                    secondLevAdapter.setServeTypeList(chosenClass.getServicelist());
                    secondLevAdapter.notifyDataSetChanged();
                }
            });
            getServClasses.get(0).getServicelist().get(0).setChosen(true);
            secondLevAdapter = new TypeClassRecAdapter(getMContext(), getServClasses.get(0).getServicelist());
            tvChoiceType.setText(getServClasses.get(0).getServicetype() + "-"
                    + secondLevAdapter.getServeTypeList().get(0).getServicetype());
            tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
            mSecondFloorId = secondLevAdapter.getServeTypeList().get(0).getIdtype();
            isApproval = secondLevAdapter.getServeTypeList().get(0).isApproval();
            secondLevAdapter.notifyDataSetChanged();
            secondLevAdapter.setClickListener(new TypeClassRecAdapter.TypeItemClickListener() {
                @Override
                public void onClick(int position, TextView textView) {
                    for (GetServClass.DataBean.ServicelistBean serviceBean : secondLevAdapter.getServeTypeList()) {
                        serviceBean.setChosen(false);
                    }
                    secondLevAdapter.getServeTypeList().get(position).setChosen(true);
                    secondLevAdapter.notifyDataSetChanged();
                    String typeText = "";
                    for (GetServClass.DataBean dataBean : getServClasses) {
                        if (dataBean.isChosen()) {
                            typeText = dataBean.getServicetype() + "-"
                                    + secondLevAdapter.getServeTypeList().get(position).getServicetype();
                            break;
                        }
                    }
                    tvChoiceType.setText(typeText);
                    tvChoiceType.setTextColor(getResources().getColor(R.color.text_ff));
                    mSecondFloorId = secondLevAdapter.getServeTypeList().get(position).getIdtype();
                    isApproval = secondLevAdapter.getServeTypeList().get(position).isApproval();
                    llTypeList.setVisibility(View.GONE);
                }
            });
            recTypeSecondLec.setAdapter(secondLevAdapter);
            return;
        }
        // An empty cached list hides the type list and the Caching and Submit buttons.
        llTypeList.setVisibility(View.GONE);
        if (null != firstLevAdapter) {
            firstLevAdapter.notifyDataSetChanged();
        }
        btOfflineCaching.setVisibility(View.GONE);
        btSubmit.setVisibility(View.GONE);
        BToast.showText(getMContext(), "当前服务模块缺少类型");
    }

    /**
     * 重置gvimg
     */
    private void resetGvImg() {
        // Recomputes the strip after a delete or a reset. Two photos give a 120 dp grid in two
        // columns. No photos give a zero-width grid and a 50 dp add button with a 40 px left
        // margin. At the limit the add button is hidden and 1 dp wide.
        int numColumns = mImageUrlLst.size();
        RelativeLayout.LayoutParams pictureAddParam = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();//获取添加图片对象布局参数
        if (mImageUrlLst.size() >= Pic_Num_Max) { // 已达到图片最大数量
            int dpImageAddSize = PublicUtils.dp2px(mActivity, 1);
            ivPictures.setVisibility(View.INVISIBLE);//使添加图片消失
            pictureAddParam.width = dpImageAddSize;
        } else if (mImageUrlLst.size() == 0) {//没拍摄图片
            int dpImageAddSize = PublicUtils.dp2px(mActivity, 50);
            pictureAddParam.setMargins(40, 0, 0, 0);
            pictureAddParam.width = dpImageAddSize;
            ivPictures.setVisibility(View.VISIBLE); // 使添加图片出现

        } else { // 图片数量小于最大数量
            int dpImageAddSize = PublicUtils.dp2px(mActivity, 50);
            ivPictures.setVisibility(View.VISIBLE); // 使添加图片出现
            pictureAddParam.width = dpImageAddSize;
        }
        ivPictures.setLayoutParams(pictureAddParam);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams(); // 获取gridView对象布局参数
        int width = PublicUtils.dp2px(mActivity, numColumns * 60);
        layoutParams.width = width;
        layoutParams.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(layoutParams);//使设置好的布局参数应用到gridview
        gvImg.setNumColumns(numColumns);
    }
}
