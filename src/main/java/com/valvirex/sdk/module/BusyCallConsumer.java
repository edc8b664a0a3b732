/*
 * RxJava consumer that casts each emitted value to Integer and asks the owning controller's call
 * engine to auto-drop it with the reason "BUSY".
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class BusyCallConsumer implements Consumer {

    private final CallModuleController owner;

    private BusyCallConsumer(CallModuleController owner) {
        this.owner = owner;
    }

    public static Consumer create(CallModuleController owner) {
        return new BusyCallConsumer(owner);
    }

    @Override
    public void accept(Object o) throws Exception {
        // A value that is not an Integer fails the cast with ClassCastException.
        this.owner.callEngine.autoDropCall((Integer) o, "BUSY");
    }
}
