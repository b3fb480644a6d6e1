package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.R;
import com.zenronex.days.model.AlmanacTime;

import java.util.List;

/**
 * One row per two-hour period: ganzhi, time range, clash, suitable and unsuitable activities, and
 * the deity.
 */
public class AlmanacTimeAdapter extends b_2<AlmanacTime,c_2> {
    public AlmanacTimeAdapter(@Nullable List<AlmanacTime> data) {
        super(R.layout.item_almanac_time_detail,data);
    }

    @Override
    protected void a(c_2 helper, AlmanacTime item) {
        helper.a(R.id.tv_ganzi,item.getGanzi()+"时");
        helper.a(R.id.tv_time,item.getTime());
        helper.a(R.id.tv_chongsha,item.getChong());
        helper.a(R.id.tv_lunar_yi,item.getYi());
        helper.a(R.id.tv_lunar_ji,item.getJi());
        // Only jx == 1 shows the ji icon. Every other value shows xiong.
        helper.b(R.id.iv_jixiong,item.getJx() == 1?R.mipmap.ic_almanac_ji:R.mipmap.ic_almanac_xiong);
        helper.a(R.id.tv_zhushen,item.getZhushen());
    }
}
