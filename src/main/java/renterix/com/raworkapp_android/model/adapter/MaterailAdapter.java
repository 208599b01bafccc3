/*
 * Binds service names into a list and styles each row by its row type. Row type 0 gets the yellow
 * shape with white text, and any other type gets the plain shape with the text_ey colour.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetMaterialsInfoBean;

public class MaterailAdapter extends BaseAdapter {

    public MaterailAdapter(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {
        TextView priveName = holder.get(R.id.servename);
        GetMaterialsInfoBean.DataBean.ServerBean mdata = (GetMaterialsInfoBean.DataBean.ServerBean) data;
        priveName.setText(mdata.getServename()+"");
        // Each branch sets both the background and the text colour, so a reused row never keeps
        // the other row type's style.
        if (rowType == 0) {
            priveName.setBackground(mContext.getResources().getDrawable(R.drawable.typewrite_ye_shape));
            priveName.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            // This branch reads the drawable through the Context, while the rowType 0 branch goes
            // through Resources.
            priveName.setBackground(mContext.getDrawable(R.drawable.typewrite_shape));
            priveName.setTextColor(mContext.getResources().getColor(R.color.text_ey));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.materail_item;
    }
}
