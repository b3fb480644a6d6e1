/*
 * Renders each Jiri day entry as a row. The solar date string is split into year.month and day,
 * and the lunar date, period info and three labelled deity fields are filled from the item. The
 * labels come from the application's string resources, and a click on the content area is
 * registered for the child-click callback.
 */
package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.model.Jiri;

import java.util.List;

public class YijiDetailAdapter extends BaseQuickAdapter<Jiri, BaseViewHolder> {

    public YijiDetailAdapter(@Nullable List<Jiri> data) {
        super(R.layout.item_yiji_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Jiri item) {
        // Expects a dash-separated solar date with at least three parts; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] splits = item.getSolarDate().split("-");
        helper.setText(R.id.tv_year_month, splits[0]+"."+splits[1]);
        helper.setText(R.id.tv_day,splits[2]);
        helper.setText(R.id.tv_week, item.getWeek());
        helper.setText(R.id.tv_lunar_date, item.getLunarDate());
        // &#160; is the HTML non-breaking space entity, and each one is replaced with two plain
        // spaces.
        helper.setText(R.id.tv_shicheng, item.getLunarInfo().replaceAll("&#160;","  "));
        helper.setText(R.id.tv_zhisheng, DaysApplication.getInstance().getString(R.string.zhisheng) + ": " + item.getZhishen());
        helper.setText(R.id.tv_twelve_sheng, DaysApplication.getInstance().getString(R.string.twelve12_sheng) + ": " + item.getTwelfthShen());
        helper.setText(R.id.tv_xingxiu, DaysApplication.getInstance().getString(R.string.xingxiu) + ": " + item.getXingxiu());
        helper.addOnClickListener(R.id.ll_content);
    }
}
