/*
 * Final step of NetworkMonitor's pipeline: casts each surviving value to NetworkState and has the
 * monitor post it on its bus as message 1000.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class NetworkStateConsumer implements Consumer {

    private final NetworkMonitor owner;

    private NetworkStateConsumer(NetworkMonitor owner) {
        this.owner = owner;
    }

    public static Consumer create( NetworkMonitor owner ) {
        return new NetworkStateConsumer( owner );
    }

    @Override
    public void accept(Object o) {
        this.owner.sendNetworkState( (android.util.NetworkState) o );
    }
}
