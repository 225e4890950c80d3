/*
 * Declares a data request that loads from a local or remote source, synchronously, through
 * listeners or as Observables; executor() and transform() return the request for chaining.
 */
package com.oblatix.ezdatasource;

import com.oblatix.ezdatasource.transform.Transform;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;

public interface DataRequest<Result,Error extends Throwable> {

    DataRequest<Result,Error> executor(Executor executor);
    DataRequest<Result,Error> transform(Transform<Result> transform);

    void asyncLocal(AsyncListener<Result,Error> listener);
    void asyncRemote(AsyncListener<Result,Error> listener);
    void asyncGet(AsyncListener<Result,Error> listener);
    void asyncGet(AsyncFlowListener<Result,Error> listener);

    Result local();
    Result remoteLocal() throws Error;
    Result remote() throws Error;
    Result localRemote() throws Error;
    Result get() throws Error;

    Observable<Result> rxLocal();
    Observable<Result> rxRemote();
    Observable<Result> rxGet();

    /**
     * Interface fields are implicitly static, so every request on the default executor shares this
     * pool of max(5, cores*2+1) threads, e.g. 9 threads for 4 cores.
     */
    static ExecutorService mDefaultExecutorService = Executors.newFixedThreadPool(
            Math.max(5, Math.max(1, Runtime.getRuntime().availableProcessors()) * 2 + 1));
}
