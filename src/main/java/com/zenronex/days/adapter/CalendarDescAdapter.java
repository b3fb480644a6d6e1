/*
 * Binds each Cell to a row showing its category icon, its title and a day count relative to today,
 * taken from DateUtils.daysUntil on the cell's solar date. Zero days shows the today label and
 * hides the unit and suffix. Past days show the absolute count with the yet suffix in a lighter
 * grey. Future days show the count with the also suffix. A click on the content area is registered
 * for the adapter's child-click callback.
 */
package com.zenronex.days.adapter;

import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.db.model.Cell;

import java.util.List;

public class CalendarDescAdapter extends BaseQuickAdapter<Cell,BaseViewHolder> {
    public CalendarDescAdapter(@Nullable List<Cell> data) {
        super(R.layout.item_list_calendar_desc_thing,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cell item) {
        helper.setImageResource(R.id.iv_icon, DaysApplication.categoryIcons.get(item.getImageID()));
        helper.setText(R.id.tv_title,item.getTitle());
        helper.addOnClickListener(R.id.rl_content);
        // A negative result means the solar date has already passed; for example, -3 is shown as 3
        // with the yet text.
        int days = DateUtils.daysUntil(item.getSolarYear(),item.getSolarMonth(),item.getSolarDay());
        Resources resources = null;
        int colorResID = R.color.color_333333;
        if (days == 0){
            helper.setText(R.id.tv_day,R.string.today);
            helper.setGone(R.id.tv_unit,false);
            helper.setGone(R.id.tv_also,false);
            resources  = DaysApplication.getInstance().getResources();
        }else if (days < 0){
            helper.setGone(R.id.tv_unit,true);
            helper.setGone(R.id.tv_also,true);
            helper.setText(R.id.tv_day, ""+Math.abs(days));
            helper.setText(R.id.tv_also,R.string.yet);
            colorResID = R.color.color_666666;
            resources  = DaysApplication.getInstance().getResources();
        }else {
            helper.setGone(R.id.tv_unit,true);
            helper.setGone(R.id.tv_also,true);
            helper.setText(R.id.tv_day, ""+Math.abs(days));
            helper.setText(R.id.tv_also,R.string.also);
            resources  = DaysApplication.getInstance().getResources();

        }
        helper.setTextColor(R.id.tv_day,resources.getColor(colorResID));
    }
}
