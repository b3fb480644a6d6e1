package com.zenronex.days.almanacdb.dao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.EncryptedDatabaseOpenHelper;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The shipped assets/almanac.db carries this number as its user_version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlmanacDao.createTable(db, ifNotExists);
        AlmanacDescDao.createTable(db, ifNotExists);
        AlmanacJxDao.createTable(db, ifNotExists);
        AlmanacScDao.createTable(db, ifNotExists);
    }

    /**
     * Opens "almanac.db". The almanac is prebuilt data: when the database file does not exist yet,
     * the asset of the same name is copied into the database path before opening.
     */
    public static class DatabaseOpenHelper extends EncryptedDatabaseOpenHelper {
        private final Context context;

        public DatabaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
            this.context = context;
        }

        @Override
        public Database getWritableDatabase(String password) {
            File file = context.getDatabasePath(getDatabaseName());
            if (!file.exists()) {
                try {
                    file.getParentFile().mkdirs();
                    InputStream in = context.getAssets().open(getDatabaseName());
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException("Could not install " + getDatabaseName(), e);
                }
            }
            return super.getWritableDatabase(password);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Only reached when the installed file carries no schema version; its tables are kept.
            createAllTables(db, true);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlmanacDao.class);
        registerDaoClass(AlmanacDescDao.class);
        registerDaoClass(AlmanacJxDao.class);
        registerDaoClass(AlmanacScDao.class);
    }

    public DaoSession openSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return openSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
