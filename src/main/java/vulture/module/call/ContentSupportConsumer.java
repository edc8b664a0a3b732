/*
 * Receives bus messages as an RxJava consumer and forwards the first integer argument of each,
 * converted by Booleans.i2b, to the held processor's content-support setting.
 */
package vulture.module.call;

import com.valvirex.rxbus.Message2;
import com.valvirex.util.Booleans;

import io.reactivex.functions.Consumer;

final class ContentSupportConsumer implements Consumer {

    private final CallModuleProcessor processor;

    private ContentSupportConsumer(CallModuleProcessor processor) {
        this.processor = processor;
    }

    public static Consumer create(CallModuleProcessor processor) {
        return new ContentSupportConsumer(processor);
    }

    @Override
    public void accept(Object objectMessage) throws Exception {
        // An object that is not a Message2 fails this cast and throws ClassCastException to the
        // caller.
        final Message2 msg = (Message2) objectMessage;
        processor.setContentSupport(Booleans.i2b(msg.getArg1()));
    }
}
