/*
 * Forwards each emitted value, cast to Message2, to the owning controller's handleMessage. A value
 * of any other type fails the cast with ClassCastException.
 */
package com.valvirex.sdk.module;

import com.valvirex.rxbus.Message2;

import io.reactivex.functions.Consumer;

final class CallMessageConsumer implements Consumer {

    private final CallModuleController owner;

    private CallMessageConsumer(CallModuleController owner) {
        this.owner = owner;
    }

    public static Consumer create(CallModuleController owner) {
        return new CallMessageConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        this.owner.handleMessage((Message2) o);
    }
}
