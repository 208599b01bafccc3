/*
 * Subtracts the time from now, keeps the sign as 前 or 后, and names the largest unit that fits,
 * counting down in whole units.
 */
package renterix.com.raworkapp_android.utils;

import java.util.Date;

/**
 * A time as a distance from now: "刚刚", "5分钟前", "3小时前", "2天前", "4个月前", "1年前";
 * a time still ahead reads "5分钟后" and so on.
 */
public class TimeFormatText {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month is a fixed 31 days and a year 12 such months (372 days), so 365 days reads "11个月前"
     * (365 / 31 = 11).
     */
    private static final long MONTH = 31 * DAY;
    private static final long YEAR = 12 * MONTH;

    private TimeFormatText() {
    }

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        return format(date.getTime(), System.currentTimeMillis());
    }

    static String format(long time, long now) {
        long diff = now - time;
        String suffix = diff >= 0 ? "前" : "后";
        diff = Math.abs(diff);
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down: a difference of 119 s gives "1分钟".
            return diff / MINUTE + "分钟" + suffix;
        }
        if (diff < DAY) {
            return diff / HOUR + "小时" + suffix;
        }
        if (diff < MONTH) {
            return diff / DAY + "天" + suffix;
        }
        if (diff < YEAR) {
            return diff / MONTH + "个月" + suffix;
        }
        return diff / YEAR + "年" + suffix;
    }
}
