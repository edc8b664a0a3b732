/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.endSpeechResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class EndSpeechMapper implements Function {

    private static final EndSpeechMapper INSTANCE = new EndSpeechMapper();

    private EndSpeechMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.endSpeechResult((ByteBuffer) t);
    }

}
