package com.sylavex.hshttplibrary.json.addr;

public class UserOrganization {
    private String uid;
    private String userName;
    private String displayName;
    private String mobilePhone;
    private String[] department;
    private String status;
    private String firstWord;
    private String fWordString;
    private boolean select;
    private boolean collect;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String[] getDepartment() {
        return department;
    }

    public void setDepartment(String[] department) {
        this.department = department;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public String getfWordString() {
        return fWordString;
    }

    public void setfWordString(String fWordString) {
        this.fWordString = fWordString;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
