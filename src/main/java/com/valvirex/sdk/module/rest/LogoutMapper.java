/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.logoutResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class LogoutMapper implements Function {

    private static final LogoutMapper INSTANCE = new LogoutMapper();

    private LogoutMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.logoutResult((ByteBuffer) t);
    }

}
