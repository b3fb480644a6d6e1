/*
 * Maps Cell objects to rows of the CELL table for greenDAO, with a Long key held in the _id
 * column. The static Properties give each field an ordinal that is also its column position, and
 * createTable, bindValues and both readEntity methods rely on that same order, so a new field must
 * go at the same position in each. Booleans are stored as INTEGER 1 or 0, and the nullable String
 * and id fields become SQL NULL when absent.
 */
package com.zenronex.days.db.dao;

import android.database.Cursor;

import com.zenronex.days.db.model.Cell;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CELL".
*/
public class CellDao extends AbstractDao<Cell, Long> {

    public static final String TABLENAME = "CELL";

    /**
     * Properties of entity Cell.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only property flagged as primary key, and it is mapped to the _id column
         * rather than to ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property day = new Property(4, int.class, "day", false, "DAY");
        public final static Property solarYear = new Property(5, int.class, "solarYear", false, "SOLAR_YEAR");
        public final static Property solarMonth = new Property(6, int.class, "solarMonth", false, "SOLAR_MONTH");
        public final static Property solarDay = new Property(7, int.class, "solarDay", false, "SOLAR_DAY");
        public final static Property sortname = new Property(8, String.class, "sortname", false, "SORTNAME");
        public final static Property desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property repeattype = new Property(10, int.class, "repeattype", false, "REPEATTYPE");
        /**
         * datetype, hasadd, isalarm and systemthing are booleans, so their columns hold 1 for true
         * and 0 for false.
         */
        public final static Property datetype = new Property(11, boolean.class, "datetype", false, "DATETYPE");
        public final static Property imageID = new Property(12, int.class, "imageID", false, "IMAGE_ID");
        public final static Property hasadd = new Property(13, boolean.class, "hasadd", false, "HASADD");
        public final static Property addday = new Property(14, int.class, "addday", false, "ADDDAY");
        public final static Property currentTimeMillis = new Property(15, long.class, "currentTimeMillis", false, "CURRENT_TIME_MILLIS");
        public final static Property isalarm = new Property(16, boolean.class, "isalarm", false, "ISALARM");
        public final static Property beforeday = new Property(17, int.class, "beforeday", false, "BEFOREDAY");
        public final static Property beforetime = new Property(18, String.class, "beforetime", false, "BEFORETIME");
        public final static Property systemthing = new Property(19, boolean.class, "systemthing", false, "SYSTEMTHING");
        public final static Property daysType = new Property(20, int.class, "daysType", false, "DAYS_TYPE");
    };


    public CellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is a no-op for an existing table; with false, a second
        // call fails because CELL already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and a NULL id on insert
        // gets a fresh number; the primitive fields are NOT NULL while the String fields allow
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CELL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"SOLAR_YEAR\" INTEGER NOT NULL ," + // 5: solarYear
                "\"SOLAR_MONTH\" INTEGER NOT NULL ," + // 6: solarMonth
                "\"SOLAR_DAY\" INTEGER NOT NULL ," + // 7: solarDay
                "\"SORTNAME\" TEXT," + // 8: sortname
                "\"DESC\" TEXT," + // 9: desc
                "\"REPEATTYPE\" INTEGER NOT NULL ," + // 10: repeattype
                "\"DATETYPE\" INTEGER NOT NULL ," + // 11: datetype
                "\"IMAGE_ID\" INTEGER NOT NULL ," + // 12: imageID
                "\"HASADD\" INTEGER NOT NULL ," + // 13: hasadd
                "\"ADDDAY\" INTEGER NOT NULL ," + // 14: addday
                "\"CURRENT_TIME_MILLIS\" INTEGER NOT NULL ," + // 15: currentTimeMillis
                "\"ISALARM\" INTEGER NOT NULL ," + // 16: isalarm
                "\"BEFOREDAY\" INTEGER NOT NULL ," + // 17: beforeday
                "\"BEFORETIME\" TEXT," + // 18: beforetime
                "\"SYSTEMTHING\" INTEGER NOT NULL ," + // 19: systemthing
                "\"DAYS_TYPE\" INTEGER NOT NULL );"); // 20: daysType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CELL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Cell entity) {
        // A null field below is simply not bound, so bindings left from an earlier use of the
        // statement are cleared first to make such fields NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Parameter indexes are the property ordinal plus one, e.g. id with ordinal 0 binds at 1;
        // a null id leaves parameter 1 NULL so SQLite assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getSolarYear());
        stmt.bindLong(7, entity.getSolarMonth());
        stmt.bindLong(8, entity.getSolarDay());
 
        String sortname = entity.getSortname();
        if (sortname != null) {
            stmt.bindString(9, sortname);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
        stmt.bindLong(11, entity.getRepeattype());
        // Example: datetype true binds 1L at index 12, and readEntity turns any nonzero stored
        // value back into true.
        stmt.bindLong(12, entity.getDatetype() ? 1L: 0L);
        stmt.bindLong(13, entity.getImageID());
        stmt.bindLong(14, entity.getHasadd() ? 1L: 0L);
        stmt.bindLong(15, entity.getAddday());
        // currentTimeMillis is the one long field and is read back with getLong; the int fields
        // are widened by bindLong and read back with getInt.
        stmt.bindLong(16, entity.getCurrentTimeMillis());
        stmt.bindLong(17, entity.getIsalarm() ? 1L: 0L);
        stmt.bindLong(18, entity.getBeforeday());
 
        String beforetime = entity.getBeforetime();
        if (beforetime != null) {
            stmt.bindString(19, beforetime);
        }
        stmt.bindLong(20, entity.getSystemthing() ? 1L: 0L);
        stmt.bindLong(21, entity.getDaysType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset+0; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cell readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // each column index is offset plus the property ordinal, e.g. with offset 0 sortname is
        // read from column 8.
        Cell entity = new Cell( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getInt(offset + 5), // solarYear
            cursor.getInt(offset + 6), // solarMonth
            cursor.getInt(offset + 7), // solarDay
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sortname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.getInt(offset + 10), // repeattype
            cursor.getShort(offset + 11) != 0, // datetype
            cursor.getInt(offset + 12), // imageID
            cursor.getShort(offset + 13) != 0, // hasadd
            cursor.getInt(offset + 14), // addday
            cursor.getLong(offset + 15), // currentTimeMillis
            cursor.getShort(offset + 16) != 0, // isalarm
            cursor.getInt(offset + 17), // beforeday
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // beforetime
            cursor.getShort(offset + 19) != 0, // systemthing
            cursor.getInt(offset + 20) // daysType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cell entity, int offset) {
        // Fills an existing Cell instead of creating one, using the same offsets as the
        // constructor form, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Columns declared NOT NULL are read without an isNull check; only id and the String
        // columns can come back as null.
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setSolarYear(cursor.getInt(offset + 5));
        entity.setSolarMonth(cursor.getInt(offset + 6));
        entity.setSolarDay(cursor.getInt(offset + 7));
        entity.setSortname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRepeattype(cursor.getInt(offset + 10));
        entity.setDatetype(cursor.getShort(offset + 11) != 0);
        entity.setImageID(cursor.getInt(offset + 12));
        entity.setHasadd(cursor.getShort(offset + 13) != 0);
        entity.setAddday(cursor.getInt(offset + 14));
        entity.setCurrentTimeMillis(cursor.getLong(offset + 15));
        entity.setIsalarm(cursor.getShort(offset + 16) != 0);
        entity.setBeforeday(cursor.getInt(offset + 17));
        entity.setBeforetime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSystemthing(cursor.getShort(offset + 19) != 0);
        entity.setDaysType(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Cell entity, long rowId) {
        // The rowid SQLite assigned is written into the entity, so a Cell inserted with a null id
        // gets its _id; because _id aliases the rowid the two are the same number.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cell entity) {
        // Returns null for a null entity as well as for a Cell that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets update calls rewrite existing CELL rows by their key.
        return true;
    }
    
}
