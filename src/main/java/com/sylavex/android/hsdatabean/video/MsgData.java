package com.sylavex.android.hsdatabean.video;

public class MsgData {
    /**
      *content : 这个是我的新消息1
     * displayname : 测试啊
     * messageid : 1
     * sender : 测试啊
     * type : 1
     */

    private String content;
    private String displayname;
    private String messageid;
    private String sender;
    private int type;

    public String getContent() {
        return content;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    }
}
