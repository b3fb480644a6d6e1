/*
 * Ties the SORT and CELL DAOs into one schema at version 1: it creates or drops both tables,
 * registers both DAO classes on construction, and hands out sessions over the database it wraps.
 * The nested open helpers create the tables when the database file is new and rebuild them when
 * its stored version is older than SCHEMA_VERSION.
 */
package com.zenronex.days.db.dao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.EncryptedDatabaseOpenHelper;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and the base master; raising it sends existing databases through
     * UpgradeOpenHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SortDao.createTable(db, ifNotExists);
        CellDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SortDao.dropTable(db, ifExists);
        CellDao.dropTable(db, ifExists);
    }
    
    public static abstract class CreateOpenHelper extends EncryptedDatabaseOpenHelper {
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs on a fresh database and, from onUpgrade, after all tables were
            // dropped, so the plain CREATE cannot collide.
            createAllTables(db, false);
        }
    }

    /**
     * On upgrade drops all tables and creates them again, so existing data is lost.
     */
    public static class UpgradeOpenHelper extends CreateOpenHelper{
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        	
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
			
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here before newDaoSession, because DaoSession looks
        // both configs up in daoConfigMap.
        registerDaoClass(SortDao.class);
        registerDaoClass(CellDao.class);
    }
    
    public DaoSession newDaoSession() {
        // Uses a session-wide identity scope, so within one session loading the same key returns
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }
    
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }
    
}
