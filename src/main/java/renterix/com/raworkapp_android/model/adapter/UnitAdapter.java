package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * ListView adapter of units with a radio button per row; the checked row follows the "unitName"
 * value stored in the "user" preferences.
 */
public class UnitAdapter extends BaseAdapter {

    protected final String TAG = UnitAdapter.class.getSimpleName();
    Context context;
    List<UnitHouseBean.DataBean> bookList;
    ViewHolder holder;
    LayoutInflater mInflater;

    private final String ProjectConstant_USER_SHARED = "user" ;
    private final SharedPrefUtil prefUtil;

    public UnitAdapter(Context context) {
        this.context = context;
        /*根据context上下文加载布局*/
        this.mInflater = LayoutInflater.from(context);

        prefUtil = new SharedPrefUtil(context,ProjectConstant_USER_SHARED);
    }

    /**
     * The list must be set before the list view asks for a count, since getCount and getItem read
     * it directly.
     */
    public void setList(List<UnitHouseBean.DataBean> bookList) {
        this.bookList = bookList;
    }

    @Override
    public int getCount() {
        //How many items are in the data set represented by this Adapter.在此适配器中所代表的数据集中的条目数
        return bookList.size();
    }

    @Override
    public Object getItem(int position) {
        // Get the data item associated with the specified position in the data set.获取数据集中与指定索引对应的数据项
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        //Get the row id associated with the specified position in the list.获取在列表中与指定索引对应的行id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get a View that displays the data at the specified position in the data set.获取一个在数据集中指定索引的视图来显示数据
        holder = new ViewHolder();

        // A new row is inflated on every call, so convertView is never reused, and the holder and
        // tag are rebuilt each time.
        convertView = mInflater.inflate(R.layout.sms_model_item, null);
        holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioButton);
        /*****将radiobutton点击事件取消，将触发移到item视图上*****/
        holder.radioBtn.setClickable(false);
        holder.textView = (TextView) convertView.findViewById(R.id.orgs_pertv);
        convertView.setTag(holder);

        UnitHouseBean.DataBean itemmodel = (UnitHouseBean.DataBean) getItem(position);

        // If the stored name or the item's part name is empty, the item's existing selected flag
        // is kept; otherwise the flag is overwritten to match the stored name, and it stays on the
        // item across redraws.
        String unitName = prefUtil.getString("unitName", null);

        if(!TextUtils.isEmpty(unitName)
                &&!TextUtils.isEmpty(itemmodel.getPartName())){
            if(unitName.equals(itemmodel.getPartName())){
                itemmodel.setSelected(true);
            }else {
                itemmodel.setSelected(false);
            }
        }

        /** 下面是绑定数据和相关事件*/
        /*刷新状态*/
        holder.radioBtn.setChecked(itemmodel.isSelected());

        holder.textView.setText(itemmodel.getPartName());


        return convertView;
    }

    class ViewHolder{
        RadioButton radioBtn;
        TextView textView;
    }
}
