/*
 * Singleton function that casts its input to ByteBuffer and hands it to
 * RestService.checkCloudMeetingPwdResult, returning that result. Non-ByteBuffer input throws
 * ClassCastException.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CloudMeetingPwdCheckMapper implements Function {

    private static final CloudMeetingPwdCheckMapper INSTANCE = new CloudMeetingPwdCheckMapper();

    private CloudMeetingPwdCheckMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.checkCloudMeetingPwdResult((ByteBuffer) t);
    }

}
