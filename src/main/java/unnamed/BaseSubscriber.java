package unnamed;

import rx.Subscriber;

/**
 * A subscriber that ignores every signal; callers override only the ones they care about.
 */
public class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
