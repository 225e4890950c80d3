package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Starts a request built as an Observable and hands its result to the given subscriber.
 */
public final class NetRequest {

    private NetRequest() {
    }

    public static <T> Subscription subscribe(Subscriber<? super T> subscriber, Observable<T> request) {
        return request.subscribe(subscriber);
    }
}
