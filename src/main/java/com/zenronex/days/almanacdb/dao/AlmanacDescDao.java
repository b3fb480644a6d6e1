/*
 * Lets greenDAO store AlmanacDesc objects, a word and its explanation, in the ALMANAC_DESC table.
 * Every column except the id is plain nullable text. The order 0 id, 1 NAME, 2 VALUE is shared by
 * Properties, the CREATE statement and the cursor offsets, and the statement bindings use the same
 * order shifted up by one.
 */
package com.zenronex.days.almanacdb.dao;

import android.database.Cursor;

import com.zenronex.days.almanacdb.model.AlmanacDesc;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALMANAC_DESC".
*/
public class AlmanacDescDao extends AbstractDao<AlmanacDesc, Long> {

    public static final String TABLENAME = "ALMANAC_DESC";

    /**
     * Properties of entity AlmanacDesc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Name is the word (the entity's key) and Value its explanation.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java field behind this property is key while the column is NAME: queries go through
         * Properties.Name, and the entity side uses getKey and setKey.
         */
        public final static Property Name = new Property(1, String.class, "key", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    };


    public AlmanacDescDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so a repeated call on an existing table is
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALMANAC_DESC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, AlmanacDesc entity) {
        // Clearing the reused statement makes each null id, key or value end up as NULL instead of
        // the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the primary key NULL, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset allows these columns to sit after others in a cursor; a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlmanacDesc readEntity(Cursor cursor, int offset) {
        // Each column is nullable here, so each is checked before being read.
        AlmanacDesc entity = new AlmanacDesc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlmanacDesc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlmanacDesc entity, long rowId) {
        // The new row id is written back into the entity so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlmanacDesc entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows updates of existing rows, not only inserts.
        return true;
    }
    
}
