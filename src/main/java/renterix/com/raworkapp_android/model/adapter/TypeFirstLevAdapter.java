/*
 * Builds a RecyclerView list of first-level service classes from the list passed to the
 * constructor. Each row shows the class's service type. A chosen entry is highlighted with the
 * text_ff colour and a visible view_upd bar. Taps are reported by position through an optional
 * ClassItemClickListener. Which entry is chosen lives in the beans' isChosen flag, so the owner
 * changes that flag and refreshes the adapter to move the highlight.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetServClass;

public class TypeFirstLevAdapter extends RecyclerView.Adapter {

    private final String TAG = TypeFirstLevAdapter.class.getSimpleName();
    private Context context;
    /**
     * The constructor overwrites this empty list with the caller's list, which may be null;
     * getItemCount then reports zero rows.
     */
    private List<GetServClass.DataBean> serveClassList=new ArrayList<>();
    private ClassItemClickListener clickListener;

    public TypeFirstLevAdapter(Context context,List<GetServClass.DataBean> serveClassList) {
        this.context = context;
        this.serveClassList = serveClassList;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.type_modetop_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tvServiceName.setText(serveClassList.get(position).getServicetype());

        Log.e(TAG,""+serveClassList.get(position).getServicetype());
        // Holders are recycled, so every bind first resets the colour and hides the indicator;
        // without this reset, a row that had shown a chosen entry would keep its highlight.
        myHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.text_ey));
        myHolder.viewUpd.setVisibility(View.GONE);
        if (serveClassList.get(position).isChosen()) {
            myHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.text_ff));
            myHolder.viewUpd.setVisibility(View.VISIBLE);
        }
        // The listener is attached only if one was set before this row was bound. The captured
        // position is the one at bind time, so rows bound before setClickListener stay unclickable
        // until they are bound again.
        if(clickListener!=null){
            myHolder.tvServiceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (serveClassList == null) return 0;
        return serveClassList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder{

        private TextView tvServiceName;
        private View viewUpd;

        public MyHolder(View vi) {
            super(vi);
            tvServiceName = (TextView) vi.findViewById(R.id.tv_service_name);
            viewUpd = vi.findViewById(R.id.view_upd);
        }

    }

    /**
     * Call before the list is shown, or call notifyDataSetChanged afterwards, so that rows already
     * bound pick up the listener.
     */
    public void setClickListener(ClassItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClassItemClickListener {
        void onClick(int position);
    }
}
