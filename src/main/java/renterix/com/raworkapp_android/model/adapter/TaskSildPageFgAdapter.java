/*
 * Binds one repair-order row of a sliding list. Each bind reads the user's session values from the
 * "user" preferences, then fills the row's title, owner, address, type, date, images and state
 * badge. It filters the shared workflow list down to the entries for the order's service type. The
 * order's next node then decides which action panel and buttons show; each action looks up a next
 * node and version from the filtered entries before opening another activity or posting to a URL
 * built from values queried from the local database. Slide menus are tracked in shared fields, and
 * click handlers close the open one before they navigate.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.TimeFormatText;
import renterix.com.raworkapp_android.view.activity.CloseTaskActivity;
import renterix.com.raworkapp_android.view.activity.ContinueTaskActivity;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.HangTaskActivity;
import renterix.com.raworkapp_android.view.activity.InviteTaskActivity;
import renterix.com.raworkapp_android.view.activity.SendSingActivity;
import renterix.com.raworkapp_android.view.activity.StopTaskActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.activity.TransferTaskActivity;
import renterix.com.raworkapp_android.view.activity.UpgradeOrderActivity;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.SlideLayout;
import renterix.com.raworkapp_android.view.custom.launcher.ExpandTextView;

/**
 * Supplies the three BaseAdapter hooks: handleItem fills a row, getItemViewType and
 * getItemLayoutId pick its layout. The row holder and mContext come through the superclass, while
 * context is the same Context kept by this class. All rows share the session, workflow and
 * slide-menu fields below, so what one bind writes is what the next click handler reads.
 */
public class TaskSildPageFgAdapter extends BaseAdapter {

    /**
     * Used for Intents, strings, preferences and toasts alongside mContext; mContext is the one
     * cast to Activity to start activities for a result.
     */
    private final Context context;
    /**
     * Preference file name and key names read at the top of handleItem; some go through getString
     * and some through getPrimitiveString, and that split must be kept when a key is added.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    /**
     * Session values refreshed on every handleItem and sent by the three HTTP methods. Before the
     * first bind they are null, and Java string concatenation writes a null value into the request
     * body as the text null.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    /**
     * Escaped labels matched against getNextnode in the switch of handleItem; they have to stay
     * final with literal values, because a String switch only accepts constant expressions as case
     * labels.
     */
    private final String HANDLE_ORDER_HOLD_UP = "\u4e1a\u52a1\u6302\u8d77";
    private final String HANDLE_ORDER_CONTINUE_WORK = "\u7ee7\u7eed\u5904\u7406";
    private final String HANDLE_ORDER_CHECK_TERMINATED = "\u7ec8\u6b62\u5ba1\u6838\u4e2d";
    private final String HANDLE_ORDER_WAIT_COMMENT = "\u7b49\u5f85\u8bc4\u4ef7";
    private final String HANDLE_ORDER_GRABBING = "\u62a2\u5355\u4e2d";
    private final String HANDLE_ORDER_COMPLETE_SURVEY = "\u56de\u8bbf\u5b8c\u6bd5";
    private final String HANDLE_ORDER_TERMINATE = "\u7ec8\u6b62\u4e1a\u52a1";
    private final String HANDLE_ORDER_WAIT_EXECUTE = "\u7b49\u5f85\u6267\u884c";
    private final String HANDLE_ORDER_WAIT_TAKE = "\u7b49\u5f85\u63a5\u5355";
    /**
     * Workflow node codes. They are compared both with an order's getNextnode and with each
     * workflow entry's getNodecode, so one spelling serves both lookups.
     */
    private final String BEGIN = "BEGIN";//start node
    private final String ASSIGN = "ASSIGN";//assign
    private final String DONE = "DONE";//confirm
    private final String INSTRUCT = "INSTRUCT";//instruction
    private final String SURVEY = "SURVEY";//return visit
    private final String END = "END";//end
    private final String PAYING = "PAYING";//charging
    private final String CLOSED = "CLOSED";//closed
    private final String REDO = "REDO";//rework
    private final String GOON = "GOON";//to be continued
    private final String REVIEW = "REVIEW";//review


    /**
     * Replaced by a fresh ReImageAdapter on every bind that has images; the field keeps only the
     * last one.
     */
    private ReImageAdapter myRecycler;
    /**
     * Sent as the terminal parameter in all three request bodies.
     */
    private final String Mobile = "Mobile";
    /**
     * Set to 1 and written to the local database under the same name once payment succeeds.
     */
    private int DIGNDAN;
    /**
     * Both lists are the caller's own references, not copies; removing a row through the slide
     * menu changes the caller's list as well.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list;
    private ArrayList<ServiceWorkflowBean.DataBean> dataBeanArrayList;
    /**
     * Read from the local database once, when the adapter is built. Every request URL is Http +
     * Service + Slash + Gateway + Slash + one of the three endpoint values, with Service and
     * Gateway taken from preferences at bind time.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServiceDetail = DBManagerSingletonUtil.getDBManager().qurey("ServiceDetail");
    private final String ServiceEdit = DBManagerSingletonUtil.getDBManager().qurey("ServiceEdit");
    private final String Paying = DBManagerSingletonUtil.getDBManager().qurey("Paying");
    /**
     * Sent as the version parameter by the offline-detail and edit requests; payByHttp sends the
     * workflow version instead.
     */
    private final String VERSION = "2021.0.0.1";
    /**
     * Holds the implement text of the last matching workflow entry; it is checked for action names
     * with contains, so a name anywhere inside it counts.
     */
    private String implement;
    /**
     * Message codes that payByHttp posts to mHandler; the values must match the case labels in
     * handleMessage.
     */
    private final int HANDLE_PAY_FAILED = 0;//settlement result
    private final int HANDLE_PAY_SUCCESS = 1;//settlement result
    /**
     * Recreated on every bind; the offline cache and the payment handler write through whichever
     * instance the latest bind left, and it is null until a row has been bound.
     */
    private SharedPrefUtil sps;
    /**
     * Output of setNodeAndVersionByNodeCode; click handlers call that method and then read these
     * two fields straight away.
     */
    private String nextNode;
    private String version;

    /**
     * Stores the workflow list and the order list as given. The Context passed here is later cast
     * to Activity to start activities for a result, so it needs to be an Activity.
     */
    public TaskSildPageFgAdapter(Context context, ArrayList<ServiceWorkflowBean.DataBean> serviceImplementationBeanArrayList, ArrayList<SampleBean.DataBean.RepairsListBean> list) {
        super(context);
        this.context = context;
        this.dataBeanArrayList = serviceImplementationBeanArrayList;
        this.list = list;
    }


    /**
     * Runs once per row bind with i as the adapter position. It wires every click listener first,
     * fills the shared fields, hides all action views, filters the workflow list, and finally lets
     * the order's next node choose what to reveal.
     */
    @Override
    public void handleItem(int viewType, final int i, Object item, ViewHolder holder, boolean selected) {
        // Preferences are read again on each bind, so a change to the stored session is seen from
        // the next row bound onward.
        sps = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);


        // The item handed in by the base adapter; a second reference, repairsListBean, is read
        // from list.get(i) further down and is the one the delete menu removes.
        final SampleBean.DataBean.RepairsListBean repairsListBeans = (SampleBean.DataBean.RepairsListBean) item;


        // The inner contentText view of the expandable title is fetched so its color can be set
        // from isIsrob further down.
        ExpandTextView expandTextView = (ExpandTextView) holder.get(R.id.work_title);
        TextView textView = (TextView) expandTextView.findViewById(R.id.contentText);
        ImageView ivHavePay = (ImageView) holder.get(R.id.iv_have_pay);// icon shown when the order has charges
        TextView tvOrderInvitation = (TextView) holder.get(R.id.tv_invitation_order);//invited marker
        ImageView ivHavePostil = (ImageView) holder.get(R.id.iv_have_postil);// icon shown when the order has a postil
        TextView tvWorkType = (TextView) holder.get(R.id.tv_work_type);//order type

        LinearLayout linItemintent = (LinearLayout) holder.get(R.id.lin_itemintent);
        LinearLayout llOrderTitles = (LinearLayout) holder.get(R.id.ll_order_titles);//container
        LinearLayout linMenu = (LinearLayout) holder.get(R.id.menu);
        TextView tvOrderLocation = (TextView) holder.get(R.id.tv_order_location);//user address
        TextView tvStateName = (TextView) holder.get(R.id.tv_state_name);//order state
        TextView tvCurDate = (TextView) holder.get(R.id.tv_cur_date);//order time
        TextView tvOwnerName = (TextView) holder.get(R.id.tv_owner_name);//owner name
        TextView tvOrderNo = (TextView) holder.get(R.id.tv_order_no);


        TextView textNum_order = (TextView) holder.get(R.id.tv_num_order);
        //waiting for entry
        LinearLayout llWaitEnterPage = (LinearLayout) holder.get(R.id.ll_wait_enter_page);
        TextView tvInviteEnterPage = (TextView) holder.get(R.id.tv_order_invite_enter_page);
        TextView tvOrderTransferEnterPage = (TextView) holder.get(R.id.tv_order_transfer_enter_page);
        Button btOfflineCachingEnterPage = (Button) holder.get(R.id.bt_offline_caching_enter_page);//offline caching

        // An empty listener still makes the panel clickable in Android, so a tap on its blank area
        // stops at the panel and does not fall through to the views behind it.
        llWaitEnterPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Listeners are attached to every button whatever the order's state; whether a button can
        // be seen is decided after the switch below.
        tvInviteEnterPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInviteActivity(repairsListBeans, i);
            }
        });
        // Closes the open menu, then looks up the TRANSFER entry; the lookup has to run before the
        // start call because it fills nextNode and version, which are passed on.
        tvOrderTransferEnterPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                setNodeAndVersionByNodeCode("TRANSFER");
                startTransferActivity(repairsListBeans, nextNode, version);
            }
        });
        //waiting for closing the order
        LinearLayout llDonePage = (LinearLayout) holder.get(R.id.ll_done_page);
        TextView tvInvitationDonePage = (TextView) holder.get(R.id.tv_invite_done_page);//invite
        TextView tvOrderTransferDonePage = (TextView) holder.get(R.id.tv_transfer_done_page);
        TextView tvOrderHangupDonePage = (TextView) holder.get(R.id.tv_hangup_done_page);
        TextView tvOrderStopDonePage = (TextView) holder.get(R.id.tv_stop_done_page);
        TextView tvOrderUpgradeDonePage = (TextView) holder.get(R.id.tv_upgrade_done_page);
        Button btOfflineCachingDonePage = (Button) holder.get(R.id.bt_offline_caching_done_page);//offline caching
        llDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //invite
        tvInvitationDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInviteActivity(repairsListBeans, i);
            }
        });
        // Shows an escaped prefix followed by the order number, or the no-data string when the
        // order number is empty.
        textNum_order.setText("\u5355\u53f7\uff1a" + (PublicUtils.isEmpty(repairsListBeans.getOrderno()) ?
                context.getString(R.string.nodata_temporary) : repairsListBeans.getOrderno()));
//transfer

        tvOrderTransferDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                setNodeAndVersionByNodeCode("TRANSFER");
                startTransferActivity(repairsListBeans, nextNode, version);
            }
        });
//hang up
        tvOrderHangupDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                // The PAUSE entry provides the next node and version; when no entry matches, both
                // extras are null.
                setNodeAndVersionByNodeCode("PAUSE");
                Intent intent = new Intent(context, HangTaskActivity.class);
                intent.putExtra("orderno", repairsListBeans.getOrderno());
                intent.putExtra("listck", repairsListBeans.getCk());
                intent.putExtra("nextnode", nextNode);
                intent.putExtra("version", version);
                intent.putExtra("servtype", repairsListBeans.getServtype());
                intent.putExtra("state", repairsListBeans.getNextnode());
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
//stop
        tvOrderStopDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                // STOP entry values are looked up and passed to the stop screen; the order's own
                // next node goes along as state.
                setNodeAndVersionByNodeCode("STOP");
                startStopTaskActivity(repairsListBeans, nextNode, version);

            }
        });
//upgrade order
        tvOrderUpgradeDonePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                // The REPORT entry supplies the next node and version for the upgrade screen.
                setNodeAndVersionByNodeCode("REPORT");
                startUpgradeOrderActivity(repairsListBeans, i, nextNode, version);
            }
        });

        //to be continued
        LinearLayout llGoonPage = (LinearLayout) holder.get(R.id.ll_goon_page);
        // The continue panel's buttons reuse the same helpers as the close panel, so both panels
        // send identical extras for the same action.
        TextView tvInvitationGoonPage = (TextView) holder.get(R.id.tv_invite_goon_page);
        TextView tvOrderTransferGoonPage = (TextView) holder.get(R.id.tv_transfer_goon_page);
        TextView tvOrderStopGoonPage = (TextView) holder.get(R.id.tv_stop_goon_page);
        TextView tvOrderUpgradeGoonPage = (TextView) holder.get(R.id.tv_upgrade_goon_page);
        llGoonPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvInvitationGoonPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInviteActivity(repairsListBeans, i);
            }
        });
        //transfer
        tvOrderTransferGoonPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                setNodeAndVersionByNodeCode("TRANSFER");
                startTransferActivity(repairsListBeans, nextNode, version);
            }
        });
        //stop
        tvOrderStopGoonPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                setNodeAndVersionByNodeCode("STOP");
                startStopTaskActivity(repairsListBeans, nextNode, version);
            }
        });
        //upgrade order
        tvOrderUpgradeGoonPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                setNodeAndVersionByNodeCode("REPORT");
                startUpgradeOrderActivity(repairsListBeans, i, nextNode, version);
            }
        });
        //waiting for assignment
        LinearLayout llAssignPage = (LinearLayout) holder.get(R.id.ll_assign_page);
        // Controls of the assignment panel. The commit button is hidden on every bind, and the
        // other three show only when the ASSIGN entry lists them.
        TextView tvOrderInviteAssignPage = (TextView) holder.get(R.id.tv_invite_assign_page);
        TextView tvOrderEnterAssignPage = (TextView) holder.get(R.id.tv_enter_assign_page);
        Button btOrderCommitAssignPage = (Button) holder.get(R.id.bt_commit_assign_page);
        TextView tvOrderStopAssignPage = (TextView) holder.get(R.id.tv_stop_assign_page);
        btOrderCommitAssignPage.setVisibility(View.GONE);
        llAssignPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvOrderStopAssignPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                // The close screen gets the CHECK entry's next node and version, not values from
                // an ASSIGN entry.
                setNodeAndVersionByNodeCode("CHECK");
                Intent intent = new Intent(context, CloseTaskActivity.class);
                intent.putExtra("orderno", repairsListBeans.getOrderno());
                intent.putExtra("listck", repairsListBeans.getCk());
                intent.putExtra("nextnode", nextNode);
                intent.putExtra("version", version);
                intent.putExtra("servtype", repairsListBeans.getServtype());
                intent.putExtra("state", repairsListBeans.getNextnode());
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
        tvOrderInviteAssignPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInviteActivity(repairsListBeans, i);
            }
        });
        tvOrderEnterAssignPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false means no Takeapic extra is added to the Intent.
                startEnterAndWorkActivity(repairsListBeans, i, false);

            }
        });

        //waiting for payment
        LinearLayout llPayPage = (LinearLayout) holder.get(R.id.ll_pay_page);
        // The pay button looks up the PAYING entry and posts the payment with it; the result
        // arrives through mHandler.
        Button bt_commit_pay_page = (Button) holder.get(R.id.bt_commit_pay_page);
        bt_commit_pay_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNodeAndVersionByNodeCode(PAYING);
                payByHttp(repairsListBeans.getCk(), repairsListBeans.getOrderno(), repairsListBeans.getServtype(), nextNode, version);
            }
        });

        CustomRoundAngleImageView ivAvatar = (CustomRoundAngleImageView) holder.get(R.id.iv_avatar);//avatar
        RecyclerView recyclerView = (RecyclerView) holder.get(R.id.recy_view);

        // The visible row number counts from one; position 0 shows "1".
        String inviteOrder = (i + 1) + "";
        tvOrderNo.setText(inviteOrder);
        // Captured for the delete menu; ArrayList.remove(Object) removes the first element equal
        // to it, and notifyDataSetChanged then rebinds every row.
        final SampleBean.DataBean.RepairsListBean repairsListBean = list.get(i);

        linMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlideLayout) v.getParent()).closeMenu();
                list.remove(repairsListBean);
                notifyDataSetChanged();
            }
        });
        // A single field for all rows, so it always points to the root of the row bound most
        // recently; the item click closes that row's menu, which is not necessarily the row
        // tapped.
        mSlideLayoutPrivate = (SlideLayout) holder.getView();
        //listen for slide state changes
        mSlideLayoutPrivate.setOnStateChangeListener(new MyOnStateChangeListener());
        // An empty avatar URL loads the bundled default image instead.
        if (TextUtils.isEmpty(repairsListBeans.getAvatar())) {
            Glide.with(mContext).load(R.mipmap.morenf).into(ivAvatar);
        } else {
            Glide.with(mContext).load(repairsListBeans.getAvatar()).into(ivAvatar);
        }

        // An empty party user shows the no-data string.
        tvOwnerName.setText(PublicUtils.isEmpty(repairsListBeans.getPartyuser()) ? context.getString(R.string.nodata_temporary) : repairsListBeans.getPartyuser());

        //clicking the title opens the order details
        Intent intent = new Intent(mContext, TaskDetailsActivity.class)
                .putExtra("title", repairsListBeans.getTitle())
                .putExtra("tv_state_name", repairsListBeans.getStatename())
                .putExtra("listck", repairsListBeans.getCk())
                .putExtra("position", i)
                .putExtra("invitecate", list.get(i).getAssister())
                .putExtra("address", repairsListBeans.getAddress())
                .putExtra("partyuser", repairsListBeans.getPartyuser())
                .putExtra("property", repairsListBeans.getProperty())
                .putExtra("servtype", repairsListBeans.getServtype())
                .putExtra("outime", repairsListBeans.getOutime())
                .putExtra("orderno", repairsListBeans.getOrderno());
        // The title text, the details Intent built above and this row's slide layout are handed to
        // the ExpandTextView together.
        expandTextView.setText(PublicUtils.isEmpty(repairsListBeans.getTitle()) ? context.getString(R.string.nodata_temporary) : repairsListBeans.getTitle(), intent, mSlideLayoutPrivate);

//grabbed orders are shown in yellow, others in gray
        int partyUserStyleColor;
        // Orders with isIsrob set get the yellow color, all others the gray one.
        if (repairsListBeans.isIsrob()) {
            partyUserStyleColor = mContext.getResources().getColor(R.color.home_rd_yellow);
        } else {
            partyUserStyleColor = mContext.getResources().getColor(R.color.text_ey);
        }
        textView.setTextColor(partyUserStyleColor);
//order type
        String property;
        if (PublicUtils.isEmpty(repairsListBeans.getProperty())) {
            property = context.getString(R.string.nodata_temporary);
        } else {
            try {
                // The property is used as a format string with no arguments: "50%%" becomes "50%",
                // while a value with a specifier such as "%d" throws and the catch shows the raw
                // text.
                property = String.format(repairsListBeans.getProperty());
            } catch (Exception e) {
                property = repairsListBeans.getProperty();
            }
        }
        // The type view gets the no-data string, the formatted text, or the raw property when
        // formatting failed.
        tvWorkType.setText(property);

        //charge and postil icons
        if (repairsListBeans.isIspaid()) {
            ivHavePay.setVisibility(View.VISIBLE);
        } else {
            ivHavePay.setVisibility(View.GONE);
        }
        if (repairsListBeans.isIspostil()) {
            ivHavePostil.setVisibility(View.VISIBLE);
        } else {
            ivHavePostil.setVisibility(View.GONE);
        }

        // The assister value is logged on every bind.
        Logger.e("TAP", repairsListBeans.getAssister());
        if (PublicUtils.isEmpty(repairsListBeans.getAddress())) {
            tvOrderLocation.setText(context.getString(R.string.nodata_temporary));
        } else {
            try {
                // Same format trick as the property: "%%" shrinks to "%", and a specifier without
                // an argument falls back to the raw address after logging.
                tvOrderLocation.setText(String.format(repairsListBeans.getAddress()));
            } catch (Exception e) {

                Log.e("address format", e.getMessage());
                e.printStackTrace();
                tvOrderLocation.setText(repairsListBeans.getAddress());
            }
        }

        //order state

        tvStateName.setText(PublicUtils.isEmpty(repairsListBeans.getStatename()) ? context.getString(R.string.nodata_temporary) : repairsListBeans.getStatename());
        //the date comes as "yyyy-MM-dd HH:mm:ss"
        String curDate;
        if (PublicUtils.isEmpty(repairsListBeans.getCurdateto())) {
            curDate = context.getString(R.string.nodata_temporary);
            tvCurDate.setText(curDate);
        } else {

            // A parse failure is printed, and the raw date text is shown instead.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = simpleDateFormat.parse(repairsListBeans.getCurdateto());
                // The parsed Date is turned into display text by TimeFormatText.
                tvCurDate.setText(TimeFormatText.getTimeFormatText(date));
            } catch (ParseException e) {
                e.printStackTrace();
                tvCurDate.setText(repairsListBeans.getCurdateto());
            }
        }
        // Images are laid out in three vertical staggered columns; a new layout manager is set on
        // every bind.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // A null or empty image list hides the grid, so a recycled row never shows another order's
        // pictures.
        if (repairsListBeans.getImg() != null && repairsListBeans.getImg().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            myRecycler = new ReImageAdapter(mContext, repairsListBeans.getImg());
            recyclerView.setAdapter(myRecycler);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        //clicking the item opens the order details
        linItemintent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideLayoutPublic != null) {
                    mSlideLayoutPublic.closeMenu();
                }
                if (mSlideLayoutPrivate != null) {
                    mSlideLayoutPrivate.closeMenu();
                }
                startTaskDetailsActivity(repairsListBeans, i);
            }
        });
//hide all action panels and buttons; the state below decides what is shown
        llWaitEnterPage.setVisibility(View.GONE);
        llGoonPage.setVisibility(View.GONE);
        llDonePage.setVisibility(View.GONE);
        llAssignPage.setVisibility(View.GONE);
        llPayPage.setVisibility(View.GONE);

        tvOrderStopAssignPage.setVisibility(View.GONE);
        tvOrderInviteAssignPage.setVisibility(View.GONE);
        tvOrderEnterAssignPage.setVisibility(View.GONE);

        tvInvitationDonePage.setVisibility(View.GONE);
        tvOrderTransferDonePage.setVisibility(View.GONE);
        tvOrderHangupDonePage.setVisibility(View.GONE);
        tvOrderStopDonePage.setVisibility(View.GONE);
        tvOrderUpgradeDonePage.setVisibility(View.GONE);

        tvInvitationGoonPage.setVisibility(View.GONE);
        tvOrderTransferGoonPage.setVisibility(View.GONE);
        tvOrderStopGoonPage.setVisibility(View.GONE);
        tvOrderUpgradeGoonPage.setVisibility(View.GONE);
        tvInviteEnterPage.setVisibility(View.GONE);
        tvOrderTransferEnterPage.setVisibility(View.GONE);
        tvOrderInvitation.setVisibility(View.GONE);
        // Removing the listener through setOnClickListener still marks the view clickable in
        // Android, so setClickable(false) must follow it; states that need a title tap set their
        // own listener below.
        llOrderTitles.setOnClickListener(null);
        llOrderTitles.setClickable(false);
        // The whole list is used when the service type is empty, when the workflow list is empty,
        // or when its first entry has an empty idserv. Otherwise only entries whose idserv equals
        // the service type are kept: idserv A, B, A with service type A gives two entries.
        if (!PublicUtils.isEmpty(repairsListBeans.getServtype())) {
            if (dataBeanArrayList.size() == 0) {
                repServiceWorkFlow = dataBeanArrayList;
            } else {
                if (PublicUtils.isEmpty(dataBeanArrayList.get(0).getIdserv())) {
                    repServiceWorkFlow = dataBeanArrayList;
                } else {
                    // a fresh list, so the shared workflow list is never cleared
                    repServiceWorkFlow = new ArrayList<>();
                    for (int j = 0; j < dataBeanArrayList.size(); j++) {
                        if (dataBeanArrayList.get(j).getIdserv().equals(repairsListBeans.getServtype())) {
                            repServiceWorkFlow.add(dataBeanArrayList.get(j));
                        }
                    }
                }
            }
        } else {
            repServiceWorkFlow = dataBeanArrayList;
        }

        // A String switch throws NullPointerException on a null value, so getNextnode must not be
        // null here. Only BEGIN, ASSIGN, DONE and GOON break out and reach setOrderAndSlide; every
        // other case, and the default, returns first.
        switch (repairsListBeans.getNextnode()) {
            // Sets the badge and label, then shows the invited marker when the user is among the
            // assisters; no action panel is shown.
            case HANDLE_ORDER_WAIT_TAKE:
                tvStateName.setBackgroundResource(R.drawable.bt_qustate_shape);
                tvStateName.setText("\u5f85\u63a5\u5355");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;

            // Only the badge background changes here; the label stays as the state name set above.
            case HANDLE_ORDER_GRABBING:
                tvStateName.setBackgroundResource(R.drawable.bt_qustate_shape);
                return;
            case BEGIN:
                tvStateName.setBackgroundResource(R.drawable.bt_assqustate_shape);
                tvStateName.setText("\u5f85\u8fdb\u573a");
                // Every BEGIN entry is checked, so when several match, a button shows if any of
                // them lists its action.
                for (int j = 0; j < repServiceWorkFlow.size(); j++) {
                    if (repServiceWorkFlow.get(j).getNodecode().equals(BEGIN)
                    ) {
                        implement = repServiceWorkFlow.get(j).getImplement();
                        if (implement.contains("ToInvite")) {
                            tvInviteEnterPage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToTransfer")) {
                            tvOrderTransferEnterPage.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // Offline caching is refused with a toast when the order has charges or the
                // network is down; otherwise the details are downloaded.
                btOfflineCachingEnterPage.setVisibility(View.VISIBLE);
                btOfflineCachingEnterPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (repairsListBeans.isIspaid()) {
                            BToast.showText(context, "\u8be5\u5de5\u5355\u5b58\u5728\u8d39\u7528\uff0c\u5fc5\u987b\u5728\u7f51\u7edc\u6761\u4ef6\u4e0b\u64cd\u4f5c");
                        } else {
                            if (NetUtils.isNetworkAvailable(context)) {
                                postEnterOffline(repairsListBeans);
                            } else {
                                BToast.showText(context, "\u8bf7\u5728\u7f51\u7edc\u4e0b\u8fdb\u884c\u4e0b\u8f7d\uff01");
                            }
                        }
                    }
                });
                llOrderTitles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An order without a property gets a toast and the details screen; one
                        // with a property goes straight to the enter-and-work screen with the
                        // BEGIN entry's Takeapic flag.
                        if (TextUtils.isEmpty(repairsListBeans.getProperty())) {
                            BToast.showText(mContext, "\u8bf7\u9009\u62e9\u62a5\u4fee\u7c7b\u578b\u540e\u8fdb\u884c\u4e0b\u4e00\u6b65\u64cd\u4f5c", 2);
                            startTaskDetailsActivity(repairsListBeans, i);
                        } else {
                            startEnterAndWorkActivity(repairsListBeans, i, true);
                        }
                    }
                });
                // Points the local panel variable at the wait-for-entry panel so setOrderAndSlide
                // reveals that one.
                llGoonPage = llWaitEnterPage;
                break;
            // This literal holds the same text as HANDLE_ORDER_COMPLETE_SURVEY; the label is set
            // and the case returns early.
            case "\u56de\u8bbf\u5b8c\u6bd5":
                tvStateName.setBackgroundResource(R.drawable.bt_hui_shape);
                tvStateName.setText("\u5f85\u5173\u95ed");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            // These label states only change the badge background, leave the label text and return
            // without any panel.
            case HANDLE_ORDER_CONTINUE_WORK:
                tvStateName.setBackgroundResource(R.drawable.bt_green_shape);

                return;
            case HANDLE_ORDER_HOLD_UP:
                tvStateName.setBackgroundResource(R.drawable.bt_red_shape);

                return;
            case HANDLE_ORDER_TERMINATE:
                tvStateName.setBackgroundResource(R.drawable.bt_red_shape);
                tvStateName.setText("\u5f85\u4e2d\u6b62");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            // Same as the states just above: a background change and an early return.
            case HANDLE_ORDER_CHECK_TERMINATED:
                tvStateName.setBackgroundResource(R.drawable.bt_red_shape);

                return;
            case HANDLE_ORDER_WAIT_EXECUTE:
                tvStateName.setBackgroundResource(R.drawable.bt_green_shape);
                return;
            // Shows the assignment actions named in the ASSIGN entries; the stop button also gets
            // new wrap-content layout params with 10 pixel side margins.
            case ASSIGN:
                tvStateName.setBackgroundResource(R.drawable.bt_assqustate_shape);
                tvStateName.setText("\u5f85\u6d3e\u5355");
                //assign
                for (int j = 0; j < repServiceWorkFlow.size(); j++) {
                    if (repServiceWorkFlow.get(j).getNodecode().equals(ASSIGN)
                    ) {
                        implement = repServiceWorkFlow.get(j).getImplement();
                        if (implement.contains("ToClosed")) {
                            tvOrderStopAssignPage.setVisibility(View.VISIBLE);
                            // These params replace the view's existing layout params, not just its
                            // margins.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 0, 10, 0);
                            tvOrderStopAssignPage.setLayoutParams(params);
                        }
                        if (implement.contains("ToInvite")) {
                            tvOrderInviteAssignPage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToBegin")) {
                            tvOrderEnterAssignPage.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // The title opens the dispatch screen with the order's own version rather than a
                // workflow version.
                llOrderTitles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSlideLayoutPublic != null) {
                            mSlideLayoutPublic.closeMenu();
                        }
                        ((Activity) mContext).startActivityForResult(new Intent(context, SendSingActivity.class)
                                .putExtra("ck", repairsListBeans.getCk())
                                .putExtra("version", repairsListBeans.getVersion())
                                .putExtra("servtype", repairsListBeans.getServtype())
                                .putExtra("orderno", repairsListBeans.getOrderno()),  1);
                    }
                });
                // Makes setOrderAndSlide reveal the assignment panel.
                llGoonPage = llAssignPage;
                break;

            // Finished and review-type states show only the badge, label and invited marker, then
            // return.
            case END:
                tvStateName.setBackgroundResource(R.drawable.bt_hui_shape);
                tvStateName.setText("\u5df2\u7ed3\u675f");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            // This literal holds the same text as HANDLE_ORDER_WAIT_COMMENT.
            case "\u7b49\u5f85\u8bc4\u4ef7":
                tvStateName.setBackgroundResource(R.drawable.bt_green_shape);

                return;
            // Shows the close-stage actions that the DONE entries list: invite, transfer, pause,
            // stop and report.
            case DONE:
                tvStateName.setBackgroundResource(R.drawable.bt_gone_shape);
                tvStateName.setText("\u5f85\u7ed3\u5355");
                //waiting for closing the order
                for (int j = 0; j < repServiceWorkFlow.size(); j++) {
                    if (repServiceWorkFlow.get(j).getNodecode().equals(DONE)) {
                        implement = repServiceWorkFlow.get(j).getImplement();
                        if (implement.contains("ToInvite")) {
                            tvInvitationDonePage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToTransfer")) {
                            tvOrderTransferDonePage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToPause")) {
                            tvOrderHangupDonePage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToStop")) {
                            tvOrderStopDonePage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToReport")) {
                            tvOrderUpgradeDonePage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The same offline rules as the wait-for-entry state: charged orders and no
                // network each get a toast, any other order is downloaded.
                btOfflineCachingDonePage.setVisibility(View.VISIBLE);
                btOfflineCachingDonePage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (repairsListBeans.isIspaid()) {
                            BToast.showText(context, "\u8be5\u5de5\u5355\u5b58\u5728\u8d39\u7528\uff0c\u8bf7\u5728\u6709\u7f51\u4e0b\u8fdb\u884c\u7ed3\u7b97\uff01");
                        } else {
                            if (NetUtils.isNetworkAvailable(context)) {
                                postEnterOffline(repairsListBeans);
                            } else {
                                BToast.showText(context, "\u8bf7\u5728\u7f51\u7edc\u4e0b\u8fdb\u884c\u4e0b\u8f7d\uff01");
                            }
                        }
                    }
                });

                // Makes setOrderAndSlide reveal the close-stage panel.
                llGoonPage = llDonePage;
                break;
            // The continue case leaves the local panel variable as it is, so setOrderAndSlide
            // reveals the continue panel itself.
            case GOON:
                tvStateName.setBackgroundResource(R.drawable.bt_goon_shape);
                tvStateName.setText("\u5f85\u7ee7\u7eed");
                //to be continued
                for (int j = 0; j < repServiceWorkFlow.size(); j++) {
                    if (repServiceWorkFlow.get(j).getNodecode().equals(GOON)
                    ) {
                        implement = repServiceWorkFlow.get(j).getImplement();
                        if (implement.contains("ToInvite")) {
                            tvInvitationGoonPage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToTransfer")) {
                            tvOrderTransferGoonPage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToStop")) {
                            tvOrderStopGoonPage.setVisibility(View.VISIBLE);
                        }
                        if (implement.contains("ToReport")) {
                            tvOrderUpgradeGoonPage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                //clicking the title continues the order
                llOrderTitles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Its break only leaves the inner switch, so the loop goes on and the last
                        // GOON entry wins; setNodeAndVersionByNodeCode keeps the first match
                        // instead.
                        String nextnode = null;
                        String version = null;
                        for (int j = 0; j < repServiceWorkFlow.size(); j++) {
                            switch (repServiceWorkFlow.get(j).getNodecode()) {
                                case GOON:
                                    nextnode = repServiceWorkFlow.get(j).getBtncommit();
                                    version = repServiceWorkFlow.get(j).getVersion();
                                    break;
                            }
                        }

                        if (mSlideLayoutPublic != null) {
                            mSlideLayoutPublic.closeMenu();
                        }
                        Intent intent = new Intent(context, ContinueTaskActivity.class);
                        intent.putExtra("orderno", repairsListBeans.getOrderno());
                        intent.putExtra("listck", repairsListBeans.getCk());
                        intent.putExtra("servtype", repairsListBeans.getServtype());
                        intent.putExtra("state", repairsListBeans.getNextnode());
                        intent.putExtra("nextnode", nextnode);
                        intent.putExtra("version", version);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                });

                break;

            case REVIEW:
                tvStateName.setBackgroundResource(R.drawable.bt_orange_shape);
                tvStateName.setText("\u5f85\u590d\u6838");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            // The title opens the details screen, and the case returns without reaching
            // setOrderAndSlide.
            case PAYING:
                tvStateName.setBackgroundResource(R.drawable.bt_gone_shape);
                tvStateName.setText("\u5f85\u6536\u8d39");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                llOrderTitles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTaskDetailsActivity(repairsListBeans, i);

                    }
                });
                return;
            // Rework, instruction, closing and return-visit states each set a badge and label,
            // show the invited marker when it applies, and return.
            case REDO:
                tvStateName.setBackgroundResource(R.drawable.bt_green_shape);
                tvStateName.setText("\u5f85\u8fd4\u5de5");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            case INSTRUCT:
                tvStateName.setBackgroundResource(R.drawable.bt_red_shape);
                tvStateName.setText("\u5f85\u6279\u793a");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            case CLOSED:
                tvStateName.setBackgroundResource(R.drawable.bt_hui_shape);
                tvStateName.setText("\u5f85\u5173\u95ed");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            case SURVEY:
                tvStateName.setBackgroundResource(R.drawable.bt_hui_shape);
                tvStateName.setText("\u5f85\u56de\u8bbf");
                setOrderWorkerIn(repairsListBeans, tvOrderInvitation);
                return;
            // An unknown next node keeps the generic fields and the hidden panels.
            default:
                return;
        }
        // Reached only from the four states that break; it decides between the invited marker and
        // the state's panel.
        setOrderAndSlide(tvOrderInvitation, llGoonPage, llOrderTitles, repairsListBeans, i);

    }

    /**
     * Both outputs are reset first, so a code with no matching entry leaves null rather than the
     * previous lookup's values; the first matching entry wins.
     */
    private void setNodeAndVersionByNodeCode(String nodecode) {
        nextNode = null;
        version = null;
        // Reads repServiceWorkFlow as the most recent bind left it, which may be another row's
        // filtered list by the time a click calls this.
        for (int i1 = 0; i1 < repServiceWorkFlow.size(); i1++) {
            if (nodecode.equals(repServiceWorkFlow.get(i1).getNodecode())) {
                nextNode = repServiceWorkFlow.get(i1).getBtncommit();
                version = repServiceWorkFlow.get(i1).getVersion();
                break;
            }
        }
    }

    /**
     * Opens the details screen with a plain startActivity, so no result comes back to the host;
     * the other screens are started for result with request code 1.
     */
    private void startTaskDetailsActivity(SampleBean.DataBean.RepairsListBean repairsListBean, int i) {
        mContext.startActivity(new Intent(mContext, TaskDetailsActivity.class)
                .putExtra("title", repairsListBean.getTitle())
                .putExtra("tv_state_name", repairsListBean.getStatename())
                .putExtra("listck", repairsListBean.getCk())
                .putExtra("position", i)
                .putExtra("invitecate", repairsListBean.getAssister())
                .putExtra("address", repairsListBean.getAddress())
                .putExtra("partyuser", repairsListBean.getPartyuser())
                .putExtra("property", repairsListBean.getProperty())
                .putExtra("servtype", repairsListBean.getServtype())
                .putExtra("outime", repairsListBean.getOutime())
                .putExtra("orderno", repairsListBean.getOrderno()));
    }

    /**
     * The invite screen gets the order's own next node, as both depart and nextnode, and the
     * order's version; the assister is read again from list.get(i) with the position captured at
     * bind time.
     */
    private void startInviteActivity(SampleBean.DataBean.RepairsListBean repairsListBean, int i) {
        if (mSlideLayoutPublic != null) {
            mSlideLayoutPublic.closeMenu();
        }
        Intent intent = new Intent(context, InviteTaskActivity.class);
        intent.putExtra("depart", repairsListBean.getNextnode());
        intent.putExtra("listck", repairsListBean.getCk());
        intent.putExtra("invitecate", list.get(i).getAssister());
        intent.putExtra("nextnode", repairsListBean.getNextnode());
        intent.putExtra("version", repairsListBean.getVersion());
        intent.putExtra("orderno", repairsListBean.getOrderno());
        intent.putExtra("servtype", repairsListBean.getServtype());
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    /**
     * Gets the next node and version from the caller, which comes from the TRANSFER lookup done
     * just before.
     */
    private void startTransferActivity(SampleBean.DataBean.RepairsListBean repairsListBean, String nextNode, String version) {
        Intent intent = new Intent(context, TransferTaskActivity.class);
        intent.putExtra("depart", repairsListBean.getNextnode());
        intent.putExtra("listck", repairsListBean.getCk());
        intent.putExtra("nextnode", nextNode);
        intent.putExtra("version", version);
        intent.putExtra("orderno", repairsListBean.getOrderno());
        intent.putExtra("servtype", repairsListBean.getServtype());
        ((Activity) mContext).startActivityForResult(intent, 1);

    }

    /**
     * The order's next node goes along as state, so the next screen sees both the current node and
     * the STOP target.
     */
    private void startStopTaskActivity(SampleBean.DataBean.RepairsListBean repairsListBean, String nextNode, String version) {
        Intent intent = new Intent(context, StopTaskActivity.class);
        intent.putExtra("orderno", repairsListBean.getOrderno());
        intent.putExtra("listck", repairsListBean.getCk());
        intent.putExtra("nextnode", nextNode);
        intent.putExtra("version", version);//version of the stop workflow
        intent.putExtra("servtype", repairsListBean.getServtype());  //task category
        intent.putExtra("state", repairsListBean.getNextnode());
        ((Activity) mContext).startActivityForResult(intent, 1);

    }

    /**
     * Sends getCurdate under the outime key, while the details screen sends getOutime under the
     * same key.
     */
    private void startUpgradeOrderActivity(SampleBean.DataBean.RepairsListBean repairsListBean, int i, String nextNode, String version) {

        Intent intent = new Intent(context, UpgradeOrderActivity.class);
        intent.putExtra("title", repairsListBean.getTitle());
        intent.putExtra("tv_state_name", repairsListBean.getStatename());
        intent.putExtra("listck", repairsListBean.getCk());
        intent.putExtra("position", i);
        intent.putExtra("address", repairsListBean.getAddress());
        intent.putExtra("partyuser", repairsListBean.getPartyuser());
        intent.putExtra("property", repairsListBean.getProperty());
        intent.putExtra("outime", repairsListBean.getCurdate());
        intent.putExtra("nextnode", nextNode);
        intent.putExtra("version", version);
        intent.putExtra("orderno", repairsListBean.getOrderno());
        intent.putExtra("servtype", repairsListBean.getServtype());
        ((Activity) mContext).startActivityForResult(intent, 1);

    }

    /**
     * Two passes over repServiceWorkFlow: the first takes the next node, version and implement
     * text of the BEGIN entry, the second takes the TRANSFER entry's next node. In both, the last
     * match wins because break only leaves the switch, and a missing entry leaves null extras.
     */
    private void startEnterAndWorkActivity(SampleBean.DataBean.RepairsListBean repairsListBean,
                                           int i, boolean b) {
        String nextnodeBegin = null;
        String versionBegin = null;
        boolean takeApic = false;
        String implement = null;
        for (int j = 0; j < repServiceWorkFlow.size(); j++) {
            switch (repServiceWorkFlow.get(j).getNodecode()) {
                case BEGIN:
                    nextnodeBegin = repServiceWorkFlow.get(j).getBtncommit();
                    versionBegin = repServiceWorkFlow.get(j).getVersion();
                    implement = repServiceWorkFlow.get(j).getImplement();
                    // The Takeapic flag is read and sent only when b is true; with false the extra
                    // is left out entirely.
                    if (b) {
                        takeApic = repServiceWorkFlow.get(j).isTakeapic();
                    }
                    break;
            }
        }
        String nextnodeTransfer = null;
        for (int j = 0; j < repServiceWorkFlow.size(); j++) {
            switch (repServiceWorkFlow.get(j).getNodecode()) {
                case "TRANSFER":
                    nextnodeTransfer = repServiceWorkFlow.get(j).getBtncommit();
                    break;
            }
        }
        if (mSlideLayoutPublic != null) {
            mSlideLayoutPublic.closeMenu();
        }
        Intent intent = new Intent(context, EnterAndWorkActivity.class);
        intent.putExtra("title", repairsListBean.getTitle());
        intent.putExtra("tv_state_name", repairsListBean.getStatename());
        intent.putExtra("listck", repairsListBean.getCk());
        intent.putExtra("position", i);
        intent.putExtra("nextnode", nextnodeBegin);
        intent.putExtra("version", versionBegin);
        if (b) {
            intent.putExtra("Takeapic", takeApic);
        }
        // A fixed "1" is sent under newswo on every call.
        intent.putExtra("newswo", "1");
        intent.putExtra("implement", implement);
        intent.putExtra("address", repairsListBean.getAddress());
        intent.putExtra("partyuser", repairsListBean.getPartyuser());
        intent.putExtra("property", repairsListBean.getProperty());
        intent.putExtra("outime", repairsListBean.getCurdate());
        intent.putExtra("orderno", repairsListBean.getOrderno());
        intent.putExtra("btncommit", nextnodeTransfer);
        intent.putExtra("servtype", repairsListBean.getServtype());  //task category
        intent.putExtra("state", repairsListBean.getNextnode());
        ((Activity) mContext).startActivityForResult(intent, 1);

    }

    /**
     * Shows the invited marker when the current user is among the assisters.
     */
    private void setOrderWorkerIn(SampleBean.DataBean.RepairsListBean
                                          repairsListBeanUnderline, TextView tvOrder) {

        // The marker shows when getAssister contains the current session name; name is the value
        // read from preferences at the latest bind.
        tvOrder.setVisibility(repairsListBeanUnderline.getAssister().contains(name) ? View.VISIBLE : View.GONE);
    }

    /**
     * For a user among the assisters, the invited marker shows and the title tap is replaced by
     * the details screen, and the state's panel stays hidden. For anyone else the marker is hidden
     * and the panel passed in is revealed.
     */
    private void setOrderAndSlide(TextView tvInviteOrder, LinearLayout linStatus, LinearLayout llOrderTitle, final SampleBean.DataBean.RepairsListBean
            repairsListBeans, final int i) {
        if (repairsListBeans.getAssister().contains(name)) {
            tvInviteOrder.setVisibility(View.VISIBLE);
            llOrderTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTaskDetailsActivity(repairsListBeans, i);
                }
            });
        } else {
            tvInviteOrder.setVisibility(View.GONE);
            linStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One view type for all rows, so every row inflates the same layout and carries every panel.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.task_page_item;
    }

    /**
     * The workflow entries for the row bound last; assigned in handleItem and read by
     * setNodeAndVersionByNodeCode, startEnterAndWorkActivity and the continue click.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> repServiceWorkFlow = new ArrayList<>();

    /**
     * Keeps the open menu in mSlideLayoutPublic and the opened layouts in sets, so opening one
     * menu closes the ones recorded before it.
     */
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {
        @Override
        public void onOpen(SlideLayout layout) {
            // The layout that opened becomes the shared open menu, then every layout already in
            // sets is closed and dropped before this one is added.
            mSlideLayoutPublic = layout;
            if (sets.size() > 0) {
                for (SlideLayout slideLayout : sets) {
                    slideLayout.closeMenu();
                    sets.remove(slideLayout);
                }
            }
            sets.add(layout);
        }

        @Override
        public void onMove(SlideLayout slideLayout) {
            // Dragging a row other than the open one closes the open one first.
            if (mSlideLayoutPublic != null && mSlideLayoutPublic != slideLayout) {
                mSlideLayoutPublic.closeMenu();
            }
        }

        @Override
        public void onClose(SlideLayout slideLayout) {
            // The closed layout leaves the set, and the shared field is cleared only if it was
            // pointing to that layout.
            if (sets.size() > 0) {
                sets.remove(slideLayout);
            }
            if (mSlideLayoutPublic == slideLayout) {
                mSlideLayoutPublic = null;
            }
        }
    }

    /**
     * Public, so code outside the adapter can read or close the open menu; null while no menu is
     * open.
     */
    public SlideLayout mSlideLayoutPublic = null;
    private SlideLayout mSlideLayoutPrivate;
    /**
     * Identity-based set of opened layouts, since SlideLayout equality is by reference unless the
     * class defines otherwise.
     */
    private Set<SlideLayout> sets = new HashSet<>();


    /**
     * Posts the form-style request for the order's details. On success it stores the JSON in
     * preferences under "TaskDetailsActivity" plus the order number, closes the open menu, then
     * chains editServiceTypeByHttp. Values are joined into the body without URL encoding, and Conn
     * is sent under both platform and Conn.
     */
    private void postEnterOffline(final SampleBean.DataBean.RepairsListBean repairsListBean) {

        try {
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ServiceDetail,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + repairsListBean.getCk() +
                            "&UserCode=" + code +
                            "&name=" + name +
                            "&Auth=" + Auth +
                            "&terminal=" + Mobile +
                            "&nextnode=" + repairsListBean.getNextnode() +
                            "&version=" + VERSION +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&orderno=" + repairsListBean.getOrderno()
                    ,
                    new HttpUtils.CallBack() {
                        public void onRequestComplete(String result) {
                            // An empty response or one that Gson cannot map ends the callback with
                            // no message.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e("TTT", "\u57fa\u672c\u4fe1\u606f\uff1a" + result);
                            final RepairsInfo repairsInfo = GsonUtil.GsonToBean(result, RepairsInfo.class);
                            if (repairsInfo == null) {
                                return;
                            }
                            int Code = repairsInfo.getCode();
                            int wsCode = repairsInfo.getWsCode();
                            // A charged order is refused again here from the server's data, even
                            // though the click handler already checked the list copy.
                            if (repairsInfo.getData().isIspaid()) {
                                BToast.showText(mContext, "\u8be5\u5de5\u5355\u5b58\u5728\u8d39\u7528\uff0c\u5fc5\u987b\u5728\u7f51\u7edc\u6761\u4ef6\u4e0b\u64cd\u4f5c\uff01");
                            } else {
                                // Success needs only one of the two codes to equal 1; for example
                                // Code 0 with wsCode 1 still caches.
                                if (Code == 1 || wsCode == 1) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //cache the details for offline use
                                            Gson gson = new Gson();
                                            String json = gson.toJson(repairsInfo);
                                            // One preference entry per order number, so caching
                                            // the same order again overwrites the earlier JSON.
                                            sps.putString("TaskDetailsActivity" + repairsListBean.getOrderno(), json);
                                            sps.commit();
                                            Log.e("TTT", "------------\u79bb\u7ebf\u6570\u636e---TaskDetailsActivity" + repairsListBean.getOrderno());

                                            if (mSlideLayoutPublic != null) {
                                                mSlideLayoutPublic.closeMenu();
                                            }
                                        }
                                    });

                                    //also submit the order edit to the backend
                                    editServiceTypeByHttp(repairsListBean);
                                } else {
                                    BToast.showText(mContext, "\u79bb\u7ebf\u7f13\u5b58\u5931\u8d25,\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u64cd\u4f5c!");
                                }
                            }


                        }

                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the order with offline set to true and exitcode sent as Code, and reports the outcome
     * with a toast on the UI thread.
     */
    private void editServiceTypeByHttp(final SampleBean.DataBean.RepairsListBean repairsListBean) {
        try {
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ServiceEdit,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + repairsListBean.getCk() +
                            "&UserCode=" + code +
                            "&orderno=" + repairsListBean.getOrderno() +
                            "&nextnode=" + repairsListBean.getNextnode() +
                            "&servtype=" + repairsListBean.getServtype() +
                            "&terminal=" + Mobile +
                            "&version=" + VERSION +
                            "&name=" + name +
                            "&Auth=" + Auth +
                            "&offline=" + "true" +
                            "&Code=" + exitcode +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens
                    ,
                    new HttpUtils.CallBack() {
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e("TTT", "\u8ba2\u5355\u7ee7\u7eed\uff1a" + result);
                            CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }
                            int Code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();
                            // Both codes have to be non-zero for success: Code 1 with wsCode 0
                            // shows the failure toast.
                            if (Code != 0 && wsCode != 0) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(mContext, "\u79bb\u7ebf\u7f13\u5b58\u6210\u529f,\u8bf7\u8fdb\u884c\u4e0b\u4e00\u6b65\u64cd\u4f5c!");
                                    }
                                });
                            }else{
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(mContext, "\u79bb\u7ebf\u7f13\u5b58\u5931\u8d25,\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u64cd\u4f5c!");
                                    }
                                });
                            }
                        }

                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the payment with the workflow next node and version given by the caller; the result
     * goes to mHandler, not straight to the UI.
     */
    private void payByHttp(final String ck, final String orderno, final String servtype, final String nextnode, final String version) {
        try {
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Paying,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + ck +
                            "&UserCode=" + code +
                            "&orderno=" + orderno +
                            "&nextnode=" + nextnode +
                            "&version=" + version +
                            "&servtype=" + servtype +
                            "&name=" + name +
                            "&Auth=" + Auth +
                            "&Code=" + exitcode +
                            "&terminal=" + Mobile +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens
                    ,
                    new HttpUtils.CallBack() {
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }
                            int Code = commitBean.getCode();
                            int wsCode = commitBean.getWsCode();

                            // The same rule as the edit request: both codes non-zero is success,
                            // otherwise failure.
                            if (Code != 0 && wsCode != 0) {
                                mHandler.sendEmptyMessage(HANDLE_PAY_SUCCESS);

                            } else {
                                mHandler.sendEmptyMessage(HANDLE_PAY_FAILED);

                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the adapter, and the toasts below show there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_PAY_FAILED:
                    BToast.showText(context, "\u7ed3\u7b97\u5931\u8d25", 2);
                    break;

                case HANDLE_PAY_SUCCESS:

                    BToast.showText(context, "\u7ed3\u7b97\u6210\u529f", 2);
                    // After a successful payment, 100 is stored under gd_start and DIGNDAN is
                    // written to the database as the text "1".
                    sps.putInt("gd_start", 100);
                    sps.commit();
                    DIGNDAN = 1;
                    DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));
                    break;
            }
        }
    };
}
