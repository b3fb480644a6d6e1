package com.zenronex.days.common;

import com.zenronex.days.common.lunar.LunarConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期推算：日期加减、年月日拆分，以及日期计算器中两个"yyyy-MM-dd HH:mm"时间之间的间隔。
 * 间隔为结束减开始，开始较晚时带"-"号；无法解析的文字按 0 计。
 */
public class DateUtils {

    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final long MINUTE = 60 * 1000;

    /** 若干年后的同一时刻（含当天） */
    public static Date getRangeEnd(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** {年, 月 1-12, 日} */
    public static int[] toYearMonthDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** 相隔的日历天数，不计时分 */
    public static long daysBetween(String begin, String end) {
        return dayNumber(end) - dayNumber(begin);
    }

    /** 如"3周2天" */
    public static String weeksAndDaysBetween(String begin, String end) {
        long days = daysBetween(begin, end);
        return sign(days) + Math.abs(days) / 7 + "周" + Math.abs(days) % 7 + "天";
    }

    /** 如"50小时20分钟" */
    public static String hoursAndMinutesBetween(String begin, String end) {
        long minutes = minutes(begin, end);
        return sign(minutes) + Math.abs(minutes) / 60 + "小时" + Math.abs(minutes) % 60 + "分钟";
    }

    /** 如"3020分钟" */
    public static String minutesBetween(String begin, String end) {
        return minutes(begin, end) + "分钟";
    }

    private static String sign(long value) {
        return value < 0 ? "-" : "";
    }

    private static long minutes(String begin, String end) {
        return (parse(end) - parse(begin)) / MINUTE;
    }

    private static long parse(String text) {
        try {
            return dateTimeFormat.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 把当地日期换成连续的日序号（儒略日），避开夏令时造成的不足一天 */
    private static long dayNumber(String text) {
        int[] ymd = toYearMonthDay(new Date(parse(text)));
        return LunarConverter.julianDayNumber(ymd[0], ymd[1], ymd[2]);
    }
}
