/*
 * Shows repair images as thumbnails loaded with Glide from a URL built from two database-stored
 * values and the image name. Each thumbnail is labelled by its state code and its 1-based
 * position. Tapping one rebuilds the URL list from the non-null entries and opens
 * PhotoViewActivity at the tapped image's index within that list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;

public class ReImageAdapter extends RecyclerView.Adapter {
    private final String TAG = ReImageAdapter.class.getSimpleName();
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    private Context context;
    private List<SampleBean.DataBean.RepairsListBean.ImgBean> list;
    /**
     * Shared by all rows, cleared on each tap and then handed to the Intent.
     */
    private ArrayList<String> listPhoto = new ArrayList<>();

    public ReImageAdapter(Context context, List<SampleBean.DataBean.RepairsListBean.ImgBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item root's layout attributes are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.reimage_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyHolder myHolder = (MyHolder) viewHolder;
        // The placeholder is set first, so a recycled holder does not keep the previous row's
        // image while Glide loads or when the entry is null.
        myHolder.mimage.setImageResource(R.mipmap.ic_launcher);
        if (list != null) {
            // A null entry keeps the placeholder, leaves the label as it was and sets no click
            // listener.
            if (list.get(position) == null) {
                return;
            }
            // thumbnail(0.1f) shows a version at one tenth of the size until the full image is
            // loaded.
            Glide.with(context).load(FileDataUrl + TaskImage + list.get(position).getImg()).thumbnail(0.1f).into(myHolder.mimage);

            // Codes other than "00", "01" and "10" leave the label unchanged. The number is
            // position + 1, which also counts null entries.
            switch (list.get(position).getImgstate()) {
                case "00":
                    myHolder.imgstate.setText("报修图片-" + (position + 1));
                    break;
                case "01":
                    myHolder.imgstate.setText("进场图片-" + (position + 1));
                    break;
                case "10":
                    myHolder.imgstate.setText("完成图片-" + (position + 1));
                    break;
            }
            myHolder.mimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPhoto.clear();
                    // current counts the non-null entries before the tapped one, giving its index
                    // in the filtered list: for [a, null, b], tapping b (position 2) gives current
                    // 1 in a 2-URL list.
                    int current = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == null) {
                            continue;
                        }
                        if (i < position) {
                            current++;
                        }
                        listPhoto.add(FileDataUrl + TaskImage + list.get(i).getImg());
                    }
                    statPhotoViewActivity(current, listPhoto);
                }
            });
        }
    }
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        // Requires a non-null list. The count includes null entries, which show as placeholders.
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mimage;
        private TextView imgstate;

        public MyHolder(View view) {
            super(view);
            mimage = view.findViewById(R.id.reimage_iv);
            imgstate = view.findViewById(R.id.imgstate);
        }
    }
}
