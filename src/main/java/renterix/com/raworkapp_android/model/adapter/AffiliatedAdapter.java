/*
 * Lists attachments, showing an image thumbnail for file type "01" and a named file row for "02".
 * The base address and path segments are read from the local database once per adapter instance
 * and joined with each attachment's file URL. Tapping an image queues a download to the public
 * Downloads folder and opens XsImagesActivity with the remote URL. Tapping a file row opens
 * XsPdfActivity with the download URL and the file name.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetAttachBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.XsImagesActivity;
import renterix.com.raworkapp_android.view.activity.XsPdfActivity;

public class AffiliatedAdapter extends BaseAdapter {

    /**
     * Base address read from the local database under the key "FileDataUrl"; every attachment URL
     * built here starts with it.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");/*任务图片*/
    private final String Filedown = DBManagerSingletonUtil.getDBManager().qurey("Filedown");/*PDF下载路径*/

    public AffiliatedAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int Type, int position, Object item, ViewHolder holder, boolean isType0) {
        final GetAttachBean.DataBean subItem = (GetAttachBean.DataBean) item;
        ImageView ivTupian = (ImageView) holder.get(R.id.iv_tupians);
        TextView tvFileAns = (TextView) holder.get(R.id.tv_fileans);
        RelativeLayout reFile = (RelativeLayout) holder.get(R.id.re_file);

        // A file type other than "01" or "02" matches no case, so the row keeps whatever
        // visibility, text and listeners its views already had.
        switch (subItem.getFiletype()) {
            case "01"://这里想将下载的图会保存到download文件夹里面

                ivTupian.setVisibility(View.VISIBLE);
                reFile.setVisibility(View.GONE);
                String fileurl = subItem.getFileurl();
                // No load starts for an empty URL, so the image view keeps whatever it showed
                // before.
                if (!PublicUtils.isEmpty(fileurl)) {
                    Glide.with(mContext).load(FileDataUrl+TaskImage+fileurl).into(ivTupian);
                }
                ivTupian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(FileDataUrl+TaskImage+subItem.getFileurl()));
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subItem.getFilename());//设置保存的地址
                        DownloadManager service = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        // enqueue returns as soon as the request is queued, so the viewer below
                        // opens at once and is given the remote URL, not the downloaded file.
                        service.enqueue(request);
                        mContext.startActivity(new Intent(mContext, XsImagesActivity.class).putExtra("image",FileDataUrl+TaskImage+subItem.getFileurl()));
                    }
                });
                break;
            case "02":
                ivTupian.setVisibility(View.GONE);
                reFile.setVisibility(View.VISIBLE);

                String filename = subItem.getFilename();
                if (!PublicUtils.isEmpty(filename)) {
                    // An empty name leaves the text view's previous text in place.
                    tvFileAns.setText(filename);
                }
                reFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PDFs use the Filedown path segment instead of TaskImage, and the file
                        // name goes along under "filename".
                        mContext.startActivity(new Intent(mContext, XsPdfActivity.class).putExtra("pdffill",FileDataUrl+Filedown+subItem.getFileurl()).putExtra("filename",subItem.getFilename()));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.affilied_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


}
