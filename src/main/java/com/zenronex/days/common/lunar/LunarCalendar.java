/*
 * Builds the app's Calendar and Jiri model objects from a solar date by converting it with
 * LunarConverter into an int array of lunar fields and ganzhi indexes, then reading names, yi/ji
 * text and descriptions from AlmanacRepository and AlmanacDescProvider. buildCalendar fills the
 * full day view, including twelve two-hour periods and the day's gods and omens.
 * buildBasicCalendar stops after the day's yi/ji. getJiriList steps forward day by day and
 * collects the dates whose yi/ji row matches a search. All three compute the yi/ji lookup keys the
 * same way, catch every exception and return whatever was built up to that point.
 */
package com.zenronex.days.common.lunar;

import android.text.TextUtils;

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.almanacdb.AlmanacRepository;
import com.zenronex.days.almanacdb.model.Almanac;
import com.zenronex.days.almanacdb.model.AlmanacJx;
import com.zenronex.days.almanacdb.model.AlmanacSc;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.model.AlmanacTime;
import com.zenronex.days.model.Calendar;
import com.zenronex.days.model.Jiri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日历
 */
public class LunarCalendar {


    /**
     * 生成日历
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 日历
     */
    public static Calendar buildCalendar(int year, int month, int day) {
        // The calendar is created before the try so that a failure at any later step still returns
        // an object holding the fields set so far.
        Calendar calendar = new Calendar();
        try {
            // 公历
            calendar.setSolarYear(year);
            calendar.setSolarMonth(month);
            calendar.setSolarDay(day);
            // 农历
            LunarConverter lunarConverter = new LunarConverter();
            // As used below, index 0 feeds the zodiac animal, 1 and 2 are the one-based lunar
            // month and day, 3, 4 and 5 are the year, month and day ganzhi indexes, and 6 equals 1
            // for a leap month.
            int[] day_lunar = lunarConverter.solarToLunar(year, month, day);
            String lunarYearStr = lunarConverter.getGanzhi(day_lunar[3]);
            // Both name tables are zero-based while the lunar month and day are one-based, hence
            // the minus one; lunar month 1 reads entry 0.
            String lunarMonthStr = LunarConverter.LUNAR_MONTH_NAMES[day_lunar[1] - 1];
            if (day_lunar[6] == 1) {
                lunarMonthStr = "闰" + lunarMonthStr;
            }
            String lunarDayStr = LunarConverter.LUNAR_DAY_NAMES[day_lunar[2] - 1];
            String weekStr = LunarConverter.getWeekName(year, month, day);
            String shuxiangStr = lunarConverter.getShuxiang(day_lunar[0]);
            String yueganzhiStr = lunarConverter.getGanzhi(day_lunar[4]);
            String rigzhiStr = lunarConverter.getGanzhi(day_lunar[5]);
            // The label is one formatted resource string combining the year ganzhi with the zodiac
            // animal, the month and day ganzhi, and the weekday.
            String almanacStr = DaysApplication.getInstance().getString(R.string.date_str3, lunarYearStr
                    + shuxiangStr, yueganzhiStr, rigzhiStr, weekStr);
            calendar.setLunarYear(lunarYearStr);
            calendar.setLunarMonth(lunarMonthStr);
            calendar.setLunarDay(lunarDayStr);
            calendar.setLunarLabel(almanacStr);
            calendar.setShuxiang(shuxiangStr);
            calendar.setWeek(weekStr);
            // 宜忌
            int yi_ji_branch_index = day_lunar[5] - (day_lunar[4] - 2) % 12;
            int yi_ji_ganzhi_index = day_lunar[5];
            yi_ji_branch_index = yi_ji_branch_index % 12;
            yi_ji_ganzhi_index = yi_ji_ganzhi_index % 60;
            AlmanacRepository almanacRepository = AlmanacRepository.getInstance();
            Almanac almanac = almanacRepository.getAlmanacQuery().findByIndexes(yi_ji_branch_index, yi_ji_ganzhi_index);
            // A missing row or empty text falls back to the localized "none" string, so yi and ji
            // are never left empty.
            calendar.setYi(almanac != null && !TextUtils.isEmpty(almanac.getYi()) ? almanac.getYi() :
                    DaysApplication.getInstance().getString(R.string.none));
            calendar.setJi(almanac != null && !TextUtils.isEmpty(almanac.getJi()) ? almanac.getJi() :
                    DaysApplication.getInstance().getString(R.string.none));
            // 黄历时刻
            AlmanacDescProvider provider = AlmanacDescProvider.getInstance();
            int daiganzhi_index = day_lunar[5] % 60;
            // The per-period rows are looked up by the day's ganzhi index. If no rows come back,
            // everything below is skipped and the calendar is not marked valid.
            List<AlmanacSc> almanacScList = almanacRepository.getAlmanacScQuery().findByCategory(daiganzhi_index);
            if (almanacScList != null && almanacScList.size() > 0) {
                List<AlmanacTime> almanacTimes = new ArrayList<>();
                // The loop reads entries 0 through 11 from both this list and almanacScList. A
                // shorter list throws, and the outer catch then abandons the rest of the build.
                ArrayList<int[]> times = lunarConverter.getHourInfoList(year, month, day);
                // Twelve two-hour periods. The first one starts at 23:00 and crosses midnight,
                // matching position 0 of the hour list.
                String[] timePeriod = {"23:00~00:59", "01:00~02:59", "03:00~04:59", "05:00~06:59",
                        "07:00~08:59", "09:00~10:59", "11:00~12:59", "13:00~14:59", "15:00~16:59",
                        "17:00~18:59", "19:00~20:59", "21:00~22:59"};
                for (int i = 0; i < 12; i++) {
                    int[] temp = times.get(i);
                    AlmanacTime almanacTime = new AlmanacTime();
                    almanacTime.setTime(timePeriod[i]);
                    almanacTime.setJx(temp[1]);
                    // temp[0] is the period's ganzhi index. Its stem is index % 10 and its branch
                    // is index % 12; index 13, for example, gives stem 3 and branch 1.
                    almanacTime.setGanzi(LunarConverter.HEAVENLY_STEMS[temp[0] % 10] + LunarConverter.EARTHLY_BRANCHES[temp[0] % 12]);
                    almanacTime.setChong(lunarConverter.getChong(temp[0]));

                    String[] infos = provider.getShenInfo(temp[0]).split("&");
                    // The description is split on "&" and fields 0, 2, 6 and 1 are joined in that
                    // order, so it must contain at least seven fields.
                    String confentStr = infos[0] + " " + infos[2] + " " + infos[6] + " " + infos[1] + " ";
                    almanacTime.setZhushen(confentStr);

                    // Rows are matched to periods by position, so row i supplies the yi/ji for
                    // timePeriod[i].
                    AlmanacSc almanacSc = almanacScList.get(i);
                    almanacTime.setYi(almanacSc != null && !TextUtils.isEmpty(almanacSc.getYi()) ?
                            almanacSc.getYi() : DaysApplication.getInstance().getString(R.string.none));
                    almanacTime.setJi(almanacSc != null && !TextUtils.isEmpty(almanacSc.getJi()) ?
                            almanacSc.getJi() : DaysApplication.getInstance().getString(R.string.none));
                    almanacTimes.add(almanacTime);
                }
                calendar.setAlmanacTimeList(almanacTimes);
                // 财神、喜神、福神、生门
                String result = AlmanacDescProvider.getInstance().getShenInfo(day_lunar[5]);
                String[] infos = result.split("&");
                for (String temp : infos) {
                    if (temp.startsWith("财神-")) {
                        calendar.setCaishen(temp.substring("财神-".length()));
                    } else if (temp.startsWith("喜神-")) {
                        calendar.setXishen(temp.substring("喜神-".length()));
                    } else if (temp.startsWith("福神-")) {
                        calendar.setFushen(temp.substring("福神-".length()));
                    } else if (temp.startsWith("生门-")) {
                        calendar.setShengmen(temp.substring("生门-".length()));
                    }
                }
                // 五行、冲煞、值神
                String wuxingInfo = provider.getWuxing(day_lunar[4], day_lunar[5]);
                // Only the first space-separated token of the wuxing text is kept.
                String[] strs = wuxingInfo.split(" ");
                String wuxing = strs[0];
                String chonsha = provider.getChongSha(day_lunar[5]);
                String zhishen = provider.getZhishen(day_lunar[4], day_lunar[5]);
                calendar.setWuxing(wuxing);
                calendar.setChong(chonsha);
                calendar.setZhishen(zhishen);
                // 12神、星宿、彭祖百忌、胎神
                String twelfthShen = provider.getTwelfthShen(day_lunar[4], day_lunar[5]);
                String xingxiuStr = provider.getXingxiu(day_lunar[5]);
                String pengzubaiji = provider.getPengzubaiji(day_lunar[5]);
                String taishen = provider.getTaishen(day_lunar[5]);
                calendar.setTwelfthShen(twelfthShen);
                calendar.setXingxiu(xingxiuStr);
                calendar.setPengzubaiji(pengzubaiji);
                calendar.setTaishen(taishen);

                // The jx branch key is the month index plus 10, reduced mod 12; a month index of 5
                // gives 15 % 12 = 3. The ganzhi key is the day index mod 60, as in the yi/ji
                // lookup.
                int jx_branch_index = (day_lunar[4] + 10);
                int jx_ganzhi_index = day_lunar[5] % 60;
                jx_branch_index = jx_branch_index % 12;
                AlmanacJx almanacJx = almanacRepository.getAlmanacJxQuery().findByIndexes(jx_branch_index, jx_ganzhi_index);
                // The jx result is dereferenced without a check, so a missing row throws here and
                // control goes to the catch.
                calendar.setJsyq(almanacJx.getJs());
                calendar.setXsyj(almanacJx.getXs());

                // Valid is set only when every step above completes without throwing, so callers
                // can tell a full build from a partial one.
                calendar.setValid(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Type 10002 searches ji text and any other type searches yi text. The result maps branch
     * index to ganzhi index to row, and a day qualifies when its computed key pair is present in
     * that map.
     */
    public static List<Jiri> getJiriList(Date date, int types, String value) {
        List<Jiri> jiriList = new ArrayList<>();
        try {
            Map<Integer, Map<Integer, Almanac>> maps;
            if (types == 10002) {
                maps = AlmanacRepository.getInstance().getAlmanacQuery().searchByJi(value);
            } else {
                maps = AlmanacRepository.getInstance().getAlmanacQuery().searchByYi(value);
            }
            // With no matches the scan is skipped entirely and an empty list is returned.
            if (maps != null && maps.size() > 0) {
                // The scan starts at the given date itself (offset 0) and stops at the first day
                // after this end date.
                Date endDate = DateUtils.getRangeEnd(date, 1);
                AlmanacDescProvider provider = AlmanacDescProvider.getInstance();
                // There is no loop bound in the header; the only exit is the break on passing
                // endDate.
                for (int i = 0; ; i++) {
                    Date afterDate = DateUtils.addDays(date, i);
                    if (afterDate.after(endDate)) {
                        break;
                    }
                    // A fresh converter is created for each day scanned.
                    LunarConverter lunarConverter = new LunarConverter();
                    int[] dateSolar = DateUtils.toYearMonthDay(afterDate);
                    int[] day_lunar = lunarConverter.solarToLunar(dateSolar[0], dateSolar[1], dateSolar[2]);
                    // 宜忌
                    int yi_ji_branch_index = day_lunar[5] - (day_lunar[4] - 2) % 12;
                    int yi_ji_ganzhi_index = day_lunar[5];
                    yi_ji_branch_index = yi_ji_branch_index % 12;
                    yi_ji_ganzhi_index = yi_ji_ganzhi_index % 60;
                    // The map is keyed first by branch index and then by ganzhi index, mirroring
                    // the findByIndexes lookup.
                    if (maps.get(yi_ji_branch_index) != null && maps.get(yi_ji_branch_index).get(yi_ji_ganzhi_index) != null) {

                        String lunarYearStr = lunarConverter.getGanzhi(day_lunar[3]);
                        String lunarMonthStr = LunarConverter.LUNAR_MONTH_NAMES[day_lunar[1] - 1];
                        if (day_lunar[6] == 1) {
                            lunarMonthStr = "闰" + lunarMonthStr;
                        }
                        String lunarDayStr = LunarConverter.LUNAR_DAY_NAMES[day_lunar[2] - 1];
                        String weekSTr = LunarConverter.getWeekName(dateSolar[0], dateSolar[1], dateSolar[2]);
                        String shuxiangStr = lunarConverter.getShuxiang(day_lunar[0]);
                        String yueganzhiStr = lunarConverter.getGanzhi(day_lunar[4]);
                        String rigzhiStr = lunarConverter.getGanzhi(day_lunar[5]);
                        // The weekday argument is an empty string here because the weekday is
                        // stored separately in setWeek.
                        String almanacStr = DaysApplication.getInstance().getString(R.string.date_str3, lunarYearStr + shuxiangStr,
                                yueganzhiStr, rigzhiStr, "");
                        String twelfthShen = provider.getTwelfthShen(day_lunar[4], day_lunar[5]);
                        String zhishen = provider.getZhishen(day_lunar[4], day_lunar[5]);
                        String xingxiu = provider.getXingxiu(day_lunar[5]);
                        Jiri jiri = new Jiri();
                        jiri.setSolarDate(DateFormatHolder.format(afterDate, DateFormatHolder.SOLAR_DATE_FORMAT.get()));
                        jiri.setLunarDate(lunarMonthStr + lunarDayStr);
                        jiri.setWeek(weekSTr);
                        // Distance is the offset plus one, so the start date itself gets distance
                        // 1 and the next day gets distance 2.
                        jiri.setDistance(i + 1);
                        jiri.setLunarInfo(almanacStr);
                        jiri.setZhishen(zhishen);
                        jiri.setTwelfthShen(twelfthShen);
                        jiri.setXingxiu(xingxiu);
                        jiriList.add(jiri);
                    }
                }
            }

        } catch (Exception e) {
            // A failure part-way through the scan keeps the days already added; the later days are
            // dropped.
            e.printStackTrace();
        }
        return jiriList;
    }


    /**
     * 生成日历
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 日历
     */
    public static Calendar buildBasicCalendar(int year, int month, int day) {
        // This method repeats the solar, lunar and yi/ji steps of buildCalendar without the
        // periods, gods or jx lookup, and it never calls setValid.
        Calendar calendar = new Calendar();
        try {
            // 公历
            calendar.setSolarYear(year);
            calendar.setSolarMonth(month);
            calendar.setSolarDay(day);
            // 农历
            LunarConverter lunarConverter = new LunarConverter();
            int[] day_lunar = lunarConverter.solarToLunar(year, month, day);
            String lunarYearStr = lunarConverter.getGanzhi(day_lunar[3]);
            String lunarMonthStr = LunarConverter.LUNAR_MONTH_NAMES[day_lunar[1] - 1];
            if (day_lunar[6] == 1) {
                lunarMonthStr = "闰" + lunarMonthStr;
            }
            String lunarDayStr = LunarConverter.LUNAR_DAY_NAMES[day_lunar[2] - 1];
            String weekStr = LunarConverter.getWeekName(year, month, day);
            String shuxiangStr = lunarConverter.getShuxiang(day_lunar[0]);
            String yueganzhiStr = lunarConverter.getGanzhi(day_lunar[4]);
            String rigzhiStr = lunarConverter.getGanzhi(day_lunar[5]);
            String almanacStr = DaysApplication.getInstance().getString(R.string.date_str3, lunarYearStr
                    + shuxiangStr, yueganzhiStr, rigzhiStr, weekStr);
            calendar.setLunarYear(lunarYearStr);
            calendar.setLunarMonth(lunarMonthStr);
            calendar.setLunarDay(lunarDayStr);
            calendar.setLunarLabel(almanacStr);
            calendar.setShuxiang(shuxiangStr);
            calendar.setWeek(weekStr);
            // 宜忌
            int yi_ji_branch_index = day_lunar[5] - (day_lunar[4] - 2) % 12;
            int yi_ji_ganzhi_index = day_lunar[5];
            yi_ji_branch_index = yi_ji_branch_index % 12;
            yi_ji_ganzhi_index = yi_ji_ganzhi_index % 60;
            AlmanacRepository almanacRepository = AlmanacRepository.getInstance();
            Almanac almanac = almanacRepository.getAlmanacQuery().findByIndexes(yi_ji_branch_index, yi_ji_ganzhi_index);
            calendar.setYi(almanac != null && !TextUtils.isEmpty(almanac.getYi()) ? almanac.getYi() :
                    DaysApplication.getInstance().getString(R.string.none));
            calendar.setJi(almanac != null && !TextUtils.isEmpty(almanac.getJi()) ? almanac.getJi() :
                    DaysApplication.getInstance().getString(R.string.none));
        } catch (Exception e) {
            // Any exception leaves the calendar with only the fields set before the failing step.
            e.printStackTrace();
        }
        return calendar;
    }

}
