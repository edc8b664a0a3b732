/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.userConfigResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class UserConfigMapper implements Function {

    private static final UserConfigMapper INSTANCE = new UserConfigMapper();

    private UserConfigMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.userConfigResult((ByteBuffer) t);
    }

}
