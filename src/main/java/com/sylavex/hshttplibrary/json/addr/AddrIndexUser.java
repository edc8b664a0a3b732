/*
 * Holds one address-book index entry for a user: cName, cid, mobile, name, trueName and uid, all
 * plain Strings with no validation and null until set.
 */
package com.sylavex.hshttplibrary.json.addr;

public class AddrIndexUser {
    private String cName;  //- 部门名称
    private String cid;
    private String mobile;
    private String name;    //- 拼音简称
    private String trueName;
    private String uid;

    /**
     * getCName uses a capital C although the field is cName; its matching setter is setCName.
     */
    public String getCName() {
        return cName;
    }

    public String getCid() {
        return cid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUid() {
        return uid;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
