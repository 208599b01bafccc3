/*
 * Shows a payment bill screen built from intent extras: the order number, address, area, expiry
 * time, total and a Base64 QR image. initView binds the views and sets the title. initData depends
 * on those bound views: it reads stored login values, fills the text fields, and shows the QR code
 * in one or two image views depending on the "summary" extra. When that extra is "0", the QR sits
 * in a standalone image and the item list is hidden; otherwise the list of bill items is shown
 * with the QR in a row below it. A long press on either image offers to save it locally, and both
 * back and exit close the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ShareOrderAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppQRChargeBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SavePhoto;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class SummaryActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_summary)
    Button btSummary;
    @BindView(R.id.bt_detail)
    Button btDetail;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_chart)
    ImageView IvChart;
    @BindView(R.id.lin_chart)
    LinearLayout LinChart;
    @BindView(R.id.lv_mobean)
    ListView lvmobean;
    @BindView(R.id.activity_share_order)
    LinearLayout activityShareOrder;
    /**
     * Bill rows parsed from the JSON in the "Itembeenx" extra, or an empty list when that extra is
     * empty, and handed to shareOrderAdapter.
     */
    private List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> itemBeen;
    private List<AppQRChargeBean.ItemBean> hostList;
    private ShareOrderAdapter shareOrderAdapter;
    /**
     * Row inflated from imagelay and added as the list's footer, so the QR image scrolls below the
     * bill items.
     */
    View headView;
    @BindView(R.id.pay_res)
    ProgressBar Payres;
    @BindView(R.id.tv_exptime)
    TextView TvExptime;
    @BindView(R.id.exit_iv)
    ImageView ExitIv;
    @BindView(R.id.zonngji)
    TextView zonngji;
    private String exitcode;//退出
    private String accesstokens;
    private String devicecode;//设备编号
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;//name
    private String idUser;

    /**
     * Keys passed to SharedPrefUtil for the "user" store; the same key strings appear in the other
     * activities that read login data.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * Used only to turn the "Itembeenx" JSON into the typed item list below.
     */
    Gson mGson = new Gson();

    private String code, idHouse, qrCode, Ck, Auth, tithome, idusers;
    private String Summary, mode_intent;//摘要

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("缴费账单");
    }

    @Override
    public void initData() {
        // Every read uses "" as its default, so missing keys become empty strings rather than
        // null.
        SharedPrefUtil sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, "");
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, "");
        // This key is a literal and has no matching constant above.
        Ck = sps.getString("save_cknum", "");
        exitcode = sps.getString(ProjectConstant_EXITCODE, "");
        name = sps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sps.getString("auth", "");
        idHouse = getIntent().getStringExtra("idHouse");
        idusers = getIntent().getStringExtra("idusers");
        qrCode = getIntent().getStringExtra("qrCode");

        /**缴费摘要（0未缴费，1已缴费）list_items 要显示的项目
         * */
        Summary = getIntent().getStringExtra("summary");
        // The total text comes straight from the "zonngji" extra with no formatting.
        String s = getIntent().getStringExtra("zonngji");
        zonngji.setText(s);
        // Summary "0" path: the list, including its footer, is hidden and the LinChart container
        // with its own QR image is shown.
        if (Summary.equals("0")) {
            lvmobean.setVisibility(View.GONE);
            LinChart.setVisibility(View.VISIBLE);
            // The extra is Base64 text for image bytes; if the bytes are not a decodable image,
            // decodeByteArray returns null and the ImageView shows nothing.
            byte[] bitmap = Base64.decode(qrCode, Base64.DEFAULT);
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            IvChart.setImageBitmap(bitmap1);
            IvChart.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupDialog.oncreate(SummaryActivity.this, getResources()
                            .getString(R.string.tips), "是否保存图片到本地？", getResources()
                            .getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both storage permissions are requested together with request code 1
                            // when write access is not yet granted.
                            String[] permissions = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (ContextCompat.checkSelfPermission(SummaryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SummaryActivity.this, permissions, 1);
                            }
                            try {
                                // Only android.net.ParseException is caught, so the success toast
                                // appears whenever SaveBitmapFromView returns normally.
                                new SavePhoto(SummaryActivity.this).SaveBitmapFromView(IvChart);
                                // shareOrderAdapter is assigned further down in initData, but this
                                // click can only happen after initData returns, so the field is
                                // set by then.
                                shareOrderAdapter.notifyDataSetChanged();
                                BToast.showText(SummaryActivity.this, "图片保存成功，请您到相册查看！");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true, false, false).show();
                    // Returning false leaves the long press unconsumed as far as View is
                    // concerned.
                    return false;
                }
            });
        }else {
            // In this branch LinChart keeps whatever visibility the layout gives it.
            lvmobean.setVisibility(View.VISIBLE);
        }

        // The order number is shown in the field named tvPhone.
        tvPhone.setText(getIntent().getStringExtra("orderNo"));
        tvAddress.setText(getIntent().getStringExtra("tvAddress"));
        tvArea.setText(getIntent().getStringExtra("tvArea"));
        // If "expTime" is missing, Java string concatenation shows the prefix followed by the text
        // "null".
        TvExptime.setText("有效期至：" + getIntent().getStringExtra("expTime"));
        String stringExtra = getIntent().getStringExtra("Itembeenx");
        // An empty extra gives an empty list instead of passing an empty string to Gson.
        if (PublicUtils.isEmpty(stringExtra)) {
            itemBeen = new ArrayList<>();
        } else {
            itemBeen = mGson.fromJson(stringExtra, new TypeToken<List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean>>() {
            }.getType());
        }
        shareOrderAdapter = new ShareOrderAdapter(SummaryActivity.this);
        shareOrderAdapter.setData(itemBeen);
        lvmobean.setAdapter(shareOrderAdapter);
        headView = getLayoutInflater().inflate(R.layout.imagelay, null);
        lvmobean.addFooterView(headView);
        ImageView imageView = (ImageView) headView.findViewById(R.id.iv_phone);
        // The QR is decoded a second time for the footer image. In the "0" case the same picture
        // therefore exists in both views, with this one hidden inside the gone list.
        byte[] bitmap = Base64.decode(qrCode, Base64.DEFAULT);
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        imageView.setImageBitmap(bitmap1);
        // Same confirm-and-save flow as above, but it saves the footer image; imageView is
        // captured as an effectively final local.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupDialog.oncreate(SummaryActivity.this, getResources()
                        .getString(R.string.tips), "是否保存图片到本地？", getResources()
                        .getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] permissions = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (ContextCompat.checkSelfPermission(SummaryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SummaryActivity.this, permissions, 1);
                        }
                        try {
                            new SavePhoto(SummaryActivity.this).SaveBitmapFromView(imageView);
                            shareOrderAdapter.notifyDataSetChanged();
                            BToast.showText(SummaryActivity.this, "图片保存成功，请您到相册查看！");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, true, false, false).show();
                return false;
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.activity_summary_order;
    }

    /**
     * Both buttons only finish the activity, without setting a result.
     */
    @OnClick({R.id.iv_back, R.id.exit_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.exit_iv:
                finish();
                break;
        }
    }
}
