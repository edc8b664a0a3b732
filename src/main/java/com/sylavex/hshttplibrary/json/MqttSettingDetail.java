package com.sylavex.hshttplibrary.json;

public class MqttSettingDetail {
    private String ip;
    private String clientid;
    private String username;
    private String password;
    private String topic;

    public String getIp() {
        return ip;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getTopic() {
        return topic;
    }
}
