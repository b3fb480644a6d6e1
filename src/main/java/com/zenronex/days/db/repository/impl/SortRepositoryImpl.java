/*
 * Adjusts a Sort's stored count by loading it by name, changing count and updating the row; an
 * unknown name is silently ignored.
 */
package com.zenronex.days.db.repository.impl;

import com.zenronex.days.db.model.Sort;
import com.zenronex.days.db.repository.SortRepository;

import de.greenrobot.dao.AbstractDao;

public class SortRepositoryImpl extends BaseRepositoryImpl<Sort, String>
		implements SortRepository {

	public SortRepositoryImpl(AbstractDao dao) {
		super(dao);
	}

	@Override
	public void increment(String name) {
		Sort sort = this.load(name);
		if (sort != null) {
			sort.setCount(sort.getCount() + 1);
			this.update(sort);
		}
	}

	@Override
	public void incrementBy(String name, int delta) {
		Sort sort = this.load(name);
		if (sort != null) {
			sort.setCount(sort.getCount() + delta);
			this.update(sort);
		}
	}

	@Override
	public void decrement(String name) {
		Sort sort = this.load(name);
		if (sort != null) {
			int count = sort.getCount() - 1;
			// A count of 0 stays 0 here, whereas incrementBy(name, -5) on a count of 2 stores -3.
			sort.setCount(count < 0 ? 0 : count);
			this.update(sort);
		}
	}

}
