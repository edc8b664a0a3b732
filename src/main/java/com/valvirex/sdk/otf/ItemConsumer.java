/*
 * RxJava Consumer that casts each event to Message2 and hands it to the given NemoSDK's
 * handleMessage; any other event type throws ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.rxbus.Message2;

import io.reactivex.functions.Consumer;

final class ItemConsumer implements Consumer {

    private final NemoSDK sdk;

    private ItemConsumer(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static Consumer create(NemoSDK sdk) {
        return new ItemConsumer(sdk);
    }

    @Override
    public void accept(Object event) {
        sdk.handleMessage((Message2) event);
    }

}
