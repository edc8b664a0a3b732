/*
 * Mutable holder of six values (sender, receiver, a boolean switch, an int level, a session type
 * and an org name), each read and written through a plain getter and setter with no checks or side
 * effects.
 */
package com.sylavex.android.hsdatabean.json;

public class LightRemind {

    private String sender;

    private boolean lightsw;

    private String receiver;

    /**
     * Defaults to 0, and lightsw to false, until set; setLevel accepts any int, including
     * negatives.
     */
    private int level;

    private String sessionType;

    private String orgname;

    public int getLevel() {
        return level;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getSessionType() {
        return sessionType;
    }

    public boolean isLightsw() {
        return lightsw;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLightsw(boolean lightsw) {
        this.lightsw = lightsw;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }
}
