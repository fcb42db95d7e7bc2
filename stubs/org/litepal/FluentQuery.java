// Stand-in for LitePal (not served here): org.litepal.FluentQuery, the result of
// LitePal.where(...), queried with find(Class).
package org.litepal;

import org.litepal.crud.LitePalDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * Lacks LitePal's select, order, limit and offset.
 */
public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions[0];
        args = Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** All rows of modelClass's table matching the where clause, in table order. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, where, args);
    }
}
