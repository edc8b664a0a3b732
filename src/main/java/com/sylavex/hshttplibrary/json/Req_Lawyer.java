package com.sylavex.hshttplibrary.json;

public class Req_Lawyer {
    private String thirdPartyName;
    private Object custom;

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }
}
