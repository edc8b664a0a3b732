package com.sylavex.hshttplibrary.json.addr;

public class BaseResponseAddr<T> {
    private int rsCode;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
