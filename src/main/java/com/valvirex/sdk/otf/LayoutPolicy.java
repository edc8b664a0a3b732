/*
 * Chainable layout configuration: the setters return the policy itself and store roster info,
 * conference management info, a locked participant id and a LayoutBuilder.
 */
package com.valvirex.sdk.otf;

import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

public interface LayoutPolicy {

    public interface LayoutBuilder {
        /**
         * Receives the policy itself, so a builder can read every value stored through the
         * setters.
         */
        List<LayoutElement> compute(LayoutPolicy policy);
    }

    public LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo info);

    public CallSdkJniListener.PostRosterInfo getRosterInfo();

    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo info);

    public ConfMgmtInfo getConfMgmtInfo();

    public LayoutPolicy setLayoutBuilder(LayoutBuilder builder);

    public LayoutBuilder getLayoutBuilder();

    public LayoutPolicy setLockLayout(int participantId);

    public int getLockLayoutId();

    public void resetLayout();

    public CustomLayout build();
}
