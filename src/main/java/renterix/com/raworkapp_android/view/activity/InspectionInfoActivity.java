/*
 * Shows the steps of one inspection task for a route point and lets the worker fill in, photograph
 * or sign each step and submit it. initView reads login values from the "user" SharedPrefUtil
 * store and task identifiers from the launching Intent. initData then calls getHttpInfo, whose
 * reply goes through showTaskInfo to fill two horizontally paged RecyclerViews and select the
 * first waiting step. Navigation (the previous and next buttons, and the task-list popup) changes
 * mOperationStep and reloads the task through slideHttpInfo and getSlideHttpInfo. Submitting goes
 * httpCommit → httpCommitOnSite when online or httpCommitOffline when not, with photo and
 * signature uploads filling mImageLocalList and mImageServerList first. Every path reads and
 * clears the same step fields (mManipulations, mResults, mDcollect, mImgString), which the
 * adapter's long-press callback sets.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackPicture;
import renterix.com.raworkapp_android.common.callback.CallBackTour;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskQdAdapter;
import renterix.com.raworkapp_android.model.adapter.TourRecyDownAd;
import renterix.com.raworkapp_android.model.adapter.TourRecyUpAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.InsepctionInforCommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.SignatureView;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * The screen's layout comes from initLayout, and the views are prepared in initView. initView must
 * have run before initData, because getHttpInfo sends the connection, auth and identifier fields
 * that initView fills.
 */
public class InspectionInfoActivity extends BaseActivity {
    protected final String TAG = InspectionInfoActivity.class.getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    private final String ProjectConstant_FEATURE = "feature";
    /**
     * These values are read from the local DB when the instance is constructed, before onCreate
     * runs. FileDataUrl and ImageApi are not final so that onRestoreInstanceState can refill them
     * if the lookup returns empty after the activity is recreated.
     */
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String GetTaskInfo = DBManagerSingletonUtil.getDBManager().qurey("GetTaskInfo");
    /**
     * Both the task-detail and the finish-task URLs are built as Http + mService + Slash +
     * mGateway + Slash + endpoint name + "?conn=" + mConn. All of these parts must be non-null, or
     * the request URL will contain the text "null".
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String FinishTask = DBManagerSingletonUtil.getDBManager().qurey("FinishTask");

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_finish_submit)
    TextView tvFinishContinue;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.recyup_view)
    RecyclerView recyUpView;
    @BindView(R.id.recyupup_view)
    RecyclerView recyDownView;
    @BindView(R.id.tv_next)
    Button tvNextStep;
    @BindView(R.id.tv_prev)
    Button tvPreviousStep;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvBarRight;
    /**
     * These four views are not bound by ButterKnife. startCameraAction assigns them from the
     * adapter item view that was clicked, so they stay null until the first camera or signature
     * tap. This is why several callers check tvNum for null before resetting its "0/1" counter.
     */
    GridView gvImg;
    TextView tvNum;
    EditText manipulation;
    EditText dcollectGone;

    private String mService;
    private String mGateway;
    private String mConn;
    private String mCk;
    /**
     * mIsTakeapic is copied from the current step's isTakeapic flag in getHttpInfo,
     * getSlideHttpInfo and httpCommit. httpCommit uses it to refuse a submission that has no local
     * image.
     */
    private boolean mIsTakeapic;
    private String mDcollect;
    private SharedPrefUtil mSps;
    private String mName;
    private String mCode;
    private String mUserMessage;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    /**
     * mStepSum is the number of TaskInfoBean entries in the last loaded reply. mOperationStep is
     * the index of the step on screen, and navigation keeps it within 0..mStepSum-1. For example,
     * with 5 steps the next button is disabled at index 4.
     */
    private int mStepSum;
    private int mOperationStep;
    /**
     * These hold the code, wsCode and msg of the last task-detail reply. A reply counts as
     * successful when either code equals 1. The failure runnables show mMsg to the user.
     */
    private int mCodee;
    private int mWsCode;
    private String mMsg;
    private String mIdEvent;
    private String mIdEvents;
    private String mIdRoute;
    private String mSubTaskNum;
    private String mIdtarget;
    private String mFeature;
    /**
     * A new latch with count 1 is created for each confirmed signature. Every exit path of
     * uploadImgFile counts it down. A worker thread in showNormalDialog waits on a local copy of
     * the latch, and the field is set back to null once the wait ends.
     */
    private CountDownLatch mCountDownSignImg;
    private File mCameraSavePath;//图片或者缩略图路径
    /**
     * This is evaluated at construction: the external storage path followed by "/SavePictures/".
     * Camera files are named inside it as mCk + "_" + millis + ".png".
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    private TourRecyUpAdapter mTourRecyUpAdapter;
    private TaskQdAdapter mTaskQdAd;
    private TourRecyDownAd mTourRecyDownAd;
    /**
     * mLstTaskInfo is replaced by every reply that showTaskInfo or getSlideHttpInfo handles.
     * Navigation and httpCommit index it with mOperationStep, so it must be loaded before any of
     * them run.
     */
    private ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean> mLstTaskInfo;
    private String mIdActivity;
    private String mIdProccess;
    private String mManipulations;
    private String mResults;
    private List<GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean> mProccessBeanList = new ArrayList<>();
    private PopupWindow mPopu;
    private List<AppLogin.DataBean.RolesBean> mOrgs;
    private String mIdEquip;
    /**
     * mImgString holds the Base64 text of a picked photo or of an offline signature. After an
     * online signature upload it holds the server file name instead. In navigation, any non-empty
     * value counts as unsaved input that triggers a commit. httpCommit clears it after
     * dispatching.
     */
    private String mImgString;
    /**
     * mImageServerList holds the file names returned by the image service and is sent as the photo
     * list of the commit bean. mImageLocalList holds what the grid shows: a content or file URI, a
     * Base64 string, or FileDataUrl + TaskImage + file name. startCameraAction refuses a second
     * image while mImageLocalList is non-empty.
     */
    private ArrayList<String> mImageServerList = new ArrayList<>();
    private ArrayList<String> mImageLocalList = new ArrayList<>();
    /**
     * This adapter is created lazily by message 0 of mHandler. Whenever the lists are reset, it is
     * set back to null so that the next refresh creates a fresh adapter on the current gvImg.
     */
    private GvImageAdapter mGvImageAdapter = null;
    // 系统语音引擎
    private TextToSpeech tts;
    // 是否限制顺序
    private boolean mIsParallel = false;
    // 点位是否可以作业
    private boolean canDo = true;
    // 是否已开启AI助手
    private boolean isAI = false;

    private String mEquipState;
    private String curDate;

    private Gson mGson = new Gson();
    /**
     * These are request codes matched in onActivityResult: PICK (1) for the camera intent and
     * IMAGE_RESULT_CODE (2) for the gallery picker.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private Uri mPictureUri;
    private final int PICK = 1;//拍照请求码
    private String mPics;
    private final int CUT_SIGN_SIZE = 1000;

    /**
     * Offline cache keys are built from these marks. The detail key is mFeature + "idevent" +
     * mIdEvent + mSubTaskNum, and each step adds "step" + index. For example, feature "OSI", event
     * "E1", sub-task "3" and step 2 give "OSIideventE13" and "OSIideventE13step2".
     */
    private String ID_EVENT_MARK = "idevent";
    private String ID_STEP_MARK = "step";
    /**
     * These state codes are compared against each TaskInfoBean.getState() and against mEquipState,
     * the state of the whole route passed in by the Intent. They are compared as strings, so a
     * null state never equals any of them.
     */
    private final String STATUS_WAITING = "00";
    private final String STATUS_WORKING = "01";
    private final String STATUS_FINISH = "02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 绑定组件
     **/
    @Override
    public void initView() {
        // The @BindView fields must be bound before tvBarRight and tvTitle are touched below.
        // Binding here does not depend on whether the base class calls this hook before or after
        // onCreate's own bind.
        ButterKnife.bind(this);
        //任务清单按钮
        tvBarRight.setVisibility(View.VISIBLE);
        tvBarRight.setText(R.string.task_list);
        //获取SharedPreferences对象
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // A missing preference yields null. These values go straight into the request bodies and
        // URLs, so a user who is not logged in produces requests that carry nulls.
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        //Ck
        mCk = getIntent().getStringExtra("listck");
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mUserMessage = mSps.getString(ProjectConstant_USERMESSAGE, null);
        // The stored user message must be valid AppLogin JSON with data. Its roles list is later
        // sent as the "Roles" form field through its toString().
        mOrgs = GsonUtil.GsonToBean(mUserMessage, AppLogin.class).getData().getRoles();
        //事件id
        mIdEvent = getIntent().getStringExtra("idevent");
        //路线id
        mIdRoute = getIntent().getStringExtra("idroute");
        //子任务编号
        mSubTaskNum = getIntent().getStringExtra("subTaskNum");
        //主体实例ID
        mIdtarget = getIntent().getStringExtra("idtarget");
        //是否限制顺序
        mIsParallel = getIntent().getBooleanExtra("isparallel", true);
        //00：等待 01：作业 02：完成
        mEquipState = getIntent().getStringExtra("state");
        //点位是否可作业（未被他人锁定）
        canDo = getIntent().getBooleanExtra("canDo", true);
        // curDate is passed to PublicUtils.moreThanHalfHour at every gate. When that returns
        // false, steps can be committed. When it returns true, navigation moves without
        // committing, and the submit buttons show a toast instead.
        curDate= getIntent().getStringExtra("curDate");

        // feature selects the title here and is also part of every offline cache key and of the
        // detail request.
        mFeature = getIntent().getStringExtra(ProjectConstant_FEATURE);
        Log.e(TAG, "分类---" + mFeature + "路线id---" + mIdRoute + "\n整条路线状态---" + mEquipState +"\n是否限制顺序---"+mIsParallel);
        // A switch on a String calls hashCode, so the Intent must carry a non-null feature extra.
        // Any unknown code falls back to the generic title.
        switch (mFeature) {
            case "OSI"://巡检巡视
                tvTitle.setText("巡检巡视详情");
                break;
            case "ORI"://设备临检
                tvTitle.setText("设备临检详情");
                break;
            case "AYI"://设备年检
                tvTitle.setText("设备年检详情");
                break;
            default:
                tvTitle.setText("作业详情");
                break;
        }
        //步骤
        mOperationStep = 0;

        // Both lists use a horizontal LinearLayoutManager that reports it cannot scroll
        // horizontally, so the user cannot swipe between steps. Pages change only through
        // scrollToPosition calls, and PagerSnapHelper keeps one step aligned per page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyUpView.setLayoutManager(linearLayoutManager);
        recyUpView.setNestedScrollingEnabled(false);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyUpView);
        //作业内容
        LinearLayoutManager recyclerViewLayoutUtil = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyDownView.setLayoutManager(recyclerViewLayoutUtil);
        recyDownView.setNestedScrollingEnabled(false);
        SnapHelper snapHelperr = new PagerSnapHelper();
        snapHelperr.attachToRecyclerView(recyDownView);
    }

    /**
     * 初始化数据
     **/
    @Override
    public void initData() {
        //长按
        TourRecyDownAd.setOnItemLongClickListener((idActivity, idProccess, mask, designcontent, manipulations, dcollect, result) -> {
            mIdActivity = idActivity;
            mIdProccess = idProccess;
            mManipulations = manipulations;
            mDcollect = dcollect;
            mResults = result;
            Log.e(TAG, "采集和结果--" + mDcollect + mResults+ "\n作业内容"+ mManipulations);
        });
        // This starts the first load. The reply arrives asynchronously, so mLstTaskInfo and
        // mStepSum stay unset until showTaskInfo's UI runnable runs.
        getHttpInfo(mOrgs);

        String chatList = getIntent().getStringExtra("chat_list");
        String lastResponsesBean = getIntent().getStringExtra("lastResponsesBean");
        // When a chat history is handed over, the AI assistant screen is opened on top. isAI is
        // set so that showTaskInfo later broadcasts "START_AI_DIALOG" with the loaded task data
        // for that screen.
        if(!PublicUtils.isEmpty(chatList)){
            //带有对话记录时打开AI助手
            Intent intent = new Intent(InspectionInfoActivity.this,AIAssistantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("mode","dialog")
                    .putExtra("chat_list",chatList)
                    .putExtra("lastResponsesBean",lastResponsesBean)
                    .putExtra("lastResponsesBean",lastResponsesBean)
                    .putExtra("feature",mFeature)
                    .putExtra("isSubset",true);
            isAI = true;
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // sbss_start is reset to 0 when leaving this way. A successful online commit sets it to
        // 100 in httpCommitOnSiteNoPic.
        mSps.putInt("sbss_start", 0);
        mSps.commit();
    }

    /**
     * 拍照或相册返回数据
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both sources, the single selected image replaces both lists. The local list gets the
        // URI for the grid, mImgString gets the Base64 bitmap for a later upload, and the server
        // list is emptied until uploadImgAndCommitData adds the returned file name. Message 0 then
        // redraws the grid.
        switch (requestCode) {
            case PICK:
                if (mPictureUri == null) {
                    System.exit(0);
                }
                if (resultCode == RESULT_OK) {
                    mImageLocalList.clear();
                    mImageLocalList.add(mPictureUri.toString());
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(mPictureUri, this);
                    String img = PublicUtils.bitmapToBase64(bitmap);
                    mImgString = img;
                    mImageServerList.clear();
                    mHandler.sendEmptyMessage(0);
                } else {
                    break;
                }
                break;
            // The gallery result carries its URI in the Intent data. This differs from the camera
            // case, where the image was written to mPictureUri, which startCapture prepared
            // beforehand.
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    mImageLocalList.clear();
                    mImageLocalList.add(uri.toString());
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, this);
                    mImgString = PublicUtils.bitmapToBase64(bitmap);
                    mImageServerList.clear();
                    mHandler.sendEmptyMessage(0);
                } else {
                    break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * This is a null-tolerant equality test for step results. A null stored value matches only an
     * empty imgRes, a null imgRes never matches a stored value, and otherwise equals decides. For
     * example, (null, "OK") gives false, ("OK", null) gives false, and ("OK", "OK") gives true.
     */
    private boolean resEqual(String res, String imgRes) {
        if (res == null) {
            return PublicUtils.isEmpty(imgRes);//如果imgRes有值则不相等
        } else if (imgRes == null) {
            return false;//res有值，imgRes为空，则不相等
        } else {
            return res.equals(imgRes);//都有值，返回对比结果
        }
    }

    /**
     * 返回、上一步、下一步按钮
     **/
    @OnClick({R.id.iv_back, R.id.tv_next, R.id.tv_prev})
    public void onViewClicked(View view) {
        // The next and previous handlers share one pattern. When the point is not locked (canDo)
        // and PublicUtils.moreThanHalfHour(curDate) is false, a step with new input is committed
        // through httpCommit, whose success callback moves the step itself; otherwise the step
        // moves at once. If either gate fails, the step just moves without saving anything.
        switch (view.getId()) {
            case R.id.iv_back://返回
                // sbss_start is reset only when a network is available. When offline, the stored
                // value is left as it was.
                if (NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
                    mSps.putInt("sbss_start", 0);
                    mSps.commit();
                }
                finish();
                break;
            case R.id.tv_next://下一步
                if (canDo) {
                    if(!PublicUtils.moreThanHalfHour(curDate)){
                        // With ordering enforced, moving forward requires the current step's state
                        // to be "02". This check runs before the bounds test, so it also applies
                        // on the last step.
                        if (mIsParallel) {//限制顺序，提示“请先提交完成当前任务!”
                            if (!STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                BToast.showText(InspectionInfoActivity.this, "请先提交完成当前任务!");
                                return;
                            }
                        }
                        // Forward movement is allowed only below the last index. For example, with
                        // mStepSum 5, index 3 may advance to 4, while index 4 drops to the else
                        // branch, which re-clamps it and shows a toast.
                        if (mOperationStep < mStepSum - 1) {
                            if (canDo) {//可对作业操作
                                if(!PublicUtils.moreThanHalfHour(curDate)){
                                    // A commit is attempted only while neither the route nor this
                                    // step is finished and something changed: typed work text that
                                    // differs from the stored one, a stored result that differs
                                    // from mResults, an image, or collection data. Note that a
                                    // stored result "OK" with mResults null counts as changed
                                    // here, because "OK".equals(null) is false.
                                    if (!STATUS_FINISH.equals(mEquipState) && !STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())
                                            //未完成且（（输入框有值 && 输入框有变化）||（结果有值 && 结果有变化）|| 图片有值 || 采集数据有值）则提交
                                            && ((!PublicUtils.isEmpty(mManipulations) && !(mManipulations.equals(mLstTaskInfo.get(mOperationStep).getManipulation())))
                                            || (!PublicUtils.isEmpty(mLstTaskInfo.get(mOperationStep).getResult()) && !(mLstTaskInfo.get(mOperationStep).getResult().equals(mResults)))
                                            || !PublicUtils.isEmpty(mImgString) || !PublicUtils.isEmpty(mDcollect))) {
                                        // The step is not advanced in this branch.
                                        // httpCommitOnSiteNoPic or httpCommitOffline moves to the
                                        // next step once the commit succeeds, and a failed
                                        // validation leaves the user on this step.
                                        httpCommit(mIdEquip, mLstTaskInfo);
                                    } else {//如果没有值则直接将步骤+1
                                        // Without changes, the step moves directly. The inputs and
                                        // image lists are cleared so that the previous step's
                                        // values cannot be submitted against the new one, and
                                        // slideHttpInfo reloads the task so the adapters show the
                                        // new index.
                                        mOperationStep++;
                                        mImgString = null;
                                        mResults = null;
                                        mDcollect = null;
                                        setStepButton();
                                        if (mImageLocalList != null && mImageLocalList.size() > 0) {
                                            mImageLocalList.clear();
                                        }
                                        if (mImageServerList != null && mImageServerList.size() > 0) {
                                            mImageServerList.clear();
                                        }
                                        if (tvNum != null) {
                                            tvNum.setText("0/1");
                                        }
                                        slideHttpInfo(mOperationStep);
                                        recyDownView.scrollToPosition(mOperationStep);
                                        mTourRecyDownAd.notifyItemChanged(mOperationStep);
                                        if (mLstTaskInfo != null && mLstTaskInfo.size() > 0) {
                                            // When the whole route is finished, only the continue
                                            // button is shown. Otherwise the submit button is
                                            // rebound for the new step, because its listener
                                            // always captures the step flow that was in place when
                                            // it was set.
                                            if (STATUS_FINISH.equals(mEquipState)) {
                                                //如果整条路线状态是完成，步骤+1后按钮显示返回列表
                                                tvSubmit.setVisibility(View.GONE);
                                                tvFinishContinue.setVisibility(View.VISIBLE);
                                            } else {
                                                //按钮是提交
                                                tvSubmit.setVisibility(View.VISIBLE);
                                                tvFinishContinue.setVisibility(View.GONE);
                                                // A finished step first shows "修改". The first click
                                                // checks the lock and time gates, opens the
                                                // adapter's input through showInput and relabels the
                                                // button. The second click then calls httpCommit
                                                // directly, without repeating the gates. An
                                                // unfinished step gets a "提交" button that checks
                                                // both gates on every click. The same pattern recurs
                                                // in the other rebinding blocks below.
                                                if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                                    tvSubmit.setText("修改");
                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (canDo) {
                                                                if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                                    mTourRecyDownAd.showInput();//布局里弹起输入框
                                                                    tvSubmit.setText("提交");
                                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            httpCommit(mIdEquip, mLstTaskInfo);
                                                                        }
                                                                    });
                                                                } else {
                                                                    BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                                }
                                                            } else {
                                                                BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    tvSubmit.setText("提交");
                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (canDo) {
                                                                if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                                    httpCommit(mIdEquip, mLstTaskInfo);
                                                                } else {
                                                                    BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                                }
                                                            } else {
                                                                BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    //超过半小时，直接切换到下一步
                                    mOperationStep++;
                                    // When the time gate fails, the step moves without a commit,
                                    // and the inputs are not cleared here. slideHttpInfo empties
                                    // the image lists, mDcollect and mResults itself.
                                    slideHttpInfo(mOperationStep);
                                    setStepButton();
                                }
                            } else {//不可作业
                                mOperationStep++;
                                slideHttpInfo(mOperationStep);
                            }
                        } else {
                            // This is the last step. The index is pinned to mStepSum - 1 and the
                            // buttons are refreshed, which disables the next button.
                            mOperationStep = mStepSum - 1;
                            setStepButton();
                            BToast.showText(InspectionInfoActivity.this, "已经是最后一条步骤了", 0);
                        }
                    }else {
                        //超过半小时，直接切换到下一步
                        mOperationStep++;
                        slideHttpInfo(mOperationStep);
                        setStepButton();
                    }
                } else {
                    //点位不可作业，直接切换到下一步
                    mOperationStep++;
                    slideHttpInfo(mOperationStep);
                    setStepButton();
                }
                break;
            case R.id.tv_prev://上一步
                // Moving back never checks the isparallel ordering. At index 0, it only re-clamps
                // the index and shows a toast.
                if (mOperationStep > 0) {
                    if (canDo) {
                        // The change test mirrors the one for next, with two differences: it skips
                        // the per-step finished check, and it compares results through resEqual,
                        // and only when mResults is non-empty.
                        if (!PublicUtils.moreThanHalfHour(curDate)) {
                            //如果：不是完成状态 && （(作业内容有值 && 作业内容与上次不同) || (结果有值 && 结果与上次不同) || 图片有值 || 采集数据有值）则提交
                            if (!STATUS_FINISH.equals(mEquipState)) {
                                // Here mManipulations is compared against the stored manipulation,
                                // which may be null. Results go through resEqual, which tolerates
                                // a null stored result.
                                if ((!PublicUtils.isEmpty(mManipulations) && !(mManipulations.equals(mLstTaskInfo.get(mOperationStep).getManipulation())))
                                        || (!PublicUtils.isEmpty(mResults) && !resEqual(mLstTaskInfo.get(mOperationStep).getResult(), mResults))
                                        || !PublicUtils.isEmpty(mImgString)
                                        || !PublicUtils.isEmpty(mDcollect)) {
                                    // As with next, a successful commit advances the step forward
                                    // in its callback. So going back with unsaved input saves that
                                    // input and lands on the following step, not the previous one.
                                    httpCommit(mIdEquip, mLstTaskInfo);
                                } else {
                                    mOperationStep--;
                                    mImgString = null;
                                    mResults = null;
                                    mDcollect = null;
                                    setStepButton();
                                    if (mImageLocalList != null && mImageLocalList.size() > 0) {
                                        mImageLocalList.clear();
                                    }
                                    if (tvNum != null) {
                                        tvNum.setText("0/1");
                                    }
                                    slideHttpInfo(mOperationStep);
                                    recyDownView.scrollToPosition(mOperationStep);
                                    mTourRecyDownAd.notifyItemChanged(mOperationStep);
                                    if (mLstTaskInfo != null && mLstTaskInfo.size() > 0) {
                                        if (STATUS_FINISH.equals(mEquipState)) {
                                            tvSubmit.setVisibility(View.GONE);
                                            tvFinishContinue.setVisibility(View.VISIBLE);
                                        } else {
                                            tvSubmit.setVisibility(View.VISIBLE);
                                            tvFinishContinue.setVisibility(View.GONE);
                                            if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                                tvSubmit.setText("修改");
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (canDo) {
                                                            if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                                mTourRecyDownAd.showInput();//布局里弹起输入框
                                                                tvSubmit.setText("提交");
                                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        httpCommit(mIdEquip, mLstTaskInfo);
                                                                    }
                                                                });
                                                            } else {
                                                                BToast.showText(InspectionInfoActivity.this, "当前未到作业时间，不允许提前作业!");
                                                            }
                                                        } else {
                                                            BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                        }
                                                    }
                                                });
                                            } else {
                                                tvSubmit.setText("提交");
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (canDo) {
                                                            if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                                httpCommit(mIdEquip, mLstTaskInfo);
                                                            } else {
                                                                BToast.showText(InspectionInfoActivity.this, "当前未到作业时间，不允许提前作业!");
                                                            }
                                                        } else {
                                                            BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            } else {
                                // On a finished route, nothing is committed. The step moves back
                                // and the inputs are cleared, and the button rebinding below then
                                // shows only the continue button.
                                mOperationStep--;
                                mImgString = null;
                                mResults = null;
                                mDcollect = null;
                                setStepButton();
                                if (mImageLocalList != null && mImageLocalList.size() > 0) {
                                    mImageLocalList.clear();
                                }
                                if (tvNum != null) {
                                    tvNum.setText("0/1");
                                }
                                slideHttpInfo(mOperationStep);
                                recyDownView.scrollToPosition(mOperationStep);
                                mTourRecyDownAd.notifyItemChanged(mOperationStep);
                                if (mLstTaskInfo != null && mLstTaskInfo.size() > 0) {
                                    if (STATUS_FINISH.equals(mEquipState)) {
                                        tvSubmit.setVisibility(View.GONE);
                                        tvFinishContinue.setVisibility(View.VISIBLE);
                                    } else {
                                        tvSubmit.setVisibility(View.VISIBLE);
                                        tvFinishContinue.setVisibility(View.GONE);
                                        if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                            tvSubmit.setText("修改");
                                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (canDo) {
                                                        if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                            mTourRecyDownAd.showInput();//布局里弹起输入框
                                                            tvSubmit.setText("提交");
                                                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    httpCommit(mIdEquip, mLstTaskInfo);
                                                                }
                                                            });
                                                        } else {
                                                            BToast.showText(InspectionInfoActivity.this, "当前未到作业时间，不允许提前作业!");
                                                        }
                                                    } else {
                                                        BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                    }
                                                }
                                            });
                                        } else {
                                            tvSubmit.setText("提交");
                                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (canDo) {
                                                        if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                            httpCommit(mIdEquip, mLstTaskInfo);
                                                        } else {
                                                            BToast.showText(InspectionInfoActivity.this, "当前未到作业时间，不允许提前作业!");
                                                        }
                                                    } else {
                                                        BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }else {
                            //超过半小时，直接切换到上一步
                            mOperationStep--;
                            slideHttpInfo(mOperationStep);
                            setStepButton();
                        }
                    } else {
                        // If the point is locked by someone else, the step moves back without
                        // saving or clearing input. slideHttpInfo still resets the image lists,
                        // mDcollect and mResults.
                        mOperationStep--;
                        slideHttpInfo(mOperationStep);
                        setStepButton();
                    }
                } else {
                    // This is already the first step. The index is re-pinned to 0 and the button
                    // state is refreshed.
                    mOperationStep = 0;
                    setStepButton();
                    BToast.showText(InspectionInfoActivity.this, "已经是第一条", 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 防止意外销毁 数据丢失
     **/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two DB-derived upload URLs are saved. The step index and the inputs are not
        // kept across recreation.
        super.onSaveInstanceState(outState);
        outState.putString("FileDataUrl", FileDataUrl);
        outState.putString("ImageApi", ImageApi);
        Log.d(TAG, "onSaveInstanceState");
    }

    // 界面重建时恢复地址
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The field initializers run again when the activity is recreated, so a saved value is
        // used only when the new lookup came back empty.
        super.onRestoreInstanceState(savedInstanceState);
        if (TextUtils.isEmpty(FileDataUrl)) {
            FileDataUrl = savedInstanceState.getString("FileDataUrl");
        }
        if (TextUtils.isEmpty(ImageApi)) {
            ImageApi = savedInstanceState.getString("ImageApi");
        }
        Log.d(TAG, "onRestoreInstanceState");
    }

    /**
     * 设置Button的内容
     **/
    private void setStepButton() {
        // Button state follows the index. The previous button is disabled at 0, and the next
        // button is disabled at mStepSum - 1. For example, with a single step both are disabled.
        // If mStepSum is still 0 because nothing has loaded, -1 never matches, so the next button
        // stays enabled.
        Drawable Threebutton = getDrawable(R.mipmap.dispre);//上一步不可用时的图片
        Drawable Fourbutton = getDrawable(R.mipmap.disnxt);//下一步不可用时的图片
        Drawable Fivebutton = getDrawable(R.mipmap.onthepage);//上一步时的图片
        Drawable Sixbutton = getDrawable(R.mipmap.onthenextpage);//下一步时的图片
        if (mOperationStep == 0) {
            tvPreviousStep.setEnabled(false);
            tvPreviousStep.setCompoundDrawablesWithIntrinsicBounds(null, Threebutton, null, null);
        } else {
            tvPreviousStep.setEnabled(true);
            tvPreviousStep.setCompoundDrawablesWithIntrinsicBounds(null, Fivebutton, null, null);
        }
        if ((mStepSum - 1) == mOperationStep) {
            tvNextStep.setEnabled(false);
            tvNextStep.setCompoundDrawablesWithIntrinsicBounds(null, Fourbutton, null, null);
        } else {
            tvNextStep.setEnabled(true);
            tvNextStep.setCompoundDrawablesWithIntrinsicBounds(null, Sixbutton, null, null);
        }
    }

    /**
     * 显示布局Popu
     **/
    private void showPopupWindow(GetTaskInfoBean getTaskInfoBean) {
        // This builds the task-list popup under the title-bar button each time it is tapped. The
        // window is dimmed to 0.4 alpha while the popup is open and restored to 1 on dismiss.
        // Tapping an entry jumps to that step under the rules below.
        View view = View.inflate(this, R.layout.popup_minft, null);
        mPopu = new PopupWindow(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
        // 设置点击消失
        mPopu.setOutsideTouchable(true);
        // 设置阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopu.setFocusable(true);
        mPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //消失事件
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.tasklist_lv);
        mProccessBeanList.clear();
        // The list entries are the process list of the first TaskInfoBean, not of the current
        // step. The adapter also receives the current index and the full task list for its own
        // display.
        List<GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean> taskInfoList = getTaskInfoBean.getData().getTaskInfo().get(0).getProccess();
        mProccessBeanList.addAll(taskInfoList);
        mTaskQdAd = new TaskQdAdapter(InspectionInfoActivity.this, mOperationStep, getTaskInfoBean.getData().getTaskInfo());
        mTaskQdAd.setData(mProccessBeanList);
        listView.setAdapter(mTaskQdAd);
        mTaskQdAd.notifyDataSetChanged();
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.showAsDropDown(tvBarRight);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // While the point is workable and the current step is unfinished, only entries at or
            // before the current index may be chosen. For example, on step 2 unfinished, tapping 4
            // shows a toast and closes the popup, while tapping 1 jumps back. The image lists are
            // left for slideHttpInfo to clear.
            if (canDo && !STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                //本条作业未完成，预选位置大于当前步骤
                if (position > mOperationStep) {
                    BToast.showText(InspectionInfoActivity.this, "请先完成当前任务!");
                    mPopu.dismiss();
                    return;
                }
            }
            mResults = null;
            mDcollect = null;
            mManipulations = null;
            // getSlideHttpInfo reads mOperationStep when it runs, so the step is assigned first.
            // This also covers the cached path, where runOnUiThread executes inline on the UI
            // thread.
            mOperationStep = position;
            slideHttpInfo(position);
            setStepButton();
            if (mLstTaskInfo != null && mLstTaskInfo.size() > 0) {
                // A step is shown with the submit button only if it is waiting ("00"). When
                // online, getSlideHttpInfo later resets these buttons from its reply, so this is
                // only the state until that reply arrives.
                if (STATUS_WAITING.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvFinishContinue.setVisibility(View.GONE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                    tvFinishContinue.setVisibility(View.VISIBLE);
                }
            }
            mPopu.dismiss();
        });
    }

    /**
     * 获取到网络数据
     **/
    private void showTaskInfo(GetTaskInfoBean getTaskInfoBean) {
        // This is called from the OkHttp callback thread when online, or from the UI thread when
        // the cache is read offline. For that reason, every view change is wrapped in
        // runOnUiThread. The reply fields are copied first so the failure runnable can show mMsg.
        mCodee = getTaskInfoBean.getCode();
        mWsCode = getTaskInfoBean.getWsCode();
        mMsg = getTaskInfoBean.getMsg();
        if (mCodee == 1 || mWsCode == 1) {
            // mIdEquip and mIdEvents come from the reply and are what the commit bean sends. This
            // is the reply's event id, not the Intent's mIdEvent that the request and cache keys
            // use.
            mIdEquip = getTaskInfoBean.getData().getIdequip();
            mIdEvents = getTaskInfoBean.getData().getIdevent();
            runOnUiThread(new Runnable() {
                public void run() {
                    SYSDiaLogUtils.dismissProgress();
                    List<GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean> taskInfoList =
                            getTaskInfoBean.getData().getTaskInfo().get(0).getProccess();
                    // The task-list button opens the popup only when the first task entry has
                    // process rows. If it has none, the button is hidden.
                    if (taskInfoList.size() > 0) {
                        tvBarRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPopupWindow(getTaskInfoBean);//详情按钮显示Popu
                            }
                        });
                    } else {
                        tvBarRight.setVisibility(View.GONE);
                    }
                    if (isAI) {
                        Intent intent = new Intent("START_AI_DIALOG");
                        intent.putExtra("task_info_data", mGson.toJson(getTaskInfoBean.getData()));
                        sendBroadcast(intent);
                    }
                    GetTaskInfoBean.DataBean taskInfoData = getTaskInfoBean.getData();
                    // mStepSum and both adapters are rebuilt from this reply. The upper adapter
                    // receives the current index as a string, and the lower adapter receives the
                    // whole step list together with mCk, the equipment id and the route state.
                    mStepSum = taskInfoData.getTaskInfo().size();
                    mTourRecyUpAdapter = new TourRecyUpAdapter(InspectionInfoActivity.this, taskInfoData, Integer.toString(mOperationStep));
                    recyUpView.setAdapter(mTourRecyUpAdapter);
                    mTourRecyUpAdapter.notifyDataSetChanged();
                    mLstTaskInfo = getTaskInfoBean.getData().getTaskInfo();//作业内容
                    mTourRecyDownAd = new TourRecyDownAd(InspectionInfoActivity.this, mLstTaskInfo, mCk, mIdEquip, mEquipState);
                    recyDownView.setAdapter(mTourRecyDownAd);
                    //设置监听
                    mTourRecyDownAd.setOnItemClickListener(new TourRecyDownAd.OnItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            startCameraAction(view);
                        }
                    });
                    //设置监听
                    mTourRecyDownAd.setOnItemSpeecher(new TourRecyDownAd.OnItemSpeecher() {
                        @Override
                        public void speech(GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean) {
                            // The speech engine is created lazily. On the first request the text
                            // is spoken from onInit after setting Chinese. Later requests stop the
                            // current speech and speak at once with QUEUE_FLUSH, so pending text
                            // is dropped. The current time serves as the utterance id.
                            final String sts = "巡检目标：" + taskInfoBean.getProccessdesc();
                            if (tts != null) {
                                tts.stop();
                                Bundle bNmdParams = new Bundle();
                                // 设置播放声音大小
                                bNmdParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                tts.speak(sts, TextToSpeech.QUEUE_FLUSH, bNmdParams,
                                        System.currentTimeMillis() + "");
                                return;
                            }
                            tts = new TextToSpeech(InspectionInfoActivity.this, new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status == TextToSpeech.SUCCESS) {
                                        // 设置语言
                                        tts.setLanguage(Locale.
                                                CHINESE);
                                        Bundle bNmdParams = new Bundle();
                                        // 设置播放声音大小
                                        bNmdParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                        tts.speak(sts, TextToSpeech.QUEUE_FLUSH, bNmdParams,
                                                System.currentTimeMillis() + "");
                                    }
                                }
                            });
                        }
                    });
                    // Scrolling uses the index as it stands before the loop below, so after the
                    // loop the list is scrolled again to the chosen step.
                    recyDownView.scrollToPosition(mOperationStep);
                    recyUpView.scrollToPosition(mOperationStep);
                    mTourRecyDownAd.notifyItemChanged(mOperationStep);
                    setStepButton();
                    // The loop selects the first step whose state is "00". Each non-waiting step
                    // before it shows the continue button. For example, states [02, 02, 00, 00]
                    // select index 2 with the submit button visible. If no step is waiting, the
                    // index stays where it was and submit stays hidden. The submit listener is
                    // then bound with the lock and time gates.
                    if (mLstTaskInfo.size() != 0) {
                        //定位到第一条等待中的步骤
                        for (int i = 0; i < mLstTaskInfo.size(); i++) {
                            Log.e("TTT", mLstTaskInfo.get(i).getState() + "--------------");
                            if (!STATUS_WAITING.equals(mLstTaskInfo.get(i).getState())) {
                                tvSubmit.setVisibility(View.GONE);
                                tvFinishContinue.setVisibility(View.VISIBLE);
                            } else {
                                recyDownView.scrollToPosition(i);
                                mTourRecyDownAd.notifyItemChanged(i);
                                tvSubmit.setVisibility(View.VISIBLE);
                                tvFinishContinue.setVisibility(View.GONE);
                                mOperationStep = i;
                                setStepButton();
                                break;
                            }
                        }
                        //提交按钮
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (canDo) {
                                    if (!PublicUtils.moreThanHalfHour(curDate)) {
                                        httpCommit(mIdEquip, mLstTaskInfo);
                                    } else {
                                        BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                    }
                                } else {
                                    BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                }
                            }
                        });
                    } else {
                        BToast.showText(InspectionInfoActivity.this, getString(R.string.nodata_available), 0);
                    }
                }
            });
        } else {
            // On a failed reply, the message from the reply is shown and the buttons are refreshed
            // with whatever mStepSum was set before.
            runOnUiThread(new Runnable() {
                public void run() {
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    setStepButton();
                    BToast.showText(InspectionInfoActivity.this, mMsg, 0);
                }
            });
        }
    }


    /**
     * @call 调用拍照
     **/
    private void startCapture() {
        // The previous image is discarded before capturing, which keeps the one-image rule. mkdir
        // creates only the last folder, so the parent external storage path must already exist.
        mImageLocalList.clear();
        mImageServerList.clear();
        //用于保存调用相机拍照后所生成的文件
        File takePhotoSaveDir = new File(mSavePictures);
        if (!takePhotoSaveDir.exists()) {//判断文件是否存在，不存在创建该路径
            takePhotoSaveDir.mkdir();
        }
        // mPics is the timestamped file name. uploadImgFile and uploadImgAndCommitData send it as
        // the image name, so it keeps the value from the last capture.
        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
        mCameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + mPics);//照相机的File对象
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the camera permission is missing, the permission is requested and nothing else
            // happens here. The user has to tap the image area again after granting it.
            if (!PermissionUtil.checkTakePhotoPermission(this)) {
                PermissionUtil.initTakePhotoPermissions(this);
                return;
            }
        }
        //SDK版本>=24时使用FileProvider的方式构建内容URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPictureUri = FileProvider.getUriForFile(getBaseContext(), ProjectConstant_FILEPROVIDER, mCameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mPictureUri = Uri.fromFile(mCameraSavePath);
        }
        if(mPictureUri == null){
            BToast.showText(InspectionInfoActivity.this, mCameraSavePath==null? "照相机发生错误，mCameraSavePath 是 空的":"照相机发生错误，mCameraSavePath 是"+ mCameraSavePath.getPath(),10);
            return;
        }
        // The camera writes the full-size image to mPictureUri. onActivityResult reads it back
        // from the same field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);

        //指定平台可选择从相册获取图片
        boolean flag = "90101069".equals(mConn) || "90231001".equals(mConn) || "90101051".equals(mConn) &&  mOperationStep == 0;

        // flag chooses whether a gallery option is offered. Because && binds tighter than ||, the
        // step-zero test applies only to the third connection code; the first two offer the
        // gallery on every step. Without the option, the camera opens directly.
        if (!flag) {
            startActivityForResult(intent, PICK);
        } else {
            // This is a centred chooser popup that dims the window through PublicUtils.attributes.
            // The gallery option starts an ACTION_PICK on external images with request code 2. The
            // camera option reuses the capture intent prepared above with code 1. Both dismiss the
            // chooser.
            View view = View.inflate(this, R.layout.activity_accept_select_img, null);
            PopupWindow popa = new PopupWindow(view, ViewPager.LayoutParams.WRAP_CONTENT,
                    ViewPager.LayoutParams.WRAP_CONTENT);
            // 设置点击消失
            popa.setOutsideTouchable(true);
            // 设置阴影
            PublicUtils.attributes(this, 0.4f);
            popa.setFocusable(true);
            popa.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //消失事件
                @Override
                public void onDismiss() {
                    PublicUtils.attributes(InspectionInfoActivity.this, 1f);
                }
            });
            Button typePhotos = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
            Button typeTake = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);
            popa.setBackgroundDrawable(new BitmapDrawable());
            popa.showAtLocation(view, Gravity.CENTER, 0, 0);
            //从相册获取照片
            typePhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public synchronized void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                    popa.dismiss();
                }
            });
            //拍照
            typeTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public synchronized void onClick(View v) {
                    startActivityForResult(intent, PICK);
                    popa.dismiss();
                }
            });
        }
    }

    /**
     * @call 点击调用拍照或签名
     **/
    private void startCameraAction(View view) {
        // Only one image is allowed per step. If one is already in the local list, a toast is
        // shown and nothing else is done, including the view lookups at the end.
        if (mImageLocalList != null && mImageLocalList.size() > 0) {
            BToast.makeText(InspectionInfoActivity.this, R.string.upload_two_pictures, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Signature steps open the signature popup without submitting (isSubmit false), so the
            // image is only uploaded and shown. Other steps go to the camera or gallery.
            if (mLstTaskInfo.get(mOperationStep).isSign()) {
                //签名弹出框
                showNormalDialog(mIdEquip, false);
            } else {
                //开始照相
                startCapture();
            }
        }
        if (mImageLocalList != null && mImageLocalList.size() >= 1) {
            tvNum.setVisibility(View.GONE);
        }
        // These views are looked up inside the clicked item. mHandler's message 0 and the
        // navigation resets then act on whichever item was last tapped.
        gvImg = (GridView) view.findViewById(R.id.gv_img);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        manipulation = (EditText) view.findViewById(R.id.manipulation);
        dcollectGone = (EditText) view.findViewById(R.id.dcollect);
    }

    /**
     * @call 显示布局
     **/
    private void getSlideHttpInfo(GetTaskInfoBean getTaskInfoBean, int count) {
        // This is the reply handler for navigation. Unlike showTaskInfo, it keeps mOperationStep
        // as set by the caller instead of searching for a waiting step, and it passes count to the
        // upper adapter. The step inputs are cleared before the reply is checked.
        mCodee = getTaskInfoBean.getCode();
        mWsCode = getTaskInfoBean.getWsCode();
        mMsg = getTaskInfoBean.getMsg();
        mDcollect = null;
        mResults = null;
        mManipulations = null;
        if (mCodee == 1 || mWsCode == 1) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // As in showTaskInfo, the task-list popup depends on the first task entry's
                    // process rows.
                    List<GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean> taskInfoList = getTaskInfoBean.getData().getTaskInfo().get(0).getProccess();
                    if (taskInfoList.size() > 0) {
                        tvBarRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPopupWindow(getTaskInfoBean);//详情按钮显示Popu
                            }
                        });
                    } else {
                        tvBarRight.setVisibility(View.GONE);
                    }
                    GetTaskInfoBean.DataBean taskInfoData = getTaskInfoBean.getData();
                    mIdEvents = getTaskInfoBean.getData().getIdevent();
                    mIdEquip = getTaskInfoBean.getData().getIdequip();
                    mStepSum = taskInfoData.getTaskInfo().size();
                    mTourRecyUpAdapter = new TourRecyUpAdapter(InspectionInfoActivity.this, taskInfoData, Integer.toString(count));
                    recyUpView.setAdapter(mTourRecyUpAdapter);
                    mTourRecyUpAdapter.notifyDataSetChanged();
                    mLstTaskInfo = getTaskInfoBean.getData().getTaskInfo();//作业内容
                    // mOperationStep must be a valid index into the new list, because the current
                    // step's data is read here and its isTakeapic flag is stored in mIsTakeapic.
                    Log.d("mLstTaskInfo" + mOperationStep, mGson.toJson(mLstTaskInfo.get(mOperationStep)));//作业内容
                    mIsTakeapic = mLstTaskInfo.get(mOperationStep).isTakeapic();
                    mTourRecyDownAd = new TourRecyDownAd(InspectionInfoActivity.this, mLstTaskInfo, mCk, mIdEquip, mEquipState);
                    recyDownView.setAdapter(mTourRecyDownAd);
                    mTourRecyDownAd.notifyDataSetChanged();
                    //设置监听
                    mTourRecyDownAd.setOnItemClickListener(new TourRecyDownAd.OnItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            startCameraAction(view);
                        }
                    });
                    //设置监听
                    mTourRecyDownAd.setOnItemSpeecher(new TourRecyDownAd.OnItemSpeecher() {
                        @Override
                        public void speech(GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean) {
                            final String sts = "巡检目标：" + taskInfoBean.getProccessdesc();
                            if (tts != null) {
                                tts.stop();
                                Bundle bNmdParams = new Bundle();
                                // 设置播放声音大小
                                bNmdParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                tts.speak(sts, TextToSpeech.QUEUE_FLUSH, bNmdParams,
                                        System.currentTimeMillis() + "");
                                return;
                            }
                            tts = new TextToSpeech(InspectionInfoActivity.this, new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status == TextToSpeech.SUCCESS) {
                                        // 设置语言
                                        tts.setLanguage(Locale.
                                                CHINESE);
                                        Bundle bNmdParams = new Bundle();
                                        // 设置播放声音大小
                                        bNmdParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                        tts.speak(sts, TextToSpeech.QUEUE_FLUSH, bNmdParams,
                                                System.currentTimeMillis() + "");
                                    }
                                }
                            });
                        }
                    });
                    recyDownView.scrollToPosition(mOperationStep);
                    mTourRecyDownAd.notifyItemChanged(mOperationStep);
                    SYSDiaLogUtils.dismissProgress(); //dismiss

                    //提交按钮
                    if (mLstTaskInfo.size() != 0) {
                        boolean equipState = STATUS_FINISH.equals(mEquipState);
                        // On a finished route, only the continue button is shown. Otherwise, when
                        // the current step is the last one and is already "02", the continue
                        // button is shown too; in every other case the submit button is rebound
                        // for this step.
                        if (equipState) {
                            tvSubmit.setVisibility(View.GONE);
                            tvFinishContinue.setVisibility(View.VISIBLE);
                        } else {
                            //如果是最后一步且当前值是完成
                            if ((mLstTaskInfo.size() - 1) == mOperationStep && STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                tvSubmit.setVisibility(View.GONE);
                                tvFinishContinue.setVisibility(View.VISIBLE);
                                // Finishing the last step marks the whole route as finished in
                                // memory. From then on, moving back does not commit, and moving
                                // forward shows only the continue button.
                                mEquipState = STATUS_FINISH;
                            } else {
                                tvSubmit.setVisibility(View.VISIBLE);
                                tvFinishContinue.setVisibility(View.GONE);
                                if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {//完成态
                                    tvSubmit.setText("修改");
                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (canDo) {
                                                if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                    mTourRecyDownAd.showInput();//布局里弹起输入框
                                                    tvSubmit.setText("提交");
                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            httpCommit(mIdEquip, mLstTaskInfo);
                                                        }
                                                    });
                                                } else {
                                                    BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                }
                                            } else {
                                                BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                            }
                                        }
                                    });
                                } else {
                                    tvSubmit.setText("提交");
                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (canDo) {
                                                if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                    httpCommit(mIdEquip, mLstTaskInfo);
                                                } else {
                                                    BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                }
                                            } else {
                                                BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        BToast.showText(InspectionInfoActivity.this, getString(R.string.nodata_available), 0);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    setStepButton();
                    BToast.showText(InspectionInfoActivity.this, mMsg, 0);
                }
            });
        }
    }

    /**
     * @call 查看大图
     * @param position
     * @param listPhoto
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        // This opens the full-screen viewer with the list of image strings and the tapped index
        // under the keys "listPhoto" and "currentPosition".
        Intent intent = new Intent(InspectionInfoActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * 封装提交参数
     * @return
     */
    private InsepctionInforCommitBean makeTourInforsCommitBean(String idEquip) {
        // The bean is a snapshot of the current fields: platform and conn both carry mConn, and
        // the step ids come from the long-press callback. The photo field receives
        // mImageServerList, so uploaded file names must be added before this is called.
        InsepctionInforCommitBean insepctionInforCommitBean = new InsepctionInforCommitBean();
        insepctionInforCommitBean.setPlatform(mConn);
        insepctionInforCommitBean.setConn(mConn);
        insepctionInforCommitBean.setAuth(mAuth);
        insepctionInforCommitBean.setCk(mCk);
        insepctionInforCommitBean.setUserCode(mCode);
        insepctionInforCommitBean.setName(mName);
        insepctionInforCommitBean.setIdequip(idEquip);
        insepctionInforCommitBean.setIdactivity(mIdActivity);
        insepctionInforCommitBean.setIdproccess(mIdProccess);
        insepctionInforCommitBean.setIdevent(mIdEvents);
        insepctionInforCommitBean.setPhoto(mImageServerList);
        insepctionInforCommitBean.setManipulation(mManipulations);
        insepctionInforCommitBean.setDcollect(mDcollect);
        insepctionInforCommitBean.setResult(mResults);
        insepctionInforCommitBean.setIdroute(mIdRoute);
        insepctionInforCommitBean.setDevicecode(mDeviceCode);
        insepctionInforCommitBean.setAccesstokens(mAccessTokens);
        return insepctionInforCommitBean;
    }

    /**
     * 签名弹出框
     **/
    private void showNormalDialog(String idEquip, boolean isSubmit) {
        // This is the full-screen signature popup, which dims the window while it is open. With
        // isSubmit false it only uploads the signature and refreshes the grid. With isSubmit true
        // it then commits the step, online or offline.
        View view = View.inflate(this, R.layout.activity_qm_select_img_type, null);
        PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 设置点击消失
        pop.setOutsideTouchable(true);
        // 设置阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        pop.setFocusable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //消失事件
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView qxQ = view.findViewById(R.id.input_cx);
        TextView qdQ = view.findViewById(R.id.activity_accept_select_img_type_take);
        RelativeLayout gbQ = view.findViewById(R.id.iv_backjk);
        TextView signCostMessage = view.findViewById(R.id.tv_sign_cost_message);
        signCostMessage.setVisibility(View.GONE);
        // Closing through the back area discards the drawing without uploading.
        gbQ.setOnClickListener(v -> {
            pop.dismiss();
        });
        final SignatureView signatureViewq = view.findViewById(R.id.signatureviewq);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The clear action wipes the canvas but leaves the popup open.
        qxQ.setOnClickListener(v -> {
            signatureViewq.clear();
        });

        // mCameraSavePath is replaced here as well, and the signature is saved under the same
        // fixed name every time, so each signature overwrites the previous one.
        qdQ.setOnClickListener(v -> {
            mCameraSavePath = new File(mSavePictures);
            String imgSavePath = mCameraSavePath.getAbsolutePath() + "photo.png";
            try {
                // getSigstatus must be true, meaning something was drawn, before the signature is
                // saved. save may throw IOException, which is caught below with a retry toast.
                if (signatureViewq.getSigstatus()) {
                    signatureViewq.save(imgSavePath);
                    mCountDownSignImg = new CountDownLatch(1);//等待上传完成
                    final CountDownLatch countDownSignImg = mCountDownSignImg;
                    // The confirm button stays disabled until the upload finishes, so a second tap
                    // cannot start another upload and replace the latch while it is in use.
                    qdQ.setEnabled(false);
                    uploadImgFile(imgSavePath);
                    // A worker thread waits until the upload callback or the offline branch has
                    // counted down, and the rest then runs on the UI thread. Any new return path
                    // added to uploadImgFile must count down first, or this wait never ends.
                    new Thread(() -> {
                        try {
                            countDownSignImg.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(() -> {
                            qdQ.setEnabled(true);
                            mCountDownSignImg = null;
                            // An empty local list means no upload branch added an entry: a failed
                            // request, an unreadable body, or a rejected reply. Both success and
                            // the offline branch add exactly one entry.
                            if (mImageLocalList.size() == 0) {
                                BToast.showText(InspectionInfoActivity.this, "签名上传失败", 2);
                                return;
                            }
                            // When submitting online, the bean uses the server file name that the
                            // upload added to mImageServerList. When offline, httpCommitOffline
                            // reads the Base64 signature that uploadImgFile left in mImgString.
                            if (isSubmit) {
                                if (NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
                                    InsepctionInforCommitBean insepctionInforCommitBean = makeTourInforsCommitBean(idEquip);
                                    Log.e(TAG, "------------- idEquip " + idEquip);
                                    httpCommitOnSiteNoPic(insepctionInforCommitBean);
                                } else {
                                    httpCommitOffline(mLstTaskInfo);
                                }
                            } else {
                                // Without submitting, only the grid and counter are refreshed
                                // through message 0. This needs gvImg and tvNum to have been set
                                // by startCameraAction.
                                mHandler.sendEmptyMessage(0);
                            }
                            pop.dismiss();
                        });
                    }).start();
                } else {
                    BToast.showText(InspectionInfoActivity.this, "您还没有签名哦~");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                BToast.showText(InspectionInfoActivity.this, "签名保存失败，请重试");
            }
        });
    }

    /**
     * @param path
     * @call 签名图片加水印后上传服务器
     **/
    private void uploadImgFile(String path) {
        // The saved signature is decoded, a watermark is added with an empty label, and the result
        // is compressed and converted to Base64 before any network check.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap watermarkBitmap = ImageUtils.CreateBitmapWithWatermark(bitmap, ImageUtils.CreateWatermark("", bitmap));
        Bitmap compressImage = ImageUtils.compressImage(watermarkBitmap, path);
        String imgString = PublicUtils.bitmapToBase64(compressImage);
        //无网络时保留本地图片数据
        if (!NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
            // Offline, the Base64 text itself is kept as both mImgString and the grid entry, and
            // the latch is released at once with no request.
            mImgString = imgString;
            mImageLocalList.add(mImgString);
            mCountDownSignImg.countDown();
            return;
        }

        // The JSON body carries the Base64 data, mConn as ck, tab true and the last mPics as name.
        // It is posted to FileDataUrl + ImageApi.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book imagesBean = new Book();
        imagesBean.setData(imgString);
        imagesBean.setCk(mConn);
        imagesBean.setTab(true);
        imagesBean.setName(mPics);
        String json = mGson.toJson(imagesBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Each early return counts down the latch. Otherwise the waiting thread in
                // showNormalDialog would block forever and keep the confirm button disabled.
                if (response == null) {
                    Log.e(TAG, "response is null");
                    InspectionInfoActivity.this.mCountDownSignImg.countDown();
                    return;
                }
                try {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        Log.e(TAG, " response.body() is null");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    Log.e(TAG, "上传图片 ------- " + result);
                    ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                    if (imageBean == null) {
                        Log.e(TAG, "转ImageBean失败");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    // The upload counts as accepted only when both code and wsCode are non-zero,
                    // which is stricter than the task replies, where either equal to 1 is enough.
                    // For example, code 1 with wsCode 0 is treated as a failure.
                    if (imageBean.getCode() != 0 && imageBean.getWsCode() != 0) {
                        // After success, mImgString becomes the server file name, and the grid
                        // shows the file's URL, which is FileDataUrl + TaskImage + name.
                        String sings = imageBean.getData().getFile();
                        mImgString = sings;
                        mImageServerList.add(sings);
                        mImageLocalList.add(FileDataUrl + TaskImage + sings);
                        InspectionInfoActivity.this.mCountDownSignImg.countDown();
                    } else {
                        BToast.showText(InspectionInfoActivity.this, InspectionInfoActivity.this.getResources()
                                .getString(R.string.photo_reading_failed));
                        InspectionInfoActivity.this.mCountDownSignImg.countDown();
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read or a reply without data still reports.
                    InspectionInfoActivity.this.mCountDownSignImg.countDown();
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        BToast.showText(InspectionInfoActivity.this, "请求失败");
                    }
                });
                InspectionInfoActivity.this.mCountDownSignImg.countDown();
            }
        });
    }

    /**
     * @call 相机照片上传
     **/
    public void uploadImgAndCommitData(boolean isUpload, String idEquip) {
        // This uploads the camera or gallery image in mImgString. When isUpload is true, it
        // commits the step from the callback once the server accepts it. The success test is the
        // same both-non-zero rule as for signatures.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book imagesBean = new Book();
        imagesBean.setData(mImgString);
        imagesBean.setCk(mConn);
        imagesBean.setTab(true);
        imagesBean.setName(mPics);
        String json = mGson.toJson(imagesBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                InspectionInfoActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                // Empty, unparsable or missing replies close the progress dialog and show the
                // photo-read error. In that case nothing is committed and the local image stays
                // selected.
                if (response == null) {
                    showUploadFailed();
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    showUploadFailed();
                    return;
                }
                Log.e(TAG, "上传图片" + result);
                ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (imageBean == null) {
                    showUploadFailed();
                    return;
                }
                if (imageBean.getCode() != 0 && imageBean.getWsCode() != 0) {
                    mImageServerList.add(imageBean.getData().getFile());
                    // The commit is sent only after the returned file name has been added, because
                    // makeTourInforsCommitBean reads mImageServerList.
                    if (isUpload) {
                        InsepctionInforCommitBean insepctionInforCommitBean = makeTourInforsCommitBean(idEquip);
                        Log.e(TAG, "------------- idEquip " + idEquip);
                        httpCommitOnSiteNoPic(insepctionInforCommitBean);
                    }
                } else {
                    InspectionInfoActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            SYSDiaLogUtils.dismissProgress(); //dismiss
                            BToast.showText(InspectionInfoActivity.this, "照片读取失败！" + imageBean.getMsg(), 0);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                Log.e(TAG, e.getMessage());
                InspectionInfoActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        BToast.showText(InspectionInfoActivity.this, getString(R.string.connection_timedout), 0);
                    }
                });
            }
        });
    }

    /**
     * This failure path closes the progress dialog and shows the photo-read error, switching to
     * the UI thread because it is called from OkHttp callbacks.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            public void run() {
                SYSDiaLogUtils.dismissProgress(); //dismiss
                BToast.showText(InspectionInfoActivity.this, getString(R.string.photo_reading_failed), 0);
            }
        });
    }

    /**
     * @call 执行提交
     * @param idEquip
     */
    private void httpCommitOnSite(String idEquip) {
        // For signature steps, a server file name is required. If there is none yet, the signature
        // popup collects one and commits afterwards; otherwise the bean is sent directly. Other
        // steps show the progress dialog and upload the selected image first, if there is one.
        if (mLstTaskInfo.get(mOperationStep).isSign()) {
            if (mImageServerList == null || mImageServerList.size() == 0) {
                //没有签名图片时显示签名弹出框
                showNormalDialog(idEquip, true);
            } else {
                InsepctionInforCommitBean insepctionInforCommitBean = makeTourInforsCommitBean(idEquip);
                httpCommitOnSiteNoPic(insepctionInforCommitBean);
            }
        } else {
            //执行提交流程
            SYSDiaLogUtils.showProgressDialog(InspectionInfoActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            if (mImageLocalList == null || mImageLocalList.size() == 0) {
                InsepctionInforCommitBean insepctionInforCommitBean = makeTourInforsCommitBean(idEquip);
                Log.e("TTT", "-------------" + mOperationStep + "----" + mSubTaskNum + "----" + mIsTakeapic);
                httpCommitOnSiteNoPic(insepctionInforCommitBean);
            } else {
                uploadImgAndCommitData(true, idEquip);
            }
        }
    }

    /**
     * @call 在岗数据提交(不带图片)
     **/
    private void httpCommitOnSiteNoPic(InsepctionInforCommitBean insepctionInforCommitBean) {
        // This posts the step bean as JSON to the FinishTask endpoint. On success, it stores
        // sbss_start 100, clears the inputs, notifies CallBackTour, and then either advances to
        // the next step or, on the last step, offers to leave the screen.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        String json = mGson.toJson(insepctionInforCommitBean);
        Log.e(TAG, "参数对象-提交 ");
        Log.e(TAG, "参数对象-提交，是否签名"+mLstTaskInfo.get(mOperationStep).isSign()+"，是否需要图片 " + mIsTakeapic);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + FinishTask + "?conn=" + mConn).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Null or empty replies only close the progress dialog. The inputs and images are
                // kept, so the user can submit again.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    return;
                }
                Log.e(TAG, "提交 " + result);
                CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) {
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    return;
                }
                // Once a reply parses, the image lists are cleared whether or not it reports
                // success. A rejected commit therefore needs a new photo or signature.
                if (mImageServerList != null && mImageServerList.size() != 0) {
                    mImageServerList.clear();
                }
                if (mImageLocalList != null && mImageLocalList.size() != 0) {
                    mImageLocalList.clear();
                }
                mGvImageAdapter = null;
                String msgs = (String) commitBean.getMsg();
                // The commit succeeds when either code equals 1. Both outcomes show the server's
                // msg.
                final boolean flag = commitBean.getCode() == 1 || commitBean.getWsCode() == 1;

                runOnUiThread(flag ? new Runnable() {
                    public void run() {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        mSps.putInt("sbss_start", 100);
                        mSps.commit();
                        mResults = null;
                        mManipulations = null;
                        mDcollect = null;
                        CallBackTour.showCallBack("");
                        BToast.showText(InspectionInfoActivity.this, msgs, 0);
                        // Below the last index, the step advances. For example, with mStepSum 4
                        // and step 1, the index becomes 2 and notifyItemRangeChanged(1, 4 - 2 + 1
                        // = 3) refreshes items 1 to 3.
                        if (mOperationStep < mStepSum - 1) {
                            if (tvNum != null) {
                                tvNum.setText("0/1");
                            }
                            tvSubmit.setVisibility(View.GONE);
                            tvFinishContinue.setVisibility(View.VISIBLE);
                            mOperationStep++;
                            recyDownView.scrollToPosition(mOperationStep);
                            mTourRecyDownAd.notifyItemRangeChanged(mOperationStep - 1, mStepSum - mOperationStep + 1);
                            if (mLstTaskInfo != null && mLstTaskInfo.size() > 0) {
                                if (STATUS_FINISH.equals(mEquipState)) {
                                    tvSubmit.setVisibility(View.GONE);
                                    tvFinishContinue.setVisibility(View.VISIBLE);
                                } else {
                                    tvSubmit.setVisibility(View.VISIBLE);
                                    tvFinishContinue.setVisibility(View.GONE);
                                    if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {//已完成状态
                                        tvSubmit.setText("修改");
                                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (canDo) {
                                                    if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                        mTourRecyDownAd.showInput();//布局里弹起输入框
                                                        tvSubmit.setText("提交");
                                                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                httpCommit(mIdEquip, mLstTaskInfo);
                                                            }
                                                        });
                                                    } else {
                                                        BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                    }
                                                } else {
                                                    BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                }
                                            }
                                        });
                                    } else {
                                        tvSubmit.setText("提交");
                                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (canDo) {
                                                    if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                        httpCommit(mIdEquip, mLstTaskInfo);
                                                    } else {
                                                        BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                                    }
                                                } else {
                                                    BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // On the last step, the index is pinned, the task is reloaded so the
                            // committed state shows, and a dialog asks whether to go back for the
                            // next task. Confirming resets sbss_start when online and closes the
                            // screen, while cancelling keeps the user here.
                            mOperationStep = mStepSum - 1;
                            recyDownView.scrollToPosition(mOperationStep);
                            mTourRecyDownAd.notifyItemChanged(mOperationStep);
                            slideHttpInfo(mOperationStep);
                            tvSubmit.setVisibility(View.GONE);
                            tvFinishContinue.setVisibility(View.VISIBLE);
                            //提醒更换任务
                            PopupDialog.oncreate(InspectionInfoActivity.this,
                                    getResources().getString(R.string.tips),
                                    "本条任务已经全部完成，是否返回查看下一条任务？",
                                    getResources().getString(R.string.determine),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
                                                mSps.putInt("sbss_start", 0);
                                                mSps.commit();
                                            }
                                            finish();
                                        }
                                    }, "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    }, true, false, false)
                                    .show();
                        }
                        setStepButton();
                    }
                } : new Runnable() {
                    public void run() {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        BToast.showText(InspectionInfoActivity.this, msgs, 0);
                    }
                });

            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                Log.e(TAG, e.getMessage());
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    Log.e(TAG, "超时异常");
                }
                if (e instanceof ConnectException) {
                    //判断连接异常
                    Log.e(TAG, "连接异常");
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        BToast.showText(InspectionInfoActivity.this, getString(R.string.connection_timedout), 0);
                    }
                });
            }
        });

    }

    /**
     * 离线处理
     *
     * @param stateList
     */
    private void httpCommitOffline(ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean> stateList) {

        // The cached detail is stored under mFeature + "idevent" + mIdEvent + mSubTaskNum. Without
        // it, nothing can be saved offline, and the toast at the end asks the user to download the
        // cache or go online.
        String info = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent+ mSubTaskNum, null);
        Log.e(TAG, "httpCommitOffline 读缓存详情：\n" + info);

        if (!PublicUtils.isEmpty(info)) {
            Log.e("TTT", "离线图片状态--" + mIsTakeapic);
            // A signature step with no signature data yet opens the signature popup in submit
            // mode. The confirm flow of that popup comes back here with mImgString filled.
            if (stateList.get(mOperationStep).isSign() && PublicUtils.isEmpty(mImgString)) {
                showNormalDialog(mIdEquip, true);
            } else {
                // The photo list always has one entry: mImgString, which may be null for steps
                // without an image. The in-memory step gets the photo, work text and state "02",
                // and its collection data and result are set only when non-empty.
                ArrayList<String> photo = new ArrayList<String>();
                photo.add(mImgString);
                stateList.get(mOperationStep).setPhoto(photo);
                stateList.get(mOperationStep).setManipulation(mManipulations);
                stateList.get(mOperationStep).setState(STATUS_FINISH);
                if (!PublicUtils.isEmpty(mDcollect)) {
                    stateList.get(mOperationStep).setDcollect(mDcollect);
                }
                if (!PublicUtils.isEmpty(mResults)) {
                    stateList.get(mOperationStep).setResult(mResults);
                }
                // Only the first element of the cached list is kept. Its copy of the step receives
                // the photo, work text and finished state, but not the collection data or result;
                // those reach the per-step entry below.
                ArrayList<GetTaskInfoBean> listInfo = mGson.fromJson(info, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());
                GetTaskInfoBean getTaskInfoBean = listInfo.get(0);
                getTaskInfoBean.getData().getTaskInfo().get(mOperationStep).setPhoto(photo);
                getTaskInfoBean.getData().getTaskInfo().get(mOperationStep).setManipulation(mManipulations);
                getTaskInfoBean.getData().getTaskInfo().get(mOperationStep).setState(STATUS_FINISH);
                listInfo.clear();
                listInfo.add(getTaskInfoBean);
                info = mGson.toJson(listInfo);
                // 缓存详情
                mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent+ mSubTaskNum, info);
                //缓存每一步
                ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean> taskList = new ArrayList<>();
                // Each committed step is also cached on its own under the detail key + "step" +
                // index, as a one-element JSON list of the updated step.
                taskList.add(stateList.get(mOperationStep));
                String stepJson = mGson.toJson(taskList);
                mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent+ mSubTaskNum + ID_STEP_MARK + String.valueOf(mOperationStep), stepJson);
                mSps.commit();
                //系统气泡
                BToast.showText(InspectionInfoActivity.this, "提交成功！");
                if (mImageServerList != null && mImageServerList.size() > 0) {
                    mImageServerList.clear();
                }
                if (mImageLocalList != null && mImageLocalList.size() > 0) {
                    mImageLocalList.clear();
                }
                mGvImageAdapter = null;
                // As in the online path, the step then advances and the submit button is rebound
                // for it. Offline, only the current item is notified. On the last step, the
                // dialog's confirm button closes the screen without touching sbss_start.
                if (mOperationStep < mStepSum - 1) {
                    if (tvNum != null) {
                        tvNum.setText("0/1");
                    }
                    tvSubmit.setVisibility(View.GONE);
                    tvFinishContinue.setVisibility(View.VISIBLE);
                    mOperationStep++;
                    recyDownView.scrollToPosition(mOperationStep);
                    mTourRecyDownAd.notifyItemChanged(mOperationStep);
                    if (stateList != null && stateList.size() > 0) {
                        if (STATUS_FINISH.equals(mEquipState)) {
                            tvSubmit.setVisibility(View.GONE);
                            tvFinishContinue.setVisibility(View.VISIBLE);
                        } else {
                            tvSubmit.setVisibility(View.VISIBLE);
                            tvFinishContinue.setVisibility(View.GONE);
                            if (STATUS_FINISH.equals(mLstTaskInfo.get(mOperationStep).getState())) {
                                tvSubmit.setText("修改");
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (canDo) {
                                            if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                mTourRecyDownAd.showInput();//布局里弹起输入框
                                                tvSubmit.setText("提交");
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        httpCommit(mIdEquip, mLstTaskInfo);
                                                    }
                                                });
                                            } else {
                                                BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                            }
                                        } else {
                                            BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                        }
                                    }
                                });
                            } else {
                                tvSubmit.setText("提交");
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (canDo) {
                                            if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                httpCommit(mIdEquip, mLstTaskInfo);
                                            } else {
                                                BToast.showText(InspectionInfoActivity.this, "'当前任务未到作业时间，不允许提前作业。");
                                            }
                                        } else {
                                            BToast.showText(InspectionInfoActivity.this, "该点位已被其他人锁定，不能作业");
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    mOperationStep = mStepSum - 1;
                    tvSubmit.setVisibility(View.GONE);
                    tvFinishContinue.setVisibility(View.VISIBLE);
                    //提醒更换任务
                    PopupDialog.oncreate(InspectionInfoActivity.this,
                            getResources().getString(R.string.tips),
                            "本条任务已经全部完成，是否返回查看下一条任务？",
                            getResources().getString(R.string.determine),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, true, false, false)
                            .show();
                }
                setStepButton();
            }
        } else {
            BToast.showText(InspectionInfoActivity.this, "目前无网络，也无缓存或缓存未正确下载，请重新下载缓存后或在有网络下操作");
        }
    }

    /**
     * 判断是否在线，如果不在线，直接保存在本地
     *
     * @param idEquip
     * @param stateList
     */
    private void httpCommit(String idEquip, ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean> stateList) {
        // Validation runs in order, and the first failure returns with a toast. A non-signature
        // step needs an image when isTakeapic is set, and it always needs work text. A signature
        // step defaults its text to "签字". Collection data and results are checked after that.
        mIsTakeapic = stateList.get(mOperationStep).isTakeapic();
        if (!stateList.get(mOperationStep).isSign()) {
            if (mIsTakeapic && ((mImageLocalList == null) || (mImageLocalList.size() == 0))) {
                //没有图片，提交失败
                BToast.showText(InspectionInfoActivity.this, "图片不能为空!");
                return;
            }
            if (TextUtils.isEmpty(mManipulations)) {
                BToast.showText(InspectionInfoActivity.this, "请填写作业内容!");
                return;
            }
        } else {
            if (TextUtils.isEmpty(mManipulations)) {
                mManipulations = "签字";
            }
        }
        //采集必须 & 采集为空时提示输入采集数据
        if (mLstTaskInfo.get(mOperationStep).isIsdcoll() && PublicUtils.isEmpty(mDcollect)) {
            // A step flagged isIsdcoll cannot be submitted without collection data.
            BToast.showText(InspectionInfoActivity.this, "请输入采集数据!");
            return;
        } else {
            //结果类型不为空且结果为空
            if (!PublicUtils.isEmpty(mLstTaskInfo.get(mOperationStep).getControltype()) && PublicUtils.isEmpty(mResults)) {
                // With a result control type set and no result, a "text" control requires a typed
                // result. Any other control requires a choice only when conclusion options exist;
                // with no options, an empty result is accepted.
                if ("text".equals(mLstTaskInfo.get(mOperationStep).getControltype())) {
                    BToast.showText(InspectionInfoActivity.this, "请填写作业结果!");
                    return;
                } else {
                    //状态类
                    if (mLstTaskInfo.get(mOperationStep).getConclusion() != null && mLstTaskInfo.get(mOperationStep).getConclusion().size() > 0) {
                        BToast.showText(InspectionInfoActivity.this, "请选择作业结果!");
                        return;
                    }
                }
            }
        }
        // isNetworkAvailable decides here, while the first load uses isNetworkConnected.
        if (!NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
            //没有网保存到本地
            httpCommitOffline(stateList);
        } else {
            httpCommitOnSite(idEquip);
        }
        //清空记录
        mImgString = null;
    }

    /**
     * 获取工作详情
     **/
    private void getHttpInfo(List<AppLogin.DataBean.RolesBean> orgs) {
        //判断是否有网络
        if (NetUtils.isNetworkConnected(InspectionInfoActivity.this)) {
            // The progress dialog stays up until a callback closes it. The form carries the login
            // and Intent values together with the roles list as text.
            SYSDiaLogUtils.showProgressDialog(InspectionInfoActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("platform", mConn)
                    .add("Conn", mConn)
                    .add("ck", mCk)
                    .add("Auth", mAuth)
                    .add("UserCode", mCode)
                    .add("idevent", mIdEvent)
                    .add("idroute", mIdRoute)
                    .add("idtarget", mIdtarget)
                    .add("Roles", orgs.toString())
                    .add("name", mName)
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccessTokens)
                    .add("feature", mFeature);
            Logger.e("off", "idevent" + mIdEvent + "---idroute" + mIdRoute);
            //请求体
            RequestBody body = builder.build();
            Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetTaskInfo + "?conn=" + mConn).post(body).build();
            //新建一个call对象并将请求信息添加到调度当中
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // A null or empty reply only closes the dialog. The screen then stays without
                    // steps, and mLstTaskInfo stays null.
                    if (response == null) {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        return;
                    }
                    String result = response.body().string();
                    if (!PublicUtils.isEmpty(result)) {
                        Log.e(TAG, "工作详情:" + result);
                        GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(result, GetTaskInfoBean.class);
                        // A reply without data or with no steps shows the server message, or a
                        // generic one, and stops. This keeps the get(mOperationStep) calls below,
                        // and the ones in showTaskInfo, within range.
                        if (getTaskInfoBean == null || getTaskInfoBean.getData() == null || getTaskInfoBean.getData().getTaskInfo() == null
                                || getTaskInfoBean.getData().getTaskInfo().isEmpty()) {
                            SYSDiaLogUtils.dismissProgress(); //dismiss
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    setStepButton();
                                    if (getTaskInfoBean == null || TextUtils.isEmpty(getTaskInfoBean.getMsg())) {
                                        BToast.showText(InspectionInfoActivity.this, "缺少工作详情数据");
                                    } else {
                                        BToast.showText(InspectionInfoActivity.this, getTaskInfoBean.getMsg());
                                    }
                                }
                            });
                            return;
                        }
                        List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfoBeanList = getTaskInfoBean.getData().getTaskInfo();
                        // mOperationStep is still 0 at this point, so this reads the first step's
                        // photo flag. showTaskInfo may then move to a later waiting step.
                        mIsTakeapic = taskInfoBeanList.get(mOperationStep).isTakeapic();
                        showTaskInfo(getTaskInfoBean);
                    } else {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                    }
                }

                @Override
                public void onFailure(final Call call, final IOException e) {
                    //请求失败
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    Log.e(TAG, GetTaskInfo + " getHttpInfo 失败！！！");
                }
            });
        } else {
            // Offline, the cached detail is shown instead. If no cache exists, nothing is loaded
            // and nothing is shown to the user.
            String info = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent+ mSubTaskNum, null);
            if (!PublicUtils.isEmpty(info)) {
                Log.e(TAG, "读缓存详情：\n" + info);
                ArrayList<GetTaskInfoBean> listInfo = mGson.fromJson(info, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());
                showTaskInfo(listInfo.get(0));
            }
        }
    }

    /**
     * 左右滑动获取工作详情
     **/
    private void slideHttpInfo(int count) {
        // Every step change clears the pending images and the collection data and result, then
        // reloads the whole task. count is not sent; it only goes to the log and to
        // getSlideHttpInfo for the upper adapter.
        if (mImageServerList != null && mImageServerList.size() > 0) {
            mImageServerList.clear();
        }
        if (mImageLocalList != null && mImageLocalList.size() > 0) {
            mImageLocalList.clear();
        }
        mGvImageAdapter = null;
        mDcollect = null;
        mResults = null;
        //判断是否有网络
        if (NetUtils.isNetworkAvailable(InspectionInfoActivity.this)) {
            // The request is the same as the first load, but it sends mOrgs from the field, and it
            // uses isNetworkAvailable for the online test.
            SYSDiaLogUtils.showProgressDialog(InspectionInfoActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("platform", mConn)
                    .add("Conn", mConn)
                    .add("ck", mCk)
                    .add("Auth", mAuth)
                    .add("UserCode", mCode)
                    .add("idevent", mIdEvent)
                    .add("idroute", mIdRoute)
                    .add("idtarget", mIdtarget)
                    .add("Roles", mOrgs.toString())
                    .add("name", mName)
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccessTokens)
                    .add("feature", mFeature);
            Logger.e("off", "idevent" + mIdEvent + "---idroute" + mIdRoute + "---PageIndex---" + count);
            //请求体
            RequestBody body = builder.build();
            Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetTaskInfo + "?conn=" + mConn).post(body).build();
            //新建一个call对象并将请求信息添加到调度当中
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (response == null) {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                        return;
                    }
                    String result = response.body().string();
                    if (!PublicUtils.isEmpty(result)) {
                        Log.e(TAG, "左右滑动" + result);
                        GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(result, GetTaskInfoBean.class);
                        if (getTaskInfoBean == null || getTaskInfoBean.getData() == null || getTaskInfoBean.getData().getTaskInfo() == null
                                || getTaskInfoBean.getData().getTaskInfo().isEmpty()) {
                            SYSDiaLogUtils.dismissProgress(); //dismiss
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    setStepButton();
                                    if (getTaskInfoBean == null || TextUtils.isEmpty(getTaskInfoBean.getMsg())) {
                                        BToast.showText(InspectionInfoActivity.this, "缺少工作详情数据");
                                    } else {
                                        BToast.showText(InspectionInfoActivity.this, getTaskInfoBean.getMsg());
                                    }
                                }
                            });
                            return;
                        } else {
                            // Non-empty replies go to getSlideHttpInfo, which uses the
                            // mOperationStep set by the caller before this call.
                            getSlideHttpInfo(getTaskInfoBean, count);
                        }
                    } else {
                        SYSDiaLogUtils.dismissProgress(); //dismiss
                    }
                }

                @Override
                public void onFailure(final Call call, final IOException e) {
                    //请求失败
                    SYSDiaLogUtils.dismissProgress(); //dismiss
                    Log.e(TAG, e.getMessage());
                    if (e instanceof SocketTimeoutException) {
                        //判断超时异常
                        Log.e(TAG, "超时异常");
                    }
                    if (e instanceof ConnectException) {
                        //判断连接异常
                        Log.e(TAG, "连接异常");
                    }
                    e.printStackTrace();
                }
            });
        } else {
            // Offline, the cached detail is read. Here getSlideHttpInfo runs on the UI thread, so
            // its runOnUiThread body runs immediately, inside this call.
            String info = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent+ mSubTaskNum, null);
            //通过gson解析
            if (!PublicUtils.isEmpty(info)) {
                Log.e(TAG, "slideHttpInfo 读缓存详情：\n" + info);
                ArrayList<GetTaskInfoBean> listInfo = mGson.fromJson(info, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());
                getSlideHttpInfo(listInfo.get(0), count);
            }
        }
    }

    /**
     * 刷新已选图片的显示
     **/
    private Handler mHandler = new Handler() {
        // Message 0 redraws the image strip. The counter shows the image count out of 1,
        // CallBackPicture gets the same count, and the grid is 60dp per image wide with one column
        // per image. For example, one image gives 60dp and one column. The adapter is created on
        // first use and refreshed after that.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvNum.setText((mImageLocalList.size()) + "/" + 1);
                    //回显数据
                    CallBackPicture.showCallBack(mImageLocalList.size());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int width = PublicUtils.dp2px(InspectionInfoActivity.this, (60) * (mImageLocalList.size()));
                    layoutParams.width = width;
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns((mImageLocalList.size()));
                    if (mGvImageAdapter == null) {
                        mGvImageAdapter = new GvImageAdapter(InspectionInfoActivity.this);
                        mGvImageAdapter.setData(mImageLocalList);//把图片铺设到GridView
                        gvImg.setAdapter(mGvImageAdapter);
                    } else {
                        mGvImageAdapter.setData(mImageLocalList);//把图片铺设到GridView
                        mGvImageAdapter.notifyDataSetChanged();
                    }
                    //监听img
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Each tap on a thumbnail binds its delete control and opens the viewer on
                        // a copy of the current image list. listPhoto belongs to this listener and
                        // is cleared before each copy.
                        public ArrayList<String> listPhoto = new ArrayList<String>();

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击删除按钮后需要移除该图片
                            view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deleting clears both lists, so the count becomes 0, the grid
                                    // width becomes 0dp, and the counter shows "0/1". The adapter
                                    // is not refreshed here.
                                    if (mImageLocalList != null) {
                                        mImageLocalList.clear();
                                    }
                                    if (mImageServerList != null) {
                                        mImageServerList.clear();
                                    }
                                    int number = mImageLocalList.size();
                                    //回显数据
                                    CallBackPicture.showCallBack(number);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                    int width = PublicUtils.dp2px(InspectionInfoActivity.this, (60) * (number));
                                    layoutParams.width = width;
                                    gvImg.setLayoutParams(layoutParams);
                                    gvImg.setNumColumns(number);
                                    tvNum.setText((mImageLocalList.size()) + "/" + 1);
                                }
                            });
                            if (listPhoto != null && listPhoto.size() > 0) {
                                listPhoto.clear();
                            }
                            for (int i = 0; i < mImageLocalList.size(); i++) {
                                String str = mImageLocalList.get(i);
                                listPhoto.add(str);
                            }
                            // The strip is redrawn and then the full-screen viewer opens at the
                            // tapped position.
                            mHandler.sendEmptyMessage(0);
                            statPhotoViewActivity(position, listPhoto);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // 结束时释放。
        if (tts != null) {
            // The speech engine exists only if a speak request was made. Stopping and shutting it
            // down here releases it before the activity goes away.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        // This layout must contain every view bound above, or ButterKnife fails when binding.
        return R.layout.activity_inspection_info;
    }
}
