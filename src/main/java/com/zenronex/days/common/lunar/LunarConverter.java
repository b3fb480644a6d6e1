/*
 * Takes a Gregorian date and derives its parts from several sources: the lunar date comes from the
 * lunar library, the year ganzhi from the lunar year, the month ganzhi from the sun's computed
 * apparent longitude, and the day ganzhi from the Julian day number. The same Julian day number
 * drives the weekday and the twelve double-hours. The lucky flags of those hours come from the
 * Qinglong helpers in AlmanacDescProvider.
 */
package com.zenronex.days.common.lunar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;

/**
 * 公历转农历、干支、生肖、时辰
 * <p>
 * 干支序号 0 为甲子，i % 10 为天干，i % 12 为地支。日干支返回不回绕的计数（儒略日 + 49），
 * 便于调用方取 % 60，也便于按日数推二十八宿；月干支按节气（节）换月，寅月的地支为 2。
 * LunarCalendar 的宜忌键 (日 - (月 - 2) % 12) % 12 因此不为负，即建除位置加 2（建日为 2）。
 */
public class LunarConverter {

    public static final String[] LUNAR_MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    public static final String[] LUNAR_DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六",
            "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八",
            "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    public static final String[] HEAVENLY_STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] EARTHLY_BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申",
            "酉", "戌", "亥"};
    static final String[] SHENGXIAO = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * @return {农历年, 农历月 1-12, 农历日 1-30, 年干支, 月干支, 日干支计数, 闰月 1/0}
     */
    public int[] solarToLunar(int year, int month, int day) {
        // 农历日期交给 cn.6tail:lunar（闰月为负）
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        int lunarYear = lunar.getYear();
        // The library marks a leap month with a negative number; its absolute value is the month,
        // and the sign becomes the leap flag below.
        int lunarMonth = Math.abs(lunar.getMonth());
        int lunarDay = lunar.getDay();
        int leap = lunar.getMonth() < 0 ? 1 : 0;
        // 年干支以正月初一换年，与生肖一致
        int yearGz = Math.floorMod(lunarYear - 4, 60);
        // 月干支以节换月：当日（北京时间）结束时太阳视黄经自立春 315° 起算，每 30° 一月
        long jdn = julianDayNumber(year, month, day);
        // The Julian day number counts from noon, so adding 0.5 reaches the following midnight,
        // and subtracting 8 hours turns that Beijing midnight into Universal Time.
        double lon = sunLongitude(jdn + 0.5 - 8 / 24.0);
        // Flooring before floorMod keeps longitudes from 315 up to just under 345 in index 0 (寅);
        // a longitude of 10 gives (10 - 315) mod 360 = 55, which is index 1 (卯).
        int monthIndex = (int) (Math.floorMod((long) Math.floor(lon) - 315, 360) / 30);
        // The 子 and 丑 months (indices 10 and 11) that fall in January or February belong to the
        // previous year's run, which starts at 寅: in year 2024 the 丑 month gives (-12 + 11 + 2)
        // mod 60 = 1, which is 乙丑.
        int solarYear = month <= 2 && monthIndex >= 10 ? year - 1 : year;
        // 2024 年立春起丙寅月（序号 2）
        int monthGz = Math.floorMod((solarYear - 2024) * 12 + monthIndex + 2, 60);
        // Left unwrapped so that callers can take % 60 for the ganzhi and % 28 for the lodge.
        int dayGz = (int) (jdn + 49);
        return new int[]{lunarYear, lunarMonth, lunarDay, yearGz, monthGz, dayGz, leap};
    }

    public String getGanzhi(int index) {
        return HEAVENLY_STEMS[index % 10] + EARTHLY_BRANCHES[index % 12];
    }

    public String getShuxiang(int lunarYear) {
        // floorMod keeps years below 4 in range, where % would give a negative index.
        return SHENGXIAO[Math.floorMod(lunarYear - 4, 12)];
    }

    public static String getWeekName(int year, int month, int day) {
        // A Julian day number mod 7 is 0 on a Monday, which matches WEEK_NAMES starting with 星期一.
        return WEEK_NAMES[(int) (julianDayNumber(year, month, day) % 7)];
    }

    /**
     * 十二时辰，子时起：{时干支（五鼠遁）, 1 黄道吉 / 0 黑道凶}
     */
    public ArrayList<int[]> getHourInfoList(int year, int month, int day) {
        int dayGz = (int) ((julianDayNumber(year, month, day) + 49) % 60);
        int qinglong = AlmanacDescProvider.qinglongBranch(dayGz);
        ArrayList<int[]> list = new ArrayList<>();
        for (int h = 0; h < 12; h++) {
            // Day stems five apart start their 子 hour on the same stem: 甲 and 己 days start at 0
            // (甲子), and 乙 and 庚 days start at 12 (丙子). The largest index, 4 * 12 + 11 = 59, stays
            // below 60.
            int hourGz = dayGz % 10 % 5 * 12 + h;
            // The day's branch sets where 青龙 stands among the hours, and each hour's offset from
            // it is tested against the six yellow-path positions.
            list.add(new int[]{hourGz, AlmanacDescProvider.isHuangdao((h - qinglong + 12) % 12) ? 1 : 0});
        }
        return list;
    }

    public String getChong(int gz) {
        return "冲" + SHENGXIAO[(gz % 12 + 6) % 12];
    }

    /** 儒略日数，公元 4713 年前 1 月 1 日为 0，当日正午起算 */
    public static long julianDayNumber(int year, int month, int day) {
        // a is 1 for January and February, which moves them to the end of the previous year so
        // that the leap day falls last in the counting year.
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** 太阳视黄经（度），jd 为世界时儒略日，低精度算法（约 0.01°） */
    private static double sunLongitude(double jd) {
        // Adds 69 seconds to approximate the gap between Universal and Terrestrial Time, then
        // measures t in Julian centuries from 2451545.0.
        double t = (jd + 69 / 86400.0 - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // The two small terms turn the true longitude into the apparent one, and the double
        // remainder moves negative results into the range 0 to 360.
        return ((l0 + c - 0.00569 - 0.00478 * Math.sin(omega)) % 360 + 360) % 360;
    }
}
