/*
 * Covers three pages of the date calculator tab. The interval page gives the span between two
 * date-times in several units, the conversion page turns solar dates into lunar ones and back
 * through DialogGLC, and the reckoning page gives the date a number of days or hours from a start.
 * Each page is reached by rebuilding MainActivity, clicking the tab, setting the ViewPager and
 * looking the page fragment up by its pager tag. The dialog helpers walk the view tree to find the
 * pickers, set them and confirm. Reopening checks that picked dates survive a restart, and the
 * last test checks that pages come back after the tab is detached and attached.
 */
package com.zenronex.days.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenronex.days.R;
import com.zenronex.days.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The date calculator tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DateCalculatorTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A fresh main screen on the date calculator tab, at the page. */
    private View openPage(int page) {
        // The old activity is destroyed before the new one is built, so a restart check really
        // reads a fresh instance.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_date_cal).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.container);
        // smoothScroll false makes the page current at once, without a scroll animation.
        pager.setCurrentItem(page, false);
        idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, looked up in DateCalFragment's child fragment manager.
        return tabs(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + page).getView();
    }

    private static DateCalFragment tabs(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DateCalFragment) return (DateCalFragment) f;
        }
        return null;
    }

    /**
     * Depth-first walk that includes the root, so out keeps the tree order of the matching views.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Picks the date-time for the row. */
    private void pick(View page, int row, int y, int m, int d, int h, int min) {
        page.findViewById(row).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // DatePicker months are 0-based, hence m - 1.
        find(root, DatePicker.class, new ArrayList<DatePicker>()).get(0).updateDate(y, m - 1, d);
        TimePicker time = find(root, TimePicker.class, new ArrayList<TimePicker>()).get(0);
        time.setCurrentHour(h);
        time.setCurrentMinute(min);
        // The positive button applies both pickers to the row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String interval(View page) {
        // Joins the six unit texts with "|" so one comparison covers all of them.
        return text(page, R.id.tv_year) + "|" + text(page, R.id.tv_month) + "|" + text(page, R.id.tv_day) + "|"
                + text(page, R.id.tv_week) + "|" + text(page, R.id.tv_hour) + "|" + text(page, R.id.tv_min);
    }

    @Test
    public void intervalPageShowsEveryUnitKeepsItAfterRestartAndWorksInEitherOrder() {
        View page = openPage(0);
        pick(page, R.id.rl_begin_date, 2021, 1, 20, 8, 0);
        pick(page, R.id.rl_end_date, 2021, 3, 5, 10, 30);
        // Jan 20 to Feb 20 is 1 month, and Feb 20 to Mar 5 is 8 + 5 = 13 days (February 2021 has
        // 28); in total 11 + 28 + 5 = 44 days = 6 weeks 2 days, and 44 × 24 + 2 h 30 m = 1058 h 30
        // m = 63510 minutes.
        String expected = "0年1个月13天|1个月13天|44天|6周2天|1058小时30分钟|63510分钟";
        assertEquals(expected, interval(page));

        // The activity is rebuilt; the picked dates and the result must persist.
        page = openPage(0);
        assertEquals("2021-01-20 08:00", text(page, R.id.tv_begin_date));
        assertEquals(expected, interval(page));

        // later first: borrows February's 28 days, the month before the later date
        pick(page, R.id.rl_begin_date, 2021, 3, 5, 10, 30);
        pick(page, R.id.rl_end_date, 2021, 1, 20, 8, 0);
        // Swapping the two dates gives the same values with a minus sign.
        assertEquals("-0年1个月13天|-1个月13天|-44天|-6周2天|-1058小时30分钟|-63510分钟", interval(page));
        pick(page, R.id.rl_end_date, 2020, 12, 20, 10, 30);
        // From Dec 20 to Feb 20 is 2 months, and on to Mar 5 is 13 more days.
        assertEquals("-0年2个月13天", text(page, R.id.tv_year));
        // a January later date borrows from the December before it
        pick(page, R.id.rl_begin_date, 2021, 1, 10, 10, 30);
        // Dec 20 to Jan 10 is 11 + 10 = 21 days, borrowing December's 31; 21 days is 3 weeks, 504
        // hours and 30240 minutes.
        assertEquals("-0年0个月21天|-0个月21天|-21天|-3周0天|-504小时0分钟|-30240分钟", interval(page));

        // days count calendar dates, whatever the time of day; a start day past the borrowed
        // month's end borrows the start day, as java.time's Period does
        pick(page, R.id.rl_begin_date, 2024, 1, 31, 22, 10);
        pick(page, R.id.rl_end_date, 2024, 3, 1, 6, 5);
        // 30 calendar days (Feb 2024 has 29) even though only 29 days 7 h 55 m elapse; Jan 31 plus
        // one month clamps to Feb 29, plus one day gives Mar 1.
        assertEquals("0年1个月1天|1个月1天|30天|4周2天|703小时55分钟|42235分钟", interval(page));
        pick(page, R.id.rl_begin_date, 2024, 3, 1, 6, 5);
        pick(page, R.id.rl_end_date, 2024, 1, 31, 22, 10);
        // The reversed order yields the same month and day split with a minus sign.
        assertEquals("-0年1个月1天", text(page, R.id.tv_year));
    }

    /** Picks year, month position and day in DialogGLC. */
    private void pickGlc(View page, boolean lunar, int y, int monthSway, int d) {
        page.findViewById(R.id.rl_begin_date).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Switching to lunar first makes the pickers take lunar year, month position and day.
        if (lunar) dialog.findViewById(R.id.rb_nongli).performClick();
        // Picker order in the tree is year, month, day.
        List<NumberPicker> pickers = find(dialog.findViewById(R.id.calendar_view), NumberPicker.class, new ArrayList<NumberPicker>());
        pickers.get(0).setValue(y);
        pickers.get(1).setValue(monthSway);
        pickers.get(2).setValue(d);
        dialog.findViewById(R.id.okButton).performClick();
        idle();
    }

    @Test
    public void conversionPageTurnsSolarIntoLunarAndBack() {
        View page = openPage(1);
        // the Spring Festival of 2027 is 2027-02-06 (the new moon falls late that evening)
        pickGlc(page, false, 2027, 2, 6);
        // The regex allows any separators and optional leading zeros, so it does not depend on the
        // exact solar date format.
        assertTrue(text(page, R.id.tv_begin_date), text(page, R.id.tv_begin_date).matches("公历：2027\\D+0?2\\D+0?6\\D*"));
        assertTrue(text(page, R.id.tv_result), text(page, R.id.tv_result).startsWith("农历：") && text(page, R.id.tv_result).contains("正月初一"));

        pickGlc(page, true, 2027, 1, 1);
        assertTrue(text(page, R.id.tv_begin_date), text(page, R.id.tv_begin_date).startsWith("农历：") && text(page, R.id.tv_begin_date).contains("正月初一"));
        // Lunar 2027 first month, day 1 converts back to 6 February 2027.
        assertTrue(text(page, R.id.tv_result), text(page, R.id.tv_result).matches("公历：2027\\D+0?2\\D+0?6\\D*"));
    }

    @Test
    public void reckoningPageGivesTheDateThatManyUnitsBeforeOrAfter() {
        View page = openPage(2);
        pick(page, R.id.rl_begin_date, 2024, 2, 28, 9, 15);
        EditText input = page.findViewById(R.id.et_day);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_day).getVisibility());
        input.setText("2");
        // tv_day shows while the input is empty and hides once text is entered.
        assertEquals(View.GONE, page.findViewById(R.id.tv_day).getVisibility());
        page.findViewById(R.id.btn_calc).performClick();
        // Two days from 2024-02-28 passes the leap day 29 and lands on 03-01.
        assertEquals("2024-03-01 09:15", text(page, R.id.tv_result));
        input.setText("-366");
        page.findViewById(R.id.btn_calc).performClick();
        // 2023-02-28 to 2024-02-28 is 365 days because it includes 29 February, so -366 lands on
        // 2023-02-27.
        assertEquals("2023-02-27 09:15", text(page, R.id.tv_result));
        input.setText("-");
        page.findViewById(R.id.btn_calc).performClick();
        // A lone minus sign gives an empty result rather than a date.
        assertEquals("", text(page, R.id.tv_result));

        Spinner unit = page.findViewById(R.id.spinner);
        unit.setSelection(1);
        idle();
        // Position 1 switches the unit to hours, and the input label changes to match.
        assertEquals("间隔小时数", text(page, R.id.tv_day_desc));
        input.setText("25");
        page.findViewById(R.id.btn_calc).performClick();
        // 25 hours from 02-28 09:15 gives 02-29 10:15.
        assertEquals("2024-02-29 10:15", text(page, R.id.tv_result));

        // kept after a restart; empty input clears the result
        page = openPage(2);
        assertEquals("2024-02-28 09:15", text(page, R.id.tv_begin_date));
        page.findViewById(R.id.btn_calc).performClick();
        // After the restart the start date remains, but with empty input the result stays empty.
        assertEquals("", text(page, R.id.tv_result));
    }

    @Test
    public void pagesComeBackWhenTheTabIsRebuilt() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_date_cal).performClick();
        idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        DateCalFragment tabs = tabs(controller.get());
        // commitNow detaches and reattaches at once, so the fragment's view is recreated.
        fm.beginTransaction().detach(tabs).commitNow();
        fm.beginTransaction().attach(tabs).commitNow();
        idle();
        // The rebuilt pager must hold page views again.
        assertTrue(((ViewPager) tabs.getView().findViewById(R.id.container)).getChildCount() > 0);
    }
}
