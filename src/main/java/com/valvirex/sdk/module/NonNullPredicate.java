/*
 * Stateless shared filter that drops null NetworkState values from the pipeline. The cast fails
 * for any non-null item that is not a NetworkState.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Predicate;

final class NonNullPredicate implements Predicate {

    private static final NonNullPredicate INSTANCE = new NonNullPredicate();

    private NonNullPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return (android.util.NetworkState) o != null;
    }
}
