/*
 * Holds two VideoxInfo arrays, Rx and Tx, both null until set; setters keep the caller's array
 * itself, so later edits to it show through the getters.
 */
package com.sylavex.hssdk.bean;

/**
 * desc   : 统计数据信息
 */
public class StatisticsInfo {
   private VideoxInfo[] videoRxInfo;
   private VideoxInfo[] videoTxInfo;

    public VideoxInfo[] getVideoRxInfo() {
        return videoRxInfo;
    }

    public VideoxInfo[] getVideoTxInfo() {
        return videoTxInfo;
    }

    public void setVideoRxInfo(VideoxInfo[] videoRxInfo) {
        this.videoRxInfo = videoRxInfo;
    }

    public void setVideoTxInfo(VideoxInfo[] videoTxInfo) {
        this.videoTxInfo = videoTxInfo;
    }
}
