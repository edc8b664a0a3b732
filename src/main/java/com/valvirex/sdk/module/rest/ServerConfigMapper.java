/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.serverConfigResult for it. Other input types throw.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class ServerConfigMapper implements Function {

    private static final ServerConfigMapper INSTANCE = new ServerConfigMapper();

    private ServerConfigMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.serverConfigResult((ByteBuffer) t);
    }

}
