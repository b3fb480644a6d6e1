/*
 * Implements the generic repository by forwarding each call to the greenDAO DAO given at
 * construction. Every method first checks that the DAO is set and throws DaoException if it is
 * null, so a repository built with a null DAO fails on first use rather than when constructed.
 * updateAll, queryBuilder and update are extra public methods that subclasses use.
 */
package com.zenronex.days.db.repository.impl;

import com.zenronex.days.db.repository.BaseRepository;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 基仓库实现
 */
public class BaseRepositoryImpl<T, K> implements BaseRepository<T, K> {
	protected AbstractDao<T, K> dao;

	public BaseRepositoryImpl(AbstractDao dao) {
		this.dao = dao;
	}

	@Override
	public long insert(T d) {
		if (dao != null) {
			return dao.insert(d);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public List<T> loadAll() {
		if (dao != null) {
			return dao.loadAll();
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public void insertAll(List<T> data) {
		if (dao != null) {
			// Runs as one transaction and replaces rows whose key already exists, so a list with a
			// repeated key ends with the last entity for it.
			dao.insertOrReplaceInTx(data);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public long count() {
		if (dao != null) {
			return dao.count();
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public void insertOrReplace(T entity) {
		if (dao != null) {
			dao.insertOrReplace(entity);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	public void updateAll(List<T> data) {
		if (dao != null) {
			// All updates run in one transaction; entities are matched to rows by key.
			dao.updateInTx(data);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	public QueryBuilder<T> queryBuilder() {
		if (dao != null) {
			return dao.queryBuilder();
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public void delete(T t) {
		if (dao != null) {
			dao.delete(t);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	@Override
	public T load(K key) {
		if (dao != null) {
			return dao.load(key);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

	public void update(T entity) {
		if (dao != null) {
			dao.update(entity);
		} else
			throw new DaoException(
					"Entity is detached from DAO context");
	}

}
