/*
 * Binds fee-item rows: the name with its child id, price, unit, rate, period, base and lower-limit
 * amounts, start and end dates, and a selection checkbox. For each bound row, a registered
 * SetItemCallBack receives the position, the checkbox and both date views, so outside code can
 * wire them. The checkbox is then set from the item's chosen flag. Items flagged as needing edit
 * get the hint colour on all eight value fields; other items get the normal colour.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfUserBaseFeesItem;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * 费用项列表适配器
 */
public class FeesItemAdapter extends BaseAdapter{

    /**
     * Null until setSetItemCallBack is called; rows still bind without it.
     */
    private SetItemCallBack mSetItemCallBack;

    public void setSetItemCallBack(SetItemCallBack mSetItemCallBack) {
        this.mSetItemCallBack = mSetItemCallBack;
    }

    public FeesItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isSelect) {
        Log.d("FeesItemAdapter","position"+position+"");
        ResultOfListOfUserBaseFeesItem.UserBaseFeesItem userBaseFeesItem =
                (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem) item;
        TextView tvFeesName = (TextView)holder.get(R.id.tv_fees_name);//收费项名称
        CheckBox cbFeesCho = (CheckBox)holder.get(R.id.cb_fees_cho);//是否选择
        TextView tvFeePrice = (TextView)holder.get(R.id.tv_fee_price);//单价
        TextView tvFeeUnit = (TextView)holder.get(R.id.tv_fee_unit);//单位
        TextView tvFeeRatio = (TextView)holder.get(R.id.tv_fee_ratio);//费率
        TextView tvFeePeriod = (TextView)holder.get(R.id.tv_fee_period);//收费周期
        TextView tvFeeBase = (TextView)holder.get(R.id.tv_fee_base);//起征基数
        TextView tvFeeYear= (TextView)holder.get(R.id.tv_fee_year);//起征下限
        TextView tvFeeSt = (TextView)holder.get(R.id.tv_fee_st);//开始时间
        TextView tvFeeEn = (TextView)holder.get(R.id.tv_fee_en);//截止时间
        // For example, name Water with child id 2 is shown as Water[2].
        tvFeesName.setText(userBaseFeesItem.getObjname()
                + "[" + userBaseFeesItem.getIdchild() + "]");
        // Price, base and lower limit go through doubleToString; rate and period are plain string
        // concatenation.
        tvFeePrice.setText(MaterialsDoubleToStringUtil.doubleToString(userBaseFeesItem.getBaseprice()));
        tvFeeUnit.setText(userBaseFeesItem.getBaseunit());
        tvFeeRatio.setText(userBaseFeesItem.getTaxratio()+"");
        tvFeePeriod.setText(userBaseFeesItem.getPeriod() + "");
        tvFeeBase.setText(MaterialsDoubleToStringUtil.doubleToString(userBaseFeesItem.getBasefee()));
        tvFeeYear.setText(MaterialsDoubleToStringUtil.doubleToString(userBaseFeesItem.getYearfee()));
        // Only the first ten characters are shown. An empty value clears the text view.
        if (!PublicUtils.isEmpty(userBaseFeesItem.getStudate())){
            // Any non-empty date must be at least ten characters long, or substring throws. A
            // value in the form yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd.
            tvFeeSt.setText(userBaseFeesItem.getStudate().substring(0,10));
        } else {
            tvFeeSt.setText("");
        }
        if (!PublicUtils.isEmpty(userBaseFeesItem.getEdudate())){
            tvFeeEn.setText(userBaseFeesItem.getEdudate().substring(0,10));
        } else {
            tvFeeEn.setText("");
        }
        if (mSetItemCallBack != null){
            // The callback runs before setChecked below. If it attaches a change listener to the
            // checkbox, that listener fires whenever the stored chosen state differs from the
            // checkbox's current state.
            mSetItemCallBack.setCallBack(position,cbFeesCho,tvFeeSt,tvFeeEn);
        }
        cbFeesCho.setChecked(userBaseFeesItem.isChosen());
        // Both branches set all eight colours, because a recycled row keeps the colours of
        // whatever item it last showed.
        if(userBaseFeesItem.isNeedEdit()){
            tvFeePrice.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeUnit.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeRatio.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeePeriod.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeBase.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeYear.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeSt.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            tvFeeEn.setTextColor(mContext.getResources().getColor(R.color.text_hint));
        }else{
            tvFeePrice.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeUnit.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeRatio.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeePeriod.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeBase.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeYear.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeSt.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            tvFeeEn.setTextColor(mContext.getResources().getColor(R.color.text_ey));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.fees_item;
    }
    /**
     * The views passed in belong to a recycled holder, so the same objects are passed again when
     * that holder is bound to another position.
     */
    public interface SetItemCallBack{
        void setCallBack(int position,CheckBox cb,TextView tvStartDate,TextView tvEndDate);
    }
}
