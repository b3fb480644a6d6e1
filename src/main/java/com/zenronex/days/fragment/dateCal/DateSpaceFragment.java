/*
 * Shows the span between two date-times in several units at once: years and months, days, weeks
 * with days, hours with minutes, and minutes. initViews reads both ends from SpUtils, falling back
 * to the current time, formats them to strings and hands those strings to DateUtils for each
 * calculation. Each end has its own DatePickerClickListener, told apart by a tag. A picked date
 * updates that end, saves it, and recomputes every output.
 */
package com.zenronex.days.fragment.dateCal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetime.SlideDateTimeListener;
import com.github.jjobes.slidedatetime.SlideDateTimePicker;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.fragment.BaseFragment;

import java.util.Date;

/**
 * 日期间隔计算器
 */

public class DateSpaceFragment extends BaseFragment {
    //开始日期
    private RelativeLayout beginDateLayout;
    private TextView beginDateText;
    //结束日期
    private RelativeLayout endDateLayout;
    private TextView endDateText;
    //年月日
    private TextView yearCountText;
    private TextView monthCountText;
    private TextView dayCountText;
    //周
    private TextView weekCountText;
    //小时
    private TextView hourCountText;
    private TextView minuteCountText;

    /**
     * Epoch-millisecond ends of the span; each has a matching formatted string below, and the two
     * must change together because DateUtils is given only the strings.
     */
    private Long beginDate;
    private Long endDate;
    private String beginDateStr;
    private String endDateStr;
    /**
     * Tag values that tell the two picker listeners apart; only beginDateTag is tested, so any
     * other tag acts as the end date.
     */
    private int beginDateTag = 1;
    private int endDateTag = 2;

    /**
     * 绑定事件监听器
     */
    private void bindClickListeners() {
        beginDateLayout.setOnClickListener(new DatePickerClickListener(beginDateTag));
        endDateLayout.setOnClickListener(new DatePickerClickListener(endDateTag));
    }

    /**
     * 初始化控件
     */
    private void initViews(View rootView) {
        //开始日期
        beginDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_begin_date);
        beginDateText = (TextView) rootView.findViewById(R.id.tv_begin_date);
        //结束日期
        endDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_end_date);
        endDateText = (TextView) rootView.findViewById(R.id.tv_end_date);
        //天数
        dayCountText = (TextView) rootView.findViewById(R.id.tv_day);
        //周
        weekCountText = (TextView) rootView.findViewById(R.id.tv_week);
        //月
        monthCountText = (TextView) rootView.findViewById(R.id.tv_month);
        //年
        yearCountText = (TextView) rootView.findViewById(R.id.tv_year);
        //加载上次保存的开始时间和结束时间
        beginDate = (Long) SpUtils.getValue("begin_date", System.currentTimeMillis());
        //小时
        hourCountText = (TextView) rootView.findViewById(R.id.tv_hour);
        //分钟
        minuteCountText = (TextView) rootView.findViewById(R.id.tv_min);
        // The end date loads separately from the start, so a saved end earlier than the start is
        // shown as is; no order between the two is enforced here.
        endDate = (Long) SpUtils.getValue("end_date", System.currentTimeMillis());
        beginDateStr = DateUtils.dateTimeFormat.format(new Date(beginDate));
        endDateStr = DateUtils.dateTimeFormat.format(new Date(endDate));
        beginDateText.setText(beginDateStr);
        // showDateDifference fills the year and month views itself, while this method sets the
        // other views from the results of the remaining calls.
        endDateText.setText(endDateStr);
        //计算日期间隔
        DateUtils.showDateDifference(beginDateStr, endDateStr,  yearCountText, monthCountText);
        // These are the same five outputs computed in onDateTimeSet below; a change to one set of
        // calls should be mirrored in the other.
        dayCountText.setText(DateUtils.daysBetween(beginDateStr, endDateStr) + "天");
        weekCountText.setText(DateUtils.weeksAndDaysBetween(beginDateStr, endDateStr));
        //计算小时和分钟
        hourCountText.setText(DateUtils.hoursAndMinutesBetween(beginDateStr, endDateStr));
        minuteCountText.setText(DateUtils.minutesBetween(beginDateStr, endDateStr));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_space, container, false);
        //初始化控件
        initViews(rootView);
        //绑定事件监听事件
        bindClickListeners();
        return rootView;
    }

    /**
     * 日期选择监听器
     */
    private class DatePickerClickListener implements View.OnClickListener {
        /**
         * Which end this listener edits; it is fixed at construction.
         */
        private int tag = 0;

        public DatePickerClickListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            //显示日期选择器
            long selectDateMillis = beginDate;
            // The picker opens on the current value of the end being edited.
            if (tag == beginDateTag) {
                //选择开始日期
                selectDateMillis = beginDate;
            } else {
                //选择结束日期
                selectDateMillis = endDate;
            }
            new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setIndicatorColor(AppConfig.themeColor)
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // Only the edited end is changed and saved; the other end keeps its
                            // value.
                            if (tag == beginDateTag) {
                                //选择的开始日期
                                beginDate = date.getTime();
                                // The string is rebuilt right after the millis so that the
                                // DateUtils calls below see the new value.
                                beginDateStr = DateUtils.dateTimeFormat.format(new Date(beginDate));
                                beginDateText.setText(beginDateStr);
                                //保存开始日期的设置
                                SpUtils.putValue("begin_date", beginDate);
                            } else {
                                //选择的结束日期
                                endDate = date.getTime();
                                endDateStr = DateUtils.dateTimeFormat.format(new Date(endDate));
                                endDateText.setText(endDateStr);
                                //保存结束日期的设置
                                SpUtils.putValue("end_date", endDate);
                            }
                            //计算年月日
                            DateUtils.showDateDifference(beginDateStr, endDateStr,  yearCountText, monthCountText);
                            // Every output is recomputed even when only one end moved, since each
                            // depends on both ends.
                            dayCountText.setText(DateUtils.daysBetween(beginDateStr, endDateStr) + "天");
                            weekCountText.setText(DateUtils.weeksAndDaysBetween(beginDateStr, endDateStr));
                            //计算小时和分钟
                            hourCountText.setText(DateUtils.hoursAndMinutesBetween(beginDateStr, endDateStr));
                            minuteCountText.setText(DateUtils.minutesBetween(beginDateStr, endDateStr));
                        }


                        @Override
                        public void onDateTimeCancel() {

                        }
                    })
                    .setInitialDate(new Date(selectDateMillis))
                    .setIs24HourTime(true)
                    .build()
                    .show();
        }
    }

}
