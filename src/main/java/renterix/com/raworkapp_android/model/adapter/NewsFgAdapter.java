/*
 * Binds news items to a list row showing the title, content, source name and time. The source icon
 * is chosen by comparing the source text with three fixed category labels, and any other source,
 * including null, clears the icon.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.NewsBean;

public class NewsFgAdapter extends BaseAdapter {
    /**
     * The three labels must match the source strings exactly; a source with extra spaces or
     * different wording falls into the cleared-icon case.
     */
    private final String ProjectConstant_NEWS_XTXX = "系统消息";
    private final String ProjectConstant_NEWS_NBXX = "内部消息";
    private final String ProjectConstant_NEWS_GSGG = "公司公告";

    public NewsFgAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {

        // Each data item must be a NewsBean, because any other type throws ClassCastException
        // here.
        NewsBean mdata = (NewsBean) data;
        TextView title = holder.get(R.id.tv_title);
        TextView content = holder.get(R.id.tv_content);
        ImageView source = holder.get(R.id.iv_sources);
        TextView tv_source = holder.get(R.id.tv_sources);
        TextView time = holder.get(R.id.tv_time);
        String sources = mdata.getSources();
        title.setText(mdata.getTitlename());
        content.setText(mdata.getContent());

        tv_source.setText(sources);
        time.setText(mdata.getTime());

        // equals is called on the constant, so a null source does not throw and just matches none
        // of the labels.
        if (ProjectConstant_NEWS_XTXX.equals(sources)) {
            source.setImageResource(R.mipmap.small_bell_pic);
        } else if (ProjectConstant_NEWS_NBXX.equals(sources)) {
            source.setImageResource(R.mipmap.news_pic);
        } else if (ProjectConstant_NEWS_GSGG.equals(sources)) {
            source.setImageResource(R.mipmap.horn_pic);
        } else {
            // An unmatched source clears the ImageView, so no image from an earlier row
            // stays.
            source.setImageDrawable(null);
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.news_item;
    }
}
