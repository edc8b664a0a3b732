package com.sylavex.hshttplibrary.json;

public class XiaoYuConfig {
    private String serviceUrl;
    private String enterpriseId;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }
}
