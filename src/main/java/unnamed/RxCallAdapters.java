/*
 * Adapts a call into an RxSingle that signals only completion or error: the body type is reported
 * as Void, and what execute returns is discarded. RxCallAdapter builds the chain and can move
 * subscription onto a scheduler. CallSubscriber runs a fresh clone of the call for every
 * subscriber and cancels that clone when the subscriber unsubscribes.
 */
package unnamed;

import rx.Subscription;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Scheduler;

final class RxCallAdapters {

    // Adapts a call to an RxSingle that completes once the call has executed
    static final class RxCallAdapter implements CallAdapter {

        private final Scheduler scheduler;

        RxCallAdapter(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public Type responseType() {
            return Void.class;
        }

        @Override
        public Object adapt(Call call) {
            RxSingle rxSingle = RxSingle.create(new CallSubscriber(new CallWrapper(new ApiLoggingCall<Object>(call))));
            // With a null scheduler the call runs on whichever thread subscribes.
            if (scheduler != null) {
                // subscribe on the given scheduler
                RxSingle.requireNonNull(scheduler);
                return RxSingle.create(new RxSingleSubscribeOn(rxSingle, scheduler));
            }
            return rxSingle;
        }
    }

    static final class CallSubscriber implements RxSingle.RxSingleOnSubscribe {

        private final CallWrapper apiCall;

        CallSubscriber(CallWrapper apiCall) {
            this.apiCall = apiCall;
        }

        @Override
        public void call(Object o) {
            RxSingleSubscriber subscriber = (RxSingleSubscriber) o;
            // Clone the call for each subscriber.
            final CallWrapper callWrapper = apiCall.cloneCall();
            Subscription subscription = RxSubscriptions.create(new RxAction() {
                @Override
                public void call() {
                    callWrapper.cancel();
                }
            });
            subscriber.onSubscribe(subscription);

            try {
                callWrapper.execute();
                // Completion and errors reach the subscriber only while it is still subscribed,
                // and the response itself is never passed on.
                if (!subscription.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                // Each throwable is first handed to RxPlugins.throwIfFatal, and it reaches onError
                // only if that call returns.
                RxPlugins.throwIfFatal(t);
                if (!subscription.isUnsubscribed()) {
                    subscriber.onError(t);
                }
            }
        }
    }
}
