/*
 * Holds the inputs a layout policy works from: roster info, a locked layout id, conference
 * management info and a LayoutBuilder, while the abstract class leaves build to subclasses. Each
 * setter stores its value and returns this so that calls can be chained, and resetLayout returns
 * every field to null or 0.
 */
package com.valvirex.module.call.video.layout;

import com.valvirex.sdk.otf.ConfMgmtInfo;
import com.valvirex.sdk.otf.LayoutPolicy;

import vulture.module.call.sdk.CallSdkJniListener;

public abstract class BaseLayoutPolicy implements LayoutPolicy {

    protected CallSdkJniListener.PostRosterInfo rosterInfo;

    protected int lockLayoutId;

    protected ConfMgmtInfo confMgmtInfo;

    protected LayoutBuilder layoutBuilder;


    @Override
    public ConfMgmtInfo getConfMgmtInfo() {
        return confMgmtInfo;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    @Override
    public int getLockLayoutId() {
        return lockLayoutId;
    }

    @Override
    public CallSdkJniListener.PostRosterInfo getRosterInfo() {
        return rosterInfo;
    }

    /**
     * After this, DefaultLayoutPolicy.build finds the roster and builder null and returns a layout
     * with no layout infos until both are set again.
     */
    @Override
    public void resetLayout() {
        this.rosterInfo = null;
        this.lockLayoutId = 0;
        this.confMgmtInfo = null;
        this.layoutBuilder = null;
    }

    @Override
    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo) {
        this.confMgmtInfo = confMgmtInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
        return this;
    }

    @Override
    public LayoutPolicy setLockLayout(int id) {
        this.lockLayoutId = id;
        return this;
    }

    @Override
    public LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo rosterInfo) {
        this.rosterInfo = rosterInfo;
        return this;
    }
}
