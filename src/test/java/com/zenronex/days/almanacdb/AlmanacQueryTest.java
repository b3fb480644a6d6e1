package com.zenronex.days.almanacdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenronex.days.almanacdb.model.Almanac;
import com.zenronex.days.almanacdb.model.AlmanacDesc;
import com.zenronex.days.almanacdb.model.AlmanacSc;
import com.zenronex.days.almanacdb.repository.AlmanacQuery;
import com.zenronex.days.common.lunar.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The shipped almanac.db read through AlmanacRepository, as LunarCalendar and the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacQueryTest {

    @Test
    public void everyKeyHasItsRows() {
        AlmanacRepository repository = AlmanacRepository.getInstance();
        for (int jx = 0; jx < 12; jx++) {
            for (int gz = 0; gz < 60; gz++) {
                Almanac almanac = repository.getAlmanacQuery().findByIndexes(jx, gz);
                assertEquals(gz, almanac.getGz());
                assertFalse(almanac.getYi().isEmpty());
                assertNotNull(repository.getAlmanacJxQuery().findByIndexes(jx, gz).getJs());
            }
        }
        List<AlmanacSc> hours = repository.getAlmanacScQuery().findByCategory(37);
        assertEquals(12, hours.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(i, hours.get(i).getSc());
            assertEquals(37, hours.get(i).getGz());
        }
        List<AlmanacDesc> descs = repository.getAlmanacDescQuery().findByNames(new String[]{"倔井", "嫁娶"});
        assertEquals(2, descs.size());
        assertFalse(descs.get(0).getValue().isEmpty());
    }

    @Test
    public void searchesFindWholeWordsOnly() {
        AlmanacQuery query = AlmanacRepository.getInstance().getAlmanacQuery();
        // 词讼 is the whole ji of a 成 day on 辛丑 (jx 10, gz 37) and one item of the 定 day's list.
        Map<Integer, Map<Integer, Almanac>> ji = query.searchByJi("词讼");
        assertEquals("词讼", ji.get(10).get(37).getJi());
        assertTrue(ji.get(6).get(0).getJi().startsWith("词讼 "));
        // The activity list's own spellings are found on both sides.
        for (String word : new String[]{"移徒", "立劵", "倔井", "出货财", "会亲友"}) {
            assertNotNull(word, query.searchByYi(word));
            assertNotNull(word, query.searchByJi(word));
        }
        // A part of a word matches nothing.
        assertNull(query.searchByYi("开"));
        assertNull(query.searchByJi("土"));

        assertFalse(LunarCalendar.getJiriList(new Date(), 10001, "嫁娶").isEmpty());
    }
}
