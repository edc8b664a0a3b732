package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The account that the cloud login gives this device.
 */
public class LoginResponse implements Parcelable, Serializable {

    private long userId;
    private long deviceId;
    private String callNumber;
    private int deviceType;
    private String securityKey;
    private String accessToken;

    protected LoginResponse(Parcel in) {
        userId = in.readLong();
        deviceId = in.readLong();
        callNumber = in.readString();
        deviceType = in.readInt();
        securityKey = in.readString();
        accessToken = in.readString();
    }

    public long getUserId() {
        return userId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResponse{userId=" + userId + ", deviceId=" + deviceId + ", callNumber='" + callNumber
                + "', deviceType=" + deviceType + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(deviceId);
        dest.writeString(callNumber);
        dest.writeInt(deviceType);
        dest.writeString(securityKey);
        dest.writeString(accessToken);
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
