/*
 * Places the app widget through Robolectric's widget manager, then adds an event dated today and
 * announces it with SortChangedEvent. It checks the widget's title and day texts, then deletes the
 * event and checks that the title returns to what it showed first. MainActivity runs for the whole
 * test, and the main looper is drained after each post so that queued updates land before the
 * checks.
 */
package com.zenronex.days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.activity.MainActivity;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.event.SortChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/**
 * A placed widget shows the coming event and follows the changes the app announces.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAppWidgetTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsComingEventAndFollowsAddAndDelete() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widgetId = widgets.createWidget(CustomAppWidget.class, R.layout.custom_app_widget);
        View widget = widgets.getViewFor(widgetId);
        String before = text(widget, R.id.tv_widget_title);
        // Makes sure the title did not already show the new event, so that the later match proves
        // an update took place.
        assertNotEquals("见面", before);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed through unchanged; the date is today, which
        // is why the days text must read 今天.
        Cell cell = CalendarUtils.createRepeatCell(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), true, "见面", "", "事件", 0, 5);
        RepositoryProvider.getInstance().getCellRepository().insert(cell);
        EventBus.getDefault().post(new SortChangedEvent());
        // Runs the work the event queued on the main thread before the widget is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("见面", text(widget, R.id.tv_widget_title));
        assertEquals("今天", text(widget, R.id.tv_widget_days));

        RepositoryProvider.getInstance().getCellRepository().delete(cell);
        EventBus.getDefault().post(new SortChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The title is compared with the first reading rather than a fixed text, because it
        // depends on whatever else is stored.
        assertEquals(before, text(widget, R.id.tv_widget_title));
        main.destroy();
    }
}
