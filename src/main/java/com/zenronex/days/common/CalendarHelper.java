/*
 * Writes a cell's next date into the device calendar as an event with one alert reminder, and
 * removes it later. addEvent picks the first calendar, computes the next occurrence, and inserts
 * the event tagged with a key built from the cell's currentTimeMillis. It then inserts a reminder
 * tied to the returned event id. deleteEvent finds events by that same key, so both methods depend
 * on eventKey.
 */
package com.zenronex.days.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zenronex.days.db.model.Cell;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 把事件的提醒写入系统日历。日历事件以格子的currentTimeMillis为标识（存在CUSTOM_APP_URI里），
 * 删除时按它找到。
 */
public class CalendarHelper {
    /**
     * 下标是Cell的repeattype：0不重复，1每年，2每月，3每周。农历重复无法用RRULE表示，只写下一次。
     */
    private static final String[] RULES = {null, "FREQ=YEARLY", "FREQ=MONTHLY", "FREQ=WEEKLY"};

    /**
     * Changing this format would leave events written under the old key unreachable by
     * deleteEvent.
     */
    private static String eventKey(long currentTimeMillis) {
        return "days://cell/" + currentTimeMillis;
    }

    /**
     * 在第一个日历里添加事件：下一次日期的beforetime开始，提前beforeday天提醒。没有日历时不添加。
     */
    public static void addEvent(Context context, Cell cell) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return;
        }
        long calendarId = -1;
        try {
            // Only the first calendar row is used. If the query returns no rows, calendarId stays
            // -1 and nothing is inserted.
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        if (calendarId < 0) {
            return;
        }

        Cell next = CalendarUtils.computeNextOccurrence(cell);
        // beforetime must have the form "HH:mm". For example, "09:30" starts the event at 9:30 on
        // the next occurrence's date.
        String[] time = cell.getBeforetime().split(":");
        Calendar start = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the start falls exactly on the minute.
        start.clear();
        start.set(next.getSolarYear(), next.getSolarMonth(), next.getSolarDay(),
                Integer.parseInt(time[0]), Integer.parseInt(time[1]));

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, cell.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, cell.getDesc());
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
        event.put(CalendarContract.Events.CUSTOM_APP_URI, eventKey(cell.getCurrentTimeMillis()));
        // A repeat rule applies only when getDatetype() is true. Otherwise the event is written
        // once, even when repeattype is nonzero.
        String rule = cell.getDatetype() ? RULES[cell.getRepeattype()] : null;
        if (rule == null) {
            // One-off events last one hour (3,600,000 ms), the same length as the PT1H duration
            // used for repeating ones.
            event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 60 * 60 * 1000);
        } else {
            // 重复事件用DURATION代替DTEND
            event.put(CalendarContract.Events.RRULE, rule);
            event.put(CalendarContract.Events.DURATION, "PT1H");
        }
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // If the insert fails, no reminder is written.
        if (uri == null) {
            return;
        }

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
        // Days are turned into minutes before the start. beforeday 2 gives 2880 minutes, and 0
        // alerts at the start time.
        reminder.put(CalendarContract.Reminders.MINUTES, cell.getBeforeday() * 24 * 60);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /**
     * 删除该格子写入的日历事件，提醒随事件一起删除。
     */
    public static void deleteEvent(Context context, long currentTimeMillis) {
        // Every event carrying this key is removed, including duplicates left by repeated addEvent
        // calls. A key with no match deletes nothing.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CUSTOM_APP_URI + "=?", new String[]{eventKey(currentTimeMillis)});
    }
}
