/*
 * Pages a flat menu list into a GridView: each page shows up to mPageSize entries starting at
 * mCurIndex * mPageSize. getCount, getItem, getItemId and getView all turn a page-local position
 * into that absolute index. getView reuses rows through a ViewHolder stored as the view tag, sets
 * each entry's name and picks an icon from its menu code. One code also asks an optional
 * GridViewAdapter.ViewVisible callback to update a badge view.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.utils.BToast;

public class TrialGridViewAdapter extends android.widget.BaseAdapter {


    protected static final String TAG = "TrialGridViewAdapter";
    private List<GetUserMenuBean.DataBean.PagemenuBean> mPageMenuBeanLst;                      //数据List<Temp>list
    private LayoutInflater mInflater;                   //LayoutInflater对像，作用是将XML转换为View
    private int mPageSize;                              //每页显示的个数
    private int mCurIndex;                              //当前页号
    /**
     * Optional; when it is null, the badge for the XJXS entry is left as inflated.
     */
    public GridViewAdapter.ViewVisible mViewVisible;    //遮罩显示
    private final String GDCL;
    private final String KHFW;
    private final String SBSS;
    private final String XJXS;
    private final String NYCB;
    private final String GDJG;


    //定义对象
    private Context mContext;

    public TrialGridViewAdapter(Context context, List<GetUserMenuBean.DataBean.PagemenuBean> dl, int curIndex, int pageSize) {
        GDCL = "GDCL";
        KHFW = "KHFW";
        SBSS = "SBSS";
        XJXS = "XJXS";
        NYCB = "NYCB";
        GDJG = "GDJG";
        this.mPageMenuBeanLst = dl;
        this.mPageSize = pageSize;
        this.mCurIndex = curIndex;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setViewVisible(GridViewAdapter.ViewVisible n) {
        mViewVisible = n;
    }


    @Override
    public int getCount() {
        /**
         * 如果总的数据个数大于当前页显示的格数
         * 则返回当前页显示的格数Pagesize
         */
        if (mPageMenuBeanLst.size() > (mCurIndex + 1) * mPageSize) {
            return mPageSize;
        } else {
            return mPageMenuBeanLst.size() - mPageSize * mCurIndex;
        }
    }

    /**
     * 返回当前页position处的数据
     */
    @Override
    public Object getItem(int position) {
        // Absolute index = mCurIndex * mPageSize + position, e.g. page 1, size 8, position 2 gives
        // entry 10.
        return mPageMenuBeanLst.get(mCurIndex * mPageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The absolute index doubles as the id, so ids stay distinct across pages.
        return mCurIndex * mPageSize + position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            // Inflated with a null parent, so this call does not apply the item layout's own
            // layout params.
            convertView = mInflater.inflate(R.layout.item_gridview, null);
            holder = new ViewHolder();

            /**得到各个控件的对象*/
            holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tv = (TextView) convertView.findViewById(R.id.textView);
            holder.ivB = (TextView) convertView.findViewById(R.id.iv_bagel);


            /**绑定ViewHolder对象*/
            convertView.setTag(holder);
        } else {
            /**取出ViewHolder对象*/
            holder = (ViewHolder) convertView.getTag();
        }


        int posnow = position + (mCurIndex * mPageSize);
        // A null menucode makes the String switch throw NullPointerException. A code matching no
        // case keeps whatever icon the recycled view last showed.
        String menucode = mPageMenuBeanLst.get(posnow).getMenucode();
        holder.tv.setText(mPageMenuBeanLst.get(posnow).getMenuname());
        switch (menucode){
            case "GDCL":
                holder.iv.setImageResource(R.mipmap.ordchu);
                break;
            case "KHFW":
                holder.iv.setImageResource(R.mipmap.cusservice);
                break;
            case "SBSS":
                holder.iv.setImageResource(R.mipmap.equipfaci);
                break;
            case "XJXS":
                holder.iv.setImageResource(R.mipmap.patroins);
                if (mViewVisible != null) {
                    // Only this entry consults the badge callback, passing the badge view and the
                    // key "OSI".
                    mViewVisible.setVisible(holder.ivB, "OSI");
                }
                break;
            case "NYCB":
                holder.iv.setImageResource(R.mipmap.ebtermet);
                // Replaces the name from the data with a fixed label for this code.
                holder.tv.setText("入户抄表");
                break;
            case "GDJG":
                holder.iv.setImageResource(R.mipmap.ordreg);
                break;
        }
        return convertView;
    }

    /**
     * Shows a toast made of the given name followed by a fixed notice; getView does not call this
     * itself.
     */
    public void setMenuClickAction(String menuname) {
        BToast.showText(mContext, menuname + "功能需要登录使用");
    }

    /**
     * Initialization GV_item
     * Control instantiation
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tv;
        public TextView ivB;
    }

    public interface ViewVisible {
        void setVisible(TextView iv, String str);
    }
}
