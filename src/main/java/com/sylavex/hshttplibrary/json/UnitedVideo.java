/*
 * Describes the video settings of a linked session as plain values: mode, session type, username,
 * userpid and a lock flag. The fields are public, so code can change them directly without going
 * through the setters.
 */
package com.sylavex.hshttplibrary.json;

public class UnitedVideo {
    public String mode;
    public String sessionType;
    public String username;
    public String userpid;
    public boolean isLock;

    public String getMode() {
        return mode;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpid() {
        return userpid;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Writes the isLock field, which isLock() reads back; it is false until set.
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpid(String userpid) {
        this.userpid = userpid;
    }
}
