/*
 * Predicate that passes an Integer key only when the map holds a non-null value for it. A key that
 * is present but mapped to null fails.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class InterestValueFilter implements Predicate {

    private final Map map;

    private InterestValueFilter(Map map) {
        this.map = map;
    }

    public static Predicate create(Map map) {
        return new InterestValueFilter(map);
    }

    @Override
    public boolean test(Object item) {
        return map.get((Integer) item) != null;
    }
}
