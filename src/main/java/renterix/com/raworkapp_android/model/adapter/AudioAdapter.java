/*
 * Binds recorded audio files into rows that show their length in seconds. The length also sets the
 * row's width by choosing its weight sum and hiding spacer views. The base adapter passes each
 * item as a FileBean.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.utils.BToast;

public class AudioAdapter extends BaseAdapter{

    public AudioAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.file_item_layout;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        FileBean fileBean = (FileBean) item;
        TextView tv = (TextView) holder.get(R.id.item_tv);
        LinearLayout layout_sum = (LinearLayout) holder.get(R.id.linsum);
        View v1 = holder.get(R.id.v_goneone);
        View v2 = holder.get(R.id.v_gonetwo);
        // Zero or negative lengths show no text, and 60 or more is capped at "60''". Other values
        // print as they are, so 12 shows "12''".
        tv.setText(fileBean.getFileLength()<=0?"":fileBean.getFileLength()>=60?"60''":fileBean.getFileLength()+"''");
        // Lengths up to five keep both spacers and a weight sum of 3.
        if(fileBean.getFileLength()<=5){
            layout_sum.setWeightSum(3f);
        }else if(fileBean.getFileLength()<5 && fileBean.getFileLength()>20){
            if(fileBean.getFileLength()<20 && fileBean.getFileLength()>60){
                BToast.showText(mContext, mContext.getResources().getString(R.string.record_timeout));
                return;
            }else{
                v1.setVisibility(View.GONE);
                layout_sum.setWeightSum(3f);
                v2.setVisibility(View.GONE);
            }
        }else{
            // This branch hides the second spacer and lowers the weight sum to 2.
            v2.setVisibility(View.GONE);
            layout_sum.setWeightSum(2f);
        }

    }
}
