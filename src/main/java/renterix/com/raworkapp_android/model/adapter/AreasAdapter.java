/*
 * Lists areas as radio-button rows and marks the area whose name matches the one saved under
 * "areaname" in the "user" shared preferences. setList must be called before the list asks for its
 * count, because the list field starts null. Each getView call inflates a new row, reads the saved
 * name and writes the match result into the AreaBean itself. As a result, selection state lives in
 * the caller's list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.AreaBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class AreasAdapter extends android.widget.BaseAdapter {

    protected final String TAG = AreasAdapter.class.getSimpleName();

    private List<AreaBean> bookList;

    Context context;
    LayoutInflater mInflater;
    private final String ProjectConstant_USER_SHARED = "user";
    private final SharedPrefUtil prefUtil;

    public AreasAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        prefUtil = new SharedPrefUtil(context,ProjectConstant_USER_SHARED);
    }

    public void setList(List<AreaBean> list) {
        this.bookList = list;
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int i) {
        return bookList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        TextView textView;
        RadioButton radioBtn;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        view = mInflater.inflate(R.layout.sms_model_item,null);
        viewHolder.radioBtn = (RadioButton)view.findViewById(R.id.radioButton);
        // The button does not take taps itself, and its checked state is set only from the bean.
        viewHolder.radioBtn.setClickable(false);
        viewHolder.textView = (TextView)view.findViewById(R.id.orgs_pertv);
        view.setTag(viewHolder);
        AreaBean areaBean = (AreaBean) getItem(i);
        //上次
        String areaname = prefUtil.getString("areaname",null);
        // The flag is overwritten only when both names are non-empty. A saved "East" selects the
        // "East" bean and clears every other one. With no saved name, each bean keeps whatever
        // flag it already had.
        if (!PublicUtils.isEmpty(areaname) && !PublicUtils.isEmpty(areaBean.getAreaName())) {
            if (areaname.equals(areaBean.getAreaName())) {
                areaBean.setSelected(true);
            } else {
                areaBean.setSelected(false);
            }
        }

        viewHolder.radioBtn.setChecked(areaBean.isSelected());
        viewHolder.textView.setText(areaBean.getAreaName());
        return view;
    }
}
