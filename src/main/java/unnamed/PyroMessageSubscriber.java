/*
 * RxJava subscriber bound to a PyroMessageStore whose onCompleted, onError and onNext handlers all
 * do nothing with what they receive.
 */
package unnamed;

import rx.Subscriber;

public final class PyroMessageSubscriber extends Subscriber {
    final PyroMessageStore store;

    public PyroMessageSubscriber(PyroMessageStore store) {
        super();
        this.store = store;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable throwable) {

    }

    @Override
    public final void onNext(Object obj) {

    }
}
