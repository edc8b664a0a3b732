// Stand-in for the call engine's JNI up-call sink (vendor native layer, not served by any registry):
// the engine's callbacks hop onto the call module's handler thread and reach the observer there.
package vulture.module.call.sdk;

import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.otf.Roster;

import java.util.List;
import java.util.function.Consumer;

public class CallSdkJniListener {

    public static class PostRosterInfo {
        private final List<Roster> rosterList;
        private final int contentSenderPid;
        private final int activeSpeakerPid;

        public PostRosterInfo(List<Roster> rosterList, int contentSenderPid, int activeSpeakerPid) {
            this.rosterList = rosterList;
            this.contentSenderPid = contentSenderPid;
            this.activeSpeakerPid = activeSpeakerPid;
        }

        public List<Roster> getRosterList() {
            return rosterList;
        }

        public int getContentSenderPid() {
            return contentSenderPid;
        }

        public int getActiveSpeakerPid() {
            return activeSpeakerPid;
        }

        @Override
        public String toString() {
            return "PostRosterInfo{rosters=" + rosterList + ", contentSenderPid=" + contentSenderPid
                    + ", activeSpeakerPid=" + activeSpeakerPid + '}';
        }
    }

    private final android.util.ThreadHandler handler;
    private final ICallSdkObserver observer;

    public CallSdkJniListener(android.util.ThreadHandler handler, ICallSdkObserver observer, RxBus messageBus) {
        this.handler = handler;
        this.observer = observer;
        CallSdkJni.setListener(this);
    }

    void dispatch(final Consumer<ICallSdkObserver> upCall) {
        handler.post(() -> upCall.accept(observer));
    }
}
