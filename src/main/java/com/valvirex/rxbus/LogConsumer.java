/*
 * Single shared consumer that formats each Message2 through its toString and hands the text to L.d
 * under the tag Rxbus.
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.functions.Consumer;

final class LogConsumer implements Consumer {
    private static final LogConsumer INSTANCE = new LogConsumer();

    private LogConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object item) throws Exception {
        L.d("Rxbus",String.format("dispatch event %s", (Message2) item));
    }
}
