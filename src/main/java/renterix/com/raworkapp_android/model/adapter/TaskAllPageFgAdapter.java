/*
 * Binds one task-list row from a ServiceActivitiesBean.DataBean. It fills the title, client name,
 * property, address, relative time, avatar and an image grid. The item's invitecate decides which
 * action buttons appear, and its nextnode decides the status badge background. The grab, pick and
 * reject buttons report the row position through three listener interfaces, which the owner
 * registers with setters. A listener must be set before rows are bound, because handleItem
 * attaches click handlers only for listeners present at that moment. The title carries an Intent
 * to TaskDetailsActivity, built fresh for each row.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ServiceActivitiesBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.TimeFormatText;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.launcher.ExpandTextView;

public class TaskAllPageFgAdapter extends BaseAdapter {
    /**
     * Kept for Glide loads, resource lookups and building the details Intent.
     */
    private final Context mContext;

    public TaskAllPageFgAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The GDCL_ labels are compared against dataBean.getNextnode() in the badge switch in
     * handleItem, so they must match the server's nextnode text exactly.
     */
    private final String GDCL_DDPD = "等待派单";
    private final String GDCL_ZZCL = "正在处理";
    private final String GDCL_CLWC = "处理完毕";
    private final String GDCL_ZZYW = "终止业务";
    private final String GDCL_HFWB = "回访完毕";
    private final String GDCL_DDZX = "等待执行";
    private final String GDCL_YWGQ = "业务挂起";
    private final String GDCL_JXCL = "继续处理";
    private final String GDCL_ZZSHZ = "终止审核中";
    private final String GDCL_DDPJ = "等待评价";
    private final String GDCL_QDZ = "等待入场";
    private final String GDCL_QDZZ = "抢单中";
    /**
     * These raw codes are matched in the same nextnode switch, where they hide the badge.
     */
    private final String ACCEPT = "ACCEPT";
    private final String GRAB = "GRAB";
    private final String TRANSFER = "TRANSFER";

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.taskall_page_item;
    }

    @Override
    public void handleItem(int viewType, final int position, Object item, ViewHolder holder, boolean isLast) {
        // The item must be a ServiceActivitiesBean.DataBean, otherwise this cast throws
        // ClassCastException.
        ServiceActivitiesBean.DataBean dataBean = (ServiceActivitiesBean.DataBean) item;
        ExpandTextView expandTitle = (ExpandTextView) holder.get(R.id.work_title);
        // The title text view and link layout are children of the ExpandTextView, so they are
        // looked up inside it rather than through the holder.
        TextView tvWorkTitle = (TextView) expandTitle.findViewById(R.id.contentText);
        LinearLayout linearLayout = (LinearLayout) expandTitle.findViewById(R.id.lin_intent);
        TextView workck = (TextView) holder.get(R.id.work_ck);
        RelativeLayout relProperty = (RelativeLayout) holder.get(R.id.re_pin);
        TextView workAddress = (TextView) holder.get(R.id.orderno_num);
        TextView workState = (TextView) holder.get(R.id.tv_state_name);
        ImageView imvCost = (ImageView) holder.get(R.id.imageViewpid);
        TextView workTime = (TextView) holder.get(R.id.curdate);
        TextView clientName = (TextView) holder.get(R.id.tv_avatar);
        TextView position1 = (TextView) holder.get(R.id.positem);


        final TextView tvRob = (TextView) holder.get(R.id.tv_rob);
        final TextView tvRej = (TextView) holder.get(R.id.tv_rej);
        final TextView tvPic = (TextView) holder.get(R.id.tv_pick);
        TextView tvTurn = (TextView) holder.get(R.id.tv_turn);

        CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) holder.get(R.id.pin_num);
        RecyclerView recyClew = (RecyclerView) holder.get(R.id.recy_view);

        // Shows a 1-based index: position 0 displays "1".
        position1.setText(""+(position+1));

        Logger.e("TTT","所有--"+dataBean.getInvitecate());
        //是否缴费
        if (dataBean.isIspaid()) {
            imvCost.setVisibility(View.VISIBLE);
        } else {
            imvCost.setVisibility(View.GONE);
        }

        // The action area follows invitecate. GRAB shows only the grab button. INVITE, TRANSFER
        // and ASSIGN show tvTurn with the inviter's name, plus the pick and reject buttons. Any
        // other value changes none of these four views.
        switch (dataBean.getInvitecate()) {
            case "GRAB":
                tvTurn.setVisibility(View.GONE);
                tvRob.setVisibility(View.VISIBLE);
                tvPic.setVisibility(View.GONE);
                tvRej.setVisibility(View.GONE);
                break;
            case "INVITE":
                tvTurn.setVisibility(View.VISIBLE);
                tvTurn.setText("这是来自" + dataBean.getInviter() + "的邀请");
                tvPic.setVisibility(View.VISIBLE);
                tvRej.setVisibility(View.VISIBLE);
                tvRob.setVisibility(View.GONE);
                break;
            case "TRANSFER":
                tvTurn.setVisibility(View.VISIBLE);
                tvTurn.setText("这是来自" + dataBean.getInviter() + "的转单");
                tvPic.setVisibility(View.VISIBLE);
                tvRej.setVisibility(View.VISIBLE);
                tvRob.setVisibility(View.GONE);
                break;
            case "ASSIGN":
                tvTurn.setVisibility(View.VISIBLE);
                tvTurn.setText("这是来自" + dataBean.getInviter() + "的派单");
                tvPic.setVisibility(View.VISIBLE);
                tvRej.setVisibility(View.VISIBLE);
                tvRob.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The handler captures the position at bind time, and the click passes it to the listener.
        // The handler is attached only if a listener was registered before this bind.
        if (mItemGrbClickListener != null) {
            tvRob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemGrbClickListener != null) {
                        mItemGrbClickListener.onItemClick(position);
                    }
                }
            });
        }

        // Same pattern for the pick button. A listener set after rows are bound takes effect only
        // once those rows are bound again.
        if (mItemReceiveOrdListener != null) {
            tvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemReceiveOrdListener != null) {
                        mItemReceiveOrdListener.onItemClick(position);
                    }
                }
            });
        }

        if (mItemRejClickListener != null) {
            tvRej.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemRejClickListener != null) {
                        mItemRejClickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * 设置用户头像
         */
        (TextUtils.isEmpty(dataBean.getAvatar()) ? Glide.with(mContext).
                load(Integer.valueOf(R.mipmap.morenf)) : Glide.with(mContext).load(dataBean.getAvatar()))
                .into(imageView);

        /**
         * 客户名称
         */
        clientName.setText(PublicUtils.isEmpty(dataBean.getPartyuser()) ?
                mContext.getString(R.string.nodata_temporary) : dataBean.getPartyuser());

        /**
         * 跳转
         */
        Intent intent = new Intent(mContext, TaskDetailsActivity.class)
                .putExtra("title", dataBean.getTitle())
                .putExtra("tv_state_name", "")
                .putExtra("listck", dataBean.getCk())
                .putExtra("position", position)
                .putExtra("invitecate", dataBean.getInvitecate())
                .putExtra("nextnode", dataBean.getNextnode())
                .putExtra("address", dataBean.getAddress())
                .putExtra("partyuser", dataBean.getPartyuser())
                .putExtra("property", dataBean.getProperty())
                .putExtra("servtype", dataBean.getServtype())
                .putExtra("outime", dataBean.getOutime())
                .putExtra("orderno", dataBean.getOrderno());

        /**
         * 设置标题
         */
        expandTitle.setText(PublicUtils.isEmpty(dataBean.getTitle()) ?
                mContext.getString(R.string.nodata_temporary) : dataBean.getTitle(), intent, null);

        // Grab items get a yellow title and all others get the text_ey color. Reading invitecate
        // again here keeps the color in step with the button choice above.
        int textcolor = 0;
        if (dataBean.getInvitecate().equals("GRAB")) {
            textcolor = mContext.getResources().getColor(R.color.home_rd_yellow);
        } else {
            textcolor = mContext.getResources().getColor(R.color.text_ey);
        }

        tvWorkTitle.setTextColor(textcolor);

        /**
         * 设置 property
         */
        if (PublicUtils.isEmpty(dataBean.getProperty())) {
            workck.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            try {
                // String.format treats the property as a format string. Text without '%' comes
                // back unchanged, while a stray '%' sequence throws, and the catch then shows the
                // raw value.
                workck.setText(String.format(dataBean.getProperty()));
            } catch (Exception e) {
                Log.e("property format", e.getMessage());
                e.printStackTrace();
                workck.setText(dataBean.getProperty());
            }
        }

        /**
         * 设置地址
         */
        if (PublicUtils.isEmpty(dataBean.getAddress())) {
            workAddress.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            try {
                // Same fallback as for property: a format error on the address shows the raw
                // address text.
                workAddress.setText(String.format(dataBean.getAddress()));
            } catch (Exception e) {
                Log.e("address format", e.getMessage());
                e.printStackTrace();
                workAddress.setText(dataBean.getAddress());
            }
        }

        /**
         * 设置时间
         */
        if (PublicUtils.isEmpty(dataBean.getCurdateto())) {
            workTime.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            // Expects "yyyy-MM-dd HH:mm:ss", for example "2020-01-02 03:04:05". If parsing fails,
            // workTime shows the raw text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The parsed date is handed to TimeFormatText, which produces the relative display
                // text.
                Date date = sdf.parse(dataBean.getCurdateto());
                workTime.setText(TimeFormatText.getTimeFormatText(date));
            } catch (ParseException e) {
                e.printStackTrace();
                workTime.setText(dataBean.getCurdateto());
            }

        }

        // Image thumbnails go in a vertical staggered grid of three columns, and a new layout
        // manager is set on every bind.
        recyClew.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        if (dataBean.getImg() != null && dataBean.getImg().size() > 0) {
            recyClew.setVisibility(View.VISIBLE);
            // A new HomeReImageAdapter is created for each bound row with images. The field is
            // overwritten, so it refers only to the most recently bound row's adapter.
            mHomeReImageAdapter = new HomeReImageAdapter(mContext, dataBean.getImg());
            recyClew.setAdapter(mHomeReImageAdapter);
        } else {
            recyClew.setVisibility(View.GONE);
        }

        /**
         * 判断下一步节点的当前状态
         */
        workState.setVisibility(View.VISIBLE);
        // With an empty nextnode, a toast appears each time this row binds. The badge stays
        // visible with whatever background it already had.
        if (TextUtils.isEmpty(dataBean.getNextnode())) {
            BToast.showText(mContext, "全局页面中此时获得下一个列表的结点为空！！！");
        } else if (!TextUtils.isEmpty(dataBean.getNextnode())) {
            // Each known status picks a badge drawable: qustate, green, hui or red. Any unmatched
            // value leaves the background unchanged.
            switch (dataBean.getNextnode()) {
                case GDCL_DDPD:
                    workState.setBackgroundResource(R.drawable.bt_qustate_shape);
                    break;
                case GDCL_ZZCL:
                    workState.setBackgroundResource(R.drawable.bt_green_shape);
                    break;
                case GDCL_CLWC:
                    workState.setBackgroundResource(R.drawable.bt_hui_shape);
                    break;
                case GDCL_ZZYW:
                    workState.setBackgroundResource(R.drawable.bt_red_shape);
                    break;
                case GDCL_HFWB:
                    workState.setBackgroundResource(R.drawable.bt_hui_shape);
                    break;
                case GDCL_DDZX:
                    workState.setBackgroundResource(R.drawable.bt_green_shape);
                    break;
                // ACCEPT and TRANSFER still set a background but hide the badge, so nothing shows.
                case ACCEPT:
                    workState.setBackgroundResource(R.drawable.bt_qustate_shape);
                    workState.setVisibility(View.GONE);
                    break;
                case TRANSFER:
                    workState.setBackgroundResource(R.drawable.bt_qustate_shape);
                    workState.setVisibility(View.GONE);
                    break;
                // GRAB hides both the badge and the tvTurn line, even if the invitecate switch
                // made tvTurn visible.
                case GRAB:
                    workState.setVisibility(View.GONE);
                    tvTurn.setVisibility(View.GONE);
                    break;
                case GDCL_YWGQ:
                    workState.setBackgroundResource(R.drawable.bt_red_shape);
                    break;
                case GDCL_JXCL:
                    workState.setBackgroundResource(R.drawable.bt_green_shape);
                    break;
                case GDCL_ZZSHZ:
                    workState.setBackgroundResource(R.drawable.bt_red_shape);
                    break;
                case GDCL_DDPJ:
                    workState.setBackgroundResource(R.drawable.bt_green_shape);
                    break;
                case GDCL_QDZ:
                    workState.setBackgroundResource(R.drawable.bt_qustate_shape);
                    break;
                // The GDCL_QDZZ status also hides the badge after setting its background.
                case GDCL_QDZZ:
                    workState.setBackgroundResource(R.drawable.bt_qustate_shape);
                    workState.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so getItemLayoutId always gets the same argument.
        return 0;
    }


    /**
     * 接单
     */
    public interface ItemReceiveOrdListener {
        void onItemClick(int position);
    }

    /**
     * This field is read in handleItem, and handleItem attaches the pick handler only when it is
     * non-null.
     */
    private ItemReceiveOrdListener mItemReceiveOrdListener;

    public void setOnItemReceiveOrdListener(ItemReceiveOrdListener listener) {
        this.mItemReceiveOrdListener = listener;
    }

    /**
     * 抢单
     */
    public interface ItemGrbClickListener {
        void onItemClick(int position);
    }

    /**
     * The grab-button listener, attached to tvRob in handleItem only when non-null.
     */
    private ItemGrbClickListener mItemGrbClickListener;

    public void setGrbItemClickListener(ItemGrbClickListener listener) {
        this.mItemGrbClickListener = listener;
    }

    /**
     * Holds the image adapter created during the latest bind.
     */
    private HomeReImageAdapter mHomeReImageAdapter;

    /**
     * 拒绝
     */
    public interface ItemRejClickListener {
        void onItemClick(int position);
    }

    /**
     * The reject-button listener, attached to tvRej in handleItem only when non-null.
     */
    private ItemRejClickListener mItemRejClickListener;

    public void setRejItemClickListener(ItemRejClickListener listener) {
        this.mItemRejClickListener = listener;
    }

}
