// Stand-in for GregorianLunarCalendarView's cn.carbs.android.gregorianlunarcalendar.library.util.Util:
// month lengths and leap-month lookups for the Gregorian and lunar calendars.
// "monthSway" counts the months of a lunar year in order, the leap month included (1..13); the
// lunar month itself is 1..12, negative for the leap month.
package cn.carbs.android.gregorianlunarcalendar.library.util;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
import com.nlf.calendar.LunarYear;

import java.util.GregorianCalendar;

public class Util {

    /** 0 if the lunar year has no leap month, else the leap month as a negative number (e.g. -4). */
    public static int getMonthLeapByYear(int year) {
        return -LunarYear.fromYear(year).getLeapMonth();
    }

    /** Days in a month: Gregorian month 1..12, or lunar month 1..12 (negative for the leap month). */
    public static int getSumOfDayInMonth(int year, int month, boolean isGregorian) {
        if (isGregorian) {
            return new GregorianCalendar(year, month, 0).get(GregorianCalendar.DATE);
        }
        return ChineseCalendar.daysInChineseMonth(year, month);
    }

    /** monthSway 1..13 to the lunar month 1..12, the leap month negative. */
    public static int convertMonthSwayToMonthLunarByYear(int monthSway, int year) {
        int leap = Math.abs(getMonthLeapByYear(year));
        if (leap == 0 || monthSway <= leap) {
            return monthSway;
        }
        return monthSway == leap + 1 ? -leap : monthSway - 1;
    }
}
