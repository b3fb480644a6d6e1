/*
 * Gives each thread its own SimpleDateFormat for the two patterns, created on the first get() in
 * that thread with the default locale and time zone.
 */
package com.zenronex.days.common.lunar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每个线程各自的日期格式（SimpleDateFormat 不是线程安全的）
 */
public class DateFormatHolder {

    public static final ThreadLocal<DateFormat> FULL_DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    public static final ThreadLocal<DateFormat> SOLAR_DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * The caller supplies the formatter, normally FULL_DATE_FORMAT.get() or
     * SOLAR_DATE_FORMAT.get() called on its own thread.
     */
    public static String format(Date date, DateFormat format) {
        return format.format(date);
    }
}
