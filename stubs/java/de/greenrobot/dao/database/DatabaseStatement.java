// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.database.DatabaseStatement, written from the callers.
// It wraps a plain android.database.sqlite.SQLiteStatement.
package de.greenrobot.dao.database;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement; parameter indexes start at 1 and unbound parameters are NULL.
 */
public class DatabaseStatement {
    private final SQLiteStatement delegate;

    public DatabaseStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    public void clearBindings() {
        delegate.clearBindings();
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    /** Returns the row id of the inserted row. */
    public long executeInsert() {
        return delegate.executeInsert();
    }

    public void execute() {
        delegate.execute();
    }

    public void close() {
        delegate.close();
    }
}
