/*
 * Fills one row of a work-order list from a RepairsListBean each time the BaseAdapter passes an
 * item to handleItem. The row shows its 1-based number, a paid marker, an action button chosen by
 * the order's next node, the reporter's name and avatar, the property number, the address, a
 * formatted time and a three-column grid of order images. Clicks on the dispatch, check and close
 * buttons go to three optional listeners as the bound position. The title also carries an Intent
 * for TaskDetailsActivity built from the same bean.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.TimeFormatText;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.launcher.ExpandTextView;

/**
 * 清单全部
 */

public class SerDTListAdaper extends BaseAdapter {
    private final Context mContext;
    /**
     * Replaced on every bind that has images, so it refers only to the grid adapter of the most
     * recently bound row with pictures.
     */
    private ReImageAdapter mHomeReImageAdapter;
    /**
     * The three listeners stay null until their setters run, and handleItem attaches a button's
     * click handler only when its listener is already set.
     */
    private ItemCheckOrdListener mItemCheckOrdListener;
    private ItemCloseOrdListener mItemCloseOrdListener;
    private ItemAppointListener mItemAppointListener;

    public SerDTListAdaper(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * ASSIGN and CHECK are private final Strings set from literals, which makes them compile-time
     * constants and lets them serve as case labels in the switch on getNextnode.
     */
    private final String ASSIGN="ASSIGN";//派工
    private final String CHECK="CHECK";

    /**
     * There is one view type, 0, so getItemLayoutId always returns the same row layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.taskall_page_item;
    }

    @Override
    public void handleItem(int i, int position, Object o, ViewHolder holder, boolean b) {
        // The item must be a RepairsListBean; any other type fails this cast with
        // ClassCastException.
        final SampleBean.DataBean.RepairsListBean listBean = (SampleBean.DataBean.RepairsListBean) o;
        ExpandTextView titleText = (ExpandTextView) holder.get(R.id.work_title);//标题
        TextView contentText = (TextView) titleText.findViewById(R.id.contentText);//内容
        LinearLayout mIntentLin = (LinearLayout) titleText.findViewById(R.id.lin_intent);
        TextView ckText = (TextView) holder.get(R.id.work_ck);//物业编号
        final RelativeLayout mPinImage = (RelativeLayout) holder.get(R.id.re_pin);
        TextView addText = (TextView) holder.get(R.id.orderno_num);//地址
        ImageView mImageViewpid = (ImageView) holder.get(R.id.imageViewpid);//是否是收费订单
        TextView curdateText = (TextView) holder.get(R.id.curdate);
        TextView avatartext = (TextView) holder.get(R.id.tv_avatar);//主动人


        TextView remindText = (TextView) holder.get(R.id.positem);//序号
        TextView titleName = (TextView) holder.get(R.id.tv_rob);//派工
        TextView titleClose = (TextView) holder.get(R.id.tv_rej);//关闭
        TextView titlePick = (TextView) holder.get(R.id.tv_pick);

        TextView pintuPick = (TextView) holder.get(R.id.tv_turn);
        CustomRoundAngleImageView mImageView = (CustomRoundAngleImageView) holder.get(R.id.pin_num);//头像
        RecyclerView recyclerView = (RecyclerView) holder.get(R.id.recy_view);//订单图片

        // Row numbers are 1-based: position 0 shows "1" and position 9 shows "10".
        remindText.setText((position + 1) + "");

        // Every row hides the turn button and shows the close button as an 18sp "X", whatever the
        // order's state.
        pintuPick.setVisibility(View.GONE);
        titleClose.setVisibility(View.VISIBLE);//显示关闭
        titleClose.setText("X");
        titleClose.setTextSize(18);

        if (listBean.isIspaid()) {//判断订单是否收费
            mImageViewpid.setVisibility(View.VISIBLE);
        } else {
            mImageViewpid.setVisibility(View.GONE);
        }
        // ASSIGN shows the blue "派" dispatch button and hides the check button. CHECK does the
        // reverse and shows a green "✔" check button.
        switch (listBean.getNextnode()){
            case ASSIGN:
                titleName.setVisibility(View.VISIBLE);
                titleName.setText("派");
                titleName.setBackgroundResource(R.drawable.shape_circle_blue);
                titleName.setTextColor(Color.WHITE);
                titleName.setTextSize(22);
                titlePick.setVisibility(View.GONE);
                break;
            case CHECK:
                titleName.setVisibility(View.GONE);
                titlePick.setVisibility(View.VISIBLE);
                titlePick.setText("✔");
                titlePick.setTextSize(22);
                titlePick.setBackgroundResource(R.drawable.shape_circle_green);
                break;
        }

        // Each handler reports the position captured at bind time, not one read at click time.
        if (mItemCheckOrdListener != null) titlePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemCheckOrdListener.onItemClick(position);
            }
        });
        if (mItemAppointListener != null) titleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemAppointListener.onItemClick(position);
            }
        });
        if (mItemCloseOrdListener != null) titleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemCloseOrdListener.onItemClick(position);
            }
        });


        // An empty party user shows the nodata_temporary placeholder. The next statement loads the
        // bundled default avatar through Glide when the avatar field is empty, and the avatar
        // value otherwise, into the rounded image view.
        avatartext.setText(PublicUtils.isEmpty(listBean.getPartyuser()) ? mContext.getString(R.string.nodata_temporary) : listBean.getPartyuser());//主动人
        (PublicUtils.isEmpty(listBean.getAvatar()) ? Glide.with(mContext).load(R.mipmap.morenf) : Glide.with(mContext).load(listBean.getAvatar())).into(mImageView);//获取头像

        // The Intent is built here but not started; it goes into ExpandTextView.setText together
        // with the title text. "tv_state_name" is always empty and "task" is always "one", while
        // the other extras copy bean fields and the row position.
        Intent intent = new Intent(mContext, TaskDetailsActivity.class)
                .putExtra("title", listBean.getTitle())//标题
                .putExtra("tv_state_name", "")//跟按钮显示名称
                .putExtra("listck", listBean.getCk())//用户编号
                .putExtra("task", "one")
                .putExtra("position", position)//position
                .putExtra("nextnode", listBean.getNextnode())//nextnode
                .putExtra("address", listBean.getAddress())//地址
                .putExtra("partyuser", listBean.getPartyuser())//主动人
                .putExtra("property", listBean.getProperty())//物业编号
                .putExtra("servtype", listBean.getServtype())//服务名称
                .putExtra("outime", listBean.getOutime())//计划开始时间
                .putExtra("orderno", listBean.getOrderno());//订单编号


        titleText.setText(PublicUtils.isEmpty(listBean.getTitle()) ? mContext.getString(R.string.nodata_temporary) : listBean.getTitle(), intent, null);

        // An empty property number shows the placeholder. Otherwise the value is used as its own
        // String.format pattern, which returns it unchanged when it holds no % specifier. A
        // malformed specifier throws, and the catch logs the error and shows the raw value.
        if (PublicUtils.isEmpty(listBean.getProperty())) {
            ckText.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            try {//需要将数字转换位字符串（编号）
                ckText.setText(String.format(listBean.getProperty()));
            } catch (Exception e) {
                Log.e("property format", e.getMessage());
                e.printStackTrace();
                ckText.setText(listBean.getProperty());
            }
        }

        contentText.setTextColor(mContext.getResources().getColor(R.color.text_ey));
        // The address follows the same pattern: the placeholder when it is empty, otherwise
        // String.format with the raw value as the fallback.
        if (PublicUtils.isEmpty(listBean.getAddress())) {
            addText.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            try {//防止数字类型
                addText.setText(String.format(listBean.getAddress()));
            } catch (Exception e) {
                Log.e("address format", e.getMessage());
                e.printStackTrace();
                addText.setText(listBean.getAddress());
            }
        }

        //计算日期
        if (PublicUtils.isEmpty(listBean.getCurdateto())) {
            // An empty curdateto shows the placeholder. Otherwise the parsed Date goes to
            // TimeFormatText.getTimeFormatText for display.
            curdateText.setText(mContext.getString(R.string.nodata_temporary));
        } else {
            // Curdateto must match this pattern exactly. On a parse failure the catch logs and
            // shows the raw text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(listBean.getCurdateto());
                curdateText.setText(TimeFormatText.getTimeFormatText(date));
            } catch (ParseException e) {
                e.printStackTrace();
                curdateText.setText(listBean.getCurdateto());
            }
        }


        // A fresh three-column vertical staggered grid manager is installed on every bind. The
        // image grid gets a new ReImageAdapter only when the image list is non-null and non-empty;
        // otherwise the grid is hidden.
        StaggeredGridLayoutManager mLinearLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        if (listBean.getImg() != null && listBean.getImg().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mHomeReImageAdapter = new ReImageAdapter(mContext, listBean.getImg());
            recyclerView.setAdapter(mHomeReImageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The setters only store the listener, so rows that are already bound keep their old click
     * wiring until they are bound again.
     */
    public void setItemCheckOrdListener(ItemCheckOrdListener itemCheckOrdListener) {
        this.mItemCheckOrdListener = itemCheckOrdListener;
    }

    /**
     * All three callback interfaces have the same shape, and each receives the adapter position
     * captured when the row was bound.
     */
    public interface ItemCheckOrdListener {
        void onItemClick(int position);
    }

    public void setItemCloseOrdListener(ItemCloseOrdListener itemCloseOrdListener) {
        this.mItemCloseOrdListener = itemCloseOrdListener;
    }

    public interface ItemCloseOrdListener {
        void onItemClick(int position);
    }

    public void setItemAppointListener(ItemAppointListener itemAppointListener) {
        this.mItemAppointListener = itemAppointListener;
    }

    public interface ItemAppointListener {
        void onItemClick(int position);
    }
}
