package com.zenronex.days.almanacdb.dao;

import android.database.Cursor;

import com.zenronex.days.almanacdb.model.AlmanacJx;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALMANAC_JX".
*/
public class AlmanacJxDao extends AbstractDao<AlmanacJx, Long> {

    public static final String TABLENAME = "ALMANAC_JX";

    /**
     * Properties of entity AlmanacJx.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Jx is the month position counted from 寅 = 0 and Gz the day ganzhi index 0-59. The column
         * names are the same as AlmanacDao's, which AlmanacJxQueryImpl queries this table with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jx = new Property(1, int.class, "jx", false, "JX");
        public final static Property Gz = new Property(2, int.class, "gz", false, "GZ");
        public final static Property Js = new Property(3, String.class, "js", false, "JS");
        public final static Property Xs = new Property(4, String.class, "xs", false, "XS");
    };


    public AlmanacJxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Js holds the 吉神宜趋 and Xs the 凶神宜忌 of the day.
        db.execSQL("CREATE TABLE " + constraint + "\"ALMANAC_JX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JX\" INTEGER NOT NULL ," + // 1: jx
                "\"GZ\" INTEGER NOT NULL ," + // 2: gz
                "\"JS\" TEXT," + // 3: js
                "\"XS\" TEXT);"); // 4: xs
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, AlmanacJx entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getJx());
        stmt.bindLong(3, entity.getGz());
 
        String js = entity.getJs();
        if (js != null) {
            stmt.bindString(4, js);
        }
 
        String xs = entity.getXs();
        if (xs != null) {
            stmt.bindString(5, xs);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlmanacJx readEntity(Cursor cursor, int offset) {
        AlmanacJx entity = new AlmanacJx( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // jx
            cursor.getInt(offset + 2), // gz
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // js
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // xs
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlmanacJx entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJx(cursor.getInt(offset + 1));
        entity.setGz(cursor.getInt(offset + 2));
        entity.setJs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setXs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlmanacJx entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlmanacJx entity) {
        if(entity != null) {
            return entity.getId();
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
