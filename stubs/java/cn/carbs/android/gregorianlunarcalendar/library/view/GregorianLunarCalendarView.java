// Stand-in for cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView:
// three NumberPickers (year, month, day) that pick one date in Gregorian or lunar terms and switch
// between the two without changing the date.
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
import cn.carbs.android.gregorianlunarcalendar.library.util.Util;

import java.util.Calendar;

public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int YEAR_START = 1901;
    private static final int YEAR_STOP = 2099;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean isGregorian = true;
    private OnDateChangedListener onDateChangedListener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        init(Calendar.getInstance(), true);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init(Calendar calendar, boolean isGregorian) {
        this.isGregorian = isGregorian;
        show(new ChineseCalendar(calendar));
    }

    public void toGregorianMode() {
        if (!isGregorian) {
            ChineseCalendar calendar = getCalendarData().getCalendar();
            isGregorian = true;
            show(calendar);
        }
    }

    public void toLunarMode() {
        if (isGregorian) {
            ChineseCalendar calendar = getCalendarData().getCalendar();
            isGregorian = false;
            show(calendar);
        }
    }

    public CalendarData getCalendarData() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int lunarMonth = isGregorian ? month : Util.convertMonthSwayToMonthLunarByYear(month, year);
        int day = Math.min(dayPicker.getValue(), Util.getSumOfDayInMonth(year, lunarMonth, isGregorian));
        if (isGregorian) {
            return new CalendarData(new ChineseCalendar(year, month - 1, day));
        }
        return new CalendarData(new ChineseCalendar(true, year, lunarMonth, day));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        CalendarData data = getCalendarData();
        show(data.getCalendar());
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(data);
        }
    }

    /** Fills the three pickers with the date in the current mode; month and day ranges follow the year. */
    private void show(ChineseCalendar calendar) {
        if (isGregorian) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            setPicker(yearPicker, YEAR_START, YEAR_STOP, null, year);
            setPicker(monthPicker, 1, 12, null, month);
            setPicker(dayPicker, 1, Util.getSumOfDayInMonth(year, month, true), null, calendar.get(Calendar.DATE));
            return;
        }
        int year = calendar.get(ChineseCalendar.CHINESE_YEAR);
        int month = calendar.get(ChineseCalendar.CHINESE_MONTH);
        int leap = Math.abs(Util.getMonthLeapByYear(year));
        String[] monthNames = new String[leap == 0 ? 12 : 13];
        for (int sway = 1; sway <= monthNames.length; sway++) {
            int lunarMonth = Util.convertMonthSwayToMonthLunarByYear(sway, year);
            monthNames[sway - 1] = (lunarMonth < 0 ? "闰" : "") + ChineseCalendar.MONTH_NAMES[Math.abs(lunarMonth) - 1] + "月";
        }
        int sway = month < 0 || (leap != 0 && month > leap) ? Math.abs(month) + 1 : month;
        int days = ChineseCalendar.daysInChineseMonth(year, month);
        String[] dayNames = new String[days];
        System.arraycopy(ChineseCalendar.DATE_NAMES, 0, dayNames, 0, days);
        setPicker(yearPicker, YEAR_START, YEAR_STOP, null, year);
        setPicker(monthPicker, 1, monthNames.length, monthNames, sway);
        setPicker(dayPicker, 1, days, dayNames, calendar.get(ChineseCalendar.CHINESE_DATE));
    }

    private static void setPicker(NumberPicker picker, int min, int max, String[] names, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    public static class CalendarData {
        private final ChineseCalendar calendar;

        public CalendarData(ChineseCalendar calendar) {
            this.calendar = calendar;
        }

        public ChineseCalendar getCalendar() {
            return calendar;
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }
}
