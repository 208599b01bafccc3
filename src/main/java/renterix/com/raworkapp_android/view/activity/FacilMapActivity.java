/*
 * Shows where one device is on a map. initView reads the session values from the "user"
 * preferences and the code, idequip and listck extras, and sets up the MapView. initData posts
 * these as a form to the GetEquipQuery endpoint and parses the answer in the callback. It then
 * hands the bean to the UI thread, where showEquip names the device and drops a marker. initData
 * reads the fields initView fills, so initView has to run first; the map follows the screen's
 * resume and pause.
 */
package renterix.com.raworkapp_android.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import butterknife.BindView;
import butterknife.OnClick;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.LayerTileSources;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 设备位置：按设备编号查询设备（GetEquipQuery），在地图上标出它的经纬度。
 */
public class FacilMapActivity extends BaseActivity {

    /**
     * Endpoint pieces are looked up in the DBManager once per instance. The request URL is Http +
     * Service + Slash + Gateway + Slash + GetEquipQuery, with Service and Gateway taken from the
     * preferences.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetEquipQuery = DBManagerSingletonUtil.getDBManager().qurey("GetEquipQuery");

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tv_equip_name)
    TextView tvEquipName;
    @BindView(R.id.tv_equip_place)
    TextView tvEquipPlace;

    /**
     * Session values filled by initView and sent as form fields by initData.
     */
    private String Service, Gateway, Conn, name, Auth, accesstokens, devicecode;
    private String code, idequip, listck;

    @Override
    public int initLayout() {
        return R.layout.activity_facil_map;
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.equipment_location);
        SharedPrefUtil sps = new SharedPrefUtil(this, "user");
        Service = sps.getPrimitiveString("Service", "");
        Gateway = sps.getPrimitiveString("Gateway", "");
        Conn = sps.getPrimitiveString("Conn", "");
        name = sps.getPrimitiveString("name", "");
        devicecode = sps.getPrimitiveString("devicecode", "");
        Auth = sps.getString("auth", "");
        accesstokens = sps.getString("accesstokens", "");
        // Extras from the starting screen. A missing one is null and, through string concatenation
        // in initData, goes into the form as the text "null".
        code = getIntent().getStringExtra("code");
        idequip = getIntent().getStringExtra("idequip");
        listck = getIntent().getStringExtra("listck");
        // Zoom is bounded to 5..20 and starts at 17; showEquip only recentres, so the device
        // appears at zoom 17.
        mapView.setTileSource(LayerTileSources.TDTVEC_W);
        mapView.setMultiTouchControls(true);
        mapView.setMinZoomLevel(5.0);
        mapView.setMaxZoomLevel(20.0);
        mapView.getController().setZoom(17.0);
    }

    @Override
    public void initData() {
        // Platform and Conn both carry the Conn preference value; ck comes from the listck extra
        // and UserCode from the code extra.
        HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetEquipQuery, "platform=" + Conn
                + "&Conn=" + Conn + "&ck=" + listck + "&accesstokens=" + accesstokens + "&UserCode=" + code
                + "&idequip=" + idequip + "&name=" + name + "&Auth=" + Auth + "&devicecode=" + devicecode,
                new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // An empty answer ends the request without a message, and so does a null
                        // bean below.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        final GetEquipQueryBean bean = GsonUtil.GsonToBean(result, GetEquipQueryBean.class);
                        if (bean == null) {
                            return;
                        }
                        // The bean is built in the callback and handed to the UI thread, where the
                        // views are changed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Accepted when either Code or WsCode is 1 and data is present.
                                // Anything else toasts Msg, which reads "null" when Msg is
                                // missing.
                                if ((bean.getCode() != 1 && bean.getWsCode() != 1) || bean.getData() == null) {
                                    BToast.showText(FacilMapActivity.this, bean.getMsg() + "");
                                    return;
                                }
                                showEquip(bean.getData());
                            }
                        });
                    }
                });
    }

    /** Names the device and puts a marker on its place; without coordinates only says so. */
    private void showEquip(GetEquipQueryBean.DataBean data) {
        tvEquipName.setText(data.getEquipment());
        tvEquipPlace.setText(data.getUseplace());
        double lat;
        double lon;
        try {
            // A null coordinate makes parseDouble throw NullPointerException and unreadable text
            // throws NumberFormatException. Both are RuntimeExceptions, so either one leaves the
            // name and place shown and only toasts that there is no location.
            lat = Double.parseDouble(data.getLatitude());
            lon = Double.parseDouble(data.getLongitude());
        } catch (RuntimeException e) {
            BToast.showText(this, getString(R.string.no_location));
            return;
        }
        GeoPoint point = new GeoPoint(lat, lon);
        Marker marker = new Marker(mapView);
        marker.setPosition(point);
        // The bottom-centre anchor puts the tip of the pin on the point rather than the icon's
        // middle.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(data.getEquipment());
        marker.setSnippet(PublicUtils.isEmpty(data.getUseplace()) ? "" : data.getUseplace());
        // Each call adds another overlay; the screen calls it once per initData.
        mapView.getOverlays().add(marker);
        IMapController controller = mapView.getController();
        controller.setCenter(point);
        // Redraws the map so the new marker shows without a gesture.
        mapView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the screen's resume and pause to the MapView, as osmdroid expects.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
