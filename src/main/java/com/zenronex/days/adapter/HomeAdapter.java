package com.zenronex.days.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils2;
import com.zenronex.days.db.model.Cell;

import java.util.Calendar;
import java.util.List;

/**
 * Home list row: title with prefix, date, icon, signed day count and weekday.
 */
public class HomeAdapter extends b_2<Cell, c_2> {
    private final Context context;

    public HomeAdapter(@Nullable List<Cell> data, Context context) {
        super(R.layout.item_home, data);
        this.context = context;
    }

    @Override
    protected void a(c_2 helper, Cell item) {
        if (item.getDaysType() == 0) {
            String name = "";
            // System-generated countdowns get an "Auto·" prefix so they can be told apart from
            // entries the user made.
            if (!item.getSystemthing()) {
                name = item.getTitle();
            } else {
                name = "Auto·" + item.getTitle();
            }
            helper.a(R.id.tv_title, name);
        } else if (item.getDaysType() == 1) {
            helper.a(R.id.tv_title, (item.getYear() - item.getDbYear()) + "周年" + "·" + item.getTitle());
        } else if (item.getDaysType() == 2) {
            helper.a(R.id.tv_title, (item.getYear() - item.getDbYear()) + "周岁" + "·" + item.getTitle());
        }
        // Both branches differ only in the flag, which passes the cell's own date type.
        helper.a(R.id.tv_date, item.getDatetype() ? CalendarUtils.formatDate(item.getYear(), item.getMonth(), item.getDay(), true) : CalendarUtils.formatDate(item.getYear(), item.getMonth(), item.getDay(), false));
        helper.b(R.id.iv_icon, DaysApplication.categoryIcons.get(item.getImageID()));
        int days = DateUtils2.daysUntil(item.getSolarYear(), item.getSolarMonth(), item.getSolarDay());
        int colorId = R.color.color_333333;
        Resources resources = null;
        // Today is drawn in the current theme color, past days in grey and future days in the
        // default dark color.
        if (days == 0) {
            helper.a(R.id.tv_day, R.string.today);
            helper.a(R.id.tv_unit, false);
            helper.a(R.id.tv_also, false);
            colorId = AppConfig.themeColorRes;
            resources = context.getResources();

        } else if (days < 0) {
            helper.a(R.id.tv_unit, true);
            helper.a(R.id.tv_also, true);
            helper.a(R.id.tv_day, "" + Math.abs(days));
            helper.a(R.id.tv_also, R.string.yet);
            colorId = R.color.color_666666;
            resources = context.getResources();

        } else {
            helper.a(R.id.tv_unit, true);
            helper.a(R.id.tv_also, true);
            helper.a(R.id.tv_day, "" + Math.abs(days));
            helper.a(R.id.tv_also, R.string.also);
            colorId = R.color.color_333333;
            resources = context.getResources();

        }
        helper.c(R.id.tv_day, resources.getColor(colorId));
        // Rebuilt from the solar fields so the weekday matches the date the day count is based on.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, item.getSolarYear());
        calendar.set(Calendar.MONTH, item.getSolarMonth());
        calendar.set(Calendar.DAY_OF_MONTH, item.getSolarDay());
        helper.a(R.id.tv_week, " " + DateUtils2.getWeekdayName(calendar));

        // rl_content is passed to both helper calls so it gets both kinds of listener.
        helper.a(R.id.rl_content);
        helper.b(R.id.rl_content);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
