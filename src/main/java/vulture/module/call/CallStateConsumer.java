/*
 * RxJava Consumer that casts each emitted item to Message2 and passes it, with the bound
 * processor, to CallModuleProcessor.onCdrResultMessage; other item types throw ClassCastException.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

final class CallStateConsumer implements Consumer {
    private final CallModuleProcessor presenter;

    private CallStateConsumer(CallModuleProcessor presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(CallModuleProcessor presenter) {
        return new CallStateConsumer(presenter);
    }

    @Override
    public void accept(Object o) throws Exception {
        CallModuleProcessor.onCdrResultMessage(presenter, (com.valvirex.rxbus.Message2) o);
    }
}
