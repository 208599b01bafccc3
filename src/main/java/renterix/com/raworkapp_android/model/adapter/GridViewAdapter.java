/*
 * Builds one page of a paged grid of menu tiles and maps each tile's menu code to an icon, a label
 * and the screen to open. The adapter reads a fixed-size window of the full menu list, set by the
 * page index and page size given to the constructor. getView resolves a code in two steps: code to
 * a picture number, then picture number to a mipmap resource. setMenuClickAction does the same
 * with separate action numbers, ending in an Intent. An optional ViewVisible callback lets the
 * host set badge views for three of the tiles.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.view.activity.AskLeaveActivity;
import renterix.com.raworkapp_android.view.activity.CameraMapActivity;
import renterix.com.raworkapp_android.view.activity.CardQuaryActivity;
import renterix.com.raworkapp_android.view.activity.CustomerServicetivity;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;
import renterix.com.raworkapp_android.view.activity.EnergyActivity;
import renterix.com.raworkapp_android.view.activity.FacilitiesActivity;
import renterix.com.raworkapp_android.view.activity.FileSpActivity;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;
import renterix.com.raworkapp_android.view.activity.GoodsApplyListActivity;
import renterix.com.raworkapp_android.view.activity.GoodsListActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.OAListActivity;
import renterix.com.raworkapp_android.view.activity.OpenDoorActivity;
import renterix.com.raworkapp_android.view.activity.OrderReglaActivity;
import renterix.com.raworkapp_android.view.activity.PaymentHistoryActivity;
import renterix.com.raworkapp_android.view.activity.PersonalBookActivity;
import renterix.com.raworkapp_android.view.activity.QRCodeListActivity;
import renterix.com.raworkapp_android.view.activity.QualityActivity;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.ReqLeaveListActivity;
import renterix.com.raworkapp_android.view.activity.SelfRepActivity;
import renterix.com.raworkapp_android.view.activity.TempFeesActivity;

/**
 * 分页 GridView 中的适配器。
 */
public class GridViewAdapter extends BaseAdapter {

    protected static final String TAG = "GridViewAdapter";

    /**
     * Optional badge callback, set through setViewVisible or directly because the field is public;
     * while it is null, getView never touches the badge TextView.
     */
    public ViewVisible mViewVisible;

    // 菜单功能编码
    private final String GDCL = "GDCL";
    /**
     * Each code is a final field set to a string literal, so Java treats it as a constant
     * variable, and it can serve as a case label in the string switches below. A code in the menu
     * data matches only if it is equal character for character, including case.
     */
    private final String KHFW = "KHFW";
    private final String SBSS = "SBSS";
    private final String XJXS = "XJXS";
    private final String SBNJ = "SBNJ";
    private final String SBLJ = "SBLJ";
    private final String PZGK = "PZGK";
    private final String QTZY = "QTZY";
    private final String ZXGL = "ZXGL";
    private final String NYCB = "NYCB";
    private final String CWGL = "CWGL";
    private final String SFKD = "SFKD";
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
    private final String SMSF = "SMSF";
    private final String SJLS = "SJLS";
    private final String YCZH = "YCZH";
    private final String LSSF = "LSSF";
    private final String SQJM = "SQJM";
    private final String SQTF = "SQTF";
    private final String SQTZ = "SQTZ";
    private final String KHXX = "KHXX";
    private final String QJSP = "QJSP";
    private final String WTDL = "WTDL";
    private final String OASP = "OASP";
    private final String QRGL = "QRGL";
    private final String LSJZ = "LSJZ";
    private final String DTWX = "DTWX";
    private final String WBFW = "WBFW";
    private final String SYS = "SYS";
    private final String CLSH = "CLSH";
    private final String CKSQ = "CKSQ";
    /**
     * Extra key under which DevicePatrolInspectionActivity receives its feature code, such as
     * "ORI" or "OSI".
     */
    private final String ProjectConstant_FEATURE = "feature";

    /**
     * The constructor stores the caller's list reference as it is, and every adapter call indexes
     * into it with a page offset.
     */
    private List<GetUserMenuBean.DataBean.PagemenuBean> mPageMenuBeanLst;
    /**
     * Number of tiles per page; together with mCurIndex it sets the offset mCurIndex * mPageSize
     * into mPageMenuBeanLst.
     */
    private int mPageSize;
    /**
     * Zero-based index of the page this adapter shows; it is fixed once the adapter is
     * constructed.
     */
    private int mCurIndex;

    private LayoutInflater mInflater;

    /**
     * Used as the origin of every Intent, and cast to Activity for the scan action, so that action
     * needs an Activity context.
     */
    private Context mContext;

    /**
     * A separate adapter is built for each page, each with its own pageIndex but the same list and
     * pageSize.
     */
    public GridViewAdapter(Context context, List<GetUserMenuBean.DataBean.PagemenuBean> pageMenuBeanLst, int pageIndex, int pageSize) {
        mPageMenuBeanLst = pageMenuBeanLst;
        mPageSize = pageSize;
        mCurIndex = pageIndex;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Replaces any earlier callback. Views already bound keep their badge state until getView runs
     * again.
     */
    public void setViewVisible(ViewVisible viewVisible){
        mViewVisible = viewVisible;
    }

    /**
     * Returns a full page unless this is the last page, which gets the remainder. Example: 10
     * items with pageSize 8 gives 8 on page 0 (10 > 8), and on page 1 gives 10 - 8 = 2 (10 > 16
     * fails). With exactly 16 items, page 1 still gets 8, because 16 > 16 is false.
     */
    @Override
    public int getCount() {
        if (mPageMenuBeanLst.size() > (mCurIndex+1)*mPageSize) {
            return mPageSize;
        } else {
            return (mPageMenuBeanLst.size() - (mCurIndex)*mPageSize);
        }
    }

    /**
     * Maps a page-local position to the absolute list index. Example: page 1, pageSize 8, position
     * 2 gives element 10.
     */
    @Override
    public Object getItem(int position) {
        return mPageMenuBeanLst.get(mCurIndex*mPageSize + position);
    }

    /**
     * Uses the absolute list index as the id, so ids are unique across all pages of the same list.
     */
    @Override
    public long getItemId(int position) {
        return (mCurIndex*mPageSize + position);
    }

    /**
     * Binds one tile. It reuses the ViewHolder kept in the view's tag, then sets the label from
     * the menu name and the icon from the menu code; three icons may also drive the badge through
     * mViewVisible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // when a tile view is first created.
        if (convertView == null) {
            // Inflates with no parent, so the item root is not attached here; the GridView adds
            // the returned view itself.
            convertView = mInflater.inflate(R.layout.item_gridview, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tv = (TextView) convertView.findViewById(R.id.textView);
            holder.ivB = (TextView) convertView.findViewById(R.id.iv_bagel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Same offset as getItem. Example: page 2, pageSize 8, position 3 reads element 19.
        int rPos = position + mCurIndex * mPageSize;

        // A null menu code makes the string switch below throw a NullPointerException, so every
        // bean needs a non-null code.
        String menuCode = mPageMenuBeanLst.get(rPos).getMenucode();
        holder.tv.setText(mPageMenuBeanLst.get(rPos).getMenuname());

        // 菜单编码映射到图标序号
        int pictureId = -1;
        // Codes not listed here, including any unknown code, leave pictureId at -1. The icon
        // switch has no case for -1, so setImageResource is not called for such a tile.
        switch (menuCode) {
            case "HC":  pictureId = 40;    break;
            case SYS:   pictureId = 37;    break;
            case TXL:   pictureId = 22;    break;//通讯录
            case BJQS:  pictureId = 13;    break;
            case CKSQ:  pictureId = 38;    break;

            case CLSH:  pictureId = 39;    break;
            case CRDJ:  pictureId = 25;    break;
            case CWGL:  pictureId = 9;     break;
            case DTWX:  pictureId = 35;    break;
            case GDCL:  pictureId = 0;     break;

            case GDJG:  pictureId = 17;    break;
            case KHFW:  pictureId = 1;     break;
            case KHXX:  pictureId = 29;    break;
            case LHBJ:  pictureId = 11;    break;
            case LJQY:  pictureId = 15;    break;

            case LSJZ:  pictureId = 34;    break;
            case LSSF:  pictureId = 21;    break;
            case NYCB:  pictureId = 8;     break;
            case OASP:  pictureId = 32;    break;
            case PZGK:  pictureId = 6;     break;

            case QJSP:  pictureId = 30;    break;
            case QRGL:  pictureId = 33;    break;
            case QTZY:  pictureId = 14;    break;
            case SBLJ:  pictureId = 5;     break;
            case SBNJ:  pictureId = 4;     break;

            case SBSS:  pictureId = 2;     break;
            case SFKD:  pictureId = 10;    break;
            case SJLS:  pictureId = 19;    break;
            case SMSF:  pictureId = 18;    break;
            case SQJM:  pictureId = 26;    break;

            case SQTF:  pictureId = 27;    break;
            case SQTZ:  pictureId = 28;    break;
            case WBFW:  pictureId = 36;    break;
            case WJSP:  pictureId = 23;    break;
            case WTDL:  pictureId = 31;    break;

            case XJXS:  pictureId = 3;     break;
            case YCZH:  pictureId = 20;    break;
            case YJKM:  pictureId = 24;    break;
            case ZXGL:  pictureId = 7;     break;
            case ZXWH:  pictureId = 12;    break;
            case HFCQT: pictureId = 16;    break;
        }

        // Picture numbers only select an icon here; they are independent of the action numbers
        // used in setMenuClickAction.
        switch (pictureId) {
            case 0:
                holder.iv.setImageResource(R.mipmap.ordchu);
                break;
            case 1:
                holder.iv.setImageResource(R.mipmap.cusservice);
                break;
            case 2:
                holder.iv.setImageResource(R.mipmap.equipfaci);
                break;
            case 3:
                holder.iv.setImageResource(R.mipmap.patroins);
                // Hands the badge view and a feature code to the host. The same code, "OSI", is
                // sent as the feature extra when this tile is tapped, so the badge and the opened
                // screen refer to the same category.
                if (mViewVisible != null){
                    mViewVisible.setVisible(holder.ivB,"OSI");
                }
                break;
            case 4:
                holder.iv.setImageResource(R.mipmap.equipyer);
                if (mViewVisible != null){
                    mViewVisible.setVisible(holder.ivB,"AYI");
                }
                break;
            case 5:
                holder.iv.setImageResource(R.mipmap.equipment);
                if (mViewVisible != null){
                    mViewVisible.setVisible(holder.ivB,"ORI");
                }
                break;
            case 6:
                holder.iv.setImageResource(R.mipmap.quilyof);
                break;
            case 7:
                holder.iv.setImageResource(R.mipmap.decorman);
                break;
            case 8:
                holder.iv.setImageResource(R.mipmap.ebtermet);
                // Overrides the server-supplied menu name with a fixed label; cases 16 and 22 do
                // the same.
                holder.tv.setText("入户抄表");
                break;
            case 9:
                holder.iv.setImageResource(R.mipmap.carond);
                break;
            case 10:
                holder.iv.setImageResource(R.mipmap.sendre);
                break;
            case 11:
                holder.iv.setImageResource(R.mipmap.greencle);
                break;
            case 12:
                holder.iv.setImageResource(R.mipmap.ordmain);
                break;
            case 13:
                holder.iv.setImageResource(R.mipmap.gamle);
                break;
            case 14:
                holder.iv.setImageResource(R.mipmap.dakaen);
                break;
            case 15:
                holder.iv.setImageResource(R.mipmap.trashpic);
                break;
            case 16:
                holder.iv.setImageResource(R.mipmap.septic);
                holder.tv.setText("化粪清掏");
                break;
            case 17:
                holder.iv.setImageResource(R.mipmap.ordreg);
                break;
            // Picture numbers 17 and 18 (codes GDJG and SMSF) show the same icon.
            case 18:
                holder.iv.setImageResource(R.mipmap.ordreg);
                break;
            case 19:
                holder.iv.setImageResource(R.mipmap.meter_history);
                break;
            case 20:
                holder.iv.setImageResource(R.mipmap.yc);
                break;
            case 21:
                holder.iv.setImageResource(R.mipmap.linshi);
                break;
            case 22: // 通讯录
                holder.iv.setImageResource(R.mipmap.phoneper);
                holder.tv.setText("  通讯录  ");
                break;
            case 23:
                holder.iv.setImageResource(R.mipmap.docum);
                break;
            case 24:
                holder.iv.setImageResource(R.mipmap.akeyopen);
                break;
            case 25:
                holder.iv.setImageResource(R.mipmap.mnandout);
                break;
            case 26:
                holder.iv.setImageResource(R.mipmap.reduce);
                break;
            case 27:
                holder.iv.setImageResource(R.mipmap.refund);
                break;
            case 28:
                holder.iv.setImageResource(R.mipmap.adjust);
                break;
            case 29:
                holder.iv.setImageResource(R.mipmap.dangan);
                break;
            case 30:
                holder.iv.setImageResource(R.mipmap.audit_leave);
                break;
            case 31:
                holder.iv.setImageResource(R.mipmap.agent);
                break;
            case 32:
                holder.iv.setImageResource(R.mipmap.oasp);
                break;
            case 33:
                holder.iv.setImageResource(R.mipmap.qrcode);
                break;
            case 34:
                holder.iv.setImageResource(R.mipmap.account);
                break;
            case 35:
                holder.iv.setImageResource(R.mipmap.lift);
                break;
            case 36:
                holder.iv.setImageResource(R.mipmap.outsource);
                break;
            case 37:
                holder.iv.setImageResource(R.mipmap.erweima);
                break;
            case 38:
                holder.iv.setImageResource(R.mipmap.cksq);
                break;
            case 39:
                holder.iv.setImageResource(R.mipmap.clsh);
                break;
            case 40:
                holder.iv.setImageResource(R.mipmap.hc);
                break;
        }
        // The view is returned even when no icon case matched, so the tile still shows its text.
        return convertView;
    }

    /**
     * Opens the screen for a menu code; callers pass the code, not a grid position. Codes with no
     * action mapping fall through to the default branch and nothing is started.
     */
    public void setMenuClickAction(String menuCode){

        // Action numbers differ from the picture numbers in getView. For example, TXL maps to
        // picture 22 but to action 15, so a new menu code needs an entry in both switches.
        int choise = -1;
        // 菜单编码映射到跳转动作序号
        switch (menuCode) {
            case "HC": choise = 40;break;
            case SYS: choise = 37;break; //  扫一扫
            case TXL: choise = 15;break;//通讯录
            case BJQS: choise = 7;break;
            case CKSQ: choise = 38;break;
            case CLSH: choise = 39;break;

            case CRDJ: choise = 29;break;
            case CWGL: choise = 13;break;
            case DTWX: choise = 35;break;
            case GDCL: choise = 0;break;
            case GDJG: choise = 20;break;

            case KHFW: choise = 1;break;
            case KHXX: choise = 28;break;
            case LHBJ: choise = 6;break;
            case LJQY: choise = 18;break;
            case LSJZ: choise = 34;break;

            case LSSF: choise = 24;break;
            case NYCB: choise = 12;break;
            case OASP: choise = 32;break;
            case PZGK: choise = 10;break;
            case QJSP: choise = 30;break;

            case QRGL: choise = 33;break;
            case QTZY: choise = 9;break;
            case SBLJ: choise = 5;break;
            case SBNJ: choise = 4;break;
            case SBSS: choise = 2;break;

            case SFKD: choise = 14;break;
            case SJLS: choise = 22;break;
            case SMSF: choise = 21;break;
            case SQJM: choise = 25;break;
            case SQTF: choise = 26;break;

            case SQTZ: choise = 27;break;
            case WBFW: choise = 36;break;
            case WJSP: choise = 16;break;
            case WTDL: choise = 31;break;
            case XJXS: choise = 3;break;

            case YCZH: choise = 23;break;
            case YJKM: choise = 17;break;
            case ZXGL: choise = 11;break;
            case ZXWH: choise = 8;break;
            case HFCQT: choise = 19;break;
        }
        // Each case either assigns an Intent or returns, so startActivity at the end always
        // receives a non-null Intent.
        Intent intent = null;
        switch (choise){
            // Cases 3 to 9 all open DevicePatrolInspectionActivity. They differ only in the
            // feature extra, and each sends "fi" as "0".
            case 5:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                // putExtra returns the same Intent, so the reassignment keeps the same object with
                // both extras added.
                intent = intent.putExtra(ProjectConstant_FEATURE,"ORI").putExtra("fi","0");
                break;
            case 4:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "AYI").putExtra("fi","0");
                break;
            case 3:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "OSI").putExtra("fi","0");
                break;
            case 6:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "GAG").putExtra("fi","0");
                break;
            case 7:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "DEC").putExtra("fi","0");
                break;
            case 8:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "DSP").putExtra("fi","0");
                break;
            case 9:
                intent = new Intent(mContext, DevicePatrolInspectionActivity.class);
                intent = intent.putExtra(ProjectConstant_FEATURE, "OTT").putExtra("fi","0");
                break;
            case 0:
                intent = new Intent(mContext, RepairOrderActivity.class).putExtra("typestart","gd");
                break;
            case 1:
                intent = new Intent(mContext, CustomerServicetivity.class).putExtra("cus","1").putExtra("typestart","gd");
                break;
            case 2:
                intent = new Intent(mContext, FacilitiesActivity.class).putExtra("fi","0").putExtra("uptype","0");
                break;
            case 10:
                intent = new Intent(mContext, QualityActivity.class);
                break;
            case 11:
                // NoDataActivity is reached from three codes (ZXGL, CWGL, SFKD), told apart by the
                // "nodevelopment" value "6", "8" or "9".
                intent = new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","6");
                break;
            case 12:
                // EnergyActivity serves several codes. Here and in the other EnergyActivity cases,
                // mode_intent carries the menu code itself, such as "NYCB" or "SMSF".
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","NYCB");
                break;
            case 13:
                intent = new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","8");
                break;
            case 14:
                intent = new Intent(mContext, NoDataActivity.class).putExtra("nodevelopment","9");
                break;
            case 15: // 通讯录
                intent = new Intent(mContext, PersonalBookActivity.class);
                break;
            case 16:
                intent = new Intent(mContext, FileSpActivity.class);
                break;
            case 17:
                intent = new Intent(mContext, OpenDoorActivity.class).putExtra("spp","0");
                break;
            case 18:
                // SelfRepActivity is shared by LJQY, HFCQT and WBFW, which differ only in
                // servtype: "QY", "QT" or "WB".
                intent = new Intent(mContext, SelfRepActivity.class).putExtra("typestart","gd").putExtra("servtype","QY");
                break;
            case 19:
                intent = new Intent(mContext, SelfRepActivity.class).putExtra("typestart","gd").putExtra("servtype","QT");
                break;
            case 20:
                intent = new Intent(mContext, OrderReglaActivity.class);
                break;
            case 21:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","SMSF");
                break;
            case 22:
                intent = new Intent(mContext, PaymentHistoryActivity.class);
                break;
            case 23:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","YCZH");
                break;
            case 24:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","LSSF");
                break;
            case 25:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","SQJM");
                break;
            case 26:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","SQTF");
                break;
            case 27:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","SQTZ");
                break;
            case 28:
                intent = new Intent(mContext, EnergyActivity.class).putExtra("mode_intent","KHXX");
                break;
            case 29:
                intent = new Intent(mContext, CardQuaryActivity.class);
                break;
            case 30:
                intent = new Intent(mContext, ReqLeaveListActivity.class);
                break;
            case 31:
                intent = new Intent(mContext, AskLeaveActivity.class);
                break;
            case 32:
                intent = new Intent(mContext, OAListActivity.class);
                break;
            case 33:
                intent = new Intent(mContext, QRCodeListActivity.class);
                break;
            case 34:
                intent = new Intent(mContext, TempFeesActivity.class);
                break;
            case 35:
                intent = new Intent(mContext, FincEqActivity.class).putExtra("from","DT");
                break;
            case 36:
                intent = new Intent(mContext, SelfRepActivity.class).putExtra("typestart","gd").putExtra("servtype","WB");
                break;
            case 37: // 扫一扫
                // The scan screen is configured through a ZxingConfig passed as an extra, and it
                // is started for a result rather than with plain startActivity.
                intent = new Intent(mContext, CaptureActivity.class);
                /*
                    ZxingConfig是配置类
                    可以设置是否显示底部布局，闪光灯，相册，
                    是否播放提示音  震动
                    设置扫描框颜色等
                    */
                ZxingConfig mConfig = new ZxingConfig();
                // Shows the bottom layout, plays a beep and vibrates on a successful scan.
                mConfig.setShowbottomLayout(true);
                mConfig.setPlayBeep(true);
                mConfig.setShake(true);
                mConfig.isShake();
                mConfig.setFullScreenScan(false);//只在扫描框中扫描
                mConfig.setShowAlbum(false);//是否显示相册
                mConfig.setShowFlashLight(true);//是否显示闪光灯
                // These setters receive color resource ids from R.color, not resolved color
                // values.
                mConfig.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                mConfig.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                mConfig.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色
                // Both extras go on the CaptureActivity Intent. The config travels under
                // "zxingConfig", which it needs in order to be put into an Intent.
                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", mConfig);
                ((Activity) mContext).startActivityForResult(intent, 111);
                // Returns early so the scan screen is not started a second time by startActivity
                // at the end.
                return;
            case 38:
                intent = new Intent(mContext, GoodsListActivity.class).putExtra("fi","0");
                break;
            case 39:
                intent = new Intent(mContext, GoodsApplyListActivity.class);
                break;
            case 40:
                intent = new Intent(mContext, CameraMapActivity.class);
                break;
            // Also catches -1, the value left for codes with no mapping, so nothing is started for
            // them.
            default:
                return;

        }
        // Uses the adapter's Context to start every action except the scan action.
        mContext.startActivity(intent);
    }

    /**
     * Caches the tile's three child views in the tag of the inflated root. ivB is the badge
     * TextView passed to ViewVisible, and tv holds the label.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView ivB;
        public  TextView tv;
    }

    /**
     * 设置角标的显示
     */
    public interface ViewVisible{
        /**
         * Receives the tile's badge view and a feature code ("OSI", "AYI" or "ORI"); the
         * implementation decides what the badge shows. It is called on every bind of those three
         * tiles, including rebinds of recycled views.
         */
        void setVisible(TextView view, String info);
    }

}
