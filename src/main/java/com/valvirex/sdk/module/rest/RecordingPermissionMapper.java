/*
 * Singleton function that casts its input to ByteBuffer and hands it to
 * RestService.checkRecordingPermissionResult, returning that result. Non-ByteBuffer input throws
 * ClassCastException.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class RecordingPermissionMapper implements Function {

    private static final RecordingPermissionMapper INSTANCE = new RecordingPermissionMapper();

    private RecordingPermissionMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.checkRecordingPermissionResult((ByteBuffer) t);
    }

}
