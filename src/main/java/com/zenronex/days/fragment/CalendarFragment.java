/*
 * Shows a month calendar with a header for the selected date, that day's lunar almanac text, and a
 * list of stored entries. Each selection in CalendarView feeds onCalendarSelect. That callback
 * rebuilds the almanac, refreshes the lunar labels, reloads the entry list through updateCells,
 * and works out how many days the date lies from today. Entries come from CalendarUtils: first the
 * selected day's, and if there are none, the whole month's. Month changes are stored in
 * currentYear/currentMonth so that onStart and updateCells(true) can redraw the day markers for
 * the month on screen. The host activity must be a BaseActivity, because the toolbar title and
 * menu are reached through that cast.
 */
package com.zenronex.days.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.activity.AlmanacDetailActivity;
import com.zenronex.days.activity.DetailPageActivity;
import com.zenronex.days.activity.SplashActivity;
import com.zenronex.days.adapter.CalendarDescAdapter;
import com.zenronex.days.calendarView.Calendar;
import com.zenronex.days.calendarView.CalendarLayout;
import com.zenronex.days.calendarView.CalendarView;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.lunar.LunarCalendar;
import com.zenronex.days.db.model.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        View.OnClickListener {

    private LinearLayout containerLayout;
    private TextView solarDateText;
    private TextView weekText;
    private TextView solarDayText;
    private TextView lunarDateText;
    private TextView lunarDescText;
    private TextView yiText;
    private TextView jiText;
    private TextView monthDayText;
    private TextView yearText;
    private TextView lunarText;
    private RelativeLayout toolLayout;
    private CalendarView calendarView;
    private TextView dayText;
    private TextView dayAfterText;
    private TextView currentThingText;
    private RecyclerView cellRecyclerView;
    private List<Cell> cells;
    private TextView noThingText;
    private CalendarDescAdapter cellAdapter;
    private String title;
    /**
     * Null until the first onCalendarSelect; updateCells dereferences it without a check, so it
     * must not run before a date is selected.
     */
    private Calendar selectedCalendar;
    /**
     * Makes the first selection callback reuse SplashActivity.todayCalendar instead of building an
     * almanac. On that first call it also skips the entry reload, the menu update and the day
     * difference.
     */
    private boolean selectInitialized = false;
    /**
     * Almanac for the selected date; refreshLunarInfo reads it and a click on the container passes
     * it to AlmanacDetailActivity.
     */
    private com.zenronex.days.model.Calendar almanac;
    private View rootView;
    CalendarLayout calendarLayout;
    /**
     * Year and month the calendar is showing, which can differ from the selected date's; they
     * drive which month gets scheme markers.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Year the year picker opens on; it starts as the current year and follows each selection.
     */
    private int selectedYear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        // initViews must run first: initCells reads calendarView and the list views that initViews
        // looks up.
        initViews(rootView);
        initCells();
        return rootView;
    }

    /**
     * Builds a marker for one day that carries the given text and the current theme color, so
     * markers follow AppConfig.themeColorRes at the time they are built.
     */
    private Calendar createScheme(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(getResources().getColor(AppConfig.themeColorRes));
        calendar.setScheme(text);
        return calendar;
    }

    private void loadSchemes(int year, int month) {
        // Every entry of the month marks its solarDay with "事". The map is keyed by the Calendar's
        // toString, so two entries on the same day, say both on day 5, leave one marker. Year and
        // month come from the parameters, not from the entry.
        List<Cell> cells = CalendarUtils.getCellsByMonth(year, month);
        Map<String, Calendar> calendarMap = new HashMap<>();
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            int day = cell.getSolarDay();
            calendarMap.put(createScheme(year, month, day, "事").toString(), createScheme(year, month, day, "事"));
        }
        calendarView.setSchemeDate(calendarMap);
    }

    private void initViews(View rootView) {
        cellRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        cellRecyclerView.setLayoutManager(linearLayoutManager);

        cellRecyclerView.setNestedScrollingEnabled(false);

        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        containerLayout.setOnClickListener(this);
        noThingText = (TextView) rootView.findViewById(R.id.tv_no_thing);
        currentThingText = (TextView) rootView.findViewById(R.id.tv_current_thing);
        monthDayText = (TextView) rootView.findViewById(R.id.tv_month_day);
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        lunarText = (TextView) rootView.findViewById(R.id.tv_lunar);
        toolLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tool);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        solarDateText = (TextView) rootView.findViewById(R.id.tv_solar_date);
        dayText = (TextView) rootView.findViewById(R.id.tv_current_day);
        lunarDateText = (TextView) rootView.findViewById(R.id.tv_lunar_date);
        lunarDescText = (TextView) rootView.findViewById(R.id.tv_lunar_desc);
        yiText = (TextView) rootView.findViewById(R.id.tv_lunar_yi);
        jiText = (TextView) rootView.findViewById(R.id.tv_lunar_ji);
        dayAfterText = (TextView) rootView.findViewById(R.id.tv_day_after);
        solarDayText = (TextView) rootView.findViewById(R.id.tv_solar_day);
        weekText = (TextView) rootView.findViewById(R.id.tv_week);

        // The year picker always opens on selectedYear. Only when the calendar is expanded is the
        // header switched to show just that year; onCalendarSelect later makes the lunar and year
        // labels visible again.
        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!calendarLayout.isExpand()) {
                    calendarView.showYearSelectLayout(selectedYear);
                    return;
                }
                calendarView.showYearSelectLayout(selectedYear);
                lunarText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                monthDayText.setText(String.valueOf(selectedYear));
            }
        });
        // Jumps the calendar back to today; the resulting selection callback then refreshes the
        // header and the list.
        rootView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });

        calendarLayout = (CalendarLayout) rootView.findViewById(R.id.calendarLayout);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        // Header starts on today's date before any selection callback arrives.
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        selectedYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        dayText.setText(String.valueOf(calendarView.getCurDay()));
        calendarView.setOnMonthChangeListener(this);
        calendarView.setWeekColor(Color.parseColor("#ffffff"), Color.parseColor("#333333"));

        title = calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月";
        ((BaseActivity)getActivity()).setToolbarTitle(title);

        currentYear = calendarView.getCurYear();
        currentMonth = calendarView.getCurMonth();
    }

    private void initCells() {
        // Lists today's entries when there are any, otherwise the whole current month's. The label
        // switches between the day and month captions to match. If the month is empty too, the
        // list is hidden and the empty-state text shown, but an adapter is still created so
        // updateCells can reuse it.
        cells = CalendarUtils.getCellsByDay(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        if (cells != null && cells.size() > 0) {
            cellAdapter = new CalendarDescAdapter(cells);
            cellRecyclerView.setVisibility(View.VISIBLE);
            noThingText.setVisibility(View.GONE);
            currentThingText.setText(R.string.current_day_thing);
        } else {
            cells = CalendarUtils.getCellsByMonth(calendarView.getCurYear(), calendarView.getCurMonth());
            cellAdapter = new CalendarDescAdapter(cells);
            if (cells != null && cells.size() > 0) {
                cellRecyclerView.setVisibility(View.VISIBLE);
                noThingText.setVisibility(View.GONE);
            } else {
                cellRecyclerView.setVisibility(View.GONE);
                noThingText.setVisibility(View.VISIBLE);
            }
            currentThingText.setText(R.string.current_month_thing);
        }
        cellRecyclerView.setAdapter(cellAdapter);
        // The click reads the cells field at click time, so it sends whatever list updateCells
        // last loaded together with the tapped position. The cast needs CalendarUtils to return an
        // ArrayList; any other List type would throw here.
        cellAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DetailPageActivity.class);
                intent.putParcelableArrayListExtra("cells", (ArrayList<? extends Parcelable>) cells);
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
            }
        });
    }

    private void refreshLunarInfo() {
        lunarDateText.setText(DaysApplication.getInstance().getString(R.string.lunar) + almanac.getLunarMonth() + almanac.getLunarDay());
        // The label is split at "星期": the part before it becomes the description and the part from
        // it onward becomes the weekday, after "&#160;" entities are turned into spaces. The label
        // must contain "星期", since indexOf would return -1 and substring(0, -1) would throw.
        String lunarLabel = almanac.getLunarLabel().replaceAll("&#160;", " ");
        lunarDescText.setText(lunarLabel.substring(0, lunarLabel.indexOf("星期")).trim());
        yiText.setText(almanac.getYi());
        jiText.setText(almanac.getJi());

        solarDateText.setText(almanac.getSolarYear() + "年" + almanac.getSolarMonth() + "月" + almanac.getSolarDay() + "日");
        weekText.setText(lunarLabel.substring(lunarLabel.indexOf("星期")).trim());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Stored before the branch below so updateCells and updateTodayMenu can read the selected
        // date.
        selectedCalendar = calendar;

        lunarText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        monthDayText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        lunarText.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
        title = calendar.getYear() + "年" + calendar.getMonth() + "月";
        // The same text is kept in title so getTitle can return the month of the last selection.
        getActivity().setTitle(title);

        if (selectInitialized) {
            almanac = LunarCalendar.buildBasicCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
            refreshLunarInfo();
            updateCells(false);
            updateTodayMenu();

            //天数相差的处理
            int diff = DateUtils.daysUntil(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            if (diff == 0) {
                dayAfterText.setText(R.string.today);
            } else if (diff < 0) {
                dayAfterText.setText(Math.abs(diff) + getString(R.string.day_before));
            } else {
                dayAfterText.setText(Math.abs(diff) + getString(R.string.day_after));
            }
        } else {
            almanac = SplashActivity.todayCalendar;
            refreshLunarInfo();
            selectInitialized = true;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses the same day-then-month fallback as initCells but feeds the existing adapter. When both
     * day and month are empty, the adapter keeps its old data and only the list is hidden.
     * Requires initCells to have created cellAdapter and a date to have been selected.
     */
    public void updateCells(boolean reload) {
        cells = CalendarUtils.getCellsByDay(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay());
        if (cells != null && cells.size() > 0) {
            cellAdapter.setNewData(cells);
            cellAdapter.notifyDataSetChanged();
            cellRecyclerView.setVisibility(View.VISIBLE);
            noThingText.setVisibility(View.GONE);
            currentThingText.setText(R.string.current_day_thing);
        } else {
            cells = CalendarUtils.getCellsByMonth(selectedCalendar.getYear(), selectedCalendar.getMonth());
            if (cells != null && cells.size() > 0) {
                cellRecyclerView.setVisibility(View.VISIBLE);
                noThingText.setVisibility(View.GONE);
                currentThingText.setText(R.string.current_month_thing);
                cellAdapter.setNewData(cells);
                cellAdapter.notifyDataSetChanged();
            } else {
                cellRecyclerView.setVisibility(View.GONE);
                noThingText.setVisibility(View.VISIBLE);
                currentThingText.setText(R.string.current_month_thing);
            }
        }
        // When reloading, the markers of the month being shown are refreshed.
        if (reload) {
            // Uses the displayed month rather than the selected date's month, because the markers
            // belong to the page on screen.
            loadSchemes(currentYear, currentMonth);
        }
    }

    /**
     * Hides the "today" menu action while today is already selected; a screen without a toolbar
     * has no such action.
     */
    public void updateTodayMenu() {
        // selectedCalendar is null before the first selection callback.
        if (selectedCalendar == null || ((BaseActivity)getActivity()).toolbar == null)
            return;
        if (selectedCalendar.isCurrentDay()) {
            ((BaseActivity)getActivity()).toolbar.getMenu().findItem(R.id.action_today).setVisible(false);
        } else {
            ((BaseActivity)getActivity()).toolbar.getMenu().findItem(R.id.action_today).setVisible(true);
        }
    }

    public void expandToToday() {
        // Expands first, so the full month view is open when the calendar scrolls to today.
        calendarLayout.expand();
        calendarView.scrollToCurrent();
    }

    @Override
    public void onYearChange(int year) {
        // Keeps the header on the year while the year picker pages between years.
        monthDayText.setText(String.valueOf(year));
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Stored so that later marker reloads in onStart and updateCells(true) target this month.
        currentYear = year;
        currentMonth = month;
        loadSchemes(year, month);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Markers and the theme color are reapplied on each start, so a change to
        // AppConfig.themeColorRes made while the fragment was not visible shows when it returns.
        loadSchemes(currentYear, currentMonth);
        lunarDateText.setTextColor(getResources().getColor(AppConfig.themeColorRes));
        dayAfterText.setTextColor(getResources().getColor(AppConfig.themeColorRes));
        calendarView.setCurrentColor(getResources().getColor(AppConfig.themeColorRes),
                getResources().getColor(AppConfig.themeColorRes));

    }

    @Override
    public void onClick(View v) {
        // Only the almanac container is routed here; the other click handlers are anonymous
        // listeners set in initViews.
        if (v == containerLayout) {
            Intent intent = new Intent(getActivity(), AlmanacDetailActivity.class);
            intent.putExtra("calendar", almanac);
            getActivity().startActivity(intent);
        }
    }
}
