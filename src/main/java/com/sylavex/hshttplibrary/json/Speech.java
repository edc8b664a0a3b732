package com.sylavex.hshttplibrary.json;

public class Speech {
    private String _id;

    public String get_id() {
        return _id;
    }
}
