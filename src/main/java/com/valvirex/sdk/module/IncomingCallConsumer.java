/*
 * Unpacks each emitted Message2 and registers an incoming session with the controller's call
 * engine, using the message's arg1 and its obj cast to CallInfo.
 */
package com.valvirex.sdk.module;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.rxbus.Message2;

import io.reactivex.functions.Consumer;

final class IncomingCallConsumer implements Consumer {

    private final CallModuleController owner;

    private IncomingCallConsumer(CallModuleController owner) {
        this.owner = owner;
    }

    public static Consumer create(CallModuleController owner) {
        return new IncomingCallConsumer(owner);
    }

    @Override
    public void accept(Object o) throws Exception {
        Message2 message = (Message2) o;
        // Both casts throw ClassCastException if the message carries other types.
        this.owner.callEngine.addIncomingSession(message.getArg1(), (CallInfo) message.getObj());
    }
}
