/*
 * A dialog around a calendar picker that switches between Gregorian and lunar modes through a
 * radio group and returns the chosen date to a listener. onCreate binds every view, so setDate and
 * every other view-touching method must run after the dialog has been created. The picker's change
 * callback, the radio listener and setDate all write the shared calendar and isGongli fields, then
 * call updateDateText to refresh the date and weekday labels. Confirm reads the date straight from
 * the picker rather than from calendar.
 */
package com.zenronex.days.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;

import java.util.Calendar;

public class DialogGLC extends Dialog implements View.OnClickListener,
        GregorianLunarCalendarView.OnDateChangedListener {

    private  GregorianLunarCalendarView calendarView;
    private  Button okButton, cancelButton;
    private  RadioGroup radioGroup;
    private  TextView dateText, weekText;
    private  DateSelectListener listener;
    /**
     * 是否是公历
     */
    private  boolean isGongli = true;
    /**
     * 当前日期
     */
    private  Calendar calendar;
    /**
     * Kept from the constructor and used only for color lookups in the radio listener.
     */
    private Context context;

    private  RadioButton gongliButton, nongliButton;

    public DialogGLC(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Raw display width in pixels.
        return wm.getDefaultDisplay().getWidth();
    }

    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 480dp at density 2.75
        // gives 1320.5, which becomes 1320px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void updateDateText() {
        dateText.setText(CalendarUtils.formatCalendarDate(calendar, isGongli));
        weekText.setText(DateUtils.getWeekdayName(calendar));
    }

    private void showGongli() {
        calendarView.toGregorianMode();
    }

    private void showNongli() {
        calendarView.toLunarMode();
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding makes the window width equal the content width.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width is 90% of the screen, capped at 480dp. For example, 1080px at density 3 gives
        // 972, under the 1440 cap; 2560px at density 2 gives 2304, which is cut to 960.
        wlp.width = (int) (0.9 * getScreenWidth(getContext()));
        if (wlp.width > dpToPx(getContext(), 480)){
            wlp.width = dpToPx(getContext(), 480);
        }
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }

    @Override
    public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
        calendar = calendarData.getCalendar();
        updateDateText();
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setDate(Calendar date, boolean isGong) {
        // Must follow onCreate, or calendarView is still null.
        calendarView.init(date, true);
        this.isGongli = isGong;
        GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
        calendar = calendarData.getCalendar();
        // Year, month and day are copied from date onto the picker's calendar; the other fields
        // keep their returned values.
        calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));

        updateDateText();
        // isGongli is already false, so the label renders in lunar form before the delayed check
        // switches the picker. That check fires onCheckedChanged, which calls showNongli.
        if (!isGong) {
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radioGroup.check(R.id.rb_nongli);
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                // On cancel the listener is told before dismissing; on OK the dialog is dismissed
                // first. A null listener is allowed on both paths.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.okButton:
                GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
                Calendar chooseDate = calendarData.getCalendar();
                dismiss();
                if (listener != null) {
                    // Passes the picker's current calendar and the mode flag as they stand at the
                    // click.
                    listener.onConfirm(chooseDate, isGongli);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_glc);
        // Runs after setContentView so the window already has its content when its size is set.
        adjustWindowSize();
        calendarView = (GregorianLunarCalendarView) findViewById(R.id.calendar_view);
        okButton = (Button) findViewById(R.id.okButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_select);
        dateText = (TextView) findViewById(R.id.tv_show_date);
        weekText = (TextView) findViewById(R.id.tv_show_week);
        gongliButton = (RadioButton) findViewById(R.id.rb_gongli);
        nongliButton = (RadioButton) findViewById(R.id.rb_nongli);

        calendarView.setOnDateChangedListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read back from the group rather than from checkedId; both name the
                // newly checked button.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.rb_gongli:
                        showGongli();
                        // The flag is set before updateDateText so the label is formatted in the
                        // new mode.
                        isGongli = true;
                        updateDateText();
                        // The selected button's text turns white and the other takes the primary
                        // color.
                        gongliButton.setTextColor(context.getResources().getColor(R.color.white));
                        nongliButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        break;
                    case R.id.rb_nongli:
                        showNongli();
                        isGongli = false;
                        updateDateText();
                        gongliButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        nongliButton.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * onConfirm receives the picker's calendar and true when Gregorian mode was active.
     */
    public interface DateSelectListener {
        void onConfirm(Calendar calendar, boolean isGongLi);

        void onCancel();
    }
}
