/*
 * Holds the fields of an upgrade: a result string and failure message, a flag saying whether to
 * upgrade, and the upgrade's URL, version, checksum and change log. Each field has one getter and
 * one setter that pass the value straight through.
 */
package com.sylavex.android.hsdatabean.json;

/**
 * 升级类
 */
public class Version {

    private String result;

    private String failedMessage;

    /**
     * Read by isUpgrade and written by setUpgrade, so bean-style introspection sees a boolean
     * property named upgrade; it defaults to false until set.
     */
    private boolean isUpgrade;

    private String upgradeUrl;

    private String upgradeVersion;

    private String checksum;

    private String changeLog;

    public String getChangeLog() {
        return changeLog;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getFailedMessage() {
        return failedMessage;
    }

    public String getResult() {
        return result;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setFailedMessage(String failedMessage) {
        this.failedMessage = failedMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }
}
