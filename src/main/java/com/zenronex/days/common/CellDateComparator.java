/*
 * Sorts Cells in ascending order of their solar date by comparing formatDateKey strings, which
 * matches date order while years have the same digit count.
 */
package com.zenronex.days.common;

import com.zenronex.days.db.model.Cell;

import java.util.Comparator;

public class CellDateComparator implements Comparator<Cell> {

    @Override
    public int compare(Cell o1, Cell o2) {
        return compareCellsBySolarDate(o1, o2);
    }

    public int compareCellsBySolarDate(Cell cell1, Cell cell2) {
        String key1 = DateUtils.formatDateKey(cell1.getSolarYear(),
                cell1.getSolarMonth(), cell1.getSolarDay());
        String key2 = DateUtils.formatDateKey(cell2.getSolarYear(),
                cell2.getSolarMonth(), cell2.getSolarDay());
        return key1.compareTo(key2);
    }
}
