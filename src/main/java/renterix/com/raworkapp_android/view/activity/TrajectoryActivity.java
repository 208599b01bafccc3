/*
 * Shows a map of the user's location trail for the current day and records new fixes while
 * tracking is switched on. onCreate reads the session values from the "user" preferences, sets up
 * the map and the two toggle buttons in init, queries today's tracks from the server and, when the
 * "trajec" preference is "1", restores the unsent fixes saved under "tracks" and restarts location
 * updates. Each accepted fix from onLocationChanged goes into tracks, the pending upload batch
 * persisted as JSON, and into points, the drawn line; once the batch holds 10 entries
 * uploadTracksHttp sends it, trims what was sent and queries again so the server's copy replaces
 * it on screen. Every redraw goes through drawLines.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UploadAdapter;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;
import renterix.com.raworkapp_android.model.bean.QueryTracksBean;
import renterix.com.raworkapp_android.model.bean.UploadTracksBean;
import renterix.com.raworkapp_android.utils.AMapUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.Distribution;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * Acts as the map's LocationSource, so the map calls activate and deactivate, and as the location
 * client's listener, so fixes arrive in onLocationChanged.
 */
public class TrajectoryActivity extends Activity implements
        LocationSource, AMapLocationListener {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.map_lv)
    ListView maplv;


    private SharedPrefUtil sps;
    /**
     * Keys into the "user" preference file; onCreate reads the session values under them, some
     * with getString and some with getPrimitiveString, and the same values go into both request
     * bodies.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;

    private String Ck;
    private String auth;
    private String accesstokens;
    private String devicecode;
    private String province;


    /**
     * URL pieces looked up from the local database when the activity object is constructed, before
     * onCreate runs; both requests join them as Http + Service + Slash + Gateway + Slash +
     * endpoint.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String QueryTracks = DBManagerSingletonUtil.getDBManager().qurey("QueryTracks");
    private final String UploadTracks = DBManagerSingletonUtil.getDBManager().qurey("UploadTracks");

    MapView mMapView = null;
    AMap aMap = null;


    /**
     * Created in activate and released in deactivate; onCreate and both buttons call it directly,
     * so they rely on init having made the map call activate first.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Map callback handed over in activate; while it is null onLocationChanged drops every fix.
     */
    private OnLocationChangedListener mListener;
    /**
     * Start and stop buttons; their images swap between the two states in onCreate and in init's
     * click handlers.
     */
    private ImageView mivaia;
    private ImageView mivaii;

    /**
     * Drawn line. Slots before index count hold live fixes not yet uploaded, and the slots after
     * them hold the points of the last track query; the query handler and the upload handler both
     * rely on this split.
     */
    List<LatLng> points = new ArrayList<>();
    /**
     * Number of live fixes at the front of points; raised with each recorded fix and lowered by
     * the number of points removed after a successful upload.
     */
    public int count = 0;
    /**
     * Pending upload batch, rewritten as JSON under the "tracks" preference after each successful
     * fix; entries leave it only when an upload succeeds.
     */
    private List<UploadTracksBean.TracksBean> tracks = new ArrayList<>();
    /**
     * Holds the batch restored in onCreate when tracking was left on; tracks is then set to this
     * list, so both fields refer to the same list afterwards.
     */
    private List<UploadTracksBean.TracksBean> trackss = new ArrayList<>();
    /**
     * True while an upload request has not yet answered.
     */
    private boolean uploading = false;


    Polyline polyline;

    /**
     * Starts with the restored fixes and afterwards is the last list passed to drawLines, which in
     * this class is points itself; the stop button reads its last element for the end marker.
     */
    private List<LatLng> listt = new ArrayList<>();
    private UploadAdapter uploadAd;
    private ImageView ivwave1;
    private ImageView ivwave2;
    /**
     * Contains the ripple images; visible only in the recording state.
     */
    private FrameLayout spreadView;
    private TextView tvstatr;

    /**
     * Order matters here: init must run before the tracking branch below, because it registers
     * this activity as the location source and enables my-location, which leads the map to call
     * activate and create mlocationClient. setAnim1 and setAnim2 start the ripple unconditionally
     * and the off branch clears it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_trajectory);
        ButterKnife.bind(this);

        mMapView = (MapView) findViewById(R.id.map);
        mivaia = (ImageView) findViewById(R.id.mivaia);
        mivaii = (ImageView) findViewById(R.id.mivai);
        ivwave1 = (ImageView) findViewById(R.id.iv_wave_1);
        ivwave2 = (ImageView) findViewById(R.id.iv_wave_2);
        tvstatr = (TextView) findViewById(R.id.tvstatr);
        spreadView = (FrameLayout) findViewById(R.id.spreadVieww);

        // The MapView needs its own onCreate with the saved state before init reads the map from
        // it.
        mMapView.onCreate(savedInstanceState);
        tvTitle.setText("活动轨迹");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        province = sps.getString(ProjectConstant_EXITCODE, null);

        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);

        Ck = sps.getString(ProjectConstant_CK, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        init();
        setAnim1();
        setAnim2();


        // Start and end date are both today's date in yyyy-MM-dd form, so the query covers a
        // single day.
        SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
        Date datee = new Date(System.currentTimeMillis());

        queryTracksHttp(formatt.format(datee), formatt.format(datee));


        // "1" means tracking was left on; a missing or empty value takes the else branch and shows
        // the stopped state, while any other non-empty value such as the "0" written by the stop
        // button runs neither branch and leaves the layout and the started animations as they are.
        if(!TextUtils.isEmpty(sps.getString("trajec",null))){
            if (sps.getString("trajec", null).equals("1")) {
                mivaia.setImageResource(R.mipmap.stiip);
                mivaii.setImageResource(R.mipmap.sta);
                spreadView.setVisibility(View.VISIBLE);
                tvstatr.setText(getResources().getString(R.string.nformation_is_being_collected));

                // Unsent fixes saved by onLocationChanged; an empty value gives an empty batch.
                String hostData = sps.getString("tracks", null);

                if (!PublicUtils.isEmpty(hostData)) {
                    Gson gson = new Gson();
                    trackss = gson.fromJson(hostData, new TypeToken<List<UploadTracksBean.TracksBean>>() {
                    }.getType());
                } else {
                    trackss = new ArrayList<>();
                }


                // Rebuilds the live part of points from the restored batch, so count equals the
                // number of restored fixes afterwards; coordinates are stored as strings and
                // parsed with Double.valueOf, which throws on a non-numeric value.
                for (int i = 0; i < trackss.size(); i++) {
                    LatLng latLng = new LatLng(Double.valueOf(trackss.get(i).getLatitude()), Double.valueOf(trackss.get(i).getLongitude()));
                    listt.add(latLng);
                    points.add(count, latLng);
                    count++;
                }


                // Draws the restored fixes at once, with width 12 where drawLines uses 10.
                PolylineOptions options = new PolylineOptions();
                options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.lxttt));

                options.geodesic(true)
                        .setDottedLine(false)
                        .color(Color.GREEN)
                        .addAll(points)
                        .useGradient(true)
                        .width(12)
                        .visible(true);

                polyline = aMap.addPolyline(options);

                // From here on new fixes are appended to the restored list, so the next upload
                // also carries the fixes saved before the activity was recreated.
                tracks = trackss;
                mlocationClient.startLocation();
            }

        }else {

            mivaia.setImageResource(R.mipmap.stip);
            mivaii.setImageResource(R.mipmap.stat);
            ivwave1.clearAnimation();
            ivwave2.clearAnimation();
            spreadView.setVisibility(View.GONE);
            tvstatr.setText(getResources().getString(R.string.please_open_your_track_route));
            mlocationClient.stopLocation();
        }

    }

    /**
     * Sends the session values and the date range as JSON to the QueryTracks endpoint and, on a
     * good answer, fills the list view and replaces the queried part of points. Without a network
     * connection it only shows a toast and sends nothing.
     */
    private void queryTracksHttp(String stDate, String enDate) {

        boolean connected = NetUtils.isNetworkConnected(TrajectoryActivity.this);

        if (!connected) {
            BToast.showText(TrajectoryActivity.this,getResources().getString(R.string.error_net));
        } else {

            Gson gson = new Gson();
            QueryTracksBean oneselfRepairsBean = new QueryTracksBean();

            oneselfRepairsBean.setStDate(stDate);
            oneselfRepairsBean.setEnDate(enDate);
            oneselfRepairsBean.setPlatform(Conn);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setCode(province);
            oneselfRepairsBean.setCk(Ck);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setAuth(auth);

            String json = gson.toJson(oneselfRepairsBean);


            // The conn query parameter repeats Conn, which is also sent as platform in the body.
            OkHttpUtils.build()
                    .postOkHttp(Http + Service + Slash + Gateway + Slash + QueryTracks + "?conn=" + Conn, json)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {

                        @Override
                        public void onError(Exception e) {
                            // UI work in every callback is posted with runOnUiThread, so it runs
                            // on the main thread whatever thread the callback arrives on.
                            TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(TrajectoryActivity.this, TrajectoryActivity.this.getString(R.string.connection_timedout));

                                }
                            });

                        }

                        @Override
                        public void onResponse(String result) {

                            // An empty body, or a null result from GsonToBean, is ignored without
                            // any message and the progress dialog is not dismissed on that path.
                            if (!PublicUtils.isEmpty(result)) {

                                final QueryTrackBean appLogin = GsonUtil.GsonToBean(result, QueryTrackBean.class);

                                if (appLogin != null) {

                                    final int codee = appLogin.getCode();
                                    final int wsCodee = appLogin.getWsCode();

                                    // A zero in either code field counts as no result: code 1 with
                                    // wsCode 0, for example, only dismisses the progress dialog,
                                    // so the list and line keep their previous content. The data
                                    // is used only when both are non-zero.
                                    if (codee == 0 || wsCodee == 0) {
                                        TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();

                                            }
                                        });

                                    } else {


                                        TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();


                                                // A new adapter is built for each answer and
                                                // attached to the list below.
                                                uploadAd = new UploadAdapter(TrajectoryActivity.this);
                                                uploadAd.setData(appLogin.getData());

                                                // Flattens the tracks of every returned entry into
                                                // points. Points of an earlier query, kept after the
                                                // live fixes, are replaced by this result.
                                                points.subList(count, points.size()).clear();
                                                // Example: with count 3 and two returned entries
                                                // holding 4 and 5 tracks, points ends with 3 + 9 =
                                                // 12 elements, the 9 queried ones after the live
                                                // fixes.
                                                for (int i = 0; i < appLogin.getData().size(); i++) {

                                                    for (int j = 0; j < appLogin.getData().get(i).getTracks().size(); j++) {

                                                        Double aDouble = Double.valueOf(appLogin.getData().get(i).getTracks().get(j).getLatitude());
                                                        Double aDoublee = Double.valueOf(appLogin.getData().get(i).getTracks().get(j).getLongitude());

                                                        LatLng point = new LatLng(aDouble, aDoublee);
                                                        points.add(point);

                                                    }

                                                }

                                                // drawLines reads the points field, which now holds
                                                // the live fixes followed by this result.
                                                drawLines(points);
                                                maplv.setAdapter(uploadAd);
                                                uploadAd.notifyDataSetChanged();
                                                // The listener captures this response, so a tap uses
                                                // the row position as an index into appLogin's data
                                                // list; putExtra accepts the DataBean as
                                                // Serializable or Parcelable.
                                                maplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                        QueryTrackBean.DataBean dataBean = appLogin.getData().get(position);
                                                        startActivity(new Intent(TrajectoryActivity.this, QuryTimeActivity.class).putExtra("dataBean", dataBean));

                                                    }
                                                });


                                            }
                                        });
                                    }
                                }

                            }
                        }
                    });
        }
    }


    /**
     * First ripple ring: scales ivwave1 from 1.0 to 1.4 about its centre while fading alpha from
     * 1.0 to 0.5, repeating forever; the set's 1000 ms duration applies to both children. setAnim2
     * picks up at 1.4 and 0.5, so the two rings read as one wave spreading from 1.0 to 1.8.
     */
    private void setAnim1() {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        as.setDuration(1000);
        as.addAnimation(scaleAnimation);
        as.addAnimation(alphaAnimation);

        ivwave1.startAnimation(as);
    }

    /**
     * Second ring on ivwave2: scale 1.4 to 1.8 and alpha 0.5 to 0.1 on the same 1000 ms cycle;
     * every caller starts and clears both rings together.
     */
    private void setAnim2() {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        as.setDuration(1000);
        as.addAnimation(scaleAnimation);
        as.addAnimation(alphaAnimation);

        ivwave2.startAnimation(as);
    }


    /**
     * Configures the map once and wires the start and stop buttons. setLocationSource(this)
     * followed by setMyLocationEnabled(true) is what leads the map to call activate, which creates
     * mlocationClient.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();

        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);//指南针
        uiSettings.setZoomControlsEnabled(true);//默认缩放按钮
        uiSettings.setScaleControlsEnabled(false);//比例尺
        uiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示，非必需设置。


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // showMyLocation(false) keeps the map from drawing its own location marker.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.bt_hui_shape));
        aMap.setMyLocationStyle(myLocationStyle);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(3);
        // Initial zoom level 12; drawLines later moves the camera to fit the drawn points.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        aMap.setMapTextZIndex(2);

        // Start button: stores "1" under "trajec" so a later onCreate resumes tracking, switches
        // images and text to the recording state, restarts both ripple rings and starts location
        // updates.
        mivaia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sps.putString("trajec", "1");
                sps.commit();

                mivaia.setImageResource(R.mipmap.stiip);
                mivaii.setImageResource(R.mipmap.sta);
                spreadView.setVisibility(View.VISIBLE);
                tvstatr.setText(getResources().getString(R.string.nformation_is_being_collected));
                setAnim1();
                setAnim2();
                mlocationClient.startLocation();
            }
        });
        // Stop button: stores "0" under "trajec", stops location updates and restores the idle
        // images, text and hidden ripple.
        mivaii.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sps.putString("trajec", "0");
                sps.commit();

                mlocationClient.stopLocation();
                mivaia.setImageResource(R.mipmap.stip);
                mivaii.setImageResource(R.mipmap.stat);
                ivwave1.clearAnimation();
                ivwave2.clearAnimation();
                spreadView.setVisibility(View.GONE);
                tvstatr.setText(getResources().getString(R.string.please_open_your_track_route));


                // End marker at the last recorded point, if there is one
                if (!listt.isEmpty()) {
                    LatLonPoint latLonPointEnd = new LatLonPoint(listt.get(listt.size() - 1).latitude, listt.get((listt.size() - 1)).longitude);
                    aMap.addMarker(new MarkerOptions()
                            .position(AMapUtil.convertToLatLng(latLonPointEnd))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.zhong)));
                }

                // A batch of 10 or more is sent right away on stop; a smaller batch stays in
                // tracks and in the "tracks" preference until collection resumes and it reaches
                // 10.
                if (tracks.size() >= 10) {
                    uploadTracksHttp();
                }

            }
        });

    }

    /**
     * Sends the whole pending batch with the session values to the UploadTracks endpoint. On
     * success the sent entries leave tracks and points and today's tracks are queried again, so
     * the uploaded fixes reappear as queried points; with no network, an error or a failure code
     * the batch is kept for a later attempt.
     */
    private void uploadTracksHttp() {
        boolean connected = NetUtils.isNetworkConnected(TrajectoryActivity.this);

        if (!connected) {
            BToast.showText(TrajectoryActivity.this,getResources().getString(R.string.error_net));
        } else {

            Gson gson = new Gson();
            UploadTracksBean oneselfRepairsBean = new UploadTracksBean();

            oneselfRepairsBean.setTracks(tracks);
            oneselfRepairsBean.setPlatform(Conn);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setCode(province);
            oneselfRepairsBean.setCk(Ck);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setAuth(auth);

            String json = gson.toJson(oneselfRepairsBean);

            Log.e("UpdateService", "自报自修上传：" + tracks.size());
            // Size at send time; fixes that arrive while the request is open are appended after
            // these, so only this many are removed on success.
            final int sent = tracks.size();
            // Holds back the size-triggered upload in onLocationChanged until this answer has been
            // handled.
            uploading = true;

            OkHttpUtils.build()
                    .postOkHttp(Http + Service + Slash + Gateway + Slash + UploadTracks + "?conn=" + Conn, json)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {

                        @Override
                        public void onError(Exception e) {
                            TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    // Cleared here on error, and by the final Runnable in
                                    // onResponse otherwise.
                                    uploading = false;
                                    BToast.showText(TrajectoryActivity.this, TrajectoryActivity.this.getString(R.string.connection_timedout));

                                }
                            });

                        }

                        @Override
                        public void onResponse(String result) {

                            if (!PublicUtils.isEmpty(result)) {

                                final CommitBean appLogin = GsonUtil.GsonToBean(result, CommitBean.class);

                                if (appLogin != null) {

                                    final int codee = appLogin.getCode();
                                    final int wsCodee = appLogin.getWsCode();

                                    // Same rule as the query: a zero in either field means
                                    // failure, and the server's message is shown; appending ""
                                    // turns a null message into the text "null".
                                    if (codee == 0 || wsCodee == 0) {
                                        TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                BToast.showText(TrajectoryActivity.this,appLogin.getMsg()+"");
                                            }
                                        });

                                    } else {


                                        TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                // Only the sent points are removed from the
                                                // in-memory batch here. The "tracks" preference is
                                                // overwritten with the remaining list on the next fix.
                                                tracks.subList(0, Math.min(sent, tracks.size())).clear();
                                                // The sent live fixes come back with the query below.
                                                int done = Math.min(sent, count);
                                                // Example: 10 were sent and two more fixes arrived
                                                // meanwhile, so tracks had 12 and count was 12;
                                                // tracks keeps the 2 newest, done is 10, points
                                                // loses its first 10 and count becomes 2. Math.min
                                                // keeps the removal within the live part.
                                                points.subList(0, done).clear();
                                                count -= done;

                                                SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
                                                Date datee = new Date(System.currentTimeMillis());

                                                // This query replaces every point after the
                                                // remaining live fixes with the server's list, which
                                                // now includes the uploaded ones.
                                                queryTracksHttp(formatt.format(datee), formatt.format(datee));


                                            }
                                        });
                                    }
                                }

                            }
                            // Runs for every non-error response, including empty or unparsable
                            // ones; it is posted after the success Runnable, so on the main thread
                            // the batch is trimmed before the flag clears.
                            TrajectoryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploading = false;
                                }
                            });
                        }
                    });
        }
    }


    /**
     * Handles each fix from the location client. A fix is recorded only if points is empty or the
     * fix lies more than 20, as measured by Distribution.getDistance, from the last element of
     * points; recorded fixes go into both tracks and points.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        amapLocation.getAccuracy();
        // mListener is null before activate and after deactivate, so fixes are dropped then; a
        // non-zero error code marks a failed fix and skips all processing, including the save and
        // the redraw.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                mListener.onLocationChanged(amapLocation);

                LatLng newLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                // True only when there are neither live fixes nor queried points, so a first fix
                // arriving after a non-empty query is not marked as a start.
                if (points.size() <= 0) {

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date datee = new Date(System.currentTimeMillis());


                    UploadTracksBean.TracksBean tracksBean = new UploadTracksBean.TracksBean();
                    tracksBean.setLatitude(String.valueOf(newLatLng.latitude));
                    tracksBean.setLongitude(String.valueOf(newLatLng.longitude));
                    tracksBean.setPlaceDesc(amapLocation.getAoiName());
                    tracksBean.setCollectTime(format.format(datee));
                    tracksBean.setIsStart(true);
                    tracks.add(tracksBean);

                    points.add(count, newLatLng);
                    count++;

                } else {

                    // Whenever a query result is present this is its final point, because live
                    // fixes sit before the queried ones; with no queried points it is the latest
                    // live fix.
                    LatLng latLng = points.get(points.size() - 1);

                    Distribution Sta = new Distribution();
                    Sta.setLongitude(latLng.longitude);
                    Sta.setDimensionality(latLng.latitude);

                    Distribution End = new Distribution();
                    End.setLongitude(newLatLng.longitude);
                    End.setDimensionality(newLatLng.latitude);

                    // Only record a new point once it is more than 20 away from the last one
                    if (Distribution.getDistance(Sta, End) > 20) {
                        // Inserting at count keeps the new fix after earlier live fixes and ahead
                        // of the queried points.
                        points.add(count, newLatLng);
                        count++;

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date datee = new Date(System.currentTimeMillis());
                        UploadTracksBean.TracksBean tracksBean = new UploadTracksBean.TracksBean();
                        tracksBean.setLatitude(String.valueOf(newLatLng.latitude));
                        tracksBean.setLongitude(String.valueOf(newLatLng.longitude));
                        tracksBean.setPlaceDesc(amapLocation.getAoiName());
                        tracksBean.setCollectTime(format.format(datee));
                        tracksBean.setIsStart(false);
                        tracks.add(tracksBean);

                    } else {

                        Log.e("Amap", "哈哈哈进去了");
                    }


                }

                // The whole batch is saved after each successful fix, even when nothing was added,
                // so a recreated activity can restore it.
                Gson gson = new Gson();
                String s = gson.toJson(tracks);
                sps.putString("tracks", s);
                sps.commit();


                // Example: the tenth recorded fix makes tracks.size() 10 and starts an upload;
                // while it is open, further fixes are only stored, and the first fix after the
                // flag clears triggers again if 10 or more remain.
                if (tracks.size() >= 10 && !uploading) {
                    uploadTracksHttp();
                }

                // Redraws on every successful fix, even one too close to record.
                drawLines(points);

                Log.e("Amap", amapLocation.getLatitude() + "----" + amapLocation.getLongitude() + "----" + amapLocation.getAoiName());
            }
        }

    }

    /**
     * Adds a green geodesic segment between two points as a separate polyline.
     */
    private void setUpMap(LatLng oldData, LatLng newData) {

        aMap.addPolyline((new PolylineOptions())
                .add(oldData, newData)
                .geodesic(true)
                .color(Color.GREEN));
    }

    /**
     * Adds a polyline through the points field and a marker for each element of list, then moves
     * the camera to fit points. Each call adds new overlays on top of those already on the map;
     * callers in this class pass points, so both are the same list.
     */
    public void drawLines(List<LatLng> list) {

        // listt now refers to the same list object, so later changes to points show in listt.
        listt = list;
        PolylineOptions options = new PolylineOptions();
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.lxttt));

        options.geodesic(true)
                .setDottedLine(false)
                .color(Color.GREEN)
                .addAll(points)
                .useGradient(true)
                .width(10)
                .visible(true);

        polyline = aMap.addPolyline(options);


        // Padding 100 around the bounds keeps edge points away from the screen border.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            // 把所有点都include进去（LatLng类型）
            b = b.include(points.get(i));
        }
        CameraUpdate u = CameraUpdateFactory.newLatLngBounds(b.build(), 100);
        // 动画移动
        aMap.animateCamera(u);


        // One marker per element, at the same positions as the line's vertices.
        for (int i = 0; i < list.size(); i++) {


            LatLonPoint latLonPointEndd = new LatLonPoint(list.get(i).latitude, list.get(i).longitude);
            aMap.addMarker(new MarkerOptions()
                    .position(AMapUtil.convertToLatLng(latLonPointEndd))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.thatisgood)));

        }

    }


    /**
     * Called by the map once my-location is enabled; the client is created and configured only the
     * first time, with this activity as its listener, while starting it is left to onCreate and
     * the start button.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {

        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Continuous updates: a fix every 5000 ms, GPS preferred, in high accuracy mode.
            mLocationOption.setOnceLocation(false);

            mLocationOption.setGpsFirst(true);

            mLocationOption.setInterval(5000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * 定位停止
     */
    @Override
    public void deactivate() {
        // Stops, destroys and nulls the client, so a later activate creates a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }


    /**
     * MapView needs these lifecycle calls forwarded to keep its rendering in step with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * deactivate releases the location client before the MapView is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deactivate();
        mMapView.onDestroy();
    }


    /**
     * The back area in the title bar closes the screen; the saved batch stays in preferences.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {

        finish();
    }
}
