/*
 * A single shared, stateless instance casts the incoming value to ByteBuffer and returns
 * RestService.createUserResult for it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CreateUserMapper implements Function {

    private static final CreateUserMapper INSTANCE = new CreateUserMapper();

    private CreateUserMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.createUserResult((ByteBuffer) t);
    }

}
