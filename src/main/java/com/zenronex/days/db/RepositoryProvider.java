package com.zenronex.days.db;

import com.zenronex.days.db.dao.CellDao;
import com.zenronex.days.db.dao.SortDao;
import com.zenronex.days.db.repository.CellRepository;
import com.zenronex.days.db.repository.SortRepository;
import com.zenronex.days.db.repository.impl.CellRepositoryImpl;
import com.zenronex.days.db.repository.impl.SortRepositoryImpl;

/**
 * 
 提供DAO
 */
public class RepositoryProvider {

	/**
	 * Eagerly created singleton; its repositories are created lazily and cleared by reset.
	 */
	private static RepositoryProvider instance = new RepositoryProvider();

	private RepositoryProvider() {

	}

	public static RepositoryProvider getInstance() {
		return instance;
	}

	private SortRepository sortRepository;
	private CellRepository cellRepository;

	/**
	 * Built on first use from the current session; a repository obtained before DbManager.close
	 * keeps the old DAO.
	 */
	public SortRepository getSortRepository() {
		if (sortRepository == null) {
			SortDao dao = DbManager.getDaoSession().getSortDao();
			sortRepository = new SortRepositoryImpl(dao);
		}
		return sortRepository;
	}

	public CellRepository getCellRepository() {
		if (cellRepository == null) {
			CellDao dao = DbManager.getDaoSession().getCellDao();
			cellRepository = new CellRepositoryImpl(dao);
		}
		return cellRepository;
	}

	/**
	 * Called by DbManager.close so repositories are rebuilt against the next session.
	 */
	public void reset() {
		sortRepository = null;
		cellRepository = null;
	}
}
