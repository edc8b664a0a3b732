/*
 * Carries one meeting message as plain fields with getters and setters: meeting name, id and
 * password, inviter name, participant list, start and end times, message time and a read flag. No
 * field is given a starting value, so every String and the users array start null until set. The
 * times are kept as strings, so any parsing or ordering is left to the caller.
 */
package com.sylavex.hsuimodule.bean;

import com.sylavex.android.hsdatabean.json.User;

public class MessageInfo {
    //会议名称
    private String meetingName;

    //邀请人名称
    private String inviterDisplayName;

    //会议id
    private String meetingId;

    //会议密码
    private String password;

    //与会人员列表
    private User[] users;

    private String meetingStartTime;
    private String meetingEndTime;

    private String messageTime;
    /**
     * Starts false, so a new message counts as unread until setRead(true) is called.
     */
    private boolean isRead;

    public String getInviterDisplayName() {
        return inviterDisplayName;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the stored array reference itself, so a caller that changes its elements changes
     * this message's list too.
     */
    public User[] getUsers() {
        return users;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setInviterDisplayName(String inviterDisplayName) {
        this.inviterDisplayName = inviterDisplayName;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Keeps the passed array reference without copying, so later changes to that array show
     * through getUsers.
     */
    public void setUsers(User[] users) {
        this.users = users;
    }
}
