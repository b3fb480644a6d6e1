/*
 * Drives the calendar tab of MainActivity, which is started from the intent that SplashActivity
 * sends. The tests check the picked day's header, almanac card, event list and days-from-today
 * text, along with the today menu item, the almanac detail screen, the year and month picker,
 * swipes between months and collapsing to a week. Events are inserted into the cell repository
 * before the screen opens, or are announced with SortChangedEvent while it is open. Grid cells are
 * found by content description, which gains a " 事" suffix when the day holds an event. The fields
 * capture today once per test, and the controller is kept so @After can tear down the activity.
 */
package com.zenronex.days.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.activity.AlmanacDetailActivity;
import com.zenronex.days.activity.MainActivity;
import com.zenronex.days.activity.SplashActivity;
import com.zenronex.days.activity.YijiSortActivity;
import com.zenronex.days.calendarView.CalendarLayout;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.lunar.LunarCalendar;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.event.SortChangedEvent;
import com.zenronex.days.model.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarTabTest {
    /**
     * Captured once, so every expected text in a test uses the same date.
     */
    private final java.util.Calendar now = java.util.Calendar.getInstance();
    private final int year = now.get(java.util.Calendar.YEAR);
    /**
     * Calendar.MONTH is 0-based, hence + 1 to match the 1-based month the screen shows.
     */
    private final int month = now.get(java.util.Calendar.MONTH) + 1;
    private final int today = now.get(java.util.Calendar.DAY_OF_MONTH);
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // controller stays null if a test fails before opening the tab.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs main-looper tasks due within 300 ms, including delayed ones that a plain idle would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void addEvent(int y, int m, int d, String title) {
        RepositoryProvider.getInstance().getCellRepository()
                .insert(CalendarUtils.createRepeatCell(y, m - 1, d, true, title, "", "事件", 0, 5));
    }

    private MainActivity openCalendarTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash screen starts, so it receives whatever
        // that intent carries.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        controller.get().findViewById(R.id.rb_calendar).performClick();
        idle();
        return controller.get();
    }

    /** The month-grid cell whose description is exactly this ("5月15日", or "5月15日 事" when marked). */
    private static View day(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so "5月1日" would also match
        // "5月15日"; the contentEquals filter keeps only the exact description.
        a.findViewById(R.id.calendarView).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) if (description.contentEquals(v.getContentDescription())) return v;
        return null;
    }

    private static View text(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.calendarView).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match and throws if nothing matches.
        return found.get(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Reads only the rows currently laid out as children.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** A day of this month that holds no event. */
    private int freeDay(int... taken) {
        // Counts d up from 1 and skips a day that is in taken or holds a cached event; e.g. with
        // taken = {15} and an event cached on the 1st, it returns 2.
        outer:
        for (int d = 1; ; d++) {
            for (int t : taken) if (t == d) continue outer;
            for (Cell c : DaysApplication.cachedCells) {
                if (c.getSolarYear() == year && c.getSolarMonth() + 1 == month && c.getSolarDay() == d) continue outer;
            }
            return d;
        }
    }

    private static void fling(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The pointer goes down at (300,150), reaches the halfway point at 10 ms and lifts at 20
        // ms, which makes a fast swipe.
        float x = 300, y = 150;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void pickedDayShowsAlmanacAndEventsAndTodayReturns() {
        // Keeps the event off today, so the picked day differs from today and a days-from-today
        // text appears.
        int eventDay = today == 15 ? 16 : 15;
        addEvent(year, month, eventDay, "体检");
        MainActivity main = openCalendarTab();
        assertEquals(month + "月" + today + "日", text(main, R.id.tv_month_day));
        assertEquals("今日", text(main, R.id.tv_lunar));
        Calendar splash = SplashActivity.todayCalendar;
        // The header's lunar date comes from the calendar the splash screen built.
        assertEquals("农历" + splash.getLunarMonth() + splash.getLunarDay(), text(main, R.id.tv_lunar_date));
        assertNotNull("the event day is marked", day(main, month + "月" + eventDay + "日 事"));
        assertNotNull("a day without events is not", day(main, month + "月" + freeDay(eventDay) + "日"));

        day(main, month + "月" + eventDay + "日 事").performClick();
        Calendar basic = LunarCalendar.buildBasicCalendar(year, month, eventDay);
        assertEquals(month + "月" + eventDay + "日", text(main, R.id.tv_month_day));
        assertEquals("农历" + basic.getLunarMonth() + basic.getLunarDay(), text(main, R.id.tv_lunar_date));
        assertNotEquals("无", basic.getYi());
        assertEquals(basic.getYi(), text(main, R.id.tv_lunar_yi));
        assertEquals(basic.getJi(), text(main, R.id.tv_lunar_ji));
        assertEquals("当天事件", text(main, R.id.tv_current_thing));
        assertTrue(titles(main).contains("体检"));
        // E.g. today 3 and event on the 15th give "12天后"; today 20 gives "5天前".
        int diff = eventDay - today;
        assertEquals(Math.abs(diff) + (diff > 0 ? "天后" : "天前"), text(main, R.id.tv_day_after));
        // The today action shows only while a day other than today is picked.
        assertTrue(main.toolbar.getMenu().findItem(R.id.action_today).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_today);
        idle();
        assertEquals(month + "月" + today + "日", text(main, R.id.tv_month_day));
        assertEquals("今天", text(main, R.id.tv_day_after));
        assertFalse(main.toolbar.getMenu().findItem(R.id.action_today).isVisible());

        // the card carries the basic almanac of the picked day; the detail screen completes it
        day(main, month + "月" + eventDay + "日 事").performClick();
        main.findViewById(R.id.ll_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The card passes the basic calendar, which is not valid; the detail screen builds the
        // full almanac itself.
        assertFalse(((Calendar) intent.getParcelableExtra("calendar")).isValid());
        AlmanacDetailActivity detail = Robolectric.buildActivity(AlmanacDetailActivity.class, intent).setup().get();
        Calendar full = LunarCalendar.buildCalendar(year, month, eventDay);
        assertEquals(basic.getYi(), text(detail, R.id.tv_yi));
        assertEquals(full.getJsyq(), text(detail, R.id.tv_jsyq));
        assertEquals(full.getPengzubaiji(), text(detail, R.id.tv_pengzu));
        RecyclerView hours = detail.findViewById(R.id.rv_time);
        assertEquals(12, hours.getChildCount());
        // The hour list shows each ganzhi with 时 appended.
        assertEquals(full.getAlmanacTimeList().get(0).getGanzi() + "时",
                ((TextView) hours.getChildAt(0).findViewById(R.id.tv_ganzi)).getText().toString());
        RecyclerView words = detail.findViewById(R.id.rv_desc);
        assertTrue(words.getChildCount() > 0);
        String word = ((TextView) words.getChildAt(0).findViewById(R.id.tv_key)).getText().toString();
        // The first explained word must come from the day's yi or ji.
        assertTrue(word, (basic.getYi() + " " + basic.getJi()).contains(word));
        detail.findViewById(R.id.rl_yiji).performClick();
        assertEquals(YijiSortActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yearPickerAndSwipesPageMonthsWithTheirMarksAndCollapse() {
        // An event in January two years on, reached later by paging forward.
        addEvent(year + 2, 1, 20, "新年旅行");
        MainActivity main = openCalendarTab();
        main.findViewById(R.id.tv_month_day).performClick();
        assertEquals(String.valueOf(year), text(main, R.id.tv_month_day));
        // Tapping the month-day header switches to a year picker; "›" advances one year and "12月"
        // picks December, which selects its first day.
        text(main, "›").performClick();
        assertEquals(String.valueOf(year + 1), text(main, R.id.tv_month_day));
        text(main, "12月").performClick();
        assertEquals("12月1日", text(main, R.id.tv_month_day));
        assertEquals(String.valueOf(year + 1), text(main, R.id.tv_year));

        // a swipe to the left crosses into January of the year after
        fling(main.findViewById(R.id.calendarView), -250, 0);
        assertEquals("1月1日", text(main, R.id.tv_month_day));
        assertEquals(String.valueOf(year + 2), text(main, R.id.tv_year));
        assertEquals((year + 2) + "年1月", main.getTitle().toString());
        assertNotNull(day(main, "1月20日 事"));
        assertEquals("当月事件", text(main, R.id.tv_current_thing));
        // On a month other than today's, the list heading reads 当月事件 and lists that month's
        // events.
        assertEquals(Arrays.asList("新年旅行"), titles(main));
        // an event added meanwhile is marked in the month on show
        addEvent(year + 2, 1, 25, "冬游");
        EventBus.getDefault().post(new SortChangedEvent());
        // The SortChangedEvent post leads to the 25th being marked without reopening the screen.
        assertNotNull(day(main, "1月25日 事"));

        CalendarLayout layout = main.findViewById(R.id.calendarLayout);
        // An upward fling collapses the grid to the week that holds the picked day.
        fling(main.findViewById(R.id.calendarView), 0, -250);
        assertFalse(layout.isExpand());
        assertNotNull(day(main, "1月1日"));
        // Only the week of 1月1日 remains, so the cell for the 20th is gone.
        assertEquals("only the picked week stays", null, day(main, "1月20日 事"));
        shadowOf(main).clickMenuItem(R.id.action_today);
        idle();
        // The today action expands the grid again and returns to the current year and day.
        assertTrue(layout.isExpand());
        assertEquals(month + "月" + today + "日", text(main, R.id.tv_month_day));
        assertEquals(String.valueOf(year), text(main, R.id.tv_year));
    }
}
