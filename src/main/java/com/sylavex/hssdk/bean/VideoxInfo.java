/*
 * Holds one video statistics entry as four String fields with plain getters and setters;
 * StatisticsInfo groups these entries into its Rx and Tx arrays.
 */
package com.sylavex.hssdk.bean;

/**
 * desc   : 统计
 */
public class VideoxInfo {
    private String actBw;
    private String disName;
    /**
     * Frame rate and resolution are stored as text, so no number or format is checked when they
     * are set.
     */
    private String frameRate;
    private String resolution;

    public String getActBw() {
        return actBw;
    }

    public String getDisName() {
        return disName;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getResolution() {
        return resolution;
    }

    public void setActBw(String actBw) {
        this.actBw = actBw;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
