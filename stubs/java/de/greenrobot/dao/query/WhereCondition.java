// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.query.WhereCondition.
package de.greenrobot.dao.query;

/**
 * One SQL condition with its single "?" value.
 */
public class WhereCondition {
    final String sql;
    final String value;

    public WhereCondition(String sql, Object value) {
        this.sql = sql;
        // SQLite has no boolean type: booleans are stored and compared as 1 or 0.
        this.value = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : (value == null ? null : value.toString());
    }
}
