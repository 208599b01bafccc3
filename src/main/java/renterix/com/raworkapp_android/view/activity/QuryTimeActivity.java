/*
 * Shows one recorded track passed in through the intent: the road name, the start and end times,
 * the elapsed time, a list of the track entries, and the path drawn on an AMap map. onCreate reads
 * the stored session values and fills the text fields from the first and last upload times. It
 * then hands the tracks to the list adapter and turns their latitude and longitude strings into
 * LatLng points for setUpMap. HttpListUp posts a JSON query built from the same session values;
 * when the reply succeeds, it rebuilds the list and the map on the UI thread. The map view's
 * lifecycle is forwarded from the activity callbacks.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UploadAdapterA;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;
import renterix.com.raworkapp_android.model.bean.QueryTracksBean;
import renterix.com.raworkapp_android.utils.AMapUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

public class QuryTimeActivity extends Activity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    private ListView maplv;//底部列表
    private UploadAdapterA uploadAd;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private ArrayList<LatLng> latLngs;
    private TextView addressn,timesc,timerq;//街道名称/时长/时间段
    private String name, auth, accesstokens;
    private SharedPrefUtil sps;
    /**
     * Keys into the "user" SharedPrefUtil store; onCreate reads each of them, some through
     * getString and others through getPrimitiveString.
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
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_CK = "Ck";
    /**
     * These field initializers run when the activity object is constructed, before onCreate, and
     * the three looked-up strings are later joined into the request URL in HttpListUp.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String QueryTracks = DBManagerSingletonUtil.getDBManager().qurey("QueryTracks");
    /**
     * Created from the layout in onCreate, and it must receive onCreate, onResume, onPause and
     * onDestroy from this activity's own lifecycle methods.
     */
    MapView mMapView = null;
    AMap aMap = null;
    Polyline polyline;
    List<LatLng> points = new ArrayList<LatLng>();
    public int count = 0;
    private String Service;
    private String Gateway;
    private String Conn;
    private String devicecode;
    private String Ck;
    private String province;
    private String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_bar_color));
        setContentView(R.layout.activity_qury_time);
        // Binding must follow setContentView so the annotated views and the iv_back click handler
        // can be found in the inflated layout.
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.map);
        maplv = (ListView) findViewById(R.id.map_lv);
        addressn = (TextView)findViewById(R.id.addressn);
        timerq = (TextView)findViewById(R.id.timerq);
        timesc = (TextView)findViewById(R.id.timesc);
        // The map view needs the saved state forwarded here before getMap is used further down.
        mMapView.onCreate(savedInstanceState);
        tvTitle.setText("活动轨迹");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE,null);
        province = sps.getString(ProjectConstant_EXITCODE,null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE,null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY,null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN,null);
        name = sps.getPrimitiveString(ProjectConstant_NAME,null);
        Ck = sps.getString(ProjectConstant_CK,null);
        auth = sps.getString(ProjectConstant_AUTH,null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS,null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE,null);
        String stDate ="";
        String EnDate="";
        // The caller must put a QueryTrackBean.DataBean under the "dataBean" key; the code treats
        // its first track entry as the start and its last as the end, so the list's order decides
        // the time span.
        QueryTrackBean.DataBean dataBean = (QueryTrackBean.DataBean) getIntent().getSerializableExtra("dataBean");
        Log.e("UpdateService", "返回：" + stDate + "----" + EnDate);
        // With no track entries, the span runs from the current time of day to "00:00:00" and the
        // duration shows as zero.
        if(dataBean.getTracks().size()<=0){
            SimpleDateFormat formatter  = new SimpleDateFormat   ("yyyy-MM-dd- HH:mm:ss");
            Date date=new Date(System.currentTimeMillis());
            String nowText =formatter.format(date);
            // Keeps everything after the first 11 characters of the formatted timestamp, which
            // drops the date part.
            String timeOfDay =  nowText.substring(11,nowText.length());
            addressn.setText(dataBean.getRoadName());
            timerq.setText(timeOfDay+"—"+"00:00:00");
            timesc.setText("0'00");

        }else{
            addressn.setText(dataBean.getRoadName());
            // Start and end times come from the first and last entries' upload times, with their
            // first 11 and 10 characters cut off respectively.
            timerq.setText(""+
                    dataBean.getTracks().get(0).getUploadTime().substring(11,dataBean.getTracks().get(0).getUploadTime().length())
                    +"—"+dataBean.getTracks().get(dataBean.getTracks().size() - 1).getUploadTime().substring(10,dataBean.getTracks().get(dataBean.getTracks().size() - 1).getUploadTime().length()));
            String startDate = dataBean.getTracks().get(0).getUploadTime();
            String endDate = dataBean.getTracks().get(dataBean.getTracks().size() - 1).getUploadTime();


            // Both upload times must match this pattern; if either fails to parse, the catch below
            // only prints the trace and timesc keeps its layout text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date begin = simpleDateFormat.parse(startDate);
                Date end = simpleDateFormat.parse(endDate);
                // Example: a start of 10:00:00 and an end of 11:02:05 on the same day give
                // 3,725,000 ms, so day = 0, hour = 1, min = 2 and s = 5.
                long between = (end.getTime() - begin.getTime());
                long day = between / (24 * 60 * 60 * 1000);
                long hour = (between / (60 * 60 * 1000) - day * 24);
                long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                // Only minutes and seconds are displayed, without zero padding. Days and hours are
                // counted into the minutes, so the example above shows as "62'5'".
                String daojishi= ""+(day * 24 * 60 + hour * 60 + min)+"'"+s+"'";
                timesc.setText(daojishi);

            } catch (ParseException e1) {

                e1.printStackTrace();
            }
        }
        // The list shows the same track entries that the map draws below.
        uploadAd = new UploadAdapterA(QuryTimeActivity.this);
        uploadAd.setData(dataBean.getTracks());
        maplv.setAdapter(uploadAd);
        uploadAd.notifyDataSetChanged();
        // A missing location permission only shows a toast and starts a request; the rest of
        // onCreate still runs.
        initPermission();

        latLngs = new ArrayList<>();
        for (int i = 0; i < dataBean.getTracks().size(); i++) {
            // Double.valueOf throws NumberFormatException if a latitude or longitude string is not
            // numeric, which would stop onCreate.
            Double aDouble = Double.valueOf(dataBean.getTracks().get(i).getLatitude());
            Double aDouble1 = Double.valueOf(dataBean.getTracks().get(i).getLongitude());
            LatLng latLng = new LatLng(aDouble, aDouble1);
            latLngs.add(latLng);
        }
        // The map is fetched only once, and the same null check guards the reply handler below.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap(latLngs);
    }

    /**
     * Posts the date range together with the session values as JSON to the track query endpoint,
     * then rebuilds the list and the map from the reply.
     */
    private void HttpListUp(final String stDate, final String enDate) {
        //网络连接判断
        if (!NetUtils.isNetworkConnected(QuryTimeActivity.this)) {
            BToast.showText(QuryTimeActivity.this, getResources().getString(R.string.error_net));
        } else {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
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
            RequestBody requestBody;
            // FormBody.create resolves to the inherited RequestBody.create, so the body is the raw
            // JSON string with a JSON media type, not form-encoded fields.
            requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(Http+Service+Slash+Gateway+Slash+QueryTracks+"?conn="+Conn)
                    .post(requestBody)
                    .build();
            Call call = okHttpClient.newCall(request);
            // The request is asynchronous, and OkHttp calls back on a background thread, so every
            // view change below goes through runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            //连接超时
                            BToast.showText(QuryTimeActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body can be read only once, so the whole string is kept in result.
                        String result = response.body().string();
                        // An empty body or a reply that does not parse leaves the screen
                        // untouched, including the progress dialog.
                        if (!PublicUtils.isEmpty(result)) {
                            final QueryTrackBean appLogin = GsonUtil.GsonToBean(result, QueryTrackBean.class);
                            if (appLogin != null) {
                                final int codee = appLogin.getCode();
                                final int wsCodee = appLogin.getWsCode();
                                // If either the code or the wsCode is 0, only the progress dialog
                                // is closed; any other pair of values replaces the adapter with
                                // the reply's data and redraws the map.
                                if (codee == 0 || wsCodee == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            SYSDiaLogUtils.dismissProgress();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            uploadAd = new UploadAdapterA(QuryTimeActivity.this);
                                            uploadAd.setData(appLogin.getData());
                                            maplv.setAdapter(uploadAd);
                                            uploadAd.notifyDataSetChanged();
                                            latLngs = new ArrayList<>();

                                            for (int i = 0; i < appLogin.getData().size(); i++) {
                                            }
                                            if (aMap == null) {
                                                aMap = mMapView.getMap();
                                            }
                                            setUpMap(latLngs);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws the points as one geodesic, textured, gradient polyline 10 px wide, frames the camera
     * on them and puts a marker on each point.
     */
    private void setUpMap(List<LatLng> latLngs) {
        PolylineOptions option = new PolylineOptions();

        option.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.lxttt));

        //useGradient是否用渐变的颜色绘制线
        option.geodesic(true).setDottedLine(false).color(Color.GREEN).addAll(latLngs)
                .useGradient(true)
                .width(10)
                .visible(true);
        // Each call adds a new polyline and new markers, and nothing clears the earlier ones.
        polyline = aMap.addPolyline(option);
        // With an empty list, the camera stays where it is and no markers are added, but the empty
        // polyline is still added.
        if (latLngs.size() > 0) {
            // The camera first jumps to the first point at zoom 17, and the animation below then
            // moves it to fit all the points.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 17));
        }


        //添加所有的坐标点的最大外切矩形，这样就确保所有的点都显示在地图的正中间
        if (latLngs.size() > 0) {
            // The bounds grow to include every point, so with a single point the frame collapses
            // onto that point.
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < latLngs.size(); i++) {
                b.include(latLngs.get(i));
            }
            //第二个参数为四周留空宽度
            CameraUpdate u = CameraUpdateFactory.newLatLngBounds(b.build(), 100);
            aMap.animateCamera(u);
        }
        //添加每一个小点的坐标
        for (int i = 0; i < latLngs.size(); i++) {
                // Each LatLng is turned into a LatLonPoint and passed back through
                // AMapUtil.convertToLatLng to position the marker.
                LatLonPoint latLonPoint2 = new LatLonPoint(latLngs.get(i).latitude, latLngs.get(i).longitude);
                aMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(latLonPoint2)).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.thatisgood)));

        }
    }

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
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown, following the same
        // forwarding used in onResume and onPause.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The back button is bound through the ButterKnife annotation and only closes this screen.
        finish();
    }

    /**
     * 初始化获取定位权限
     */
    private void initPermission() {
        //判断定位权限
        if (!PermissionUtil.checkLocatePermission(QuryTimeActivity.this)) {
            BToast.showText(QuryTimeActivity.this, "缺少定位权限，请您检查授权后再进行定位");
            PermissionUtil.initLocatePermission(QuryTimeActivity.this);
        }
    }
}
