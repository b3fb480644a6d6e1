/*
 * Keeps one process-wide greenDAO master and session for the encrypted days.db database, built
 * lazily on first request. setContext has to be called before the first getDaoMaster or
 * getDaoSession, because the open helper needs that context. close shuts the database and drops
 * the master, the session and the repositories cached by RepositoryProvider, and refresh then
 * builds a new session at once.
 */
package com.zenronex.days.db;

import android.content.Context;

import com.zenronex.days.db.dao.DaoMaster;
import com.zenronex.days.db.dao.DaoSession;

import de.greenrobot.dao.database.Database;

/**
 * 数据库管理器
 * 
 */
public class DbManager {
	private static Context appContext;

	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	/**
	 * 取得DaoMaster，失败时返回null
	 * 
	 * @return
	 */
	public static DaoMaster getDaoMaster() {
		try {
			// The master is built once and cached; later calls reuse the same open database until
			// close clears it.
			if (daoMaster == null) {
				DaoMaster.UpgradeOpenHelper helper = new DaoMaster.UpgradeOpenHelper(
						appContext, "days.db");

				// 打开加密数据库
				Database db = helper.getWritableDatabase("DATABASE_PASSWORD");
				daoMaster = new DaoMaster(db);

			}
			return daoMaster;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when opening the database threw; the stack trace is printed and the caller
		// gets null.
		return null;
	}

	public static void setContext(Context context) {
		DbManager.appContext = context;
	}

	public static DaoSession getDaoSession() {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = DbManager.getDaoMaster();
			}
			daoSession = daoMaster.newDaoSession();
		}
		return daoSession;

	}

	public static void refresh() {
		close();
		getDaoSession();
	}

	public static void close() {
		try {
			if (daoMaster != null) {
				daoMaster.getDatabase().close();
				daoMaster = null;
			}
			if (daoSession != null) {
				daoSession = null;
			}
			RepositoryProvider.getInstance().reset();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
