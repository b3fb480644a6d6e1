/*
 * Robolectric tests of the launch path and main screen: splash routing, drawer categories, tab
 * fragments, back-press exit, the rating prompt, the signature check, the drawerless
 * MainActivity2, day counting across a clock change, and the saved theme. launch() builds
 * SplashActivity, checks it finished after starting MainActivity, then starts MainActivity from
 * that intent and idles. Controllers are kept so teardown can destroy each activity and close the
 * database. Tests that depend on static or stored state, such as SplashActivity.todayCalendar,
 * AppConfig fields, SpUtils values and the default TimeZone, set it before launching.
 */
package com.zenronex.days.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.db.DbManager;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.fragment.CalendarFragment;
import com.zenronex.days.fragment.DateCalFragment;
import com.zenronex.days.fragment.HomeFragment;
import com.zenronex.days.fragment.MyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        // MainActivity registers with the static EventBus until onDestroy
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        DbManager.close(); // the next test's application gets a new database
    }

    /** Starts the app as the launcher does: SplashActivity, then the screen it opens. */
    private MainActivity launch() {
        // Built without an intent, like a launcher start; the splash is expected to finish itself
        // during setup and leave one started intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        started.add(controller);
        // 300 ms of looper time lets MainActivity's posted start-up work, including any prompt
        // dialog, run before the caller reads it.
        idle(300);
        return controller.get();
    }

    private static void idle(long millis) {
        // Advances Robolectric's paused clock by millis and runs what fell due; 0 runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> navRows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup content = main.findViewById(R.id.ll_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // One "name count" string per drawer row, in display order.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_count)).getText());
        }
        return rows;
    }

    /**
     * Titles of laid-out rows only, so the list can be shorter than the adapter when rows fall
     * outside the window.
     */
    private static List<String> homeTitles(android.app.Activity main) {
        List<String> titles = new ArrayList<>();
        RecyclerView rv = main.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the visible fragment in the main container, null if none, and fails the test if two
     * are visible at once.
     */
    private static Fragment shownFragment(FragmentActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ll_main_fragment && f.isVisible()) {
                assertNull("only one tab is shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void launcherOpensMainScreenWithDrawerCategoriesAndHomeList() {
        // Cleared first so the assertions below show that launching set it again for today.
        SplashActivity.todayCalendar = null;
        MainActivity main = launch();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1 to compare with the solar month.
        assertEquals(now.get(java.util.Calendar.MONTH) + 1, SplashActivity.todayCalendar.getSolarMonth());
        assertEquals(now.get(java.util.Calendar.DAY_OF_MONTH), SplashActivity.todayCalendar.getSolarDay());
        // default sorts 事件/生活/学习/节日 with the default cells; empty sorts are left out
        assertEquals(Arrays.asList("全部 3", "生活 1", "学习 1", "节日 1"), navRows(main));
        assertTrue(shownFragment(main) instanceof HomeFragment);
        List<String> titles = homeTitles(main);
        assertEquals(3, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("周末", "高考", "春节")));
        assertEquals("倒数日", main.toolbar.getTitle().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedGestureLockPutsUnlockScreenOverMainScreen() {
        // A stored gesture key with the lock switched on makes the splash start the unlock screen
        // as well as the main screen.
        SpUtils.putValue("SP_GESTUREKEY", "0124");
        SpUtils.putValue("SP_GESTURESTATUS", true);
        AppConfig.skipLockOnce = false; // static one-shot skip; another test may have left it set
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity pops the latest first: the unlock screen is started last, on top
        assertEquals(GestureVerifyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingCategoryFiltersListAndTabsSwitchFragments() {
        MainActivity main = launch();
        main.findViewById(R.id.rb_my).performClick();
        idle(0);
        assertTrue(shownFragment(main) instanceof MyFragment);

        // a drawer category goes back to the home tab, filtered, and titles the page
        ViewGroup content = main.findViewById(R.id.ll_content);
        // Drawer rows are 全部, 生活, 学习, 节日 here, so child 2 is 学习, whose only event is 高考.
        content.getChildAt(2).performClick();
        idle(0);
        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertEquals(Arrays.asList("高考"), homeTitles(main));
        assertEquals("学习", main.toolbar.getTitle().toString());

        main.findViewById(R.id.rb_calendar).performClick();
        idle(0);
        assertTrue(shownFragment(main) instanceof CalendarFragment);
        // The calendar tab adds a today action to the toolbar; the date calculator below removes
        // the add action.
        assertNotNull(main.toolbar.getMenu().findItem(R.id.action_today));
        main.findViewById(R.id.ll_date_cal).performClick();
        idle(0);
        assertTrue(shownFragment(main) instanceof DateCalFragment);
        assertEquals("日期计算", main.toolbar.getTitle().toString());
        assertNull(main.toolbar.getMenu().findItem(R.id.action_add));

        // Child 0 is 全部, which restores all three events and the add action.
        content.getChildAt(0).performClick();
        idle(0);
        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertEquals(3, homeTitles(main).size());
        assertNotNull(main.toolbar.getMenu().findItem(R.id.action_add));

        // turned, the screen comes back on the same tab with no other tab over it
        main.findViewById(R.id.rb_calendar).performClick();
        // recreate() swaps in a new activity instance, so the controller is read again for it.
        started.get(started.size() - 1).recreate();
        idle(300);
        assertTrue(shownFragment((MainActivity) started.get(started.size() - 1).get()) instanceof CalendarFragment);
    }

    @Test
    public void backLeavesOnlyOnSecondPressWithinThreeSeconds() throws Exception {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        // Opened without animation so the drawer is already open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertNull("an open drawer only closes", ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false); // the slide does not run without drawing

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeps 3.3 s of real time, past the three-second window, so the next press counts as a
        // first press again.
        Thread.sleep(3300);
        main.onBackPressed();
        assertFalse("the first press expired", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingPromptComesOnlyWhenDue() {
        launch();
        assertNull("first run only schedules it", ShadowDialog.getLatestDialog());
        // The first launch only stores a prompt date two days ahead and shows nothing.
        assertEquals(DateUtils.getDateAfterDays(2), SpUtils.getValue("sp_key_tip_date", ""));

        // A due date of tomorrow is not yet due, so no dialog.
        SpUtils.putValue("sp_key_tip_date", DateUtils.getDateAfterDays(1));
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // A date 30 days past is due; declining moves it two days ahead again.
        SpUtils.putValue("sp_key_tip_date", DateUtils.getDateAfterDays(-30));
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(DateUtils.getDateAfterDays(2), SpUtils.getValue("sp_key_tip_date", ""));

        SpUtils.putValue("sp_key_tip_date", DateUtils.getToday());
        SpUtils.putValue("key_is_show_comment_tips", "true");
        // Clears the recorded dialog so a null read shows this launch opened none, even though the
        // date is due today.
        ShadowDialog.reset();
        launch();
        assertNull("rated already", ShadowDialog.getLatestDialog());
    }

    @Test
    public void foreignSignatureGetsPiracyWarningThatCloses() throws Exception {
        PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        // The package's signatures are replaced by one made of arbitrary bytes before launch, so
        // the signature check sees a mismatch.
        PackageInfo info = pm.getPackageInfo("com.zenronex.days", 0);
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(pm).installPackage(info);
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerlessMainScreenDropsADeletedRowAndTakesADayPick() {
        RepositoryProvider.getInstance().getCellRepository().insert(
                CalendarUtils.createRepeatCell(2000, 0, 1, true, "千禧", "", "事件", 0, 5));
        // MainActivity2 is built directly, without the splash.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        started.add(controller);
        idle(300);
        MainActivity2 main = controller.get();
        RecyclerView rv = main.findViewById(R.id.rv);
        // Adapter count taken before deleting, so the drop by one can be checked against the
        // adapter, not just laid-out rows.
        int shown = rv.getAdapter().getItemCount();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().contains("千禧")) {
                assertTrue(rv.getChildAt(i).findViewById(R.id.rl_content).performLongClick());
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle(300);
        assertEquals(shown - 1, rv.getAdapter().getItemCount());
        assertFalse(String.valueOf(homeTitles(main)), String.valueOf(homeTitles(main)).contains("千禧"));

        main.findViewById(R.id.rb_calendar).performClick();
        idle(300);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // A day of this month other than today: day 1, or day 2 when today is the 1st, e.g. "7月2日"
        // on 7月1日.
        String other = (now.get(java.util.Calendar.MONTH) + 1) + "月" + (now.get(java.util.Calendar.DATE) == 1 ? 2 : 1) + "日";
        ArrayList<View> days = new ArrayList<>();
        // Matches views whose content description contains the text, ignoring case.
        main.findViewById(R.id.calendarView).findViewsWithText(days, other, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View day : days) {
            // The regex keeps only an exact date followed by non-digits: searching "1月1日" also
            // finds "11月1日", which the anchored match rejects.
            if (day.getContentDescription().toString().matches(other + "\\D*")) day.performClick();
        }
        idle(300);
        String dayAfter = ((TextView) main.findViewById(R.id.tv_day_after)).getText().toString();
        // The result reads as a day count followed by 天 and 前 or 后, for a day before or after
        // today.
        assertTrue(dayAfter, dayAfter.matches("\\d+天[前后]"));

        controller.recreate();
        idle(300);
        assertTrue(shownFragment(controller.get()) instanceof CalendarFragment);
    }

    @Test
    public void countdownKeepsWholeDaysAcrossADaylightSavingChange() {
        TimeZone saved = TimeZone.getDefault();
        try {
            for (String id : ZoneId.getAvailableZoneIds()) {
                // The first zone, in the order returned, whose next transition is a gap, one where
                // local clocks jump forward.
                ZoneOffsetTransition next = ZoneId.of(id).getRules().nextTransition(Instant.now());
                if (next == null || !next.isGap()) continue;
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                // The day after the transition's local date, so the span from today crosses the
                // shortened day.
                LocalDate after = next.getDateTimeAfter().toLocalDate().plusDays(1);
                // The expected count comes from LocalDate, which counts calendar days and ignores
                // the lost hour; daysUntil takes a zero-based month, hence the − 1. The zone id is
                // the failure message.
                assertEquals(id, ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of(id)), after),
                        DateUtils.daysUntil(after.getYear(), after.getMonthValue() - 1, after.getDayOfMonth()));
                // One zone is enough, so the test ends after the first gap found.
                return;
            }
            fail("no zone moves its clocks forward next");
        } finally {
            // Restores the default zone so later tests run in the original zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void savedThemeColoursScreen() {
        // The stored theme index is expected to set AppConfig's colour resource and hex string,
        // the status bar colour and the background drawable.
        SpUtils.putValue("themebg", 3);
        MainActivity main = launch();
        assertEquals(R.color.color3, AppConfig.themeColorRes);
        assertEquals("4d4052", AppConfig.themeColorHex);
        assertEquals(ContextCompat.getColor(main, R.color.color3), main.getWindow().getStatusBarColor());
        ShadowDrawable background = shadowOf(main.findViewById(R.id.cl_container).getBackground());
        // The shadow records which resource the container's background drawable was created from.
        assertEquals(R.mipmap.theme03, background.getCreatedFromResId());
    }
}
