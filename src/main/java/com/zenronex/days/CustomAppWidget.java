package com.zenronex.days;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenronex.days.activity.SplashActivity;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;

/**
 * 桌面小部件：显示最近要到的事件和天数，点击打开应用
 */
public class CustomAppWidget extends AppWidgetProvider {

    public static final String ACTION_UPDATE_ALL = "com.example.days.UPDATE_ALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_UPDATE_ALL.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, CustomAppWidget.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_app_widget);
        Cell coming = null;
        int comingDays = 0;
        for (Cell cell : RepositoryProvider.getInstance().getCellRepository().loadAll()) {
            cell = CalendarUtils.computeNextOccurrence(cell);
            int days = DateUtils.daysUntil(cell.getSolarYear(), cell.getSolarMonth(), cell.getSolarDay());
            if (days >= 0 && (coming == null || days < comingDays)) {
                coming = cell;
                comingDays = days;
            }
        }
        views.setTextViewText(R.id.tv_widget_title, coming == null ? context.getString(R.string.app_name) : coming.getTitle());
        views.setTextViewText(R.id.tv_widget_days, coming == null ? "" : comingDays == 0
                ? context.getString(R.string.today) : comingDays + context.getString(R.string.day_after));
        Intent intent = new Intent(context, SplashActivity.class);
        views.setOnClickPendingIntent(R.id.ll_widget, PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
