package com.sylavex.hshttplibrary.json;

public class SendVoiceInfo {
    private String calledNumber;
    private String calledShowNumber;
    private String ttsCode;
    private TtsParam ttsParam;

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public void setCalledShowNumber(String calledShowNumber) {
        this.calledShowNumber = calledShowNumber;
    }

    public void setTtsCode(String ttsCode) {
        this.ttsCode = ttsCode;
    }

    public void setTtsParam(TtsParam ttsParam) {
        this.ttsParam = ttsParam;
    }
}
