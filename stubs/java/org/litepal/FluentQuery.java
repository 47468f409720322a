package org.litepal;

import java.util.List;

/**
 * Replacement for LitePal's query builder (org.litepal), written from the app's calls: the
 * conditions given to {@link LitePal#where(String...)}, run by find or findFirst.
 */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Every matching row in save order; an empty list when none matches. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, null);
    }

    /** The first matching row in save order, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
