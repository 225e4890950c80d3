/*
 * Derives one app-wide lifecycle from activity callbacks by counting started and resumed
 * activities. init must run first, on a thread with a Looper: it creates the handler, sends
 * ON_CREATE and registers callbacks that decrement the counts and attach reportCallback, whose
 * methods increment them. ON_PAUSE and ON_STOP are delayed 700 ms through pauseRunnable, so one
 * activity replacing another within that window produces no process-level events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ReportFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    Handler mainHandler;
    int startedCount = 0;
    int resumedCount = 0;
    /**
     * Both flags start true, so the first started and resumed activity emit ON_START and
     * ON_RESUME.
     */
    boolean pauseSent = true;
    boolean stopSent = true;
    final LifecycleRegistry registry = new LifecycleRegistry(this);
    Runnable pauseRunnable = new Runnable() {
        @Override
        public final void run() {
            // Sends ON_PAUSE only if no activity is resumed at that moment, then lets a stop
            // follow if none is started either.
            if (ProcessLifecycleOwner.this.resumedCount == 0) {
                ProcessLifecycleOwner.this.pauseSent = true;
                ProcessLifecycleOwner.this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            ProcessLifecycleOwner.this.dispatchStopIfNeeded();
        }
    };
    ReportFragment.a_2 reportCallback = new ReportFragment.a_2() {
        @Override
        public final void a() {
            ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.this;
            processLifecycleOwner.startedCount++;
            // Skips ON_START when the count returns to 1 before ON_STOP was sent, for example when
            // an activity restarts during the pause delay.
            if (processLifecycleOwner.startedCount == 1 && processLifecycleOwner.stopSent) {
                processLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                processLifecycleOwner.stopSent = false;
            }
        }

        @Override
        public final void b() {
            ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.this;
            processLifecycleOwner.resumedCount++;
            if (processLifecycleOwner.resumedCount == 1) {
                if (processLifecycleOwner.pauseSent) {
                    processLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    processLifecycleOwner.pauseSent = false;
                } else {
                    // The pause was still pending, so cancelling it keeps the process resumed with
                    // no ON_PAUSE/ON_RESUME pair; for example, A pauses and B resumes 200 ms
                    // later.
                    processLifecycleOwner.mainHandler.removeCallbacks(processLifecycleOwner.pauseRunnable);
                }
            }
        }
    };

    private ProcessLifecycleOwner() {
    }

    void dispatchStopIfNeeded() {
        // Requires pauseSent, so ON_STOP never comes before ON_PAUSE. If the last activity stops
        // during the 700 ms delay, pauseRunnable sends the stop afterwards.
        if (this.startedCount == 0 && this.pauseSent) {
            this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            this.stopSent = true;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.registry;
    }

    public static void init(Context context) {
        ProcessLifecycleOwner processLifecycleOwner = INSTANCE;
        processLifecycleOwner.mainHandler = new Handler();
        processLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new EmptyActivityCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ReportFragment.b(activity).a = processLifecycleOwner.reportCallback;
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                processLifecycleOwner.resumedCount--;
                if (processLifecycleOwner.resumedCount == 0) {
                    processLifecycleOwner.mainHandler.postDelayed(processLifecycleOwner.pauseRunnable, 700);
                }
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                processLifecycleOwner.startedCount--;
                processLifecycleOwner.dispatchStopIfNeeded();
            }
        });
    }
}
