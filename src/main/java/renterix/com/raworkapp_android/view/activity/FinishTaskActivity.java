/*
 * Lets a field worker close a work order on one screen: result text, up to Pic_Num_Max photos, a
 * voice note, hours for each accepted invitee, charges and a drawn signature. initView reads
 * session values and the launching Intent and sums the quotation lines. initData wires the
 * controls and starts three config requests whose replies fill mNowFlowNode, mPayFlowNode,
 * mServiceFeeSettingList and canCash. Submitting uploads photos (upAllImage), edits and saves
 * charges (addMaterialToOrderHttp), uploads the signature (showNormalDialog), then posts the close
 * and, when charging, the payment (PayContHttp). Offline closes without charges are cached in
 * preferences and dropped by needCacheClear after an online success.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.FQuotationAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.InViRecycler;
import renterix.com.raworkapp_android.model.adapter.SearchAdAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppPayingData;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.FinishBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfServiceFeeSetting;
import renterix.com.raworkapp_android.model.bean.ResultOfProjectSetting;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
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
import renterix.com.raworkapp_android.view.custom.MyListView;
import renterix.com.raworkapp_android.view.custom.SignatureView;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Most state lives in fields shared between the UI thread and OkHttp callback threads. Callbacks
 * mostly hand UI work back with runOnUiThread, while canCash, codee, wsCodee, signImgString,
 * voiceBean and mImageBeanList are written directly on the callback thread and read later on the
 * UI thread.
 */
public class FinishTaskActivity extends BaseActivity {
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    protected final String TAG = FinishTaskActivity.class.getSimpleName();
    /**
     * Key names for SharedPrefUtil over the "user" preferences file. initView reads most of them
     * once at start, and PayContHttp reads the role name when it builds the payment body.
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
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ROLENAME = "rolename";
    private final String ProjectConstant_AUDIO = "/audio/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";
    /**
     * Authority passed to FileProvider.getUriForFile when the camera is given a target file. It
     * must match the provider the app declares, or getUriForFile throws IllegalArgumentException.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Message codes for mHandler.what: 12 refreshes the photo strip after a pick, 70 starts the
     * batch photo upload, and 100 to 104 report recording and playback results. mHandler is also
     * handed to RecordUtil in initData.
     */
    private final int TAKE_ONE_PIC = 12;
    private final int UPLOAD_ALL_IMG = 70;
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    /**
     * Edge in pixels of the square cut from each camera photo before it is compressed and encoded
     * in onActivityResult.
     */
    private final int CUT_PIC_SIZE = 1500;
    private final int CUT_SIGN_SIZE = 1000;
    /**
     * Matched in onRequestPermissionsResult, where a grant under this code starts recording at
     * once. It shares the value 1 with PICK, which is an activity request code rather than a
     * permission code, so the two never meet in the same callback.
     */
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
    /**
     * Action tags passed through showFeeTypeEdit, addMaterialToOrderHttp and showNormalDialog:
     * DO_PAY ends in a payment, DO_SIGN in a close without payment after signing. upAllImage
     * passes the literal "0", which equals DO_SIGN, and the special-fee popup passes "doNothing",
     * which matches neither tag.
     */
    private final String DO_PAY = "1";
    private final String DO_SIGN = "0";
    /**
     * Terminal tag: workflow nodes are kept only when their terminal equals it, and it is sent as
     * the terminal field in each close and payment body.
     */
    private final String Mobile = "Mobile";
    /**
     * Map key of the offline close inside each element of the list cached under
     * "EnterAndWorkActivity". needCacheClear removes only this key, so any other key in the same
     * map survives.
     */
    private final String CACHE_FINISH_KEY = "Finish";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.chong_bt)
    Button btCancel;
    @BindView(R.id.sure_bt)
    Button btSure;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.activity_finish_task)
    LinearLayout activityFinishTask;
    @BindView(R.id.tv_hint_limit)
    TextView tvHintLimit;
    @BindView(R.id.clefin_bt)
    Button btUndo;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.lv_sum)
    MyListView lvSum;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.iv_lie)
    ImageView ivLie;
    /**
     * Press-and-hold control; the touch listener set in initData starts recording on press and
     * stops it on release.
     */
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    /**
     * Overlay shown while recording; its background is swapped among five level images according
     * to the measured volume.
     */
    @BindView(R.id.dm_rl_bg)
    RelativeLayout rlRecodingBg;
    @BindView(R.id.dm_tv_txt)
    TextView tvAtRecoding;
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Single-column list of the invitees who accepted, where their work hours are set.
     */
    @BindView(R.id.work_hours)
    RecyclerView lvWorkHours;
    @BindView(R.id.bt_submit_pay)
    Button btSubmitPay;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_add_material)
    TextView tvAddMaterial;
    @BindView(R.id.tv_finish_total)
    TextView tvFinishTotal;
    @BindView(R.id.tv_o_p_pay)
    TextView tvOPPay;
    /**
     * Made visible once the workflow reply arrives, and blinked red when a charge is requested
     * with no billable lines.
     */
    @BindView(R.id.lin_fin_pay_detail)
    LinearLayout linCostDetail;
    @BindView(R.id.ll_work_info_list)
    LinearLayout llWorkInfoList;
    @BindView(R.id.tv_sp_service_name)
    TextView tvSpServiceName;
    @BindView(R.id.tv_sp_service_fee)
    TextView tvSpServiceFee;
    /**
     * These three rows take the place of lvSum when Conn equals SPECIAL_CHARGE_CONN, showing the
     * three freely typed amounts with labels from the fee settings.
     */
    @BindView(R.id.ll_sp_service)
    LinearLayout llSpService;
    @BindView(R.id.tv_sp_material_name)
    TextView tvSpMaterialName;
    @BindView(R.id.tv_sp_material_fee)
    TextView tvSpMaterialFee;
    @BindView(R.id.ll_sp_material)
    LinearLayout llSpMaterial;
    @BindView(R.id.tv_sp_other_name)
    TextView tvSpOtherName;
    @BindView(R.id.tv_sp_other_fee)
    TextView tvSpOtherFee;
    @BindView(R.id.ll_sp_other)
    LinearLayout llSpOther;
    /**
     * Endpoint names and settings are looked up in the local database while the activity object is
     * constructed, before onCreate runs, so DBManagerSingletonUtil must already answer these keys
     * at that moment.
     */
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private final String GetServiceFeeSetting = DBManagerSingletonUtil.getDBManager().qurey("GetServiceFeeSetting");
    private final String GetProjectSetting = DBManagerSingletonUtil.getDBManager().qurey("GetProjectSetting");
    private final String AddSevrMaterials = DBManagerSingletonUtil.getDBManager().qurey("AddSevrMaterials");
    /**
     * When this equals the session's Conn, charges are typed as three free amounts in
     * showSpFeeTypeEdit instead of being derived from material lines.
     */
    private final String SPECIAL_CHARGE_CONN = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_CHARGE_CONN");
    /**
     * Created on the first TAKE_ONE_PIC message and bound to mImageUrlList, so later changes to
     * that list only need notifyDataSetChanged.
     */
    private GvImageAdapter gvImageAdapter;
    private SearchAdAdapter searchAdAdapter;
    /**
     * 拍照保存的文件
     */
    private File cameraSavePath;
    /**
     * 文件名
     */
    private String pics;
    /**
     * Base64 of the photo just picked; saveBaseImg copies it into mSaveBase64List, so it must be
     * set before that call.
     */
    private String base64ImgString;
    /**
     * Order and session values taken from the launching Intent and the user preferences; most are
     * copied unchanged into every request body.
     */
    private String title, name, code, idhouse, idusers, servtype, partyuser, propertyy, outime, address, Gateway,
            Conn, Service, accesstokens, auth, btncommitt, orderNo, idreceipt, state, version, nodecodee, devicecode,
            exitcode, mCk, idrole;
    private Integer position;
    /**
     * Result codes of the last close reply; written on the OkHttp callback thread and read inside
     * the runOnUiThread block posted right after.
     */
    private int codee, wsCodee;
    /**
     * File names the server returns for uploaded photos. They are appended as replies complete, so
     * their order follows completion order, not attachment order. Cleared before each batch and
     * after a failed or timed-out one.
     */
    private ArrayList<String> mImageBeanList = new ArrayList<>();
    /**
     * One URI string per attached photo. Its size drives the counter, the grid width and the
     * upload latch. mImgPathList and mSaveBase64List hold the same photos at the same indexes, and
     * deleting a photo removes that index from all three.
     */
    private ArrayList<String> mImageUrlList = new ArrayList<>();
    private ArrayList<String> mImgPathList = new ArrayList<>();
    /**
     * Base64 payload for each attached photo; upAllImage sends one request per entry.
     */
    private ArrayList<String> mSaveBase64List = new ArrayList<>();
    /**
     * Fee item settings from getServiceFeeSettingHttp. Fewer than three entries blocks every path
     * that charges, with the toast about incomplete settings.
     */
    private ArrayList<ResultOfListOfServiceFeeSetting.ServiceFeeSetting> mServiceFeeSettingList = new ArrayList<>();
    /**
     * Voice entries shared with RecordUtil. Only the first entry is sent with a close, and
     * deleting a recording clears the whole list.
     */
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    private int totalSpnum;
    /**
     * The DONE and PAYING workflow nodes for the Mobile terminal, taken from the workflow reply.
     * Both stay null until it arrives or when the reply has no such node. A null DONE node blocks
     * commitAllWithoutPayHttp, and a null PAYING node hides the pay button.
     */
    private ServiceWorkflowBean.DataBean mNowFlowNode;
    private ServiceWorkflowBean.DataBean mPayFlowNode;
    /**
     * Activity request codes: IMAGE_RESULT_CODE for a gallery pick, PICK for a camera capture.
     */
    private final int IMAGE_RESULT_CODE = 2, PICK = 1;
    private SharedPrefUtil mSps;
    /**
     * Quotation lines of the order. Each line adds cprice × how to materials and sprice × how to
     * services. In special-charge mode it holds at most one placeholder line built from the typed
     * amounts.
     */
    private List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> hostList;
    private FQuotationAdapter fQuotationAdapter;
    //语音部分
    private File mAudioFile;//录音文件
    /**
     * Recordings go under an audio folder and camera shots under SavePictures, both at the root of
     * external storage.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio/";
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";
    /**
     * Recorded files shown in voiceLv and shared with RecordUtil and AudioAdapter. It is cleared
     * at each new press of the record button, so earlier recordings leave the list when a new one
     * starts.
     */
    private List<FileBean> mDataLst;
    /**
     * Single worker used by playAudio; shutdownNow in onDestroy interrupts whatever it is running.
     */
    private ExecutorService mExecutorService;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    /**
     * The three charge amounts sent with the order. Outside special-charge mode otherCost starts
     * at 0 and is split off servicesCost in showFeeTypeEdit. totalPrice is reset when the lines
     * change or when the special popup is confirmed.
     */
    private double materialsCost, servicesCost, otherCost;
    private int search_code = 0;
    /**
     * From the "Takeapic" extra. When true, the add-photo tap goes straight to the camera and a
     * close needs at least one photo. When false, a chooser popup offers gallery or camera and
     * photos are optional.
     */
    private boolean takeAPicature = false;
    /**
     * Whether cash is offered. It is written from the OkHttp thread in canCashHttp and read in
     * addMaterialToOrderHttp. It stays false until a successful reply says otherwise, so an early
     * or failed request means scan-only payment.
     */
    private boolean canCash = false;
    private double totalPrice = 0;
    /**
     * Set by playAudio before it submits playback and cleared in playEndOrFail; volatile because
     * the two can run on different threads.
     */
    private volatile boolean isPlaying;
    private MediaPlayer mediaPlayer;
    /**
     * Suffix of the photo counter, giving text such as 2/4.
     */
    private final String Pic_Symbol = "/4";
    /**
     * Maximum number of photos. Integer.parseInt throws NumberFormatException while the activity
     * is being built if the stored value is not a plain integer.
     */
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//url前缀
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Finish = DBManagerSingletonUtil.getDBManager().qurey("Finish");//结单接口
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");//文件服务地址
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String VoiceApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    private final String Paying = DBManagerSingletonUtil.getDBManager().qurey("Paying");
    private FinishBean.QuotationBean quotationBean = new FinishBean.QuotationBean();
    /**
     * Sent as the quotation field of every close and of the offline cache entry.
     */
    private ArrayList<FinishBean.QuotationBean> quotationList = new ArrayList<>();
    /**
     * Filled only by voiceupload: voiceBean gets the uploaded file name and voiceBeanList is reset
     * to hold just that bean.
     */
    private List<FinishBean.VoiceBean> voiceBeanList = new ArrayList<>();
    private FinishBean.VoiceBean voiceBean = new FinishBean.VoiceBean();
    /**
     * Camera target handed out in the capture Intent. It and cameraSavePath go into
     * onSaveInstanceState because the activity can be recreated while the camera app is in front.
     */
    private Uri pictureUri;
    //签名图片上传后的文件名
    private String signImgString;
    /**
     * One-count latch for the current signature upload; uploadImgFile counts it down and the
     * worker started in showNormalDialog waits on it.
     */
    private CountDownLatch mCountDownSignImg;
    private boolean isPayOk = false;
    /**
     * Request code for the payment-code scanner activity.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Parsed copy of the offline cache list; it is written back to preferences after each change.
     */
    private ArrayList<HashMap<String, EntranceBeanList>> entranceBeanLists;
    private Gson mGson = new Gson();
    /**
     * Built in initData; startRecord, stopRecord, startPlay and the voice delete handler all go
     * through it.
     */
    private RecordUtil mRecordUtil = null;
    /**
     * mInviteInfos holds every invitee from the Intent and is the source of the hours sent.
     * mInviteInfoListShow holds only those who accepted and is what the user edits. mWorkHourList
     * is rebuilt from mInviteInfos before each close.
     */
    private List<RepairsInfo.DataBean.InviteInfosBean> mInviteInfos = new ArrayList<>();
    private List<FinishBean.WorkHour> mWorkHourList = new ArrayList<>();
    private List<RepairsInfo.DataBean.InviteInfosBean> mInviteInfoListShow = new ArrayList<>();

    /**
     * 数值格式化，整数直接显示，否则保留两位小数
     *
     * @param value
     * @return
     */
    public static String getDoubleString(double value) {
        // Whole numbers print without decimals, anything else with two. 12.0 gives itemp 12 and gp
        // 12000, equal, so "12". 12.5 gives 12000 against 12500, so "12.50". Only three decimals
        // are compared, so 12.0004 also prints "12". The int casts overflow or saturate above
        // about 2.1 million, and such values then take the two-decimal branch.
        int itemp = (int) value;
        int gp = (int) (value * 1000);
        if (itemp * 1000 == gp) {
            return String.valueOf(itemp);
        }
        DecimalFormat format = new DecimalFormat("######0.00");
        return format.format(value);
    }

    /**
     * Parses amount text with a leading dot treated as 0: ".5" becomes "0.5" and 0.5, and empty
     * text becomes "0" and 0.0. Text that is not a number, such as "-" or "1.2.3", throws
     * NumberFormatException.
     */
    private static double cusToDouble(String str) {
        if (!PublicUtils.isEmpty(str) && !str.startsWith(".")) {
            return Double.parseDouble(str);
        }
        return Double.parseDouble("0" + str);
    }

    /**
     * 编辑框的内容，只能保留2位有效数字
     *
     * @param str
     * @return
     */
    private static String onlyTwoDouble(String str) {
        // Truncates to two decimals and never rounds. For "12.345" the dot is at index 2 and three
        // digits follow, so the result is substring(0, 5), "12.34". Text without a dot or with at
        // most two decimals, including "12.", comes back unchanged.
        if (str.contains(".")) {
            int indexX = str.indexOf(".");
            int rightLength = str.length() - indexX - 1;
            if (rightLength > 2) {
                str = str.substring(0, indexX + 3);
            }
        }
        return str;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_finish_task;
    }

    @Override
    public void initView() {
        // Binds the annotated views and click handlers before any of them is touched below.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.finish_info);//摘要
        // Session values come from the "user" preferences. Each key uses the getter shown, and
        // each falls back to an empty string except exitcode, which falls back to null.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        exitcode = mSps.getString(ProjectConstant_EXITCODE, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        idrole = mSps.getString(ProjectConstant_IDROLES, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = mSps.getString(ProjectConstant_AUTH, "");
        // An already paid order hides material editing and the pay button. On close it skips the
        // charge popup and sends zero fees.
        isPayOk = getIntent().getBooleanExtra("isPayOk", false);
        KeyBoardUtils.closeKeybord(etDealContent, this);
        orderNo = getIntent().getStringExtra("orderno");
        idreceipt = getIntent().getStringExtra("idreceipt");
        state = getIntent().getStringExtra("state");
        version = getIntent().getStringExtra("version");
        takeAPicature = getIntent().getBooleanExtra("Takeapic", false);
        // The invitee JSON is parsed only when the Intent reports at least one invitee, and only
        // those who accepted are shown for hour entry.
        int inviterSize = getIntent().getIntExtra("inviterSize", 0);
        if (inviterSize > 0) {
            mInviteInfos = mGson.fromJson(getIntent().getStringExtra("inviteInfos"),
                    new TypeToken<List<RepairsInfo.DataBean.InviteInfosBean>>() {
                    }.getType());
            for (int i = 0; i < mInviteInfos.size(); i++) {
                if (mInviteInfos.get(i).isIsagree()) {
                    //只显示接受邀请的人员
                    mInviteInfoListShow.add(mInviteInfos.get(i));
                }
            }
        } else {
            mInviteInfos = new ArrayList<>();
        }
        // Fixed terminal and version values, sent in every close and payment body.
        btncommitt = Mobile;
        nodecodee = "2021.0.0.1";
        // Project key used in file names, request bodies and the cache. startRecord and stopRecord
        // refuse to run when it is null.
        mCk = getIntent().getStringExtra("listck");
        mExecutorService = Executors.newSingleThreadExecutor();
        mDataLst = new ArrayList<>();
        title = getIntent().getStringExtra("title");
        // List position of the order on the caller's screen; it is only stored in the offline
        // cache entry.
        position = getIntent().getIntExtra("position", 0);
        address = getIntent().getStringExtra("address");
        partyuser = getIntent().getStringExtra("partyuser");
        propertyy = getIntent().getStringExtra("property");
        outime = getIntent().getStringExtra("outime");
        idhouse = getIntent().getStringExtra("idhouse");
        idusers = getIntent().getStringExtra("idusers");
        servtype = getIntent().getStringExtra("servtype");
        // finish() only schedules the close, so the rest of initView still runs with the empty
        // servtype; initData then loads nothing.
        if (PublicUtils.isEmpty(servtype)) {
            BToast.showText(this, "缺少工单类型，请先填补完整");
            finish();
        }
        Log.e("TTT", "房屋id打印---" + idhouse);
        // Quotation lines passed in as JSON. An absent extra gives an empty list, so hostList is
        // not null after this block.
        String hostLists = getIntent().getStringExtra("finalQuotation");
        //绑定材料
        if (!PublicUtils.isEmpty(hostLists)) {
            hostList = mGson.fromJson(hostLists, new TypeToken<List<RepairsInfo.DataBean.CostdetailBean.QuotationBean>>() {
            }.getType());
        } else {
            hostList = new ArrayList<>();
        }
        //显示合计金额
        totalPrice = 0;
        // Initial totals from the lines. One line with cprice 10, sprice 5 and how 2 gives
        // materialsCost 20, servicesCost 10 and totalPrice 30. otherCost starts at 0.
        materialsCost = 0.0;
        servicesCost = 0.0;
        otherCost = 0.0;
        for (int i = 0; i < hostList.size(); i++) {
            materialsCost += (hostList.get(i).getCprice() * hostList.get(i).getHow());
            totalPrice += (hostList.get(i).getCprice() * hostList.get(i).getHow());
            servicesCost += hostList.get(i).getSprice() * hostList.get(i).getHow();
            totalPrice += (hostList.get(i).getSprice() * hostList.get(i).getHow());
        }
        tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
        if (SPECIAL_CHARGE_CONN.equals(Conn)) {
            //现场定制收费：显示三项费用
            lvSum.setVisibility(View.GONE);
            llSpMaterial.setVisibility(View.VISIBLE);
            llSpOther.setVisibility(View.VISIBLE);
            llSpService.setVisibility(View.VISIBLE);
            tvSpMaterialFee.setText(getDoubleString(materialsCost));
            tvSpServiceFee.setText(getDoubleString(servicesCost));
            tvSpOtherFee.setText(getDoubleString(otherCost));
            tvAddMaterial.setText("修改");
        } else {
            // With lines, the adapter shows them and charging is offered. With none, the add link
            // reads as a fresh add and both pay controls hide.
            if (hostList != null && hostList.size() > 0) {
                fQuotationAdapter = new FQuotationAdapter(this);
                fQuotationAdapter.setData(hostList);
                lvSum.setAdapter(fQuotationAdapter);
                tvAddMaterial.setText("继续添加");
                btSubmitPay.setVisibility(View.VISIBLE);
                tvOPPay.setVisibility(View.VISIBLE);
            } else {
                tvAddMaterial.setText("+ 添加");
                btSubmitPay.setVisibility(View.GONE);
                tvOPPay.setVisibility(View.GONE);
            }
        }
        //显示工时
        lvWorkHours.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        if (mInviteInfoListShow.size() > 0) {
            llWorkInfoList.setVisibility(View.VISIBLE);
            InViRecycler inViRecycler = new InViRecycler(this, mInviteInfoListShow);
            lvWorkHours.setAdapter(inViRecycler);
            inViRecycler.notifyDataSetChanged();
            // The adapter reports the chosen hours for a shown row. The hours are copied to the
            // matching invitee in mInviteInfos by idstaff, because that list, not the shown one,
            // feeds setWorkHourList. Invitees who did not accept keep their hours unchanged.
            inViRecycler.setOnItemClickListener(new InViRecycler.ItemClickListener() {
                @Override
                public void onItemClick(int position, int workhour, ViewGroup parent) {
                    //设定工时数
                    mInviteInfoListShow.get(position).setWorkhour(workhour);
                    Log.w("设置工时", "" + mInviteInfoListShow.get(position).getWorkhour());
                    //把设定好的工时数同步到list中，便于接口传递
                    for (int i = 0; i < mInviteInfos.size(); i++) {
                        for (int j = 0; j < mInviteInfoListShow.size(); j++) {
                            if (mInviteInfos.get(i).getIdstaff().equals(mInviteInfoListShow.get(j).getIdstaff())) {
                                mInviteInfos.get(i).setWorkhour(mInviteInfoListShow.get(j).getWorkhour());
                                break;
                            }
                        }
                    }
                }
            });
        } else {
            llWorkInfoList.setVisibility(View.GONE);
        }
        mSps.putString("save_cknum", mCk);
        // Caps the result text at 40 characters. Pasting 45 deletes the last five; the edit
        // re-enters this watcher with 40, which passes the check, and the counter reads 40/40.
        etDealContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String deal = s.toString();
                int length = 40;
                if (deal.length() > length) {
                    s.delete(length, s.length());
                    deal = s.toString();
                }
                tvHintLimit.setText(deal.length() + "/" + length);
            }
        });
        // Paid orders cannot change materials or pay again.
        if (isPayOk) {
            tvAddMaterial.setVisibility(View.GONE);
            btSubmitPay.setVisibility(View.GONE);
        }
        tvAddMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Special mode needs all three fee settings before the amount popup opens.
                // Otherwise MaterEditActivity edits the line list and returns it under request
                // code 1000.
                if (SPECIAL_CHARGE_CONN.equals(Conn)) {
                    if (mServiceFeeSettingList.size() < 3) {
                        BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                        return;
                    }
                    showSpFeeTypeEdit();
                } else {
                    startMaterialActivity();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_pictures, R.id.sure_bt, R.id.chong_bt, R.id.clefin_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Resets the progress flag kept in preferences to 0 before leaving; successful
                // closes write 100 to the same key.
                mSps.putInt("gd_start", 0);
                mSps.commit();
                finish();
                break;
            case R.id.chong_bt:
            case R.id.clefin_bt:
            case R.id.sure_bt:
                break;
            case R.id.iv_pictures:
                // Without the photo permissions they are requested instead. A grant under code 2
                // reaches onRequestPermissionsResult, which repeats this branch.
                if (PermissionUtil.checkTakePhotoPermission(this)) {
                    if (!takeAPicature) {
                        showPhotoDialog();
                    } else {
                        // The TAKE_ONE_PIC handler makes ivPictures invisible once the count
                        // reaches Pic_Num_Max, which stops further taps here.
                        if (mImageUrlList.size() <= Pic_Num_Max) {//未超过图片数量上限
                            File file = new File(mSavePictures);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // The millisecond timestamp keeps each shot's name distinct, and the
                            // project key prefixes it.
                            pics = System.currentTimeMillis() + ".png";
                            cameraSavePath = new File(mSavePictures + mCk + "_" + pics);
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //SDK版本24及以上，使用FileProvider
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                pictureUri = FileProvider.getUriForFile(FinishTaskActivity.this,
                                        ProjectConstant_FILEPROVIDER, cameraSavePath);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.e(TAG, " pictureUri" + pictureUri);
                            } else {
                                pictureUri = Uri.fromFile(cameraSavePath);
                                Log.e(TAG, " pictureUri" + pictureUri);
                            }
                            // The camera writes the full image to this URI, and onActivityResult
                            // reads it back from cameraSavePath under request code PICK.
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                            startActivityForResult(intent1, PICK);
                        } else {
                            BToast.showText(this, getResources().getString(R.string.max_fourimg));
                        }
                    }
                } else {
                    PermissionUtil.initTakePhotoPermissions(this);
                }
                break;
        }
    }

    /**
     * 把邀请人员的工时转换成提交用的工时列表
     */
    private void setWorkHourList() {
        // Rebuilds from every invitee, not only those who accepted, pairing each idstaff with its
        // current hours. Both close methods call it right before they serialise the body.
        mWorkHourList.clear();
        for (int i = 0; i < mInviteInfos.size(); i++) {
            String idstaff = mInviteInfos.get(i).getIdstaff();
            int workhour = mInviteInfos.get(i).getWorkhour();
            mWorkHourList.add(new FinishBean.WorkHour(idstaff, workhour));
        }
    }

    /**
     * Popup offering gallery or camera. The window is dimmed to 40% while it shows and restored in
     * the dismiss listener, so every exit, including a tap outside, restores it.
     */
    private synchronized void showPhotoDialog() {
        View view = View.inflate(this, R.layout.activity_accept_select_img, null);
        final PopupWindow popu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(FinishTaskActivity.this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(FinishTaskActivity.this, 1.0f);
            }
        });
        Button button_photos = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
        Button button_take = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);
        // A non-null background lets taps outside dismiss the popup on older platform versions.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        button_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                synchronized (mImageUrlList) {
                    // Gallery results come back under IMAGE_RESULT_CODE with a content URI in the
                    // Intent data.
                    if (mImageUrlList.size() <= Pic_Num_Max) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_RESULT_CODE);
                    } else {
                        BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.max_fourimg));
                    }
                }
                popu.dismiss();
            }
        });
        button_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                synchronized (mImageUrlList) {
                    // Same capture steps as the direct camera path in onViewClicked; both must set
                    // cameraSavePath and pictureUri the same way, because onActivityResult reads
                    // them.
                    if (mImageUrlList.size() <= Pic_Num_Max) {//未超过图片数量上限
                        File file = new File(mSavePictures);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        pics = System.currentTimeMillis() + ".png";
                        cameraSavePath = new File(mSavePictures + mCk + "_" + pics);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            pictureUri = FileProvider.getUriForFile(FinishTaskActivity.this,
                                    ProjectConstant_FILEPROVIDER, cameraSavePath);
                            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.e(TAG, " pictureUri" + pictureUri);
                        } else {
                            pictureUri = Uri.fromFile(cameraSavePath);
                            Log.e(TAG, " pictureUri" + pictureUri);
                        }
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                        startActivityForResult(intent1, PICK);
                    } else {
                        BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.max_fourimg));
                    }
                }
                popu.dismiss();
            }
        });
    }

    /**
     * Charge split popup for normal mode. Materials stay fixed at the line total. The service
     * total from the lines becomes a cap shared by the service and other fields, so each edit to
     * one writes the remainder into the other. Confirming stores the split and calls
     * addMaterialToOrderHttp with doWhat, whose reply leads to payment or signature.
     */
    private void showFeeTypeEdit(final String doWhat) {
        View view = View.inflate(this, R.layout.order_fee_type_edit, null);
        TextView tvMateName = view.findViewById(R.id.tv_material_fee_name);
        final EditText etMateFee = view.findViewById(R.id.et_material_fee_cost);
        TextView tvServName = view.findViewById(R.id.tv_service_fee_name);
        final EditText etServFee = view.findViewById(R.id.et_service_fee_cost);
        TextView tvOthName = view.findViewById(R.id.tv_other_fee_name);
        final EditText etOtherFee = view.findViewById(R.id.et_other_fee_cost);
        final TextView tvTotalFee = view.findViewById(R.id.tv_total_fee_cost);
        final Button btnCancel = view.findViewById(R.id.bt_cancel_split);
        Button btnConfirm = view.findViewById(R.id.bt_confirm_split);
        //设置费用项名称
        for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting setting : mServiceFeeSettingList) {
            // Labels come from the fee settings by category; a category missing from the settings
            // keeps the layout's default label.
            switch (setting.getCate()) {
                case CostFee:
                    tvMateName.setText(setting.getObjname() + "(材料)");
                    break;
                case ServFee:
                    tvServName.setText(setting.getObjname() + "(人工)");
                    break;
                case OtherFee:
                    tvOthName.setText(setting.getObjname() + "(其他)");
                    break;
            }
        }

        // Recomputed from the lines each time the popup opens, so a split confirmed earlier is
        // discarded and otherCost is reset to the full service total, which serves as the cap for
        // the other-fee watcher.
        servicesCost = 0.0;
        materialsCost = 0.0;
        otherCost = 0.0;
        for (int i = 0; i < hostList.size(); i++) {
            servicesCost += (hostList.get(i).getSprice() * hostList.get(i).getHow());
            materialsCost += (hostList.get(i).getCprice() * hostList.get(i).getHow());
        }
        //其他费用从人工费中拆分，上限为人工费合计
        otherCost = servicesCost;
        etMateFee.setText(getDoubleString(materialsCost));
        etMateFee.setEnabled(false);
        etMateFee.setTextColor(getColor(R.color.text_ey));
        etMateFee.setBackground(null);
        // Filled before the watchers are attached, so it triggers no split. The other field starts
        // empty and counts as 0 at confirm unless edited.
        etServFee.setText(getDoubleString(servicesCost));
        etServFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                // isUpdating is set while a watcher writes both fields, so the watchers fired by
                // those writes return at once instead of recursing.
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                str = onlyTwoDouble(str);
                int editStart = etServFee.getSelectionStart();
                double servicesceCost = cusToDouble(str);
                // Example with a cap of 100: typing 70 keeps 70 and writes 30 into the other
                // field. Typing 120 is replaced by "100.0", from plain string concatenation, and
                // the other field gets "0.0".
                if (servicesceCost > servicesCost) {
                    str = servicesCost + "";
                    etOtherFee.setText("0.0");
                } else {
                    double otherCost = FinishTaskActivity.this.servicesCost - servicesceCost;
                    etOtherFee.setText(getDoubleString(otherCost));
                }
                etServFee.setText(str);
                // The cursor goes back to where it was, clamped to the new text length, since
                // setText moves it to the start.
                etServFee.setSelection(Math.min(str.length(), editStart));
                isUpdating = false;
            }
        });

        etOtherFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                //获取光标初始位置
                int editStart = etOtherFee.getSelectionStart();
                str = onlyTwoDouble(str);
                double otherCoast = cusToDouble(str);
                // The cap is otherCost, set to the service total when the popup opened. With 100,
                // typing 25 writes 75 into the service field; anything above 100 is cut back to
                // "100.0" and service is set to "0.0".
                if (otherCoast > otherCost) {
                    str = otherCost + "";
                    etServFee.setText("0.0");
                } else {
                    double servicesceCost = FinishTaskActivity.this.otherCost - otherCoast;
                    etServFee.setText(getDoubleString(servicesceCost));
                }
                etOtherFee.setText(str);
                etOtherFee.setSelection(Math.min(str.length(), editStart));
                isUpdating = false;
            }
        });
        //合计费用
        tvTotalFee.setText("￥" + totalPrice);
        //弹框宽为屏幕宽度的80%
        int width = getResources().getDisplayMetrics().widthPixels;
        // Width is 80% of the screen, for example 864 px on a 1080 px screen; the height wraps the
        // content. The total label above shows totalPrice in Java's default double text, such as
        // ￥120.0.
        int popupWidth = (int) (width * 0.8);
        final PopupWindow popu = new PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        //提交结算
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "serviceCost:" + etServFee.getText().toString() +
                        ", OtherCost:" + etOtherFee.getText().toString());
                // Example: lines total 20 for materials and 100 for service. A 70/30 split stores
                // servicesCost 70 and otherCost 30, while materialsCost 20 and totalPrice 120 stay
                // as they were.
                servicesCost = cusToDouble(etServFee.getText().toString());
                otherCost = cusToDouble(etOtherFee.getText().toString());
                addMaterialToOrderHttp(doWhat);
                popu.dismiss();
            }
        });
    }

    /**
     * Shared by the watchers of both fee popups; they all run on the UI thread, so one boolean
     * marks a write in progress.
     */
    private boolean isUpdating = false;//为了防止递归更新update

    /**
     * Free-entry popup for special-charge mode: the three amounts are independent and the total
     * label follows any edit. Confirming rewrites totalPrice, the fee rows and hostList, then
     * saves the charges through addMaterialToOrderHttp without going on to payment or signature.
     * getServiceFeeSettingHttp also opens it by itself in this mode.
     */
    private void showSpFeeTypeEdit() {
        View view = View.inflate(this, R.layout.order_fee_type_edit, null);
        TextView tvMateName = view.findViewById(R.id.tv_material_fee_name);
        final EditText etMateFee = view.findViewById(R.id.et_material_fee_cost);
        TextView tvServName = view.findViewById(R.id.tv_service_fee_name);
        final EditText etServFee = view.findViewById(R.id.et_service_fee_cost);
        TextView tvOthName = view.findViewById(R.id.tv_other_fee_name);
        final EditText etOthruFee = view.findViewById(R.id.et_other_fee_cost);
        final TextView tvTotalFee = view.findViewById(R.id.tv_total_fee_cost);
        final Button btnCancel = view.findViewById(R.id.bt_cancel_split);
        Button btnConfirm = view.findViewById(R.id.bt_confirm_split);
        //设置费用项名称
        for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting setting : mServiceFeeSettingList) {
            switch (setting.getCate()) {
                case CostFee:
                    tvMateName.setText(setting.getObjname() + "(材料)");
                    break;
                case ServFee:
                    tvServName.setText(setting.getObjname() + "(人工)");
                    break;
                case OtherFee:
                    tvOthName.setText(setting.getObjname() + "(其他)");
                    break;
            }
        }

        // With no amounts yet, the fields start empty so the user types without deleting a 0.
        // Otherwise they show the current values with the cursor at the end.
        if (materialsCost + servicesCost + otherCost < 0.01) {
            etMateFee.setText("");
            etServFee.setText("");
            etOthruFee.setText("");
        } else {
            etMateFee.setText(getDoubleString(materialsCost));
            etServFee.setText(getDoubleString(servicesCost));
            etOthruFee.setText(getDoubleString(otherCost));
            etMateFee.setSelection(getDoubleString(materialsCost).length());
            etServFee.setSelection(getDoubleString(servicesCost).length());
            etOthruFee.setSelection(getDoubleString(otherCost).length());
        }


        etMateFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                // A lone dot is left alone so the user can go on typing digits after it.
                if (".".equals(str)) {
                    return;
                }
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                //获取光标初始位置
                int editStart = etMateFee.getSelectionStart();
                // Each field is truncated in place, for example "3.456" becomes "3.45", and the
                // total uses the other two fields as they stand: 20, 50 and 5 show a total of 75.
                str = onlyTwoDouble(str);
                double materialsMateCost = cusToDouble(str);
                double servicesCost = cusToDouble(etServFee.getText().toString());
                double otherCost = cusToDouble(etOthruFee.getText().toString());
                tvTotalFee.setText("￥ " + getDoubleString(materialsMateCost + servicesCost + otherCost) + "元");
                etMateFee.setText(str);
                etMateFee.setSelection(Math.min(str.length(), editStart));
                isUpdating = false;
            }
        });

        etServFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                if (".".equals(str)) {
                    return;
                }
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                //获取光标初始位置
                int editStart = etServFee.getSelectionStart();
                str = onlyTwoDouble(str);
                double serCost = cusToDouble(etMateFee.getText().toString());
                double services = cusToDouble(str);
                double otherCost = cusToDouble(etOthruFee.getText().toString());
                tvTotalFee.setText("￥ " + getDoubleString(serCost + services + otherCost) + "元");
                etServFee.setText(str);
                etServFee.setSelection(Math.min(str.length(), editStart));
                isUpdating = false;
            }
        });

        etOthruFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                if (".".equals(str)) {
                    return;
                }
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                //获取光标初始位置
                int editStart = etOthruFee.getSelectionStart();
                str = onlyTwoDouble(str);
                double materialsCost = cusToDouble(etMateFee.getText().toString());
                double servicesCost = cusToDouble(etServFee.getText().toString());
                double otherCost = cusToDouble(str);
                tvTotalFee.setText("￥ " + getDoubleString(materialsCost + servicesCost + otherCost) + "元");
                etOthruFee.setText(str);
                etOthruFee.setSelection(Math.min(str.length(), editStart));
                isUpdating = false;
            }
        });
        //合计费用
        tvTotalFee.setText("￥" + totalPrice);
        //弹框宽为屏幕宽度的80%
        int width = getResources().getDisplayMetrics().widthPixels;
        // Same popup sizing and dimming as in showFeeTypeEdit. The label set just above shows the
        // stored total until a field is edited, in a different format from the live total the
        // watchers write.
        int popupWidth = (int) (width * 0.8);
        final PopupWindow popu = new PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        //提交结算
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "serviceCost:" + etServFee.getText().toString() +
                        ", OtherCost:" + etOthruFee.getText().toString());
                materialsCost = cusToDouble(etMateFee.getText().toString());
                servicesCost = cusToDouble(etServFee.getText().toString());
                otherCost = cusToDouble(etOthruFee.getText().toString());
                // Example: 20, 50 and 5 give totalPrice 75, and the three rows on the screen show
                // those amounts.
                totalPrice = materialsCost + servicesCost + otherCost;
                //替换合计金额
                tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
                tvSpMaterialFee.setText(getDoubleString(materialsCost));
                tvSpServiceFee.setText(getDoubleString(servicesCost));
                tvSpOtherFee.setText(getDoubleString(otherCost));
                // The whole charge becomes one placeholder line with how 1, cprice equal to the
                // materials amount and sprice equal to the service amount; the other amount
                // travels only as otherfee. A total of 0.009 or less leaves hostList empty.
                hostList.clear();
                //为了满足网络接口提交，必须把所有价格塞进材料当中
                if (totalPrice > 0.009) {
                    RepairsInfo.DataBean.CostdetailBean.QuotationBean spOther = new RepairsInfo.DataBean.CostdetailBean.QuotationBean();
                    spOther.setName("临时物料");
                    spOther.setHow(1);
                    spOther.setCprice(materialsCost);
                    spOther.setCostprice(materialsCost);
                    spOther.setServprice(servicesCost);
                    spOther.setSprice(servicesCost);
                    hostList.add(spOther);
                }
                // "doNothing" matches neither tag, so the reply only reports errors. The pay
                // button then shows only for a positive total with all three fee settings and a
                // PAYING node.
                addMaterialToOrderHttp("doNothing");
                if (totalPrice - 0.0 > 0.009) {
                    if (mServiceFeeSettingList.size() > 2 && mPayFlowNode != null) {
                        btSubmitPay.setVisibility(View.VISIBLE);
                    } else {
                        btSubmitPay.setVisibility(View.GONE);
                    }
                } else {
                    btSubmitPay.setVisibility(View.GONE);
                }
                popu.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // Skips all wiring and requests when the activity is already closing.
        if (isFinishing()) {
            return;
        }
        searchAdAdapter = new SearchAdAdapter(this);
        //语音录制
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //长按开始录音之前先清空录音列表
                        mDataLst.clear();
                        // Re-arms the 60-second limit for the new recording.
                        mRecordLimitReached = false;
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        mStartTime = System.currentTimeMillis();
                        //判断录音权限
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // Below API 23 permissions are granted at install, so recording starts
                            // at once. Otherwise it starts only when the permission is already
                            // held; if not, the permission is requested and recording starts from
                            // onRequestPermissionsResult.
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        } else if (PermissionUtil.checkRecordPermission(FinishTaskActivity.this)) {
                            startRecord();
                            //用来判断录音时间
                            mStartTime = System.currentTimeMillis();
                        } else {
                            PermissionUtil.initRecordPermission(FinishTaskActivity.this);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release always calls stopRecord, whether or not recording actually
                        // started.
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //判断录音时间
                        mStopTime = System.currentTimeMillis();
                        // Elapsed seconds are checked only when a move event arrives. At 60 or
                        // more the recording is stopped once, and mRecordLimitReached keeps later
                        // moves from stopping it again.
                        int time = (int) ((mStopTime - mStartTime) / 1000);
                        double voiceRatio = 0.0;
                        if (time >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                stopRecord();
                                BToast.showText(FinishTaskActivity.this, FinishTaskActivity.this.getResources().getString(R.string.maximum_of_60_seconds));
                            } else if (PermissionUtil.checkRecordPermission(FinishTaskActivity.this)) {
                                stopRecord();
                                BToast.showText(FinishTaskActivity.this, FinishTaskActivity.this.getResources().getString(R.string.maximum_of_60_seconds));
                            }
                            if (mAudioAdapter != null) {
                                mAudioAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //根据分贝值来设置录音时的音量动画
                            voiceRatio = mRecordUtil != null ? mRecordUtil.getVoiceRatio() : 0;
                            double ratio = voiceRatio;//获取麦克的音量的大小
                            double db = 0;// 分贝
                            // Decibels from the amplitude ratio: a ratio of 1000 gives 20 × 3 = 60
                            // dB, which falls in the third band. A ratio of 1 or less leaves 0 and
                            // the first image, and 100 dB or more only logs.
                            if (ratio > 1)
                                db = 20 * Math.log10(ratio);//根据麦克风音量的大小转换一下，获取对应的分贝值;
                            //切换动画
                            if (db < 52) {
                                rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (db < 60) {
                                rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                            } else if (db < 76) {
                                rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 84) {
                                rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                            } else if (db < 100) {
                                rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            } else {
                                Log.e(TAG, "分贝错误");
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so the button gets no click or long-press
                // handling of its own.
                return true;
            }
        });
        // Tapping a row plays its file. The row's delete icon gets its listener only now, so a row
        // must be tapped once before its delete icon works. Deleting stops playback, drops the
        // file and clears mVoiceBeanLst, so no voice entry from it is sent.
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mVoiceRecordNum = position;
                startPlay(mDataLst.get(position).getFile());
                View delete = view.findViewById(R.id.iv_delectvoice);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关掉语音播放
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
        //流程配置获取，主要获取结算节点
        getServiceWorkFlowHttp();
        //项目结算项配置
        getServiceFeeSettingHttp();
        //项目是否允许收现金
        canCashHttp();
        // By now the workflow, fee setting and cash requests are in flight in parallel. Their
        // replies can come in any order, and until they arrive the fee and workflow checks fail.
        // RecordUtil shares mHandler, mDataLst and mVoiceBeanLst with this activity.
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, this);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //.......无网状态....
                if (!NetUtils.isNetworkConnected(FinishTaskActivity.this)) {
                    // Offline branch: the close is cached locally instead of sent. It needs at
                    // least one photo, no charge lines and result text, since charges can only be
                    // settled online.
                    if (mImageUrlList.size() <= 0) {
                        BToast.showText(FinishTaskActivity.this,
                                getResources().getString(R.string.photo_upload), 2);//结单前需上传图片
                        return;
                    }
                    if (hostList != null && hostList.size() > 0) {
                        BToast.showText(FinishTaskActivity.this, "包含费用，必须在有网情况下结单!", 2);
                        return;
                    }
                    if (TextUtils.isEmpty(etDealContent.getText().toString().trim())) {
                        BToast.showText(FinishTaskActivity.this, "请填写内容!", 2);
                        PublicUtils.viewBlinkRed(etDealContent);
                        return;
                    }
                    String entranceBean = mSps.getString("EnterAndWorkActivity", null);
                    if (!TextUtils.isEmpty(entranceBean)) {
                        entranceBeanLists = mGson.fromJson(entranceBean,
                                new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
                                }.getType());
                        // At most five orders can be cached. With five or more entries, the order
                        // must already be among them to be updated; otherwise the limit toast is
                        // shown. For example, five entries, none for this order, refuses the
                        // close.
                        int size = entranceBeanLists.size();
                        if (size > 4) {
                            for (int i = 0; i < entranceBeanLists.size(); i++) {
                                if (orderNo.equals(entranceBeanLists.get(i).get(CACHE_FINISH_KEY).getOrderno())) {
                                    break;
                                } else {
                                    if (entranceBeanLists.size() - 1 == i) {
                                        BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.upto_five_offline_caches));
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        entranceBeanLists = new ArrayList<>();
                    }
                    // The cached entry keeps local references: photo URI strings, local voice file
                    // paths and zero fees, since nothing has been uploaded yet.
                    EntranceBeanList oneselfRepairsBean = new EntranceBeanList();
                    oneselfRepairsBean.setConn(Conn);
                    oneselfRepairsBean.setPlatform(Conn);
                    oneselfRepairsBean.setCk(mCk);
                    oneselfRepairsBean.setUserCode(code);
                    oneselfRepairsBean.setOrderno(orderNo);
                    oneselfRepairsBean.setImg(mImageUrlList);
                    oneselfRepairsBean.setName(name);
                    oneselfRepairsBean.setDevicecode(devicecode);
                    oneselfRepairsBean.setAccesstokens(accesstokens);
                    oneselfRepairsBean.setAuth(auth);
                    oneselfRepairsBean.setResult(etDealContent.getText().toString().trim());
                    oneselfRepairsBean.setImgnum(mImageUrlList.size());
                    oneselfRepairsBean.setCostfee(0.0);
                    oneselfRepairsBean.setServfee(0.0);
                    oneselfRepairsBean.setOtherfee(0.0);
                    oneselfRepairsBean.setQuotation(quotationList);
                    oneselfRepairsBean.setTitle(title);
                    oneselfRepairsBean.setStatenamee(getResources().getString(R.string.waiting_for_evaluation));//等待评价
                    oneselfRepairsBean.setPostion(position);
                    oneselfRepairsBean.setAddress(address);
                    oneselfRepairsBean.setPartyuser(partyuser);
                    oneselfRepairsBean.setPropertyy(propertyy);
                    oneselfRepairsBean.setServtype(servtype);
                    oneselfRepairsBean.setOutime(outime);
                    oneselfRepairsBean.setInvites(mInviteInfos);
                    oneselfRepairsBean.setWorkHours(mWorkHourList);
                    //录音
                    if (mDataLst != null && mDataLst.size() > 0) {
                        List<OneselfRepairsBean.VoiceBean> voiceBeanList = new ArrayList<>();
                        for (FileBean bean : mDataLst) {
                            OneselfRepairsBean.VoiceBean voice = new OneselfRepairsBean.VoiceBean();
                            voice.setFilename(bean.getFile().getPath());
                            voice.setDuration("" + bean.getFileLength());
                            voiceBeanList.add(voice);
                        }
                        oneselfRepairsBean.setVoice(voiceBeanList);
                    }
                    //写入缓存
                    if (entranceBeanLists.size() > 0) {
                        // An entry for the same order is replaced in place; otherwise a new entry
                        // is appended once the last element has been checked.
                        for (int i = 0; i < entranceBeanLists.size(); i++) {
                            EntranceBeanList oneselfRepairsBeanTemp = entranceBeanLists.get(i).get(CACHE_FINISH_KEY);
                            //本地记录的orderno相同就更新数据，遍历完没有相同的就新增一条数据进去
                            if (oneselfRepairsBeanTemp != null && orderNo.equals(oneselfRepairsBeanTemp.getOrderno())) {
                                entranceBeanLists.get(i).put(CACHE_FINISH_KEY, oneselfRepairsBean);
                                break;
                            }
                            if (entranceBeanLists.size() - 1 == i) {
                                HashMap<String, EntranceBeanList> hashMap1 = new HashMap<>();
                                hashMap1.put(CACHE_FINISH_KEY, oneselfRepairsBean);
                                entranceBeanLists.add(hashMap1);
                            }
                        }
                    } else {
                        HashMap<String, EntranceBeanList> hashMap = new HashMap<>();
                        hashMap.put(CACHE_FINISH_KEY, oneselfRepairsBean);
                        entranceBeanLists.add(hashMap);
                    }
                    Log.e(TAG, "缓存oneselfRepairsBean------------------" + orderNo);
                    String entranceBeanString = mGson.toJson(entranceBeanLists);
                    Log.e(TAG, "缓存------------------" + orderNo);
                    mSps.putString("EnterAndWorkActivity", entranceBeanString);
                    mSps.commit();
                    BToast.showText(FinishTaskActivity.this, "无网络状态、离线缓存成功！", 2);
                    Log.e(TAG, "缓存--" + orderNo);
                    // The same 100 flag and result code are written after an online success.
                    mSps.putInt("gd_start", 100);
                    mSps.commit();
                    setResult(100);
                    finish();
                    return;
                }
                // Online branch: PublicUtils.orderValidation decides whether the order may be
                // closed now, and on false nothing more happens here.
                if (!PublicUtils.orderValidation(FinishTaskActivity.this, orderNo, mCk, state)) {
                    return;
                }
                if (TextUtils.isEmpty(etDealContent.getText().toString().trim())) {
                    BToast.showText(FinishTaskActivity.this, "请填写内容!", 2);
                    PublicUtils.viewBlinkRed(etDealContent);
                    return;
                }
                //非强制拍照
                if (!takeAPicature) {
                    // Without photos there is nothing to upload. A paid order goes straight to the
                    // signature, an order with lines to the charge split, and one without lines
                    // first saves its empty charge list and then opens the signature.
                    if (mImageUrlList.size() <= 0) {
                        //已支付的订单直接签名
                        if (isPayOk) {
                            showNormalDialog(DO_SIGN);
                            return;
                        }
                        if (hostList.size() > 0) {
                            if (mServiceFeeSettingList.size() < 3) {
                                BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                                return;
                            }
                            showFeeTypeEdit(DO_SIGN);
                            return;
                        }
                        addMaterialToOrderHttp(DO_SIGN);
                        return;
                    }
                    if (hostList.size() > 0 && mServiceFeeSettingList.size() < 3) {
                        BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                        return;
                    }
                    // The button stays disabled until upAllImage's waiting thread finishes or
                    // times out. The upload is started through mHandler, which runs it on a later
                    // turn of the main loop after this click returns.
                    btSubmit.setClickable(false);
                    SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                            "上传图片", false, null);
                    // Message.getData creates the bundle when it is absent, so "where" can be put
                    // without setData.
                    Message msg = new Message();
                    msg.what = UPLOAD_ALL_IMG;
                    msg.getData().putString("where", "nopay");
                    mHandler.sendMessage(msg);
                    return;
                }
                //强制拍照
                if (mImageUrlList.size() == 0) {
                    // With forced photos at least one photo is required; the upload then follows
                    // the same route as above.
                    BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.pictures_cannot_empty));
                    PublicUtils.viewBlinkRed(ivPictures);
                    return;
                }
                //有费用时需要完整的结算项配置
                if (hostList.size() > 0 && mServiceFeeSettingList.size() < 3) {
                    BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                    return;
                }
                btSubmit.setClickable(false);
                SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                        "上传图片", false, null);
                Message msg = new Message();
                msg.what = UPLOAD_ALL_IMG;
                msg.getData().putString("where", "nopay");
                mHandler.sendMessage(msg);
            }
        });
        // Pay button: settles the charge now. It needs network, all three fee settings, an unpaid
        // order, result text and a total of at least 0.01.
        btSubmitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没网不提交
                if (!NetUtils.isNetworkConnected(FinishTaskActivity.this)) {
                    BToast.showText(FinishTaskActivity.this, "请在有网环境下完成");
                    return;
                }
                if (mServiceFeeSettingList.size() < 3) {
                    BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                    return;
                }
                //已支付请不要再提交，避免重复提交
                if (isPayOk) {
                    BToast.showText(FinishTaskActivity.this, "已支付的工单不能再次支付");
                    btSubmitPay.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(etDealContent.getText().toString().trim())) {
                    BToast.showText(FinishTaskActivity.this, "请填写内容!");
                    PublicUtils.viewBlinkRed(etDealContent);
                    return;
                }
                //费用总和
                if (totalPrice < 0.01) {
                    BToast.showText(FinishTaskActivity.this, "收费金额不能为空!");
                    return;
                }
                //非强制拍照
                if (!takeAPicature) {
                    // Without photos the charge split opens directly with DO_PAY; with no lines
                    // there is nothing to charge.
                    if (mImageUrlList.size() <= 0) {
                        if (hostList.size() > 0) {
                            showFeeTypeEdit(DO_PAY);
                            return;
                        }
                        BToast.showText(FinishTaskActivity.this, "无计费项目不能收费!");
                        PublicUtils.viewBlinkRed(linCostDetail);
                        return;
                    }
                    // Photos are uploaded first with where set to "pay", and upAllImage opens the
                    // charge split afterwards.
                    if (mServiceFeeSettingList.size() >= 3) {
                        btSubmit.setClickable(false);
                        SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                "上传图片", false, null);
                        Message msg = new Message();
                        msg.what = UPLOAD_ALL_IMG;
                        Bundle bd = new Bundle();
                        bd.putString("where", "pay");
                        msg.setData(bd);
                        mHandler.sendMessage(msg);
                    } else {
                        BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                    }
                    return;
                }
                //需要拍照的时候不要小于一张
                if (mImageUrlList.size() == 0) {
                    BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.pictures_cannot_empty));
                    PublicUtils.viewBlinkRed(ivPictures);
                    return;
                }
                if (mServiceFeeSettingList.size() >= 3) {
                    btSubmit.setClickable(false);
                    SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                            "上传图片", false, null);
                    Message msg = new Message();
                    msg.what = UPLOAD_ALL_IMG;
                    Bundle bd = new Bundle();
                    bd.putString("where", "pay");
                    msg.setData(bd);
                    mHandler.sendMessage(msg);
                } else {
                    BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                }
            }
        });
    }

    /**
     * Drops this order's offline entry after an online close. Only the CACHE_FINISH_KEY part of
     * the matching map is removed; the map goes only when that leaves it empty, and the preference
     * key is deleted once the list is empty. The loop stops at the first match, so a removal does
     * not shift an index still to be read.
     */
    private void needCacheClear() {
        //判断是否有网络
        if (!NetUtils.isNetworkConnected(FinishTaskActivity.this)) {
            return;
        }
        String entranceBean = mSps.getString("EnterAndWorkActivity", null);
        if (!TextUtils.isEmpty(entranceBean)) {
            entranceBeanLists = mGson.fromJson(entranceBean, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
            }.getType());
            int size = entranceBeanLists.size();
            Log.e(TAG, "移除参数————" + orderNo);
            for (int i = 0; i < size; i++) {
                if (orderNo.equals(entranceBeanLists.get(i).get(CACHE_FINISH_KEY).getOrderno())) {
                    entranceBeanLists.get(i).remove(CACHE_FINISH_KEY);
                    if (entranceBeanLists.get(i).size() == 0) {
                        entranceBeanLists.remove(i);
                    }
                    if (entranceBeanLists.size() > 0) {
                        String entranceBeanString = mGson.toJson(entranceBeanLists);
                        mSps.putString("EnterAndWorkActivity", entranceBeanString);
                        mSps.commit();
                    } else {
                        mSps.remove("EnterAndWorkActivity");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Uploads each stored base64 photo as its own asynchronous request and waits for all of them
     * on a separate thread. Every callback path counts the latch down once, and a success also
     * adds the returned file name. The waiter then compares the name count with the photo count.
     * On success it routes by where: "pay" to the DO_PAY split, lines to the DO_SIGN split, no
     * lines to the signature.
     */
    private void upAllImage(final String where) {
        mImageBeanList.clear();
        // Counted from mImageUrlList while requests go out per mSaveBase64List entry; the two
        // lists grow and shrink together, so the counts agree.
        mCountDownLatchPhoto = new CountDownLatch(mImageUrlList.size());
        for (int i = 0; i < mSaveBase64List.size(); i++) {
            // Losing the network mid-loop clears the latch field, so callbacks of requests already
            // queued skip counting down, and the waiting thread is not started.
            if (!NetUtils.isNetworkAvailable(FinishTaskActivity.this)) {
                BToast.showText(FinishTaskActivity.this, "当前网络状态不佳，请选择网络较好的地方操作");
                mImageBeanList.clear();
                mCountDownLatchPhoto = null;
                return;
            }
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Book book = new Book();
            book.setData(mSaveBase64List.get(i));
            book.setCk(Conn);
            book.setTab(true);
            book.setName(pics);
            String json = mGson.toJson(book);
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call call = okHttpClient.newCall(new Request.Builder().url(FileDataUrl + ImageApi).post(requestBody).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mCountDownLatchPhoto != null && mCountDownLatchPhoto.getCount() > 0)
                        mCountDownLatchPhoto.countDown();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        if (mCountDownLatchPhoto != null && mCountDownLatchPhoto.getCount() > 0)
                            mCountDownLatchPhoto.countDown();
                        return;
                    }
                    String result1 = response.body().string();
                    if (TextUtils.isEmpty(result1)) {
                        if (mCountDownLatchPhoto != null && mCountDownLatchPhoto.getCount() > 0)
                            mCountDownLatchPhoto.countDown();
                        return;
                    }
                    Log.e(TAG, "上传图片 ------- " + result1);
                    ImageBean photoBean = GsonUtil.GsonToBean(result1, ImageBean.class);
                    if (photoBean == null) {
                        if (mCountDownLatchPhoto != null && mCountDownLatchPhoto.getCount() > 0)
                            mCountDownLatchPhoto.countDown();
                        return;
                    }
                    int code = photoBean.getCode();
                    int wsCode = photoBean.getWsCode();
                    // A reply counts as uploaded only when both code and wsCode are non-zero.
                    // Otherwise no file name is kept and the final count falls short, which the
                    // waiter reports as a failure.
                    if (code != 0 && wsCode != 0) {
                        synchronized (mImageBeanList) {
                            mImageBeanList.add(photoBean.getData().getFile());
                        }
                        if (null != mCountDownLatchPhoto && mCountDownLatchPhoto.getCount() > 0)
                            mCountDownLatchPhoto.countDown();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.photo_reading_failed));
                            }
                        });
                        if (mCountDownLatchPhoto != null && mCountDownLatchPhoto.getCount() > 0)
                            mCountDownLatchPhoto.countDown();
                    }
                }
            });
        }
        final CountDownLatch latchPhoto = mCountDownLatchPhoto;
        // The wait runs off the main thread; the result is handled back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives up after 80 seconds. For example, one of three replies never arriving
                    // leaves the count at 1, which leads to the timeout toast with both buttons
                    // re-enabled.
                    if (!latchPhoto.await(80, TimeUnit.SECONDS)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(FinishTaskActivity.this, "上传超时，请选择网络好的地方重新上传");
                                mImageBeanList.clear();
                                btSubmitPay.setClickable(true);
                                btSubmit.setClickable(true);
                            }
                        });
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt falls through to the normal result check below.
                    e.printStackTrace();
                }
                mCountDownLatchPhoto = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        // Compares file names with attached photos. For example, 3 photos and 2
                        // names means one upload failed, so all names are dropped and the user
                        // must start again.
                        if (mImageBeanList.size() != mImageUrlList.size()) {
                            mImageBeanList.clear();
                            BToast.showText(FinishTaskActivity.this, "上传失败，请重新上传");
                        } else if (!PublicUtils.isEmpty(where) && where.equals("pay")) {
                            //收费结单先编辑费用
                            showFeeTypeEdit(DO_PAY);
                        } else if (hostList != null && hostList.size() > 0) {
                            if (mServiceFeeSettingList.size() < 3) {
                                BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                                return;
                            }
                            showFeeTypeEdit("0");
                        } else {
                            showNormalDialog(DO_SIGN);
                        }
                        btSubmitPay.setClickable(true);
                        btSubmit.setClickable(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Payment choice popup that reuses the photo chooser layout with relabelled buttons.
     * ETHODOFPAYMENT is read only after the signature upload finishes, so setting it after
     * showNormalDialog still takes effect: 0 for cash, 1 for scanning a payment code.
     */
    private void showPayWayPopu() {
        View view = View.inflate(this, R.layout.activity_accept_select_img, null);
        RadioButton cash = view.findViewById(R.id.activity_accept_select_img_type_take);
        cash.setText(getResources().getString(R.string.cash_payments));
        RadioButton scan = view.findViewById(R.id.activity_accept_select_img_type_photos);
        scan.setText(getResources().getString(R.string.scan_to_pay));
        final PopupWindow popu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //现金收费
                showNormalDialog(DO_PAY);
                ETHODOFPAYMENT = 0;
                popu.dismiss();
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog(DO_PAY);
                ETHODOFPAYMENT = 1;
                popu.dismiss();
            }
        });
    }

    /**
     * Opens the signature pad. Storage permission is checked first because the signature is
     * written to a file; without it, an explanation dialog requests it and the user must submit
     * again. The amount label shows 0 for paid orders or totals below 0.01. Confirming saves the
     * drawing, uploads it and, once the upload answers, continues with doWhat.
     */
    private void showNormalDialog(final String doWhat) {
        if (!PermissionUtil.checkReadExPermission(this) || !PermissionUtil.CheckWriteExPermission(this)) {
            PopupDialog.oncreate(this, getResources().getString(R.string.tips), "存储读写权限申请说明：签名图片获取和上传需要权限"
                    , getResources().getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtil.initReadAndWritePermission(FinishTaskActivity.this);
                        }
                    }, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true, false, false).show();
            return;
        }
        View view = View.inflate(this, R.layout.activity_qm_select_img_type, null);
        final PopupWindow popu = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        final TextView button_qm_cx = view.findViewById(R.id.input_cx);
        final TextView textView_qm_id = view.findViewById(R.id.activity_accept_select_img_type_take);
        RelativeLayout bg = view.findViewById(R.id.iv_backjk);
        TextView tvCostMessage = view.findViewById(R.id.tv_sign_cost_message);
        if (totalPrice < 0.01 || isPayOk) {
            tvCostMessage.setText("工单收费金额：" + 0 + "元");
        } else {
            tvCostMessage.setText("工单收费金额：" + getDoubleString(totalPrice) + "元");
        }
        // Tapping the background closes the pad without submitting.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        final SignatureView signatureViewq = (SignatureView) view.findViewById(R.id.signatureviewq);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        button_qm_cx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureViewq.clear();
            }
        });
        textView_qm_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature file path is the directory path with photo.png appended directly,
                // giving a name like SavePicturesphoto.png beside that folder, and each signature
                // overwrites it. cameraSavePath is set again at the next camera capture.
                cameraSavePath = new File(mSavePictures);
                String savePicturePath = cameraSavePath.getAbsolutePath() + "photo" + ProjectConstant_PNG;
                try {
                    SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                            "上传签名",
                            false, null);
                    // getSigstatus is false while nothing has been drawn. The popup then stays
                    // open with a hint.
                    if (signatureViewq.getSigstatus()) {
                        signatureViewq.save(savePicturePath);
                        // A fresh one-count latch is made for each attempt. A worker thread waits
                        // on it with no timeout until the callback in uploadImgFile counts it
                        // down, and the rest then runs on the UI thread.
                        mCountDownSignImg = new CountDownLatch(1);
                        final CountDownLatch countDownSignImg = mCountDownSignImg;
                        uploadImgFile(savePicturePath);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    countDownSignImg.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCountDownSignImg = null;
                                        SYSDiaLogUtils.dismissProgress();
                                        // signImgString is set only by a successful upload; while
                                        // it is empty the pad stays open so the user can retry.
                                        if (TextUtils.isEmpty(signImgString)) {
                                            BToast.showText(FinishTaskActivity.this, "签名上传失败", 2);
                                            return;
                                        }
                                        // DO_SIGN closes without payment. For DO_PAY, cash closes
                                        // and pays directly, while scan opens the scanner, whose
                                        // result in onActivityResult carries the code into
                                        // commitAllPayHttp.
                                        if (doWhat.equals(DO_SIGN)) {
                                            commitAllWithoutPayHttp();
                                        } else {
                                            if (ETHODOFPAYMENT == 0) {
                                                commitAllPayHttp("Cash", hostList);
                                            } else {
                                                Intent intent = new Intent(FinishTaskActivity.this, CaptureActivity.class);
                                                /*ZxingConfig是配置类
                                                 *可以设置是否显示底部布局，闪光灯，相册，
                                                 * 是否播放提示音  震动
                                                 * 设置扫描框颜色等
                                                 * */
                                                ZxingConfig config = new ZxingConfig();
                                                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                                                config.setPlayBeep(true);//是否播放提示音
                                                config.setShake(true);//是否震动
                                                config.isShake();
                                                config.setFullScreenScan(true);//是否全屏扫描
                                                config.setShowAlbum(false);//是否显示相册
                                                config.setShowFlashLight(true);//是否显示闪光灯
                                                config.setDecodeBarCode(true);//是否扫描条形码
                                                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                                                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                                                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色
                                                intent.putExtra("autoEnlarged", true);
                                                intent.putExtra("zxingConfig", config);
                                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                            }
                                        }
                                        // Reached only after a successful upload, once the next
                                        // step has been started.
                                        popu.dismiss();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FinishTaskActivity.this, "您还没有签名哦~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(FinishTaskActivity.this, "签名保存失败，请重试");
                }
            }
        });
    }

    /**
     * Decodes the saved signature, adds a watermark with empty text, compresses it and posts it as
     * base64 JSON to the image endpoint. Decoding and compression run on the calling UI thread;
     * only the request is asynchronous. A reply with non-zero code and wsCode sets signImgString
     * to the returned file name.
     */
    private void uploadImgFile(String images) {
        Bitmap original = BitmapFactory.decodeFile(images);
        Bitmap watermarked = ImageUtils.CreateBitmapWithWatermark(original, ImageUtils.CreateWatermark("", original));
        String filePath = images;
        Bitmap bitmap = ImageUtils.compressImage(watermarked, filePath);
        String base64Str = PublicUtils.bitmapToBase64(bitmap);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(base64Str);
        book.setCk(Conn);
        book.setTab(true);
        // pics holds the name of the last camera shot, and it is sent as the name field.
        book.setName(pics);
        String json = mGson.toJson(book);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call call = okHttpClient.newCall(new Request.Builder().url(FileDataUrl + ImageApi).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BToast.showText(FinishTaskActivity.this, "请求失败");
                // Every path of this callback counts mCountDownSignImg down exactly once. A path
                // that skipped it would leave the signature's worker thread waiting forever.
                mCountDownSignImg.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    Log.e(TAG, "response is null");
                    mCountDownSignImg.countDown();
                    return;
                }
                try {
                    String result1 = response.body().string();
                    if (TextUtils.isEmpty(result1)) {
                        Log.e(TAG, " response.body() is null");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    Log.e(TAG, "上传图片 ------- " + result1);
                    ImageBean photoBean = GsonUtil.GsonToBean(result1, ImageBean.class);
                    if (photoBean == null) {
                        Log.e(TAG, "转ImageBean失败");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    int code = photoBean.getCode();
                    int wsCode = photoBean.getWsCode();
                    if (code != 0 && wsCode != 0) {
                        signImgString = photoBean.getData().getFile();
                    } else {
                        BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.photo_reading_failed));
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read or a reply without data still reports.
                }
                mCountDownSignImg.countDown();
            }
        });
    }

    /**
     * Payment method for DO_PAY: 0 means cash, 1 means scanning a payment code. It starts at 0,
     * and addMaterialToOrderHttp sets 1 when cash is not allowed.
     */
    private int ETHODOFPAYMENT = 0;

    /**
     * 无物料记录提交
     */
    private void commitAllWithoutPayHttp() {
        // The DONE node decides the next node; without it (the workflow failed or has not
        // replied yet) nothing is sent.
        if (mNowFlowNode == null) {
            BToast.showText(FinishTaskActivity.this, "该账套下当前模块移动端流程未配置，请配置流程");
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FinishBean oneselfRepairsBean = new FinishBean();
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setCk(mCk);
        oneselfRepairsBean.setUserCode(code);
        oneselfRepairsBean.setOrderno(orderNo);
        // The next node comes from the DONE node's btncommit. A single node name is used as is.
        // Otherwise an unpaid order with lines goes to PAYING; otherwise PAYING/SURVEY gives
        // SURVEY, PAYING/REVIEW gives REVIEW, and anything else gives CLOSED. For example,
        // PAYING/SURVEY gives PAYING with unpaid lines and SURVEY without lines.
        String nextnode = "";
        if ("REVIEW".equals(mNowFlowNode.getBtncommit()) || "CLOSED".equals(mNowFlowNode.getBtncommit()) || "SURVEY".equals(mNowFlowNode.getBtncommit()) ||
                "PAYING".equals(mNowFlowNode.getBtncommit())) {
            nextnode = mNowFlowNode.getBtncommit();
        } else if (hostList.size() != 0 && !isPayOk) {
            nextnode = "PAYING";
        } else if ("PAYING/SURVEY".equals(mNowFlowNode.getBtncommit())) {
            nextnode = "SURVEY";
        } else if ("PAYING/REVIEW".equals(mNowFlowNode.getBtncommit())) {
            nextnode = "REVIEW";
        } else {
            nextnode = "CLOSED";
        }
        oneselfRepairsBean.setNextnode(nextnode);
        oneselfRepairsBean.setVersion(nodecodee);
        oneselfRepairsBean.setResult(etDealContent.getText().toString().trim());
        oneselfRepairsBean.setImgnum(mImageBeanList.size());
        oneselfRepairsBean.setImg(mImageBeanList);
        oneselfRepairsBean.setQuotation(quotationList);
        oneselfRepairsBean.setVoice(voiceBeanList);
        oneselfRepairsBean.setTerminal(Mobile);
        // A paid order sends zero for every fee and for the total.
        oneselfRepairsBean.setCostfee(isPayOk ? 0 : materialsCost);
        oneselfRepairsBean.setServfee(isPayOk ? 0 : servicesCost);
        oneselfRepairsBean.setOtherfee(isPayOk ? 0 : otherCost);
        oneselfRepairsBean.setTotal(isPayOk ? 0 : totalPrice);
        oneselfRepairsBean.setName(name);
        oneselfRepairsBean.setSignimg(signImgString);
        oneselfRepairsBean.setIdrole(idrole);
        oneselfRepairsBean.setDevicecode(devicecode);
        oneselfRepairsBean.setAccesstokens(accesstokens);
        oneselfRepairsBean.setServtype(servtype);
        oneselfRepairsBean.setAuth(auth);
        //工时列表接口
        setWorkHourList();
        oneselfRepairsBean.setInvitehours(mWorkHourList);
        // The voice entry from voiceupload is sent unless mVoiceBeanLst has an entry, in which
        // case only its first entry is sent.
        if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
            List<FinishBean.VoiceBean> voiceBeanList = new ArrayList<>();
            FinishBean.VoiceBean bean = new FinishBean.VoiceBean();
            bean.setFilename(mVoiceBeanLst.get(0).getFilename());
            bean.setDuration(mVoiceBeanLst.get(0).getDuration());
            voiceBeanList.add(bean);
            oneselfRepairsBean.setVoice(voiceBeanList);
        }
        String json = mGson.toJson(oneselfRepairsBean);
        Log.w("无结算提交对象", orderNo);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The close endpoint takes conn as a query parameter as well as in the body's platform
        // field.
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + Finish + "?conn=" + Conn).post(requestBody).build());
        SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        // Disabled until the reply; every failure path re-enables it.
        btSubmit.setClickable(false);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                        btSubmit.setClickable(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                // Null, empty and unparsable replies are all shown as a connection timeout and
                // re-enable the button.
                final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                codee = commitBean.getCode();
                wsCodee = commitBean.getWsCode();
                final String msg = (String) commitBean.getMsg();
                Log.e("TTT", "无结算提交结果result------" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both codes equal to 1. The caller gets 101 when hostList
                        // has lines and 100 otherwise, and a local broadcast asks other screens to
                        // refresh before this one closes.
                        if (codee == 1 && wsCodee == 1) {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, msg, 2);
                            mSps.putInt("gd_start", 100);
                            mSps.commit();
                            needCacheClear();
                            if (hostList != null && hostList.size() > 0) {
                                setResult(101);
                            } else {
                                setResult(100);
                            }
                            //发送一个发生变化的广播，让其他平级的界面同步这种变化
                            Intent intent = new Intent("zachary");
                            intent.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(FinishTaskActivity.this).sendBroadcast(intent);
                            //自动关闭TaskDetailsActivity（任务详情页）
                            Intent intent_finish_current_activity = new Intent();
                            intent_finish_current_activity.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                            sendBroadcast(intent_finish_current_activity);
                            finish();
                        } else {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, msg, 2);
                            btSubmit.setClickable(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the close with the full charge and, on success, starts the payment through PayContHttp
     * with the PAYING node's btncommit as the next node. content is "Cash" for cash or the scanned
     * payment code, and it is passed on unchanged.
     */
    private void commitAllPayHttp(final String content, final List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> quotationBeanList) {
        SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        //先提交结单再进行付款
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FinishBean oneselfRepairsBean = new FinishBean();
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setOrderno(orderNo);
        oneselfRepairsBean.setResult(etDealContent.getText().toString().trim());
        oneselfRepairsBean.setImgnum(mImageBeanList.size());
        oneselfRepairsBean.setImg(mImageBeanList);
        oneselfRepairsBean.setQuotation(quotationList);
        oneselfRepairsBean.setVoice(voiceBeanList);
        oneselfRepairsBean.setCostfee(materialsCost);
        oneselfRepairsBean.setServfee(servicesCost);
        oneselfRepairsBean.setOtherfee(otherCost);
        oneselfRepairsBean.setTotal(totalPrice);
        // Fixed to PAYING here, whatever the DONE node configures.
        oneselfRepairsBean.setNextnode("PAYING");
        oneselfRepairsBean.setSignimg(signImgString);
        oneselfRepairsBean.setTerminal(Mobile);
        oneselfRepairsBean.setVersion(nodecodee);
        oneselfRepairsBean.setIdrole(idrole);
        oneselfRepairsBean.setServtype(servtype);
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setCk(mCk);
        oneselfRepairsBean.setUserCode(code);
        oneselfRepairsBean.setName(name);
        oneselfRepairsBean.setDevicecode(devicecode);
        oneselfRepairsBean.setAccesstokens(accesstokens);
        oneselfRepairsBean.setAuth(auth);
        if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
            List<FinishBean.VoiceBean> voiceBeanList = new ArrayList<>();
            FinishBean.VoiceBean bean = new FinishBean.VoiceBean();
            bean.setFilename(mVoiceBeanLst.get(0).getFilename());
            bean.setDuration(mVoiceBeanLst.get(0).getDuration());
            voiceBeanList.add(bean);
            oneselfRepairsBean.setVoice(voiceBeanList);
        }
        setWorkHourList();
        oneselfRepairsBean.setInvitehours(mWorkHourList);
        String json = mGson.toJson(oneselfRepairsBean);
        Log.w("有物料结单提交对象", orderNo);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + Finish + "?conn=" + Conn).post(requestBody).build());
        SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        btSubmit.setClickable(false);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                        btSubmit.setClickable(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                codee = commitBean.getCode();
                wsCodee = commitBean.getWsCode();
                final String msg = (String) commitBean.getMsg();
                Log.e("TTT", "结算前提交结果result------" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the offline entry is dropped before payment. Without a PAYING
                        // node the screen closes with result 101 and no payment request.
                        if (codee == 1 && wsCodee == 1) {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, msg);
                            needCacheClear();
                            if (mPayFlowNode != null) {
                                //结单成功后继续支付节点
                                PayContHttp(quotationBeanList, version, content, mPayFlowNode.getBtncommit());
                            } else {
                                BToast.showText(FinishTaskActivity.this, "挂账成功，缺少支付处理流程");
                                setResult(101);
                                finish();
                            }

                        } else {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps the camera target across recreation, so a capture result can still be read from
     * cameraSavePath.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
        outState.putSerializable("cameraSavePath", cameraSavePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
        cameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // The URI string is listed before the bitmap work, and the TAKE_ONE_PIC
                    // message is handled only after this method returns, so the grid sees the new
                    // count then.
                    mImageUrlList.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(TAKE_ONE_PIC);
                    String images = cameraSavePath.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(images);
                    // The shot is scaled and centre-cropped to a 1500 × 1500 square, compressed
                    // and kept as base64; the local path, not the URI, goes into mImgPathList.
                    Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, CUT_PIC_SIZE, CUT_PIC_SIZE);
                    bitmap = ImageUtils.compressImage(cropped, images);
                    Log.i("TestFile", pictureUri.toString());
                    base64ImgString = PublicUtils.bitmapToBase64(bitmap);
                    saveBaseImg(images);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    // Gallery picks keep the content URI string in both mImageUrlList and
                    // mImgPathList, and the bitmap is encoded without cropping.
                    Uri uri = data.getData();
                    mImageUrlList.add(data.getData().toString());
                    base64ImgString = PublicUtils.bitmapToBase64((PhotoUtils.getBitmapFromUri(uri, this)));
                    saveBaseImg(data.getData().toString());
                    mHandler.sendEmptyMessage(TAKE_ONE_PIC);
                }
                break;
            case 1000:
                // Result from MaterEditActivity: result code 1001 with JSON under "result"
                // replaces hostList entirely. Totals are recomputed from scratch, so lines of 5 ×
                // 2 service and 10 × 2 materials give totalPrice 30, and the submit button text
                // switches between its charged and uncharged labels.
                if (resultCode == 1001 && data != null) {
                    String listDataBeanStr = data.getStringExtra("result");
                    hostList.clear();
                    if (!PublicUtils.isEmpty(listDataBeanStr)) {
                        List<MaterialsBean.MerchandiseBean> dataBeanList = mGson.fromJson(listDataBeanStr,
                                new TypeToken<ArrayList<MaterialsBean.MerchandiseBean>>() {
                                }.getType());
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            for (MaterialsBean.MerchandiseBean bean : dataBeanList) {
                                RepairsInfo.DataBean.CostdetailBean.QuotationBean quotationBean =
                                        new RepairsInfo.DataBean.CostdetailBean.QuotationBean();
                                quotationBean.setIdmerc(bean.getIdmerc());
                                quotationBean.setMercimg(bean.getMercimg());
                                quotationBean.setName(bean.getName());
                                quotationBean.setIdservice(bean.getIdservice());
                                quotationBean.setPersonally(bean.isPersonally());
                                quotationBean.setCostprice(bean.getCostprice());
                                quotationBean.setCprice(bean.getCprice());
                                quotationBean.setSprice(bean.getSprice());
                                quotationBean.setServprice(bean.getServprice());
                                quotationBean.setStartprice(bean.getStartprice());
                                quotationBean.setHow(bean.getHow());
                                quotationBean.setBaseunit(bean.getBaseunit());
                                hostList.add(quotationBean);
                            }
                        }
                    }
                    if (fQuotationAdapter != null) {
                        fQuotationAdapter.notifyDataSetChanged();
                    } else {
                        fQuotationAdapter = new FQuotationAdapter(this);
                        fQuotationAdapter.setData(hostList);
                        lvSum.setAdapter(fQuotationAdapter);
                    }
                    //显示合计金额
                    totalPrice = 0;
                    materialsCost = 0.0;
                    servicesCost = 0.0;
                    otherCost = 0.0;
                    if (hostList.size() > 0) {
                        tvAddMaterial.setText("继续添加");
                        tvOPPay.setVisibility(View.VISIBLE);
                        // The pay button reappears only when a PAYING node and all three fee
                        // settings exist.
                        if (mPayFlowNode != null && mServiceFeeSettingList.size() > 2) {
                            btSubmitPay.setVisibility(View.VISIBLE);
                        }
                        btSubmit.setText("挂账");
                        for (int i = 0; i < hostList.size(); i++) {
                            totalPrice += (hostList.get(i).getSprice() * hostList.get(i).getHow());
                            servicesCost += (hostList.get(i).getSprice() * hostList.get(i).getHow());
                            totalPrice += (hostList.get(i).getCprice() * hostList.get(i).getHow());
                            materialsCost += (hostList.get(i).getCprice() * hostList.get(i).getHow());

                        }
                    } else {
                        tvAddMaterial.setText("+ 添加");
                        btSubmit.setText("确定");
                        btSubmitPay.setVisibility(View.GONE);
                        tvOPPay.setVisibility(View.GONE);
                    }
                    tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
                }
                break;
        }
        // Scanner result: the first two characters must be digits, so "1" is refused for its
        // length and "ab12" for its letters; otherwise the content is passed on as the payment
        // code. Cancelling the scanner does nothing, and the signature pad has already closed by
        // then.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (content == null || content.length() < 2
                            || !Character.isDigit(content.charAt(0)) || !Character.isDigit(content.charAt(1))) {
                        BToast.showText(FinishTaskActivity.this, "付款码无效，请重新扫码");
                        return;
                    }
                    int payWay = Integer.valueOf(content.substring(0, 2));
                    //判断二维码是否属于支付类型二维码
                    if (payWay <= 15) {
                    }
                    commitAllPayHttp(content, hostList);
                }
            }
        }
    }

    /**
     * Records one picked photo: its path or URI and the pending base64 string are appended at the
     * same index as its entry in mImageUrlList. Each call replaces the grid click listener with a
     * fresh one; a tap opens the photo viewer with all paths and arms the delete icon of that
     * tile.
     */
    public void saveBaseImg(final String image) {
        mImgPathList.add(image);
        mSaveBase64List.add(base64ImgString);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ArrayList<String> listPhoto = new ArrayList<>();
            /**
             * 点击触发此方法
             * @param parent  The AdapterView where the click happened.
             * @param view    The view within the AdapterView that was clicked (this
             *                will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id The row id of the item that was clicked.
             */
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deleting removes the same index from every photo list and from the viewer's
                // copy, deletes the local file through ImageUtils, then resizes the strip.
                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public synchronized void onClick(View v) {
                        synchronized (mImageUrlList) {
                            if (mImageUrlList != null) {
                                ImageUtils.deleteLocalPhoto(FinishTaskActivity.this, mImgPathList.get(position));
                                mImageUrlList.remove(position);
                                mImgPathList.remove(position);
                                listPhoto.remove(position);
                                mSaveBase64List.remove(position);
                                if (mImageUrlList == null) {
                                    tvNum.setText("0" + Pic_Symbol);
                                } else {
                                    tvNum.setText(mImageUrlList.size() + Pic_Symbol);
                                }
                                gvImageAdapter.notifyDataSetChanged();
                                resetGvImg();
                            }
                        }
                    }
                });
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                // listPhoto is refilled from mImgPathList on each tap, so it has the same length
                // when a later delete removes the index from it.
                listPhoto.addAll(mImgPathList);
                statPhotoViewActivity(position, listPhoto);
            }
        });
    }

    /**
     * Lays out the strip after a delete: each photo takes 60 dp with one column per photo, so 3
     * photos give 180 dp and 3 columns. The add tile shrinks to 1 dp and hides at Pic_Num_Max,
     * otherwise it is 50 dp; margins are in pixels.
     */
    private void resetGvImg() {
        int size = mImageUrlList.size();
        RelativeLayout.LayoutParams params_photo = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
        if (mImageUrlList.size() >= Pic_Num_Max) {//达到上限则隐藏拍照按钮
            int itemWidth = PublicUtils.dp2px(this, 1);
            ivPictures.setVisibility(View.INVISIBLE);
            params_photo.width = itemWidth;
        } else if (mImageUrlList.size() == 0) {
            int itemWidth = PublicUtils.dp2px(this, 50);
            params_photo.setMargins(40, 0, 0, 0);
            params_photo.width = itemWidth;
            ivPictures.setVisibility(View.VISIBLE);
        } else {
            int itemWidth = PublicUtils.dp2px(this, 50);
            ivPictures.setVisibility(View.VISIBLE);
            params_photo.width = itemWidth;
        }
        ivPictures.setLayoutParams(params_photo);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        int width = PublicUtils.dp2px(this, size * 60);
        params.width = width;
        params.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(params);
        gvImg.setNumColumns(size);
    }

    /**
     * Opens the viewer at the tapped index, with the paths passed under "listPhoto".
     */
    private void statPhotoViewActivity(int currentPosition, ArrayList<String> listPA) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPhoto", listPA);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", currentPosition);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * mStartTime is set on press and mStopTime on each move to measure the recording length;
     * mVoiceRecordNum holds the last tapped voice row.
     */
    private long mStartTime, mStopTime;
    private boolean mRecordLimitReached;
    private int mVoiceRecordNum;


    /**
     * Shows the recording overlay, vibrates for 200 ms as a cue and starts RecordUtil under the
     * project key. The hint text stays hidden until a too-short result shows it again.
     */
    private void startRecord() {
        if (mCk == null) {
            BToast.showText(FinishTaskActivity.this, "请选择项目再录音");
            return;
        }
        tvVoice.setVisibility(View.GONE);
        rlRecodingBg.setVisibility(View.VISIBLE);
        rlRecodingBg.bringToFront();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);//震动200毫秒
        mRecordUtil.startRecord(mCk);
    }

    /**
     * Converts hostList into merchandise beans for MaterEditActivity. Unit prices go into sprice
     * and cprice, while servprice and costprice carry line totals: sprice 5 with how 3 gives
     * servprice 15. Amounts pass through MaterialsDoubleToStringUtil and back through
     * Double.valueOf, so that text must parse as a number. The result returns under request code
     * 1000.
     */
    private void startMaterialActivity() {
        List<MaterialsBean.MerchandiseBean> merchandiseBeanList = new ArrayList<>();
        if (hostList != null) {
            for (int i = 0; i < hostList.size(); i++) {
                MaterialsBean.MerchandiseBean merchandiseBean = new MaterialsBean.MerchandiseBean();
                merchandiseBean.setIdmerc(hostList.get(i).getIdmerc());
                merchandiseBean.setIdservice(hostList.get(i).getIdservice());
                merchandiseBean.setName(hostList.get(i).getName());
                merchandiseBean.setHow(Double.valueOf(hostList.get(i).getHow()));
                merchandiseBean.setStartprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getStartprice())));
                merchandiseBean.setServprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice() * hostList.get(i).getHow())));
                merchandiseBean.setSprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice())));
                merchandiseBean.setCostprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice() * hostList.get(i).getHow())));
                merchandiseBean.setCprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice())));
                merchandiseBean.setBaseunit(hostList.get(i).getBaseunit());
                merchandiseBean.setPersonally(hostList.get(i).isPersonally());
                merchandiseBeanList.add(merchandiseBean);
            }
        }
        String listStr = GsonUtil.GsonString(merchandiseBeanList);
        startActivityForResult(new Intent(this, MaterEditActivity.class)
                .putExtra("listck", mCk)
                .putExtra("finalQuotation", listStr)
                .putExtra("idhouse", idhouse)
                .putExtra("idusers", idusers)
                .putExtra("servtype", servtype)
                .putExtra("partyuser", partyuser).putExtra("orderno", orderNo), 1000);
    }

    /**
     * Drops the file reference and reports failure through mHandler, which shows the toast on the
     * main thread.
     */
    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    private long endTime;

    /**
     * Records AAC in an ADTS stream at 44.1 kHz and 96 kbit/s. The file name is the project key,
     * an underscore, then year, month, day, hour, minute and second run together without padding,
     * with an .mp3 suffix. MediaRecorder needs the source before the format, the format before the
     * encoder and output file, and prepare before start; any failure goes to recordFail.
     */
    private void recordOperation() {
        mMediaRecorder = new MediaRecorder();
        //根据年月日时分秒设置音频名称
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minut = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        mAudioFile = new File(mFilePath + mCk + "_" + year + month + day + hour + minut + second + ProjectConstant_MPTHREE);
        mAudioFile.getParentFile().mkdirs();
        try {
            mAudioFile.createNewFile();
            //设置麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            //获取开始时间 与结束时间比较判断录制时间是否过长
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * Hides the overlay and asks RecordUtil to stop under the same project key.
     */
    private void stopRecord() {
        if (mCk == null) {
            BToast.showText(FinishTaskActivity.this, "请选择项目再录音");
            return;
        }
        rlRecodingBg.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }

    /**
     * Posts the audio file as multipart form data with the connection as "ck" and the file under
     * "chunk". On a reply, the returned file name goes into the shared voiceBean and voiceBeanList
     * is reset to that single entry. Failures are only logged.
     */
    private void voiceupload(File file) {
        File mFile = new File(file.getPath());
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
        MultipartBody mBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", mFile.getName(), fileBody)
                .build();
        Call call = okHttpClient.newCall(new Request.Builder().url(FileDataUrl + VoiceApi).post(mBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TTT", "" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                VoiceFileBean fileBean = GsonUtil.GsonToBean(response.body().string(), VoiceFileBean.class);
                Log.e(TAG, "" + fileBean);
                voiceBean.setFilename(fileBean.getFile());
                voiceBeanList.clear();
                voiceBeanList.add(voiceBean);
            }
        });
    }

    /**
     * Releases the recorder and clears the reference, so a second call does nothing.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private AudioAdapter mAudioAdapter;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper; background code posts UI work here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_SUCCESS:
                    // The audio adapter is built once and bound to mDataLst, so later recordings
                    // only need the list to change.
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(FinishTaskActivity.this);
                        //适配器填充数据部分
                        mAudioAdapter.setData(mDataLst);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL:
                    BToast.showText(FinishTaskActivity.this, getString(R.string.record_fail));
                    break;
                case RECORD_TOO_SHORT:
                    BToast.showText(FinishTaskActivity.this, getString(R.string.time_too_short));
                    tvVoice.setVisibility(View.VISIBLE);
                    if (mAudioAdapter != null) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(FinishTaskActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(FinishTaskActivity.this, getString(R.string.play_error));
                    break;
                case TAKE_ONE_PIC://拍照选择后加到gvImg
                    tvNum.setText(mImageUrlList.size() + Pic_Symbol);
                    //动态添加到gv
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    // Widens the grid by 60 dp per photo with one column per photo, so 4 photos
                    // give 240 dp and 4 columns. When the count reaches Pic_Num_Max, the add tile
                    // hides at 1 dp and the grid's left margin drops from 80 to 40 pixels.
                    int count = mImageUrlList.size();
                    int width = 60 * count;
                    width = PublicUtils.dp2px(FinishTaskActivity.this, width);
                    params.width = width;
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(count);
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(FinishTaskActivity.this);
                        gvImageAdapter.setData(mImageUrlList);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    RelativeLayout.LayoutParams params_photo = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    if (mImageUrlList.size() >= Pic_Num_Max) {//达到上限则隐藏拍照按钮
                        int itemWidth = PublicUtils.dp2px(FinishTaskActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        params_photo.width = itemWidth;
                        params_photo.setMargins(0, 0, 0, 0);
                        params.setMargins(40, 0, 0, 0);
                    } else {
                        int itemWidth = PublicUtils.dp2px(FinishTaskActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        params_photo.width = itemWidth;
                        params.setMargins(80, 10, 0, 0);
                        params_photo.setMargins(0, 0, 0, 0);
                    }
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(count);
                    ivPictures.setLayoutParams(params_photo);
                    break;
                case UPLOAD_ALL_IMG:
                    // The network is checked again when the message is handled; without it the
                    // upload does not start.
                    if (NetUtils.isNetworkConnected(FinishTaskActivity.this)
                            && NetUtils.isNetworkAvailable(FinishTaskActivity.this)) {
                        String where = msg.getData().getString("where");
                        upAllImage(where);
                    } else {
                        BToast.showText(FinishTaskActivity.this, "当前网络状态不佳，请选择网络较好的地方操作");
                        mImageBeanList.clear();
                    }
                    break;
                case 10:
                    BToast.showText(FinishTaskActivity.this, "最多可选");
                    break;
                case 0:
                    // Refreshes the search adapter and resets search_code.
                    searchAdAdapter.notifyDataSetChanged();
                    if (search_code == 1) {
                        search_code = 0;
                    }
                    break;
                case 422:
                    BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.no_content_found));
                    break;

            }
        }
    };

    /**
     * Starts playback on the single worker only when none is marked running; isPlaying stays set
     * until playEndOrFail clears it.
     */
    private void playAudio(final File audioFile) {
        if (audioFile != null && !isPlaying) {
            isPlaying = true;
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    startPlay(audioFile);
                }
            });
        }
    }

    private void startPlay(File audioFile) {
        mRecordUtil.playRecord(audioFile);
    }

    /**
     * Marks playback over and reports completion or error through mHandler. The player's listeners
     * are removed first so none fire while it is stopped, reset and released.
     */
    private void playEndOrFail(boolean end) {
        isPlaying = false;
        mHandler.sendEmptyMessage(end ? PLAY_COMPLETION : PLAY_ERROR);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private double servPrice = 0, costPrice = 0;

    /**
     * 结算提交
     */
    private void addMaterialToOrderHttp(final String doWhat) {
        //没网不提交
        if (!NetUtils.isNetworkConnected(FinishTaskActivity.this)) {
            BToast.showText(FinishTaskActivity.this, getString(R.string.error_net));
            return;
        }
        // Saves the charge lines and the three fee amounts to the order, with each line converted
        // as in startMaterialActivity. On a reply with both codes equal to 1 it continues by
        // doWhat: DO_PAY opens the payment choice when cash is allowed, and otherwise goes
        // straight to the signature with scan payment; DO_SIGN opens the signature; any other tag
        // stops here. Null, empty or unreadable replies end silently.
        SYSDiaLogUtils.showProgressDialog(FinishTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        MaterialsBean addMaterialsBean = new MaterialsBean();
        addMaterialsBean.setOrderno(orderNo);
        List<MaterialsBean.MerchandiseBean> merchandise = new ArrayList<>();
        if (hostList != null) {
            for (int i = 0; i < hostList.size(); i++) {
                MaterialsBean.MerchandiseBean merchandiseBean = new MaterialsBean.MerchandiseBean();
                merchandiseBean.setIdmerc(hostList.get(i).getIdmerc());
                merchandiseBean.setIdservice(hostList.get(i).getIdservice());
                merchandiseBean.setName(hostList.get(i).getName());
                merchandiseBean.setHow(Double.valueOf(hostList.get(i).getHow()));
                merchandiseBean.setStartprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getStartprice())));
                merchandiseBean.setServprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice() * hostList.get(i).getHow())));
                merchandiseBean.setSprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice())));
                merchandiseBean.setCostprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice() * hostList.get(i).getHow())));
                merchandiseBean.setCprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice())));
                merchandiseBean.setBaseunit(hostList.get(i).getBaseunit());
                merchandiseBean.setPersonally(hostList.get(i).isPersonally());
                merchandise.add(merchandiseBean);
            }
        }
        addMaterialsBean.setMerchandise(merchandise);
        addMaterialsBean.setPlatform(Conn);
        addMaterialsBean.setAccesstokens(accesstokens);
        addMaterialsBean.setUserCode(code);
        addMaterialsBean.setCode(exitcode);
        addMaterialsBean.setCk(mCk);
        addMaterialsBean.setDevicecode(devicecode);
        addMaterialsBean.setServtype(servtype);
        addMaterialsBean.setName(name);
        addMaterialsBean.setAuth(auth);
        addMaterialsBean.setCostfee(materialsCost);
        addMaterialsBean.setServfee(servicesCost);
        addMaterialsBean.setOtherfee(otherCost);
        addMaterialsBean.setTotal(totalPrice);
        String json = mGson.toJson(addMaterialsBean);
        Log.e(TAG, "addMaterialsBean" + orderNo);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway +
                Slash + AddSevrMaterials + "?conn=" + Conn).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FinishTaskActivity.this, getString(R.string.connection_timedout));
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
                Log.e(TAG, "" + result.toString());
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final ChargingBean getSpecsBean = GsonUtil.GsonToBean(result, ChargingBean.class);
                if (getSpecsBean == null) {
                    return;
                }
                int code = getSpecsBean.getCode();
                int wscode = getSpecsBean.getWsCode();
                // Any code other than 1 shows the server message and stops the flow.
                if (code != 1 || wscode != 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(FinishTaskActivity.this, getSpecsBean.getMsg());
                        }
                    });
                    return;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DO_PAY.equals(doWhat)) {
                                //不允许现金支付时直接扫码支付
                                if (canCash) {
                                    showPayWayPopu();
                                } else {
                                    ETHODOFPAYMENT = 1;
                                    showNormalDialog(DO_PAY);
                                }
                            } else if (DO_SIGN.equals(doWhat)) {
                                showNormalDialog(DO_SIGN);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 结单并支付
     *
     * @param quotationBeanList
     */
    private void PayContHttp(List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> quotationBeanList, String verson, String content, String nextNode) {
        // Sends the payment for an order that has just been closed. Without a house or user id no
        // payment is made: the order is reported as handled and the screen closes. The scanned
        // code goes into authorize only for scan payment. A reply with non-zero code and wsCode
        // opens PaymentFinishActivity, and any other parsed reply opens PayErroActivity; both
        // close this screen first.
        if (PublicUtils.isEmpty(idhouse) || PublicUtils.isEmpty(idusers)) {
            BToast.showText(FinishTaskActivity.this, "公区暂不支持结算");
            mSps.putInt("gd_start", 100);
            mSps.commit();
            setResult(100);
            //广播，让其他界面同步变化
            Intent intent = new Intent("zachary");
            intent.putExtra("refreshInfo", "yes");
            LocalBroadcastManager.getInstance(FinishTaskActivity.this).sendBroadcast(intent);
            finish();
            return;
        }
        if (quotationBeanList == null) {
            return;
        }
        // Disabled until the reply. Timeouts show a dialog, other failures a toast, and both
        // re-enable it.
        btSubmitPay.setClickable(false);
        AppPayingData appPayingData = new AppPayingData();
        appPayingData.setOrderno(orderNo);
        appPayingData.setIdhouse(idhouse);
        appPayingData.setIdusers(idusers);
        if (ETHODOFPAYMENT == 1) {
            appPayingData.setAuthorize(content);
        }
        appPayingData.setPayman(partyuser);
        appPayingData.setNotes("付款");
        // Example: service 70, materials 20 and other 30 give a payment of 120.
        appPayingData.setService(servicesCost);
        appPayingData.setMaterial(materialsCost);
        appPayingData.setOthers(otherCost);
        appPayingData.setPayment(totalPrice);
        appPayingData.setNextnode(nextNode);
        appPayingData.setTerminal(btncommitt);
        appPayingData.setVersion(nodecodee);
        appPayingData.setServtype(servtype);
        appPayingData.setPlatform(Conn);
        appPayingData.setAccesstokens(accesstokens);
        appPayingData.setUserCode(code);
        appPayingData.setCode(exitcode);
        appPayingData.setCk(mCk);
        appPayingData.setDevicecode(devicecode);
        appPayingData.setName(name);
        appPayingData.setAuth(auth);
        appPayingData.setIdrole(idrole);
        appPayingData.setRolename(mSps.getString(ProjectConstant_ROLENAME, null));
        String json = mGson.toJson(appPayingData);
        Log.e(TAG, "收款并提交----" + orderNo);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String url = Http + Service + Slash + Gateway + Slash + Paying;
        Call call = okHttpClient.newCall(new Request.Builder().url(url).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(FinishTaskActivity.this, "结算超时");
                            btSubmitPay.setClickable(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, getString(R.string.error_net));
                            btSubmitPay.setClickable(true);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmitPay.setClickable(true);
                        }
                    });
                    return;
                }
                String resultPay = response.body().string();
                if (PublicUtils.isEmpty(resultPay)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmitPay.setClickable(true);
                        }
                    });
                    return;
                }
                CommitBean commitBean = GsonUtil.GsonToBean(resultPay, CommitBean.class);
                Log.e(TAG, "订单继续：" + resultPay);
                if (commitBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmitPay.setClickable(true);
                        }
                    });
                    return;
                } else {
                    final int code = commitBean.getCode();
                    final int wscode = commitBean.getWsCode();
                    if (code != 0 && wscode != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                mSps.putInt("gd_start", 100);
                                mSps.commit();
                                setResult(100);
                                //广播，让其他界面同步变化
                                Intent intent = new Intent("zachary");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(FinishTaskActivity.this).sendBroadcast(intent);
                                //自动关闭TaskDetailsActivity（任务详情页）
                                Intent intent_finish_current_activity = new Intent();
                                intent_finish_current_activity.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                sendBroadcast(intent_finish_current_activity);
                                finish();
                                startActivityForResult(new Intent(FinishTaskActivity.this, PaymentFinishActivity.class)
                                        .putExtra("idhouse", idhouse)
                                        .putExtra("iduser", idusers)
                                        .putExtra("address", address)
                                        .putExtra("ticket", orderNo)
                                        .putExtra("ck", mCk), 1000);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSps.putInt("gd_start", 100);
                                mSps.commit();
                                setResult(100);
                                //广播，让其他界面同步变化
                                Intent intent = new Intent("zachary");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(FinishTaskActivity.this).sendBroadcast(intent);
                                finish();
                                Intent intent_error = new Intent(FinishTaskActivity.this, PayErroActivity.class);
                                startActivity(intent_error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 请求服务流程
     */
    private void getServiceWorkFlowHttp() {
        // Asks for this project's workflow nodes for the order type. Unlike the other config
        // requests, one success code of 1 is enough here. Among the returned nodes, the last DONE
        // node and the last PAYING node for the Mobile terminal are kept.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody body = new FormBody.Builder()
                .add("Platform", Conn)
                .add("Connkey", mCk)
                .add("servtype", servtype)
                .add("IsAll", "false").build();
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + ServiceWorkflow).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                final ServiceWorkflowBean mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                if (mAppLoginServiceWorkflowBean == null) {
                    return;
                }
                //code=1  成功
                int code = mAppLoginServiceWorkflowBean.getCode();
                int wsCode = mAppLoginServiceWorkflowBean.getWsCode();
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            for (ServiceWorkflowBean.DataBean bean : mAppLoginServiceWorkflowBean.getData()) {
                                if ("DONE".equals(bean.getNodecode()) && Mobile.equals(bean.getTerminal())) {
                                    mNowFlowNode = bean;
                                }
                                if ("PAYING".equals(bean.getNodecode()) && Mobile.equals(bean.getTerminal())) {
                                    mPayFlowNode = bean;
                                }
                            }
                            Log.d(TAG, "done node: " + GsonUtil.GsonString(mNowFlowNode));
                            Log.d(TAG, "pay node: " + GsonUtil.GsonString(mPayFlowNode));
                            if (mPayFlowNode == null) {
                                btSubmitPay.setVisibility(View.GONE);
                            }
                            // The cost area appears only after a successful workflow reply.
                            linCostDetail.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, mAppLoginServiceWorkflowBean.getMsg() + "");
                        }
                    });
                }

            }
        });

    }

    //图片上传计数
    private CountDownLatch mCountDownLatchPhoto = null;

    /**
     * 结单收费项目
     */
    private void getServiceFeeSettingHttp() {
        // Fetches the fee item settings, and both codes must be 1. With three or more entries the
        // fee rows are labelled by category and, in special-charge mode, the amount popup opens at
        // once.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody body = new FormBody.Builder()
                .add("Platform", Conn)
                .add("ck", mCk)
                .add("servtype", servtype).build();
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetServiceFeeSetting).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                final ResultOfListOfServiceFeeSetting resultOfServiceFee = GsonUtil.GsonToBean(result, ResultOfListOfServiceFeeSetting.class);
                if (resultOfServiceFee == null) {
                    return;
                }
                //code=1  成功
                int code = resultOfServiceFee.getCode();
                int wsCode = resultOfServiceFee.getWsCode();
                if (code == 1 && wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mServiceFeeSettingList.addAll(resultOfServiceFee.getData());
                            Log.d(TAG, "resultOfServiceFee:" + GsonUtil.GsonString(mServiceFeeSettingList));
                            if (mServiceFeeSettingList.size() < 3) {
                                BToast.showText(FinishTaskActivity.this, "工单结算收费项配置不完整");
                                btSubmitPay.setVisibility(View.GONE);
                                return;
                            }
                            for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting setting : mServiceFeeSettingList) {
                                switch (setting.getCate()) {
                                    case CostFee:
                                        tvSpMaterialName.setText(setting.getObjname() + "(材料)");
                                        break;
                                    case ServFee:
                                        tvSpServiceName.setText(setting.getObjname() + "(人工)");
                                        break;
                                    case OtherFee:
                                        tvSpOtherName.setText(setting.getObjname() + "(其他)");
                                        break;
                                }
                            }
                            if (SPECIAL_CHARGE_CONN.equals(Conn)) {
                                showSpFeeTypeEdit();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishTaskActivity.this, "" + resultOfServiceFee.getMsg());
                        }
                    });
                }
            }
        });
    }

    //判断是否允许现金收费
    private void canCashHttp() {
        // Fetches the project setting for cash payments. Every failure or non-success reply leaves
        // canCash false; success copies isOnlineincash.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        RequestBody body = new FormBody.Builder()
                .add("platform", Conn)
                .add("ck", mCk).build();
        Call call = okHttpClient.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetProjectSetting + "?conn=" + Conn).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                canCash = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    canCash = false;
                    return;
                }
                String result = response.body().string();
                Log.e("可否现金", result);
                if (TextUtils.isEmpty(result)) {
                    canCash = false;
                    return;
                }
                final ResultOfProjectSetting resultOfProjectSetting = GsonUtil.GsonToBean(result, ResultOfProjectSetting.class);
                if (resultOfProjectSetting == null) {
                    canCash = false;
                    return;
                }
                int code = resultOfProjectSetting.getCode();
                int wsCode = resultOfProjectSetting.getWsCode();
                if (code == 1 && wsCode == 1) {
                    canCash = resultOfProjectSetting.getData().isOnlineincash();
                } else {
                    canCash = false;
                }
            }
        });
    }

    /**
     * 活动被销毁时调用此方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a playback task still running on the worker.
        mExecutorService.shutdownNow();
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    /**
     * 申请权限回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 starts recording once granted, and code 2 repeats the add-photo branch of
        // onViewClicked so the user need not tap again. Other codes go to the base class.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FOR_AUDIO:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限，调用开始录音方法
                    startRecord();
                }
                break;
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!takeAPicature) {
                        showPhotoDialog();
                    } else {
                        if (mImageUrlList.size() <= Pic_Num_Max) {//未超过图片数量上限
                            File file = new File(mSavePictures);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            pics = System.currentTimeMillis() + ".png";
                            cameraSavePath = new File(mSavePictures + mCk + "_" + pics);
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //SDK版本24及以上，使用FileProvider
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                pictureUri = FileProvider.getUriForFile(FinishTaskActivity.this,
                                        ProjectConstant_FILEPROVIDER, cameraSavePath);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Log.e(TAG, " pictureUri" + pictureUri);
                            } else {
                                pictureUri = Uri.fromFile(cameraSavePath);
                                Log.e(TAG, " pictureUri" + pictureUri);
                            }
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                            startActivityForResult(intent1, PICK);
                        } else {
                            BToast.showText(FinishTaskActivity.this, getResources().getString(R.string.max_fourimg));
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
