/*
 * Singleton RxJava function that converts each NetworkInfo into android.util.NetworkStates output.
 * The cast in apply means any other input type throws ClassCastException.
 */
package com.valvirex.sdk.module;

import android.net.NetworkInfo;

import io.reactivex.functions.Function;

final class NetworkStateMapper implements Function {

    private static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    private NetworkStateMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return android.util.NetworkStates.of( (NetworkInfo) o );
    }
}
