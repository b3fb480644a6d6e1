/*
 * Shared base for the query classes. It wraps one greenDAO DAO and exposes its query builder, its
 * raw where-clause query and a transactional insert-or-replace, each throwing DaoException when no
 * DAO was supplied.
 */
package com.zenronex.days.almanacdb.repository.impl;

import com.zenronex.days.almanacdb.repository.Repository;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BaseRepository<T, K> implements Repository<T, K> {
    protected AbstractDao<T, K> dao;

    /**
     * Takes a raw AbstractDao, so the entity and key types are not checked here.
     */
    public BaseRepository(AbstractDao dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return dao.queryBuilder();
    }

    public List<T> queryRaw(String where, String... selectionArg) {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return dao.queryRaw(where, selectionArg);
    }

    @Override
    public void saveAll(List<T> data) {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Inserts or replaces every item in one transaction.
        dao.insertOrReplaceInTx(data);
    }
}
