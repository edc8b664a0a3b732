package com.sylavex.hshttplibrary.json;

public class TtsParam {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
