package com.valvirex.sdk.otf;

public enum NemoSDKErrorCode {
    INVALID_PARAM(1001, "invalid param"),
    NETWORK_UNAVAILABLE(1002, "network unavailable"),
    WRONG_PASSWORD(1003, "wrong password"),
    HOST_ERROR(1004, "host error"),
    CONTAINS_SPEC_CHARS(1005, "contains special chars"),
    INVALID_APPID(1006, "invalid app id"),
    RECORD_PERMISSION(1007, "no record permission"),
    RECORD_STORAGE(1008, "no record storage"),
    LOGIN_TOKEN_AUTH_FAIL(1009, "login token auth fail"),
    LOGIN_ACCOUNT_PASSWORD_NOT_MATCH(1010, "account and password not match");

    private final int code;
    private final String msg;

    NemoSDKErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
