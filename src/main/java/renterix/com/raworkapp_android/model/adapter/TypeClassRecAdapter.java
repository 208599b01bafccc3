/*
 * Shows service types as selectable tags, one per ServicelistBean, and highlights those whose
 * isChosen flag is set. A click reports the position and the tag's TextView to a
 * TypeItemClickListener. The list can be replaced through setServeTypeList, but the caller must
 * notify the adapter before the change appears.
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

public class TypeClassRecAdapter extends RecyclerView.Adapter {
    private final String TAG = TypeClassRecAdapter.class.getSimpleName();
    private Context context;
    private List<GetServClass.DataBean.ServicelistBean> serveTypeList = new ArrayList<>();
    private TypeItemClickListener clickListener;

    public TypeClassRecAdapter(Context context, List<GetServClass.DataBean.ServicelistBean> list) {
        this.context = context;
        // Replaces the empty default list with the caller's list, kept by reference; a null list
        // makes getItemCount throw.
        serveTypeList = list;
    }

    public void setServeTypeList(List<GetServClass.DataBean.ServicelistBean> serveTypeList) {
        this.serveTypeList = serveTypeList;
    }

    public List<GetServClass.DataBean.ServicelistBean> getServeTypeList() {
        return serveTypeList;
    }

    public void setClickListener(TypeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root, so the row gets no layout params from the RecyclerView at
        // inflate time.
        View view = View.inflate(context, R.layout.type_mode_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.tvServiceName.setText(serveTypeList.get(position).getServicetype());
        // The text color is set on every bind, so a color applied elsewhere to this recycled view
        // does not carry over.
        myHolder.tvServiceName.setTextColor(context.getResources().getColor(R.color.text_ey));

        // Both branches set a background, so a recycled row never keeps the previous item's
        // highlight.
        if (serveTypeList.get(position).isChosen()) {
            myHolder.tvServiceName.setBackground(context.getResources().getDrawable(R.drawable.bt_yellowselect));
        } else {
            myHolder.tvServiceName.setBackground(context.getResources().getDrawable(R.drawable.shape_reinmode));
        }
        // The click handler is attached only if a listener is already set at bind time; setting
        // one later affects only rows bound afterwards.
        if (clickListener != null) {
            myHolder.tvServiceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, serveTypeList.get(position).toString());
                    clickListener.onClick(position, myHolder.tvServiceName);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return serveTypeList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvServiceName;

        public MyHolder(View itemView) {
            super(itemView);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
        }
    }

    public interface TypeItemClickListener {
        void onClick(int position, TextView tv);
    }
}
