/*
 * Binds plain strings into audit-record rows, each prefixed with a one-based number formatted from
 * a string resource. Layout inflation, view lookup and the data list come from BaseAdapter.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;

/**
 * Audit and inspection records of a decoration: one text per row, numbered from one.
 */
public class AuditRecordAdapter extends BaseAdapter {

    public AuditRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_audit_record;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        TextView tvNum = holder.get(R.id.tv_audit_num);
        // The number is the row position plus one, so position 0 is shown as record 1.
        tvNum.setText(mContext.getString(R.string.beans_record_num, position + 1));
        TextView tvContent = holder.get(R.id.tv_audit_content);
        tvContent.setText((String) item);
    }
}
