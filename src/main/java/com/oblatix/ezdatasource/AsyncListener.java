package com.oblatix.ezdatasource;

/**
 * Callback of the asynchronous request modes; both methods run on the main thread.
 */
public abstract class AsyncListener<Result, Error extends Throwable> {

    public abstract void onResult(Result result, From from);

    /**
     * Listeners that only care about results may leave errors unhandled.
     */
    public void onError(Error error) {
    }
}
