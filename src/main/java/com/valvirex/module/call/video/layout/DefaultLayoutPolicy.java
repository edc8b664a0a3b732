/*
 * Produces a CustomLayout in 1+N mode, marked immediate and force-update, and fills its layout
 * infos from the LayoutBuilder only when roster info and a builder are both set.
 */
package com.valvirex.module.call.video.layout;

import android.log.L;

import com.valvirex.sdk.otf.CustomLayout;

import vulture.module.call.sdk.CallSdkJniListener;

public class DefaultLayoutPolicy extends BaseLayoutPolicy {

    @Override
    public CustomLayout build() {
        final CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);
        customLayout.setLayoutMode("1+N");
        // Reads each field once into a local, so the null check and the compute call use the same
        // objects.
        CallSdkJniListener.PostRosterInfo rosterInfo = this.rosterInfo;
        LayoutBuilder layoutBuilder = this.layoutBuilder;
        // If either is missing, the layout keeps its flags and mode but gets no layout infos.
        if (rosterInfo != null && layoutBuilder != null) {
            int contentPid = rosterInfo.getContentSenderPid();
            int activeSpeakerPid = rosterInfo.getActiveSpeakerPid();
            L.i("DefaultLayoutPolicy", ", lockLayoutId : " + lockLayoutId
                    + ", contentPid : " + contentPid
                    + ", activeSpeakerPid : " + activeSpeakerPid
                    + ", confMgmtInfo : " + this.confMgmtInfo);
            // Passes this policy so that the builder can read the roster, lock id and conference
            // info through the getters.
            customLayout.setLayoutInfos(layoutBuilder.compute(this));
        }
        return customLayout;
    }
}
