/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.handupResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class HandUpMapper implements Function {

    private static final HandUpMapper INSTANCE = new HandUpMapper();

    private HandUpMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.handupResult((ByteBuffer) t);
    }

}
