package com.sylavex.hshttplibrary.json;

public class SpeechStatus {
    private boolean enableLiveSpeech;

    public boolean isEnableLiveSpeech() {
        return enableLiveSpeech;
    }

    public void setEnableLiveSpeech(boolean enableLiveSpeech) {
        this.enableLiveSpeech = enableLiveSpeech;
    }
}
