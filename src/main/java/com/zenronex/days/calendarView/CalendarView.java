/*
 * Builds the whole calendar from plain views in the constructor: a week bar, a six-by-seven grid
 * of 42 cells and a hidden year panel. The state lives in showYear and showMonth, the days list
 * and the selected day. loadMonth rebuilds the days, and refresh maps them onto the cells. Each
 * navigation (fling, month button, scrollToCurrent) goes through showMonth, which calls select,
 * which redraws and notifies the listener. A GestureDetector turns flings into month changes or
 * into shrinking and expanding the parent.
 */
package com.zenronex.days.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronex.days.common.lunar.LunarConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：星期栏 + 六行七列的月视图（左右滑动翻月，上下滑动收起为一周/展开），点击选中某天；
 * 另有一个按年翻页、点月份跳转的年份选择面板
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int LUNAR_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#e6e6e6");

    private final LinearLayout weekBar;
    private final LinearLayout monthLayout;
    /**
     * Cells in position order 0-41, row by row; a cell's position minus offset() is its index into
     * days.
     */
    private final List<FrameLayout> cells = new ArrayList<>();
    private final LinearLayout yearLayout;
    private final TextView yearTitle;
    private final GestureDetector detector;

    /**
     * Final, read once at construction; used to flag today and as the default selection.
     */
    private final int curYear, curMonth, curDay;
    private int showYear, showMonth;
    /**
     * Year shown in the panel; the arrows change it without touching showYear until a month is
     * tapped.
     */
    private int pickYear;
    private Calendar selected;
    private final List<Calendar> days = new ArrayList<>();
    /**
     * Keyed by Calendar.toString(); only the scheme text and color are taken from the stored
     * values.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private boolean weekMode;
    private int currentDayColor = Color.parseColor("#ff3a31");
    private int currentLunarColor = Color.parseColor("#ff3a31");

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);

        weekBar = new LinearLayout(context);
        for (String week : WEEKS) {
            weekBar.addView(text(week, 14), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);

        monthLayout = new LinearLayout(context);
        monthLayout.setOrientation(VERTICAL);
        // Six rows always suffice: at most 6 leading blanks plus 31 days fill 37 cells.
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                row.addView(createCell(r * 7 + c), new LayoutParams(0, dp(50), 1));
            }
            monthLayout.addView(row);
        }
        addView(monthLayout);

        // 年份选择：‹ 年 › 加 12 个月份
        yearLayout = new LinearLayout(context);
        yearLayout.setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView prev = text("‹", 16);
        yearTitle = text("", 16);
        TextView next = text("›", 16);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPickYear(pickYear - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPickYear(pickYear + 1);
            }
        });
        bar.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(yearTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        bar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        yearLayout.addView(bar);
        GridLayout months = new GridLayout(context);
        months.setColumnCount(3);
        for (int i = 1; i <= 12; i++) {
            final int month = i;
            TextView tv = text(i + "月", 16);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMonth(pickYear, month, 0);
                }
            });
            // Undefined row and column let the grid place the twelve buttons in order into three
            // columns. Weight 1 with width 0 gives them equal widths, making four rows.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            months.addView(tv, lp);
        }
        yearLayout.addView(months, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearLayout.setVisibility(GONE);
        addView(yearLayout);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // While the year panel is shown, flings are ignored so the hidden month does not
                // change.
                if (yearLayout.getVisibility() == VISIBLE) {
                    return false;
                }
                if (Math.abs(vx) > Math.abs(vy)) {
                    // Turning the month into one count, year*12 + month - 1, removes any special
                    // case at year ends. For December of year Y the count is Y*12+11; a left fling
                    // (negative vx) adds one, giving (Y+1)*12, which divides back to year Y+1,
                    // month 1.
                    int index = showYear * 12 + showMonth - 1 + (vx < 0 ? 1 : -1);
                    showMonth(index / 12, index % 12 + 1, 0);
                } else if (getParent() instanceof CalendarLayout) {
                    if (vy < 0) {
                        ((CalendarLayout) getParent()).shrink();
                    } else {
                        ((CalendarLayout) getParent()).expand();
                    }
                }
                return true;
            }
        });

        loadMonth(curYear, curMonth);
        // days holds day d at index d - 1, so curDay - 1 selects today in the month just loaded.
        selected = days.get(curDay - 1);
        refresh();
    }

    private int dp(float value) {
        // At density 2.0, dp(50) gives 100 pixels; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(String text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(sp);
        tv.setTextColor(TEXT_COLOR);
        tv.setPadding(0, dp(6), 0, dp(6));
        return tv;
    }

    /**
     * 一格：日期、农历，右上角为标记
     */
    private FrameLayout createCell(final int position) {
        // Child 0 of the cell is the text pair and child 1 the badge; refresh finds them by these
        // indices, so the order of the addView calls must stay.
        FrameLayout cell = new FrameLayout(getContext());
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        TextView dayText = text("", 16);
        dayText.setPadding(0, 0, 0, 0);
        TextView lunarText = text("", 10);
        lunarText.setPadding(0, 0, 0, 0);
        texts.addView(dayText);
        texts.addView(lunarText);
        cell.addView(texts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView schemeText = text("", 9);
        schemeText.setPadding(dp(3), 0, dp(3), 0);
        schemeText.setTextColor(Color.WHITE);
        // Each cell gets its own drawable so refresh can recolor one badge alone.
        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(dp(7));
        schemeText.setBackground(badge);
        cell.addView(schemeText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is computed at click time, so a cell maps to a new day after each
                // month change. With a Tuesday start (offset 2), cell 9 is index 7, day 8. Blank
                // cells are INVISIBLE and so receive no clicks.
                select(days.get(position - offset()), true);
            }
        });
        cells.add(cell);
        return cell;
    }

    /**
     * Used only by the panel arrows; notifies the year listener on every step but leaves the shown
     * month alone.
     */
    private void setPickYear(int year) {
        pickYear = year;
        yearTitle.setText(year + "年");
        if (yearListener != null) {
            yearListener.onYearChange(year);
        }
    }

    /**
     * 生成某月每天的数据（农历、今天、标记）
     */
    private void loadMonth(int year, int month) {
        showYear = year;
        showMonth = month;
        days.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time fields so only the date set next counts; MONTH is
        // zero-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        // The actual maximum gives 28 to 31 and covers leap Februaries, so days holds exactly one
        // entry per day.
        int count = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LunarConverter converter = new LunarConverter();
        for (int d = 1; d <= count; d++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(d);
            // Only three entries are used below: index 2 picks the day name, index 1 the month
            // name and index 6 the 闰 prefix.
            int[] lunar = converter.solarToLunar(year, month, d);
            // 初一显示月份名
            calendar.setLunar(lunar[2] == 1 ? (lunar[6] == 1 ? "闰" : "") + LunarConverter.LUNAR_MONTH_NAMES[lunar[1] - 1]
                    : LunarConverter.LUNAR_DAY_NAMES[lunar[2] - 1]);
            calendar.setCurrentDay(year == curYear && month == curMonth && d == curDay);
            days.add(calendar);
        }
        // Marks are applied again because the day objects are all new.
        applySchemes();
    }

    private void applySchemes() {
        for (Calendar calendar : days) {
            // A day with no entry gets a null scheme and color 0, so marks left from an earlier
            // map are cleared.
            Calendar scheme = schemes.get(calendar.toString());
            calendar.setScheme(scheme == null ? null : scheme.getScheme());
            calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
        }
    }

    /**
     * 本月第一天是星期几（0为周日），即前面空几格
     */
    private int offset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0-6 blanks, matching the
        // week bar that starts with 日.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 按当前月份、选中日期、标记和颜色重画所有格子；收起时只留选中日期所在的一行
     */
    private void refresh() {
        int offset = offset();
        // With offset 3, day 12 lands in cell 14, which is row 2.
        int selectedRow = (offset + selected.getDay() - 1) / 7;
        for (int i = 0; i < cells.size(); i++) {
            FrameLayout cell = cells.get(i);
            int index = i - offset;
            if (i % 7 == 0) {
                View row = (View) cell.getParent();
                // index is the day index of the row's first cell, so the row holds a day when
                // index + 6 >= 0 and index < size. For a 28-day month starting on Sunday, rows 4
                // and 5 are hidden.
                boolean used = index + 6 >= 0 && index < days.size();
                // In week mode only the row of the selected day stays visible.
                row.setVisibility(used && (!weekMode || i / 7 == selectedRow) ? VISIBLE : GONE);
            }
            if (index < 0 || index >= days.size()) {
                // INVISIBLE rather than GONE keeps the blank cells' width, so day 1 stays under
                // its weekday.
                cell.setVisibility(INVISIBLE);
                continue;
            }
            Calendar calendar = days.get(index);
            cell.setVisibility(VISIBLE);
            // equals compares date keys, so the selected object need not be the same instance as
            // the one in days.
            cell.setBackgroundColor(calendar.equals(selected) ? SELECTED_COLOR : Color.TRANSPARENT);
            LinearLayout texts = (LinearLayout) cell.getChildAt(0);
            TextView dayText = (TextView) texts.getChildAt(0);
            TextView lunarText = (TextView) texts.getChildAt(1);
            TextView schemeText = (TextView) cell.getChildAt(1);
            dayText.setText(String.valueOf(calendar.getDay()));
            dayText.setTextColor(calendar.isCurrentDay() ? currentDayColor : TEXT_COLOR);
            lunarText.setText(calendar.getLunar());
            lunarText.setTextColor(calendar.isCurrentDay() ? currentLunarColor : LUNAR_COLOR);
            schemeText.setVisibility(calendar.getScheme() == null ? GONE : VISIBLE);
            schemeText.setText(calendar.getScheme());
            ((GradientDrawable) schemeText.getBackground()).setColor(calendar.getSchemeColor());
            cell.setContentDescription(calendar.getMonth() + "月" + calendar.getDay() + "日"
                    + (calendar.getScheme() == null ? "" : " " + calendar.getScheme()));
        }
    }

    /**
     * 翻到某月并选中某天（day为0时：本月选今天，其它月选1号）
     */
    private void showMonth(int year, int month, int day) {
        yearLayout.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        monthLayout.setVisibility(VISIBLE);
        // The days are rebuilt and the month listener called only when year or month differ.
        boolean changed = year != showYear || month != showMonth;
        if (changed) {
            loadMonth(year, month);
        }
        if (day == 0) {
            day = year == curYear && month == curMonth ? curDay : 1;
        }
        if (changed && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
        // day must not exceed the month's length, or days.get throws; the callers here pass 0, a
        // tapped day or today.
        select(days.get(day - 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        refresh();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /**
     * Package-private so CalendarLayout can switch modes; the grid is redrawn at once.
     */
    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        refresh();
    }

    /**
     * GestureDetector reports a fling on the up event, so intercepting then sends the cell a
     * cancel instead of the up, and its click does not fire.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 只有识别为滑动（fling）时才拦截，点击仍交给格子
        return detector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of a gesture coming when no cell took the touch, so flings
        // over blank areas are still seen.
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * 设置选中回调，并立即用当前选中的日期回调一次
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        // The current selection is delivered at once with isClick false, so a new listener can
        // show the starting day without waiting for a tap.
        this.selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /**
     * 回到今天所在的月份并选中今天
     */
    public void scrollToCurrent() {
        showMonth(curYear, curMonth, curDay);
    }

    /**
     * 显示年份选择面板，从给定的年份开始
     */
    public void showYearSelectLayout(int year) {
        // Unlike setPickYear, this does not notify the year listener.
        pickYear = year;
        yearTitle.setText(year + "年");
        weekBar.setVisibility(GONE);
        monthLayout.setVisibility(GONE);
        yearLayout.setVisibility(VISIBLE);
    }

    /**
     * 标记的日期，键为 Calendar.toString()
     */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        // The map is kept by reference, not copied; edits to it show only after the next loadMonth
        // or setSchemeDate.
        this.schemes = schemeDate;
        applySchemes();
        refresh();
    }

    public void setWeekColor(int weekBackground, int weekTextColor) {
        weekBar.setBackgroundColor(weekBackground);
        for (int i = 0; i < weekBar.getChildCount(); i++) {
            ((TextView) weekBar.getChildAt(i)).setTextColor(weekTextColor);
        }
    }

    /**
     * 今天的日期和农历文字颜色
     */
    public void setCurrentColor(int currentDayTextColor, int currentLunarTextColor) {
        // Takes effect on the immediate refresh and on every later one.
        this.currentDayColor = currentDayTextColor;
        this.currentLunarColor = currentLunarTextColor;
        refresh();
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
