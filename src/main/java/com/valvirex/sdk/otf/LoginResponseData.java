package com.valvirex.sdk.otf;

public class LoginResponseData {

    private final long userId;
    private final String callNumber;
    private final int deviceType;

    public LoginResponseData(long userId, String callNumber, int deviceType) {
        this.userId = userId;
        this.callNumber = callNumber;
        this.deviceType = deviceType;
    }

    public long getUserId() {
        return userId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "LoginResponseData{userId=" + userId + ", callNumber='" + callNumber + "', deviceType=" + deviceType + '}';
    }
}
