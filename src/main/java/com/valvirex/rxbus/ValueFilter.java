/*
 * Predicate passing an Integer key only when the map returns a non-null value for it. Absent keys
 * and keys mapped to null both fail.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class ValueFilter implements Predicate {

    private final Map map;

    private ValueFilter(Map map) {
        this.map = map;
    }

    public static Predicate create(Map map) {
        return new ValueFilter(map);
    }

    @Override
    public boolean test(Object item) {
        return map.get((Integer) item) != null;
    }
}
