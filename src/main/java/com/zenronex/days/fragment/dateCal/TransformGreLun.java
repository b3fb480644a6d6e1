/*
 * Shows one date in two labelled forms and lets the user pick a new date through DialogGLC. On
 * creation, initViews builds today's date through DateConverter as a ChineseCalendar and fills
 * both text views from it. Tapping the date row opens the dialog, whose confirm callback stores
 * the picked Calendar and rewrites both views. Each view gets a prefix from
 * indicator_string_array: index 0 is always paired with the true format flag of
 * CalendarUtils.formatCalendarDate, and index 1 with false.
 */
package com.zenronex.days.fragment.dateCal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.fragment.BaseFragment;
import com.zenronex.days.view.DialogGLC;

import java.util.Calendar;

public class TransformGreLun extends BaseFragment {
    private RelativeLayout beginDateLayout;
    private TextView beginDateView;
    private TextView resultView;
    /**
     * Date currently displayed; it starts as today and is replaced by each confirmed dialog pick.
     */
    private Calendar currentDate;
    private boolean isSolar=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transformgrelun, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        Calendar today= Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to give DateConverter the one-based month
        // it expects; a March date gives 2 here, and 3 is passed.
        DateConverter dateConverter = new DateConverter(today.get(Calendar.YEAR),today.get(Calendar.MONTH)+1,today.get(Calendar.DAY_OF_MONTH),true);
        currentDate =dateConverter.getCalendar();
        beginDateLayout = (RelativeLayout) view.findViewById(R.id.rl_begin_date);
        beginDateView = (TextView) view.findViewById(R.id.tv_begin_date);
        resultView = (TextView) view.findViewById(R.id.tv_result);
        // The same date feeds both views; only the prefix index and the format flag differ between
        // them.
        beginDateView.setText(getResources().getStringArray(R.array.indicator_string_array)[0]+CalendarUtils.formatCalendarDate(currentDate,true));
        resultView.setText(getResources().getStringArray(R.array.indicator_string_array)[1]+CalendarUtils.formatCalendarDate(currentDate,false));
        beginDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGLC dialogGLC = new DialogGLC(getContext());
                dialogGLC.setCancelable(false);
                dialogGLC.setCanceledOnTouchOutside(true);
                dialogGLC.show();
                // The dialog is always seeded with the current time in solar mode, not with
                // currentDate.
                dialogGLC.setDate(Calendar.getInstance(),true);
                dialogGLC.setListener(new DialogGLC.DateSelectListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(Calendar calendar, boolean isSolar) {
                        // The qualified name is needed because the callback parameter isSolar
                        // shadows the field.
                        TransformGreLun.this.isSolar=isSolar;
                        currentDate=calendar;
                        // For a solar pick, the begin row shows the true-flag form and the result
                        // row the false-flag form; a non-solar pick swaps both labels and flags,
                        // so the begin row shows the form the user picked in.
                        if (isSolar){
                            beginDateView.setText(getResources().getStringArray(R.array.indicator_string_array)[0]+CalendarUtils.formatCalendarDate(calendar,true));
                            resultView.setText(getResources().getStringArray(R.array.indicator_string_array)[1]+CalendarUtils.formatCalendarDate(currentDate,false));
                        }else {
                            beginDateView.setText(getResources().getStringArray(R.array.indicator_string_array)[1]+CalendarUtils.formatCalendarDate(calendar,false));
                            resultView.setText(getResources().getStringArray(R.array.indicator_string_array)[0]+CalendarUtils.formatCalendarDate(currentDate,true));
                        }
                    }
                });
            }
        });

    }

    /**
     * 由年、月、日构造农历日期
     */
    public static class DateConverter {
        public int year;    //年
        public int month;    //月，从1开始
        public int day;    //日
        public ChineseCalendar calendar;    //农历日期工具类
        public boolean isSolar = false;    //表示当前的year,month,date是否 公历/阳历

        public DateConverter(int year,int month,int day,boolean isSolar){
            this.year = year;
            this.month = month;
            this.day = day;
            this.isSolar = isSolar;
            convert();
        }
        /**
         * The month field stays one-based; the solar branch subtracts one because this
         * ChineseCalendar constructor takes a zero-based month, so month 3 becomes 2.
         */
        private void convert(){
            if(isSolar){
                calendar = new ChineseCalendar(year,month-1,day);
            }else{
                // The lunar month is first mapped through Util.convertMonthSwayToMonthLunarByYear with the year, so a month number
                // from the caller is not passed straight to ChineseCalendar.
                calendar = new ChineseCalendar(true,year,cn.carbs.android.gregorianlunarcalendar.library.util.Util.convertMonthSwayToMonthLunarByYear(month, year),day);
            }
        }
        /**
         * Returns the ChineseCalendar built in the constructor, typed as Calendar; the fields are
         * public, but changing them later does not rebuild it.
         */
        public Calendar getCalendar(){
            return calendar;
        }
    }
}
