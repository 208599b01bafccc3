/*
 * Binds one group of refunds per row. A header checkbox, labelled from the group's first refund,
 * shows or hides a nested list, and a fresh RefundItemAdapter fills that list from the same group.
 * Callbacks registered here receive the group's position along with each nested row's EditText and
 * CheckBox, so the owner can wire input and selection handling for each refund.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class RefundListAdapter extends BaseAdapter {

    private InputCallBack mInputCallBack;
    private SubCheckCallBack mSubCheckCallBack;
    private Context mContext;
    /**
     * Holds only the nested adapter created by the latest bind.
     */
    private RefundItemAdapter itemAdapter;

    public void setInputCallBack(InputCallBack inputCallBack){
        mInputCallBack = inputCallBack;
    }

    public void setSubCheckCallBack(SubCheckCallBack subCheckCallBack){
        mSubCheckCallBack = subCheckCallBack;
    }

    public RefundListAdapter(Context context){super(context);
        mContext = context;
    }

    @Override
    public void handleItem(int positon, final int itemPositionParent,Object holder,ViewHolder viewHolder,boolean ischeck){

        final List<GetRefundList.DataBean.Refunds> item = (List<GetRefundList.DataBean.Refunds>) holder;
        final ImageView imanview = (ImageView)viewHolder.get(R.id.im_anview);
        final MyListView lv_description = (MyListView)viewHolder.get(R.id.lv_description);
        final CheckBox cb_view = (CheckBox)viewHolder.get(R.id.cb_view);

        // The group list must not be empty, because the header text uses only its first element;
        // for example name "A" and id 3 give "A（3）".
        cb_view.setText(item.get(0).getObjname()+"（"+item.get(0).getIdchild()+"）");
        // Groups start expanded, and this call is made before the new listener is attached.
        cb_view.setChecked(true);

        cb_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    lv_description.setVisibility(View.VISIBLE);
                    RotateUtils.rotateArrow(imanview,true);
                }else{
                    lv_description.setVisibility(View.GONE);
                    RotateUtils.rotateArrow(imanview,false);
                }
            }
        });

        imanview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the arrow only flips the checkbox, which runs the listener above to
                // show or hide the list and rotate the arrow.
                cb_view.setChecked(!cb_view.isChecked());
            }
        });

        itemAdapter = new RefundItemAdapter(mContext);
        itemAdapter.setData(item);
        // Must follow setData, because it builds the year labels from the adapter's data.
        itemAdapter.initChargeYearsList();
        lv_description.setAdapter(itemAdapter);
        lv_description.setFocusable(false);
        itemAdapter.setViewSetCallBack(new RefundItemAdapter.ViewSetCallBack() {
            @Override
            public void setView(EditText editText, CheckBox checkBox) {
                if(mInputCallBack!=null){
                    // The group position is passed as an argument, while the nested row's position
                    // travels in the tags that RefundItemAdapter sets on the views.
                    mInputCallBack.inputListener(itemPositionParent,editText);
                }

                if(mSubCheckCallBack!=null){
                    mSubCheckCallBack.subCheckListener(itemPositionParent,checkBox,editText);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.refund_list;
    }

    public interface InputCallBack{
        void inputListener(int positon,EditText editText);
    }

    public interface SubCheckCallBack{
        void subCheckListener(int positon,CheckBox checkBox, EditText editText);
    }
}
