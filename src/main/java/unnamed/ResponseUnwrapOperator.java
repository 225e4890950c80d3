/*
 * RxJava operator that turns a stream of Retrofit Responses into their bodies and fails with
 * HttpException on any unsuccessful response, such as a 404. Completion and errors pass through
 * unchanged. One shared INSTANCE is returned by getInstance under any type parameter.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import com.videogo.pre.http.core.adapter.rxjava.HttpException;

import retrofit2.Response;

final class ResponseUnwrapOperator<T> implements Observable.Operator {

    private static final ResponseUnwrapOperator<Object> INSTANCE = new ResponseUnwrapOperator<>();

    @Override
    public Object call(Object o) {
        final Subscriber subscriber = (Subscriber) o;
        // The Subscriber(Subscriber) constructor makes this wrapper share the downstream
        // subscriber's subscription list, so unsubscribing downstream reaches it too.
        return new Subscriber(subscriber) {
            @Override
            public void onNext(Object o) {
                Response<T> response = (Response<T>) o;
                if (response.isSuccessful()) {
                    subscriber.onNext(response.body());
                } else {
                    subscriber.onError(new HttpException(response));
                }
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        };
    }

    static <R> ResponseUnwrapOperator<R> getInstance() {
        return (ResponseUnwrapOperator<R>) INSTANCE;
    }
}
