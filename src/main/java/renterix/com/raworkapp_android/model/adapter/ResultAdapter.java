/*
 * Shows numbered items with checkboxes and keeps a running selection. Tapping a row flips its
 * bean's flag and checkbox image, updates an ordered list of selected numbers, and reports the
 * joined numbers through CallBackData. A selection that would make the joined text longer than ten
 * characters is rolled back with a toast.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.bean.ResultBean;
import renterix.com.raworkapp_android.utils.BToast;

public class ResultAdapter extends BaseAdapter {
    protected final String TAG = ResultAdapter.class.getSimpleName();
    /**
     * The caller's list is kept by reference, so check flags set here are visible through getmList
     * and to the caller.
     */
    private List<ResultBean> mList;

    private Context context;

    /**
     * Selected user numbers in tap order. Only row clicks change it; the beans' starting check
     * flags do not.
     */
    List<String> resulist=new ArrayList<>();

    public List<ResultBean> getmList() {
        return mList;
    }

    public ResultAdapter(List<ResultBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHoder {
        TextView user_num;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hd;
        View vi = null;
        // A new row stores its views in a ViewHoder tag, and a recycled row reads them back.
        if (convertView == null) {
            hd = new ViewHoder();
            vi = LayoutInflater.from(context).inflate(R.layout.task_ifgv_item, null);
            hd.user_num = (TextView) vi.findViewById(R.id.user_num);
            hd.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
            vi.setTag(hd);
        } else {
            hd = (ViewHoder) convertView.getTag();
            vi = convertView;
        }
        final ResultBean bean = mList.get(position);
        hd.user_num.setText(bean.getUser_num());
        hd.checkBox.setChecked(bean.isIscheck());
        hd.checkBox.setBackgroundResource(bean.isIscheck() ? R.mipmap.juxx : R.mipmap.jux);
        // The whole row handles the tap. The listener is replaced on every bind, so it refers to
        // the position of the current bind.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CheckBox checkBox = hd.checkBox;
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    mList.get(position).setIscheck(false);
                    checkBox.setBackgroundResource(R.mipmap.jux);

                    resulist.remove(mList.get(position).getUser_num());
                    String toString = resulist.toString();
                    // List.toString gives "[12, 34]". Stripping the brackets and all spaces yields
                    // "12,34", and an empty list yields an empty string.
                    String huidiao = toString.substring(1, toString.length() - 1).replace(" ", "");
                    CallBackData.showCallBack(huidiao);
                }else{
                    checkBox.setChecked(true);
                    mList.get(position).setIscheck(true);
                    checkBox.setBackgroundResource(R.mipmap.juxx);

                    resulist.add(mList.get(position).getUser_num());
                    String toString = resulist.toString();
                    String huidiao = toString.substring(1, toString.length() - 1).replace(" ", "");
                    // Undo the selection when the joined result gets longer than 10 characters
                    if(huidiao.length()>10){
                        checkBox.setChecked(false);
                        mList.get(position).setIscheck(false);
                        checkBox.setBackgroundResource(R.mipmap.jux);
                        resulist.remove(mList.get(position).getUser_num());
                        BToast.showText(context,"结果长度超过限制");
                    }else {
                        CallBackData.showCallBack(huidiao);
                    }
                }
            }
        });
        return vi;
    }
}
