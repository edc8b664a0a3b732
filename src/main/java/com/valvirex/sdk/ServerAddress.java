/*
 * Picks server host names according to a static test flag set by setTestMode, which starts false.
 */
package com.valvirex.sdk;

import android.utils.PrivateCloudUtils;

public class ServerAddress {

    private static boolean testMode;

    public static void setTestMode(boolean newTestMode) {
        testMode = newTestMode;
    }

    public static String getTestHost() {
        if (testMode) {
            return "testdevsdk.videocloud.example";
        } else {
            return "sdk.videocloud.example";
        }
    }

    public static String getHost() {
        // Private cloud mode takes precedence and returns the configured address whatever testMode
        // holds; getTestHost has no such check.
        if(PrivateCloudUtils.isPrivateCloudMode()){
           return PrivateCloudUtils.getPrivateCloudAddress();
        }else if(testMode) {
            return "dev.videocloud.example";
        } else {
            return "cloud.videocloud.example";
        }
    }
}
