package android.utils;

/**
 * The private cloud the call SDK talks to, when one is set (NemoSDK.init with Settings.setPrivateCloudAddress).
 */
public class PrivateCloudUtils {

    private static volatile String privateCloudAddress;

    public static void setPrivateCloudAddress(String address) {
        privateCloudAddress = address;
    }

    public static boolean isPrivateCloudMode() {
        return StringUtils.isNotEmpty(privateCloudAddress);
    }

    public static String getPrivateCloudAddress() {
        return privateCloudAddress;
    }
}
