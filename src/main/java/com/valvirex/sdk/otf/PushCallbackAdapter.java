/*
 * Bridges a push result callback back to a PushConnectConsumer, pairing each boolean outcome with
 * the Message2 event captured when create built the adapter.
 */
package com.valvirex.sdk.otf;

import com.valvirex.rxbus.Message2;
import com.valvirex.sdk.module.push.PushManager;

final class PushCallbackAdapter implements PushManager.ResultCallback {

    private final PushConnectConsumer owner;
    private final Message2 event;

    private PushCallbackAdapter(PushConnectConsumer owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    public static PushManager.ResultCallback create(PushConnectConsumer owner, Message2 event) {
        return new PushCallbackAdapter(owner, event);
    }

    @Override
    public void onResult(boolean success) {
        // Passes the stored event along so the owner knows which request this result answers.
        owner.handlePushResult(event, success);
    }

}
