// Stand-in for GregorianLunarCalendarView's cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar:
// a GregorianCalendar that also answers and takes the lunar (Chinese) year, month and date.
// The lunar maths is handed on to the served cn.6tail:lunar library (com.nlf.calendar).
package cn.carbs.android.gregorianlunarcalendar.library.data;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChineseCalendar extends GregorianCalendar {
    /** Lunar year, counted like the Gregorian year it mostly overlaps (e.g. 2024 for 甲辰). */
    public static final int CHINESE_YEAR = 801;
    /** Lunar month 1..12; negative for a leap month (-4 = 闰四月). */
    public static final int CHINESE_MONTH = 802;
    /** Lunar day 1..30. */
    public static final int CHINESE_DATE = 803;

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    public static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    public static final String[] DATE_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public ChineseCalendar() {
        super();
    }

    public ChineseCalendar(Calendar calendar) {
        super(calendar.getTimeZone());
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /** A Gregorian date, month 0-based. */
    public ChineseCalendar(int year, int month, int date) {
        super(year, month, date);
    }

    /** isChinese: year, month (1..12, negative = leap) and date are lunar; otherwise Gregorian, month 0-based. */
    public ChineseCalendar(boolean isChinese, int year, int month, int date) {
        super();
        clear();
        if (isChinese) {
            setChinese(year, month, date);
        } else {
            set(year, month, date);
        }
    }

    @Override
    public int get(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return lunar().getYear();
            case CHINESE_MONTH:
                return lunar().getMonth();
            case CHINESE_DATE:
                return lunar().getDay();
            default:
                return super.get(field);
        }
    }

    @Override
    public void set(int field, int value) {
        switch (field) {
            case CHINESE_YEAR:
                setChinese(value, get(CHINESE_MONTH), get(CHINESE_DATE));
                break;
            case CHINESE_MONTH:
                setChinese(get(CHINESE_YEAR), value, get(CHINESE_DATE));
                break;
            case CHINESE_DATE:
                setChinese(get(CHINESE_YEAR), get(CHINESE_MONTH), value);
                break;
            default:
                super.set(field, value);
        }
    }

    /** e.g. "甲辰年闰四月初一": sexagenary year, then the lunar month and day. */
    public String getChineseDateString() {
        int year = get(CHINESE_YEAR);
        int month = get(CHINESE_MONTH);
        int cycle = ((year - 4) % 60 + 60) % 60;
        return "" + GAN.charAt(cycle % 10) + ZHI.charAt(cycle % 12) + "年"
                + (month < 0 ? "闰" : "") + MONTH_NAMES[Math.abs(month) - 1] + "月"
                + DATE_NAMES[get(CHINESE_DATE) - 1];
    }

    /** Days (29 or 30) in the lunar month; month negative for a leap month. */
    public static int daysInChineseMonth(int year, int month) {
        return lunarMonth(year, month).getDayCount();
    }

    /** Moves this calendar to the solar day of the lunar date, keeping the time of day. */
    private void setChinese(int year, int month, int date) {
        // a day past the month's end runs on into the next month
        Solar solar = Solar.fromJulianDay(lunarMonth(year, month).getFirstJulianDay() + date - 1);
        super.set(YEAR, solar.getYear());
        super.set(MONTH, solar.getMonth() - 1);
        super.set(DATE, solar.getDay());
    }

    /** The lunar month; a leap month the year lacks is taken as the plain month. */
    private static LunarMonth lunarMonth(int year, int month) {
        LunarMonth lunarMonth = LunarMonth.fromYm(year, month);
        return lunarMonth != null ? lunarMonth : LunarMonth.fromYm(year, Math.abs(month));
    }

    private com.nlf.calendar.Lunar lunar() {
        return Solar.fromYmd(super.get(YEAR), super.get(MONTH) + 1, super.get(DATE)).getLunar();
    }
}
