package com.oblatix.ezdatasource;

/**
 * Callback of the flow mode of asyncGet: the local result first, then the remote one, on the main
 * thread.
 */
public abstract class AsyncFlowListener<Result, Error extends Throwable> {

    public abstract void onLocal(Result result);

    public abstract void onRemote(Result result);

    public void onError(Error error) {
    }
}
