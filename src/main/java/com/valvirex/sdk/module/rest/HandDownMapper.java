/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.handDownResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class HandDownMapper implements Function {

    private static final HandDownMapper INSTANCE = new HandDownMapper();

    private HandDownMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.handDownResult((ByteBuffer) t);
    }

}
