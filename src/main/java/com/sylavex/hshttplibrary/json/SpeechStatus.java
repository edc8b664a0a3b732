package com.sylavex.hshttplibrary.json;

public class SpeechStatus {
    private boolean enableLiveSpeech;

    public boolean isEnableLiveSpeech() {
        return enableLiveSpeech;
    }
}
