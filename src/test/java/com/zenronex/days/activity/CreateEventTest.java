/*
 * Robolectric tests that drive the event editor, its helper screens and the home screen as a user
 * would, then check the visible rows, the drawer counts and the stored Sort and Cell rows. Each
 * activity is started through start(), which keeps its controller so the @After method can take it
 * down. Results between activities are handed over by hand with result(). Helpers idle the main
 * looper before reading views or dialogs, so each step sees the work posted by the step before it.
 * Dialogs are always read as the latest shown one, so steps must run in the order written.
 */
package com.zenronex.days.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.model.Sort;
import com.zenronex.days.db.repository.CellRepository;
import com.zenronex.days.db.repository.SortRepository;
import com.zenronex.days.view.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CreateEventTest {
    /**
     * Controllers of every activity started through start(), in start order; the list lives for
     * one test, since JUnit makes a new instance per test method.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        // MainActivity stays registered with the static EventBus until onDestroy
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    /**
     * setup() runs the activity through create, start and resume. The controller is recorded for
     * teardown, and the looper is idled so work posted during creation has run before the test
     * touches views.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Runs main-looper tasks due within the next 500 ms of Robolectric's paused clock, which lets
     * posted dialog shows and list updates complete; anything scheduled later stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Casts without checking, so an id that is missing or not a TextView fails here with an
     * exception rather than an assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of a RecyclerView whose text view {@code id} ends with {@code text}, or null. */
    private static View row(RecyclerView rv, int id, String text) {
        // Only children the RecyclerView has laid out are searched, so a row outside its window is
        // reported as null. endsWith lets a prefixed title match: "3周岁·外婆生日" is found by "外婆生日".
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), id).endsWith(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first, parent before children, returning the first view of the type or null; used
     * where a dialog's inner view has no id the test can name.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Idles first because dialogs are shown from posted work; the cast fails if the latest dialog
     * is not a support AlertDialog.
     */
    private static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * One "name count" string per drawer row in display order, e.g. "生活 1".
     */
    private static List<String> navRows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup content = main.findViewById(R.id.ll_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(text(content.getChildAt(i), R.id.tv_name) + " " + text(content.getChildAt(i), R.id.tv_count));
        }
        return rows;
    }

    private static View homeRow(MainActivity main, String title) {
        return row((RecyclerView) main.findViewById(R.id.rv), R.id.tv_title, title);
    }

    /** Long-presses a home row and picks set cover (0), edit (1) or delete (2). */
    private static void homeAction(MainActivity main, String title, int which) {
        // homeRow returns null for an unshown title, which fails here. performLongClick returns
        // false when no listener consumed the press, so the assertion catches that before the
        // dialog lookup.
        assertTrue("the press is taken", homeRow(main, title).findViewById(R.id.rl_content).performLongClick());
        // The choice index is passed as both position and id; the clicked view is null, since only
        // the position is used to pick the item.
        latestDialog().getListView().performItemClick(null, which, which);
        idle();
    }

    /** Opens the category list of CreateActivity and returns it. */
    private static RecyclerView openSorts(CreateActivity create) {
        create.findViewById(R.id.ll_sort).performClick();
        // The first RecyclerView in the category dialog's view tree is taken as the category list.
        return find(latestDialog().getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Delivers the result `from` has set to `to` as onActivityResult would; the request intent
     * carries the request code. Call it only after `from` has set its result.
     */
    private static void result(Activity from, Activity to, ShadowActivity.IntentForResult request) {
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void lunarYearlyBirthdayInNewCategoryShowsInHomeListAndDrawer() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_add);
        // getNextStartedActivity pops the intent the add menu item started, so the editor gets the
        // same extras as in the app.
        CreateActivity create = start(CreateActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_title)).setText("外婆生日");
        create.findViewById(R.id.rb_birthday).performClick();

        // 2000-09-12 in the solar pickers, then the dialog is switched to lunar
        create.findViewById(R.id.ll_date).performClick();
        Dialog glc = ShadowDialog.getLatestDialog();
        // The three NumberPickers are addressed by child position: year, month, day.
        ViewGroup pickers = glc.findViewById(R.id.calendar_view);
        ((NumberPicker) pickers.getChildAt(0)).setValue(2000);
        ((NumberPicker) pickers.getChildAt(1)).setValue(9);
        ((NumberPicker) pickers.getChildAt(2)).setValue(12);
        ((RadioGroup) glc.findViewById(R.id.rg_select)).check(R.id.rb_nongli);
        glc.findViewById(R.id.okButton).performClick();

        create.findViewById(R.id.ll_repeat).performClick();
        // The shadow records startActivityForResult; this request keeps the request code that
        // result() needs.
        ShadowActivity.IntentForResult repeatRequest = shadowOf(create).getNextStartedActivityForResult();
        SetRepeatActivity repeat = start(SetRepeatActivity.class, repeatRequest.intent);
        assertEquals("a lunar date has no weekly repeat", View.GONE, repeat.findViewById(R.id.ll_week).getVisibility());
        repeat.findViewById(R.id.ll_year).performClick();
        // Clicking the yearly row set the repeat screen's result; passing it back makes the editor
        // show the yearly label checked below.
        result(repeat, create, repeatRequest);
        assertEquals("每年", text(create.getWindow().getDecorView(), R.id.tv_repeat));

        create.findViewById(R.id.ll_remark).performClick();
        ShadowActivity.IntentForResult remarkRequest = shadowOf(create).getNextStartedActivityForResult();
        RemarkActivity remark = start(RemarkActivity.class, remarkRequest.intent);
        ((EditText) remark.findViewById(R.id.et_remark)).setText("买蛋糕");
        shadowOf(remark).clickMenuItem(R.id.action_save);
        result(remark, create, remarkRequest);

        openSorts(create);
        // The positive button of the category list opens a name dialog for a new category; naming
        // it then opens an icon grid.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog nameDialog = latestDialog();
        find(nameDialog.getWindow().getDecorView(), EditText.class).setText("家人");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // Icon at adapter position 4 is picked, which is why picid and imageID are both expected
        // to be 4 below.
        icons.findViewHolderForAdapterPosition(4).itemView.performClick();

        shadowOf(create).clickMenuItem(R.id.action_save);
        assertTrue(create.isFinishing());
        // Idling lets the still-running MainActivity refresh its list and drawer after the save
        // before they are read.
        idle();

        // next lunar 8/15 (the lunar date of 2000-09-12) from today, counted with cn.6tail:lunar directly
        Lunar born = Solar.fromYmd(2000, 9, 12).getLunar();
        Lunar lunar;
        Calendar day = Calendar.getInstance();
        int days = 0;
        // Steps one day at a time from today until the lunar month and day equal the birth's; days
        // ends as the count, 0 when today matches. There is no upper bound, so the loop relies on
        // a match existing ahead.
        for (; ; days++, day.add(Calendar.DATE, 1)) {
            lunar = Solar.fromCalendar(day).getLunar();
            if (lunar.getMonth() == born.getMonth() && lunar.getDay() == born.getDay()) break;
        }
        View row = homeRow(main, "外婆生日");
        // The age is the lunar year of the matching day minus the birth's lunar year, e.g. 2025 −
        // 2000 gives "25周岁·外婆生日".
        assertEquals((lunar.getYear() - born.getYear()) + "周岁·外婆生日", text(row, R.id.tv_title));
        assertEquals(days == 0 ? "今天" : String.valueOf(days), text(row, R.id.tv_day));
        // "全部 4" is the three default events plus the new one, and the new category is listed
        // after the built-in ones.
        assertEquals(Arrays.asList("全部 4", "生活 1", "学习 1", "节日 1", "家人 1"), navRows(main));

        Sort family = RepositoryProvider.getInstance().getSortRepository().load("家人");
        assertTrue(family.getCustom());
        assertEquals(4, family.getPicid());
        for (Cell cell : RepositoryProvider.getInstance().getCellRepository().loadAll()) {
            // Only the new event is checked: repeattype 1 follows the yearly choice and a false
            // datetype follows the switch to lunar.
            if (cell.getTitle().equals("外婆生日")) {
                assertEquals("买蛋糕", cell.getDesc());
                assertEquals(1, cell.getRepeattype());
                assertFalse(cell.getDatetype());
                assertEquals(4, cell.getImageID());
            }
        }
    }

    @Test
    public void editMovesEventToOtherCategoryCoverFollowsAndDeleteLowersCount() {
        MainActivity main = start(MainActivity.class, null);
        // Choice 1 of the long-press menu opens the editor filled from that event.
        homeAction(main, "高考", 1);
        CreateActivity create = start(CreateActivity.class, shadowOf(main).getNextStartedActivity());
        EditText title = create.findViewById(R.id.et_title);
        assertEquals("高考", title.getText().toString());
        title.setText("考研");
        RecyclerView sorts = openSorts(create);
        assertEquals("the current category is ticked", View.VISIBLE, row(sorts, R.id.tv_name, "学习").findViewById(R.id.iv_select).getVisibility());
        // Moving the only 学习 event to 生活 is expected to drop 学习 from the drawer, as the next
        // assertion shows.
        row(sorts, R.id.tv_name, "生活").performClick();
        shadowOf(create).clickMenuItem(R.id.action_save);
        idle();

        assertNull(homeRow(main, "高考"));
        assertEquals(Arrays.asList("全部 3", "生活 2", "节日 1"), navRows(main));

        // Choice 0 makes this event the cover, whose title view is then read.
        homeAction(main, "考研", 0);
        View cover = main.findViewById(R.id.ll_cover);
        assertEquals("考研", text(cover, R.id.title));

        // Choice 2 deletes it; counts fall to 全部 2 and 生活 1, and the cover must move off the
        // deleted event.
        homeAction(main, "考研", 2);
        assertNull(homeRow(main, "考研"));
        assertEquals(Arrays.asList("全部 2", "生活 1", "节日 1"), navRows(main));
        assertFalse("the cover falls back to the first event", text(cover, R.id.title).equals("考研"));
    }

    @Test
    public void deletingARepeatingEventWithAReminderTakesTheReminderAway() {
        Cell cell = CalendarUtils.createRepeatCell(2020, 4, 1, true, "周年", "", "事件", 1, 5);
        cell.setIsalarm(true);
        RepositoryProvider.getInstance().getCellRepository().insert(cell);
        MainActivity main = start(MainActivity.class, null);
        homeAction(main, "周年", 2);
        // ShadowContentResolver records every delete call; exactly one is expected, whose first
        // selection argument is a URI built from the cell's getCurrentTimeMillis value.
        List<ShadowContentResolver.DeleteStatement> deleted = shadowOf(main.getContentResolver()).getDeleteStatements();
        assertEquals(1, deleted.size());
        assertEquals("days://cell/" + cell.getCurrentTimeMillis(), deleted.get(0).getSelectionArgs()[0]);
    }

    @Test
    public void detailPagesStartAtTappedEventSwipeToNextAndShare() {
        Cell anniversary = CalendarUtils.createRepeatCell(2020, 4, 1, true, "入职", "", "事件", 0, 5);
        anniversary.setDaysType(1);
        RepositoryProvider.getInstance().getCellRepository().insert(anniversary);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.rv);
        // Taps the second laid-out home row, so the detail screen should open on page 1 of the
        // list it is given.
        home.getChildAt(1).findViewById(R.id.rl_content).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The list passed to the detail screen, read from the intent so expected titles are taken
        // by the same page index.
        List<Cell> cells = intent.getParcelableArrayListExtra("cells");
        DetailPageActivity detail = start(DetailPageActivity.class, intent);
        RecyclerView pages = detail.findViewById(R.id.rv);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(cells.get(1).getTitle(), text(layout.findViewByPosition(1), R.id.title));

        // drag from right to left across most of the page
        long t = SystemClock.uptimeMillis();
        // Starts at 90% of the width, halfway down.
        float y = pages.getHeight() / 2f, x = pages.getWidth() * 0.9f;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves 16 ms apart, each 10% of x further left, end at x − 8x/10 = x/5, where the
        // up event lands at 150 ms; the fling and snap should settle on page 2.
        for (int i = 1; i <= 8; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x / 5, y, 0));
        idle();
        assertEquals(2, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(cells.get(2).getTitle(), text(layout.findViewByPosition(2), R.id.title));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // The share menu item is expected to show a ShareDialog rather than another dialog type.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // a non-repeating anniversary counts from its own date
        homeRow(main, "入职").findViewById(R.id.rl_content).performClick();
        detail = start(DetailPageActivity.class, shadowOf(main).getNextStartedActivity());
        View page = ((RecyclerView) detail.findViewById(R.id.rv)).getChildAt(0);
        // Page 0 because this detail screen is started from the single tapped row's intent.
        assertEquals("0周年·入职", text(page, R.id.title));
        assertEquals("纪念日：2020-05-01", text(page, R.id.tv_optional_date));
    }

    @Test
    public void deletingCustomCategoryMovesItsEventsAndEditSaveCountsThemOnce() {
        SortRepository sortRepository = RepositoryProvider.getInstance().getSortRepository();
        CellRepository cellRepository = RepositoryProvider.getInstance().getCellRepository();
        sortRepository.insert(new Sort("旅行", 7, true, 2));
        long going = cellRepository.insert(CalendarUtils.createRepeatCell(2030, 0, 1, true, "出发", "", "旅行", 0, 7));
        long back = cellRepository.insert(CalendarUtils.createRepeatCell(2030, 0, 9, true, "返程", "", "旅行", 0, 7));

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class);
        // A boxed Long selects the Serializable overload of putExtra, so the id is stored as a
        // Serializable extra, not a primitive long.
        edit.putExtra("id", Long.valueOf(going));
        edit.putExtra("type", 1);
        CreateActivity create = start(CreateActivity.class, edit);
        EditText title = create.findViewById(R.id.et_title);
        // A whitespace-only title is rejected: the editor stays open and shows a toast.
        title.setText(" ");
        shadowOf(create).clickMenuItem(R.id.action_save);
        assertFalse("no title, no save", create.isFinishing());
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        RecyclerView sorts = openSorts(create);
        // The delete button is hidden for built-in categories and shown for the custom one deleted
        // next.
        assertEquals("built-in categories cannot be deleted", View.GONE, row(sorts, R.id.tv_name, "生活").findViewById(R.id.btn_delete).getVisibility());
        row(sorts, R.id.tv_name, "旅行").findViewById(R.id.btn_delete).performClick();
        // The positive button confirms the deletion in the confirmation dialog.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(row(sorts, R.id.tv_name, "旅行"));
        assertNull(sortRepository.load("旅行"));
        // The edited event's category label falls back to 事件 once its category is gone.
        assertEquals("事件", text(create.getWindow().getDecorView(), R.id.tv_sort));
        // The other event of the deleted category is moved in storage too, taking image 5 with the
        // new category.
        Cell moved = cellRepository.load(back);
        assertEquals("事件", moved.getSortname());
        assertEquals(5, moved.getImageID());

        title.setText("出发去机场");
        shadowOf(create).clickMenuItem(R.id.action_save);
        assertTrue(create.isFinishing());
        assertEquals("事件", cellRepository.load(going).getSortname());
        // Two events moved out of 旅行; the later edit save must not add the edited one to the count
        // a second time.
        assertEquals("each moved event counted once", 2, sortRepository.load("事件").getCount());
    }
}
