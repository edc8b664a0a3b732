package com.valvirex.sdk.otf;

public class Settings {

    private final String enterpriseId;
    private String privateCloudAddress;

    public Settings(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }

    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }
}
