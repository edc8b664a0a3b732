/*
 * Function that maps an Integer key to the value stored for it in the given map, returning null
 * for absent keys. Non-Integer items throw ClassCastException.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Function;

import java.util.Map;

final class KeyedLookupFunction implements Function {

    private final Map map;

    private KeyedLookupFunction(Map map) {
        this.map = map;
    }

    public static Function create(Map map) {
        return new KeyedLookupFunction(map);
    }

    @Override
    public Object apply(Object item) {
        //noinspection SuspiciousMethodCalls
        return map.get((Integer) item);
    }
}
