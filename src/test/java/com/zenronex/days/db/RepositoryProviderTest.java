package com.zenronex.days.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.model.Sort;
import com.zenronex.days.db.repository.SortRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cells and sorts stored in days.db through RepositoryProvider, as the screens store them.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryProviderTest {

    /** Opens this test's own days.db: the static DbManager may still hold an earlier test's file. */
    @Before
    public void reopen() {
        DbManager.refresh();
    }

    private static Cell cell(String title, String sortname) {
        Cell cell = new Cell();
        cell.setTitle(title);
        cell.setSortname(sortname);
        cell.setYear(2024);
        cell.setMonth(5);
        cell.setDay(20);
        cell.setImageID(7);
        cell.setIsalarm(true);
        return cell;
    }

    @Test
    public void savedCellsAndSortsComeBackAfterRefresh() {
        RepositoryProvider provider = RepositoryProvider.getInstance();
        provider.getSortRepository().insertOrReplace(new Sort("旅行", 7, true, 2));
        long id = provider.getCellRepository().insert(cell("去海边", "旅行"));
        long cells = provider.getCellRepository().count();

        DbManager.refresh();

        provider = RepositoryProvider.getInstance();
        Cell back = provider.getCellRepository().load(id);
        assertEquals("去海边", back.getTitle());
        assertEquals("旅行", back.getSortname());
        assertEquals(2024, back.getYear());
        assertEquals(20, back.getDay());
        assertTrue(back.getIsalarm());
        assertEquals(cells, provider.getCellRepository().loadAll().size());
        Sort sort = provider.getSortRepository().load("旅行");
        assertEquals(7, sort.getPicid());
        assertTrue(sort.getCustom());
        assertEquals(2, sort.getCount());

        provider.getCellRepository().delete(back);
        assertNull(provider.getCellRepository().load(id));
        assertEquals(cells - 1, provider.getCellRepository().count());
    }

    @Test
    public void sortCountsAndReassignSort() {
        SortRepository sorts = RepositoryProvider.getInstance().getSortRepository();
        sorts.insertOrReplace(new Sort("旅行", 7, true, 0));
        sorts.increment("旅行");
        sorts.increment("旅行");
        sorts.decrement("旅行");
        assertEquals(1, sorts.load("旅行").getCount());
        sorts.decrement("旅行");
        sorts.decrement("旅行");
        assertEquals(0, sorts.load("旅行").getCount());
        sorts.increment("没有这个分类");
        assertNull(sorts.load("没有这个分类"));

        String thing = DaysApplication.getInstance().getString(R.string.thing);
        sorts.insertOrReplace(new Sort(thing, 5, false, 3));
        long a = RepositoryProvider.getInstance().getCellRepository().insert(cell("一", "旅行"));
        long b = RepositoryProvider.getInstance().getCellRepository().insert(cell("二", "旅行"));
        long other = RepositoryProvider.getInstance().getCellRepository().insert(cell("三", "生活"));
        RepositoryProvider.getInstance().getCellRepository().reassignSort("旅行");

        DbManager.refresh();
        RepositoryProvider provider = RepositoryProvider.getInstance();
        for (long id : new long[]{a, b}) {
            assertEquals(thing, provider.getCellRepository().load(id).getSortname());
            assertEquals(5, provider.getCellRepository().load(id).getImageID());
        }
        assertEquals("生活", provider.getCellRepository().load(other).getSortname());
        assertEquals(7, provider.getCellRepository().load(other).getImageID());
        assertEquals(5, provider.getSortRepository().load(thing).getCount());
    }
}
