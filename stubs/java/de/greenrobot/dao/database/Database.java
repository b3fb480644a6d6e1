// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.database.Database, written from the callers.
// It wraps a plain android.database.sqlite.SQLiteDatabase (no SQLCipher here).
package de.greenrobot.dao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The open database the DAOs work on.
 */
public class Database {
    private final SQLiteDatabase delegate;

    public Database(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return delegate.rawQuery(sql, selectionArgs);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public void close() {
        delegate.close();
    }
}
