/*
 * Holds an access token string together with a result string; the accessors only store and return
 * them without checks, so either stays null until set.
 */
package com.sylavex.hshttplibrary.json;

public class AccessTokenInfo {
    
    private String accesstoken;
    private String result;
    
    public String getAccesstoken() {
        return accesstoken;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
}
