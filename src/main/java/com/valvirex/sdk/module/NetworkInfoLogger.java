/*
 * Side-effect step for the network pipeline that logs the NetworkInfo captured at creation. The
 * emitted item is ignored, so the log shows the captured object.
 */
package com.valvirex.sdk.module;

import android.log.L;
import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

final class NetworkInfoLogger implements Consumer {

    private final NetworkInfo info;

    private NetworkInfoLogger(NetworkInfo info) {
        this.info = info;
    }

    public static Consumer create( NetworkInfo info ) {
        return new NetworkInfoLogger( info );
    }

    @Override
    public void accept(Object o) throws Exception {
        L.i( "NetworkManager", "checkAndSend NetworkInfo=" + info );
    }
}
