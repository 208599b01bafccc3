/*
 * Shows one row per road of a track query: the road name, the time span from the first to the last
 * upload, and the elapsed minutes and seconds between them. dateDiff is a helper that also
 * computes a whole-day span between two time strings and logs the full difference.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;

public class UploadAdapter extends BaseAdapter {


    public UploadAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        QueryTrackBean.DataBean  data = (QueryTrackBean.DataBean) item;
        TextView tv = (TextView)holder.get(R.id.addressn);
        TextView timer = (TextView)holder.get(R.id.timerq);
        TextView timenr = (TextView)holder.get(R.id.timesc);

        tv.setText(""+data.getRoadName());
        List<QueryTrackBean.DataBean.TracksBean> tracks = data.getTracks();
        // With no tracks there is no span to measure, so the row shows the current time as the
        // start, a zero end time, and a zero duration.
        if(tracks.size()==0){
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd- HH:mm:ss");
            Date date =new Date(System.currentTimeMillis());
            String parse = sdf.format(date);
            timer.setText(parse.substring(11,parse.length())+"—00:00:00");
            timenr.setText("0'00");
        }else {
            // Each upload time is cut to everything from index 11 on, which drops the leading date
            // portion. Any upload string shorter than 11 characters makes substring throw.
            timer.setText(tracks.get(0).getUploadTime()
                    .substring(11,tracks.get(0).getUploadTime().length())+
                    "—"+tracks.get(tracks.size()-1).getUploadTime()
                    .substring(11,tracks.get(tracks.size()-1).getUploadTime().length()));
            //根据已获取两个时间字符串
            String date1str =tracks.get(0).getUploadTime();
            String date2str =tracks.get(tracks.size()-1).getUploadTime();
            long daySpan = dateDiff(date1str,date2str,"yyyy-MM-dd- HH:mm:ss");

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date =new Date(System.currentTimeMillis());

            // The strings are parsed here with a pattern that has no hyphen after the day. If
            // parsing fails, the exception is only printed, and the duration text is left as it
            // was.
            try {
                date = sdf2.parse(date1str);
                Date date2 = sdf2.parse(date2str);

                // Example: l = 3,725,000 ms gives day 0, hour 1, min 2, s 5; days and hours are
                // counted into the minutes, shown as 62'5'.
                long l= date2.getTime()-date.getTime();
                long day=l/(24*60*60*1000);
                long hour=(l/(60*60*1000)-day*24);
                long min=((l/(60*1000))-day*24*60-hour*60);
                long s=(l/1000-day*24*60*60-hour*60*60-min*60);

                timenr.setText(""+(day*24*60+hour*60+min)+"'"+s+"'"	);

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Parses both strings with the given pattern and takes the millisecond difference. It splits
     * that difference into days, hours, minutes and seconds for the log, and returns a clamped day
     * count; a parse failure returns 0 because day is still at its initial value.
     */
    public long dateDiff(String startTime, String endTime, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        long day = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒//输出结果
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min
                    + "分钟" + sec + "秒。");
            Log.e("TTT","时间相差：" + day + "天" + hour + "小时" + min
                    + "分钟" + sec + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
        // For example, a diff of 90,000,000 ms gives day 1, so 1 is returned; 3,600,000 ms gives
        // day 0, which is raised to 1; a negative diff such as -90,000,000 ms gives day -1, so 0
        // is returned.
        if (day >= 1) {
            return day;
        } else if (day == 0) {
            return 1;
        } else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.upload_item;
    }
}
