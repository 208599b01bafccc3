/*
 * Binds one row per metered object with overdue charges. Each row shows a label, the overdue
 * amount, an expandable nested list of charge lines, and a master checkbox. Checking the master
 * checkbox reports to Callback and ticks every visible child checkbox. Toggling a child reports to
 * CallbackSub and then recomputes the master checkbox from the children's objcheck flags. The
 * owner supplies the balance text through the optional CallbackBalance.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class UserDelayAdapter extends BaseAdapter {

    private Callback mCallback;
    private CallbackSub mSubCallback;
    private CallbackBalance mCallbackBalance;
    /**
     * Passed to every nested ChargeItemAdapter; changing it through setDelayShow rebinds all rows.
     */
    private boolean isDelayShow = true;
    private ChargeItemAdapter chargeItemAdapter;

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }

    public void setSubCallback(CallbackSub subCallback){
        this.mSubCallback = subCallback;
    }

    public void setCallbackBalance(CallbackBalance callbackBalance){
        this.mCallbackBalance = callbackBalance;
    }

    public UserDelayAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, final int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        final MeterDelayInfoBean.DataBean.ItemBeanX data = (MeterDelayInfoBean.DataBean.ItemBeanX) item;
        TextView userInfoView = (TextView) holder.get(R.id.tv_userinfo);
        final ImageView arrowView = (ImageView) holder.get(R.id.im_anview);
        final MyListView lvdescription = (MyListView) holder.get(R.id.lv_description);
        final CheckBox checkBoxMain= (CheckBox) holder.get(R.id.checkbox_main);
        TextView fdelayView = (TextView) holder.get(R.id.tv_fdelay);
        CheckBox cbView = (CheckBox) holder.get(R.id.cb_view);

        String meter="";

        // Each item must have at least one child entry, because get(0) is read without a guard.
        // For example, objname "A" with first idchild "02" gives "A(02)"; with childOnly set and
        // idchild "01" it gives just "A".
        if(data.isChildOnly()){
            if("01".equals(data.getItem().get(0).getIdchild())){
                meter= data.getObjname();
            }else {
                meter= data.getObjname() +"("+data.getItem().get(0).getIdchild()+")";
            }
        }else {
            meter= data.getObjname() +"("+data.getItem().get(0).getIdchild()+")";
        }

        cbView.setText(meter);

        userInfoView.setText("￥"+ MaterialsDoubleToStringUtil.doubleToString(data.getFdelay()));


        // A new child adapter is built on every bind from this row's child entries and position.
        // The field keeps only the most recently built one.
        chargeItemAdapter = new ChargeItemAdapter(mContext,lastSelectedPos);
        chargeItemAdapter.setData(data.getItem());
        chargeItemAdapter.initChargeYearsList();
        chargeItemAdapter.setDelayShow(isDelayShow);

        // 费用列表
        lvdescription.setAdapter(chargeItemAdapter);

        // 是否选中
        checkBoxMain.setChecked(data.isObjcheck());
        cbView.setChecked(data.isAdapterjcheck());

        // The listener is installed after the saved state is restored, so restoring it does not
        // run this bind's listener. Later user toggles show or hide the charge list and rotate the
        // arrow to match.
        cbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    lvdescription.setVisibility(View.VISIBLE);
                    RotateUtils.rotateArrow(arrowView, true);
                }else {
                    lvdescription.setVisibility(View.GONE);
                    RotateUtils.rotateArrow(arrowView, false);
                }
            }
        });


        // mCallback is called without a null check, so setCallback must be called before the user
        // can tap. Only child rows currently laid out in lvdescription are updated on screen.
        checkBoxMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调
                mCallback.onItemCheck(checkBoxMain.isChecked(),lastSelectedPos);

                for (int i=0;i<data.getItem().size();i++) {
                    setViewCheckByMain(data,i,checkBoxMain.isChecked(),lvdescription);
                }


            }
        });


        chargeItemAdapter.setCallback(new ChargeItemAdapter.Callback() {
            @Override
            public void onItemCheck(boolean isChecked,int position,int childPosition) {
                mSubCallback.onSubItemCheck(isChecked,position,childPosition);

                for (int j=0;j<data.getItem().size();j++) {
                    setViewCheckBySub(data,j,lvdescription);
                }

                // The master box is checked only when every child shares one objcheck value and
                // that value is true. For example, children true,true check it, while true,false
                // or false,false leave it unchecked. The flags are read after mSubCallback
                // returns, so they reflect whatever that callback has written into the model.
                boolean value=data.getItem().get(0).isObjcheck();
                boolean isSelected=true;
                for (int i=0;i<data.getItem().size();i++) {
                    if(value!=data.getItem().get(i).isObjcheck()){
                        isSelected = false;
                        break;
                    }
                }

                if(isSelected){
                    checkBoxMain.setChecked(value);
                }else {
                    checkBoxMain.setChecked(false);
                }
            }
        });


        // Optional; when set, the owner fills fdelayView using this object's code.
        if(mCallbackBalance!=null){
            mCallbackBalance.setRemain(fdelayView,data.getObjcode());
        }

    }

    /**
     * The refresh is skipped until at least one row has been bound, since the flag only takes
     * effect when rows are bound again.
     */
    public void setDelayShow(boolean delayShow) {
        isDelayShow = delayShow;
        if(chargeItemAdapter!=null){
            notifyDataSetChanged();
        }
    }

    // MainItem选中更新ui
    private void setViewCheckByMain(MeterDelayInfoBean.DataBean.ItemBeanX data,int position,boolean isCheckedAll,MyListView lvdescription){
        // getChildAt returns only views currently attached to the list, so children without a view
        // are skipped rather than created.
        View view= lvdescription.getChildAt(position);
        if(view!=null){
            CheckBox checkBox= (CheckBox) view.findViewById(R.id.checkbox_sub);
            checkBox.setChecked(isCheckedAll);
        }
    }

    // SubItem更新ui
    private void setViewCheckBySub(MeterDelayInfoBean.DataBean.ItemBeanX data,int position,MyListView lvdescription){
        View view= lvdescription.getChildAt(position);
        if(view!=null){
            CheckBox checkBox= (CheckBox) view.findViewById(R.id.checkbox_sub);
            checkBox.setChecked(data.getItem().get(position).isObjcheck());
        }
    }





    public interface Callback{
        // isChecked 当前item选中状态 position 当前item索引
        void onItemCheck(boolean isChecked,int position);
    }

    public interface CallbackSub{
        // isChecked 当前item选中状态 position 当前ITEM索引 childPosition子ITEM索引
        void onSubItemCheck(boolean isChecked,int position,int childPosition);
    }

    public interface CallbackBalance{
        //返回当前包序内的总余额
        void setRemain(TextView t, String code);
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.userdeley_item;
    }
}
