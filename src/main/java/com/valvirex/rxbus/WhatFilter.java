/*
 * Predicate that passes a Message2 whose what code equals the single interest given at creation.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class WhatFilter implements Predicate {
    private final Integer interest;

    private WhatFilter(Integer interest) {
        this.interest = interest;
    }

    public static Predicate create(Integer interest) {
        return new WhatFilter(interest);
    }

    @Override
    public boolean test(Object item) throws Exception {
        // The Integer is unboxed for this comparison, so it compares by value, and a null interest
        // throws NullPointerException.
        return interest == ((Message2) item).getWhat();
    }
}
