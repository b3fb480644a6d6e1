// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.query.QueryBuilder, written from the callers.
package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "where ... order by ..." for one DAO; conditions are joined with AND.
 */
public class QueryBuilder<T> {
    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        conditions.add(cond);
        for (WhereCondition c : condMore) {
            conditions.add(c);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        for (Property property : properties) {
            orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",").append('"').append(property.columnName).append("\" ASC");
        }
        return this;
    }

    public List<T> list() {
        StringBuilder sql = new StringBuilder();
        String[] args = new String[conditions.size()];
        for (int i = 0; i < args.length; i++) {
            sql.append(i == 0 ? "WHERE " : " AND ").append(conditions.get(i).sql);
            args[i] = conditions.get(i).value;
        }
        return dao.queryRaw(sql.append(orderBy).toString(), args);
    }
}
