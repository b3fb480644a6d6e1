/*
 * Drives the yi/ji search end to end: the sort screen starts a search with a name and a type
 * extra, and the description screen built from that intent lists the matching days of the coming
 * year. The test then narrows the list to weekends and back, restarts it from a picked date, and
 * opens a listed day as an almanac. The steps depend on order: each getNextStartedActivity call
 * takes the intent started most recently, and the weekend switch is tapped twice so the full list
 * can be compared again.
 */
package com.zenronex.days.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.zenronex.days.R;
import com.zenronex.days.adapter.YijiDetailAdapter;
import com.zenronex.days.model.Calendar;
import com.zenronex.days.view.DialogGLC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fixes the screen size so the layout, and so which list children exist for getChildAt, does not
 * depend on the default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class YijiSearchTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The listed days as "yyyy-MM-dd 星期x". */
    private static List<String> days(Activity a) {
        // getItemCount includes header rows, so subtracting getHeaderLayoutCount leaves only data
        // rows; getItem(i) is indexed from 0 over that data, e.g. 30 items with 1 header give 29
        // days.
        YijiDetailAdapter adapter = (YijiDetailAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount() - adapter.getHeaderLayoutCount(); i++) {
            // Date and weekday are joined by a space, so lexical comparison with "yyyy-MM-dd"
            // strings orders by date and endsWith can test the weekday.
            days.add(adapter.getItem(i).getSolarDate() + " " + adapter.getItem(i).getWeek());
        }
        return days;
    }

    private static String date(java.util.Calendar c, String pattern) {
        // Locale.CHINA pins the format to the digits and separators the screens are compared
        // against.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at (5,5), inside the view, goes through the view's
        // touch handling rather than performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void searchListsComingYearNarrowsToWeekendsRestartsFromPickedDateAndOpensDay() {
        YijiSortActivity sort = Robolectric.buildActivity(YijiSortActivity.class).setup().get();
        RecyclerView hot = sort.findViewById(R.id.rv_hot);
        // The first hot item yields 嫁娶 with type 10001; only this first intent is later used to
        // build the description screen.
        hot.getChildAt(0).performClick();
        Intent intent = shadowOf(sort).getNextStartedActivity();
        assertEquals("嫁娶", intent.getStringExtra("name"));
        assertEquals(10001, intent.getIntExtra("type", 0));
        // After rb_ji is clicked, the second item of the life list yields 出行 with type 10002.
        sort.findViewById(R.id.rb_ji).performClick();
        ((RecyclerView) sort.findViewById(R.id.rv_life)).getChildAt(1).performClick();
        Intent ji = shadowOf(sort).getNextStartedActivity();
        assertEquals("出行", ji.getStringExtra("name"));
        assertEquals(10002, ji.getIntExtra("type", 0));

        YijiDescActivity desc = Robolectric.buildActivity(YijiDescActivity.class, intent).setup().get();
        assertEquals("宜嫁娶", desc.toolbar.getTitle().toString());
        assertEquals("近一年宜嫁娶的日子共有", text(desc.getWindow().getDecorView(), R.id.tv_desc));
        List<String> all = days(desc);
        // The number shown in tv_days must match the row count the adapter holds.
        int count = Integer.parseInt(text(desc.getWindow().getDecorView(), R.id.tv_days));
        assertEquals(count, all.size());
        java.util.Calendar c = java.util.Calendar.getInstance();
        String first = date(c, "yyyy-MM-dd");
        c.add(java.util.Calendar.YEAR, 1);
        String last = date(c, "yyyy-MM-dd");
        assertTrue(all.size() > 20);
        // Zero-padded dates compare correctly as strings; the weekday suffix makes a listed day
        // compare greater than its bare date, so the last day has to fall strictly before the date
        // one year on.
        assertTrue(all.get(0).compareTo(first) >= 0 && all.get(all.size() - 1).compareTo(last) <= 0);

        View weekend = desc.findViewById(R.id.sb_cover);
        tap(weekend);
        List<String> weekends = days(desc);
        // The weekend filter must drop some days but not all of them, every remaining row must be
        // a Saturday or Sunday, and the count label must follow the filtered list.
        assertTrue(weekends.size() > 0 && weekends.size() < all.size());
        for (String d : weekends) assertTrue(d, d.endsWith("星期六") || d.endsWith("星期日"));
        assertEquals(String.valueOf(weekends.size()), text(desc.getWindow().getDecorView(), R.id.tv_days));
        tap(weekend);
        // A second tap switches the filter off and restores exactly the original list.
        assertEquals(all, days(desc));

        // a picked date, three months on, restarts the year's list from that day
        desc.findViewById(R.id.rl_select_date).performClick();
        // Clicking rl_select_date opens a DialogGLC, which is the most recent dialog.
        DialogGLC dialog = (DialogGLC) ShadowDialog.getLatestDialog();
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.add(java.util.Calendar.MONTH, 3);
        ((GregorianLunarCalendarView) dialog.findViewById(R.id.calendar_view)).init(picked, true);
        dialog.findViewById(R.id.okButton).performClick();
        // The main looper is idled so that work posted after OK, which rebuilds the list, runs
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> later = days(desc);
        // The date header uses dots ("yyyy.MM.dd") where the rows use dashes.
        assertTrue(text(desc.getWindow().getDecorView(), R.id.tv_date).startsWith(date(picked, "yyyy.MM.dd")));
        assertTrue(later.get(0).compareTo(date(picked, "yyyy-MM-dd")) >= 0);
        // The restarted list begins on or after the picked day, so its first entry differs from
        // the first entry of today's list.
        assertFalse(later.get(0).equals(all.get(0)));

        RecyclerView rv = desc.findViewById(R.id.recyclerView);
        // Child 1 is the first data row after the header, the same day as later.get(0).
        rv.getChildAt(1).performClick();
        Calendar almanac = shadowOf(desc).getNextStartedActivity().getParcelableExtra("calendar");
        assertTrue(almanac.isValid());
        // substring(0, 10) strips the weekday so the date compares with the opened almanac's solar
        // date.
        assertEquals(later.get(0).substring(0, 10), String.format(Locale.CHINA, "%d-%02d-%02d",
                almanac.getSolarYear(), almanac.getSolarMonth(), almanac.getSolarDay()));
    }
}
