/*
 * Checks the day building in LunarCalendar against fixed dates. The dates cover a full almanac for
 * the 2024 Spring Festival, the month ganzhi changing at solar terms while the year ganzhi waits
 * for the lunar new year, leap-month naming and the jianchu officer. A last test checks that
 * getJiriList lists exactly the days in range whose yi holds the term. buildCalendar is used where
 * hours, gods and stars are checked, and buildBasicCalendar where only the label, lunar date and
 * yi are needed. The last test rebuilds each day on its own and walks the list alongside, which
 * checks both order and contents.
 */
package com.zenronex.days.common.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenronex.days.common.DateUtils;
import com.zenronex.days.model.AlmanacTime;
import com.zenronex.days.model.Calendar;
import com.zenronex.days.model.Jiri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

/**
 * The almanac as the calendar tab, the almanac screen and the yi/ji search build it.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    @Test
    public void springFestival2024HasLunarDateGanzhiHoursAndGods() {
        // Months are 1-based here: (2024, 2, 10) is 10 February 2024.
        Calendar c = LunarCalendar.buildCalendar(2024, 2, 10);
        assertTrue(c.isValid());
        assertEquals("甲辰", c.getLunarYear());
        assertEquals("正月", c.getLunarMonth());
        assertEquals("初一", c.getLunarDay());
        assertEquals("龙", c.getShuxiang());
        assertEquals("星期六", c.getWeek());
        // The label joins year ganzhi with zodiac and 年, month ganzhi, day ganzhi and the weekday,
        // separated by spaces.
        assertEquals("甲辰龙年 丙寅月 甲辰日 星期六", c.getLunarLabel());
        // 寅月辰日：满日，青龙在子，辰为金匮；甲辰日冲戊戌，辰日煞南；甲日喜神、财神东北
        assertEquals("满", c.getTwelfthShen());
        assertEquals("金匮", c.getZhishen());
        assertEquals("覆灯火", c.getWuxing());
        assertEquals("冲狗(戊戌)煞南", c.getChong());
        assertEquals("东北", c.getXishen());
        assertEquals("东北", c.getCaishen());
        assertEquals("东南", c.getFushen());
        assertFalse(c.getShengmen().isEmpty());
        assertEquals("甲不开仓财物耗散 辰不哭泣必主重丧", c.getPengzubaiji());
        assertFalse(c.getYi().isEmpty());
        assertFalse(c.getJsyq().isEmpty());

        List<AlmanacTime> hours = c.getAlmanacTimeList();
        // One entry for each of the twelve double hours, starting from 子.
        assertEquals(12, hours.size());
        // 五鼠遁：甲日起甲子时；辰日青龙在辰时，黄道为 1
        assertEquals("甲子", hours.get(0).getGanzi());
        // The first double hour crosses midnight, which is why it reads 23:00~00:59.
        assertEquals("23:00~00:59", hours.get(0).getTime());
        assertEquals("冲马", hours.get(0).getChong());
        assertTrue(hours.get(0).getZhushen().startsWith("喜神-东北"));
        int[] jx = new int[12];
        for (int i = 0; i < 12; i++) {
            jx[i] = hours.get(i).getJx();
        }
        // The jx values run from 子 to 亥, and 1 marks a 黄道 hour as the comment above states;
        // Arrays.toString gives this bracketed, comma-separated form.
        assertEquals("[0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1]", Arrays.toString(jx));
    }

    @Test
    public void monthGanzhiChangesAtSolarTermsAndYearAtNewYear() {
        // 立春 2024-02-04 起丙寅月，年仍为癸卯直到正月初一
        assertEquals("癸卯兔年 乙丑月 丁酉日 星期六", LunarCalendar.buildBasicCalendar(2024, 2, 3).getLunarLabel());
        // The month ganzhi turns from 乙丑 to 丙寅 on 立春 (2024-02-04), while the year stays 癸卯.
        assertEquals("癸卯兔年 丙寅月 戊戌日 星期日", LunarCalendar.buildBasicCalendar(2024, 2, 4).getLunarLabel());
        // 小寒 2025-01-05 起丁丑月
        assertEquals("甲辰龙年 丙子月 癸酉日 星期六", LunarCalendar.buildBasicCalendar(2025, 1, 4).getLunarLabel());
        // Also checks that a basic calendar on a solar-term day still carries a yi list.
        Calendar c = LunarCalendar.buildBasicCalendar(2025, 1, 5);
        assertEquals("甲辰龙年 丁丑月 甲戌日 星期日", c.getLunarLabel());
        assertEquals("腊月初六", c.getLunarMonth() + c.getLunarDay());
        assertFalse(c.getYi().isEmpty());
    }

    @Test
    public void leapMonthsAndJianchuKey() {
        Calendar c = LunarCalendar.buildCalendar(2023, 3, 22);
        // 2023-03-22 is the first day of a leap second month, named with a 闰 prefix.
        assertEquals("闰二月", c.getLunarMonth());
        assertEquals("初一", c.getLunarDay());
        // 卯月卯日为建
        assertTrue(c.getLunarLabel().contains("乙卯月 己卯日"));
        assertEquals("建", c.getTwelfthShen());
        // 宜忌按建除取行：惊蛰当日重复前一日的除，卯月酉日为破，宜破屋坏垣
        assertEquals("除", LunarCalendar.buildCalendar(2024, 3, 4).getTwelfthShen());
        // Both 3 and 4 March 2024 give 除, because the day of 惊蛰 repeats the officer of the day
        // before.
        assertEquals("除", LunarCalendar.buildCalendar(2024, 3, 5).getTwelfthShen());
        c = LunarCalendar.buildBasicCalendar(2024, 3, 10);
        assertTrue(c.getLunarLabel().contains("丁卯月 癸酉日"));
        // The yi list is space-separated, so the two words appear as "破屋 坏垣".
        assertTrue(c.getYi().contains("破屋 坏垣"));
        assertEquals("闰四月", LunarCalendar.buildBasicCalendar(2020, 5, 23).getLunarMonth());
        assertEquals("五月", LunarCalendar.buildBasicCalendar(2020, 6, 21).getLunarMonth());
        assertEquals("闰六月", LunarCalendar.buildBasicCalendar(2025, 7, 25).getLunarMonth());
        // 黄历页标题的农历日期也要标出闰月
        assertEquals("闰二月初一", DateUtils.getLunarDateText(new ChineseCalendar(true, 2023, -2, 1)));
        assertEquals("二月初一", DateUtils.getLunarDateText(new ChineseCalendar(true, 2023, 2, 1)));
    }

    @Test
    public void jiriListHoldsExactlyTheDaysWhoseYiHasTheTerm() throws Exception {
        Date today = new Date();
        List<Jiri> list = LunarCalendar.getJiriList(today, 10001, "嫁娶");
        assertFalse(list.isEmpty());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // expected counts the days found by rebuilding the calendar, and listed is the cursor into
        // the returned list.
        int expected = 0;
        int listed = 0;
        // Up to 367 offsets cover a leap year, and the loop stops once a day passes
        // getRangeEnd(today, 1).
        for (int i = 0; i <= 366; i++) {
            Date day = DateUtils.addDays(today, i);
            if (day.after(DateUtils.getRangeEnd(today, 1))) {
                break;
            }
            int[] ymd = DateUtils.toYearMonthDay(day);
            Calendar c = LunarCalendar.buildCalendar(ymd[0], ymd[1], ymd[2]);
            // Splitting on spaces makes this an exact word match, so a longer word that merely
            // contains 嫁娶 does not count.
            if (!Arrays.asList(c.getYi().split(" ")).contains("嫁娶")) {
                continue;
            }
            expected++;
            // 逐日按顺序列出，且与当日黄历一致
            Jiri jiri = list.get(listed++);
            assertEquals(format.format(day), jiri.getSolarDate());
            // Distance is 1-based: today has distance 1 and tomorrow has distance 2.
            assertEquals(i + 1, jiri.getDistance());
            assertEquals(c.getLunarMonth() + c.getLunarDay(), jiri.getLunarDate());
            assertEquals(c.getTwelfthShen(), jiri.getTwelfthShen());
            assertEquals(c.getZhishen(), jiri.getZhishen());
            assertEquals(c.getXingxiu(), jiri.getXingxiu());
        }
        // Catches a list that holds extra days beyond the matching ones.
        assertEquals(expected, list.size());
    }
}
