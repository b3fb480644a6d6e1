// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.AbstractDao, written from the callers.
// The SQL runs on android.database.sqlite through de.greenrobot.dao.database.Database.
package de.greenrobot.dao;

import android.database.Cursor;

import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the generated DAOs: the subclass maps one entity to a statement and from a cursor, this
 * class writes and reads the table. Columns are bound and read in property ordinal order.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final Database db;
    protected final AbstractDaoSession session;

    private final String selectAll;
    private final String insertSql;
    private final String insertOrReplaceSql;
    private final String updateSql;
    private final String pkWhere;

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.db = config.db;
        this.session = daoSession;
        String table = "\"" + config.tablename + "\"";
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        StringBuilder sets = new StringBuilder();
        for (Property property : config.properties) {
            String sep = columns.length() == 0 ? "" : ",";
            columns.append(sep).append('"').append(property.columnName).append('"');
            marks.append(sep).append('?');
            sets.append(sep).append('"').append(property.columnName).append("\"=?");
        }
        pkWhere = " WHERE \"" + config.pkProperty.columnName + "\"=?";
        selectAll = "SELECT " + columns + " FROM " + table + " T ";
        insertSql = "INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")";
        insertOrReplaceSql = "INSERT OR REPLACE INTO " + table + " (" + columns + ") VALUES (" + marks + ")";
        updateSql = "UPDATE " + table + " SET " + sets + pkWhere;
    }

    protected abstract void bindValues(DatabaseStatement stmt, T entity);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    protected abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();

    /** Inserts the entity and gives it the new row id as key; returns the row id. */
    public long insert(T entity) {
        return executeInsert(entity, insertSql);
    }

    /** Inserts, or replaces the row with the same primary key. */
    public long insertOrReplace(T entity) {
        return executeInsert(entity, insertOrReplaceSql);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insertOrReplace(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes every column of the row with the entity's key. */
    public void update(T entity) {
        DatabaseStatement stmt = db.compileStatement(updateSql);
        try {
            bindValues(stmt, entity);
            bindKey(stmt, config.properties.length + 1, getKey(entity));
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    public void updateInTx(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                update(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(T entity) {
        DatabaseStatement stmt = db.compileStatement("DELETE FROM \"" + config.tablename + "\"" + pkWhere);
        try {
            bindKey(stmt, 1, getKey(entity));
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    /** The entity with this key, or null when no row has it. */
    public T load(K key) {
        if (key == null) {
            return null;
        }
        List<T> list = queryRaw(pkWhere, key.toString());
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAll() {
        return queryRaw("");
    }

    /** Entities of the rows matching the given "where ..." text, whose "?" take selectionArg in order. */
    public List<T> queryRaw(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(selectAll + where, selectionArg);
        try {
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM \"" + config.tablename + "\"", null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    private long executeInsert(T entity, String sql) {
        DatabaseStatement stmt = db.compileStatement(sql);
        try {
            bindValues(stmt, entity);
            long rowId = stmt.executeInsert();
            updateKeyAfterInsert(entity, rowId);
            return rowId;
        } finally {
            stmt.close();
        }
    }

    private static void bindKey(DatabaseStatement stmt, int index, Object key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else if (key != null) {
            stmt.bindString(index, key.toString());
        }
    }
}
