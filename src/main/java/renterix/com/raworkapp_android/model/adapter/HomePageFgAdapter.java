/*
 * RecyclerView adapter that turns a list of menu entries from a user-menu response into tappable
 * home-page tiles. Each tile shows the entry's name. The entry's menu code picks the tile's icon
 * and, for a few codes, replaces the label. A click listener on the tile's row layout starts an
 * activity chosen by the same code, sometimes with string extras that tell a shared activity which
 * mode to open. The context and list are set once in the constructor and read on every bind, count
 * and click. A non-empty code that no case matches gives a tile with its name, no icon, and a
 * listener that does nothing.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.CardQuaryActivity;
import renterix.com.raworkapp_android.view.activity.ClockInActivity;
import renterix.com.raworkapp_android.view.activity.CustomerServicetivity;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;
import renterix.com.raworkapp_android.view.activity.EnergyActivity;
import renterix.com.raworkapp_android.view.activity.FacilitiesActivity;
import renterix.com.raworkapp_android.view.activity.FileSpActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.OpenDoorActivity;
import renterix.com.raworkapp_android.view.activity.OrderReglaActivity;
import renterix.com.raworkapp_android.view.activity.PersonalBookActivity;
import renterix.com.raworkapp_android.view.activity.QualityActivity;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.TrajectoryActivity;

/**
 * One tile per list entry, all built from the same service_mode_item layout; there is a single
 * view type.
 */
public class HomePageFgAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate each tile and as the source of every startActivity call, so it must be
     * a context that can start activities.
     */
    private Context mContext;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private List<GetUserMenuBean.DataBean.PagemenuBean> list;

    protected static final String TAG = HomePageFgAdapter.class.getSimpleName();
    /**
     * Set from the constructor's size argument; the item count comes from list.size(), not from
     * this value.
     */
    private int mMenuSize;//定义适配器的菜单数组大小属性
    /**
     * Menu codes are compared by string equality in both switches of onBindViewHolder. They are
     * final fields set from literals, so they count as constants and can serve as case labels;
     * making one non-final or computed would stop the switches from compiling.
     */
    private final String GDCL = "GDCL";//工单处理（报修）
    private final String KHFW = "KHFW";//客户服务
    private final String SBSS = "SBSS";//设备设施台账
    private final String XJXS = "XJXS";//巡检巡视
    private final String SBNJ = "SBNJ";//设备年检
    private final String SBLJ = "SBLJ";//设备励精
    private final String PZGK = "PZGK";//品质管控（查修）
    private final String ZXGL = "ZXGL";//装修管理
    private final String LHBJ = "LHBJ";//绿化保洁
    private final String NYCB = "NYCB";//能源抄表
    private final String CWGL = "CWGL";//车位管理
    private final String HDGJ = "HDGJ";//活动关键
    private final String SFKD = "SFKD";//顺丰快递
    private final String DK = "DK";//打卡
    private final String TXL = "TXL";//电话簿
    private final String WJSP = "WJSP";//文件审批
    private final String YJKM = "YJKM";//一键开门（智能门禁）
    private final String CRDJ = "CRDJ";//出入登记（智能门禁）
    private final String ZXWH = "ZXWH";//中心维护
    private final String BJQS = "BJQS";//外墙清洗
    private final String LJQY = "LJQY";//垃圾清运
    private final String HFCQT = "HFCQT";//化粪池清理
    private final String GDJG = "GDJG";//工单监管
    /**
     * Key of the extra that tells DevicePatrolInspectionActivity which feature to open, for
     * example "OSI" for XJXS or "AYI" for SBNJ.
     */
    private final String ProjectConstant_FEATURE = "feature";//传递到下一个页面的参数key值

    //设置接口数据到适配器中的构造方法
    public HomePageFgAdapter(Context mContext, List<GetUserMenuBean.DataBean.PagemenuBean> list, int size) {
        // Fields are only assigned here and nothing is checked, so a null list only fails later,
        // in getItemCount or onBindViewHolder.
        this.mContext = mContext;
        this.list = list;
        this.mMenuSize = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item XML's root are not
        // applied, so the layout manager gives the tile its default layout params.
        View view = View.inflate(mContext,R.layout.service_mode_item,null);
        // The holder looks up the three child views once, so later binds reuse them without
        // searching the tree again.
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder holder1 = (MyHolder) holder;
        holder1.tvservicename.setText(list.get(position).getMenuname());
        // Final so the anonymous click listener can capture it. A click uses the code captured at
        // bind time, not the current list contents, until the tile is bound again.
        final String indexes = list.get(position).getMenucode();
        // Holders are recycled, so visibility is set back on every bind rather than trusting a
        // state left by an earlier position.
        holder1.tvservicename.setVisibility(View.VISIBLE);
        holder1.remodedata.setVisibility(View.VISIBLE);
        holder1.imservice.setVisibility(View.VISIBLE);

        // Clearing the icon and listener first stops a recycled tile from keeping the icon or
        // click action of the code it showed before. If the code is empty, the tile stays in this
        // cleared state: name shown, no icon, no click.
        holder1.imservice.setImageDrawable(null);
        holder1.remodedata.setOnClickListener(null);

        if(!PublicUtils.isEmpty(indexes)){
            // This switch only sets the icon, and for NYCB, HFCQT, DK and TXL also the label. A
            // code without a case keeps the null icon set above.
            switch (indexes){
                case GDCL://跳转工单处理
                    holder1.imservice.setImageResource(R.mipmap.ordchu);
                    break;
                case KHFW://跳转客户服务
                    //客户服务图标
                    holder1.imservice.setImageResource(R.mipmap.cusservice);
                    break;
                case SBSS://设备设施台账
                    //设备设施台账图标
                    holder1.imservice.setImageResource(R.mipmap.equipfaci);
                    break;
                case XJXS: //跳转巡检巡视
                    holder1.imservice.setImageResource(R.mipmap.patroins);
                    break;
                case SBNJ: //跳转设备年检
                    holder1.imservice.setImageResource(R.mipmap.equipyer);
                    break;
                case SBLJ: //跳转设备励精
                    holder1.imservice.setImageResource(R.mipmap.equipment);
                    break;
                case PZGK: //跳转品质管控
                    holder1.imservice.setImageResource(R.mipmap.quilyof);
                    break;
                case ZXGL://装修管理
                    holder1.imservice.setImageResource(R.mipmap.decorman);
                    break;
                case NYCB:
                    holder1.imservice.setImageResource(R.mipmap.ebtermet);
                    // Overwrites the menu name set at the top of the bind, so this tile always
                    // reads this fixed text whatever name the entry carries.
                    holder1.tvservicename.setText("入户抄表");
                    break;
                case CWGL://车位管理
                    holder1.imservice.setImageResource(R.mipmap.carond);
                    break;
                case HDGJ://活动关键
                    holder1.imservice.setImageResource(R.mipmap.activitygj);
                    break;
                case SFKD://顺丰快递
                    holder1.imservice.setImageResource(R.mipmap.sendre);
                    break;
                case LHBJ://绿化保洁
                    holder1.imservice.setImageResource(R.mipmap.greencle);
                    break;
                case ZXWH://跳转中心维护
                    holder1.imservice.setImageResource(R.mipmap.ordmain);
                    break;
                case BJQS://跳转外墙清洗
                    holder1.imservice.setImageResource(R.mipmap.gamle);
                    break;
                case LJQY://跳转垃圾清运
                    holder1.imservice.setImageResource(R.mipmap.trashpic);
                    break;
                case HFCQT://化粪池清理
                    holder1.imservice.setImageResource(R.mipmap.septic);
                    holder1.tvservicename.setText("化粪清掏");
                    break;
                case GDJG:
                    holder1.imservice.setImageResource(R.mipmap.ordreg);
                    break;
                case DK:
                    holder1.imservice.setImageResource(R.mipmap.dakaen);
                    // The spaces in the label are part of the text and are shown as written.
                    holder1.tvservicename.setText("   打  卡   ");
                    break;
                case TXL://通讯簿
                    holder1.imservice.setImageResource(R.mipmap.phoneper);
                    holder1.tvservicename.setText("  通讯录  ");
                    break;
                case WJSP://文件审批
                    holder1.imservice.setImageResource(R.mipmap.docum);
                    break;
                case YJKM:
                    //图标
                    holder1.imservice.setImageResource(R.mipmap.akeyopen);
                    break;
                case CRDJ:
                    //图标
                    holder1.imservice.setImageResource(R.mipmap.mnandout);
                    break;
            }

            holder1.tvservicename.setVisibility(View.VISIBLE);
            holder1.remodedata.setVisibility(View.VISIBLE);
            holder1.imservice.setVisibility(View.VISIBLE);

            // A new listener replaces the one cleared above on each bind. It runs on the row
            // layout, so a tap anywhere in the tile triggers it.
            holder1.remodedata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the same codes as the icon switch, but the two lists do not
                    // map one-to-one to distinct screens. Several codes share one activity and
                    // differ only in their extras.
                    switch (indexes) {
                        case GDCL://跳转工单处理
                            // The "typestart" extra with value "gd" goes to RepairOrderActivity;
                            // its meaning is read on the receiving side.
                            mContext.startActivity(new Intent(mContext, RepairOrderActivity.class).putExtra("typestart","gd"));
                            break;
                        case KHFW:
                            mContext.startActivity(new Intent(mContext, CustomerServicetivity.class).putExtra("cus","0"));
                            break;
                        case SBSS://设备设施台账
                            // Sends both "fi" and "uptype" as "0".
                            mContext.startActivity(new Intent(mContext, FacilitiesActivity.class).putExtra("fi","0").putExtra("uptype", "0"));
                            break;
                        case XJXS: //跳转设备巡检巡视
                            // XJXS, SBNJ, SBLJ, LHBJ, BJQS and ZXWH all open
                            // DevicePatrolInspectionActivity with "fi" set to "0". They differ
                            // only in the feature value; tapping SBLJ, for example, sends feature
                            // "ORI".
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"OSI").putExtra("fi","0"));
                            break;
                        case SBNJ: //跳转设备年检
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"AYI").putExtra("fi","0"));
                            break;
                        case SBLJ: //跳转设备励精
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"ORI").putExtra("fi","0"));
                            break;
                        case LHBJ: //跳转绿化保洁
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"GAG").putExtra("fi","0"));
                            break;
                        case BJQS://外墙清洗
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"DEC").putExtra("fi","0"));
                            break;
                        case ZXWH: //跳转中心维护
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE,"DSP").putExtra("fi","0"));
                            break;
                        case PZGK: //跳转品质管控
                            // Starts with no extras, as do NYCB, HDGJ, DK, TXL, WJSP, GDJG and
                            // CRDJ below.
                            mContext.startActivity(new Intent(mContext, QualityActivity.class));
                            break;
                        case ZXGL://跳转装修管理
                            // ZXGL, CWGL and SFKD all open NoDataActivity and differ only in the
                            // "nodevelopment" value: "6", "8" and "9".
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","6"));
                            break;
                        case NYCB://跳转能源抄表
                            mContext.startActivity(new Intent(mContext, EnergyActivity.class));
                            break;
                        case CWGL://车位管理
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","8"));
                            break;
                        case HDGJ://活动关键
                            mContext.startActivity(new Intent(mContext, TrajectoryActivity.class));
                            break;
                        case SFKD://顺丰快递
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","9"));
                            break;
                        case DK://打卡
                            mContext.startActivity(new Intent(mContext, ClockInActivity.class));
                            break;
                        case TXL://通讯簿
                            mContext.startActivity(new Intent(mContext, PersonalBookActivity.class));
                            break;
                        case WJSP://文件审批
                            mContext.startActivity(new Intent(mContext, FileSpActivity.class));
                            break;
                        case YJKM:
                            // YJKM, LJQY and HFCQT all open OpenDoorActivity and differ only in
                            // the "spp" value: "0", "2" and "3".
                            mContext.startActivity(new Intent(mContext, OpenDoorActivity.class).putExtra("spp","0"));
                            break;
                        case LJQY:
                            mContext.startActivity(new Intent(mContext, OpenDoorActivity.class).putExtra("spp","2"));
                            break;
                        case HFCQT://化粪池清掏
                            mContext.startActivity(new Intent(mContext, OpenDoorActivity.class).putExtra("spp","3"));
                            break;
                        case GDJG://工单监管
                            mContext.startActivity(new Intent(mContext, OrderReglaActivity.class));
                            break;
                        case CRDJ:
                            mContext.startActivity(new Intent(mContext, CardQuaryActivity.class));
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One tile per list entry; entries whose code matches no case still count and still show.
        return list.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches child views of its own
     * item.
     */
    static
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imservice;
        private TextView tvservicename;
        private RelativeLayout remodedata;
        public MyHolder(View itemView) {
            super(itemView);
            // These ids must exist in service_mode_item. If one is missing, findViewById returns
            // null and the first bind that uses that field throws.
            remodedata = (RelativeLayout) itemView.findViewById(R.id.remode_data);
            imservice = (ImageView) itemView.findViewById(R.id.im_service);
            tvservicename = (TextView) itemView.findViewById(R.id.tv_service_name);

        }
    }
}
