/*
 * Shows a map screen that logs in to a camera device through the shared SDKGuider state, turns the
 * device's analog and digital channels into ChannelBean entries, and places one marker per
 * channel. initView picks the tiles: online layers when the network is connected, otherwise a
 * local SQLite tile archive. initData checks the connection values, logs in or reuses an already
 * logged-in device, and reads the selected device's channel counts. It then builds channelBeanList
 * and mGeoPoints in step and calls setUpMap. A marker's info window opens HCCameraActivity for its
 * channel, and onDestroy logs out the currently selected device index.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.OfflineTileProvider;
import org.osmdroid.tileprovider.tilesource.FileBasedTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.third_party_api.HC.DevManageGuider;
import renterix.com.raworkapp_android.third_party_api.HC.SDKGuider;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.LayerTileSources;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class CameraMapActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tab_bar_head)
    RelativeLayout tabBarHead;
    @BindView(R.id.mv_cameras)
    MapView mvCameras;
    private int m_iSelectChannel = -1;//预览通道
    /**
     * Stays -1 until initData copies the logged-in device's user ID; the info window click treats
     * any negative value as no login, and onDestroy skips logout only for -1.
     */
    private int m_iUserID = -1;//用户ID

    private int m_byChanNum = 0;//模拟通道个数
    private int m_byStartChan = 0;//模拟通道起始通道号
    /**
     * Holds the full digital channel count, built in initData from a low byte and a high byte of
     * the device info.
     */
    private int m_IPChanNum = 0;//数字通道个数
    private int m_byStartDChan = 0;//数字通道起始通道号
    /**
     * Filled by initData with analog channels first, then digital ones; index i here matches index
     * i in mGeoPoints, which setUpMap relies on to pair each marker with its channel.
     */
    List<ChannelBean> channelBeanList = new ArrayList<>();
    String name = "Camera";
    private List<GeoPoint> mGeoPoints = new ArrayList<>();

    /**
     * Offline tile archive read when there is no network: osmdroid/osmsqlite.sqlite under the
     * external storage root.
     */
    String outputName =  Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator +"osmdroid"+File.separator+"osmsqlite.sqlite" ;

    @Override
    public int initLayout() {
        return R.layout.activity_camera_map;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("监控地图");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Connectivity is checked once here, and that result alone chooses between network tiles
        // and the offline archive.
        if (NetUtils.isNetworkConnected(this)) {
            mvCameras.setUseDataConnection(true);
            mvCameras.setTileSource(LayerTileSources.TDTVEC_W);

            // The base map comes from TDTVEC_W, and a second TilesOverlay from TDTCVA_W is drawn
            // on top of it, so both layers load over the network.
            TilesOverlay tilesOverlay = new TilesOverlay(new MapTileProviderBasic(this,LayerTileSources.TDTCVA_W), this);
            mvCameras.getOverlayManager().add(tilesOverlay);

            // Online zoom is limited to 10..20; the offline branch below uses 10..19.
            mvCameras.setMinZoomLevel(10.0);// 地图缩放最小级别
            mvCameras.setMaxZoomLevel(20.0);// 地图缩放最大级别
            mvCameras.setTilesScaledToDpi(true);// 支持DPI缩放
        } else {//使用离线地图
            mvCameras.setUseDataConnection(false); //不从网络加载瓦片

            final File miniMHTOfflineContent = new File(outputName);
            SimpleRegisterReceiver simpleRegisterReceiver = new SimpleRegisterReceiver(this);
            // The provider reads tiles only from the single archive file at outputName.
            final OfflineTileProvider tileProvider = new OfflineTileProvider(simpleRegisterReceiver, new File[]{miniMHTOfflineContent});
            mvCameras.setTileProvider(tileProvider);
            final IArchiveFile[] archives = tileProvider.getArchives();
            // Only the first archive and its first tile source name are used; when the file yields
            // no archive or no source, no tile source or zoom limits are set and a toast says the
            // offline map is missing.
            if (archives.length > 0) {
                Set<String> tileSources = archives[0].getTileSources();
                if (!tileSources.isEmpty()) {
                    String source = tileSources.iterator().next();
                    mvCameras.setTileSource(FileBasedTileSource.getSource(source));

                    mvCameras.setMinZoomLevel(10.0);// 地图缩放最小级别
                    mvCameras.setMaxZoomLevel(19.0);// 地图缩放最大级别
                    mvCameras.setTilesScaledToDpi(true);// 支持DPI缩放

                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(CameraMapActivity.this, "缺少离线地图，地图不显示");
                        }
                    };
                    // runOnUiThread runs the toast at once when already on the UI thread,
                    // otherwise posts it there.
                    runOnUiThread(runnable);
                }
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(CameraMapActivity.this, "缺少离线地图，地图不显示");
                    }
                };
                runOnUiThread(runnable);
            }
            Log.d("osmdroid", "");
        }
        // Initial view at zoom 16, centred on the same base point that initData uses for the first
        // marker; setUpMap later recentres and rezooms once markers exist.
        IMapController mapController = mvCameras.getController();
        mapController.setZoom(16.0);
        GeoPoint startPoint = new GeoPoint(40.0565,116.33065);
        mapController.setCenter(startPoint);

        // Built-in zoom buttons are hidden, so pinch zoom through multi-touch is the way to zoom.
        mvCameras.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mvCameras.setMultiTouchControls(true);// 设置多点触屏放大缩小
        mvCameras.getOverlayManager().getTilesOverlay().setEnabled(true);
        mvCameras.setSelected(true);
    }

    @Override
    public void initData() {
        String ip = "camera.example";
        String port = "3603";
        String name1 = "admin";
        String password = "YOUR_DEVICE_PASSWORD";
        // Each empty value shows the same toast and stops initData before any login, so no markers
        // are drawn and the title-bar button is never set up.
        if (PublicUtils.isEmpty(ip)) {
            BToast.showText(this, "请重新获取摄像头信息");
            return;
        }
        if (PublicUtils.isEmpty(port)) {
            BToast.showText(this, "请重新获取摄像头信息");
            return;
        }
        if (PublicUtils.isEmpty(name1)) {
            BToast.showText(this, "请重新获取摄像头信息");
            return;
        }
        if (PublicUtils.isEmpty(password)) {
            BToast.showText(this, "请重新获取摄像头信息");
            return;
        }
        // The device list lives in the shared SDKGuider.g_sdkGuider, so it can already hold a
        // device from an earlier login; a null or empty list means a fresh login is made.
        List<DevManageGuider.DeviceItem> devItems = SDKGuider.g_sdkGuider.m_comDMGuider.getDevList();
        if (devItems == null || devItems.size() ==0) {//没有登录任何设备
            DevManageGuider.DeviceItem item = SDKGuider.g_sdkGuider.m_comDMGuider.new DeviceItem();
            item.m_szDevName = name;
            item.m_struNetInfo = SDKGuider.g_sdkGuider.m_comDMGuider.new DevNetInfo(ip, port, name1, password);
            // The new item is logged in under the name field using the four connection values; on
            // failure the SDK's last error message is shown and initData stops.
            if (!SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna(name, item.m_struNetInfo)) {
                BToast.showText(this, "连接设备失败，错误信息：" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                return;
            }
            //注意要给SDK设置当前选中的设备索引
            SDKGuider.g_sdkGuider.m_comDMGuider.setCurrSelectDevIndex(0);
        } else {//查询已登录的设备
            for (int i=0;i<devItems.size();i++) {
                //注意这个是查询关键词，要使用走IP地址来查
                String findKey = ip;
                // Devices are matched by IP only; the first match becomes the selected index, is
                // logged in again by that index, and the loop stops there.
                if (findKey.equals(devItems.get(i).m_struNetInfo.m_szIp)) {//查找到了已经登录的设备,要给SDK设置当前选中的设备索引
                    SDKGuider.g_sdkGuider.m_comDMGuider.setCurrSelectDevIndex(i);
                    if (!SDKGuider.g_sdkGuider.m_comDMGuider.login_v40_jna_with_index(i)) {
                        BToast.showText(this, "连接设备失败，错误信息：" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                        return;
                    }
                    break;
                }
            }
        }
        //设备信息处理
        DevManageGuider.DeviceItem deviceItem = SDKGuider.g_sdkGuider.m_comDMGuider.getCurrSelectDev();
        // All values below come from the device now selected in the shared SDKGuider, which is the
        // one set by the branch above.
        m_iUserID = deviceItem.m_lUserID;
        m_byChanNum = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byChanNum;
        m_byStartChan = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byStartChan;
        // Digital count is the low byte plus the high byte times 256; for example byIPChanNum 4
        // and byHighDChanNum 1 give 4 + 256 = 260 channels.
        m_IPChanNum = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byIPChanNum +
                deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byHighDChanNum * 256;
        m_byStartDChan = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byStartDChan;
        //模拟通道，从起始通道号开始
        int channel = m_byStartChan;
        //数字通道，从起始通道号开始
        int ipChannel = m_byStartDChan;
        // Analog channels are numbered consecutively from byStartChan, then digital ones from
        // byStartDChan; start 1 with 2 analog channels and start 33 with 2 digital give
        // AnaChannel:1, AnaChannel:2, DigChannel:33, DigChannel:34 in that order.
        for (int i=0;i<m_byChanNum;i++) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelName("AnaChannel:" + channel);
            channelBean.setChannelNO(channel);
            channelBeanList.add(channelBean);
            channel++;
        }
        for (int i=0;i<m_IPChanNum;i++) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelName("DigChannel:" + ipChannel);
            channelBean.setChannelNO(ipChannel);
            channelBeanList.add(channelBean);
            ipChannel++;
        }
        // 利用小循环随便打几个点来完成标注
        for (int i=0;i<channelBeanList.size();i++) {
            // Each index steps the point 0.0005 degrees north and 0.0005 degrees west of the base
            // point; for i = 2 that is (40.0575, 116.32965). One point per channel keeps both
            // lists the same length.
            double x = 40.0565 + 0.0005*i;
            double y = 116.33065 - 0.0005*i;
            GeoPoint point1 = new GeoPoint(x, y);
            mGeoPoints.add(point1);
        }
        // setUpMap centres on mGeoPoints.get(0), so it needs at least one point; a device
        // reporting zero channels leaves this list empty.
        setUpMap(mGeoPoints);

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("多屏查看");
        // Reached only when initData runs to its end; opens CameraWindowsActivity, which reads the
        // same selected device from SDKGuider.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CameraMapActivity.this,CameraWindowsActivity.class));
            }
        });
    }

    /**
     * 设置图层上的坐标点
     */
    private void setUpMap(List<GeoPoint> mGeoPoints) {
        // 可以打印一下设置的坐标点看对不对
        Log.e("设置地图","坐标点集合" + mGeoPoints.toString());

        // 设置中心点
        final IMapController mapController2 = mvCameras.getController();
        // Centres on the first channel's point before the bounding-box fit below adjusts the view.
        mapController2.setCenter(mGeoPoints.get(0));

        // 循环标注Marker点
        for (int i=0;i<mGeoPoints.size();i++) {
            final GeoPoint geoPoint = mGeoPoints.get(i);
            final Marker marker1 = new Marker(mvCameras);
            marker1.setPosition(geoPoint);
            marker1.setIcon(getResources().getDrawable(R.mipmap.cam_tag, null));
            marker1.setTitle("编号" + (i+1));
            // Pairs marker i with channel i, which holds only because initData builds both lists
            // in the same order and length.
            final ChannelBean channelBean = channelBeanList.get(i);
            marker1.setSubDescription(channelBean.getChannelName());
            //此处的view即为界面布局中的view
            marker1.setInfoWindow(new MarkerInfoWindow(R.layout.map_marker_info, mvCameras));
            // The info window's view exists once setInfoWindow is called, so the click listener on
            // its bubble_ll layout is attached before the marker is ever shown.
            View bubbleView = marker1.getInfoWindow().getView();
            bubbleView.findViewById(R.id.bubble_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A negative m_iUserID means no login was recorded, so the live view is not
                    // opened; otherwise HCCameraActivity gets the channel number under the
                    // "channel" extra key.
                    if (m_iUserID < 0) {
                        BToast.showText(CameraMapActivity.this, "链接监控设备失败");
                        return;
                    }
                    Intent intent = new Intent(CameraMapActivity.this,HCCameraActivity.class);
                    intent.putExtra("channel",channelBean.getChannelNO());
                    startActivity(intent);
                }
            });
            marker1.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    // Tapping a marker toggles its info window open or closed.
                    if (marker.isInfoWindowShown()) {
                        marker.closeInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                    return false;
                }
            });
            mvCameras.getOverlays().add(marker1);
        }

        // BoundingBox根据坐标点集合自动计算区域，并缩放地图到该区域
        BoundingBox boundingBox = BoundingBox.fromGeoPoints(mGeoPoints);
        mvCameras.zoomToBoundingBox(boundingBox, false);
        Log.d("osmdroid", "boundingBox:" + boundingBox.toString());

        // 刷新地图
        mvCameras.invalidate();
        Log.d(TAG, "zoom level："+mvCameras.getZoomLevelDouble());
        // If the fit leaves the zoom below 10.1, at or just above the minimum of 10 set in
        // initView, the zoom is set to 14 instead.
        if (mvCameras.getZoomLevelDouble() < 10.1) {
            mapController2.setZoom(14.0);
        }
    }

    @Override
    protected void onDestroy() {
        // Logs out by the SDK's currently selected index rather than by m_iUserID, so it closes
        // whichever device is selected in the shared SDKGuider at this moment.
        if (m_iUserID != -1) {//关闭设备
            SDKGuider.g_sdkGuider.m_comDMGuider.logout_jna(SDKGuider.g_sdkGuider.m_comDMGuider.getCurrSelectDevIndex());
        }
        super.onDestroy();
    }
}
