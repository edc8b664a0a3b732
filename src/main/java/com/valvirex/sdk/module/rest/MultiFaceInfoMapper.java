/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.multiFaceInfoResult for it. Other input types throw.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class MultiFaceInfoMapper implements Function {

    private static final MultiFaceInfoMapper INSTANCE = new MultiFaceInfoMapper();

    private MultiFaceInfoMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.multiFaceInfoResult((ByteBuffer) t);
    }

}
