/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.callUrlInfoResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CallUrlInfoMapper implements Function {

    private static final CallUrlInfoMapper INSTANCE = new CallUrlInfoMapper();

    private CallUrlInfoMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.callUrlInfoResult((ByteBuffer) t);
    }

}
