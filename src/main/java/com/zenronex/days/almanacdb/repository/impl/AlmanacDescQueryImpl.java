/*
 * Looks up description records whose name column equals any of the given names. It builds an IN
 * clause with one placeholder per name and passes the names as bound arguments to the DAO's raw
 * query.
 */
package com.zenronex.days.almanacdb.repository.impl;

import com.zenronex.days.almanacdb.repository.AlmanacDescQuery;
import com.zenronex.days.almanacdb.dao.AlmanacDescDao;
import com.zenronex.days.almanacdb.model.AlmanacDesc;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class AlmanacDescQueryImpl extends BaseRepository<AlmanacDesc, Long> implements AlmanacDescQuery {

    public AlmanacDescQueryImpl(AbstractDao dao) {
        super(dao);
    }

    @Override
    public List<AlmanacDesc> findByNames(String[] Names) {
        StringBuilder where = new StringBuilder("where " +
                AlmanacDescDao.Properties.Name.columnName + " in (");
        for (String name : Names) {
            // one bound parameter per name
            where.append("?,");
        }
        where = new StringBuilder(where.substring(0, where.length() - 1) + ")");

        return queryRaw(where.toString(), Names);
    }
}
