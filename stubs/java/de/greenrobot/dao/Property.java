// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.Property, written from the callers.
package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

/**
 * One column of an entity table, declared in a DAO's Properties class.
 */
public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** Column equals the value; the value is bound as a parameter. */
    public WhereCondition eq(Object value) {
        return new WhereCondition("\"" + columnName + "\"=?", value);
    }
}
