/*
 * Generic repository for Cell entities keyed by Long id, adding reassignSort.
 */
package com.zenronex.days.db.repository;

import com.zenronex.days.db.model.Cell;

/**
 * 格子仓库
 * 
 */
public interface CellRepository extends BaseRepository<Cell, Long> {

	void reassignSort(String sortname);

}
