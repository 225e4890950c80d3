package unnamed;

import com.videogo.exception.BaseException;

import rx.Subscriber;

/**
 * A request's subscriber that hands on the result and, as a BaseException, the failure.
 */
public class ResultCallback<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof BaseException ? (BaseException) e : new BaseException(e.getMessage(), 99999));
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
    }

    public void onError(BaseException e) {
    }
}
