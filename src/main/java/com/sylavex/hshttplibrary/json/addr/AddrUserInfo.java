/*
 * Holds the full record of one address-book user: identity and contact fields, activation and lock
 * counters, time strings, the user's organisation memberships and a few nested value objects. The
 * class has no logic. Getters return the last value set, objects and lists are kept by reference,
 * and unset ints read 0 while unset references read null. Per-organisation entries come through
 * the orgs list of OrgsBean, alongside a single top-level oName and oid.
 */
package com.sylavex.hshttplibrary.json.addr;

import java.util.List;

public class AddrUserInfo {

    private String abbr;
    private int activateStatus;
    /**
     * activateTime, cpid and the ad* fields are typed Object, so they take any value; readers must
     * check the runtime type before casting.
     */
    private Object activateTime;
    private Object adAid;
    private Object adCid;
    private Object adPid;
    private Object adSid;
    private Object adVid;
    private AppBean app;
    private String cid;
    /**
     * oName and oid here are single top-level values; per-organisation names and ids are held
     * separately in each OrgsBean inside orgs.
     */
    private String oName;
    private String oid;
    private Object cpid;
    private CustomBean custom;
    private String email;
    /**
     * startTime and endTime are raw strings; nothing here parses them or checks their order.
     */
    private String endTime;
    private EquipmentBean equipment;
    private String fishNo;
    /**
     * locked, lockedTimes, prohibition, sex, showLevel and updateUser are plain ints with no range
     * checks, and each reads 0 when never set.
     */
    private int locked;
    private int lockedTimes;
    private String mobile;
    private String name;
    /**
     * orgs stays null until set, so readers should null-check it before iterating.
     */
    private List<OrgsBean> orgs;
    private int prohibition;
    /**
     * pwd is stored and returned exactly as given; this class neither transforms nor clears it.
     */
    private String pwd;
    private String py;
    private String remarks;
    private int sex;
    private String shortNo;
    private int showLevel;
    private String startTime;
    private TagBean tag;
    private String tel;
    private String trueName;
    private String uid;
    private int updateUser;

    public String getAbbr() {
        return abbr;
    }

    public int getActivateStatus() {
        return activateStatus;
    }

    public Object getActivateTime() {
        return activateTime;
    }

    public Object getAdAid() {
        return adAid;
    }

    public Object getAdCid() {
        return adCid;
    }

    public Object getAdPid() {
        return adPid;
    }

    public Object getAdSid() {
        return adSid;
    }

    public Object getAdVid() {
        return adVid;
    }

    public AppBean getApp() {
        return app;
    }

    public String getCid() {
        return cid;
    }

    public Object getCpid() {
        return cpid;
    }

    public CustomBean getCustom() {
        return custom;
    }

    public String getEmail() {
        return email;
    }

    public String getEndTime() {
        return endTime;
    }

    public EquipmentBean getEquipment() {
        return equipment;
    }

    public String getFishNo() {
        return fishNo;
    }

    public int getLocked() {
        return locked;
    }

    public int getLockedTimes() {
        return lockedTimes;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this user.
     */
    public List<OrgsBean> getOrgs() {
        return orgs;
    }

    public int getProhibition() {
        return prohibition;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPy() {
        return py;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSex() {
        return sex;
    }

    public String getShortNo() {
        return shortNo;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public String getStartTime() {
        return startTime;
    }

    public TagBean getTag() {
        return tag;
    }

    public String getTel() {
        return tel;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUid() {
        return uid;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    /**
     * Named getoName with a lower-case o, unlike OrgsBean's getOName; both read a field called
     * oName.
     */
    public String getoName() {
        return oName;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    public void setActivateTime(Object activateTime) {
        this.activateTime = activateTime;
    }

    public void setAdAid(Object adAid) {
        this.adAid = adAid;
    }

    public void setAdCid(Object adCid) {
        this.adCid = adCid;
    }

    public void setAdPid(Object adPid) {
        this.adPid = adPid;
    }

    public void setAdSid(Object adSid) {
        this.adSid = adSid;
    }

    public void setAdVid(Object adVid) {
        this.adVid = adVid;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCpid(Object cpid) {
        this.cpid = cpid;
    }

    public void setCustom(CustomBean custom) {
        this.custom = custom;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEquipment(EquipmentBean equipment) {
        this.equipment = equipment;
    }

    public void setFishNo(String fishNo) {
        this.fishNo = fishNo;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setLockedTimes(int lockedTimes) {
        this.lockedTimes = lockedTimes;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setOrgs(List<OrgsBean> orgs) {
        this.orgs = orgs;
    }

    public void setProhibition(int prohibition) {
        this.prohibition = prohibition;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShortNo(String shortNo) {
        this.shortNo = shortNo;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTag(TagBean tag) {
        this.tag = tag;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }

    /**
     * AppBean, EquipmentBean and TagBean declare no members, so app, equipment and tag can only be
     * null or an instance holding no values.
     */
    public static class AppBean {
    }

    /**
     * Wraps one String, authorizationCode, through its accessor pair; it is null until set.
     */
    public static class CustomBean {
        private String authorizationCode;

        public String getAuthorizationCode() {
            return authorizationCode;
        }

        public void setAuthorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
        }
    }

    public static class EquipmentBean {
    }

    public static class TagBean {
    }

    /**
     * Describes one organisation membership of the user, as in the sample below: a name, an id,
     * the int orPs, the text orSort and a path array.
     */
    public static class OrgsBean {
        /**
         * oName : 所领导
         * oid : 11
         * orPs : 1
         * orSort : 40-40-10
         */

        private String oName;
        private String oid;
        private int orPs;
        /**
         * orSort is text such as 40-40-10 and keeps its dashes, so any numeric use has to split it
         * first.
         */
        private String orSort;
        /**
         * path is a String array set from outside; its getter returns the array itself, so writes
         * through it change this entry.
         */
        private String[] path;

        public String getOName() {
            return oName;
        }

        public String getOid() {
            return oid;
        }

        public int getOrPs() {
            return orPs;
        }

        public String getOrSort() {
            return orSort;
        }

        public String[] getPath() {
            return path;
        }

        public void setOName(String oName) {
            this.oName = oName;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public void setOrPs(int orPs) {
            this.orPs = orPs;
        }

        public void setOrSort(String orSort) {
            this.orSort = orSort;
        }

        public void setPath(String[] path) {
            this.path = path;
        }
    }
}
