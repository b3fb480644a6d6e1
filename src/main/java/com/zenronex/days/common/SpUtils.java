package com.zenronex.days.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenronex.days.DaysApplication;

/**
 * Typed reads and writes over one SharedPreferences file, fetched from the application on every
 * call. The value's runtime type picks the putter, and the default's runtime type picks the
 * getter.
 */
public class SpUtils {
    private static final String SP_NAME = "lcRemaind";

    /**
     * Only String, Integer, Boolean, Float and Long are stored. A null or any other type writes
     * nothing, but commit still runs. commit writes synchronously, and its success flag is not
     * returned.
     */
    public static void putValue(String key, Object object) {
        SharedPreferences sp = DaysApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    /**
     * The caller's T must match the default's type, or the cast fails at the call site. Reading a
     * key that was stored with a different type makes SharedPreferences throw ClassCastException.
     * A null or unsupported default returns null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, Object defaultObject) {
        SharedPreferences sp = DaysApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return (T) sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
        }
        return null;
    }
}
