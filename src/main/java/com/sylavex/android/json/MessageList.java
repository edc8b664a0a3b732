package com.sylavex.android.json;

import com.sylavex.hsuimodule.bean.MessageInfo;

import java.util.ArrayList;

public class MessageList {
    public ArrayList<MessageInfo> getMessageInfos() {
        return messageInfos;
    }

    public void setMessageInfos(ArrayList<MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
    }

    private ArrayList<MessageInfo> messageInfos;
}
