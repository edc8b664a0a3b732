/*
 * Holds two strings, a download REST API value and a status, each read and written by a plain
 * accessor pair with no checks.
 */
package com.sylavex.android.hsdatabean.json;

/**
 * 文件存放位置
 */
public class Record {
    private String downLoadRestApi;
    private String status;

    public String getDownLoadRestApi() {
        return downLoadRestApi;
    }

    public String getStatus() {
        return status;
    }

    public void setDownLoadRestApi(String downLoadRestApi) {
        this.downLoadRestApi = downLoadRestApi;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
