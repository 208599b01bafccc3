/*
 * Binds one pass-log entry per row from GetUserPassLogListBean.DataBean.UserpasslogBean, filling
 * name, ID card number, address, phone, entry/exit method, time, identity and a temperature badge.
 * An empty card number is replaced by a "not filled" message. The temperature view switches both
 * its text and its background drawable on a threshold of 37.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetUserPassLogListBean;

public class GetUserPassAdapter extends BaseAdapter {
    public GetUserPassAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        GetUserPassLogListBean.DataBean.UserpasslogBean bean = (GetUserPassLogListBean.DataBean.UserpasslogBean) item;
        TextView tvAvatar = viewHolder.get(R.id.tv_avatar);//名字
        TextView cardText = viewHolder.get(R.id.orderno_num);//身份证号
        TextView addressText = viewHolder.get(R.id.work_ck);//地址
        TextView telText = viewHolder.get(R.id.orderno_numm);//电话code
        TextView comeoutText = viewHolder.get(R.id.positem);//出入方式
        TextView curdate = viewHolder.get(R.id.curdate);//出入时间
        TextView temperatureText = viewHolder.get(R.id.stamee);//体温
        TextView statusText = viewHolder.get(R.id.positemm);//身份
        // The number before the name is type plus one, so type 0 is shown as "1. " followed by the
        // user name.
        tvAvatar.setText(type + 1 + ". " + bean.getUsername());
        addressText.setText("地址：" + bean.getAddress());
        telText.setText("电话：" + bean.getTelcode());
        comeoutText.setText("出入方式：" + bean.getComeout());
        statusText.setText("身份：" + bean.getStatus());
        curdate.setText(bean.getCreatetime());
        // TextUtils.isEmpty treats null and "" alike, so either one gives the placeholder text.
        cardText.setText(TextUtils.isEmpty(bean.getCardcode()) ? "身份证号：没有填写" : "身份证号：" + bean.getCardcode());
        // The bound is exclusive, so only readings strictly below 37 are normal. For
        // example, 36.5 and 35.8 are normal, but 37.0 takes the high-temperature branch.
        if (bean.getTemperature() < 37) {
            temperatureText.setText("体温：正常");
            temperatureText.setBackground(mContext.getResources().getDrawable(R.drawable.tour_gwg_bg));
        } else {
            // Only high readings show the value itself: 38.2 is shown as 高温38.2 on the tour_gw_bg
            // background, while normal readings show only the word 正常.
            temperatureText.setText("体温：高温" + bean.getTemperature());
            temperatureText.setBackground(mContext.getResources().getDrawable(R.drawable.tour_gw_bg));
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.getuserpass_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
