/*
 * Supplies a plain ListView adapter of staff names, each shown in an sms_model_item row whose
 * radio button is made non-clickable. The list is supplied through setList and may be null, which
 * the adapter treats as empty.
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
import renterix.com.raworkapp_android.model.bean.AllWorkersBean;

public class WorkerAllAdapter extends BaseAdapter {
    protected final String TAG = WorkerAllAdapter.class.getSimpleName();
    Context context;
    LayoutInflater mInflater;

    private List<AllWorkersBean.DataBean> mBookList;

    public WorkerAllAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; the caller must call notifyDataSetChanged for a displayed list to
     * redraw.
     */
    public void setList(List<AllWorkersBean.DataBean> mBookList) {
        this.mBookList = mBookList;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so a list view shows nothing until setList supplies
        // data.
        if (mBookList == null) {
            return 0;
        }

        return mBookList.size();
    }

    @Override
    public Object getItem(int position) {

        if (mBookList == null) {
            return null;
        }

        return mBookList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and holder, so no view state carries over between
        // positions.
        ViewHolder holder = new ViewHolder();
        View view = mInflater.inflate(R.layout.sms_model_item, null);
        holder.radioBtn = (RadioButton) view.findViewById(R.id.radioButton);
        // Not clickable, so the radio button does not toggle on a tap.
        holder.radioBtn.setClickable(false);
        holder.textView = (TextView) view.findViewById(R.id.orgs_pertv);
        view.setTag(holder);
        AllWorkersBean.DataBean vafaInfo = (AllWorkersBean.DataBean) getItem(position);
        holder.textView.setText(vafaInfo.getStaffname());
        return view;
    }

    class ViewHolder {
        TextView textView;
        RadioButton radioBtn;
    }


}
