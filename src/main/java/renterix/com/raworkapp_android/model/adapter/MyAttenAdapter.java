/*
 * Shows a list of strings in a RecyclerView in which at most one row is highlighted as selected.
 * changeState records the selected position and rebinds every row; onBindViewHolder then gives
 * that row a yellow background with white text and every other row a white background. Clicks on a
 * row's text are passed to the ItemClickListener by position.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class MyAttenAdapter extends RecyclerView.Adapter {
    private ArrayList<String>list;
    private Context context;
    private ItemClickListener mItemClickListener;
    private SharedPrefUtil prefUtil;
    private final String ProjectConstant_USER_SHARED = "user";
    public MyAttenAdapter(Context context,ArrayList<String>list) {
        this.context=context;
        this.list=list;
        prefUtil=new SharedPrefUtil(context,ProjectConstant_USER_SHARED);

    }
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int sePosition = -1;
    /**
     * notifyDataSetChanged rebinds all rows, so the previously highlighted row also returns to the
     * plain style. A position outside the list simply leaves no row highlighted.
     */
    public void changeState(int position) {
        sePosition = position;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.myatten_item, null);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder h = (MyHolder) holder;
        h.mtitle.setText(list.get(position));
        //只有监听不为空的时候才进行设置监听
        if (mItemClickListener != null) {
            // The position captured here is the one at bind time and is what the listener receives
            // on click.
            h.mtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // Both branches set the background and the text colour, because holders are reused between
        // positions.
        if (sePosition==position){
            h.mtitle.setBackgroundResource(R.drawable.yellow);
            h.mtitle.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            h.mtitle.setBackgroundResource(R.color.white);
            h.mtitle.setTextColor(context.getResources().getColor(R.color.text_ey));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView mtitle;
        public MyHolder(View view) {
            super(view);
            mtitle = (TextView) view.findViewById(R.id.myatten_tv);
        }
    }
    //自定义监听器，点击事件交给外部处理
    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
