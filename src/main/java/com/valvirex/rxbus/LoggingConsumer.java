/*
 * Consumer that formats each Message2 together with the wrapped delegate's string form and hands
 * the text to L.d under the tag Rxbus.
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.functions.Consumer;

final class LoggingConsumer implements Consumer {
    private final Consumer delegate;

    private LoggingConsumer(Consumer delegate) {
        this.delegate = delegate;
    }

    public static Consumer create(Consumer delegate) {
        return new LoggingConsumer(delegate);
    }

    @Override
    public void accept(Object item) throws Exception {
        L.d("Rxbus",String.format("dispatch event %s to %s", (Message2) item, delegate));
    }
}
