/*
 * Plain value for one cell of the month grid. Equality and hash code use only the yyyyMMdd key
 * built from year, month and day. Two objects for the same date are therefore equal even when
 * their lunar text, mark or today flag differ, which lets CalendarView match the selected day and
 * look up marks by that key.
 */
package com.zenronex.days.calendarView;

import com.zenronex.days.common.DateUtils;

/**
 * 月历中的一天：公历年月日（月份1-12）、农历文字和标记
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private String lunar;
    private boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * Any object of another type is unequal; the lunar text, mark and today flag play no part.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && toString().equals(o.toString());
    }

    /**
     * Because the hash follows the date, changing year, month or day of an object already used as
     * a hash-map key loses it in that map.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * yyyyMMdd，也是标记表的键
     */
    @Override
    public String toString() {
        return DateUtils.formatDateKey(year, month, day);
    }
}
