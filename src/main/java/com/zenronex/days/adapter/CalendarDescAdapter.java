package com.zenronex.days.adapter;

import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.DateUtils2;
import com.zenronex.days.db.model.Cell;

import java.util.List;

/**
 * Rows show an icon, a title and the signed day distance to the solar date.
 */
public class CalendarDescAdapter extends b_2<Cell,c_2> {
    public CalendarDescAdapter(@Nullable List<Cell> data) {
        super(R.layout.item_list_calendar_desc_thing,data);
    }

    @Override
    protected void a(c_2 helper, Cell item) {
        helper.b(R.id.iv_icon, DaysApplication.categoryIcons.get(item.getImageID()));
        helper.a(R.id.tv_title,item.getTitle());
        helper.a(R.id.rl_content);
        // 0 means today, negative means past, positive means future. For example, -3 shows "3"
        // with the yet text in grey.
        int days = DateUtils2.daysUntil(item.getSolarYear(),item.getSolarMonth(),item.getSolarDay());
        // Every branch below assigns resources, so the getColor call after the branches never sees
        // null.
        Resources resources = null;
        int colorResID = R.color.color_333333;
        // Today hides the unit and suffix views. Because views are reused, the other branches must
        // show them again.
        if (days == 0){
            helper.a(R.id.tv_day,R.string.today);
            helper.a(R.id.tv_unit,false);
            helper.a(R.id.tv_also,false);
            resources  = DaysApplication.getInstance().getResources();
        }else if (days < 0){
            helper.a(R.id.tv_unit,true);
            helper.a(R.id.tv_also,true);
            helper.a(R.id.tv_day, ""+Math.abs(days));
            helper.a(R.id.tv_also,R.string.yet);
            colorResID = R.color.color_666666;
            resources  = DaysApplication.getInstance().getResources();
        }else {
            helper.a(R.id.tv_unit,true);
            helper.a(R.id.tv_also,true);
            helper.a(R.id.tv_day, ""+Math.abs(days));
            helper.a(R.id.tv_also,R.string.also);
            resources  = DaysApplication.getInstance().getResources();

        }
        helper.c(R.id.tv_day,resources.getColor(colorResID));
    }
}
