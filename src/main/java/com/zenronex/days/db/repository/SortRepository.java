package com.zenronex.days.db.repository;

import com.zenronex.days.db.model.Sort;

/**
 * 分类仓库
 */
public interface SortRepository extends BaseRepository<Sort, String> {

	/**
	 * Does nothing when no sort has this name.
	 */
	void increment(String name);

	/**
	 * Adds delta to the count; delta may be negative and the result is not clamped.
	 */
	void incrementBy(String name, int delta);

	void decrement(String name);
}
