/*
 * Shows a two-column grid with one item per channel of the camera device currently selected in the
 * shared SDKGuider, which CameraMapActivity sets when it logs in. initView reads that device's
 * user ID and channel counts and builds channelBeanList the same way CameraMapActivity does,
 * analog channels first and digital ones after. initData hands the list and user ID to
 * SurfaceViewWindowsAdapter on a vertical GridLayoutManager.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.SurfaceViewWindowsAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.third_party_api.HC.DevManageGuider;
import renterix.com.raworkapp_android.third_party_api.HC.SDKGuider;
import renterix.com.raworkapp_android.utils.BToast;

public class CameraWindowsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tab_bar_head)
    RelativeLayout tabBarHead;
    @BindView(R.id.gv_sv_windows)
    RecyclerView gvSvWindows;
    private final String TAG = CameraWindowsActivity.class.getSimpleName();
    /**
     * Left at -1 when no device is selected; the adapter then receives -1 together with an empty
     * list.
     */
    private int m_iUserID = -1;//用户ID
    private int m_byChanNum = 0;//模拟通道个数
    private int m_byStartChan = 0;//模拟通道起始通道号
    private int m_IPChanNum = 0;//数字通道个数
    private int m_byStartDChan = 0;//数字通道起始通道号
    List<ChannelBean> channelBeanList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_camera_windows;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("多屏查看");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DevManageGuider.DeviceItem deviceItem = SDKGuider.g_sdkGuider.m_comDMGuider.getCurrSelectDev();
        // Without a selected device the early return skips the channel loops, so channelBeanList
        // stays empty.
        if (deviceItem == null) {//没有登录
            BToast.showText(this,"请重新获取设备信息");
            return;
        }
        m_iUserID = deviceItem.m_lUserID;
        m_byChanNum = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byChanNum;
        m_byStartChan = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byStartChan;
        // Same count as in CameraMapActivity: low byte plus high byte times 256, so 4 and 1 give
        // 260 digital channels.
        m_IPChanNum = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byIPChanNum +
                deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byHighDChanNum * 256;
        m_byStartDChan = deviceItem.m_struDeviceInfoV40_jna.struDeviceV30.byStartDChan;
        //模拟通道，从起始通道号开始
        int channel = m_byStartChan;
        //数字通道，从起始通道号开始
        int ipChannel = m_byStartDChan;
        // Channel numbers run consecutively from each start number; analog start 1 with 2 channels
        // gives AnaChannel:1 and AnaChannel:2, followed by the digital ones.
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

    }

    @Override
    public void initData() {
        // The adapter receives channelBeanList and m_iUserID as initView left them, so it depends
        // on initView having run first.
        SurfaceViewWindowsAdapter adapter = new SurfaceViewWindowsAdapter(this,channelBeanList,m_iUserID);
        // Two columns, scrolling vertically, not reversed.
        gvSvWindows.setLayoutManager(new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL,false));
        gvSvWindows.setAdapter(adapter);
    }
}
