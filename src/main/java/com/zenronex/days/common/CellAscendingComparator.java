package com.zenronex.days.common;

import com.zenronex.days.db.model.Cell;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders Cells so that dates on or after today come first in ascending order, followed by past
 * dates from newest to oldest. Dates are compared as formatDateKey strings.
 */
public class CellAscendingComparator implements Comparator<Cell> {

    @Override
    public int compare(Cell o1, Cell o2) {
        return compareCellsFromToday(o1, o2);
    }

    public int compareCellsFromToday(Cell cell1, Cell cell2) {
        Calendar calendar = Calendar.getInstance();
        // Today's month is passed zero-based, exactly as Calendar.MONTH returns it. For 2021-03-05
        // the key is "20210205", and cell months are passed unchanged.
        String todayDate = DateUtils.formatDateKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        String date1 = DateUtils.formatDateKey(cell1.getSolarYear(),
                cell1.getSolarMonth(), cell1.getSolarDay());
        String date2 = DateUtils.formatDateKey(cell2.getSolarYear(),
                cell2.getSolarMonth(), cell2.getSolarDay());
        int compare1 = date1.compareTo(todayDate);
        int compare2 = date2.compareTo(todayDate);
        // With today's key "20210205", a cell at "20210210" sorts before one at "20210101". Two
        // past cells compare in reverse, so the newer one comes first.
        if (compare1 >= 0 && compare2 < 0) {
            return -1;
        } else if (compare1 < 0 && compare2 >= 0) {
            return 1;
        } else if (compare1 < 0 && compare2 < 0) {
            return date2.compareTo(date1);
        } else {
            return date1.compareTo(date2);
        }
    }
}
