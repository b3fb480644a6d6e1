/*
 * Maps Sort objects to the SORT table, keyed by the sortname string instead of a numeric id. The
 * Properties ordinals match the column order that createTable, bindValues and both readEntity
 * methods use, so the four fields must stay in that order everywhere.
 */
package com.zenronex.days.db.dao;

import android.database.Cursor;

import com.zenronex.days.db.model.Sort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SORT".
*/
public class SortDao extends AbstractDao<Sort, String> {

    public static final String TABLENAME = "SORT";

    /**
     * Properties of entity Sort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * sortname is the primary key, so two Sort entities with the same name share one row and
         * insertOrReplace with the second overwrites the first.
         */
        public final static Property sortname = new Property(0, String.class, "sortname", true, "SORTNAME");
        public final static Property picid = new Property(1, int.class, "picid", false, "PICID");
        public final static Property custom = new Property(2, boolean.class, "custom", false, "CUSTOM");
        public final static Property count = new Property(3, int.class, "count", false, "COUNT");
    };


    public SortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SORTNAME is TEXT PRIMARY KEY NOT NULL, so unlike CELL no key is generated: an entity
        // with a null sortname leaves parameter 1 unbound and the insert fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SORT\" (" + //
                "\"SORTNAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: sortname
                "\"PICID\" INTEGER NOT NULL ," + // 1: picid
                "\"CUSTOM\" INTEGER NOT NULL ," + // 2: custom
                "\"COUNT\" INTEGER NOT NULL );"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SORT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Sort entity) {
        stmt.clearBindings();
 
        String sortname = entity.getSortname();
        if (sortname != null) {
            stmt.bindString(1, sortname);
        }
        stmt.bindLong(2, entity.getPicid());
        // custom is stored as 1 or 0 and comes back as true for any nonzero value.
        stmt.bindLong(3, entity.getCustom() ? 1L: 0L);
        stmt.bindLong(4, entity.getCount());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sort readEntity(Cursor cursor, int offset) {
        // Column offset+2 holds custom and offset+3 holds count; e.g. a stored row with CUSTOM 1
        // and COUNT 4 yields a custom Sort with count 4.
        Sort entity = new Sort( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sortname
            cursor.getInt(offset + 1), // picid
            cursor.getShort(offset + 2) != 0, // custom
            cursor.getInt(offset + 3) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sort entity, int offset) {
        entity.setSortname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPicid(cursor.getInt(offset + 1));
        entity.setCustom(cursor.getShort(offset + 2) != 0);
        entity.setCount(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Sort entity, long rowId) {
        // The rowid SQLite returns is ignored, because the key is the name the caller already set
        // on the entity.
        return entity.getSortname();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Sort entity) {
        if(entity != null) {
            return entity.getSortname();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
