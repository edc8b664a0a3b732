package com.sylavex.hshttplibrary.json;

public class OnlineUser {
    private String userName;
    private String status;

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }
}
