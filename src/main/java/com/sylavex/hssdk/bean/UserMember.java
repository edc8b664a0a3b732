package com.sylavex.hssdk.bean;

public class UserMember {
    private String userName;
    private String displayName;

    public UserMember(String userName, String displayName) {
        this.userName = userName;
        this.displayName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
