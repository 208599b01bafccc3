/*
 * Shows task images in a RecyclerView. Glide loads each one from a URL made by joining two stored
 * prefix strings with the image's own name, and a label gives its state and its 1-based position.
 * Tapping an image gathers the URLs of all non-null items into the shared mLstPhoto list. It then
 * starts PhotoViewActivity with that list and the tapped image's index within it. A null list
 * shows no rows.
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
import renterix.com.raworkapp_android.model.bean.ServiceActivitiesBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;

public class HomeReImageAdapter extends RecyclerView.Adapter {

    private List<ServiceActivitiesBean.DataBean.ImgBean> mLst;
    private Context mContext;
    /**
     * Both prefix parts are looked up once, when the adapter is created, so later changes to the
     * stored values do not reach this instance.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    public HomeReImageAdapter(Context context, List<ServiceActivitiesBean.DataBean.ImgBean> list) {
        this.mContext = context;
        this.mLst = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.reimage_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyHolder) holder).mimage.setImageResource(R.mipmap.ic_launcher);
        if (null != mLst) {


            if (null == mLst.get(position)) {
                return;
            }
            // thumbnail(0.1f) shows a tenth-size version first, then replaces it with the full
            // image.
            Glide.with(mContext)
                    .load(FileDataUrl + TaskImage + mLst.get(position).getImg())
                    .thumbnail(0.1f)
                    .into(((MyHolder) holder).mimage);

            //00-报修图片   01-进场图片   10-完成图片

            switch (mLst.get(position).getImgstate()) {
                // Labels append position + 1, so row 0 with state "00" reads "报修图片-1"; states
                // other than the three listed do not set the label.
                case "00":
                    ((MyHolder) holder).imgstate.setText("报修图片-" + (position + 1));
                    break;
                case "01":
                    ((MyHolder) holder).imgstate.setText("进场图片-" + (position + 1));
                    break;
                case "10":
                    ((MyHolder) holder).imgstate.setText("完成图片-" + (position + 1));
                    break;
            }
            //点击图片预览
            ((MyHolder) holder).mimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same list object is refilled on each tap, so it holds only the set for
                    // the latest tap.
                    mLstPhoto.clear();
                    // start counts only non-null items before the tapped one, so it is the tapped
                    // image's index in the filtered list: with items [a, null, b, c] and a tap on
                    // position 2, start is 1 and the list is [a, b, c], whose index 1 is b.
                    int start = 0;
                    for (int i = 0; i < mLst.size(); i++) {
                        if (null == mLst.get(i)) {
                            continue;
                        }
                        if (i < position) {
                            start++;
                        }
                        mLstPhoto.add(FileDataUrl + TaskImage + mLst.get(i).getImg());
                    }
                    statPhotoViewActivity(start, mLstPhoto);
                }
            });

        }

    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mimage;
        private TextView imgstate;

        public MyHolder(View itemView) {
            super(itemView);
            mimage = (ImageView) itemView.findViewById(R.id.reimage_iv);
            imgstate = (TextView) itemView.findViewById(R.id.imgstate);
        }
    }

    @Override
    public int getItemCount() {
        if (mLst == null) {
            return 0;
        } else {
            return mLst.size();
        }

    }

    /*---------------------------------------------图片预览------------------------------------------------------*/
    private ArrayList<String> mLstPhoto = new ArrayList<>();
    /**
     * Puts the URL list in a Bundle under "listPhoto" and the start index in the "currentPosition"
     * extra, so PhotoViewActivity has to read these same keys.
     */
    private void statPhotoViewActivity(int pisition, ArrayList<String> lstPhoto) {
        Intent newIntent = new Intent(mContext, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, lstPhoto);
        newIntent.putExtras(bundle);
        newIntent.putExtra(ProjectConstant_CURRENTPOSITION, pisition);
        mContext.startActivity(newIntent);
    }

    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

}
