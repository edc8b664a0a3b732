package com.valvirex.sdk.otf;

import android.log.L;

import com.valvirex.rxbus.Message2;
import com.valvirex.sdk.ServerAddress;
import com.valvirex.util.Booleans;

import io.reactivex.functions.Consumer;

/**
 * After a login (message 4000) reaches the push server; the result goes to the call module as the push
 * state (message 2000) with the local address the cloud sees.
 */
final class PushConnectConsumer implements Consumer<Message2> {

    private final NemoSDK sdk;

    PushConnectConsumer(NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Message2 event) {
        sdk.pushManager.connect(ServerAddress.getHost(), PushCallbackAdapter.create(this, event));
    }

    void handlePushResult(Message2 event, boolean success) {
        L.i("NemoSDK", "push connected=" + success + " after " + event);
        sdk.post(Message2.obtain(2000, Booleans.b2i(success), sdk.pushManager.getLocalAddress()));
    }
}
