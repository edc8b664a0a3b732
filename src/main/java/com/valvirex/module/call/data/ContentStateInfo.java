package com.valvirex.module.call.data;

import com.valvirex.sdk.module.content.ContentFrame;

public class ContentStateInfo {

    private final int callIndex;
    private final String state;
    private final ContentFrame frame;

    public ContentStateInfo(int callIndex, String state, ContentFrame frame) {
        this.callIndex = callIndex;
        this.state = state;
        this.frame = frame;
    }

    public String getState() {
        return state;
    }

    public ContentFrame getFrame() {
        return frame;
    }

    @Override
    public String toString() {
        return "ContentStateInfo{callIndex=" + callIndex + ", state='" + state + "', frame=" + frame + '}';
    }
}
