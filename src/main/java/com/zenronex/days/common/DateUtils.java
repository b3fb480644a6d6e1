/*
 * Date helpers that give yyyy-MM-dd strings for today or a day offset from today, turn lunar or
 * solar year/month/day values into a Calendar set to midnight, build zero-padded keys, count whole
 * days to a date, and write year/month/day differences into two TextViews. Lunar input goes
 * through ChineseCalendar, whose YEAR, MONTH and DATE fields are read back as the solar date.
 * Those fields are built into a string, reparsed with the shared dateFormat and passed to
 * startOfDay. formatDateKey is the common key that isNotBeforeToday and the Cell comparators
 * compare as plain strings.
 */
package com.zenronex.days.common;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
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

    /**
     * Shared parser for the strings built in the two conversion methods. Unpadded fields such as
     * "2021-3-5" still parse, because each numeric field ends at a dash.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String getToday() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd");
        return dfm.format(date);
    }

    /**
     * The day offset is applied with Calendar.add, so negative values go back in time and month or
     * year boundaries roll over: from 2021-01-30, an offset of 3 gives "2021-02-02".
     */
    public static String getDateAfterDays(int days) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return dfm.format(calendar.getTime());
    }

    /**
     * Maps DAY_OF_WEEK to a Chinese weekday name and returns an empty string for any value outside
     * SUNDAY to SATURDAY.
     */
    public static String getWeekdayName(Calendar calendar){
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
                return "星期日";
            default:
                return "";
        }
    }

    public static Calendar lunarToSolarCalendar(int year, int monthOfYear, int dayOfMonth) {
        // ChineseCalendar is built from the lunar fields, and its standard YEAR, MONTH and DATE
        // fields are then read as the solar date. MONTH is zero-based, hence the +1 on the next
        // line.
        ChineseCalendar calendar = new ChineseCalendar(true, year, monthOfYear, dayOfMonth);
        String dateStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                calendar.get(Calendar.DATE);
        Date date = null;
        // A parse failure is only logged.
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startOfDay(date);
    }

    /**
     * Same reparse as lunarToSolarCalendar. Solar input is first formatted by
     * CalendarUtils.formatDate, and lunar input is converted through ChineseCalendar.
     */
    public static Calendar toSolarCalendar(int year, int monthOfYear, int dayOfMonth, boolean isSolar) {
        String dateStr;
        if (isSolar) {
            dateStr = CalendarUtils.formatDate(year, monthOfYear, dayOfMonth, true);
        } else {
            ChineseCalendar calendar = new ChineseCalendar(true, year, monthOfYear, dayOfMonth);
            dateStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DATE);
        }
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startOfDay(date);
    }

    /**
     * Clears hour, minute, second and millisecond in the default time zone, so Calendars built
     * from the same day compare equal.
     */
    @NonNull
    public static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Both strings are parsed with DateUtils.dateTimeFormat. If the first date is later, the
     * result is shown with a leading "-", and the second form folds years into months. A parse
     * failure is logged and leaves that side's year, month and day at 0.
     */
    public static void showDateDifference(String datetime, String datetime1,
            TextView tv_years_months, TextView tv_months_days) {
        int year = 0, month = 0, day = 0;
        try {
            Date date = DateUtils.dateTimeFormat.parse(datetime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year1 = 0, month1 = 0, day1 = 0;
        Calendar cal1 = Calendar.getInstance();
        try {
            cal1.setTime(DateUtils.dateTimeFormat.parse(datetime1));
            year1 = cal1.get(Calendar.YEAR);
            month1 = cal1.get(Calendar.MONTH);
            day1 = cal1.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (year > year1 ||
                year == year1 && month > month1 ||
                year == year1 && month == month1 && day > day1) {
            int y = year - year1;
            int m = month - month1;
            int d = day - day1;

            // Day borrow: a month is taken away and the length of the month before datetime's
            // (the later date's) month is added, or the start day if that month is shorter. For
            // datetime = 2021-03-05 and datetime1 = 2021-01-20: m = 2 and d = -15, then m = 1 and
            // d = -15 + 28 = 13.
            if (d < 0) {
                m = m - 1;
                cal1.set(year, month - 1, 1);
                d = d + Math.max(cal1.getActualMaximum(Calendar.DATE), day1);
            }
            // Month borrow: 2020-11 against 2021-02 gives y = 1 and m = -9, which becomes m = 3
            // and y = 0.
            if (m < 0) {
                m = (m + 12) % 12;
                y--;
            }
            tv_years_months.setText("-" + y + "年" + m + "个月" + d + "天");
            tv_months_days.setText("-" + (y * 12 + m) + "个月" + d + "天");
        } else {
            // Same arithmetic with the operands swapped. The 2021-01-20 → 2021-03-05 example above
            // shows "0年1个月13天" and "1个月13天".
            int y = year1 - year;
            int m = month1 - month;
            int d = day1 - day;

            if (d < 0) {
                m = m - 1;
                cal1.add(Calendar.MONTH, -1);
                d = d + Math.max(cal1.getActualMaximum(Calendar.DATE), day);
            }
            if (m < 0) {
                m = (m + 12) % 12;
                y--;
            }
            tv_years_months.setText(y + "年" + m + "个月" + d + "天");
            tv_months_days.setText((y * 12 + m) + "个月" + d + "天");
        }
    }

    /**
     * The month is zero-based, as Calendar.MONTH expects. Both Calendars are set to midnight, and
     * the millisecond gap is divided by one day and rounded, so a daylight-saving hour in between
     * does not cost a day. If today is 2021-03-01, the arguments (2021, 2, 11) give 10, and past
     * dates give negative values.
     */
    public static int daysUntil(int year, int month, int day) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.set(Calendar.HOUR_OF_DAY, 0);
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        todayDate.set(Calendar.MILLISECOND, 0);

        Calendar futureDate = Calendar.getInstance();
        futureDate.set(Calendar.YEAR, year);
        futureDate.set(Calendar.MONTH, month);
        futureDate.set(Calendar.DAY_OF_MONTH, day);
        futureDate.set(Calendar.HOUR_OF_DAY, 0);
        futureDate.set(Calendar.MINUTE, 0);
        futureDate.set(Calendar.SECOND, 0);
        futureDate.set(Calendar.MILLISECOND, 0);

        Date d1 = futureDate.getTime();
        Date d0 = todayDate.getTime();

        return (int) Math.round((d1.getTime() - d0.getTime()) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Reads the ChineseCalendar month and date fields, which is why the WrongConstant warning is
     * suppressed. Math.abs makes a negative (leap) month value select the same month name as
     * its positive counterpart, with "闰" in front.
     */
    @SuppressLint("WrongConstant")
    public static String getLunarDateText(Calendar info) {
        if (info.get(ChineseCalendar.CHINESE_MONTH) < 0) {
            return "闰" + LunarNames.monthNames[Math.abs(info.get(ChineseCalendar.CHINESE_MONTH))] + "月" + LunarNames.dayNames[info.get(ChineseCalendar.CHINESE_DATE)];
        }
        return LunarNames.monthNames[Math.abs(info.get(ChineseCalendar.CHINESE_MONTH))] + "月" + LunarNames.dayNames[info.get(ChineseCalendar.CHINESE_DATE)];
    }

    public static boolean isNotBeforeToday(int year, int monthOfYear, int dayOfMonth, boolean isSolar) {
        Calendar todayCal = Calendar.getInstance();
        String todayDateStr = formatDateKey(todayCal.get(Calendar.YEAR),
                todayCal.get(Calendar.MONTH) + 1, todayCal.get(Calendar.DAY_OF_MONTH));

        int tempYear, tempMonth, tempDay;
        if (isSolar) {
            //公历日
            tempYear = year;
            tempMonth = monthOfYear;
            tempDay = dayOfMonth;
        } else {
            //农历按公历来判断
            ChineseCalendar calendar = new ChineseCalendar(true, year, monthOfYear, dayOfMonth);
            tempYear = calendar.get(Calendar.YEAR);
            tempMonth = calendar.get(Calendar.MONTH);
            tempDay = calendar.get(Calendar.DATE);
        }
        String chooseDayStr = formatDateKey(tempYear, tempMonth + 1, tempDay);
        return todayDateStr.compareTo(chooseDayStr) <= 0;
    }

    /**
     * Pads month and day to two digits but leaves the year unpadded, so string order matches date
     * order only while years have the same digit count. For example, (2021, 3, 5) gives
     * "20210305". The month is used exactly as passed.
     */
    public static String formatDateKey(int year, int month, int day) {
        String sMonth = "" + month;
        String sDay = "" + day;
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }
        if (sDay.length() == 1) {
            sDay = "0" + sDay;
        }
        return year + sMonth + sDay;
    }

    /**
     * Same padding with dots: (2021, 3, 5) gives "2021.03.05".
     */
    public static String formatDateDotted(int year, int month, int day) {
        String sMonth = "" + month;
        String sDay = "" + day;
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }
        if (sDay.length() == 1) {
            sDay = "0" + sDay;
        }
        return year + "." + sMonth + "." + sDay;
    }
}
