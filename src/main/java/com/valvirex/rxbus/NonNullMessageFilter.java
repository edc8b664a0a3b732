/*
 * Single shared predicate that passes only non-null items, used after the sticky lookup in
 * observe; a non-Message2 item fails the cast.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class NonNullMessageFilter implements Predicate {

    private static final NonNullMessageFilter INSTANCE = new NonNullMessageFilter();

    private NonNullMessageFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object item) throws Exception {
        return (Message2) item != null;
    }
}
