package com.sylavex.hshttplibrary.json;

public class Req_Lawyer {
    private String thirdPartyName;
    private Object custom;

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public Object getCustom() {
        return custom;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }
}
