package android.util;

import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Maps the active network to a {@link NetworkState}.
 */
public final class NetworkStates {

    public static NetworkState of(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkState.DEFAULT;
        }
        return new NetworkState(info.getType(), localAddress(), info.getExtraInfo());
    }

    private static InetAddress localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
            return InetAddress.getLoopbackAddress();
        } catch (Exception e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
