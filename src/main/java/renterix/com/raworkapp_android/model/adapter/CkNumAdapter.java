/*
 * Backs a ListView of CkbBean entries, each row showing a name beside a radio button. getView
 * inflates sms_model_item for each row and marks an entry as selected when its userck equals the
 * "save_cknum" value stored in the "user" preferences. setList must be called before the list asks
 * for rows, because getCount and getItem read bookList directly.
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
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class  CkNumAdapter extends BaseAdapter {

    protected final String TAG = CkNumAdapter.class.getSimpleName();
    /**
     * Set only through setList; while it is null, getCount throws.
     */
    private List<CkbBean> bookList;
    LayoutInflater mInflater;
    private final SharedPrefUtil prefUtil;//本地存储库
    private final String ProjectConstant_USER_SHARED = "user";
    Context context;

    public CkNumAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Preferences file named "user", read in getView to find the saved "save_cknum" value.
        prefUtil = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
    }

    public void setList(List<CkbBean> accountBooks){
        this.bookList = accountBooks;

    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sms_model_item, null);
            holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioButton);
            // With the button itself not clickable, taps fall through to the list row, so
            // selection is driven from outside this adapter.
            holder.radioBtn.setClickable(false);
            holder.textView = (TextView) convertView.findViewById(R.id.orgs_pertv);
            convertView.setTag(holder);
            CkbBean book = (CkbBean) getItem(position);
        // The saved value is read on every getView, so rows reflect the latest stored choice each
        // time they are drawn.
        String ck_num = prefUtil.getString("save_cknum", null);
            // The selected flag is rewritten only when both the saved value and the item's userck
            // are non-empty. If either is empty, the bean keeps whatever selected flag it already
            // had.
            if (!PublicUtils.isEmpty(ck_num)&& !PublicUtils.isEmpty(book.getUserck())) {
                if (ck_num.equals(book.getUserck())) {
                    book.setSelected(true);
                } else {
                    book.setSelected(false);
                }
            }
            holder.radioBtn.setChecked(book.isSelected());
            holder.textView.setText(book.getUserck_name());
        return convertView;
    }

    class ViewHolder {
        RadioButton radioBtn;
        TextView textView;
    }
}
