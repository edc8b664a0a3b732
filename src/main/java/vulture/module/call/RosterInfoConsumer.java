/*
 * RxJava Consumer binding a processor and one PostRosterInfo; each emission is cast to
 * PostRosterInfo and passed, after the bound one, to CallModuleProcessor.postRosterChanged.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import vulture.module.call.sdk.CallSdkJniListener;

final class RosterInfoConsumer implements Consumer {
    private final CallModuleProcessor presenter;
    private final CallSdkJniListener.PostRosterInfo info;

    private RosterInfoConsumer(CallModuleProcessor presenter, CallSdkJniListener.PostRosterInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Consumer create(CallModuleProcessor presenter, CallSdkJniListener.PostRosterInfo info) {
        return new RosterInfoConsumer(presenter, info);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Both the captured and the emitted PostRosterInfo reach postRosterChanged; a wrong item
        // type throws ClassCastException.
        CallModuleProcessor.postRosterChanged(presenter, info, (CallSdkJniListener.PostRosterInfo) o);
    }
}
