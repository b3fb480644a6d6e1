/*
 * Renders each Cell as a row in the home list. A row has a title whose form depends on the days
 * type, the formatted target date, a category icon, a signed day count against today, and the
 * weekday of the solar date. The day-count branch chooses both the text and its colour, and today
 * is drawn in the configured theme colour. Clicks and long clicks on the content area are
 * registered for the adapter's child callbacks.
 */
package com.zenronex.days.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.db.model.Cell;

import java.util.Calendar;
import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<Cell, BaseViewHolder> {
    private final Context context;

    public HomeAdapter(@Nullable List<Cell> data, Context context) {
        super(R.layout.item_home, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cell item) {
        // Days type 0 uses the plain title, prefixed with Auto· for system-generated cells. Types
        // 1 and 2 put the year difference in front, so a target year of 10 minus a base year of 3
        // gives 7.
        if (item.getDaysType() == 0) {
            String name = "";
            if (!item.getSystemthing()) {
                name = item.getTitle();
            } else {
                name = "Auto·" + item.getTitle();
            }
            helper.setText(R.id.tv_title, name);
        } else if (item.getDaysType() == 1) {
            helper.setText(R.id.tv_title, (item.getYear() - item.getDbYear()) + "周年" + "·" + item.getTitle());
        } else if (item.getDaysType() == 2) {
            helper.setText(R.id.tv_title, (item.getYear() - item.getDbYear()) + "周岁" + "·" + item.getTitle());
        }
        helper.setText(R.id.tv_date, CalendarUtils.formatDate(item.getYear(), item.getMonth(), item.getDay(), item.getDatetype()));
        helper.setImageResource(R.id.iv_icon, DaysApplication.categoryIcons.get(item.getImageID()));
        // Zero means the solar date is today, a negative value is in the past and a positive value
        // is in the future; the sign picks the branch below.
        int days = DateUtils.daysUntil(item.getSolarYear(), item.getSolarMonth(), item.getSolarDay());
        int colorId = R.color.color_333333;
        Resources resources = null;
        if (days == 0) {
            helper.setText(R.id.tv_day, R.string.today);
            helper.setGone(R.id.tv_unit, false);
            helper.setGone(R.id.tv_also, false);
            // Only the today case uses the app theme colour, read from AppConfig.themeColorRes
            // each time a row is bound.
            colorId = AppConfig.themeColorRes;
            resources = context.getResources();

        } else if (days < 0) {
            helper.setGone(R.id.tv_unit, true);
            helper.setGone(R.id.tv_also, true);
            helper.setText(R.id.tv_day, "" + Math.abs(days));
            helper.setText(R.id.tv_also, R.string.yet);
            colorId = R.color.color_666666;
            resources = context.getResources();

        } else {
            helper.setGone(R.id.tv_unit, true);
            helper.setGone(R.id.tv_also, true);
            helper.setText(R.id.tv_day, "" + Math.abs(days));
            helper.setText(R.id.tv_also, R.string.also);
            colorId = R.color.color_333333;
            resources = context.getResources();

        }
        helper.setTextColor(R.id.tv_day, resources.getColor(colorId));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, item.getSolarYear());
        // The solar month goes into Calendar.MONTH unchanged, and the other fields keep the
        // current time.
        calendar.set(Calendar.MONTH, item.getSolarMonth());
        calendar.set(Calendar.DAY_OF_MONTH, item.getSolarDay());
        helper.setText(R.id.tv_week, " " + DateUtils.getWeekdayName(calendar));

        helper.addOnClickListener(R.id.rl_content);
        helper.addOnLongClickListener(R.id.rl_content);
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates to the base class and adds no view types of its own.
        return super.getItemViewType(position);
    }
}
