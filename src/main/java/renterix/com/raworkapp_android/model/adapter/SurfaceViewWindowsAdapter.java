/*
 * Shows a live preview of each camera channel in its own SurfaceView row, using the NET_DVR
 * preview calls wrapped by SDKGuider under the user id passed in. previewHandleList runs parallel
 * to channelBeanList and holds each position's play handle, with -1 meaning none; each holder also
 * keeps the handle it last started. Binding stops the holder's old preview, installs a surface
 * callback that points the running preview at the surface as it appears or goes away, and starts a
 * new preview one second later. Tapping a row starts a preview if none is running, and otherwise
 * opens HCCameraActivity for that channel.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.third_party_api.HC.SDKGuider;
import renterix.com.raworkapp_android.view.activity.HCCameraActivity;

/**
 * 摄像头通道预览Adapter
 */
public class SurfaceViewWindowsAdapter extends RecyclerView.Adapter {
    private List<ChannelBean> channelBeanList;
    private Context mContext;
    private final String TAG = SurfaceViewWindowsAdapter.class.getSimpleName();
    private final int streamType = 1;//摄像头子码流（低画质）
    private int m_iUserID = -1;
    /**
     * The list is indexed by adapter position like channelBeanList. The constructor seeds one -1
     * per channel, so both lists must keep the same length.
     */
    private List<Integer> previewHandleList = new ArrayList<>();// 播放句柄

    public SurfaceViewWindowsAdapter(Context context, List<ChannelBean> cameraItemList, int userID) {
        this.channelBeanList = cameraItemList;
        this.m_iUserID = userID;
        this.mContext = context;
        for (int i = 0; i < channelBeanList.size(); i++) {
            previewHandleList.add(-1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.surface_preview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder vh = (MyViewHolder) holder;
        // A recycled holder may still own a running preview. Its handle is looked up by value in
        // previewHandleList; if a slot still holds it, the preview is stopped and the slot reset
        // to -1. The holder's own copy is cleared either way.
        if (vh.previewHandle >= 0) {
            int oldIndex = previewHandleList.indexOf(vh.previewHandle);
            if (oldIndex >= 0) {
                SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(vh.previewHandle);
                previewHandleList.set(oldIndex, -1);
            }
            vh.previewHandle = -1;
        }
        // Removing the previous callback leaves the holder registered with only the callback from
        // its latest binding.
        if (vh.surfaceCallback != null)
            vh.sv.getHolder().removeCallback(vh.surfaceCallback);
        vh.surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                vh.sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                // With no handle stored for this position there is nothing to attach. Otherwise a
                // valid new surface is handed to the running preview through
                // RealPlaySurfaceChanged_jni, and a -1 result is logged with the SDK's last error.
                if (-1 == previewHandleList.get(vh.getAdapterPosition()).intValue())
                    return;
                if (surfaceHolder.getSurface().isValid()) {
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(previewHandleList.get(vh.getAdapterPosition()).intValue(), 0, surfaceHolder)) {
                        Log.e(TAG, "NET_DVR_RealPlaySurfaceChanged" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                        return;
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int arg1, int arg2, int arg3) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // On destruction the same call gets null instead of a holder, detaching the
                // surface without stopping the handle, which stays in previewHandleList.
                if (-1 == previewHandleList.get(vh.getAdapterPosition()).intValue())
                    return;
                if (surfaceHolder.getSurface().isValid()) {
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(previewHandleList.get(vh.getAdapterPosition()).intValue(), 0, null)) {
                        Log.e(TAG, "NET_DVR_RealPlaySurfaceChanged" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                        return;
                    }
                }

            }
        };
        vh.sv.getHolder().addCallback(vh.surfaceCallback);
        // The start runs one second after binding, on a Handler bound to the binding thread's
        // looper. If the holder has no adapter position by then, nothing starts. A handle already
        // stored for the position is stopped first, so an older preview does not keep running
        // beside the new one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vh.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                if (previewHandleList.get(vh.getAdapterPosition()) != -1) {
                    SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(previewHandleList.get(vh.getAdapterPosition()));
                }
                Log.d(TAG,
                        "userID:" + m_iUserID + ",channel:" + channelBeanList.get(vh.getAdapterPosition()).getChannelNO() + ",streamType:" + streamType);

                // The request names the channel number, the sub stream and the row's SurfaceHolder
                // as the render target.
                NET_DVR_PREVIEWINFO previewinfo = new NET_DVR_PREVIEWINFO();
                previewinfo.lChannel = channelBeanList.get(vh.getAdapterPosition()).getChannelNO();
                previewinfo.dwStreamType = streamType;
                previewinfo.bBlocked = 1;
                previewinfo.hHwnd = vh.sv.getHolder();

                // The returned handle is stored in both the shared list and the holder. A negative
                // value means the start failed; it is logged and left in the slot, so a later tap
                // retries.
                previewHandleList.set(vh.getAdapterPosition(), SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(m_iUserID, previewinfo, null));
                vh.previewHandle = previewHandleList.get(vh.getAdapterPosition());
                if (previewHandleList.get(vh.getAdapterPosition()) < 0) {
                    Log.e(TAG, vh.getAdapterPosition() + "播放失败" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                }
            }
        }, 1000);
        vh.itemLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative slot, whether from a failed start or from no start yet, makes the tap
                // repeat the start request. A running preview instead opens HCCameraActivity with
                // the channel number as the "channel" extra.
                if (previewHandleList.get(vh.getAdapterPosition()).intValue() < 0) {
                    Log.d(TAG,
                            "userID:" + m_iUserID + ",channel:" + channelBeanList.get(vh.getAdapterPosition()).getChannelNO() + ",streamType:" + streamType);

                    NET_DVR_PREVIEWINFO previewinfo = new NET_DVR_PREVIEWINFO();
                    previewinfo.lChannel = channelBeanList.get(vh.getAdapterPosition()).getChannelNO();
                    previewinfo.dwStreamType = streamType;
                    previewinfo.bBlocked = 1;
                    previewinfo.hHwnd = vh.sv.getHolder();

                    previewHandleList.set(vh.getAdapterPosition(), SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(m_iUserID, previewinfo, null));
                    vh.previewHandle = previewHandleList.get(vh.getAdapterPosition());
                } else
                    mContext.startActivity(new Intent(mContext, HCCameraActivity.class)
                            .putExtra("channel", channelBeanList.get(vh.getAdapterPosition()).getChannelNO()));
            }
        });
    }


    @Override
    public int getItemCount() {

        return channelBeanList == null ? 0 : channelBeanList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemLayoutView;
        SurfaceView sv;
        SurfaceHolder.Callback surfaceCallback;
        /**
         * This is the handle this holder last started, kept so a later binding can stop it; -1
         * means none.
         */
        int previewHandle = -1;


        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.itemLayoutView = itemLayoutView;
            sv = (SurfaceView) itemLayoutView.findViewById(R.id.sv_sub_window);

        }
    }
}
