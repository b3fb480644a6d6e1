/*
 * Finds the AlmanacJx record for a given jx and gz pair through a raw where clause with two bound
 * arguments. It returns the first match, or null when none exists.
 */
package com.zenronex.days.almanacdb.repository.impl;

import com.zenronex.days.almanacdb.repository.AlmanacJxQuery;
import com.zenronex.days.almanacdb.dao.AlmanacDao;
import com.zenronex.days.almanacdb.model.AlmanacJx;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class AlmanacJxQueryImpl extends BaseRepository<AlmanacJx, Long>  implements AlmanacJxQuery {

    public AlmanacJxQueryImpl(AbstractDao dao) {
        super(dao);
    }

    @Override
    public AlmanacJx findByIndexes(int jx, int gz) {
        String where = "where " + AlmanacDao.Properties.Jx.columnName + " = ? and " +
                AlmanacDao.Properties.Gz.columnName + " = ?";
        // Both ints are passed as strings because the raw query binds only string arguments.
        List<AlmanacJx> dbAlmanacs = queryRaw(where, String.valueOf(jx), String.valueOf(gz));
        AlmanacJx result = null;
        if (dbAlmanacs != null && dbAlmanacs.size() > 0) {
            result = dbAlmanacs.get(0);
        }

        return result;
    }

}
