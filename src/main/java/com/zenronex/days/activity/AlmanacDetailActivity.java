package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.adapter.AlmanacDescAdapter;
import com.zenronex.days.adapter.AlmanacTimeAdapter;
import com.zenronex.days.almanacdb.AlmanacRepository;
import com.zenronex.days.common.lunar.LunarCalendar;
import com.zenronex.days.model.Calendar;

/**
 * 黄历详情：农历、干支、宜忌、神煞、十二时辰和宜忌释义，可进入宜忌查询
 */
public class AlmanacDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac_detail);
        initToolbar();
        setTitle(R.string.almanac);

        Calendar calendar = getIntent().getParcelableExtra("calendar");
        // 日历页传来的只有基本信息（buildBasicCalendar），这里补全神煞和时辰
        if (!calendar.isValid() || calendar.getAlmanacTimeList() == null) {
            calendar = LunarCalendar.buildCalendar(calendar.getSolarYear(), calendar.getSolarMonth(), calendar.getSolarDay());
        }

        setText(R.id.tv_solar_date, calendar.getSolarYear() + "年" + calendar.getSolarMonth() + "月"
                + calendar.getSolarDay() + "日 " + calendar.getWeek());
        setText(R.id.tv_lunar_date, getString(R.string.lunar) + calendar.getLunarMonth() + calendar.getLunarDay());
        setText(R.id.tv_ganzhi, calendar.getLunarLabel().replaceAll("&#160;", " ").replace(calendar.getWeek(), "").trim());
        setText(R.id.tv_yi, calendar.getYi());
        setText(R.id.tv_ji, calendar.getJi());
        setText(R.id.tv_jsyq, calendar.getJsyq());
        setText(R.id.tv_xsyj, calendar.getXsyj());
        setText(R.id.tv_caishen, calendar.getCaishen());
        setText(R.id.tv_xishen, calendar.getXishen());
        setText(R.id.tv_fushen, calendar.getFushen());
        setText(R.id.tv_shengmen, calendar.getShengmen());
        setText(R.id.tv_wuxing, calendar.getWuxing());
        setText(R.id.tv_chongsha, calendar.getChong());
        setText(R.id.tv_zhishen, calendar.getZhishen());
        setText(R.id.tv_twelve_shen, calendar.getTwelfthShen());
        setText(R.id.tv_xingxiu, calendar.getXingxiu());
        setText(R.id.tv_pengzu, calendar.getPengzubaiji());
        setText(R.id.tv_taishen, calendar.getTaishen());

        RecyclerView timeRecycler = (RecyclerView) findViewById(R.id.rv_time);
        timeRecycler.setLayoutManager(new LinearLayoutManager(this));
        timeRecycler.setNestedScrollingEnabled(false);
        timeRecycler.setAdapter(new AlmanacTimeAdapter(calendar.getAlmanacTimeList()));

        // 宜忌里的每个词的释义
        String[] words = (calendar.getYi() + " " + calendar.getJi()).trim().split("[\\s,，、]+");
        RecyclerView descRecycler = (RecyclerView) findViewById(R.id.rv_desc);
        descRecycler.setLayoutManager(new LinearLayoutManager(this));
        descRecycler.setNestedScrollingEnabled(false);
        descRecycler.setAdapter(new AlmanacDescAdapter(
                AlmanacRepository.getInstance().getAlmanacDescQuery().findByNames(words)));

        findViewById(R.id.rl_yiji).setOnClickListener(this);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, YijiSortActivity.class));
    }
}
