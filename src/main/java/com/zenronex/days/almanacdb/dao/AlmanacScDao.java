/*
 * Lets greenDAO store AlmanacSc objects in the ALMANAC_SC table. The entity fields gz and sc live
 * in columns named CATEGORY and SORT. Query code must therefore use Properties.Category and
 * Properties.Sort, while the entity side uses getGz and getSc. The column order 0 id, 1 CATEGORY,
 * 2 SORT, 3 JI, 4 YI is shared by the CREATE statement and the cursor offsets, and the bindings
 * use the same order shifted up by one.
 */
package com.zenronex.days.almanacdb.dao;

import android.database.Cursor;

import com.zenronex.days.almanacdb.model.AlmanacSc;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALMANAC_SC".
*/
public class AlmanacScDao extends AbstractDao<AlmanacSc, Long> {

    public static final String TABLENAME = "ALMANAC_SC";

    /**
     * Properties of entity AlmanacSc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Category is the day ganzhi index 0-59 (gz) and Sort the hour 0-11, 子 to 亥 (sc).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property names differ from the field names: for example, the row for day ganzhi 3 at
         * the first hour has CATEGORY 3 and SORT 0.
         */
        public final static Property Category = new Property(1, int.class, "gz", false, "CATEGORY");
        public final static Property Sort = new Property(2, int.class, "sc", false, "SORT");
        public final static Property Ji = new Property(3, String.class, "ji", false, "JI");
        public final static Property Yi = new Property(4, String.class, "yi", false, "YI");
    };


    public AlmanacScDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so calling this on an existing table does
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Twelve rows per day ganzhi, one per hour.
        db.execSQL("CREATE TABLE " + constraint + "\"ALMANAC_SC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" INTEGER NOT NULL ," + // 1: gz
                "\"SORT\" INTEGER NOT NULL ," + // 2: sc
                "\"JI\" TEXT," + // 3: ji
                "\"YI\" TEXT);"); // 4: yi
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, AlmanacSc entity) {
        // The statement is reused between entities, so clearing first turns a null id, ji or yi
        // into NULL instead of leaving an older value bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds nothing, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
        // gz and sc are ints and are always bound, into the NOT NULL columns CATEGORY and SORT.
        stmt.bindLong(2, entity.getGz());
        stmt.bindLong(3, entity.getSc());
 
        String ji = entity.getJi();
        if (ji != null) {
            stmt.bindString(4, ji);
        }
 
        String yi = entity.getYi();
        if (yi != null) {
            stmt.bindString(5, yi);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset makes the reader usable on cursors where these columns follow others; a NULL id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlmanacSc readEntity(Cursor cursor, int offset) {
        // CATEGORY and SORT are read unchecked because they are NOT NULL; the text columns are
        // checked for NULL first.
        AlmanacSc entity = new AlmanacSc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // gz
            cursor.getInt(offset + 2), // sc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ji
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // yi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlmanacSc entity, int offset) {
        // Refills an existing object, reading the columns in the same order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGz(cursor.getInt(offset + 1));
        entity.setSc(cursor.getInt(offset + 2));
        entity.setJi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlmanacSc entity, long rowId) {
        // The row id returned by the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlmanacSc entity) {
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
        // True lets the library update existing rows of this table.
        return true;
    }
    
}
