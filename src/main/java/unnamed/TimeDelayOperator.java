package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.internal.operators.OperatorDelay;

/**
 * Holds back each item (and the completion) of the source by one unit of the given time unit,
 * on the given scheduler; an error passes at once. LoginBiz lifts its login call through it
 * when the login is to be delayed.
 */
public class TimeDelayOperator<T> implements Observable.Operator<T, T> {

    private static final long DELAY = 1;

    private final OperatorDelay<T> delay;

    public TimeDelayOperator(TimeUnit unit, Scheduler scheduler) {
        delay = new OperatorDelay<T>(DELAY, unit, scheduler);
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        return delay.call(child);
    }
}
