/*
 * Binds one repair-order row per call into a swipeable row layout: order number, avatar, owner,
 * title, type, paid and postil icons, address, relative time, a three-column image grid, and a
 * status badge chosen from the order's next-node code. Tapping the row saves the whole list as
 * JSON in the "user" preferences and opens TaskDetailsActivity with the item's fields as extras.
 * An inner listener shares the slideLayout field and the sets collection so that only one row's
 * swipe menu stays open at a time. The constructor must receive the same list whose items are
 * bound, because extras and the saved JSON read from it by position.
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
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.TimeFormatText;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.SlideLayout;
import renterix.com.raworkapp_android.view.custom.launcher.ExpandTextView;

public class TaskOrdPageFgAdapter extends BaseAdapter {
    /**
     * Backing list kept alongside the base adapter's items; it is serialized whole on every bind
     * and indexed by position for the "invitecate" extra, so it must hold at least as many entries
     * as rows shown.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list;

    public TaskOrdPageFgAdapter(Context context, ArrayList<SampleBean.DataBean.RepairsListBean> list) {
        super(context);
        this.context = context;
        // The preferences name field is initialized before this line runs, because field
        // initializers execute right after super() returns, so "user" is the file opened here.
        mSps = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
        this.list = list;
    }

    private final Context context;
    private SharedPrefUtil mSps;
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Each code is a final String initialized with a literal, which makes it a compile-time
     * constant and so usable as a case label in handleItem's switch on nextnode.
     */
    private final String ASSIGN = "ASSIGN", BEGIN = "BEGIN", DONE = "DONE", INSTRUCT = "INSTRUCT", SURVEY = "SURVEY", PRAISE = "PRAISE", STOP = "STOP", CHECK = "CHECK", END = "END", PAYING = "PAYING", CLOSED = "CLOSED", ACCEPT = "ACCEPT",  TOOA = "TOOA",  GRAB = "GRAB",  REVIEW = "REVIEW";
    /**
     * The row whose menu last opened, or null once that row closes; onMove compares against it to
     * close a different row that starts sliding.
     */
    public SlideLayout slideLayout = null;
    private Gson mGson = new Gson();
    private ReImageAdapter myRecycler;
    /**
     * Rows whose menu is currently open; onOpen empties it, closing each row, before adding the
     * new one, so it normally holds at most one row.
     */
    private Set<SlideLayout> sets = new HashSet<SlideLayout>();

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void handleItem(final int type, final int postion, Object o, ViewHolder viewHolderF, boolean shouye) {


        // Every value shown below falls back to the nodata_temporary string when the bean field is
        // empty, so a row never keeps text from an earlier bind.
        final SampleBean.DataBean.RepairsListBean repairsListBean = (SampleBean.DataBean.RepairsListBean) o;
        ExpandTextView work_title = (ExpandTextView) viewHolderF.get(R.id.work_title);
        TextView contentText = (TextView) work_title.findViewById(R.id.contentText);
        ImageView iv_have_pay = (ImageView) viewHolderF.get(R.id.iv_have_pay);
        ImageView iv_have_postil = (ImageView) viewHolderF.get(R.id.iv_have_postil);
        TextView tv_work_type = (TextView) viewHolderF.get(R.id.tv_work_type);
        RelativeLayout re_pin = (RelativeLayout) viewHolderF.get(R.id.re_pin);
        LinearLayout lin_itemintent = (LinearLayout) viewHolderF.get(R.id.lin_itemintent);
        TextView tv_order_location = (TextView) viewHolderF.get(R.id.tv_order_location);
        TextView tv_state_name = (TextView) viewHolderF.get(R.id.tv_state_name);
        TextView tv_cur_date = (TextView) viewHolderF.get(R.id.tv_cur_date);
        TextView tv_owner_name = (TextView) viewHolderF.get(R.id.tv_owner_name);
        LinearLayout lin_item = (LinearLayout) viewHolderF.get(R.id.lin_itemintent);
        LinearLayout menu = (LinearLayout) viewHolderF.get(R.id.menu);
        TextView tv_order_no = (TextView) viewHolderF.get(R.id.tv_order_no);
        TextView tv_num_order = (TextView) viewHolderF.get(R.id.tv_num_order);
        CustomRoundAngleImageView iv_avatar = (CustomRoundAngleImageView) viewHolderF.get(R.id.iv_avatar);
        RecyclerView recyView = (RecyclerView) viewHolderF.get(R.id.recy_view);
        // Display numbers are one-based, so position 0 shows "1".
        tv_order_no.setText((postion + 1) + "");
        // Tapping the revealed menu closes its parent SlideLayout and redraws every row; the
        // menu's direct parent must be a SlideLayout or the cast fails.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlideLayout view = (SlideLayout) v.getParent();
                view.closeMenu();
                notifyDataSetChanged();
            }
        });
        // The holder's root view is the SlideLayout; a new state listener is attached on each
        // bind, and all instances share the adapter's fields.
        final SlideLayout slideLayout = (SlideLayout) viewHolderF.getView();
        slideLayout.setOnStateChangeListener(new MyOnStateChangeListener());
        // The full list is serialized at bind time, not at click time, so the saved JSON reflects
        // the list as it was when this row was last bound.
        final String json = mGson.toJson(list);
        lin_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is committed before startActivity, so it is already written when the
                // details screen starts.
                mSps.putString("ordlist",json);
                mSps.commit();
                mContext.startActivity(new Intent(mContext, TaskDetailsActivity.class)
                        .putExtra("title", repairsListBean.getTitle())
                        .putExtra("tv_state_name", repairsListBean.getStatename())
                        .putExtra("listck", repairsListBean.getCk())
                        .putExtra("position",postion)
                        .putExtra("task","one")
                        .putExtra("invitecate", list.get(postion).getAssister())
                        .putExtra("address",repairsListBean.getAddress())
                        .putExtra("partyuser",repairsListBean.getPartyuser())
                        .putExtra("property",repairsListBean.getProperty())
                        .putExtra("servtype",repairsListBean.getServtype())
                        .putExtra("outime",repairsListBean.getOutime())
                        .putExtra("orderno",repairsListBean.getOrderno()));
            }
        });

        tv_order_no.setText((postion + 1) + "");
        // Unlike the other fallbacks, this one uses getText, which keeps any styling in the string
        // resource.
        tv_num_order.setText(PublicUtils.isEmpty(repairsListBean.getOrderno()) ? context.getText(R.string.nodata_temporary) : repairsListBean.getOrderno());
        (TextUtils.isEmpty(repairsListBean.getAvatar()) ? Glide.with(mContext).load(R.mipmap.morenf) : Glide.with(mContext).load(repairsListBean.getAvatar())).into(iv_avatar);
        tv_owner_name.setText(PublicUtils.isEmpty(repairsListBean.getPartyuser()) ? context.getString(R.string.nodata_temporary) : repairsListBean.getPartyuser());

        if (PublicUtils.isEmpty(repairsListBean.getTitle())) {

            // With no title, a null Intent is passed, while the else branch passes an Intent with
            // the same extras as the row click.
            work_title.setText(context.getString(R.string.nodata_temporary), null, slideLayout);
        } else {

            work_title.setText(repairsListBean.getTitle(), new Intent(mContext, TaskDetailsActivity.class)
                    .putExtra("title", repairsListBean.getTitle())
                    .putExtra("tv_state_name", repairsListBean.getStatename())
                    .putExtra("listck", repairsListBean.getCk())
                    .putExtra("position", postion)
                    .putExtra("task", "one")
                    .putExtra("invitecate", list.get(postion).getAssister())
                    .putExtra("address", repairsListBean.getAddress())
                    .putExtra("partyuser",repairsListBean.getPartyuser())
                    .putExtra("property",repairsListBean.getProperty())
                    .putExtra("servtype",repairsListBean.getServtype())
                    .putExtra("outime",repairsListBean.getOutime())
                    .putExtra("orderno",repairsListBean.getOrderno()),
                    slideLayout);
        }
        // Orders flagged isrob get the home_rd_yellow title color; all others get text_ey.
        contentText.setTextColor(repairsListBean.isIsrob() ? mContext.getResources().getColor(R.color.home_rd_yellow) : mContext.getResources().getColor(R.color.text_ey));
        if (PublicUtils.isEmpty(repairsListBean.getProperty()))
            tv_work_type.setText(mContext.getString(R.string.nodata_temporary));
        else
            try {
                // The property text is shown as given.
                tv_work_type.setText(repairsListBean.getProperty());
            } catch (Exception e) {
                Log.e("property format", e.getMessage());
                e.printStackTrace();
                tv_work_type.setText(repairsListBean.getProperty());
            }

        // Visibility is set in both branches so that each icon depends only on this item's flags.
        if (repairsListBean.isIspaid()) {
            iv_have_pay.setVisibility(View.VISIBLE);
        } else {
            iv_have_pay.setVisibility(View.GONE);
        }

        if (repairsListBean.isIspostil()) {
            iv_have_postil.setVisibility(View.VISIBLE);
        } else {
            iv_have_postil.setVisibility(View.GONE);
        }

        tv_order_location.setText(PublicUtils.isEmpty(repairsListBean.getAddress()) ?
                context.getString(R.string.nodata_temporary) : repairsListBean.getAddress());
        tv_state_name.setText(PublicUtils.isEmpty(repairsListBean.getStatename()) ?
                context.getString(R.string.nodata_temporary) : repairsListBean.getStatename());

        // curdateto must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the raw curdateto text is
        // shown.
        if (PublicUtils.isEmpty(repairsListBean.getCurdateto())) {
            tv_cur_date.setText(context.getString(R.string.nodata_temporary));
        } else {
            // Parsing needs the full pattern; a value holding only a date part throws
            // ParseException and is shown unchanged by the catch below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                tv_cur_date.setText(TimeFormatText.getTimeFormatText(sdf.parse(repairsListBean.getCurdateto())));
            } catch (ParseException e) {
                e.printStackTrace();
                tv_cur_date.setText(repairsListBean.getCurdateto());
            }

        }

        // A new three-column vertical staggered grid is set on each bind, before the adapter, so
        // the images are laid out three per row.
        recyView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        if (repairsListBean.getImg() != null && repairsListBean.getImg().size() > 0) {
            recyView.setVisibility(View.VISIBLE);
            // The myRecycler field is replaced on each bind, so it keeps only the adapter of the
            // most recently bound row that had images.
            myRecycler = new ReImageAdapter(mContext, repairsListBean.getImg());
            recyView.setAdapter(myRecycler);

        } else {
            // A null or empty image list hides the grid entirely instead of leaving an empty area.
            recyView.setVisibility(View.GONE);

        }
        // This overrides the statename text set above. A code not listed keeps statename and the
        // current background. A null nextnode is treated like a code that is not listed.
        switch (repairsListBean.getNextnode() == null ? "" : repairsListBean.getNextnode()) {
            // Codes that share a background color: ASSIGN, ACCEPT and BEGIN use bt_qustate_shape;
            // DONE, PAYING, CHECK and END use green; REVIEW and GRAB use orange; PRAISE, CLOSED
            // and SURVEY use grey; STOP and INSTRUCT use red; TOOA uses yellow.
            case ASSIGN:
                tv_state_name.setBackgroundResource(R.drawable.bt_qustate_shape);
                tv_state_name.setText("待派单");
                break;
            case ACCEPT:
                tv_state_name.setBackgroundResource(R.drawable.bt_qustate_shape);
                tv_state_name.setText("待接单");
                break;
            case BEGIN:
                tv_state_name.setBackgroundResource(R.drawable.bt_qustate_shape);
                tv_state_name.setText("待进场");
                break;
            case DONE:
                tv_state_name.setBackgroundResource(R.drawable.bt_green_shape);
                tv_state_name.setText("待结单");
                break;
            case PAYING:
                tv_state_name.setBackgroundResource(R.drawable.bt_green_shape);
                tv_state_name.setText("待收费");
                break;
            case REVIEW:
                tv_state_name.setBackgroundResource(R.drawable.bt_orange_shape);
                tv_state_name.setText("待复核");
                break;
            case PRAISE:
                tv_state_name.setBackgroundResource(R.drawable.bt_hui_shape);
                tv_state_name.setText("待评价");
                break;
            case CLOSED:
                tv_state_name.setBackgroundResource(R.drawable.bt_hui_shape);
                tv_state_name.setText("待关闭");
                break;
            case STOP:
                tv_state_name.setBackgroundResource(R.drawable.bt_red_shape);
                tv_state_name.setText("待中止");
                break;
            case CHECK:
                tv_state_name.setText("待审查");
                tv_state_name.setBackgroundResource(R.drawable.bt_green_shape);
                break;
            case END:
                tv_state_name.setText("待结束");
                tv_state_name.setBackgroundResource(R.drawable.bt_green_shape);
                break;
            case SURVEY:
                tv_state_name.setText("待回访");
                tv_state_name.setBackgroundResource(R.drawable.bt_hui_shape);
                break;
            case INSTRUCT:
                tv_state_name.setText("待批示");
                tv_state_name.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case TOOA:
                tv_state_name.setText("OA审批中");
                tv_state_name.setBackgroundResource(R.drawable.bt_yello_shape);
                break;
            case GRAB:
                tv_state_name.setText("待抢单");
                tv_state_name.setBackgroundResource(R.drawable.bt_orange_shape);
                break;
        }
    }

    /**
     * Keeps a single swipe menu open across rows: opening records the row and closes the others,
     * moving a different row closes the recorded one, and closing clears both records.
     */
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {
        @Override
        public void onOpen(SlideLayout slideLayout) {
            // Recorded first, so a later onMove on another row can close this one.
            TaskOrdPageFgAdapter.this.slideLayout = slideLayout;
            if (sets.size() > 0) {
                Iterator<SlideLayout> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    SlideLayout next = iterator.next();
                    next.closeMenu();
                    sets.remove(next);
                }
            }
            sets.add(slideLayout);
        }

        @Override
        public void onMove(SlideLayout slideLayout) {
            // Only a row other than the recorded open one triggers the close, so dragging the open
            // row itself does not shut it.
            if (TaskOrdPageFgAdapter.this.slideLayout != null && TaskOrdPageFgAdapter.this.slideLayout != slideLayout) {

                TaskOrdPageFgAdapter.this.slideLayout.closeMenu();
            }
        }

        @Override
        public void onClose(SlideLayout slideLayout) {
            if (sets.size() > 0) {
                sets.remove(slideLayout);
            }

            // Cleared only when the closing row is the recorded one, so closing an older row
            // leaves the current record intact.
            if (TaskOrdPageFgAdapter.this.slideLayout == slideLayout) {
                TaskOrdPageFgAdapter.this.slideLayout = null;
            }
        }
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.task_page_item;
    }
}
