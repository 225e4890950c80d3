package unnamed;

import rx.Observable;

import java.util.concurrent.Callable;

import rx.functions.Func0;

/**
 * A piece of work that an Observable runs (through fromCallable or defer) off the main thread.
 */
public interface TaskCallable<T> extends Callable<T>, Func0<T> {
    @Override
    T call();
}
