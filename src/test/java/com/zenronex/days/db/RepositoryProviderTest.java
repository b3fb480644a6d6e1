/*
 * Checks sort counters and cell reassignment in days.db through RepositoryProvider. Counts go up
 * and down and stop at zero, and incrementing an unknown name creates no row. reassignSort moves
 * each cell of the given sort to the "thing" sort: the cell takes that sort's image, and the
 * sort's count grows by the number of cells moved. DbManager.refresh runs before each test and
 * again before the checks, so the assertions go through a freshly opened database.
 */
package com.zenronex.days.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

    /**
     * Every test cell gets the same date (2024-05-20) and image 7, so only title and sort name
     * tell them apart.
     */
    private static Cell cell(String title, String sortname) {
        Cell cell = new Cell();
        cell.setTitle(title);
        cell.setSortname(sortname);
        cell.setYear(2024);
        cell.setMonth(5);
        cell.setDay(20);
        cell.setImageID(7);
        return cell;
    }

    @Test
    public void sortCountsAndReassignSort() {
        SortRepository sorts = RepositoryProvider.getInstance().getSortRepository();
        sorts.insertOrReplace(new Sort("旅行", 7, true, 0));
        sorts.increment("旅行");
        sorts.increment("旅行");
        sorts.decrement("旅行");
        // Traced: count 0, then two increments give 2, then one decrement gives 1.
        assertEquals(1, sorts.load("旅行").getCount());
        sorts.decrement("旅行");
        sorts.decrement("旅行");
        // Two more decrements go 1 to 0 and then stay at 0, not -1.
        assertEquals(0, sorts.load("旅行").getCount());
        sorts.increment("没有这个分类");
        assertNull(sorts.load("没有这个分类"));

        String thing = DaysApplication.getInstance().getString(R.string.thing);
        // The thing sort starts with count 3 and image 5; moving the two 旅行 cells gives 3 + 2 = 5.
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
        // The 生活 cell is untouched and keeps its own image 7.
        assertEquals(7, provider.getCellRepository().load(other).getImageID());
        assertEquals(5, provider.getSortRepository().load(thing).getCount());
    }
}
