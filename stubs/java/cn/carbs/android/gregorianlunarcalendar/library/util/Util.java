// Stand-in for GregorianLunarCalendarView's cn.carbs.android.gregorianlunarcalendar.library.util.Util:
// month lengths and leap-month lookups for the Gregorian and lunar calendars.
// "monthSway" counts the months of a lunar year in order, the leap month included (1..13).
package cn.carbs.android.gregorianlunarcalendar.library.util;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import java.util.GregorianCalendar;

public class Util {

    /** 0 if the lunar year has no leap month, else the leap month as a negative number (e.g. -4). */
    public static int getMonthLeapByYear(int year) {
        for (int month = 1; month <= 12; month++) {
            if (new ChineseCalendar(true, year, -month, 1).get(ChineseCalendar.CHINESE_MONTH) == -month) {
                return -month;
            }
        }
        return 0;
    }

    /** Days in a month: Gregorian month 1..12, or lunar monthSway 1..13. */
    public static int getSumOfDayInMonth(int year, int monthSway, boolean isGregorian) {
        if (isGregorian) {
            return new GregorianCalendar(year, monthSway, 0).get(GregorianCalendar.DATE);
        }
        return ChineseCalendar.daysInChineseMonth(year, convertMonthSwayToMonthLunarByYear(monthSway, year));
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
