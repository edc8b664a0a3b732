/*
 * Holds one user's names, telephone, mqclient value, session type and status, each behind a plain
 * getter and setter; only status starts with a non-null value.
 */
package com.sylavex.android.hsdatabean.json;

import com.sylavex.android.hsdatabean.video.SessionType;

public class User {

    private String userName;

    private String displayName;

    private String mqclient;

    /**
     * Typed as SessionType from the video package, not a string, so only values of that type can
     * be stored.
     */
    private SessionType sessionType;

    private String telephone;

    /**
     * Starts as the empty string, so getStatus on a fresh object returns non-null; calling
     * setStatus(null) still stores null.
     */
    private String status = "";

    public String getDisplayName() {
        return displayName;
    }

    public String getMqclient() {
        return mqclient;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public String getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserName() {
        return userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMqclient(String mqclient) {
        this.mqclient = mqclient;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
