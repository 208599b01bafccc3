/*
 * Binds one approver record per list row, showing the approver's name and a status badge. The type
 * given at construction picks the mode. With "A", the agree code maps to an approval result with a
 * coloured background, and the level and opinion block is shown. With any other value, including
 * null from the one-argument constructor, the same code maps to a read or unread state and that
 * block is hidden. The base adapter supplies the row holder and calls handleItem for each item,
 * and each item must be a ResultOfFileDetail.FileDetail.ApproverInfo.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfFileDetail;

public class ApproverAdapter extends BaseAdapter {

    /**
     * 为 "A" 时显示审批结果和审批级别，否则只显示审阅状态
     */
    private String type;
    /**
     * Leaves type null, so every row is bound in review mode with the level and opinion block
     * hidden.
     */
    public ApproverAdapter(Context c) {
        super(c);
    }

    public ApproverAdapter(Context c,String type) {
        super(c);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.approver_item;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        final ResultOfFileDetail.FileDetail.ApproverInfo approverInfo = (ResultOfFileDetail.FileDetail.ApproverInfo) item;
        TextView tvApprover = (TextView) holder.get(R.id.tv_approver_name);
        final TextView tvIsAgree = (TextView) holder.get(R.id.tv_isagree);
        LinearLayout llApproverInfo = (LinearLayout) holder.get(R.id.ll_approver_info);
        TextView tvSignOrder = (TextView) holder.get(R.id.tv_signorder);
        TextView tvViewPoint = (TextView) holder.get(R.id.tv_viewpoint);

        tvApprover.setText(approverInfo.getApprover());
        // Putting the constant first in equals keeps a null type on the review path instead of
        // throwing.
        if("A".equals(type)){
            String isAgree = "";
            // Gray is the fallback background, and only the codes "1", "0" and "/" replace it.
            // Both isagree and signorder must be non-null here, because a switch on a null String
            // throws NullPointerException.
            int background = R.drawable.bt_hui_shape;
            switch (approverInfo.getIsagree()){
                case "--":
                    isAgree = "未审批";
                    break;
                case "1":
                    isAgree = "同意";
                    background = R.drawable.bt_green_shape;
                    break;
                case "0":
                    isAgree = "驳回";
                    background = R.drawable.bt_red_shape;
                    break;
                case "/":
                    isAgree = "保留意见";
                    background = R.drawable.bt_yello_shape;
                    break;
                default:
                    isAgree = "未审核";
                    break;
            }
            tvIsAgree.setText(isAgree);
            tvIsAgree.setBackgroundResource(background);

            llApproverInfo.setVisibility(View.VISIBLE);
            String signOrder = "";
            // Codes "01" to "07" map to level one through seven. Any other code, such as "08",
            // leaves the level text empty.
            switch (approverInfo.getSignorder()) {
                case "01":
                    signOrder = "一级";
                    break;
                case "02":
                    signOrder = "二级";
                    break;
                case "03":
                    signOrder = "三级";
                    break;
                case "04":
                    signOrder = "四级";
                    break;
                case "05":
                    signOrder = "五级";
                    break;
                case "06":
                    signOrder = "六级";
                    break;
                case "07":
                    signOrder = "七级";
                    break;
            }
            tvSignOrder.setText(signOrder);
            tvViewPoint.setText(approverInfo.getViewpoint());
        } else {
            // Only "1" changes the badge, to the read label on green. "--" and every other code
            // keep the unread label and gray background set just below.
            String flag = approverInfo.getIsagree();
            String state = "未审阅";
            int bg = R.drawable.bt_hui_shape;
            switch (flag){
                case "--":
                    state = "未审阅";
                    break;
                case "1":
                    state = "已阅";
                    bg = R.drawable.bt_green_shape;
                    break;
            }
            tvIsAgree.setText(state);
            tvIsAgree.setBackgroundResource(bg);
            llApproverInfo.setVisibility(View.GONE);
        }
    }

}
