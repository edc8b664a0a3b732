package app.core.video.util;

import com.valvirex.sdk.otf.LayoutElement;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.ResolutionRatio;
import com.valvirex.sdk.otf.Roster;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

/**
 * The meeting's video layout: the locked participant (or else the content sender, or else the active
 * speaker) in high quality, the others in normal quality.
 */
public class MeetingLayoutBuilder implements LayoutPolicy.LayoutBuilder {

    @Override
    public List<LayoutElement> compute(LayoutPolicy policy) {
        List<LayoutElement> elements = new ArrayList<>();
        CallSdkJniListener.PostRosterInfo info = policy.getRosterInfo();
        if (info == null || info.getRosterList() == null) {
            return elements;
        }
        int main = policy.getLockLayoutId();
        if (main == 0) {
            main = info.getContentSenderPid() != 0 ? info.getContentSenderPid() : info.getActiveSpeakerPid();
        }
        for (Roster roster : info.getRosterList()) {
            LayoutElement element = new LayoutElement();
            element.setParticipantId(roster.getParticipantId());
            element.setResolutionRatio(roster.getParticipantId() == main
                    ? ResolutionRatio.RESO_720P_HIGH : ResolutionRatio.RESO_360P_NORMAL);
            elements.add(element);
        }
        return elements;
    }
}
