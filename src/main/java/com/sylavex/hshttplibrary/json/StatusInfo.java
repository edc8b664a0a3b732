/*
 * Holds one conference session's status as the server returns it: a success flag and message, the
 * session's identity, times, member counts and recording state, plus fields used only for linked
 * sessions. The class has no logic. Each getter returns what the matching setter last stored, and
 * unset fields stay null, 0 or false. The creator, unitedVideo and members values are held by
 * reference, so the code that fills this object and the code that reads it share the same User,
 * UnitedVideo and list instances.
 */
package com.sylavex.hshttplibrary.json;

import java.util.ArrayList;

/**
 * 服务器返回的会议状态类
 */
public class StatusInfo {
    /**
     * Defaults to false, so a StatusInfo whose success was never set reads as disconnected.
     */
    private boolean success;  //event服务连接状态,true: 连接,false: 断开
    private String msg; //获取会话状态结果

    private String mid;//会话ID
    private String type;  //会话类型
    private String name;//会话名称
    private int total;  //创建会话时邀请成员个数
    /**
     * No check ties joined to total; both are stored as given and read 0 when never set.
     */
    private int joined;//已经加入会话的成员个数
    private User creator; //创建会话的用户
    private String password;//会话密码
    /**
     * Start, end and actual start times are kept as raw strings with no parsing here, so callers
     * must parse them and handle null.
     */
    private String starttime; //会话开始时间
    private String endtime;//会话结束时间
    /**
     * duration and rcdduration are plain ints stored as given; their unit is not fixed here, and
     * both read 0 when unset.
     */
    private int duration;//会话时长
    private String actualstart; //实际开始时间
    private String rcdstatus;//录制状态
    private int rcdduration;//录制时长
    //以下字段仅仅针对联动会话
    private String host;
    private String lastModified;
    private String unitedCtrl;
    /**
     * unitedVideo and members stay null unless set, so readers must null-check before use.
     */
    private UnitedVideo unitedVideo;
    private ArrayList<Member> members;
    ///////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ///////////////////////////////////////////////////////////////////////////


    public String getActualstart() {
        return actualstart;
    }

    public User getCreator() {
        return creator;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHost() {
        return host;
    }

    public int getJoined() {
        return joined;
    }

    public String getLastModified() {
        return lastModified;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this StatusInfo.
     */
    public ArrayList<Member> getMembers() {
        return members;
    }

    public String getMid() {
        return mid;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getRcdduration() {
        return rcdduration;
    }

    public String getRcdstatus() {
        return rcdstatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getUnitedCtrl() {
        return unitedCtrl;
    }

    public UnitedVideo getUnitedVideo() {
        return unitedVideo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setActualstart(String actualstart) {
        this.actualstart = actualstart;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Keeps the passed list by reference, so later changes made by the caller show up here; null
     * is accepted.
     */
    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRcdduration(int rcdduration) {
        this.rcdduration = rcdduration;
    }

    public void setRcdstatus(String rcdstatus) {
        this.rcdstatus = rcdstatus;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitedCtrl(String unitedCtrl) {
        this.unitedCtrl = unitedCtrl;
    }

    public void setUnitedVideo(UnitedVideo unitedVideo) {
        this.unitedVideo = unitedVideo;
    }
}
