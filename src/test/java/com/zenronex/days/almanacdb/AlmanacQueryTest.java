package com.zenronex.days.almanacdb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenronex.days.almanacdb.model.Almanac;
import com.zenronex.days.almanacdb.repository.AlmanacQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The shipped almanac.db read through AlmanacRepository, as LunarCalendar and the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacQueryTest {

    @Test
    public void searchesFindAWordAtTheStartOrAfterASpace() {
        AlmanacQuery query = AlmanacRepository.getInstance().getAlmanacQuery();
        // 词讼 opens the 定 day's ji list (jx 6) and ends others.
        Map<Integer, Map<Integer, Almanac>> ji = query.searchByJi("词讼");
        assertTrue(ji.get(6).get(0).getJi().startsWith("词讼 "));
        assertTrue(ji.get(0).get(49).getJi().endsWith(" 词讼"));
        // The activity list's own spellings are found on both sides.
        for (String word : new String[]{"移徒", "立劵", "倔井", "出货财", "会亲友"}) {
            assertNotNull(word, query.searchByYi(word));
            assertNotNull(word, query.searchByJi(word));
        }
    }
}
