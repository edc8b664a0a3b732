/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.loginByTokenResult for it. Other input types throw.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class LoginByTokenMapper implements Function {

    private static final LoginByTokenMapper INSTANCE = new LoginByTokenMapper();

    private LoginByTokenMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.loginByTokenResult((ByteBuffer) t);
    }

}
