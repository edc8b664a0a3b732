/*
 * Shared stateless predicate that drops null items; the cast means any non-null item must be a
 * Message2.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class NonNullFilter implements Predicate {

    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object item) throws Exception {
        return (Message2) item != null;
    }
}
