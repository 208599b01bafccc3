/*
 * Grid adapter that turns menu entries into service tiles. handleItem casts each item to a
 * PagemenuBean, shows its menu name, and maps its menu code to an icon. It then attaches a click
 * listener that starts the activity for that same code with the required extras. The two switches
 * on the code must stay in step: each of the 23 code constants currently has both an icon and a
 * launch target. An unmatched code gets no icon and a listener that does nothing, while an empty
 * code clears both.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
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

public class ServiceModeAdapter extends BaseAdapter {
    protected static final String TAG = ServiceModeAdapter.class.getSimpleName();
    /**
     * These code fields must stay final and be initialised with string literals. Only then are
     * they constant variables, which Java accepts as switch case labels.
     */
    private final String GDCL = "GDCL";
    private final String KHFW = "KHFW";
    private final String SBSS = "SBSS";
    private final String XJXS = "XJXS";

    private final String SBNJ = "SBNJ";
    private final String SBLJ = "SBLJ";
    private final String PZGK = "PZGK";
    private final String ZXGL = "ZXGL";
    private final String NYCB = "NYCB";
    private final String CWGL = "CWGL";
    private final String HDGJ = "HDGJ";
    private final String SFKD = "SFKD";
    private final String DK =  "DK";
    private final String TXL = "TXL";
    private final String WJSP = "WJSP";
    private final String YJKM = "YJKM";
    private final String CRDJ = "CRDJ";
    private final String ZXWH = "ZXWH";
    private final String BJQS = "BJQS";
    private final String LHBJ = "LHBJ";
    private final String LJQY = "LJQY";
    private final String HFCQT = "HFCQT";
    private final String GDJG = "GDJG";

    /**
     * This key is shared by the six DevicePatrolInspectionActivity launches, which differ only in
     * the string stored under it; each of them passes fi as "0".
     */
    private final String ProjectConstant_FEATURE = "feature";

    public ServiceModeAdapter(Context context) {
        super(context);
    }

    /**
     * Only one view type is used, so every tile inflates service_mode_item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.service_mode_item;
    }

    @Override
    public void handleItem(int itemViewType, int position, Object item, ViewHolder holder, boolean isRecycle) {
        // Items must be PagemenuBean instances, or this cast throws ClassCastException.
        final GetUserMenuBean.DataBean.PagemenuBean itemBeen = (GetUserMenuBean.DataBean.PagemenuBean) item;

        RelativeLayout remodedata = holder.get(R.id.remode_data);
        ImageView imservice = holder.get(R.id.im_service);
        TextView tvservicename = holder.get(R.id.tv_service_name);
        tvservicename.setText(itemBeen.getMenuname());
        // The code is final because the anonymous listener captures it. Each bind installs a new
        // listener holding the current item's code, so a recycled tile never keeps a previous
        // entry's action.
        final String indexes = itemBeen.getMenucode();
        // When the code is reported empty, only the name is set; the icon and the click listener
        // are cleared.
        if (!PublicUtils.isEmpty(indexes)) {
            // A String switch matches by equals, so matching is exact and case-sensitive. For
            // example, "gdcl" or " GDCL" falls through to default.
            switch (indexes){
                case GDCL:
                    imservice.setImageResource(R.mipmap.gongdan);
                    break;
                case KHFW:
                    imservice.setImageResource(R.mipmap.fuwu);
                    break;
                case SBSS:
                    imservice.setImageResource(R.mipmap.shebei);
                    break;
                case XJXS:
                    imservice.setImageResource(R.mipmap.xunjian);
                    break;
                case SBNJ:
                    imservice.setImageResource(R.mipmap.nianjian);
                    break;
                case SBLJ:
                    imservice.setImageResource(R.mipmap.linjian);
                    break;
                case PZGK:
                    imservice.setImageResource(R.mipmap.qualityof);
                    break;
                case ZXGL:
                    imservice.setImageResource(R.mipmap.zhuangxiu);
                    break;
                case NYCB:
                    imservice.setImageResource(R.mipmap.energy);
                    break;
                case CWGL:
                    imservice.setImageResource(R.mipmap.cheweiguanli);
                    break;
                case HDGJ:
                    imservice.setImageResource(R.mipmap.hdgj);
                    break;
                case SFKD:
                    imservice.setImageResource(R.mipmap.kuaidi);
                    break;
                case LHBJ:
                    imservice.setImageResource(R.mipmap.slhbj);
                    break;
                case ZXWH:
                    imservice.setImageResource(R.mipmap.zhixu);
                    break;
                case BJQS:
                    imservice.setImageResource(R.mipmap.qingsao);
                    break;
                case LJQY:
                    imservice.setImageResource(R.mipmap.sljqy);
                    break;
                case HFCQT:
                    imservice.setImageResource(R.mipmap.shfcqt);
                    break;
                case GDJG:
                    imservice.setImageResource(R.mipmap.sgdjg);
                    break;
                case DK:
                    imservice.setImageResource(R.mipmap.qiandao);
                    break;
                case TXL:
                    imservice.setImageResource(R.mipmap.tongxunlu);
                    break;
                case WJSP:
                    imservice.setImageResource(R.mipmap.wenjian);
                    break;
                case YJKM:
                    imservice.setImageResource(R.mipmap.opendoor);
                    break;
                case CRDJ:
                    imservice.setImageResource(R.mipmap.scrdj);
                    break;
                // The icon is cleared so that a recycled tile does not keep the previous entry's
                // image.
                default:
                    imservice.setImageDrawable(null);
                    break;
            }

            // The listener is set for every non-empty code, including unmatched ones. For those,
            // the inner switch has no default, so a click starts nothing.
            remodedata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (indexes) {
                        case GDCL:
                            // Launches rely on mContext being an Activity context, because none of
                            // these intents sets FLAG_ACTIVITY_NEW_TASK. GDCL, LJQY and HFCQT all
                            // open RepairOrderActivity and are told apart only by typestart ("gd",
                            // "lj", "hf").
                            mContext.startActivity(new Intent(mContext, RepairOrderActivity.class).putExtra("typestart", "gd"));
                            break;
                        case KHFW:
                            mContext.startActivity(new Intent(mContext, CustomerServicetivity.class).putExtra("cus", "0"));
                            break;
                        case SBSS:
                            mContext.startActivity(new Intent(mContext, FacilitiesActivity.class).putExtra("fi", "0").putExtra("uptype", "0"));
                            break;
                        case XJXS:
                            // XJXS, SBNJ, SBLJ, LHBJ, BJQS and ZXWH all open
                            // DevicePatrolInspectionActivity. The only difference between them is
                            // the value under ProjectConstant_FEATURE.
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "OSI").putExtra("fi", "0"));
                            break;
                        case SBNJ:
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "AYI").putExtra("fi", "0"));
                            break;
                        case SBLJ:
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "ORI").putExtra("fi", "0"));
                            break;
                        case LHBJ:
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "GAG").putExtra("fi", "0"));
                            break;
                        case BJQS:
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "DEC").putExtra("fi", "0"));
                            break;
                        case ZXWH:
                            mContext.startActivity(new Intent(mContext, DevicePatrolInspectionActivity.class).putExtra(ProjectConstant_FEATURE, "DSP").putExtra("fi", "0"));
                            break;
                        case PZGK:
                            mContext.startActivity(new Intent(mContext, QualityActivity.class));
                            break;
                        case ZXGL:
                            // ZXGL, CWGL and SFKD share NoDataActivity and differ only in the
                            // nodevelopment string ("6", "8", "9").
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment", "6"));
                            break;
                        case NYCB:
                            mContext.startActivity(new Intent(mContext, EnergyActivity.class));
                            break;
                        case CWGL:
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment", "8"));
                            break;
                        case HDGJ:
                            mContext.startActivity(new Intent(mContext, TrajectoryActivity.class));
                            break;
                        case SFKD:
                            mContext.startActivity(new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment", "9"));
                            break;
                        case DK:
                            mContext.startActivity(new Intent(mContext, ClockInActivity.class));
                            break;
                        case TXL:
                            mContext.startActivity(new Intent(mContext, PersonalBookActivity.class));
                            break;
                        case WJSP:
                            mContext.startActivity(new Intent(mContext, FileSpActivity.class));
                            break;
                        case YJKM:
                            mContext.startActivity(new Intent(mContext, OpenDoorActivity.class).putExtra("spp", "0"));
                            break;
                        case LJQY:
                            mContext.startActivity(new Intent(mContext, RepairOrderActivity.class).putExtra("typestart", "lj"));
                            break;
                        case HFCQT:
                            mContext.startActivity(new Intent(mContext, RepairOrderActivity.class).putExtra("typestart", "hf"));
                            break;
                        case GDJG:
                            mContext.startActivity(new Intent(mContext, OrderReglaActivity.class));
                            break;
                        case CRDJ:
                            mContext.startActivity(new Intent(mContext, CardQuaryActivity.class));
                            break;
                    }
                }
            });
        } else {
            // Both the icon and the click handler are reset here, so a recycled tile keeps neither
            // the old image nor the old target.
            imservice.setImageDrawable(null);
            remodedata.setOnClickListener(null);
        }
    }
}
