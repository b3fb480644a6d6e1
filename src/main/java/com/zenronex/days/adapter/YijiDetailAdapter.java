package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.model.Jiri;

import java.util.List;

public class YijiDetailAdapter extends b_2<Jiri, c_2> {

    public YijiDetailAdapter(@Nullable List<Jiri> data) {
        super(R.layout.item_yiji_detail, data);
    }

    @Override
    protected void a(c_2 helper, Jiri item) {
        // The date must have at least three parts split by "-", year first. For example,
        // "2024-05-01" shows "2024.05" and "01". Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] splits = item.getSolorDate().split("-");
        helper.a(R.id.tv_year_month, splits[0]+"."+splits[1]);
        helper.a(R.id.tv_day,splits[2]);
        helper.a(R.id.tv_week, item.getWeek());
        helper.a(R.id.tv_lunar_date, item.getLunarDate());
        // The non-breaking space entity is shown as two plain spaces.
        helper.a(R.id.tv_shicheng, item.getLunarInfo().replaceAll("&#160;","  "));
        helper.a(R.id.tv_zhisheng, DaysApplication.getInstance().getString(R.string.zhisheng) + ": " + item.getZhishen());
        helper.a(R.id.tv_twelve_sheng, DaysApplication.getInstance().getString(R.string.twelve12_sheng) + ": " + item.getTwelfthShen());
        helper.a(R.id.tv_xingxiu, DaysApplication.getInstance().getString(R.string.xingxiu) + ": " + item.getXingxiu());
        helper.a(R.id.ll_content);
    }
}
