/*
 * Adapts CallModuleProcessor.postAiCaption to an RxJava Consumer: create binds a processor and a
 * caption, and accept passes both plus the emitted item.
 */
package vulture.module.call;

import com.valvirex.sdk.model.AICaptionInfo;

import io.reactivex.functions.Consumer;

final class AICaptionConsumer implements Consumer {
    private final CallModuleProcessor presenter;
    private final AICaptionInfo caption;

    private AICaptionConsumer(CallModuleProcessor presenter, AICaptionInfo caption) {
        this.presenter = presenter;
        this.caption = caption;
    }

    public static Consumer create(CallModuleProcessor presenter, AICaptionInfo caption) {
        return new AICaptionConsumer(presenter, caption);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Emitted items must be AICaptionInfo, otherwise the cast throws ClassCastException.
        CallModuleProcessor.postAiCaption(presenter, caption, (AICaptionInfo) o);
    }
}
