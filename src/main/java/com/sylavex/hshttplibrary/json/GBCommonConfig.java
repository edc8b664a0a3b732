package com.sylavex.hshttplibrary.json;

public class GBCommonConfig {
    private String serviceUrl;

    public String getServiceUrl() {
        return serviceUrl;
    }
}
