package com.sylavex.hshttplibrary.json;

public class SendVoiceInfo {
    private String calledNumber;
    private String calledShowNumber;
    private String ttsCode;
    private TtsParam ttsParam;

    public String getCalledNumber() {
        return calledNumber;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public String getCalledShowNumber() {
        return calledShowNumber;
    }

    public void setCalledShowNumber(String calledShowNumber) {
        this.calledShowNumber = calledShowNumber;
    }

    public String getTtsCode() {
        return ttsCode;
    }

    public void setTtsCode(String ttsCode) {
        this.ttsCode = ttsCode;
    }

    public TtsParam getTtsParam() {
        return ttsParam;
    }

    public void setTtsParam(TtsParam ttsParam) {
        this.ttsParam = ttsParam;
    }
}
