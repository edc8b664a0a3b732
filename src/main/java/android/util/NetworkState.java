package android.util;

import java.net.InetAddress;

/**
 * The local network as the call engine sees it: the connectivity type, the local address and the
 * network's extra info (for example the Wi-Fi name).
 */
public class NetworkState {

    public static final NetworkState DEFAULT = new NetworkState(-1, null, null);

    public final int type;
    public final InetAddress address;
    public final String extraData;

    public NetworkState(int type, InetAddress address, String extraData) {
        this.type = type;
        this.address = address;
        this.extraData = extraData;
    }

    public boolean isAvailable() {
        return type != -1 && address != null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return type == other.type && java.util.Objects.equals(address, other.address)
                && java.util.Objects.equals(extraData, other.extraData);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, address, extraData);
    }

    @Override
    public String toString() {
        return "NetworkState{type=" + type + ", address=" + address + ", extraData=" + extraData + "}";
    }
}
