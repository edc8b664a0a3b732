/*
 * Function that replaces an Integer key with the map's value for it, giving null when the key is
 * absent or mapped to null.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Function;

import java.util.Map;

final class ValueLookupFunction implements Function {
    private final Map map;

    private ValueLookupFunction(Map map) {
        this.map = map;
    }

    public static Function create(Map map) {
        return new ValueLookupFunction(map);
    }

    @Override
    public Object apply(Object item) {
        return map.get((Integer) item);
    }
}
