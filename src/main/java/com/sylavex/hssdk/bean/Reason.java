package com.sylavex.hssdk.bean;

/**
 * Reasons the call engine gives when a call is disconnected.
 */
public class Reason {

    /**
     * A network or media timeout drops the call: it is joined again.
     */
    public static boolean isNeedReJoin(String reason) {
        return reason != null && (reason.contains("TIMEOUT") || reason.contains("NETWORK"));
    }

    public static String getReason(String reason) {
        if ("BUSY".equalsIgnoreCase(reason) || "STILL_IN_CALL".equalsIgnoreCase(reason)) {
            return "设备忙，已离开会议\n(n:" + reason + ")";
        } else if ("CANCEL".equalsIgnoreCase(reason) || "PEER_HANGUP".equalsIgnoreCase(reason)) {
            return "会议已结束\n(n:" + reason + ")";
        }
        return "通话已断开\n(n:" + reason + ")";
    }
}
