package com.sylavex.hshttplibrary.json;

public class Req_AccountTemp {
    private String orgName;
    private String name;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
