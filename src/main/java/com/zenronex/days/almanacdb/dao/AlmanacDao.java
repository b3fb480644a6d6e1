/*
 * Lets greenDAO store Almanac objects in the ALMANAC table. createTable defines the table,
 * bindValues writes an entity into an insert or update statement, and readKey and the two
 * readEntity methods read rows back from a cursor by column position. The column order 0 id, 1 JX,
 * 2 GZ, 3 JI, 4 YI must agree across Properties, the CREATE statement, the cursor offsets and the
 * binding indices, which are one higher because statement parameters start at 1.
 */
package com.zenronex.days.almanacdb.dao;

import android.database.Cursor;

import com.zenronex.days.almanacdb.model.Almanac;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALMANAC".
*/
public class AlmanacDao extends AbstractDao<Almanac, Long> {

    public static final String TABLENAME = "ALMANAC";

    /**
     * Properties of entity Almanac.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Jx is the 建除十二神 key of the day and Gz its ganzhi index 0-59; one row per pair.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jx = new Property(1, int.class, "jx", false, "JX");
        public final static Property Gz = new Property(2, int.class, "gz", false, "GZ");
        public final static Property Ji = new Property(3, String.class, "ji", false, "JI");
        public final static Property Yi = new Property(4, String.class, "yi", false, "YI");
    };


    public AlmanacDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Ji and Yi are single-space separated word lists.
        db.execSQL("CREATE TABLE " + constraint + "\"ALMANAC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JX\" INTEGER NOT NULL ," + // 1: jx
                "\"GZ\" INTEGER NOT NULL ," + // 2: gz
                "\"JI\" TEXT," + // 3: ji
                "\"YI\" TEXT);"); // 4: yi
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Almanac entity) {
        // The statement is reused between entities, so clearing first makes a null id, ji or yi
        // end up as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then gives the INTEGER PRIMARY KEY
            // column a new row id on insert.
            stmt.bindLong(1, id);
        }
        // jx and gz are primitive ints and so are always bound, matching the NOT NULL columns.
        stmt.bindLong(2, entity.getJx());
        stmt.bindLong(3, entity.getGz());
 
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
        // offset lets the same reader work when these columns follow others in a wider cursor; a
        // NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Almanac readEntity(Cursor cursor, int offset) {
        // JX and GZ are read without a null check because the table declares them NOT NULL; the
        // other columns may be NULL and are checked.
        Almanac entity = new Almanac( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // jx
            cursor.getInt(offset + 2), // gz
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ji
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // yi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Almanac entity, int offset) {
        // Fills an existing object instead of creating one, reading the columns in the same order
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJx(cursor.getInt(offset + 1));
        entity.setGz(cursor.getInt(offset + 2));
        entity.setJi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Almanac entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's id, so an entity inserted with a
        // null id gets its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Almanac entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the library run updates on these entities as well as inserts.
        return true;
    }
    
}
