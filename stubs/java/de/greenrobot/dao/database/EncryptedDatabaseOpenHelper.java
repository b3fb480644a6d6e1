// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.database.EncryptedDatabaseOpenHelper,
// written from the callers. SQLCipher can't run on these machines, so this helper opens PLAIN SQLite
// through android.database.sqlite.SQLiteOpenHelper: the password is accepted and not used, and the
// database file is not encrypted.
package de.greenrobot.dao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens or creates a database file and hands the greenDAO-side Database to onCreate/onUpgrade.
 */
public abstract class EncryptedDatabaseOpenHelper extends SQLiteOpenHelper {

    public EncryptedDatabaseOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Called when the file has no schema version yet. */
    public abstract void onCreate(Database db);

    /** Called when the stored schema version is older; does nothing unless overridden. */
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onCreate(new Database(db));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(new Database(db), oldVersion, newVersion);
    }

    /** The password is ignored: the file is plain SQLite (see the top of this file). */
    public Database getWritableDatabase(String password) {
        return new Database(getWritableDatabase());
    }
}
