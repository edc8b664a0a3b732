/*
 * Singleton function that casts its input to ByteBuffer and hands it to
 * RestService.checkRecordingStorageResult, returning that result. Non-ByteBuffer input throws
 * ClassCastException.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class RecordingStorageMapper implements Function {

    private static final RecordingStorageMapper INSTANCE = new RecordingStorageMapper();

    private RecordingStorageMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.checkRecordingStorageResult((ByteBuffer) t);
    }

}
