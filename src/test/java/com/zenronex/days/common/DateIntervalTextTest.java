package com.zenronex.days.common;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.R;
import com.zenronex.days.fragment.dateCal.DateSpaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date-interval screen (DateSpaceFragment) showing what DateUtils computes from its two
 * saved times.
 */
@RunWith(RobolectricTestRunner.class)
public class DateIntervalTextTest {

    private View show(String begin, String end) throws Exception {
        SpUtils.putValue("begin_date", DateUtils.dateTimeFormat.parse(begin).getTime());
        SpUtils.putValue("end_date", DateUtils.dateTimeFormat.parse(end).getTime());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DateSpaceFragment fragment = new DateSpaceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void intervalsShowDaysWeeksHoursAndMinutes() throws Exception {
        View root = show("2021-01-01 10:00", "2021-01-24 12:20");
        assertEquals("2021-01-01 10:00", text(root, R.id.tv_begin_date));
        assertEquals("23天", text(root, R.id.tv_day));
        assertEquals("3周2天", text(root, R.id.tv_week));
        assertEquals("554小时20分钟", text(root, R.id.tv_hour));
        assertEquals("33260分钟", text(root, R.id.tv_min));
    }

    @Test
    public void calendarDaysIgnoreTimeOfDayAndLaterBeginIsNegative() throws Exception {
        // 23:50 到次日 00:10 是隔一天、二十分钟
        View root = show("2024-02-28 23:50", "2024-03-01 00:10");
        assertEquals("2天", text(root, R.id.tv_day));
        assertEquals("24小时20分钟", text(root, R.id.tv_hour));
        root = show("2024-03-01 00:10", "2024-02-28 23:50");
        assertEquals("-2天", text(root, R.id.tv_day));
        assertEquals("-0周2天", text(root, R.id.tv_week));
        assertEquals("-24小时20分钟", text(root, R.id.tv_hour));
        assertEquals("-1460分钟", text(root, R.id.tv_min));
    }
}
