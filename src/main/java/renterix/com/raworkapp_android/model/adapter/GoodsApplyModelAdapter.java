/*
 * Binds goods application rows: each field is copied into a text view, and a status badge is
 * chosen from three flags of ResultOfListOfGoodsApplyModel.GoodsApplyModel. The audit time is
 * cleared when absent, so a reused row does not keep the previous entry's time.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsApplyModel;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class GoodsApplyModelAdapter extends BaseAdapter {

    /**
     * Kept so the badge drawables can be loaded through Context.getDrawable.
     */
    private Context mContext;

    public GoodsApplyModelAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        ResultOfListOfGoodsApplyModel.GoodsApplyModel goodsApplyModel = (ResultOfListOfGoodsApplyModel.GoodsApplyModel) item;

        TextView tvIdApply = viewHolder.get(R.id.tv_id_apply);
        TextView tvApplyState = viewHolder.get(R.id.tv_apply_state);
        TextView tvClassdesc = viewHolder.get(R.id.tv_classdesc);
        TextView tvCausedesc = viewHolder.get(R.id.tv_causedesc);
        TextView tvContentxt = viewHolder.get(R.id.tv_contentxt);

        TextView tvCashier = viewHolder.get(R.id.tv_cashier);
        TextView tvCurdate = viewHolder.get(R.id.tv_curdate);
        TextView tvApprover = viewHolder.get(R.id.tv_approver);
        TextView tvAuditime = viewHolder.get(R.id.tv_auditime);
        // Each view is set on every bind, because row views may be reused and any field left alone
        // would show the previous entry's value.
        tvIdApply.setText(goodsApplyModel.getIdapply());
        tvClassdesc.setText(goodsApplyModel.getClassdesc());
        tvCausedesc.setText(goodsApplyModel.getCausedesc());
        tvContentxt.setText(goodsApplyModel.getContentxt());
        tvCashier.setText(goodsApplyModel.getCashier());
        tvCurdate.setText(goodsApplyModel.getCurdate());
        tvApprover.setText(goodsApplyModel.getApprover());
        // Audit time is written only when present. Otherwise the view is cleared.
        if (!PublicUtils.isEmpty(goodsApplyModel.getAuditime()))
            tvAuditime.setText(goodsApplyModel.getAuditime());
        else
            tvAuditime.setText("");


        // The flags are checked in order. inuse false overrides everything and shows the revoked
        // label 撤销申请. Otherwise auditing shows pending (待审), and only a finished audit looks at
        // passok. For example, inuse true, auditing false and passok false give the red 已审,未通过
        // badge.
        if (!goodsApplyModel.isInuse()) {
            tvApplyState.setText("撤销申请");
            tvApplyState.setBackground(mContext.getDrawable(R.drawable.bt_statestart_shape));
        } else {
            if (goodsApplyModel.isAuditing()) {
                tvApplyState.setText("待审");
                tvApplyState.setBackground(mContext.getDrawable(R.drawable.bt_yello_shape));
            } else {
                // passok true gives the green "audited, in effect" badge; passok is not read while
                // the entry is still auditing or revoked.
                if (goodsApplyModel.isPassok()) {
                    tvApplyState.setText("已审,已生效");
                    tvApplyState.setBackground(mContext.getDrawable(R.drawable.bt_green_shape));
                } else {
                    tvApplyState.setText("已审,未通过");
                    tvApplyState.setBackground(mContext.getDrawable(R.drawable.bt_red_shape));
                }
            }
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.goods_apply_model_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
