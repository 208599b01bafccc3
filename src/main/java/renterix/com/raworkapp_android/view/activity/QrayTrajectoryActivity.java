/*
 * Replays one day's movement track: onCreate reads the user's session values from shared
 * preferences, prepares the AMap view, then posts a JSON query for the day passed in the StDate
 * extra. The reply fills the list with every returned record and draws the first record's track
 * points on the map as a textured polyline with one marker per point, fitting the camera to them.
 * Tapping a list row opens QuryTimeActivity with that row's record. The MapView needs each
 * lifecycle callback forwarded, which onResume, onPause, onSaveInstanceState and onDestroy do.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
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

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UploadAdapter;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;
import renterix.com.raworkapp_android.model.bean.QueryTracksBean;
import renterix.com.raworkapp_android.utils.AMapUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * 轨迹回放
 */
public class QrayTrajectoryActivity extends Activity {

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
	 * These three URL segments are read from the local database when the activity object is
	 * constructed, before onCreate runs.
	 */
	private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
	private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
	private final String QueryTracks = DBManagerSingletonUtil.getDBManager().qurey("QueryTracks");
	private String idstaff;
	private String workname;
	private String city;
	private String province;
	private String code;
	private String Service;
	private String Gateway;
	private String Conn;
	private String name;
	private String Ck;
	private String auth;
	private String accesstokens;
	private String devicecode;
	private SharedPrefUtil sps;
	/**
	 * 以下内容为轨迹回放相关
	 */
	private ArrayList<LatLng> latLngs;
	MapView mMapView = null;
	/**
	 * Fetched lazily from mMapView; init() sets it first, and the response handler fetches it
	 * again only if it is still null.
	 */
	AMap aMap = null;
	Polyline polyline;
	List<LatLng> points = new ArrayList<LatLng>();
	private ImageView ivwave1, ivwave2, mivaia, mivaii;
	public int count = 0;
	private ListView maplv;
	private FrameLayout spreadView;
	private String pics;
	private String imgString;
	private List<LatLng> listt = new ArrayList<>();
	private UploadAdapter uploadAd;
	private TextView tvstatr;
	private String selfaddress;
	private String selflongitude;
	private String selflatitude;
	private String firstFloorId;
	private String secondFloorId;
	private AMapLocationClient mlocationClient;
	private String typeapi;
	private String typestart;
	@BindView(R.id.iv_back)
	RelativeLayout ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_title_right)
	TextView tvTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//主题颜色
		StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_bar_color));
		setContentView(R.layout.activity_quaytrajectory);
		ButterKnife.bind(this);
		mMapView = (MapView) findViewById(R.id.map);
		mivaia = (ImageView) findViewById(R.id.mivaia);
		mivaii = (ImageView) findViewById(R.id.mivai);
		ivwave1 = (ImageView) findViewById(R.id.iv_wave_1);
		ivwave2 = (ImageView) findViewById(R.id.iv_wave_2);
		tvstatr = (TextView) findViewById(R.id.tvstatr);
		maplv = (ListView) findViewById(R.id.map_lv);
		spreadView = (FrameLayout) findViewById(R.id.spreadVieww);
		// The MapView must get onCreate with the saved state before init() asks it for its map and
		// before the other lifecycle calls are forwarded.
		mMapView.onCreate(savedInstanceState);        //此方法必须重写
		tvTitle.setText("活动轨迹历史");
		//得到保存在sharedpreferences对象中的基本信息
		sps = new SharedPrefUtil(QrayTrajectoryActivity.this, ProjectConstant_USER_SHARED);
		// code goes out as the request's user code, while the value stored under exitcode is kept
		// in province and sent as the request's code.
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
		//初始化地图
		init();
		// Only StDate is read and passed as both start and end, so the request spans that one day;
		// if the extra is missing, null is sent for both.
		String startDatee = getIntent().getStringExtra("StDate");
		//向服务器发送数据
		HttpListUpAt(startDatee, startDatee);

	}

	/**
	 * 向服务器发送数据
	 */
	private void HttpListUpAt(String st, String en) {
		// Without a network connection the request is skipped and only a toast is shown.
		if (!NetUtils.isNetworkConnected(QrayTrajectoryActivity.this)) {
			BToast.showText(this, getResources().getString(R.string.error_net));
		} else {
			Gson gson = new Gson();
			//向服务器推送数据的实体类
			QueryTracksBean oneselfRepairsBean = new QueryTracksBean();
			oneselfRepairsBean.setStDate(st);
			oneselfRepairsBean.setEnDate(en);
			oneselfRepairsBean.setPlatform(Conn);
			oneselfRepairsBean.setAccesstokens(accesstokens);
			oneselfRepairsBean.setUserCode(code);
			oneselfRepairsBean.setCode(province);
			oneselfRepairsBean.setCk(Ck);
			oneselfRepairsBean.setDevicecode(devicecode);
			oneselfRepairsBean.setName(name);
			oneselfRepairsBean.setAuth(auth);
			// The bean carries the date range plus the session values loaded in onCreate; Gson
			// turns it into the POST body.
			final String json = gson.toJson(oneselfRepairsBean);
			Log.e("UpdateService", "自报自修上传");
			// The URL joins the database segments Http, Slash and QueryTracks with the stored
			// Service and Gateway values and appends Conn as the conn parameter; the same Conn
			// value also goes in the body as platform. UI work in both callbacks is posted with
			// runOnUiThread so views are touched on the main thread whichever thread delivers the
			// reply.
			OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + QueryTracks + "?conn=" + Conn, json).setCallback(new OkHttpUtils.OkHttpCallback() {
				@Override
				public void onResponse(final String result) {
					Log.e("UpdateService", "返回：" + result);
					// An empty reply, or one Gson cannot map to QueryTrackBean, is dropped with no
					// message and no dialog change.
					if (!PublicUtils.isEmpty(result)) {
						final QueryTrackBean appLogin = GsonUtil.GsonToBean(result, QueryTrackBean.class);
						if (appLogin != null) {
							final int codee = appLogin.getCode();
							int wsCodee = appLogin.getWsCode();
							// Either status being 0 counts as failure: code 1 with wsCode 0 still
							// shows the server message instead of data.
							if (codee == 0 || wsCodee == 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SYSDiaLogUtils.dismissProgress();
										BToast.showText(QrayTrajectoryActivity.this, appLogin.getMsg());
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SYSDiaLogUtils.dismissProgress();
										// A new adapter is created on every reply and receives all
										// records, while only the first record's tracks are drawn
										// below.
										uploadAd = new UploadAdapter(QrayTrajectoryActivity.this);
										uploadAd.setData(appLogin.getData());
										maplv.setAdapter(uploadAd);
										uploadAd.notifyDataSetChanged();
										latLngs = new ArrayList<>();
										// With no records the list is left empty, nothing is drawn
										// and no row click handler is set.
										if (appLogin.getData().size() > 0) {
											for (int i = 0; i < appLogin.getData().get(0).getTracks().size(); i++) {
												// Each track point becomes a LatLng with latitude
												// first, kept in the order the server sent them,
												// which is also the order the polyline joins them.
												Double aDouble = Double.valueOf(appLogin.getData().get(0).getTracks().get(i).getLatitude());
												Double aDouble1 = Double.valueOf(appLogin.getData().get(0).getTracks().get(i).getLongitude());
												LatLng latLng = new LatLng(aDouble, aDouble1);
												latLngs.add(latLng);
											}
											if (aMap == null) {
												aMap = mMapView.getMap();
											}
											setUpMap(latLngs);
											//设置条目的点击事件
											maplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
													// position indexes the same data list the adapter
													// shows; the record goes into the Intent as an
													// extra, so its type must be Serializable or
													// Parcelable.
													QueryTrackBean.DataBean dataBean = appLogin.getData().get(position);
													startActivity(new Intent(QrayTrajectoryActivity.this, QuryTimeActivity.class)
															.putExtra("dataBean", dataBean));
												}
											});
										}

									}
								});
							}
						}
					}
				}

				@Override
				public void onError(Exception e) {
					QrayTrajectoryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SYSDiaLogUtils.dismissProgress();
							BToast.showText(QrayTrajectoryActivity.this, getString(R.string.connection_timedout));
						}
					});
				}
			});

		}
	}


	/**
	 * 轨迹回放的方法
	 */
	private void setUpMap(List<LatLng> latLngs) {
		// Draws the given points as one green, textured, gradient, geodesic polyline of width 10,
		// then frames the camera on them and marks each one.
		PolylineOptions options = new PolylineOptions();
		options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.lxttt));
		options.geodesic(true).setDottedLine(false).color(Color.GREEN).addAll(latLngs).useGradient(true).width(10).visible(true);
		polyline = aMap.addPolyline(options);
		//移动地图为起点
		if (latLngs.size() > 0) {
			// The camera first jumps to the first point at zoom 17; the bounds animation below
			// then moves it again, so that view is only momentary.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 17));
		}
		//使地图自适应屏幕打印marker
		LatLngBounds.Builder b = LatLngBounds.builder();
		// The bounds come from the given track points.
		for (int i = 0; i < latLngs.size(); i++) {
			b.include(latLngs.get(i));
		}
		// The bounds grow to include every point, and the 100 pixel padding keeps edge points
		// clear of the screen border.
		LatLngBounds bounds = b.build();
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
		aMap.animateCamera(cameraUpdate);
		// One marker is added per point, so a 50-point track yields 50 markers on top of the line.
		for (int i = 0; i < latLngs.size(); i++) {
			LatLonPoint latLonPointt = new LatLonPoint(latLngs.get(0).latitude, latLngs.get(0).longitude);
			LatLonPoint latLonPoint = new LatLonPoint(latLngs.get(i).latitude, latLngs.get(i).longitude);
			aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPoint)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhuiyu)));

		}
	}


	/**
	 * 初始化地图
	 */
	private void init() {
		// Called once from onCreate: hides the compass, scale bar and location button and shows
		// the zoom buttons.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setCompassEnabled(false); //关闭指南针
		uiSettings.setZoomControlsEnabled(true);  //放大缩小按钮
		uiSettings.setScaleControlsEnabled(false);  //比例尺
		uiSettings.setMyLocationButtonEnabled(false);  //定位按钮
		// 如果要设置定位的默认状态，可以在此处进行设置
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// The location dot is switched off in the style, and its stroke and fill are set fully
		// transparent.
		myLocationStyle.showMyLocation(false);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.bt_hui_shape));
		aMap.setMyLocationStyle(myLocationStyle);
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		aMap.setMyLocationEnabled(true);  //蓝点的显示
		aMap.setMyLocationType(3);
		// The starting zoom of 12 holds until a reply with track points moves the camera.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		aMap.setMapTextZIndex(2);
	}


	/**
	 * 画点和轨迹线
	 */
	public void drawLines(List<LatLng> listPoint) {
		// Stores listPoint in listt, draws the polyline and camera bounds from the points field
		// rather than from listPoint, then for every entry adds a qi marker at the first point and
		// a zhuiyu marker at that entry, so n entries give 2n markers, n of them stacked on the
		// start.
		listt = listPoint;
		// 纹理贴图线条
		PolylineOptions options = new PolylineOptions();
		options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.lxttt));
		options.geodesic(true).setDottedLine(false).color(Color.GREEN).addAll(points).useGradient(true).width(10).visible(true);
		polyline = aMap.addPolyline(options);
		//使地图自适应屏幕打印marker
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < points.size(); i++) {
			b.include(points.get(i));
		}
		LatLngBounds bounds = b.build();
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
		aMap.animateCamera(cameraUpdate);

		for (int i = 0; i < listPoint.size(); i++) {
			LatLonPoint latLonPointt = new LatLonPoint(listPoint.get(0).latitude, listPoint.get(0).longitude);
			LatLonPoint latLonPoint = new LatLonPoint(listPoint.get(i).latitude, listPoint.get(i).longitude);
			aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPointt)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
			aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPoint)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhuiyu)));

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map view resumes rendering along with the activity.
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
		// Stores map state in the bundle that onCreate later hands back to mMapView.onCreate.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the map view release its resources when the activity is destroyed.
		mMapView.onDestroy();

	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}
}
