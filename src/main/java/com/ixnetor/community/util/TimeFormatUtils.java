/*
 * Formats timestamps and durations as display strings. Millisecond times are first rendered as
 * "yyyy-MM-dd HH:mm" and then shortened relative to the current day, and formatTimeWithoutYear
 * trims that result further; the remaining methods apply a single pattern or turn a count of
 * seconds into clock-style text.
 */
package com.ixnetor.community.util;

import android.text.format.DateUtils;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class TimeFormatUtils {

    /**
     * date类型的时间，转换成 相对时间 (今日、昨日、日期)
     *
     * @param dateTimeStr
     * @return
     */
    public static String formatRelativeDateTime(String dateTimeStr) {
        Date sDate = null;
        Calendar nowCal = null;
        Calendar targetCal = null;
        Calendar yesToCal = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Null, empty or unparseable input yields an empty string.
        if (dateTimeStr == null || "".equals(dateTimeStr))
            return "";

        try {
            sDate = formatter.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // 当前日期赋值给nowCal
        nowCal = Calendar.getInstance();
        // 今日日期最小时间
        targetCal = Calendar.getInstance();
        // targetCal becomes local midnight today and yesToCal midnight yesterday; these two
        // boundaries split the result into three cases.
        targetCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        targetCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
        targetCal.set(Calendar.DATE, nowCal.get(Calendar.DATE));
        targetCal.set(Calendar.HOUR_OF_DAY, 0);
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);
        // 昨日日期
        yesToCal = Calendar.getInstance();
        yesToCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        yesToCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
        yesToCal.set(Calendar.DATE, nowCal.get(Calendar.DATE));
        // Adding -1 to DATE rolls over month and year boundaries, so on the first of a month
        // yesterday is the previous month's last day.
        yesToCal.add(Calendar.DATE, -1);
        yesToCal.set(Calendar.HOUR_OF_DAY, 0);// 昨日日期最小时间
        yesToCal.set(Calendar.MINUTE, 0);
        yesToCal.set(Calendar.SECOND, 0);
        yesToCal.set(Calendar.MILLISECOND, 0);
        // nowCal is reused to hold the parsed time only after its fields were copied into both
        // boundaries.
        nowCal.setTime(sDate);
        // 今日
        if (!nowCal.before(targetCal)) {
            // Anything at or after midnight today, including future times, shows only the "HH:mm"
            // part after the space.
            return dateTimeStr.split(" ")[1];
        }
        // 昨日
        if (nowCal.before(targetCal) && !nowCal.before(yesToCal)) {
            // Between yesterday's and today's midnight the localized yesterday label is prefixed;
            // older times fall through and return the input unchanged.
            return YzApplication.context.getString(R.string._yesterday) + " " + dateTimeStr.split(" ")[1];
        }
        return dateTimeStr;
    }

    /**
     * date类型的时间
     *
     * @param dateTime
     * @return
     */
    public static String formatDateMinute(long dateTime) {
        // A fixed locale keeps the text in the form formatRelativeDateTime parses, regardless of
        // the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);//设置日期格式
        return df.format(new Date(dateTime));
    }

    public static String formatRelativeFromMillis(long dateTime) {
        return formatRelativeDateTime(formatDateMinute(dateTime));
    }

    public static String formatTimeWithoutYear(long dateTime) {
        String durateTime = formatRelativeFromMillis(dateTime);
        Calendar calendar = Calendar.getInstance();
        String[] time = durateTime.split(" ");
        // Today's "HH:mm" has no space and is returned as is; otherwise only the first word is
        // kept, the yesterday label or the date, and a date in the current year loses its "yyyy-"
        // prefix, giving "MM-dd".
        if (time != null && time.length != 1) {
            durateTime = durateTime.split(" ")[0];
            String start = calendar.get(Calendar.YEAR) + "-";

            if (durateTime.startsWith(start)) {
                durateTime = durateTime.replace(start, "");
            }
        }

        return durateTime;
    }

    public static String formatYearMonth(long dateTime) {
        // The pattern comes from a string resource, so its form follows the app's language
        // resources.
        SimpleDateFormat df = new SimpleDateFormat(YzApplication.context.getString(R.string
                .a_year_of_a_month));//设置日期格式
        return df.format(new Date(dateTime));
    }

    public static String formatHourMinute(long dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        return df.format(new Date(dateTime));
    }

    public static boolean isToday(long dateTime) {
        return DateUtils.isToday(dateTime);
    }

    /**
     * 将时长 单位秒 转换为 "00:00"形式
     *
     * @param duartionSecond 单位秒
     * @return 长度不大于5
     */
    public static String formatDurationSeconds(int duartionSecond) {
        String durationTime = "";
        if (duartionSecond >= 0) {
            // From one hour up the text is hours and minutes with seconds dropped; below it,
            // minutes and seconds. Example: 125 gives "02:05", 3725 gives "01:02", and a negative
            // value gives an empty string.
            if (duartionSecond >= 3600) {
                durationTime = duartionSecond / 3600 <= 9 ? "0" + duartionSecond / 3600 : "" + duartionSecond / 3600;
                int hourMaohaoRemain = duartionSecond % 3600;
                String temp1 = hourMaohaoRemain / 60 <= 9 ? "0" + hourMaohaoRemain / 60 : "" + hourMaohaoRemain / 60;
                durationTime = durationTime + ":" + temp1;

            } else {
                durationTime = duartionSecond / 60 <= 9 ? "0" + duartionSecond / 60 : "" + duartionSecond / 60;

                int maohaoRemian = duartionSecond % 60;
                String temp2 = maohaoRemian <= 9 ? "0" + maohaoRemian : "" + maohaoRemian;
                durationTime = durationTime + ":" + temp2;
            }

        }
        return durationTime;
    }


    /**
     * 将多少秒的时间转化为 00:00:00
     *
     * @param seconds 单位秒
     * @return
     */
    public static String formatHms(long seconds) {
        // Example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 % 60 =
        // 5, printed as "01:02:05".
        int hour = (int) (seconds / 3600);
        int minute = (int) ((seconds - hour * 3600) / 60);
        int second = (int) (seconds % 60);
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
