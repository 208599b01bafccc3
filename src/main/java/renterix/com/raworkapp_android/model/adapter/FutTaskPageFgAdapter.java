/*
 * Shows task rows with the task text, a state label and a timestamp cut to sixteen characters. The
 * state label's background shape is chosen from the record's state code.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetCurTaskListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class FutTaskPageFgAdapter extends BaseAdapter{
        public FutTaskPageFgAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItem(int viewType, int position, Object item, ViewHolder holder,boolean isSelect) {
            GetCurTaskListBean.DataBean.CurtasklistBean curtasklistBean= (GetCurTaskListBean.DataBean.CurtasklistBean) item;
            TextView worktask = (TextView) holder.get(R.id.worktask);
            TextView state = (TextView) holder.get(R.id.state);
            TextView curdateTextView = (TextView) holder.get(R.id.curdate);
            // Empty fields clear their views.
            if (!PublicUtils.isEmpty(curtasklistBean.getWorktask()))
                worktask.setText(curtasklistBean.getWorktask());
            else
                worktask.setText("");
            if (!PublicUtils.isEmpty(curtasklistBean.getState()))
                state.setText(curtasklistBean.getState());
            else
                state.setText("");
            // A non-empty timestamp must have at least sixteen characters, or substring throws. A
            // value in the form yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd HH:mm.
            if (!PublicUtils.isEmpty(curtasklistBean.getCurdate()))
                curdateTextView.setText(curtasklistBean.getCurdate().substring(0,16));
            else
                curdateTextView.setText("");
            // A switch on a String throws NullPointerException when the state code is null. Codes
            // other than the three listed leave whatever background the view already had.
            switch (curtasklistBean.getStatecode()){
                case "00":
                    state.setBackgroundResource(R.drawable.bt_state_shape);
                    break;
                case "01":
                    state.setBackgroundResource(R.drawable.bt_green_shape);
                    break;
                case "02":
                    state.setBackgroundResource(R.drawable.bt_hui_shape);
                    break;
                default:
                    break;

            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.futtask_page_item;
        }
    }
