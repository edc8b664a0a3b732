package com.sylavex.android.hsdatabean.video;

public class MsgResult {
    /**
     * data : {"content":"这个是我的新消息1","displayname":"测试啊","messageid":"1","sender":"测试啊","type":1}
     * eventtype : chatroom_add
     */

    private MsgData data;
    private String eventtype;

    public MsgData getData() {
        return data;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setData(MsgData data) {
        this.data = data;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }
}
