/*
 * Lazily creates and caches one DaoMaster over "almanac.db", opened with a password, and one
 * DaoSession opened from it, both held in static fields shared by all callers. setContext must run
 * before the first getDaoMaster or getDaoSession call, because the open helper is built from that
 * context.
 */
package com.zenronex.days.almanacdb;

import android.content.Context;

import com.zenronex.days.almanacdb.dao.DaoMaster;
import com.zenronex.days.almanacdb.dao.DaoSession;

public class AlmanacDatabase {
    private static Context context = null;

    private static DaoMaster daoMaster = null;
    private static DaoSession daoSession = null;

    /**
     * 获取{@link DaoMaster}对象实例
     */
    public static DaoMaster getDaoMaster() {
        try {
            if (null == daoMaster) {
                DaoMaster.DatabaseOpenHelper helper = new DaoMaster.DatabaseOpenHelper(context, "almanac.db");
                daoMaster = new DaoMaster(helper.getWritableDatabase("YOUR_DB_PASSWORD"));
            }
            return daoMaster;
        } catch (Exception ex) {
            // Any failure while opening is only printed: daoMaster stays null, this call returns
            // null and the next call tries to open again.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 设置上下文对象
     */
    public static void setContext(Context context) {
        AlmanacDatabase.context = context;
    }

    /**
     * 获取{@link DaoSession}对象实例
     */
    public static DaoSession getDaoSession() {
        if (null == daoSession) {
            if (null == daoMaster) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.openSession();
        }
        return daoSession;
    }
}
