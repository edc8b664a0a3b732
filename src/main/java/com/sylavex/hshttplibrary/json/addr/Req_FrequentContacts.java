/*
 * Holds a frequent-contacts request: a Favorite array and a sessionId, both stored as given. The
 * array is kept by reference rather than copied.
 */
package com.sylavex.hshttplibrary.json.addr;

public class Req_FrequentContacts {
    private Favorite[] favorites;  //新的联系人列表
    private String sessionId;  //发起请求的人的id

    public Favorite[] getFavorites() {
        return favorites;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setFavorites(Favorite[] favorites) {
        this.favorites = favorites;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
