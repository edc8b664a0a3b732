package com.sylavex.hshttplibrary.json;

public class Req_Version {
    private String version;
    private String clientAgent;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientAgent(String clientAgent) {
        this.clientAgent = clientAgent;
    }
}
