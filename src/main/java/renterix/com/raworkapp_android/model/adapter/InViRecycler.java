/*
 * Shows one row per invited staff member: avatar, name, organisation in parentheses, and an icon
 * for the invitation state. When an ItemClickListener is set before rows bind, each row switches
 * to an editable work-hour layout. In that layout the request and response timestamps are parsed,
 * the response time is shown, and the minutes elapsed since the request become the editor's limit.
 * Each change in the editor is reported with the row position, the new amount and the last parent
 * seen by onCreateViewHolder.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.view.activity.FinishTaskActivity;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.WorkHourEditView;

public class InViRecycler extends RecyclerView.Adapter{

    /**
     * Parent of the most recently created holder; it is passed unchanged to every amount callback.
     */
    private ViewGroup group;
    private List<RepairsInfo.DataBean.InviteInfosBean> inviteInfosBeen;
    private Context context;
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(int position, int how, ViewGroup group);
    }
    public InViRecycler(Context mContext, List<RepairsInfo.DataBean.InviteInfosBean> list) {
        this.context = mContext;
        inviteInfosBeen = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.invi_item, null);

        // Overwritten on each creation, so all rows share whichever parent came last.
        group = parent;
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ho, final int position) {
        final MyHolder holder = (MyHolder) ho;
        Glide.with(context).load(inviteInfosBeen.get(position).getAvatar()).error(R.mipmap.persionfang).fallback(R.mipmap.persionfang).into(holder.mimage);
        holder.tvhead.setText(inviteInfosBeen.get(position).getStaffname());
        holder.tvdepartment.setText("("+inviteInfosBeen.get(position).getOrganize()+")");


        // Closed invitations hide invid and show the accepted or declined icon, chosen by
        // isIsagree; open invitations show invid. Only the chosen icon is made visible here.
        ImageView visiable;
        if (inviteInfosBeen.get(position).isClosed()) {
            holder.invid.setVisibility(View.GONE);
            if (inviteInfosBeen.get(position).isIsagree()) {
                visiable = holder.inviyes;
            } else {
                visiable = holder.invino;
            }
        } else {
            visiable = holder.invid;
        }
        visiable.setVisibility(View.VISIBLE);


        // The editable layout is chosen at bind time, so the listener must be registered before
        // rows bind for them to get it.
        if(mItemClickListener != null) {
            holder.workHourEdit.setVisibility(View.VISIBLE);
            holder.llInviteInfo.setVisibility(View.GONE);
            holder.llInviteInfoSubmit.setVisibility(View.VISIBLE);
            holder.tvHeadSubmit.setText(inviteInfosBeen.get(position).getStaffname());

            String request = inviteInfosBeen.get(position).getRequest();
            String response = inviteInfosBeen.get(position).getResponse();
            Date createDate,s;
            // Both strings must match yyyy-MM-dd HH:mm:ss. If either fails to parse, a toast is
            // shown, the host is closed when it is a FinishTaskActivity, and the method returns
            // before the editor is set up.
            try {
                 createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(request);
                 s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response);
            } catch (Exception e) {
                e.printStackTrace();
                BToast.showText(context,"时间数据有问题，请返回详情页并重新获取");
                if(FinishTaskActivity.class.isInstance(context)) {
                    ((FinishTaskActivity)context).finish();
                }
                return;
            }
            // Year and seconds are dropped for display, so a response at 14:20:00 shows as its
            // month-day followed by 14:20.
            String end = new SimpleDateFormat("MM-dd HH:mm").format(s).toString();
            holder.invid.setVisibility(View.GONE);
            holder.inviyes.setVisibility(View.VISIBLE);
            holder.tvAcceptedTime.setText("受邀时间:" + end);
            Long everLong = 9999L;
            if(createDate != null) {
                // Milliseconds since the request, divided by 60000, give whole minutes; a request
                // made 90.5 minutes ago yields 90.
                everLong = ((new Date().getTime() - createDate.getTime()) / (60 * 1000));


            }
            Long finalEverLong = everLong;
            // The Long is narrowed to int before it becomes the limit.
            holder.workHourEdit.setWorkHourLimit(finalEverLong.intValue());
            holder.workHourEdit.setAmount(inviteInfosBeen.get(position).getWorkhour());

            // The callback uses the bind position captured here, not the holder's current
            // position.
            holder.workHourEdit.setOnAmountChangeListener(new WorkHourEditView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    mItemClickListener.onItemClick(position, amount, group);
                }
            });

        }


    }



    @Override
    public int getItemCount() {
        return inviteInfosBeen.size();
    }

    /**
     * Looks up all row views once per inflated layout, so binding does no view searches.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView mimage;
        private TextView tvhead;
        private TextView tvdepartment;
        private ImageView invino;
        private ImageView invid;
        private ImageView inviyes;
        private WorkHourEditView workHourEdit;
        private TextView tvHeadSubmit;
        private TextView tvAcceptedTime;
        private LinearLayout llInviteInfo;
        private LinearLayout llInviteInfoSubmit;

        public MyHolder(View itemView) {
            super(itemView);
            mimage = (CustomRoundAngleImageView) itemView.findViewById(R.id.pin_num);
            tvhead = (TextView) itemView.findViewById(R.id.tv_head);
            tvdepartment = (TextView) itemView.findViewById(R.id.tv_department);
            invino = itemView.findViewById(R.id.invino);
            invid = (ImageView) itemView.findViewById(R.id.invid);
            inviyes = (ImageView) itemView.findViewById(R.id.inviyes);
            workHourEdit = itemView.findViewById(R.id.work_hour_edit);
            tvHeadSubmit = itemView.findViewById(R.id.tv_head_submit);
            tvAcceptedTime = itemView.findViewById(R.id.tv_accepted_time);
            llInviteInfo = itemView.findViewById(R.id.ll_invite_info);
            llInviteInfoSubmit = itemView.findViewById(R.id.ll_invite_info_submit);
        }
    }
}
