/*
 * Holds the values of an add-to-group request: id, a members array and sessionId, all stored as
 * given. The members array is kept by reference, not copied.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Req_AddToGroup {
    private String id;
    private String[] members;
    private String sessionId;

    public String getId() {
        return id;
    }

    public String[] getMembers() {
        return members;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMembers(String[] members) {
        this.members = members;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
