/*
 * RxJava Consumer that casts each emitted item to Message2 and passes it, with the bound
 * processor, to CallModuleProcessor.switchCamera; any other item type throws ClassCastException.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

final class CallEventConsumer implements Consumer {
    private final CallModuleProcessor presenter;

    private CallEventConsumer(CallModuleProcessor presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(CallModuleProcessor presenter) {
        return new CallEventConsumer(presenter);
    }

    @Override
    public void accept(Object o) throws Exception {
        CallModuleProcessor.switchCamera(presenter, (com.valvirex.rxbus.Message2) o);
    }
}
