/*
 * Passes an item only when the wrapped sticky map has it as a key.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * rxbus 过滤类
 *
 */
final class KeyFilter implements Predicate {

    private final Map map;

    private KeyFilter(Map map) {
        this.map = map;
    }

    public static Predicate create(Map map) {
        return new KeyFilter(map);
    }

    @Override
    public boolean test(Object item) {
        // Items that are not Integers throw ClassCastException.
        return map.containsKey((Integer) item);
    }
}
