package com.valvirex.sdk.otf;

/**
 * conference management info
 * {@link ConfMgmtInfo#chairManUri}
 * Id value of conference      管理员邀请加入的conference
 * {@link ConfMgmtInfo#venueUri}
 * Id value of vendor host id  公共邀请加入的conference
 */
public class ConfMgmtInfo {
    public String chairManUri;
    public String venueUri;


    @Override
    public String toString() {
        return "ConfMgmtInfo{" + "chairManUri='" + chairManUri + '\'' + ", venueUri='" + venueUri + '\'' + '}';
    }
}
