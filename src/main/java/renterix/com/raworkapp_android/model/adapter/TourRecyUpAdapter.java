/*
 * Shows one header row describing a single piece of equipment from a GetTaskInfoBean.DataBean: its
 * name, number and location. Each field falls back to the nodata_temporary string when it is
 * empty. Tapping the row's image reports the position to the OnItemClickListener set through
 * setOnItemClickListener.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;

public class TourRecyUpAdapter extends RecyclerView.Adapter {
    private Context context;
    private GetTaskInfoBean.DataBean list;
    private String pageIndexnum;


    public TourRecyUpAdapter(Context context, GetTaskInfoBean.DataBean list, String pageIndexnum) {
        this.context = context;
        this.list = list;
        this.pageIndexnum = pageIndexnum;

    }

    public interface OnItemClickListener {
        public void onClick(int pos);
    }
    public interface OnItemLongClickListener {
        public void onClick(int pos);
    }

    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tourvp_item, parent, false);
        return new MyHolder(view);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder holder1 = (MyHolder) holder;

        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the placeholder
        // instead of blank text.
        String equipment=list.getEquipment();
        if(!TextUtils.isEmpty(equipment)){
            holder1.vptitle.setText(equipment);
        }else {
            holder1.vptitle.setText(context.getString(R.string.nodata_temporary));
        }

        String equipnumber=list.getEquipnumber();
        if(!TextUtils.isEmpty(equipnumber)){
            // The label prefix is kept in both branches, so an empty number renders as the prefix
            // followed by the placeholder.
            holder1.vpnumber.setText("编号：" + equipnumber);
        }else {
            holder1.vpnumber.setText("编号：" + context.getString(R.string.nodata_temporary));
        }

        String useplace=list.getUseplace();
        if (!TextUtils.isEmpty(useplace)){
            holder1.vpaddress.setText("位置：" + useplace);
        }else {
            holder1.vpaddress.setText("位置：" + context.getString(R.string.nodata_temporary));
        }


        // position is captured at bind time. The listener is checked on each tap, so one set after
        // binding still receives the event.
        holder1.imminfts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row, because the adapter wraps a single DataBean rather than a list.
        return 1;
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does no findViewById
     * calls.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView vptitle;
        private TextView vpnumbername;
        private TextView vpnumber;
        private TextView vpaddress;
        private ImageView imminfts;


        public MyHolder(View itemView) {
            super(itemView);
            vptitle = (TextView) itemView.findViewById(R.id.vp_title);
            vpnumbername = (TextView) itemView.findViewById(R.id.vp_numbername);
            vpnumber = (TextView) itemView.findViewById(R.id.vp_number);
            vpaddress = (TextView) itemView.findViewById(R.id.vp_address);
            imminfts = (ImageView) itemView.findViewById(R.id.im_minft);

        }
    }
}
