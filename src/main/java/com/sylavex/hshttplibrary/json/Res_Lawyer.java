package com.sylavex.hshttplibrary.json;

public class Res_Lawyer {
    private boolean result;
    private String msg;
    private String url;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
