package com.zenronex.days;

import com.zenronex.days.almanacdb.AlmanacDatabase;
import com.zenronex.days.db.DbManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Robolectric makes a new application for every test in one class loader, so the static database
 * holders would still point at the previous test's files: drop them before the app starts.
 */
public class TestDaysApplication extends DaysApplication {
    @Override
    public void onCreate() {
        DbManager.close();
        try {
            for (String name : new String[]{"daoMaster", "daoSession"}) {
                Field field = AlmanacDatabase.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cachedCells = new ArrayList<>();
        super.onCreate();
    }
}
