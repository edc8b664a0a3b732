/*
 * RxJava Consumer that casts each event to Message2 and passes it to the given NemoSDK's
 * resultNotify; any other type throws ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.rxbus.Message2;

import io.reactivex.functions.Consumer;

final class ResultConsumer implements Consumer {

    private final NemoSDK sdk;

    private ResultConsumer(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static Consumer create(NemoSDK sdk) {
        return new ResultConsumer(sdk);
    }

    @Override
    public void accept(Object event) {
        sdk.resultNotify((Message2) event);
    }

}
