/*
 * Implements the shared plumbing of a data request: subclasses supply the raw local and remote
 * loads, and local() and remote() pass those results through the registered transforms in order.
 * asyncLocal runs the local load on the configured executor and hands the result to the listener
 * on the main thread through runOnUiThread. The rx methods wrap the blocking calls in Observables
 * that do their work on whichever thread subscribes.
 */
package com.oblatix.ezdatasource;

import android.os.Handler;
import android.os.Looper;

import com.oblatix.ezdatasource.transform.Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Subscriber;

/**
 * 同步调用会阻塞线程，不要在UI线程中调用 get() 和 remote()
 */
public abstract class BaseDataRequest<Result, Error extends Throwable> implements DataRequest<Result,Error> {
    /**
     * Bound to the main looper when the class loads and shared by every instance; runOnUiThread
     * posts through it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Transform<Result>> mTransforms;
    protected Executor mExecutor = mDefaultExecutorService;

    @Override
    public final DataRequest<Result,Error> executor(Executor executor) {
        // Null is never stored; passing null restores the shared pool from DataRequest.
        mExecutor = executor == null ? mDefaultExecutorService : executor;
        return this;
    }

    @Override
    public final DataRequest<Result,Error> transform(Transform<Result> transform) {
        if(null == mTransforms) {
            mTransforms = new ArrayList<>();
        }
        // Duplicates are kept, so adding the same transform twice applies it twice.
        mTransforms.add(transform);
        return this;
    }


    /**
     * The default returns null, and local() always passes null as the argument, so without an
     * override local() yields whatever the transforms make of null.
     */
    protected Result rawLocal(Result result){
        return null;
    }
    protected Result rawRemote(Result result) throws Error{ return null;}
    public final void runOnUiThread(Runnable runnable) {
        // Looper.myLooper() is null on a thread without a looper, which also differs from the main
        // looper, so such threads post too; on the main thread the runnable runs before this
        // returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public final void asyncLocal(final AsyncListener<Result,Error> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The load and every transform run here on the executor thread; only the listener
                // call moves to the main thread.
                final Result result = BaseDataRequest.this.local();
                if (null != listener) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result, From.LOCAL);
                        }
                    });
                }
            }
        });
    }



    @Override
    public Result remote() throws Error{
        return wrap(rawRemote(null));
    }

    @Override
    public final Result local() {
        return wrap(rawLocal(null));
    }


    /**
     * Each transform receives the previous one's output in registration order, so transforms A
     * then B give B(A(r)), and with none r comes back unchanged.
     */
    public Result wrap(Result result) {
        if (null != mTransforms) {
            for(Transform<Result> transform : mTransforms) {
                result = transform.transform(result);
            }
        }
        return result;
    }


    @Override
    public Observable<Result> rxLocal() {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(local());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Result> rxRemote() {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // Any Throwable, from rawRemote or a transform, is delivered through onError
                    // instead of being thrown.
                    try {
                        subscriber.onNext(remote());
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        });
    }

    @Override
    public Observable<Result> rxGet() {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(get());
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        });
    }
}
