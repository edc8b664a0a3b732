/*
 * RxJava Consumer that binds a processor, three flags, a count and a list at creation, and on each
 * emission calls CallModuleProcessor.postLayoutChanged with all of them followed by the emitted
 * list.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class CallListConsumer implements Consumer {
    private final CallModuleProcessor presenter;
    private final boolean flagOne;
    private final boolean flagTwo;
    private final boolean flagThree;
    private final int count;
    private final ArrayList list;

    private CallListConsumer(CallModuleProcessor presenter, boolean flagOne, boolean flagTwo, boolean flagThree, int count, ArrayList list) {
        this.presenter = presenter;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.count = count;
        this.list = list;
    }

    public static Consumer create(CallModuleProcessor presenter, boolean flagOne, boolean flagTwo, boolean flagThree, int count, ArrayList list) {
        return new CallListConsumer(presenter, flagOne, flagTwo, flagThree, count, list);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The captured list and the emitted ArrayList are passed as separate arguments; an emitted
        // item that is not an ArrayList throws ClassCastException.
        CallModuleProcessor.postLayoutChanged(presenter, flagOne, flagTwo, flagThree, count, list, (ArrayList) o);
    }
}
