/*
 * Static helpers for a day-counting calendar app. They convert screen units, capture the window,
 * build `Cell` records and move a repeating `Cell` to its next date that is not before today. They
 * also format solar and lunar dates and filter the shared `DaysApplication.cachedCells` list by
 * solar date. Solar months follow `Calendar` and start at 0. Lunar months start at 1, and a
 * negative value marks a leap month. `computeNextOccurrence` fills the solarYear, solarMonth and
 * solarDay fields that the two filter methods compare against. `addDefaultCells` seeds the
 * repository once, guarded by the preference flag "key_auto_weekend".
 */
package com.zenronex.days.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("WrongConstant")
public class CalendarUtils {

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive results to
     * the nearest pixel; for example 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Copies the decor view's drawing cache into a bitmap the size of the default display,
     * starting at its top-left corner, then turns caching off again.
     */
    public static Bitmap captureScreen(Activity activity) {
        //获取根节点view
        View decorView = activity.getWindow().getDecorView();
        //获取绘制缓存
        decorView.setDrawingCacheEnabled(true); //设置是否启用绘图缓存
        decorView.buildDrawingCache();          //如果绘图缓存无效，更新缓存
        //获取状态栏高度
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        //获取屏幕宽、高
        WindowManager wm = activity.getWindowManager();
        // The crop size comes from the window manager's display metrics, not from the cache;
        // Bitmap.createBitmap throws IllegalArgumentException if that size is larger than the
        // cached bitmap.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //截取当前屏幕
        Bitmap displayBitmap = Bitmap.createBitmap(decorView.getDrawingCache(),
                0, 0,
                width, height);
        // The cache is released only after createBitmap has produced the result, and caching is
        // switched back off so the view does not keep a drawing cache after this call.
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(false);
        return displayBitmap;
    }

    /**
     * Returns the Resources' own metrics object, so its pixel sizes reflect the current resource
     * configuration.
     */
    public static DisplayMetrics getDisplayMetrics2(Context activity){
        DisplayMetrics metric2 = activity.getResources().getDisplayMetrics();
        return metric2;
    }

    /**
     * Builds a system cell (systemthing true) with repeat type 1, image 12, no alarm and a
     * reminder of 0 days before at "8:00". addday copies the day so later date clamping can return
     * to this day of the month.
     */
    public static Cell createCell(int efltYear, int efltMonth, int efltDay, boolean eflDateType, String title, String desc, String daystype) {
        Cell cell = new Cell();
        cell.setYear(efltYear);
        cell.setMonth(efltMonth);
        cell.setDay(efltDay);
        cell.setAddday(efltDay);
        cell.setDatetype(eflDateType);
        cell.setTitle(title);
        cell.setDesc(desc);
        cell.setSortname(daystype);
        cell.setRepeattype(1);
        cell.setImageID(12);
        cell.setIsalarm(false);
        cell.setSystemthing(true);
        cell.setBeforeday(0);
        cell.setBeforetime("8:00");
        return cell;
    }

    /**
     * Same as createCell except that the caller picks the repeat type and image, and the cell is
     * marked non-system.
     */
    public static Cell createRepeatCell(int efltYear, int efltMonth, int efltDay, boolean eflDateType, String title, String desc, String daystype, int repeatType, int imageID) {
        Cell cell = new Cell();
        cell.setYear(efltYear);
        cell.setMonth(efltMonth);
        cell.setDay(efltDay);
        cell.setAddday(efltDay);
        cell.setDatetype(eflDateType);
        cell.setTitle(title);
        cell.setDesc(desc);
        cell.setSortname(daystype);
        cell.setImageID(imageID);
        cell.setIsalarm(false);
        cell.setSystemthing(false);
        cell.setBeforeday(0);
        cell.setBeforetime("8:00");
        cell.setRepeattype(repeatType);
        return cell;
    }

    /**
     * Returns a cell whose year, month and day give the next date on or after today. Repeat type 2
     * advances by month, type 1 by year and type 3 by week. Any other type returns the input
     * instance itself, so the copying below then writes into the caller's cell. In every branch
     * the target day is addday capped at the month's length. The stored date is kept in the db
     * fields, and a solar copy is written in the solar fields.
     */
    public static Cell computeNextOccurrence(Cell cell) {
        Cell newCell = new Cell();

        newCell.setId(cell.getId());
        newCell.setDaysType(cell.getDaysType());
        newCell.setCurrentTimeMillis(cell.getCurrentTimeMillis());


        //是否重复
        if (cell.getRepeattype() == 2) {
            //新历
            if (cell.getDatetype()) {
                newCell.setSortname(cell.getSortname());
                newCell.setDatetype(cell.getDatetype());

                // Solar monthly case: the search starts in today's year and 0-based month.
                // getSumOfDayInMonth takes a 1-based month, hence month + 1, with true meaning
                // solar.
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                newCell.setYear(year);
                newCell.setMonth(month);
                int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(year, month + 1, true);
                // Keeps the smaller of the month length and addday; for example, addday 31 in a
                // 30-day month gives day 30.
                if (day >= cell.getAddday()) {
                    day = cell.getAddday();
                }
                newCell.setDay(day);
                // If this month's date has already passed, try the next month, wrapping month 11
                // to 0 of the next year, and clamp again. For example, with addday 5 on March 10,
                // March 5 has passed, so the result is April 5.
                if (!DateUtils.isNotBeforeToday(newCell.getYear(), newCell.getMonth(), newCell.getDay(), cell.getDatetype())) {
                    month = newCell.getMonth() + 1;
                    year = newCell.getYear();
                    if (month > 11) {
                        year = year + 1;
                        month = 0;
                    }
                    newCell.setYear(year);
                    newCell.setMonth(month);
                    day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(year, month + 1, true);
                    if (day >= cell.getAddday()) {
                        day = cell.getAddday();
                    }
                    newCell.setDay(day);
                }
            } else {  //农历
                newCell.setSortname(cell.getSortname());
                newCell.setDatetype(cell.getDatetype());
                Calendar fpCalendar = Calendar.getInstance();
                // Lunar monthly case: the current lunar year and month come from a ChineseCalendar
                // built on now, and the month is passed unchanged, with false meaning lunar.
                ChineseCalendar chineseCalendar = new ChineseCalendar(fpCalendar);
                int lunnarYear = chineseCalendar.get(ChineseCalendar.CHINESE_YEAR);
                int lunnarMonth = chineseCalendar.get(ChineseCalendar.CHINESE_MONTH);
                newCell.setYear(lunnarYear);
                newCell.setMonth(lunnarMonth);
                int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                if (day >= cell.getAddday()) {
                    day = cell.getAddday();
                }
                newCell.setDay(day);
                if (!DateUtils.isNotBeforeToday(newCell.getYear(), newCell.getMonth(), newCell.getDay(), newCell.getDatetype())) {
                    // The leap month is looked up for the current lunar year, where 0 means none.
                    // Without one, the month advances by 1 and wraps after 12 into month 1 of the
                    // next year.
                    int leapMonth = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getMonthLeapByYear(newCell.getYear());
                    int month = newCell.getMonth() + 1;
                    int year = newCell.getYear();
                    if(leapMonth==0){
                        if(month>12){
                            year = year + 1;
                            month = 1;
                        }
                    }else{
                        // When the year has a leap month, a current month equal to leapMonth moves
                        // to the month after its absolute value. A current month equal to its
                        // negation moves to leapMonth itself. Any other month advances by 1 with
                        // the same wrap after 12.
                        if(newCell.getMonth()==leapMonth){
                            leapMonth = Math.abs(leapMonth);
                            month = leapMonth + 1;
                        }else if(newCell.getMonth()==-leapMonth){
                            month = leapMonth;
                        }else{
                            if(month>12){
                                year = year + 1;
                                month = 1;
                            }
                        }
                    }
                    newCell.setYear(year);
                    newCell.setMonth(month);
                    day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(year, month, false);
                    if (day >= cell.getAddday()) {
                        day = cell.getAddday();
                    }
                    newCell.setDay(day);
                }
            }
        } else if (cell.getRepeattype() == 1) {
            newCell.setSortname(cell.getSortname());
            newCell.setDatetype(cell.getDatetype());

            // Lunar yearly case: the stored month is kept and the current lunar year is tried
            // first.
            if (!cell.getDatetype()) {
                Calendar fpCalendar = Calendar.getInstance();
                ChineseCalendar chineseCalendar = new ChineseCalendar(fpCalendar);
                int lunnarYear = chineseCalendar.get(ChineseCalendar.CHINESE_YEAR);
                int lunnarMonth = cell.getMonth();
                newCell.setYear(lunnarYear);
                newCell.setMonth(lunnarMonth);
                int leapMonth = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getMonthLeapByYear(newCell.getYear());

                // With no leap month this year, the absolute value turns a stored leap month into
                // its ordinary month. If that date has passed, the next lunar year is used. The
                // next year's leap month is not looked up.
                if (leapMonth == 0) {
                    //不是闰年,不包括闰月
                    lunnarMonth = Math.abs(cell.getMonth());
                    newCell.setMonth(lunnarMonth);
                    int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                    if (day >= cell.getAddday()) {
                        day = cell.getAddday();
                    }
                    newCell.setDay(day);
                    if (!DateUtils.isNotBeforeToday(lunnarYear, lunnarMonth, newCell.getDay(), newCell.getDatetype())) {
                        lunnarYear = lunnarYear + 1;
                        newCell.setYear(lunnarYear);
                        day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                        if (day >= cell.getAddday()) {
                            day = cell.getAddday();
                        }
                        newCell.setDay(day);
                    }
                } else {
                    //当前农历月 的闰月是不是当前月份
                    if (Math.abs(cell.getMonth()) == Math.abs(leapMonth)) {
                        lunnarMonth = Math.abs(cell.getMonth());

                        //当前年的当前 当前月 是不过今天
                        int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                        if (day >= cell.getAddday()) {
                            day = cell.getAddday();
                        }
                        newCell.setDay(day);
                        newCell.setYear(lunnarYear);
                        newCell.setMonth(lunnarMonth);
                        if (!DateUtils.isNotBeforeToday(lunnarYear, lunnarMonth, newCell.getDay(), newCell.getDatetype())) {
                            lunnarMonth = -lunnarMonth;
                            //当前年的当前 闰月 是不过今天
                            day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                            if (day >= cell.getAddday()) {
                                day = cell.getAddday();
                            }
                            newCell.setDay(day);
                            newCell.setMonth(lunnarMonth);
                            if (!DateUtils.isNotBeforeToday(lunnarYear, lunnarMonth, newCell.getDay(), newCell.getDatetype())) {
                                //取下一年的该月
                                lunnarYear = lunnarYear + 1;
                                lunnarMonth = Math.abs(lunnarMonth);
                                day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                                if (day >= cell.getAddday()) {
                                    day = cell.getAddday();
                                }
                                newCell.setDay(day);
                                newCell.setYear(lunnarYear);
                                newCell.setMonth(lunnarMonth);
                            }
                        }
                    } else {
                        // The year has a leap month but it is a different month, so this works
                        // like the no-leap case: take the absolute month, and if this year's date
                        // has passed, use next year.
                        lunnarMonth = Math.abs(cell.getMonth());
                        newCell.setMonth(lunnarMonth);
                        //当前年的当前 当前月 是不过今天
                        int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                        if (day >= cell.getAddday()) {
                            day = cell.getAddday();
                        }
                        newCell.setDay(day);
                        if (!DateUtils.isNotBeforeToday(lunnarYear, lunnarMonth, newCell.getDay(), newCell.getDatetype())) {
                            lunnarYear = lunnarYear + 1;
                            newCell.setYear(lunnarYear);
                            day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(lunnarYear, lunnarMonth, false);
                            if (day >= cell.getAddday()) {
                                day = cell.getAddday();
                            }
                            newCell.setDay(day);
                        }
                    }
                }
            } else {
                // Solar yearly case: today's year with the stored 0-based month. If that date has
                // passed, the next year is used and re-clamped. For example, a stored February 29
                // already passed in 2024 becomes February 28, 2025.
                Calendar fpCalendar = Calendar.getInstance();
                int year = fpCalendar.get(Calendar.YEAR);
                int month = cell.getMonth();
                newCell.setYear(year);
                newCell.setMonth(month);

                int day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(year, month + 1, true);
                if (day >= cell.getAddday()) {
                    day = cell.getAddday();
                }
                newCell.setDay(day);
                if (!DateUtils.isNotBeforeToday(newCell.getYear(), newCell.getMonth(), newCell.getDay(), cell.getDatetype())) {
                    year = year + 1;
                    newCell.setYear(year);
                    newCell.setMonth(month);
                    day = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(year, month + 1, true);
                    if (day >= cell.getAddday()) {
                        day = cell.getAddday();
                    }
                    newCell.setDay(day);
                }
                newCell.setYear(year);
                newCell.setMonth(month);
            }

        } else if (cell.getRepeattype() == 3) {
            newCell.setSortname(cell.getSortname());
            newCell.setDatetype(cell.getDatetype());
            // Weekly case: take the weekday of the stored date, then set that weekday on a
            // calendar for now. The day stays inside the current week as the locale defines it, so
            // it can fall before today.
            Calendar fpCalendar = Calendar.getInstance();
            fpCalendar.set(Calendar.YEAR, cell.getYear());
            fpCalendar.set(Calendar.MONTH, cell.getMonth());
            fpCalendar.set(Calendar.DAY_OF_MONTH, cell.getDay());
            int dayOfWeek = fpCalendar.get(Calendar.DAY_OF_WEEK);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            newCell.setYear(calendar.get(Calendar.YEAR));
            newCell.setMonth(calendar.get(Calendar.MONTH));
            newCell.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            if (!DateUtils.isNotBeforeToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), newCell.getDatetype())) {
                //当前年显示周几重复
                calendar.add(Calendar.WEEK_OF_YEAR, 1);// 下一周
                newCell.setYear(calendar.get(Calendar.YEAR));
                newCell.setMonth(calendar.get(Calendar.MONTH));
                newCell.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            // The same instance is returned and then changed by the copying below, so the caller's
            // cell gains db and solar fields too.
            newCell = cell;
        }

        // The db fields keep the date as stored, while year, month and day now hold the computed
        // occurrence. addday and the other settings are copied unchanged.
        newCell.setDbYear(cell.getYear());
        newCell.setDbMonth(cell.getMonth());
        newCell.setDbDay(cell.getDay());
        newCell.setAddday(cell.getAddday());
        newCell.setTitle(cell.getTitle());
        newCell.setRepeattype(cell.getRepeattype());
        newCell.setImageID(cell.getImageID());
        newCell.setDesc(cell.getDesc());
        newCell.setIsalarm(cell.getIsalarm());
        newCell.setBeforeday(cell.getBeforeday());
        newCell.setBeforetime(cell.getBeforetime());

        // For a solar cell the solar fields simply repeat the date. A lunar cell is converted
        // through DateUtils.lunarToSolarCalendar, and its solar month is read 0-based from
        // Calendar.MONTH.
        if (newCell.getDatetype()) {
            newCell.setSolarYear(newCell.getYear());
            newCell.setSolarMonth(newCell.getMonth());
            newCell.setSolarDay(newCell.getDay());
        } else {
            Calendar calendar = DateUtils.lunarToSolarCalendar(newCell.getYear(), newCell.getMonth(), newCell.getDay());
            newCell.setSolarYear(calendar.get(Calendar.YEAR));
            newCell.setSolarMonth(calendar.get(Calendar.MONTH));
            newCell.setSolarDay(calendar.get(Calendar.DAY_OF_MONTH));
        }

        newCell.setSystemthing(cell.getSystemthing());
        return newCell;

    }

    /**
     * A solar date becomes yyyy-MM-dd: the month is made 1-based and both month and day are
     * zero-padded, so (2024, 0, 5) gives "2024-01-05". A lunar date uses the name tables: a
     * negative month adds the 闰 prefix and indexes monthNames by its absolute value. day and the
     * absolute month must be valid indexes of those arrays.
     */
    public static String formatDate(int year, int month, int day, boolean isNewCalendar) {
        StringBuilder builder = new StringBuilder();
        if (isNewCalendar) {
            String str_month = (month + 1) + "";
            String str_day = (day + "");
            if (str_month.length() == 1) str_month = "0" + str_month;
            if (str_day.length() == 1) str_day = "0" + str_day;
            builder.append(year).append("-").append(str_month).append("-").append(str_day);
        } else {
            if(month<0){
                builder.append(year).append("年闰").append(LunarNames.monthNames[Math.abs(month)]).append("月").append(LunarNames.dayNames[day]);
            }else{
                builder.append(year).append("年").append(LunarNames.monthNames[Math.abs(month)]).append("月").append(LunarNames.dayNames[day]);
            }
        }
        return builder.toString();
    }

    @SuppressLint("WrongConstant")
    public static String formatCalendarDate(Calendar calendar, boolean isNewCalendar) {
        if (isNewCalendar) {
            String str_month = (calendar.get(Calendar.MONTH) + 1) + "";
            String str_day = (calendar.get(Calendar.DAY_OF_MONTH) + "");
            if (str_month.length() == 1) str_month = "0" + str_month;
            if (str_day.length() == 1) str_day = "0" + str_day;
            return calendar.get(Calendar.YEAR) + "-" + str_month + "-" + str_day;
        } else {
            if(calendar.get(ChineseCalendar.CHINESE_MONTH)<0){
                return calendar.get(ChineseCalendar.CHINESE_YEAR) + "年闰" + LunarNames.monthNames[Math.abs(calendar.get(ChineseCalendar.CHINESE_MONTH))] + "月" + LunarNames.dayNames[calendar.get(ChineseCalendar.CHINESE_DATE)];
            }else{
                return calendar.get(ChineseCalendar.CHINESE_YEAR) + "年" + LunarNames.monthNames[Math.abs(calendar.get(ChineseCalendar.CHINESE_MONTH))] + "月" + LunarNames.dayNames[calendar.get(ChineseCalendar.CHINESE_DATE)];
            }

        }
    }


    /**
     * Builds the fixed holiday list for the current Gregorian year with createCell. Solar entries
     * (true) use 0-based months, so 0, 1 is January 1. Lunar entries (false) use 1-based lunar
     * months, so 1, 1 is the first day of the first lunar month. Descriptions are read from app
     * string resources through DaysApplication.getInstance(), so the application must already
     * exist.
     */
    public static List<Cell> getHolidayCells(){
        List<Cell> list = new ArrayList<>();
        Calendar fpCalendar = Calendar.getInstance();
        int year = fpCalendar.get(Calendar.YEAR);

        Cell newcell1 = createCell(year, 0, 1, true, "元旦节", DaysApplication.getInstance().getString(R.string.yuandan_desc), "节日");
        list.add(newcell1);
        Cell newcell2 = createCell(year, 1, 1, false, "春节", DaysApplication.getInstance().getString(R.string.chunjie_desc), "节日");
        list.add(newcell2);
        Cell newcell3 = createCell(year, 1, 15, false, "元宵节", DaysApplication.getInstance().getString(R.string.yuanxiao_desc), "节日");
        list.add(newcell3);
        Cell newcell4 = createCell(year, 1, 14, true, "情人节", DaysApplication.getInstance().getString(R.string.qingren_desc), "节日");
        list.add(newcell4);
        Cell newcell5 = createCell(year, 2, 8, true, "妇女节", DaysApplication.getInstance().getString(R.string.funv_desc), "节日");
        list.add(newcell5);
        Cell newcell6 = createCell(year, 3, 1, true, "愚人节", DaysApplication.getInstance().getString(R.string.yuren_desc), "节日");
        list.add(newcell6);

        Cell newcell7 = createCell(year, 3, 5, true, "清明节", DaysApplication.getInstance().getString(R.string.qingming_desc), "节日");
        list.add(newcell7);
        Cell newcell8 = createCell(year, 4, 1, true, "劳动节", DaysApplication.getInstance().getString(R.string.laodong_desc), "节日");
        list.add(newcell8);
        Cell newcell9 = createCell(year, 5, 5, false, "端午节", DaysApplication.getInstance().getString(R.string.duanwu_desc), "节日");
        list.add(newcell9);
        Cell newcell10= createCell(year, 5, 1, true, "儿童节", DaysApplication.getInstance().getString(R.string.ertong_desc), "节日");
        list.add(newcell10);
        Cell newcell11 = createCell(year, 7, 7, false, "七夕情人节", DaysApplication.getInstance().getString(R.string.qixi_desc), "节日");
        list.add(newcell11);
        Cell newcell12 = createCell(year, 7, 1, true, "建军节", DaysApplication.getInstance().getString(R.string.jianjun_desc), "节日");
        list.add(newcell12);
        Cell newcell13 = createCell(year, 7, 15, false, "中元节", DaysApplication.getInstance().getString(R.string.zhongyun_desc), "节日");
        list.add(newcell13);
        Cell newcell14 = createCell(year, 8, 10, true, "教师节", DaysApplication.getInstance().getString(R.string.jiaoshi_desc), "节日");
        list.add(newcell14);
        Cell newcell15 = createCell(year, 8, 15, false, "中秋节", DaysApplication.getInstance().getString(R.string.zhongqiu_desc), "节日");
        list.add(newcell15);
        Cell newcell16 = createCell(year, 9, 1, true, "国庆节", DaysApplication.getInstance().getString(R.string.guoqing_desc), "节日");
        list.add(newcell16);
        Cell newcell17 = createCell(year, 9, 9, false, "重阳节", DaysApplication.getInstance().getString(R.string.chongyang_desc), "节日");
        list.add(newcell17);
        Cell newcell18 = createCell(year, 10, 11, true, "光棍节", DaysApplication.getInstance().getString(R.string.guanggun_desc), "节日");
        list.add(newcell18);
        Cell newcell19 = createCell(year, 11, 25, true, "圣诞节", DaysApplication.getInstance().getString(R.string.shengdan_desc), "节日");
        list.add(newcell19);
        return list;
    }
    /**
     * 获取某月的事件
     */
    public static List<Cell> getCellsByMonth(int year, int month) {
        // month is 1-based, while the stored solarMonth is 0-based, hence the + 1; for example,
        // (2024, 3) matches cells with solarYear 2024 and solarMonth 2. The shared cache is
        // scanned linearly, and a new list of the same cell objects is returned, empty when
        // nothing matches.
        List<Cell> list = new ArrayList<>();
        for (int i = 0; i < DaysApplication.cachedCells.size(); i++) {
            Cell cell = DaysApplication.cachedCells.get(i);
            if (cell.getSolarYear() == year && (cell.getSolarMonth() + 1) == month) {
                list.add(cell);
            }
        }
        return list;
    }

    /**
     * 获取当月的某天是否有事件
     */
    public static List<Cell> getCellsByDay(int year, int month, int day) {
        // Uses the same 1-based month filter as getCellsByMonth and additionally requires solarDay
        // to equal day.
        List<Cell> list = new ArrayList<>();
        for (int i = 0; i < DaysApplication.cachedCells.size(); i++) {
            Cell cell = DaysApplication.cachedCells.get(i);
            if (cell.getSolarYear() == year && (cell.getSolarMonth() + 1) == month) {
                if(day==cell.getSolarDay()){
                    list.add(cell);
                }
            }
        }
        return list;
    }



    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension "status_bar_height" by name; getIdentifier returns 0
        // when it does not exist, and 0 is then returned as the height.
        final int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static void addDefaultCells() {
        // Seeding runs only while the preference flag is false. The flag is set only after
        // insertAll returns, so if the insert throws, the next call tries again.
        boolean isinsert = (boolean) SpUtils.getValue("key_auto_weekend", false);
        if(!isinsert){
            Calendar weekCalendar = Calendar.getInstance();
            // Setting DAY_OF_WEEK to SATURDAY moves within the current week as the locale defines
            // it. With repeat type 3, computeNextOccurrence then rolls this date forward weekly.
            weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            Cell weekendCell = CalendarUtils.createRepeatCell(weekCalendar.get(Calendar.YEAR), weekCalendar.get(Calendar.MONTH), weekCalendar.get(Calendar.DAY_OF_MONTH), true, "周末", "", "生活", 3, 3);
            // Fixed start dates: the solar cell is June 7, since month 5 is 0-based, and repeats
            // yearly as type 1. The lunar cell is month 1, day 1, also type 1.
            Cell gkCell = CalendarUtils.createRepeatCell(2019, 5, 7, true, "高考", "", "学习", 1, 10);
            Cell springCell = CalendarUtils.createRepeatCell(2019, 1, 1, false, "春节", DaysApplication.getInstance().getString(R.string.chunjie_desc), "节日", 1,12);
            Calendar calendar = Calendar.getInstance();
            Cell matchCell = CalendarUtils.createRepeatCell(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true, "与你相遇的日子", "", "事件", 0, 5);

            List<Cell> list = new ArrayList<>();
            list.add(weekendCell);
            list.add(gkCell);
            list.add(springCell);
            RepositoryProvider.getInstance().getCellRepository().insertAll(list);
            SpUtils.putValue("key_auto_weekend", true);
        }
    }

    /**
     * Returns {width, height} in pixels from the Resources display metrics, not from the window
     * manager metrics used by captureScreen.
     */
    public static int[] getScreenSize(Context activity){
        DisplayMetrics metric2 = CalendarUtils.getDisplayMetrics2(activity);
        int screen_w = metric2.widthPixels;//获得屏幕宽.
        int screen_h = metric2.heightPixels;//获得屏幕高
        return new int[]{screen_w, screen_h};
    }


    /**
     * 跳转至应用市场
     */
    public static void openAppMarket(Context mContext)
    {
        String PackageName = mContext.getPackageName();
        try
        {
            Uri uri = Uri.parse("market://details?id=" + PackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e)
        {
            Toast.makeText(mContext,mContext.getString(R.string.application_not_exsit),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup throws or when versionName is null or empty;
        // otherwise returns the name unchanged.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
}
