/*
 * Bus subscriber that ignores the emitted value and makes the owning NetworkMonitor re-read the
 * active network, which posts a state only if it changed.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class NetworkRefreshConsumer implements Consumer {

    private final NetworkMonitor owner;

    private NetworkRefreshConsumer(NetworkMonitor owner) {
        this.owner = owner;
    }

    public static Consumer create( NetworkMonitor owner ) {
        return new NetworkRefreshConsumer( owner );
    }

    @Override
    public void accept(Object o) throws Exception {
        this.owner.checkNetworkState();
    }
}
