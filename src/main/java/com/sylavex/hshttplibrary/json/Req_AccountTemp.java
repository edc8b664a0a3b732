package com.sylavex.hshttplibrary.json;

public class Req_AccountTemp {
    private String orgName;
    private String name;

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
