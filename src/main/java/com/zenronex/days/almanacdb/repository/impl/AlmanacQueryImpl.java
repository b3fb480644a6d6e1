/*
 * Reads almanac entries. findByIndexes returns the first row matching a jx and gz pair through the
 * DAO's raw query. The two searches run a LIKE query directly on the session's database and build
 * each row into an Almanac by hand. Their results are nested maps, with outer key jx and inner key
 * gz, so one entry is kept per pair, and the cursor is closed whether or not the read succeeds.
 */
package com.zenronex.days.almanacdb.repository.impl;

import android.database.Cursor;
import android.util.Log;

import com.zenronex.days.almanacdb.AlmanacDatabase;
import com.zenronex.days.almanacdb.repository.AlmanacQuery;
import com.zenronex.days.almanacdb.dao.AlmanacDao;
import com.zenronex.days.almanacdb.model.Almanac;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlmanacQueryImpl extends BaseRepository<Almanac, Long> implements AlmanacQuery {

    public AlmanacQueryImpl(AbstractDao dao) {
        super(dao);
    }

    @Override
    public Almanac findByIndexes(int jx, int gz) {
            // Matches the same two columns that key the search maps; if several rows share the
            // pair, only the first is kept.
            String where = "where " + AlmanacDao.Properties.Jx.columnName + " = ? and " +
                AlmanacDao.Properties.Gz.columnName + " = ?";
        List<Almanac> dbAlmanacs = queryRaw(where, String.valueOf(jx), String.valueOf(gz));
        Almanac almanac = null;
        if (dbAlmanacs != null && dbAlmanacs.size() > 0) {
            almanac = dbAlmanacs.get(0);
        }

        return almanac;
    }


    /**
     * Returns null, not an empty map, when nothing matches or the query fails, so callers must
     * check for null.
     */
    @Override
    public Map<Integer, Map<Integer, Almanac>> searchByYi(String yi) {
        Cursor cursor = null;
        Map<Integer, Map<Integer, Almanac>> result = null;
        try {
            String sql = "select * from ALMANAC " +
                    "where " + AlmanacDao.Properties.Yi.columnName + " like ? " +
                    "or " + AlmanacDao.Properties.Yi.columnName + " like ?";
            // The first pattern needs a space right after the term and the second a space right
            // before it. For term "A", "A B" matches the first and "B A" the second, but a field
            // holding only "A" matches neither; any % or _ in the term also acts as a wildcard.
            cursor = AlmanacDatabase.getDaoSession().getDatabase().rawQuery(
                    sql,
                    new String[]{"%" + yi + " %", "% " + yi + "%"}
            );
            if (null != cursor && cursor.getCount() > 0) {
                result = new HashMap<>();
                while (cursor.moveToNext()) {
                    Almanac item = new Almanac();

                    // Columns are looked up by name, so select * on ALMANAC must return these five
                    // column names.
                    item.setId(cursor.getLong(cursor.getColumnIndex(AlmanacDao.Properties.Id.columnName)));
                    item.setJx(cursor.getInt(cursor.getColumnIndex(AlmanacDao.Properties.Jx.columnName)));
                    item.setGz(cursor.getInt(cursor.getColumnIndex(AlmanacDao.Properties.Gz.columnName)));
                    item.setJi(cursor.getString(cursor.getColumnIndex(AlmanacDao.Properties.Ji.columnName)));
                    item.setYi(cursor.getString(cursor.getColumnIndex(AlmanacDao.Properties.Yi.columnName)));

                    // Creates the inner gz map the first time a jx value appears; a later row with
                    // the same jx and gz replaces the earlier one.
                    if (null == result.get(item.getJx())) {
                        result.put(item.getJx(), new HashMap<Integer, Almanac>());
                    }

                    result.get(item.getJx()).put(item.getGz(), item);
                }
            }
        } catch (Exception ex) {
            // Log.d takes the exception class as its tag; a null message is logged as "null".
            Log.d("" + ex.getClass(), "" + ex.getMessage());
        } finally {
            // Closing in finally frees the cursor whether the loop finished or threw.
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Mirrors searchByYi on the ji column, with the same patterns, nesting and null result, but a
     * failure here is dropped without logging.
     */
    @Override
    public Map<Integer, Map<Integer, Almanac>> searchByJi(String ji) {
        Cursor cursor = null;
        Map<Integer, Map<Integer, Almanac>> result = null;
        try {
            String sql = "select * from ALMANAC " +
                    "where " + AlmanacDao.Properties.Ji.columnName + " like ? " +
                    "or "  + AlmanacDao.Properties.Ji.columnName + " like ?";
            cursor = AlmanacDatabase.getDaoSession().getDatabase().rawQuery(
                    sql,
                    new String[]{"%" + ji + " %", "% " + ji + "%"}
            );
            if (null != cursor && cursor.getCount() > 0) {
                result = new HashMap<>();
                while (cursor.moveToNext()) {
                    Almanac item = new Almanac();

                    item.setId(cursor.getLong(cursor.getColumnIndex(AlmanacDao.Properties.Id.columnName)));
                    item.setJx(cursor.getInt(cursor.getColumnIndex(AlmanacDao.Properties.Jx.columnName)));
                    item.setGz(cursor.getInt(cursor.getColumnIndex(AlmanacDao.Properties.Gz.columnName)));
                    item.setJi(cursor.getString(cursor.getColumnIndex(AlmanacDao.Properties.Ji.columnName)));
                    item.setYi(cursor.getString(cursor.getColumnIndex(AlmanacDao.Properties.Yi.columnName)));

                    if (null == result.get(item.getJx())) {
                        result.put(item.getJx(), new HashMap<Integer, Almanac>());
                    }

                    result.get(item.getJx()).put(item.getGz(), item);
                }
            }
        } catch (Exception ex) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }
}
