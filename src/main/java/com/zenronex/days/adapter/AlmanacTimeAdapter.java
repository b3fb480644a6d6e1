/*
 * Renders one row for each time period of an almanac day, filling the text fields from the item
 * and choosing a good or bad icon from its jx flag.
 */
package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.R;
import com.zenronex.days.model.AlmanacTime;

import java.util.List;

public class AlmanacTimeAdapter extends BaseQuickAdapter<AlmanacTime,BaseViewHolder> {
    public AlmanacTimeAdapter(@Nullable List<AlmanacTime> data) {
        super(R.layout.item_almanac_time_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlmanacTime item) {
        helper.setText(R.id.tv_ganzi,item.getGanzi()+"时");
        helper.setText(R.id.tv_time,item.getTime());
        helper.setText(R.id.tv_chongsha,item.getChong());
        helper.setText(R.id.tv_lunar_yi,item.getYi());
        helper.setText(R.id.tv_lunar_ji,item.getJi());
        // Only a jx value of 1 shows the ji icon; every other value, including 0 or an unexpected
        // code, shows the xiong icon.
        helper.setImageResource(R.id.iv_jixiong,item.getJx() == 1?R.mipmap.ic_almanac_ji:R.mipmap.ic_almanac_xiong);
        helper.setText(R.id.tv_zhushen,item.getZhushen());
    }
}
