/*
 * Predicate that passes an Integer key present in the map, even one mapped to null. Non-Integer
 * items throw ClassCastException.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class InterestKeyFilter implements Predicate {

    private final Map map;

    private InterestKeyFilter(Map map) {
        this.map = map;
    }

    public static Predicate create(Map map) {
        return new InterestKeyFilter(map);
    }

    @Override
    public boolean test(Object item) {
        return map.containsKey((Integer) item);
    }
}
