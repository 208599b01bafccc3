/*
 * Lists channels by name in the sms_model_item row layout, recentring the text and setting its
 * colour for each row. setChList must be called before the list asks for a count, because the list
 * field starts null. Every getView call inflates a fresh row.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ChannelBean;

public class ChannelAdapter extends android.widget.BaseAdapter {

    private List<ChannelBean> chList;

    Context context;
    LayoutInflater mInflater;

    public ChannelAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
    }

    public void setChList(List<ChannelBean> chList) {
        this.chList = chList;
    }

    @Override
    public int getCount() {
        return chList.size();
    }

    @Override
    public Object getItem(int i) {
        return chList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        TextView textView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        view = mInflater.inflate(R.layout.sms_model_item,null);
        viewHolder.textView = (TextView)view.findViewById(R.id.orgs_pertv);
        view.setTag(viewHolder);
        viewHolder.textView.setText(chList.get(position).getChannelName());
        // The cast requires the text view's parent in sms_model_item to be a RelativeLayout, or it
        // throws ClassCastException. Swapping the rules centres the text on both axes instead of
        // only vertically.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.textView.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.textView.setLayoutParams(params);
        // Context.getColor exists only from API 23, so older devices fall back to plain black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewHolder.textView.setTextColor(context.getColor(R.color.text_ey));
        } else {
            viewHolder.textView.setTextColor(Color.BLACK);
        }
        return view;
    }
}
