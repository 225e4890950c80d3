/*
 * Runs a wrapped call and reduces its Retrofit Response to the body, either at once through
 * execute or lazily through the RxJava Observable that toObservable builds. On both paths a null
 * or unsuccessful response becomes a null result rather than an error, and only a
 * VideoGoNetSDKException from the call becomes a failure.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import android.os.Handler;
import android.os.Looper;

import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

public class ApiCallWrapper<T> {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "aqk";

    private CallWrapper<T> apiCall;

    public ApiCallWrapper(CallWrapper<T> apiCall) {
        this.apiCall = apiCall;
    }

    /**
     * Blocks the calling thread. For example an HTTP 500 response yields null, while an SDK
     * exception propagates to the caller.
     */
    public final T execute() throws VideoGoNetSDKException {
        T resultData = null;
        Response<T> response = apiCall.execute();
        if (response != null && response.isSuccessful()) {
            resultData = response.body();
        }
        return resultData;
    }

    public final Observable<T> toObservable() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // Each subscription runs the call synchronously on the subscribing thread and
                // emits exactly one value, possibly null, before completing.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        T resultData = null;
                        Response<T> response = apiCall.execute();
                        if (response != null && response.isSuccessful()) {
                            resultData = response.body();
                        }
                        subscriber.onNext(resultData);
                        subscriber.onCompleted();
                    } catch (VideoGoNetSDKException e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
