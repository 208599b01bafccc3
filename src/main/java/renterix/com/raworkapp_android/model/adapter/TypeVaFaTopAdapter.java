/*
 * Shows TypeBean entries as rows of the type_modetop_item layout, with the type name as the label
 * and a view_upd bar whose visibility depends on the lastSelectedPos value passed to handleItem.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.TypeBean;

public class TypeVaFaTopAdapter extends BaseAdapter {

    private final String TAG = TypeVaFaTopAdapter.class.getSimpleName();

    public TypeVaFaTopAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        TypeBean data = (TypeBean) item;
        TextView tv = (TextView)holder.get(R.id.tv_service_name);
        View v =  holder.get(R.id.view_upd);
        tv.setText(data.getTypename());
        Log.e(TAG,""+data.getTypename());
        // The bar is shown only when lastSelectedPos is 0 and hidden for any other value, so the
        // same rule is applied to each row bound in that call.
        v.setVisibility(lastSelectedPos==0?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.type_modetop_item;
    }
}
