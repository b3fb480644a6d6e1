/*
 * Lists the AlmanacSc records of one category through greenDAO's query builder, ordered by the
 * Sort property ascending.
 */
package com.zenronex.days.almanacdb.repository.impl;

import com.zenronex.days.almanacdb.repository.AlmanacScQuery;
import com.zenronex.days.almanacdb.dao.AlmanacScDao;
import com.zenronex.days.almanacdb.model.AlmanacSc;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class AlmanacScQueryImpl extends BaseRepository<AlmanacSc, Long> implements AlmanacScQuery {

    public AlmanacScQueryImpl(AbstractDao dao) {
        super(dao);
    }

    @Override
    public List<AlmanacSc> findByCategory(int category) {
        // Returns the builder's list, which is empty rather than null when no record has the
        // category.
        List<AlmanacSc> result = queryBuilder()
                .where(AlmanacScDao.Properties.Category.eq(category))
                .orderAsc(AlmanacScDao.Properties.Sort)
                .list();

        return result;
    }
}
