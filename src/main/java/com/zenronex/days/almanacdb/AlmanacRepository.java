/*
 * Single shared access point that hands out one query object per almanac table, each built on
 * first request from the matching DAO of the session cached by AlmanacDatabase. Because the first
 * call to each getter goes through AlmanacDatabase.getDaoSession, that class's context must be set
 * beforehand. After that, every call returns the same query instance.
 */
package com.zenronex.days.almanacdb;

import com.zenronex.days.almanacdb.repository.AlmanacDescQuery;
import com.zenronex.days.almanacdb.repository.AlmanacJxQuery;
import com.zenronex.days.almanacdb.repository.AlmanacQuery;
import com.zenronex.days.almanacdb.repository.AlmanacScQuery;
import com.zenronex.days.almanacdb.repository.impl.AlmanacDescQueryImpl;
import com.zenronex.days.almanacdb.repository.impl.AlmanacJxQueryImpl;
import com.zenronex.days.almanacdb.repository.impl.AlmanacQueryImpl;
import com.zenronex.days.almanacdb.repository.impl.AlmanacScQueryImpl;
import com.zenronex.days.almanacdb.dao.AlmanacDao;
import com.zenronex.days.almanacdb.dao.AlmanacDescDao;
import com.zenronex.days.almanacdb.dao.AlmanacJxDao;
import com.zenronex.days.almanacdb.dao.AlmanacScDao;

public class AlmanacRepository {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AlmanacRepository instance = new AlmanacRepository();

    private AlmanacRepository() {
    }

    /**
     * Each of the four query fields stays null until its getter first runs, and is then cached for
     * the life of the instance.
     */
    private AlmanacQuery almanacQuery;

    private AlmanacDescQuery almanacDescQuery;

    private AlmanacJxQuery almanacJxQuery;

    private AlmanacScQuery almanacScQuery;

    public static AlmanacRepository getInstance() {
        return instance;
    }

    public AlmanacQuery getAlmanacQuery() {
        if (almanacQuery == null) {
            // The DAO comes from the session that AlmanacDatabase caches, so all four query
            // objects share one session.
            AlmanacDao dao = AlmanacDatabase.getDaoSession().getAlmanacDao();
            almanacQuery = new AlmanacQueryImpl(dao);
        }

        return almanacQuery;
    }

    public AlmanacDescQuery getAlmanacDescQuery() {
        if (almanacDescQuery == null) {
            AlmanacDescDao dao = AlmanacDatabase.getDaoSession().getAlmanacDescDao();
            almanacDescQuery = new AlmanacDescQueryImpl(dao);
        }

        return almanacDescQuery;
    }

    public AlmanacJxQuery getAlmanacJxQuery() {
        if (almanacJxQuery == null) {
            AlmanacJxDao dao = AlmanacDatabase.getDaoSession().getAlmanacJxDao();
            almanacJxQuery = new AlmanacJxQueryImpl(dao);
        }

        return almanacJxQuery;
    }

    public AlmanacScQuery getAlmanacScQuery() {
        if (almanacScQuery == null) {
            AlmanacScDao dao = AlmanacDatabase.getDaoSession().getAlmanacScDao();
            almanacScQuery = new AlmanacScQueryImpl(dao);
        }

        return almanacScQuery;
    }
}
