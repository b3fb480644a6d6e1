// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.AbstractDaoSession, written from the callers.
package de.greenrobot.dao;

import de.greenrobot.dao.database.Database;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the database and the DAO of each entity class.
 */
public class AbstractDaoSession {
    private final Database db;
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao = new HashMap<>();

    public AbstractDaoSession(Database db) {
        this.db = db;
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }

    public Database getDatabase() {
        return db;
    }
}
