/*
 * Shows one task, picked by the "idevent", "listck", "progre" and "feature" extras, as a route on
 * an osmdroid map with a list of its points, and lets the user open, lock, cache and sync those
 * points. getHttpInfo loads the task from GetTaskTargetList when online, or from SharedPreferences
 * when offline, and rebuilds the list, map, header and canDo from it. Caching stores the task
 * under feature + "idevent" + event id and each point's info under that key plus index i; finished
 * steps are read from the point key plus "step" + j. synchornizeHttpInfo replays those steps one
 * at a time, coordinated by a semaphore and two latches.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.cachemanager.CacheManager;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.tileprovider.modules.SqliteArchiveTileWriter;
import org.osmdroid.tileprovider.tilesource.FileBasedTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackAllList;
import renterix.com.raworkapp_android.common.callback.CallBackTour;
import renterix.com.raworkapp_android.common.listener.TourListener;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.TargetSearchAdapter;
import renterix.com.raworkapp_android.model.adapter.TourPageFbSBAReAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AppTaskShareData;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.InsepctionInforCommitBean;
import renterix.com.raworkapp_android.model.bean.NoStepsFinishTaskBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.CoordinateTransformUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.LayerTileSources;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class RoutePlanActivity extends BaseActivity {



    protected final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.et_place_search)
    EditText etPlaceSearch;
    @BindView(R.id.iv_place_search)
    ImageView ivPlaceSearch;
    @BindView(R.id.ll_place_search)
    RelativeLayout llPlaceSearch;


    @BindView(R.id.map)
    MapView mapView;


    @BindView(R.id.map_lv)
    RecyclerView MapLv;


    @BindView(R.id.state)
    TextView state;


    @BindView(R.id.statetwo)
    TextView statetwo;

    @BindView(R.id.statethree)
    TextView statethree;



    @BindView(R.id.curdate)
    TextView curdate;


    @BindView(R.id.bt_beginwork)
    Button btBeginwork;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    @BindView(R.id.per_pronum)
    TextView perPronum;



    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;


    @BindView(R.id.off_lin)
    LinearLayout offlinlin;

    @BindView(R.id.tvtit)
    TextView titOffline;

    @BindView(R.id.tvtitt)
    TextView tittDownloadFinish;

    @BindView(R.id.img_upload)
    ImageView imgofff;

    @BindView(R.id.img_offline)
    ImageView imgoff;

    @BindView(R.id.pro_tour)
    ProgressBar proTouring;

    @BindView(R.id.pro_tour_finish)
    ProgressBar proTourFinish;


    @BindView(R.id.worktask)
    TextView worktask;


    @BindView(R.id.featuredesc)
    TextView featuredesc;

    @BindView(R.id.specdesc)
    TextView specdesc;

    @BindView(R.id.iv_work_task_speak)
    ImageView iv_work_task_speak;

    @BindView(R.id.ll_cl_content)
    LinearLayout llCLContent;

    /**
     * mCode is the user code from preferences. It is compared with each point's idStaff to decide
     * who owns a point. mIdEvent and mCk come from the "idevent" and "listck" extras and go into
     * every request and every cache key. mDeviceCode is the stored device code sent with each form
     * request.
     */
    private String mCode,  mIdEvent,  mDeviceCode, mCk;

    /**
     * Holds the message of the last getHttpInfo reply, so the error toast posted to the UI thread
     * can read it after the callback returns.
     */
    private String msg;

    /**
     * Task progress passed in by the opening screen through the "progre" extra, default 0.
     * checkNeedCacheClear compares it with the current bar. A task that opened below 100 and now
     * shows 100 or more has finished meanwhile, so its cache is dropped.
     */
    private double mProgre;

    /**
     * mWpos is the list position of the last tapped point, and getInfoActivity reads it. mCodee
     * and mWsCode are overwritten by every reply; for most endpoints a value of 1 in either one
     * means success.
     */
    private int mWpos,mCodee,mWsCode;



    /**
     * The tapped position as text, forwarded to the detail screens as "subTaskNum".
     */
    private String subTaskMum;


    /**
     * Every endpoint URL is built as Http + mService + Slash + mGateway + Slash + endpoint +
     * "?conn=" + mConn. mConn is also sent in each body as both platform and Conn.
     */
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;


    /**
     * Recreated on every load, because each load replaces mLstEquip with a fresh list from the
     * reply or the cache.
     */
    private TourPageFbSBAReAdapter  mTourPageFgSBAdapter;


    /**
     * Sent as "accesstokens" with every request and copied into each commit and share payload.
     */
    private String mAccessTokens;

    /**
     * Points of the current task in server order. Each load replaces the list rather than merging
     * into it, so mWpos and searchResultClickPos always refer to the latest one. It stays null
     * until the first load, and taskData is set in the same step, so checking taskData also covers
     * it.
     */
    private List<GetTaskTargetListBean.DataBean.EquipBean> mLstEquip;
    private SharedPrefUtil mSps;

    /**
     * Map positions of the points that have both latitude and longitude, in list order. Points
     * missing either coordinate are skipped, so index k here need not be index k in mLstEquip.
     */
    private List<GeoPoint> mGeoPoints;

    private String mFeature;

    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * 编码
     */
    private final String ProjectConstant_CODE = "code";

    private final String ProjectConstant_SERVICE = "Service";

    private final String ProjectConstant_GATEWAY = "Gateway";

    private final String ProjectConstant_CONN = "Conn";


    /**
     * 用户名
     */
    private final String ProjectConstant_NAME = "name";
    /**
     * 权限
     */
    private final String ProjectConstant_AUTH = "auth";

    /**
     * 设备授权码
     */
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";

    /**
     * 设备码
     */
    private final String ProjectConstant_DEVICECODE = "devicecode";


    /**
     * 登录账号信息
     */
    private final String ProjectConstant_USERMESSAGE = "usermessage";

    /**
     * png
     */
    private final String ProjectConstant_PNG = ".png";

    /**
     * 功能项
     */
    private final String ProjectConstant_FEATURE = "feature";


    /**
     * These endpoint pieces are looked up in the local DB once, when the activity object is
     * constructed. FileDataUrl and ImageApi are not final, so onRestoreInstanceState can refill
     * them from the saved bundle when the lookup returned empty.
     */
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    /**
     * Fixed endpoint names and URL separators joined by every request builder below. A null here
     * ends up as the text "null" inside the URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String NoStepsFinishTask = DBManagerSingletonUtil.getDBManager().qurey("NoStepsFinishTask");
    private final String GetTaskTargetList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskTargetList");
    private final String GetTaskInfo = DBManagerSingletonUtil.getDBManager().qurey("GetTaskInfo");
    private final String FinishTask = DBManagerSingletonUtil.getDBManager().qurey("FinishTask");
    private final String TaskShareSetting = DBManagerSingletonUtil.getDBManager().qurey("TaskShareSetting");

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * -1 means no search pick. After a search result is tapped, setCurrentItem keeps scrolling to
     * that position on every reload instead of to the first unfinished point.
     */
    private int searchResultClickPos = -1;

    /**
     * Path of the SQLite tile archive. osmTileDownload writes tiles into it while online, and the
     * offline branch of onCreate reads it back as the only tile source.
     */
    String outputName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "osmdroid" + File.separator + "osmsqlite.sqlite";

    private Gson mGson = new Gson();

    //组同步执行计数器
    private CountDownLatch mCountDownLatchRunning = null;

    //组同步执行计数器
    private CountDownLatch mCountDownLatchTaskInfo = null;

    //并行用，同步步骤间的关系
    private Semaphore mSemaphoreSecondary = new Semaphore(1);

    /**
     * All syncs run on this one background thread, so the latch awaits never block the UI thread
     * and two sync runs never interleave. The semaphore above has one permit, so only one step
     * request is in flight: the sync loop acquires it before each step, and the step's callback or
     * the skip path releases it. The running latch is sized to the current point's step count and
     * counted down once per step, whether skipped, committed or failed. The task-info latch has
     * the same size and is counted down by skipped steps, by failed steps and by each finished
     * getHttpInfo, which successful commits trigger.
     */
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    // ID 标识
    private String ID_EVENT_MARK = "idevent", ID_STEP_MARK = "step";

    // 各状态数字
    private final String STATUS_WAITING = "00", STATUS_WORKING = "01", STATUS_FINISH = "02";


    // 同步子任务达到一定数目
    private int HAVE_TO_SYN_NUM = 30;

    // 保存的实体
    private GetTaskTargetListBean.DataBean taskData;


    // 能否操作
    private boolean canDo = false;

    /**
     * Set by initData when a chat list arrives. From then on each online load broadcasts the task
     * data as "START_AI_DIALOG" and expands the point sheet.
     */
    private boolean isAI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras and the stored credentials before any listener can fire, because every
        // request built later uses these fields.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mIdEvent = getIntent().getStringExtra("idevent");

        mCk = getIntent().getStringExtra("listck");

        mProgre = getIntent().getDoubleExtra("progre", 0);

        mFeature = getIntent().getStringExtra("feature");

        Log.d(TAG, "feature:" + mFeature);

        Log.d(TAG, "子任务达到一定数目:" + HAVE_TO_SYN_NUM);


        tvTitle.setText("详情");
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);


        // Each key keeps the accessor it is read with here; for example, the device code is also
        // read through getPrimitiveString in makeTourInforsCommitBean.
        mCode = mSps.getString(ProjectConstant_CODE, null);

        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);

        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);

        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);

        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);

        mAuth = mSps.getString(ProjectConstant_AUTH, null);

        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);


        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);


        //联网
        if (NetUtils.isNetworkConnected(RoutePlanActivity.this)) {

            // Online: live tiles with a vector base layer, plus a second tile source stacked on
            // top as its own TilesOverlay, with zoom limited to 5–20.
            mapView.setUseDataConnection(true);
            mapView.setTileSource(LayerTileSources.TDTVEC_W);

            TilesOverlay tilesOverlay = new TilesOverlay(new MapTileProviderBasic(RoutePlanActivity.this, LayerTileSources.TDTCVA_W), RoutePlanActivity.this);
            mapView.getOverlayManager().add(tilesOverlay);
            mapView.setMinZoomLevel(5.0);
            mapView.setMaxZoomLevel(20.0);
            mapView.setTilesScaledToDpi(true);

        } else {
            // 离线
            mapView.setUseDataConnection(false);

            File file = new File(outputName);

            OfflineTileProvider tileProvider = new OfflineTileProvider(new SimpleRegisterReceiver(this), new File[]{file});

            mapView.setTileProvider(tileProvider);

            final IArchiveFile[] archives = tileProvider.getArchives();
            // When the file yields no archive, or an archive has no sources, a toast says the
            // offline map is missing and the map stays blank. The point list still loads from the
            // cache.
            if (archives.length > 0) {

                final Set<String> tileSources = archives[0].getTileSources();
                if (!tileSources.isEmpty()) {

                    final String source = tileSources.iterator().next();
                    mapView.setTileSource(FileBasedTileSource.getSource(source));
                    mapView.setMinZoomLevel(10.0);
                    mapView.setMaxZoomLevel(19.0);
                    mapView.setTilesScaledToDpi(true);

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(RoutePlanActivity.this, "缺少离线地图，地图不显示");
                        }
                    });
                }


            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        BToast.showText(RoutePlanActivity.this, "缺少离线地图，地图不显示");
                    }
                });
            }

            Log.d("osmdroid", "");

        }


        // Starting view at zoom 16, used until a load with coordinates calls setUpMap, which
        // recenters and refits to the route.
        IMapController mapController = mapView.getController();
        mapController.setZoom(16.0);
        GeoPoint startPoint = new GeoPoint(43.9, 125.33);
        mapController.setCenter(startPoint);
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setMultiTouchControls(true);


        TilesOverlay tilesOverlay = mapView.getOverlayManager().getTilesOverlay();
        tilesOverlay.setEnabled(true);
        mapView.setSelected(true);

        Log.e(TAG, "进度---" + mProgre);

        // Sets the header row from the cache state before any load, so a pending sync shows at
        // once even offline.
        setSyncButton();

        // Caching needs a network, a loaded task and canDo, and no point may be locked by someone
        // else. A task that has already started (progress above 0) downloads at once. A fresh task
        // is first locked through lockTaskHttp, which starts the same download only when the lock
        // succeeds and nothing is cached yet.
        titOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt;
                if (!NetUtils.isNetworkAvailable(RoutePlanActivity.this)) {

                    txt = "请您在有网状态下进行缓存！";
                    BToast.showText(RoutePlanActivity.this, txt);
                    return;

                } else if (taskData == null) {

                    txt = "当前任务信息缺少，请您在有网状态下重新获取！";
                    BToast.showText(RoutePlanActivity.this, txt);
                    return;
                } else if (!canDo) {

                    txt = "当前任务被独占";
                    BToast.showText(RoutePlanActivity.this, txt);
                    return;
                } else {

                    // A point blocks caching when it is not shared and its idStaff differs from
                    // mCode. For example, a point locked by another staff code stops the whole
                    // download.
                    for (GetTaskTargetListBean.DataBean.EquipBean elbean : mLstEquip) {
                        if (!elbean.isShare() && !mCode.equals(elbean.getIdStaff())) {

                            txt = "当前任务存在被其他员工锁定点位，不能缓存";
                            BToast.showText(RoutePlanActivity.this, txt);
                            return;
                        }
                    }

                    if (taskData.getProgress() > 0 ) {


                        imgoff.setVisibility(View.GONE);
                        imgofff.setVisibility(View.GONE);
                        tittDownloadFinish.setVisibility(View.GONE);
                        proTouring.setVisibility(View.VISIBLE);
                        proTourFinish.setVisibility(View.GONE);

                        titOffline.setVisibility(View.VISIBLE);
                        titOffline.setText("正在下载");

                        // List data and tiles download in parallel. getTaskTargetList fills the
                        // task and point keys, and osmTileDownload fills the archive for the area
                        // now on screen, so the user should frame the route before tapping.
                        getTaskTargetList(mCk, mIdEvent, (proTouring), (proTourFinish), (tittDownloadFinish));
                        osmTileDownload();

                    } else {

                        lockTaskHttp();
                    }
                }
            }
        });

        // The second header label handles both sync and re-download. Both need a network and an
        // existing task cache.
        tittDownloadFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt;
                if (!NetUtils.isNetworkAvailable(RoutePlanActivity.this)) {
                    txt = "请在网络下进行下载或同步！";
                    BToast.showText(RoutePlanActivity.this, txt);
                    return;
                }

                String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
                if (PublicUtils.isEmpty(spsStringTaskTargetList)) {

                    txt = "当前路线无缓存信息，请确定！";
                    BToast.showText(RoutePlanActivity.this, txt);
                    return;
                }

                // Sync only runs while the label reads "立即同步" and needSynchonizaton finds at least
                // one cached step. Any other label leads to the re-download prompt.
                if ((tittDownloadFinish.getText() == "立即同步") && needSynchonizaton()) {

                    synchornizeHttpInfo(spsStringTaskTargetList);
                } else {

                    if (!PublicUtils.isEmpty(mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null))) {

                        // Confirming a re-download overwrites the task and point keys. Download
                        // writes no step keys, so cached step records stay as they are.
                        PopupDialog.oncreate(RoutePlanActivity.this, getResources().getString(R.string.tips), "任务已下载，是否重新下载？",
                                getResources().getString(R.string.determine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        imgoff.setVisibility(View.GONE);
                                        imgofff.setVisibility(View.GONE);
                                        titOffline.setVisibility(View.GONE);
                                        proTouring.setVisibility(View.GONE);
                                        proTourFinish.setVisibility(View.VISIBLE);
                                        tittDownloadFinish.setVisibility(View.VISIBLE);
                                        tittDownloadFinish.setText("正在下载");

                                        getTaskTargetList(mCk, mIdEvent, (proTouring), (proTourFinish), (tittDownloadFinish));
                                        osmTileDownload();

                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, true, false, false).show();
                    }
                }
            }
        });

        // Another screen can ask for a refresh through CallBackTour. The passed code is ignored,
        // and the list is emptied and then reloaded by getHttpInfo.
        CallBackTour.setListener(new TourListener() {
            @Override
            public void callbacks(String code) {
                //更新列表
                if (mLstEquip != null && mLstEquip.size() > 0) {
                    mLstEquip.clear();
                }
                getHttpInfo();

            }
        });

        initPermission();

        // Tapping the search field opens the point sheet. BottomSheetBehavior.from throws when the
        // view has no bottom sheet behavior, so that case is only logged.
        etPlaceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(llCLContent);
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    }
                } catch (Exception e) {

                    Log.e(TAG, "BottomSheetBehavior.from error:\n" + e.getMessage());
                }
            }
        });

        // Search needs loaded points and a non-blank query. It expands the sheet, lists the points
        // whose use place contains the text, and hides the keyboard.
        ivPlaceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mLstEquip == null || mLstEquip.size() == 0) {
                    BToast.showText(RoutePlanActivity.this, "暂无点位");
                    return;
                }

                try {

                    BottomSheetBehavior behavior = BottomSheetBehavior.from(llCLContent);

                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } catch (Exception e) {

                    Log.e(TAG, "BottomSheetBehavior.from error:\n" + e.getMessage());
                }

                String placeName = etPlaceSearch.getText().toString().trim();
                if (!PublicUtils.isEmpty(placeName)) {

                    showSearchPop(placeName);
                    KeyBoardUtils.closeKeybord(etPlaceSearch, RoutePlanActivity.this);
                } else {

                    BToast.showText(RoutePlanActivity.this, "请输入要搜索的点位");
                }

            }
        });
    }


    @Override
    public int initLayout() {
        return R.layout.activity_route_plan;
    }

    @Override
    public void initView() {

    }

    /**
     * When the opener passes a chat list, the chat list, last response and feature are sent on to
     * AIAssistantActivity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of it
     * forward instead of stacking a new one. isAI makes later loads feed it task data.
     */
    @Override
    public void initData() {

        String chat_lists = getIntent().getStringExtra("chat_list");
        String lastResponsesBeanJson = getIntent().getStringExtra("lastResponsesBean");
        if(!PublicUtils.isEmpty(chat_lists)){
            Intent intent = new Intent(RoutePlanActivity.this, AIAssistantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("mode","dialog")
                    .putExtra("chat_list",chat_lists)
                    .putExtra("lastResponsesBean",lastResponsesBeanJson)
                    .putExtra("feature",mFeature);
            isAI = true;
            startActivity(intent);
        }

    }

    /**
     * Offline, coming back from a detail screen rebuilds progress from the step keys saved there,
     * then writes the task cache back so getHttpInfo shows the new numbers.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // 在离线下更新主页进度,状态
        if (!NetUtils.isNetworkAvailable(RoutePlanActivity.this)) {

            String listString = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
            if (!PublicUtils.isEmpty(listString)) {

                ArrayList<GetTaskTargetListBean> listBeans = mGson.fromJson(listString, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
                }.getType());

                GetTaskTargetListBean bean = listBeans.get(0);

                // Only points with cached info take part. A point with 4 steps and 3 step keys
                // gets 3/4·100 = 75, and so state "01". At 4 of 4 it gets 100 and "02".
                int equipSize = bean.getData().getEquip().size();

                int countSum = 0, countVar = 0;
                for (int i = 0; i < equipSize; i++) {

                    String taskInfoEquipString = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i), null);
                    if (!PublicUtils.isEmpty(taskInfoEquipString)) {

                        ArrayList<GetTaskInfoBean> taskInfoBeans = mGson.fromJson(taskInfoEquipString, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                        }.getType());

                        int stepSize = taskInfoBeans.get(0).getData().getTaskInfo().size();

                        int currtgress = 0;

                        for (int j = 0; j < stepSize; j++) {

                            String taskInfoStepString = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j), null);
                            if (!PublicUtils.isEmpty(taskInfoStepString)) {
                                countSum++;
                                currtgress++;
                            }
                            countVar++;
                        }

                        // A point with no steps is skipped, so 0/0 never reaches the progress
                        // value.
                        if (stepSize != 0) {
                            double currentProgress = (((double) currtgress / (double) stepSize) * 100);
                            // Progress only ever rises here. A point already at 80 from the server
                            // keeps 80 and its state when the cache shows 75.
                            if (!(currentProgress <= bean.getData().getEquip().get(i).getProgress())) {
                                bean.getData().getEquip().get(i).setProgress(currentProgress);
                                if (currentProgress <= 0) {
                                    bean.getData().getEquip().get(i).setState(STATUS_WAITING);
                                } else if (currentProgress > 0 && currentProgress < 100) {
                                    bean.getData().getEquip().get(i).setState(STATUS_WORKING);
                                } else {
                                    bean.getData().getEquip().get(i).setState(STATUS_FINISH);
                                }
                            }
                        }
                    }

                }
                // Task percent covers all steps of cached points. Points of 4 and 6 steps with 3
                // and 0 keys give 3/10·100 = 30. countSum > 0 implies countVar > 0, so the
                // division is safe.
                if (countSum > 0) {
                    double currentPercent = (((double) countSum / (double) countVar) * 100);
                    if (currentPercent > bean.getData().getProgress()) {

                        bean.getData().setProgress(currentPercent);
                        if (currentPercent <= 0) {
                            bean.getData().setState(STATUS_WAITING);
                        } else if (currentPercent > 0 && currentPercent < 100) {
                            bean.getData().setState(STATUS_WORKING);
                        } else {
                            bean.getData().setState(STATUS_FINISH);
                        }
                    }
                }

                // The task is saved back as a one-element list, the same shape getTaskTargetList
                // writes and every reader expects at index 0.
                listBeans.clear();
                listBeans.add(bean);
                String allbean = mGson.toJson(listBeans);
                mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent, allbean);

                mSps.commit();
            }
        }

        // getHttpInfo reads the cache just written when offline. checkNeedCacheClear then acts
        // only when online.
        getHttpInfo();

        checkNeedCacheClear();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // osmdroid needs onResume and onPause forwarded for its tile loading. Returning from
        // another screen runs onRestart and then this method, so getHttpInfo runs from both.
        mapView.onResume();

        setSyncButton();
        getHttpInfo();


    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The DB lookups run again when the activity is recreated, so these two values are also
        // kept in the bundle for the case where that lookup comes back empty.
        outState.putString("FileDataUrl", FileDataUrl);
        outState.putString("ImageApi", ImageApi);

        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (TextUtils.isEmpty(FileDataUrl)) {
            FileDataUrl = savedInstanceState.getString("FileDataUrl");
        }

        if (TextUtils.isEmpty(ImageApi)) {
            ImageApi = savedInstanceState.getString("ImageApi");
        }

        Log.d(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's tile resources. The speech engine exists only after the speak button
        // has been used, hence the null check.
        mapView.onDetach();


        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (R.id.iv_back == id) {

            finish();
        }
    }

    private void showSearchPop(String placeName) {

        // Matching is a plain case-sensitive substring test on each point's use place. "Gate"
        // finds "North Gate" but not "gate house".
        ArrayList<GetTaskTargetListBean.DataBean.EquipBean> searchResultList = new ArrayList<>();
        for (GetTaskTargetListBean.DataBean.EquipBean bean : mLstEquip) {

            if (bean.getUseplace().contains(placeName)) {
                searchResultList.add(bean);
            }
        }

        if (searchResultList.size() == 0) {

            BToast.showText(RoutePlanActivity.this, "未找到点位");
            return;
        }

        View view = View.inflate(this, R.layout.popup_cks, null);

        // The popup is 20dp wider than the search bar and shifted 10dp left, so it overhangs the
        // bar by 10dp on each side. A background drawable is set so touches outside can dismiss
        // it.
        final PopupWindow popuCk = new PopupWindow(view, llPlaceSearch.getWidth() + PublicUtils.dp2px(this, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
        popuCk.setOutsideTouchable(true);
        popuCk.setFocusable(true);
        popuCk.setBackgroundDrawable(new BitmapDrawable());

        popuCk.showAsDropDown(llPlaceSearch, -PublicUtils.dp2px(this, 10), 0);

        ListView orgsper_lv = view.findViewById(R.id.orgsper_lv);

        TargetSearchAdapter adapter = new TargetSearchAdapter(this);
        adapter.setData(searchResultList);
        orgsper_lv.setAdapter(adapter);

        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                popuCk.dismiss();

                // Results are a filtered copy, so the tapped row is mapped back to its position in
                // mLstEquip by idtarget. That position is scrolled to and kept in
                // searchResultClickPos.
                GetTaskTargetListBean.DataBean.EquipBean clickequipBean = searchResultList.get(i);
                for (int j = 0; j < mLstEquip.size(); j++) {
                    if (clickequipBean.getIdtarget().equals(mLstEquip.get(j).getIdtarget())) {

                        MapLv.scrollToPosition(j);
                        searchResultClickPos = j;

                        return;
                    }
                }
            }
        });
    }

    /**
     * True as soon as any step key exists for any point whose info is cached. Walks the task key,
     * then each point key i, then step keys i + "step" + j, and stops at the first hit. No task
     * cache means false.
     */
    private boolean needSynchonizaton() {

        String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
        if (PublicUtils.isEmpty(spsStringTaskTargetList)) {
            return false;
        } else {

            ArrayList<GetTaskTargetListBean> spsTaskTargetList = mGson.fromJson(spsStringTaskTargetList, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
            }.getType());
            GetTaskTargetListBean targetListBean = spsTaskTargetList.get(0);

            int size = targetListBean.getData().getEquip().size();


            for (int i = 0; i < size; i++) {

                String spsStringTaskInfoEquip = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i), null);

                if (!PublicUtils.isEmpty(spsStringTaskInfoEquip)) {

                    ArrayList<GetTaskInfoBean> spsGetTaskInfoBean = mGson.fromJson(spsStringTaskInfoEquip, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                    }.getType());


                    List<GetTaskInfoBean.DataBean.TaskInfoBean> spsInfoBeanList = spsGetTaskInfoBean.get(0).getData().getTaskInfo();

                    for (int j = 0; j < spsInfoBeanList.size(); j++) {


                        String spsStringTaskInfoSteps = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j), null);
                        if (!PublicUtils.isEmpty(spsStringTaskInfoSteps)) {

                            return true;
                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts points, not steps. The inner loop stops at a point's first cached step. With
     * HAVE_TO_SYN_NUM 30, 29 points holding 5 steps each still return false, and the 30th point
     * with one step returns true.
     */
    private boolean isHavetoSynchornize() {

        String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
        if (PublicUtils.isEmpty(spsStringTaskTargetList)) {
            return false;
        } else {

            ArrayList<GetTaskTargetListBean> spsTaskTargetList = mGson.fromJson(spsStringTaskTargetList, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
            }.getType());
            GetTaskTargetListBean targetListBean = spsTaskTargetList.get(0);

            int equipSize = targetListBean.getData().getEquip().size();

            int countforSteptoView = 0;

            for (int i = 0; i < equipSize; i++) {

                String spsStringTaskInfoEquip = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i), null);

                if (!PublicUtils.isEmpty(spsStringTaskInfoEquip)) {

                    ArrayList<GetTaskInfoBean> spsGetTaskInfoBean = mGson.fromJson(spsStringTaskInfoEquip, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                    }.getType());


                    List<GetTaskInfoBean.DataBean.TaskInfoBean> spsInfoBeanList = spsGetTaskInfoBean.get(0).getData().getTaskInfo();

                    int stepSize = spsInfoBeanList.size();

                    for (int j = 0; j < stepSize; j++) {


                        String spsStringTaskInfoSteps = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j), null);
                        if (!PublicUtils.isEmpty(spsStringTaskInfoSteps)) {

                            countforSteptoView++;
                            if (countforSteptoView >= HAVE_TO_SYN_NUM) {
                                return true;
                            }
                            break;
                        }

                    }
                }
            }
        }

        return false;
    }


    /**
     * Chooses among three header looks. No task cache gives the offline-work prompt. Cache with
     * pending steps gives the upload icon and "立即同步". Cache without steps gives "下载完成". The label
     * text set here is what the sync click and getInfoActivity test.
     */
    private void setSyncButton() {

        if (!PublicUtils.isEmpty(mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null))) {

            if (needSynchonizaton()) {
                Logger.e("off", "最终提交---" + mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null));
                imgoff.setVisibility(View.GONE);
                imgofff.setVisibility(View.VISIBLE);
                proTouring.setVisibility(View.GONE);
                proTourFinish.setVisibility(View.GONE);
                titOffline.setText("离线作业");

                titOffline.setVisibility(View.GONE);
                tittDownloadFinish.setVisibility(View.VISIBLE);
                tittDownloadFinish.setText("立即同步");

            } else {

                imgoff.setVisibility(View.GONE);
                imgofff.setVisibility(View.GONE);
                proTouring.setVisibility(View.GONE);
                proTourFinish.setVisibility(View.VISIBLE);


                tittDownloadFinish.setText("下载完成");
                tittDownloadFinish.setVisibility(View.VISIBLE);

                titOffline.setText("离线作业");
                titOffline.setVisibility(View.GONE);
            }
        } else {

            imgoff.setVisibility(View.VISIBLE);
            imgofff.setVisibility(View.GONE);
            proTouring.setVisibility(View.GONE);
            proTourFinish.setVisibility(View.GONE);

            tittDownloadFinish.setVisibility(View.GONE);
            titOffline.setText("离线作业");
            titOffline.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scroll target is the search pick if any, otherwise the first point not in state "02". When
     * every point is finished, the target is the last point.
     */
    private void setCurrentItem() {

        if (mLstEquip == null) {
            return;
        }

        if (searchResultClickPos != -1) {
            MapLv.scrollToPosition(searchResultClickPos);
        } else {
            for (int i = 0; i < mLstEquip.size(); i++) {
                if (!"02".equals(mLstEquip.get(i).getState())) {
                    MapLv.scrollToPosition(i);
                    return;
                }
            }

            MapLv.scrollToPosition(mLstEquip.size() - 1);
        }
    }

    private void getInfoActivity(boolean isson, String curDate) {

        // When the user must sync first (label "立即同步" and at least HAVE_TO_SYN_NUM points with
        // cached steps), no further point can be opened.
        if ((tittDownloadFinish.getText() == "立即同步") && isHavetoSynchornize()) {
            BToast.showText(this, "可缓存完成的子任务数量已达到最大，必须先同步，才能继续执行", 10);
            return;
        }

        boolean activityCanDo = false;

        // Editing a point needs canDo on the task and, in addition, either a shared point or a
        // point whose idStaff is mCode. A task-level pass alone does not unlock a point held by
        // another staff.
        if (canDo) {
            if (mLstEquip.get(mWpos).isShare()) {
                activityCanDo = true;
            } else {

                activityCanDo = (mCode.equals(mLstEquip.get(mWpos).getIdStaff()));
            }
        }

        // Points with sub-tasks open InspectionInfoActivity with the tapped point's route,
        // parallel flag and state. Others open SubSetInfoActivity, which takes route and activity
        // from the first point and the target from the tapped one.
        if (isson) {

            startActivity(new Intent(RoutePlanActivity.this
                    , InspectionInfoActivity.class)
                    .putExtra("idevent", mIdEvent)
                    .putExtra("idroute", mLstEquip.get(mWpos).getIdroute())
                    .putExtra("isparallel", mLstEquip.get(mWpos).isParallel())
                    .putExtra("state", mLstEquip.get(mWpos).getState())
                    .putExtra("listck", mCk)
                    .putExtra("subTaskNum", subTaskMum)
                    .putExtra("idtarget", mLstEquip.get(mWpos).getIdtarget())
                    .putExtra("canDo", activityCanDo)
                    .putExtra("curDate", curDate)
                    .putExtra("feature", mFeature)
            );

            Log.e(TAG, "InspectionInfoActivity:" + mLstEquip.toString());

        } else {

            startActivity(new Intent(RoutePlanActivity.this
                    , SubSetInfoActivity.class)
                    .putExtra("idevent", mIdEvent)
                    .putExtra("idroute", mLstEquip.get(0).getIdroute())
                    .putExtra("listck", mCk)
                    .putExtra("subTaskNum", subTaskMum)
                    .putExtra("idtarget", mLstEquip.get(mWpos).getIdtarget())
                    .putExtra("idactivity", mLstEquip.get(0).getIdactivity())
                    .putExtra("canDo", activityCanDo)
                    .putExtra("curDate", curDate)
                    .putExtra("feature", mFeature)
            );

            Log.e(TAG, "SubSetInfoActivity:" + mWpos);
        }

        Log.e(TAG, "工作详情:" + mLstEquip.get(0).getIdroute());
    }

    /**
     * Combines the stored credentials, the point's cached info and one cached step into the
     * FinishTask payload. Index i must be the same point index used in the cache key, because
     * idroute is taken from the cached task at that index.
     */
    private InsepctionInforCommitBean makeTourInforsCommitBean(GetTaskInfoBean getTaskInfoBean, GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean, GetTaskTargetListBean targetListBean, final int i) {
        //最终提交实体类
        InsepctionInforCommitBean commitBean = new InsepctionInforCommitBean();

        commitBean.setPlatform(mConn);
        commitBean.setConn(mConn);
        commitBean.setAuth(mAuth);
        commitBean.setCk(mCk);
        commitBean.setUserCode(mCode);
        commitBean.setName(mName);


        commitBean.setIdequip(getTaskInfoBean.getData().getIdequip());
        commitBean.setIdactivity(taskInfoBean.getIdactivity());
        commitBean.setIdproccess(taskInfoBean.getIdproccess());
        commitBean.setIdevent(getTaskInfoBean.getData().getIdevent());


        // A photo list is copied only when it is non-empty and its first entry is non-null. A step
        // saved with [null] therefore commits with no photo, and synchornizeHttpInfo takes the
        // no-upload path.
        ArrayList<String> photoList = (ArrayList) taskInfoBean.getPhoto();
        if (photoList != null) {
            if (photoList.size() > 0 && photoList.get(0) != null) {
                commitBean.setPhoto((ArrayList) taskInfoBean.getPhoto());
            }
        }

        commitBean.setManipulation(taskInfoBean.getManipulation());
        commitBean.setDcollect(taskInfoBean.getDcollect());
        commitBean.setResult(taskInfoBean.getResult());

        commitBean.setIdroute(targetListBean.getData().getEquip().get(i).getIdroute());


        //设备码
        commitBean.setDevicecode(mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null));
        //授权码
        commitBean.setAccesstokens(mAccessTokens);


        return commitBean;
    }

    // 同步
    private void synchornizeHttpInfo(String spsStringTaskTargetList) {

        // Runs on the single-thread executor so the blocking acquire and await calls stay off the
        // UI thread. For each point i, the latches are sized to its step count, and the loop waits
        // for every step to report before moving on.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //弹出同步提示框
                        SYSDiaLogUtils.showProgressDialog(RoutePlanActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                                null, false, null);
                    }
                });

                ArrayList<GetTaskTargetListBean> spsTaskTargetList = mGson.fromJson(spsStringTaskTargetList, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
                }.getType());

                GetTaskTargetListBean targetListBean = spsTaskTargetList.get(0);

                int size = targetListBean.getData().getEquip().size();

                Logger.e("off", "最终同步的设备的数量---" + size);
                for (int i = 0; i < size; i++) {

                    String spsStringTaskInfoEquip = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i), null);

                    if (!PublicUtils.isEmpty(spsStringTaskInfoEquip)) {

                        ArrayList<GetTaskInfoBean> spsGetTaskInfoBean = mGson.fromJson(spsStringTaskInfoEquip, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                        }.getType());

                        GetTaskInfoBean getTaskInfoBean = spsGetTaskInfoBean.get(0);
                        List<GetTaskInfoBean.DataBean.TaskInfoBean> spsInfoBeanList = getTaskInfoBean.getData().getTaskInfo();

                        // 需要提交的步骤数目，子任务列表数目决定各子任务步骤数
                        if (mCountDownLatchRunning == null || mCountDownLatchRunning.getCount() <= 0) {
                            mCountDownLatchRunning = new CountDownLatch(spsInfoBeanList.size());
                        }

                        // 需要提交的步骤数目作为控制当前整体任务
                        if (mCountDownLatchTaskInfo == null || mCountDownLatchTaskInfo.getCount() <= 0) {
                            mCountDownLatchTaskInfo = new CountDownLatch(spsInfoBeanList.size());
                        }

                        for (int j = 0; j < spsInfoBeanList.size(); j++) {

                            try {

                                // Blocks until the previous step's callback releases the single
                                // permit, so only one step request is ever in flight.
                                if (mSemaphoreSecondary != null) {
                                    mSemaphoreSecondary.acquire();
                                }

                            } catch (Exception e) {
                                Logger.e(TAG, "synchornizeHttpInfo Secondary Exception" + e.getMessage());
                                e.printStackTrace();

                            }


                            String spsStringTaskInfoSteps = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j), null);
                            // A step with no cache entry still counts both latches down. With 3
                            // steps of which only step 1 is cached, steps 0 and 2 count down here
                            // at once, leaving one count for step 1's callback.
                            if (PublicUtils.isEmpty(spsStringTaskInfoSteps)) {

                                // 释放信号量
                                mSemaphoreSecondary.release();
                                // 释放倒计数器
                                if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                                    mCountDownLatchRunning.countDown();
                                }
                                // 释放倒计数器
                                if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                                    mCountDownLatchTaskInfo.countDown();
                                }
                                continue;
                            }

                            Log.w(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j), spsStringTaskInfoSteps);

                            // Whether cached steps are full step records or no-step records is
                            // decided by the first point of the current list, for every point i.
                            if (mLstEquip.get(0).isIssubset()) {

                                ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean> spsStepBeanList = mGson.fromJson(spsStringTaskInfoSteps, new TypeToken<ArrayList<GetTaskInfoBean.DataBean.TaskInfoBean>>() {
                                }.getType());
                                GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean = spsStepBeanList.get(0);

                                // Only steps saved as finished ("02") are sent. A step that was
                                // saved part-way is released as if it were skipped, and its key
                                // stays.
                                if (null != taskInfoBean.getState() && !taskInfoBean.getState().equals("02")) {
                                    releaseUncommittedStep();
                                    continue;
                                }

                                // 网络异常
                                if (!NetUtils.isNetworkAvailable(RoutePlanActivity.this)) {

                                    while (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {

                                        mCountDownLatchTaskInfo.countDown();

                                    }
                                    while (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                                        mCountDownLatchRunning.countDown();
                                    }
                                    mCountDownLatchTaskInfo = null;
                                    mCountDownLatchRunning = null;
                                    mSemaphoreSecondary.release();
                                    BToast.showText(RoutePlanActivity.this, "网络有故障，请换个网络正常的地方再同步", 10);
                                    SYSDiaLogUtils.dismissProgress();
                                    return;
                                }


                                InsepctionInforCommitBean commitBean = makeTourInforsCommitBean(getTaskInfoBean, taskInfoBean, targetListBean, i);

                                ArrayList<String> localPhotoList = commitBean.getPhoto();
                                // With a photo, only the first one is uploaded, and uploadImg
                                // commits the step after the upload answers. Without one, the step
                                // commits straight away. Either way the callback chain releases
                                // the permit.
                                if ((localPhotoList == null) || (localPhotoList.size() <= 0) || (localPhotoList.get(0) == null)) {

                                    httpCommit(commitBean, i, j);

                                } else {

                                    if (localPhotoList.size() > 0) {
                                        uploadImg(localPhotoList.get(0), commitBean, i, j);

                                    }
                                    localPhotoList.clear();
                                }
                            } else {

                                // Points without sub-tasks cache a NoStepsFinishTaskBean per step,
                                // and it is posted unchanged.
                                NoStepsFinishTaskBean noStepsFinishTaskBean = mGson.fromJson(spsStringTaskInfoSteps, NoStepsFinishTaskBean.class);
                                commitNoStepHttp(noStepsFinishTaskBean, i, j);

                            }

                        }
                    }

                    try {

                        // Waits until every step of point i has counted down (skipped, committed
                        // or failed), so the point key is only removed after all its steps have
                        // reported.
                        if (mCountDownLatchRunning != null) {
                            mCountDownLatchRunning.await();
                        }

                    } catch (Exception e) {
                        Logger.e(TAG, "synchornizeHttpInfo mCountDownLatchRunning Exception" + e.getMessage());
                        e.printStackTrace();
                    }

                    // 设备id清除
                    mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i));
                    mCountDownLatchRunning = null;

                    try {

                        // Successful commits count this latch down only when their getHttpInfo
                        // reload finishes, so this wait also covers that reload.
                        if (mCountDownLatchTaskInfo != null) {
                            mCountDownLatchTaskInfo.await();
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getHttpInfo mCountDownLatchTaskInfo Exception" + e.getMessage());
                        e.printStackTrace();
                    }
                    mCountDownLatchTaskInfo = null;

                }

                // 任务id清除
                mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent);


                // 根据该任务的进度，判断是否需要清除该任务所有缓存
                if (progressBar.getProgress() < 100) {
                    reDownloadInfo();
                } else {
                    clearAllCache();
                }

                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    // 重新下载
    private void reDownloadInfo() {

        getTaskTargetList(mCk, mIdEvent, (proTouring), (proTourFinish), (tittDownloadFinish));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                imgoff.setVisibility(View.GONE);
                imgofff.setVisibility(View.GONE);

                proTouring.setVisibility(View.GONE);
                proTourFinish.setVisibility(View.VISIBLE);
                tittDownloadFinish.setText("再次下载");
                tittDownloadFinish.setVisibility(View.VISIBLE);

                titOffline.setText("离线作业");
                titOffline.setVisibility(View.GONE);
                mCountDownLatchTaskInfo = null;
            }
        });
    }

    /**
     * 申请定位权限
     */
    private void initPermission() {

        // Asks for location permission only when the check says it is missing.
        if (!(PermissionUtil.checkLocatePermission(RoutePlanActivity.this))) {
            PermissionUtil.initLocatePermission(RoutePlanActivity.this);
        }
    }

    /**
     * Draws the route as one polyline in list order and adds a marker per point, with one icon for
     * finished ("02") points and another for the rest, then fits the view. Marker i reads its
     * state from the i-th entry of mLstEquip that has both coordinates.
     */
    private void setUpMap(List<GeoPoint> listPoints) {
        Log.e("设置地图", "坐标点集合" + listPoints.toString());

        IMapController mapController = mapView.getController();
        // Centering on the first point only sets a start; zoomToBoundingBox below decides the
        // final view.
        mapController.setCenter(listPoints.get(0));

        Polyline line = new Polyline(mapView);
        line.setInfoWindow(null);
        line.getOutlinePaint().setColor(getResources().getColor(R.color.luxiant_yellow));
        line.getOutlinePaint().setStrokeWidth(15);
        line.getOutlinePaint().setStrokeJoin(Paint.Join.MITER);
        line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
        line.setPoints(listPoints);
        mapView.getOverlays().add(line);

        for (int i = 0; i < listPoints.size(); i++) {

            // equipIndexOfPoint maps plot order back to the list, so a point without coordinates
            // earlier in the list does not shift the state shown for later markers.
            if (mLstEquip.get(equipIndexOfPoint(i)).getState().equals("02")) {

                Marker marker = new Marker(mapView);
                marker.setPosition(listPoints.get(i));
                marker.setIcon(getResources().getDrawable(R.mipmap.wewanxh, null));
                marker.setInfoWindow(null);
                mapView.getOverlays().add(marker);

            } else {

                Marker marker = new Marker(mapView);
                marker.setPosition(listPoints.get(i));
                marker.setIcon(getResources().getDrawable(R.mipmap.yixq, null));
                marker.setInfoWindow(null);
                mapView.getOverlays().add(marker);
            }

            Log.e("TAT", "状态---" + mLstEquip.get(equipIndexOfPoint(i)).getState());

        }

        BoundingBox boundingBox = BoundingBox.fromGeoPoints(listPoints);
        mapView.zoomToBoundingBox(boundingBox, false);
        Log.d("osmdroid", "boundingBox:" + boundingBox.toString());
        // After fitting the box, zooming out by 0.4 leaves room around the outermost markers. For
        // example, a fitted 15.8 becomes 15.4.
        mapController.setZoom((mapView.getZoomLevelDouble()) - 0.4);
        mapView.invalidate();

        Log.d(TAG, "zoom level：" + mapView.getZoomLevelDouble());


    }

    /**
     * Index in mLstEquip of the pointIndex-th point that has both coordinates, as plotted.
     */
    private int equipIndexOfPoint(int pointIndex) {
        int count = -1;
        for (int e = 0; e < mLstEquip.size(); e++) {
            // count only advances when both coordinates are present, because && stops at the first
            // false test. For points A (no coordinates), B and C, pointIndex 0 gives 1 and
            // pointIndex 1 gives 2.
            if (!TextUtils.isEmpty(mLstEquip.get(e).getLatitude()) && !TextUtils.isEmpty(mLstEquip.get(e).getLongitude()) && ++count == pointIndex) {
                return e;
            }
        }
        return pointIndex;
    }


    /**
     * Uploads one base64 image as a JSON Book, named by the current milliseconds plus ".png". On
     * success it commits the step with the returned file. Every other outcome calls
     * releaseUncommittedStep, so the sync loop is never left waiting on this step.
     */
    public void uploadImg(String base64pic, final InsepctionInforCommitBean insepctionInforCommitBean, final int i, final int j) {

        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        Book b1 = new Book();
        b1.setData(base64pic);
        b1.setCk(mConn);
        b1.setTab(true);
        b1.setName(System.currentTimeMillis() + ProjectConstant_PNG);

        String str = mGson.toJson(b1);
        // The JSON text is posted as the raw request body with a JSON media type, not as form
        // fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Request request = new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                releaseUncommittedStep();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                if (response == null) {
                    releaseUncommittedStep();
                    return;
                }

                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    releaseUncommittedStep();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                Log.e(TAG, "上传图片" + string);

                final ImageBean res = GsonUtil.GsonToBean(string, ImageBean.class);
                if (null == res) {
                    releaseUncommittedStep();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                // 成功
                if (0 != res.getCode() && 0 != res.getWsCode()) {

                    ArrayList<String> photo = new ArrayList<>();
                    photo.clear();
                    photo.add(res.getData().getFile());
                    insepctionInforCommitBean.setPhoto(photo);

                    httpCommit(insepctionInforCommitBean, i, j);

                    return;
                }

                // 失败
                releaseUncommittedStep();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        BToast.showText(RoutePlanActivity.this, "照片读取失败！" + res.getMsg(), Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

    /**
     * 获取列表信息
     */
    private void getTaskTargetList(final String mCk, final String mIdEvent, final ProgressBar proTouring, final ProgressBar proTourFinish, final TextView tittDownloadFinish) {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody body = new FormBody.Builder()
                .add("platform", mConn)
                .add("Conn", mConn)
                .add("ck", mCk)
                .add("Auth", mAuth)
                .add("UserCode", mCode)
                .add("idevent", mIdEvent)
                .add("name", mName)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens)
                .build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetTaskTargetList + "?conn=" + mConn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e(TAG, "getTaskTargetList Fail: " + e.getMessage());
                showDownloadError(proTouring, proTourFinish, tittDownloadFinish);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing, empty or unparseable reply returns quietly, and the header row keeps
                // its downloading look.
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    return;
                }
                Log.e(TAG, "工作详情:" + string);
                GetTaskTargetListBean getTaskInfoBean = GsonUtil.GsonToBean(string, GetTaskTargetListBean.class);
                if (null == getTaskInfoBean) {
                    return;
                }

                ArrayList<GetTaskTargetListBean> pageFfragmentinfolist = new ArrayList<>();
                pageFfragmentinfolist.add(getTaskInfoBean);


                mCodee = getTaskInfoBean.getCode();
                mWsCode = getTaskInfoBean.getWsCode();

                String msg = getTaskInfoBean.getMsg();

                if (1 == mCodee || 1 == mWsCode) {

                    String beanString = mGson.toJson(pageFfragmentinfolist);

                    //同步SharePreference
                    mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent, beanString);
                    mSps.commit();

                    Logger.e("off", "一级" + mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null));
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(RoutePlanActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    });

                    return;
                }

                // Point requests need the user's roles, so the login JSON saved under
                // "usermessage" is parsed here.
                AppLogin appLogin = GsonUtil.GsonToBean(mSps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class);
                List<AppLogin.DataBean.RolesBean> roleList = appLogin.getData().getRoles();

                List<GetTaskTargetListBean.DataBean.EquipBean> equipList = getTaskInfoBean.getData().getEquip();
                int pos = 0;
                for (int i = 0; i < equipList.size(); i++) {
                    String iddroute = equipList.get(i).getIdroute();
                    String idevent = equipList.get(i).getIdevent();
                    String idtarget = equipList.get(i).getIdtarget();
                    String ck = equipList.get(i).getCk();
                    pos = i;
                    getTaskInfo(ck, roleList, idevent, iddroute, idtarget, proTouring, proTourFinish, tittDownloadFinish, pos);
                }
            }
        });
    }


    /**
     * 获取子任务工作详情
     */
    private void getTaskInfo(String cka, List<AppLogin.DataBean.RolesBean> roleList, String ideventa, String iddroutea, String idtargeta, final ProgressBar proTouring, final ProgressBar proTourFinish, final TextView tittDownloadFinish, final int pos) {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody body = new FormBody.Builder()
                .add("platform", mConn)
                .add("Conn", mConn)
                .add("ck", cka)
                .add("Auth", mAuth)
                .add("UserCode", mCode)
                .add("idevent", ideventa)
                .add("idroute", iddroutea)
                .add("idtarget", idtargeta)
                .add("Roles", roleList.toString())
                .add("name", mName)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens)
                .add("feature", mFeature)
                .build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetTaskInfo + "?conn=" + mConn)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, GetTaskInfo + " getTaskInfo  失败！！！");
                showDownloadError(proTouring, proTourFinish, tittDownloadFinish);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    return;
                }
                Log.e(TAG, "工作详情:" + string);
                GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(string, GetTaskInfoBean.class);
                if (null == getTaskInfoBean) {
                    return;
                }
                mCodee = getTaskInfoBean.getCode();
                mWsCode = getTaskInfoBean.getWsCode();

                ArrayList<GetTaskInfoBean> pageFfragmentinfolist = new ArrayList<>();
                pageFfragmentinfolist.add(getTaskInfoBean);
                final String msg = getTaskInfoBean.getMsg();
                // Each successful point reply sets the row to its finished look, so the first
                // point to return already shows "再次下载".
                if (mCodee == 1 || mWsCode == 1) {

                    String beanString = mGson.toJson(pageFfragmentinfolist);

                    //同步SharePreference
                    mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent + pos, beanString);

                    mSps.commit();
                    Log.e(TAG, "二级写缓存详情:\n" + beanString);
                } else {

                    // An error code from any point shows the server message and turns the row to
                    // "下载错误". Points already saved stay cached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(RoutePlanActivity.this, msg, Toast.LENGTH_SHORT);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    imgoff.setVisibility(View.GONE);
                                    imgofff.setVisibility(View.GONE);
                                    proTouring.setVisibility(View.VISIBLE);
                                    proTourFinish.setVisibility(View.GONE);
                                    tittDownloadFinish.setVisibility(View.GONE);
                                    titOffline.setText("下载错误");
                                    titOffline.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });

                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        imgoff.setVisibility(View.GONE);
                        imgofff.setVisibility(View.GONE);
                        proTouring.setVisibility(View.GONE);
                        proTourFinish.setVisibility(View.VISIBLE);
                        tittDownloadFinish.setText("再次下载");
                        tittDownloadFinish.setVisibility(View.VISIBLE);
                        titOffline.setText("离线作业");
                        titOffline.setVisibility(View.GONE);
                    }
                });
                Logger.e(TAG, mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + pos, null));

            }
        });
    }

    /**
     * A download that cannot reach the server shows "下载错误" on the row, as an error code does.
     */
    private void showDownloadError(final ProgressBar proTouring, final ProgressBar proTourFinish, final TextView tittDownloadFinish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BToast.showText(RoutePlanActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                imgoff.setVisibility(View.GONE);
                imgofff.setVisibility(View.GONE);
                proTouring.setVisibility(View.VISIBLE);
                proTourFinish.setVisibility(View.GONE);
                tittDownloadFinish.setVisibility(View.GONE);
                titOffline.setText("下载错误");
                titOffline.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A failed or skipped step still counts both latches down and frees the permit, so the sync
     * loop goes on.
     */
    private void releaseUncommittedStep() {
        countDownTaskInfo();
        if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
            mCountDownLatchRunning.countDown();
        }
        mSemaphoreSecondary.release();
    }

    /**
     * A step that gets no getHttpInfo reload counts the task-info latch down itself.
     */
    private void countDownTaskInfo() {
        if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
            mCountDownLatchTaskInfo.countDown();
        }
    }

    /**
     * 提交步骤
     */
    private void httpCommit(InsepctionInforCommitBean insepctionInforCommitBean, final int i, final int j) {

        // Posts one cached step to FinishTask. Every outcome releases the permit and counts the
        // running latch down once, and a failure the task-info latch too, which the sync loop
        // relies on. On success the step key is
        // removed and the list reloaded; on failure the key stays for the next sync.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //弹出同步提示框
                SYSDiaLogUtils.showProgressDialog(RoutePlanActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                        null, false, null);
            }
        });

        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        String str = mGson.toJson(insepctionInforCommitBean);
        Log.e(TAG, "参数对象-提交 " + str);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + FinishTask + "?conn=" + mConn)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Log.e(TAG, e.getMessage());

                countDownTaskInfo();
                if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                    mCountDownLatchRunning.countDown();
                }

                // 信号量
                mSemaphoreSecondary.release();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //关闭提示框
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(RoutePlanActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                    }
                });

                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each early exit counts down both latches and frees the permit exactly once,
                // mirroring releaseUncommittedStep.
                if (response == null) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    return;
                }

                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                Log.e(TAG, "提交 " + string);


                CommitBean tourObjectsBean = GsonUtil.GsonToBean(string, CommitBean.class);
                if (null == tourObjectsBean) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                final String msgs = (String) tourObjectsBean.getMsg();
                // Success means a 1 in code or wsCode. The UI reload counts the task-info latch
                // down when it finishes. The step key i + "step" + j is then removed, so the step
                // is not sent again.
                if (1 == tourObjectsBean.getCode() || 1 == tourObjectsBean.getWsCode()) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //关闭提示框
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(RoutePlanActivity.this, msgs, Toast.LENGTH_SHORT);

                            // CallBackAllList lets other screens refresh. The row goes back to the
                            // offline-work prompt, since the synced step is no longer pending
                            // here.
                            CallBackAllList.showCallBack("");

                            getHttpInfo();

                            imgoff.setVisibility(View.VISIBLE);
                            imgofff.setVisibility(View.GONE);
                            proTouring.setVisibility(View.GONE);
                            proTourFinish.setVisibility(View.GONE);
                            titOffline.setText("离线作业");
                            titOffline.setVisibility(View.VISIBLE);
                            tittDownloadFinish.setVisibility(View.GONE);
                            imgofff.setVisibility(View.GONE);
                        }
                    });


                    // 本地缓存清除
                    mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j));
                    Logger.e(TAG, "remove: i: " + String.valueOf(i) + ", j " + String.valueOf(j));

                    // 信号量
                    mSemaphoreSecondary.release();

                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    return;

                } else {


                    // On a server error the latches and permit are released inside the UI
                    // runnable. The sync loop waits until the UI thread runs it, and the step key
                    // stays for the next sync.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //关闭提示框
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(RoutePlanActivity.this, msgs, Toast.LENGTH_SHORT);

                            countDownTaskInfo();
                            // 信号量
                            mSemaphoreSecondary.release();

                            if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                                mCountDownLatchRunning.countDown();
                            }
                        }
                    });

                    return;
                }

            }
        });
    }


    /**
     * 提交步骤NoStepsFinishTaskBean
     */
    private void commitNoStepHttp(NoStepsFinishTaskBean bean, final int i, final int j) {

        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        String str = mGson.toJson(bean);
        Log.e(TAG, "参数对象-提交 " + str);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + NoStepsFinishTask + "?conn=" + mConn)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Log.e(TAG, e.getMessage());

                countDownTaskInfo();
                if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                    mCountDownLatchRunning.countDown();
                }

                // 信号量
                mSemaphoreSecondary.release();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //关闭提示框
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(RoutePlanActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                    }
                });

                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    return;
                }

                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                Log.e(TAG, "提交 " + string);


                CommitBean tourObjectsBean = GsonUtil.GsonToBean(string, CommitBean.class);
                if (null == tourObjectsBean) {
                    countDownTaskInfo();
                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    // 信号量
                    mSemaphoreSecondary.release();
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                final String msgs = (String) tourObjectsBean.getMsg();
                if (1 == tourObjectsBean.getCode() || 1 == tourObjectsBean.getWsCode()) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //关闭提示框
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(RoutePlanActivity.this, msgs, Toast.LENGTH_SHORT);

                            CallBackAllList.showCallBack("");

                            getHttpInfo();

                            imgoff.setVisibility(View.VISIBLE);
                            imgofff.setVisibility(View.GONE);
                            proTouring.setVisibility(View.GONE);
                            proTourFinish.setVisibility(View.GONE);
                            titOffline.setText("离线作业");
                            titOffline.setVisibility(View.VISIBLE);
                            tittDownloadFinish.setVisibility(View.GONE);
                            imgofff.setVisibility(View.GONE);
                        }
                    });


                    // 本地缓存清除
                    mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j));
                    Logger.e(TAG, "remove: i: " + String.valueOf(i) + ", j " + String.valueOf(j));

                    // 信号量
                    mSemaphoreSecondary.release();

                    if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                        mCountDownLatchRunning.countDown();
                    }

                    return;

                } else {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //关闭提示框
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(RoutePlanActivity.this, msgs, Toast.LENGTH_SHORT);

                            countDownTaskInfo();
                            // 信号量
                            mSemaphoreSecondary.release();

                            if (mCountDownLatchRunning != null && mCountDownLatchRunning.getCount() > 0) {
                                mCountDownLatchRunning.countDown();
                            }
                        }
                    });

                    return;
                }

            }
        });
    }


    /**
     * Created on the first tap of the speak button and reused afterwards. Each tap stops any
     * speech in progress and, with QUEUE_FLUSH, replaces the queue. onDestroy shuts it down.
     */
    private TextToSpeech tts;

    /**
     * 下载列表信息
     */
    private void getHttpInfo() {
        if (NetUtils.isNetworkConnected(this)) {
            //弹出同步提示框
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                    null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            RequestBody body = new FormBody.Builder()
                    .add("platform", mConn)
                    .add("Conn", mConn)
                    .add("ck", mCk)
                    .add("Auth", mAuth)
                    .add("UserCode", mCode)
                    .add("idevent", mIdEvent)
                    .add("name", mName)
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccessTokens)
                    .build();
            Request request = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + GetTaskTargetList + "?conn=" + mConn)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, GetTaskTargetList + " 失败！！！");
                    e.printStackTrace();


                    // A failed request also counts the latch down, with the same guard as the
                    // commit callbacks.
                    if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                        mCountDownLatchTaskInfo.countDown();
                    }

                    SYSDiaLogUtils.dismissProgress();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {

                        if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                            mCountDownLatchTaskInfo.countDown();
                        }


                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    String string = response.body().string();
                    if (PublicUtils.isEmpty(string)) {
                        if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                            mCountDownLatchTaskInfo.countDown();
                        }


                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    Log.e(TAG, "工作详情:" + string);
                    final GetTaskTargetListBean getTaskInfoBean = GsonUtil.GsonToBean(string, GetTaskTargetListBean.class);
                    if (null == getTaskInfoBean) {
                        if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                            mCountDownLatchTaskInfo.countDown();
                        }


                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }

                    ArrayList<GetTaskTargetListBean> getTaskInfoBeen = new ArrayList<>();
                    getTaskInfoBeen.add(getTaskInfoBean);

                    String beanString = mGson.toJson(getTaskInfoBeen);
                    // The raw reply is kept under the fixed key "RoutePlanActivity". The offline
                    // branch below reads the feature and event task key instead.
                    mSps.putString("RoutePlanActivity", beanString);
                    mSps.commit();

                    // Only when opened from the assistant: the task data goes out as a
                    // "START_AI_DIALOG" broadcast on every successful load.
                    if (isAI) {
                        Intent intentSub = new Intent("START_AI_DIALOG");
                        String stringData = mGson.toJson(getTaskInfoBean.getData());
                        intentSub.putExtra("sub_task_data", stringData);
                        RoutePlanActivity.this.sendBroadcast(intentSub);
                    }


                    mCodee = getTaskInfoBean.getCode();
                    mWsCode = getTaskInfoBean.getWsCode();

                    msg = getTaskInfoBean.getMsg();

                    if (1 != mCodee && 1 != mWsCode) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                BToast.showText(RoutePlanActivity.this, msg, Toast.LENGTH_SHORT);


                                if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                                    mCountDownLatchTaskInfo.countDown();
                                }


                                SYSDiaLogUtils.dismissProgress();
                            }
                        });

                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            worktask.setText(getTaskInfoBean.getData().getWorktask() + "");

                            iv_work_task_speak.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The text spoken is the work route prefixed with "作业路线：". A
                                    // new engine speaks only after onInit reports SUCCESS, so the
                                    // first tap has a short delay.
                                    String sts = "作业路线：" + getTaskInfoBean.getData().getWorktask();
                                    if (tts != null) {
                                        tts.stop();
                                        Bundle par = new Bundle();
                                        // 开始合成和朗读
                                        par.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                        String utteranceId = System.currentTimeMillis() + "";
                                        tts.speak(sts, TextToSpeech.QUEUE_FLUSH, par, utteranceId);
                                    } else {
                                        tts = new TextToSpeech(RoutePlanActivity.this, new TextToSpeech.OnInitListener() {
                                            @Override
                                            public void onInit(int status) {
                                                if (status == TextToSpeech.SUCCESS) {
                                                    tts.setLanguage(Locale.CHINESE);
                                                    Bundle par = new Bundle();
                                                    par.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                                    String utteranceId = System.currentTimeMillis() + "";
                                                    tts.speak(sts, TextToSpeech.QUEUE_FLUSH, par, utteranceId);
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                            // Keeps the first 16 characters, which for a "yyyy-MM-dd HH:mm:ss"
                            // value is the date and time to the minute.
                            curdate.setText(getTaskInfoBean.getData().getCurdate().substring(0, 16) + "");

                            // String.valueOf on a double always contains a dot, so 37.5 becomes
                            // "37" and 100.0 becomes "100". The bar below gets the same value
                            // truncated by the int cast.
                            String s = String.valueOf(getTaskInfoBean.getData().getProgress());
                            s = s.substring(0, s.indexOf("."));
                            perPronum.setText(s + "%");
                            statetwo.setText(getTaskInfoBean.getData().getSpecdesc());
                            statethree.setText(getTaskInfoBean.getData().getVariety());
                            progressBar.setProgress((int) getTaskInfoBean.getData().getProgress());
                            // The three state codes map to labelled badges. Any other code leaves
                            // the badge as it was.
                            switch (getTaskInfoBean.getData().getState()) {
                                case "00":
                                    state.setText("等待处理");
                                    state.setBackgroundResource(R.drawable.bt_state_shape);
                                    break;
                                case "01":
                                    state.setText("正在处理");
                                    state.setBackgroundResource(R.drawable.bt_green_shape);
                                    break;
                                case "02":
                                    state.setText("处理完成");
                                    state.setBackgroundResource(R.drawable.bt_hui_shape);
                                    break;
                                default:
                                    break;
                            }

                            // The task is editable when shared, unassigned, or owned by mCode. An
                            // empty idstaff counts as unassigned through PublicUtils.isEmpty.
                            canDo = getTaskInfoBean.getData().isShare() ||
                                    PublicUtils.isEmpty(getTaskInfoBean.getData().getIdstaff()) ||
                                    mCode.equals(getTaskInfoBean.getData().getIdstaff());


                            taskData = getTaskInfoBean.getData();

                            mLstEquip = getTaskInfoBean.getData().getEquip();

                            mTourPageFgSBAdapter = new TourPageFbSBAReAdapter(RoutePlanActivity.this, mLstEquip, mCode);
                            MapLv.setAdapter(mTourPageFgSBAdapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(RoutePlanActivity.this);
                            MapLv.setLayoutManager(layoutManager);

                            if (isAI) {
                                try {

                                    BottomSheetBehavior behavior = BottomSheetBehavior.from(llCLContent);
                                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

                                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    }
                                } catch (Exception e) {

                                    Log.e(TAG, "BottomSheetBehavior.from error:\n" + e.getMessage());
                                }
                            }

                            // Positions are passed through
                            // CoordinateTransformUtil.transformGCJ2WGS and read back by the "lat"
                            // and "lng" keys. Points lacking either coordinate never reach the
                            // map.
                            mGeoPoints = new ArrayList<>();

                            for (GetTaskTargetListBean.DataBean.EquipBean equipBean : mLstEquip) {

                                if (!TextUtils.isEmpty(equipBean.getLatitude()) && !TextUtils.isEmpty(equipBean.getLongitude())) {

                                    Double latitude = Double.valueOf(equipBean.getLatitude());
                                    Double longitude = Double.valueOf(equipBean.getLongitude());
                                    Map<String, Double> latlngMap = CoordinateTransformUtil.transformGCJ2WGS(latitude, longitude);

                                    GeoPoint geoPoint = new GeoPoint(latlngMap.get("lat"), latlngMap.get("lng"));
                                    mGeoPoints.add(geoPoint);
                                }

                            }

                            setCurrentItem();


                            if (mGeoPoints.size() > 0) {
                                setUpMap(mGeoPoints);
                                Log.e("TAG", "返回-----" + mGeoPoints.toString());
                            }


                            // In an unfinished task, a point opens only when it is parallel, is
                            // the first point, or follows a point in state "02". For example,
                            // tapping position 3 while position 2 is "01" and position 3 is not
                            // parallel shows the order warning. In a finished task, every point
                            // opens.
                            mTourPageFgSBAdapter.setOnItemClickListener(new TourPageFbSBAReAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int pos) {

                                    String pstate = getTaskInfoBean.getData().getState();
                                    if (!"02".equals(pstate)) {
                                        if (pos == 0) {
                                            pstate = "02";
                                        } else {
                                            pstate = mLstEquip.get(pos - 1).getState();
                                        }
                                    }
                                    // 是否需要子任务
                                    boolean isson = mLstEquip.get(pos).isIssubset();
                                    boolean isPonse = mLstEquip.get(pos).isParallel();
                                    mWpos = pos;
                                    subTaskMum = String.valueOf(pos);
                                    if (isPonse || pos == 0 || "02".equals(pstate)) {
                                        getInfoActivity(isson, getTaskInfoBean.getData().getCurdate());
                                    } else {


                                        BToast.showText(RoutePlanActivity.this, "请按照任务顺序完成！");
                                    }
                                }
                            });

                            // Only waiting ("00") points can be toggled, and only when shared,
                            // unassigned or owned by mCode. The current share flag is passed on,
                            // and lockTargetHttp sends its inverse.
                            mTourPageFgSBAdapter.setLockClick(new TourPageFbSBAReAdapter.LockClick() {
                                @Override
                                public void onLockClick(boolean isLock, GetTaskTargetListBean.DataBean.EquipBean equipBean) {
                                    if (!"00".equals(equipBean.getState())) {

                                        BToast.showText(RoutePlanActivity.this, "任务处于处理中或完成状态，不能锁定");
                                    } else if (equipBean.isShare() ||
                                            PublicUtils.isEmpty(equipBean.getIdStaff()) ||
                                            mCode.equals(equipBean.getIdStaff())) {

                                        lockTargetHttp(equipBean.isShare(), equipBean);
                                    } else {

                                        BToast.showText(RoutePlanActivity.this, "非锁定人员不能解锁！");
                                    }
                                }
                            });

                            // The task-info latch is counted at the end of the UI update, after
                            // mLstEquip and the map are rebuilt.
                            if (mCountDownLatchTaskInfo != null && mCountDownLatchTaskInfo.getCount() > 0) {
                                mCountDownLatchTaskInfo.countDown();
                            }

                            SYSDiaLogUtils.dismissProgress();
                        }
                    });
                }
            });

        } else {


            // Offline: the same rebuild from the cached task key, without the dialog, the
            // assistant broadcast or the sheet expansion. With no cached task, nothing changes and
            // no latch is counted.
            final String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
            Logger.e("off", "---" + spsStringTaskTargetList);
            if (!PublicUtils.isEmpty(spsStringTaskTargetList)) {

                final ArrayList<GetTaskTargetListBean> getTaskTargetListBeen = mGson.fromJson(spsStringTaskTargetList, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
                }.getType());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GetTaskTargetListBean getTaskTargetListBean = getTaskTargetListBeen.get(0);

                        worktask.setText(getTaskTargetListBean.getData().getWorktask() + "");

                        iv_work_task_speak.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sts = "作业路线：" + getTaskTargetListBean.getData().getWorktask();
                                if (tts != null) {
                                    tts.stop();
                                    Bundle par = new Bundle();
                                    // 开始合成和朗读
                                    par.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                    String utteranceId = System.currentTimeMillis() + "";
                                    tts.speak(sts, TextToSpeech.QUEUE_FLUSH, par, utteranceId);
                                } else {
                                    tts = new TextToSpeech(RoutePlanActivity.this, new TextToSpeech.OnInitListener() {
                                        @Override
                                        public void onInit(int status) {
                                            if (status == TextToSpeech.SUCCESS) {
                                                tts.setLanguage(Locale.CHINESE);
                                                Bundle par = new Bundle();
                                                par.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                                                String utteranceId = System.currentTimeMillis() + "";
                                                tts.speak(sts, TextToSpeech.QUEUE_FLUSH, par, utteranceId);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        curdate.setText(getTaskTargetListBean.getData().getCurdate().substring(0, 16) + "");

                        String s = String.valueOf(getTaskTargetListBean.getData().getProgress());
                        s = s.substring(0, s.indexOf("."));
                        perPronum.setText(s + "%");
                        statetwo.setText(getTaskTargetListBean.getData().getSpecdesc());
                        statethree.setText(getTaskTargetListBean.getData().getVariety());
                        progressBar.setProgress((int) getTaskTargetListBean.getData().getProgress());
                        switch (getTaskTargetListBean.getData().getState()) {
                            case "00":
                                state.setText("等待处理");
                                state.setBackgroundResource(R.drawable.bt_state_shape);
                                break;
                            case "01":
                                state.setText("正在处理");
                                state.setBackgroundResource(R.drawable.bt_green_shape);
                                break;
                            case "02":
                                state.setText("处理完成");
                                state.setBackgroundResource(R.drawable.bt_hui_shape);
                                break;
                            default:
                                break;
                        }

                        canDo = getTaskTargetListBean.getData().isShare() ||
                                PublicUtils.isEmpty(getTaskTargetListBean.getData().getIdstaff()) ||
                                mCode.equals(getTaskTargetListBean.getData().getIdstaff());


                        taskData = getTaskTargetListBean.getData();

                        mLstEquip = getTaskTargetListBean.getData().getEquip();

                        mTourPageFgSBAdapter = new TourPageFbSBAReAdapter(RoutePlanActivity.this, mLstEquip, mCode);
                        MapLv.setAdapter(mTourPageFgSBAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(RoutePlanActivity.this);
                        MapLv.setLayoutManager(layoutManager);

                        mGeoPoints = new ArrayList<>();

                        for (GetTaskTargetListBean.DataBean.EquipBean equipBean : mLstEquip) {

                            if (!TextUtils.isEmpty(equipBean.getLatitude()) && !TextUtils.isEmpty(equipBean.getLongitude())) {

                                Double latitude = Double.valueOf(equipBean.getLatitude());
                                Double longitude = Double.valueOf(equipBean.getLongitude());
                                Map<String, Double> latlngMap = CoordinateTransformUtil.transformGCJ2WGS(latitude, longitude);

                                GeoPoint geoPoint = new GeoPoint(latlngMap.get("lat"), latlngMap.get("lng"));
                                mGeoPoints.add(geoPoint);
                            }

                        }

                        setCurrentItem();

                        if (mGeoPoints.size() > 0) {
                            setUpMap(mGeoPoints);
                            Log.e("TAG", "返回-----" + mGeoPoints.toString());
                        }


                        mTourPageFgSBAdapter.setOnItemClickListener(new TourPageFbSBAReAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {

                                String pstate = getTaskTargetListBean.getData().getState();
                                if (!"02".equals(pstate)) {
                                    if (pos == 0) {
                                        pstate = "02";
                                    } else {
                                        pstate = mLstEquip.get(pos - 1).getState();
                                    }
                                }
                                // 是否需要子任务
                                boolean isson = mLstEquip.get(pos).isIssubset();
                                boolean isPonse = mLstEquip.get(pos).isParallel();
                                Log.e(TAG, "工作-----------------:" + isPonse);
                                mWpos = pos;
                                subTaskMum = String.valueOf(pos);
                                if (isPonse || pos == 0 || "02".equals(pstate)) {
                                    getInfoActivity(isson, getTaskTargetListBean.getData().getCurdate());
                                } else {


                                    BToast.showText(RoutePlanActivity.this, "请按照任务顺序完成！");
                                }
                            }
                        });

                        mTourPageFgSBAdapter.setLockClick(new TourPageFbSBAReAdapter.LockClick() {
                            @Override
                            public void onLockClick(boolean isLock, GetTaskTargetListBean.DataBean.EquipBean equipBean) {
                                if (!"00".equals(equipBean.getState())) {

                                    BToast.showText(RoutePlanActivity.this, "任务处于处理中或完成状态，不能锁定");
                                } else if (equipBean.isShare() ||
                                        PublicUtils.isEmpty(equipBean.getIdStaff()) ||
                                        mCode.equals(equipBean.getIdStaff())) {

                                    lockTargetHttp(equipBean.isShare(), equipBean);
                                } else {

                                    BToast.showText(RoutePlanActivity.this, "非锁定人员不能解锁！");
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 检查是否需要清除任务对应的子任务缓存
     */
    private void checkNeedCacheClear() {
        if (NetUtils.isNetworkConnected(this)) {

            String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);

            Log.d(TAG, "ca" + spsStringTaskTargetList);
            // The progress bar holds the value from the last completed load, so a reload that is
            // still in flight does not count yet.
            if (mProgre < 100 && progressBar.getProgress() >= 100) {
                if (tittDownloadFinish.getText() == "立即同步" && needSynchonizaton()) {
                    return;
                }

                if (!PublicUtils.isEmpty(spsStringTaskTargetList)) {
                    clearAllCache();
                }

            }

            setSyncButton();

        }

    }

    /**
     * 清除当前任务的全部缓存
     */
    private void clearAllCache() {

        String spsStringTaskTargetList = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null);
        if (PublicUtils.isEmpty(spsStringTaskTargetList)) {
            return;
        }

        ArrayList<GetTaskTargetListBean> spsTaskTargetList = mGson.fromJson(spsStringTaskTargetList, new TypeToken<ArrayList<GetTaskTargetListBean>>() {
        }.getType());
        GetTaskTargetListBean targetListBean = spsTaskTargetList.get(0);

        int size = targetListBean.getData().getEquip().size();
        for (int i = 0; i < size; i++) {

            String spsStringTaskInfoEquip = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i), null);

            if (!PublicUtils.isEmpty(spsStringTaskInfoEquip)) {

                ArrayList<GetTaskInfoBean> spsGetTaskInfoBean = mGson.fromJson(spsStringTaskInfoEquip, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());

                GetTaskInfoBean getTaskInfoBean = spsGetTaskInfoBean.get(0);
                if (null == getTaskInfoBean) {
                    continue;
                }

                if (getTaskInfoBean.getData().getTaskInfo().size() == 0) {
                    continue;
                }

                List<GetTaskInfoBean.DataBean.TaskInfoBean> spsInfoBeanList = getTaskInfoBean.getData().getTaskInfo();
                if (spsInfoBeanList == null || spsInfoBeanList.size() == 0) {
                    continue;
                }

                for (int j = 0; j < spsInfoBeanList.size(); j++) {

                    mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i) + ID_STEP_MARK + String.valueOf(j));
                }
            }

            // 设备id清除
            mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent + String.valueOf(i));
        }

        // 任务id清除
        mSps.remove(mFeature + ID_EVENT_MARK + mIdEvent);
    }

    /**
     * Fetches tiles for the area now on screen, from the floor of the current zoom up to 19, into
     * the SQLite archive at outputName, on osmdroid's background task. For example, zoom 16.3
     * downloads levels 16 through 19.
     */
    private void osmTileDownload() {
        try {
            //保存sqlite地址
            SqliteArchiveTileWriter writer = new SqliteArchiveTileWriter(outputName);

            CacheManager cacheManager = new CacheManager(mapView, writer);

            int minz = (int) Math.floor(mapView.getZoomLevelDouble());

            cacheManager.downloadAreaAsync(
                    this,
                    mapView.getBoundingBox(),
                    minz,
                    19,
                    new CacheManager.CacheManagerCallback() {
                        @Override
                        public void setPossibleTilesInArea(int total) {
                        }

                        @Override
                        public void downloadStarted() {
                        }

                        @Override
                        public void updateProgress(int progress, int currentZoomLevel,
                                                   int zoomMin, int zoomMax) {
                        }

                        // The writer is detached on success and on failure alike, which closes the
                        // archive so the offline branch of onCreate can open it.
                        @Override
                        public void onTaskComplete() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    BToast.showText(RoutePlanActivity.this, "下载完成");
                                    if (writer != null) {
                                        writer.onDetach();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onTaskFailed(int errors) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(RoutePlanActivity.this, "下载失败");
                                    if (writer != null) {
                                        writer.onDetach();
                                    }
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload names the point itself (cate "target") when it carries an idactivity, and
     * otherwise the whole task (cate "task"). share is set to !isLock, so a shared point becomes
     * locked and a locked point becomes shared.
     */
    private void lockTargetHttp(final boolean isLock, final GetTaskTargetListBean.DataBean.EquipBean equipBean) {


        AppTaskShareData appTaskShareData = new AppTaskShareData();

        if (!PublicUtils.isEmpty(equipBean.getIdactivity())) {
            appTaskShareData.setIdactivity(equipBean.getIdactivity());
            appTaskShareData.setIdequip(equipBean.getIdtarget());
            appTaskShareData.setIdevent(equipBean.getIdevent());
            appTaskShareData.setIdroute(equipBean.getIdroute());
            appTaskShareData.setCate("target");
        } else {

            appTaskShareData.setCate("task");
            appTaskShareData.setIdevent(mIdEvent);
        }

        appTaskShareData.setShare(!isLock);
        appTaskShareData.setPlatform(mConn);
        //授权码
        appTaskShareData.setAccesstokens(mAccessTokens);
        appTaskShareData.setUserCode(mCode);
        appTaskShareData.setCk(mCk);
        appTaskShareData.setDevicecode(mDeviceCode);
        appTaskShareData.setAuth(mAuth);
        appTaskShareData.setName(mName);


        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        String str = GsonUtil.GsonString(appTaskShareData);
        Log.e("set_task_share", "参数对象-提交 " + str);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + TaskShareSetting + "?conn=" + mConn)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    return;
                }
                Log.e("set_task_share", "提交 " + string);
                CommitBean tourObjectsBean = GsonUtil.GsonToBean(string, CommitBean.class);
                if (null == tourObjectsBean) {
                    return;
                }

                final String msgs = (String) tourObjectsBean.getMsg();
                // This endpoint counts as successful only when code and wsCode are both 1, which
                // is stricter than the commit checks. The list is then emptied and reloaded to
                // show the new lock owner.
                if (1 == tourObjectsBean.getCode() && 1 == tourObjectsBean.getWsCode()) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(RoutePlanActivity.this, msgs);

                            if (mLstEquip != null) {
                                mLstEquip.clear();
                            }
                            getHttpInfo();
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // isLock is the old share flag, so a failure on a previously shared
                            // point reports "锁定失败" and a failure on a locked point reports "解锁失败".
                            String lockState = isLock ? "锁定失败" : "解锁失败";
                            BToast.showText(RoutePlanActivity.this, lockState + msgs);
                        }
                    });
                }

            }
        });
    }


    /**
     * 锁定工作任务
     */
    private void lockTaskHttp() {

        if (!canDo) {

            BToast.showText(this, "当前任务被独占");
            return;
        }


        AppTaskShareData appTaskShareData = new AppTaskShareData();

        appTaskShareData.setCate("task");
        appTaskShareData.setIdevent(mIdEvent);

        appTaskShareData.setShare(false);
        appTaskShareData.setPlatform(mConn);
        //授权码
        appTaskShareData.setAccesstokens(mAccessTokens);
        appTaskShareData.setUserCode(mCode);
        appTaskShareData.setCk(mCk);
        appTaskShareData.setDevicecode(mDeviceCode);
        appTaskShareData.setAuth(mAuth);


        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        String str = GsonUtil.GsonString(appTaskShareData);
        Log.e("set_task_share", "参数对象-提交 " + str);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + TaskShareSetting + "?conn=" + mConn)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    return;
                }
                Log.e("set_task_share", "提交 " + string);
                CommitBean tourObjectsBean = GsonUtil.GsonToBean(string, CommitBean.class);
                if (null == tourObjectsBean) {
                    return;
                }

                final String msgs = (String) tourObjectsBean.getMsg();
                if (1 == tourObjectsBean.getCode() && 1 == tourObjectsBean.getWsCode()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // 尚无缓存时开始下载
                            if (PublicUtils.isEmpty(mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent, null))) {

                                imgoff.setVisibility(View.GONE);
                                imgofff.setVisibility(View.GONE);
                                tittDownloadFinish.setVisibility(View.GONE);
                                proTouring.setVisibility(View.VISIBLE);
                                proTourFinish.setVisibility(View.GONE);

                                titOffline.setVisibility(View.VISIBLE);
                                titOffline.setText("正在下载");

                                getTaskTargetList(mCk, mIdEvent, (proTouring), (proTourFinish), (tittDownloadFinish));
                                osmTileDownload();

                            }
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(RoutePlanActivity.this, "锁定失败" + msgs);
                        }
                    });
                }

            }
        });
    }
}
