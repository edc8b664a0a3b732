/*
 * Holds the values sent for a token-based login: an account and auth code, plus details of the
 * device and app such as serial number, CPU, cores, frequency and versions. Callers fill it
 * through the no-argument constructor and the setters, and read it back through the getters. It
 * can cross process boundaries as a Parcelable. For that, writeToParcel and the Parcel constructor
 * must handle all thirteen fields in one identical order. It is also marked Serializable.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * login with token params
 */
public class LoginByTokenParams implements Parcelable, Serializable {

    /**
     * account
     */
    private String account;
    /**
     * auth code
     */
    private String authCode;
    /**
     * deviceSn
     */
    private String deviceSn;
    /**
     * deviceDisplayName
     */
    private String deviceDisplayName;
    /**
     * device type
     */
    private int deviceType;
    /**
     * model
     */
    private String model;
    /**
     * CPU
     */
    private String cpu;
    /**
     * cores
     */
    private int cores;
    /**
     * freq
     */
    private int freq;
    /**
     * deviceToken
     */
    private String deviceToken;
    /**
     * softVersion
     */
    private String softVersion;
    /**
     * hardVersion
     */
    private String hardVersion;
    /**
     * packageName
     */
    private String packageName;

    /**
     * Leaves every String field null and deviceType, cores and freq at 0 until the matching
     * setters run.
     */
    public LoginByTokenParams() {

    }

    public String getAccount() {
        return account;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getCores() {
        return cores;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFreq() {
        return freq;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public String getModel() {
        return model;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    @Override
    public String toString() {
        // Prints every field, authCode and deviceToken included, as they are; String fields are
        // wrapped in single quotes, so a null one shows as 'null', while the int fields appear
        // unquoted.
        return "LoginByTokenParams{" + "account='" + account + '\'' + ", authCode='" + authCode + '\''
                + ", deviceSn='" + deviceSn + '\'' + ", deviceDisplayName='" + deviceDisplayName + '\''
                + ", deviceType=" + deviceType + ", model='" + model + '\'' + ", cpu='" + cpu + '\'' + ", cores="
                + cores + ", freq=" + freq + ", deviceToken='" + deviceToken + '\'' + ", softVersion='" + softVersion
                + '\'' + ", hardVersion='" + hardVersion + '\'' + ", packageName='" + packageName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields strictly in declaration order, using writeString for text and writeInt
        // for deviceType, cores and freq; any reordering or added field here needs the same change
        // in LoginByTokenParams(Parcel), or later values are read into the wrong fields.
        dest.writeString(this.account);
        dest.writeString(this.authCode);
        dest.writeString(this.deviceSn);
        dest.writeString(this.deviceDisplayName);
        dest.writeInt(this.deviceType);
        dest.writeString(this.model);
        dest.writeString(this.cpu);
        dest.writeInt(this.cores);
        dest.writeInt(this.freq);
        dest.writeString(this.deviceToken);
        dest.writeString(this.softVersion);
        dest.writeString(this.hardVersion);
        dest.writeString(this.packageName);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a String written as
     * null comes back as null here.
     */
    public LoginByTokenParams(Parcel in) {
        this.account = in.readString();
        this.authCode = in.readString();
        this.deviceSn = in.readString();
        this.deviceDisplayName = in.readString();
        this.deviceType = in.readInt();
        this.model = in.readString();
        this.cpu = in.readString();
        this.cores = in.readInt();
        this.freq = in.readInt();
        this.deviceToken = in.readString();
        this.softVersion = in.readString();
        this.hardVersion = in.readString();
        this.packageName = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Creator<LoginByTokenParams> CREATOR = new Creator<LoginByTokenParams>() {
        @Override
        public LoginByTokenParams createFromParcel(Parcel source) {
            return new LoginByTokenParams(source);
        }

        @Override
        public LoginByTokenParams[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, for Parcel to fill
            // when it reads an array of this type.
            return new LoginByTokenParams[size];
        }
    };
}
