package com.zenronex.days.common;

import static org.junit.Assert.assertEquals;

import com.zenronex.days.fragment.dateCal.TransformGreLun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

/**
 * Solar/lunar conversion as the date calculator (TransformGreLun) and DateUtils2 use it.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarSolarMappingTest {

    private static String ymd(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    @Test
    public void springFestivalAndLeapMonthConvertBothWays() {
        // Spring Festival 2024 is 10 Feb 2024.
        assertEquals("2024-2-10", ymd(DateUtils2.lunarToSolarCalendar(2024, 1, 1)));
        Calendar lunar = new TransformGreLun.DateConverter(2024, 2, 10, true).getCalendar();
        assertEquals(2024, lunar.get(ChineseCalendar.CHINESE_YEAR));
        assertEquals(1, lunar.get(ChineseCalendar.CHINESE_MONTH));
        assertEquals(1, lunar.get(ChineseCalendar.CHINESE_DATE));

        // 2023 has a leap second month (starting 22 Mar 2023): the converter's third month slot is
        // that leap month, and the fourth slot is the plain third month.
        assertEquals("2023-3-22", ymd(new TransformGreLun.DateConverter(2023, 3, 1, false).getCalendar()));
        assertEquals("2023-4-20", ymd(new TransformGreLun.DateConverter(2023, 4, 1, false).getCalendar()));
        assertEquals("2023-3-22", ymd(DateUtils2.lunarToSolarCalendar(2023, -2, 1)));
    }
}
