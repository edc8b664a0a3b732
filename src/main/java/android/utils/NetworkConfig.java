/*
 * Supplies the schemes and ports for secure connections: wss and https, both on port 443, with the
 * same WebSocket values in and out of private cloud mode.
 */
package android.utils;

/**
 * 网络配置
 */

public final class NetworkConfig {

    public static String getSecureWebSocketScheme() {
        return PrivateCloudUtils.isPrivateCloudMode() ? "wss" : "wss";
    }

    public static int getSecureWebSocketPort() {
        return PrivateCloudUtils.isPrivateCloudMode() ? 443 : 443;
    }

    public static String getHttpsScheme() {
        return "https";
    }

    public static int getHttpsPort() {
        return 443;
    }

}
