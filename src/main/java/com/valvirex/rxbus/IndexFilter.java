/*
 * Stream predicate that passes a Message2 when the bus's indexOf returns a non-negative index for
 * its what code within the interest array.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class IndexFilter implements Predicate {

    private final RxBus bus;
    private final Integer[] interests;

    private IndexFilter(RxBus bus, Integer[] interests) {
        this.bus = bus;
        this.interests = interests;
    }

    public static Predicate create(RxBus bus, Integer[] interests) {
        return new IndexFilter(bus, interests);
    }

    @Override
    public boolean test(Object item) throws Exception {
        // Any item that is not a Message2 throws ClassCastException.
        return bus.indexOf(interests, ((Message2) item).getWhat()) >= 0;
    }
}
