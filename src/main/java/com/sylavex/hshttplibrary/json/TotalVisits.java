/*
 * Holds a terminal's two visit counters as ints, shaped like the embedded sample; both read 0
 * until set.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 终端总访问量(包括在线用户)
 */
public class TotalVisits {
    /*{"onlineCount":37,"totalVisits":57257}*/
    private int onlineCount;
    private int totalVisits;

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }
}
