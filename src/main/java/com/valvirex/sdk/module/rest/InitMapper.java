/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.bodyText for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class InitMapper implements Function {

    private static final InitMapper INSTANCE = new InitMapper();

    private InitMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.bodyText((ByteBuffer) t);
    }

}
