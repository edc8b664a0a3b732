package com.sylavex.hshttplibrary.json;

public class SendMsgInfo {
    private String phoneNumbers;
    private String signName;
    private String templateCode;
    private TemplateParam templateParam;

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateParam(TemplateParam templateParam) {
        this.templateParam = templateParam;
    }
}
