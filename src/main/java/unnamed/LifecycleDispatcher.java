/*
 * Forwards lifecycle events to the owned LifecycleRegistry by posting each one to the front of the
 * handler's queue. Any event still waiting is flushed first, so events reach the registry in the
 * order they were passed in.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Handler;

public final class LifecycleDispatcher {
    public final LifecycleRegistry registry;
    private final Handler handler;
    private DispatchRunnable pending;

    public LifecycleDispatcher(LifecycleOwner provider) {
        this.registry = new LifecycleRegistry(provider);
        // Handler() binds to the calling thread's Looper, so the dispatcher must be constructed on
        // a thread that has one.
        this.handler = new Handler();
    }

    public final void handleLifecycleEvent(Lifecycle.Event event) {
        // Runs the earlier event synchronously if its post hasn't run yet; its dispatched flag
        // then turns the later queued run into a no-op, so no event is delivered twice.
        if (this.pending != null) {
            this.pending.run();
        }
        this.pending = new DispatchRunnable(this.registry, event);
        this.handler.postAtFrontOfQueue(this.pending);
    }

    static final class DispatchRunnable implements Runnable {
        final Lifecycle.Event event;
        private boolean dispatched = false;
        private final LifecycleRegistry registry;

        DispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public final void run() {
            if (!this.dispatched) {
                this.registry.handleLifecycleEvent(this.event);
                this.dispatched = true;
            }
        }
    }
}
