/*
 * Base for fragments hosted by RootActivity, adding an idle timer, keyboard hiding on touch and
 * shared screen indexes. On resume it starts an IdleTimerTask when the app enables the idle timer
 * and hands its touch listener to the activity, so each touch-down resets the timer; on pause it
 * cancels the task. When the timer runs out, reloadPending is cleared. The static index constants
 * name the screens that FragmentSwitcher moves between, and currentIndex is shared by all
 * fragments.
 */
package com.elvoro.iVMS.ui.control.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvoro.iVMS.app.CustomApplication;

import unnamed.FragmentController;
import unnamed.FragmentSwitcher;
import unnamed.IdleTimerTask;

public abstract class BaseFragment extends Fragment implements FragmentSwitcher.Callback , View.OnTouchListener {
	protected FragmentController fragmentController;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private RootActivity.TouchListener touchListener;
	private IdleTimerTask idleTask;
	protected boolean reloadPending = false;
	private boolean initialized = false;
	/**
	 * Static fields initialise in written order: nextIndex starts at 1, so DEFAULT_INDEX is 0,
	 * PLAYBACK_INDEX takes 1 and SETTINGS_INDEX takes 2, leaving nextIndex at 3; reordering these
	 * lines changes the values.
	 */
	public static int nextIndex = 1;
    public static final int DEFAULT_INDEX = nextIndex -1;
    public static final int PLAYBACK_INDEX = nextIndex++;
    public static final int SETTINGS_INDEX = nextIndex++;
    public static int currentIndex = DEFAULT_INDEX;

    public abstract void onIdleTick();

    @Override
    public void onCreate(Bundle arg0) {
        powerManager = (PowerManager) ((RootActivity) getActivity()).getSystemService(
                Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getName());
        // Created once per fragment and handed to the activity on each resume; it does nothing
        // while no idle task is running.
        touchListener = new RootActivity.TouchListener() {
            @Override
            public final void onUserTouch() {
                if (idleTask != null)
                    idleTask.reset();
            }
        };
    	super.onCreate(arg0);
    }
    
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
    	InputMethodManager imm = (InputMethodManager)((RootActivity)getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Only ACTION_DOWN hides the keyboard, and only when a focused view has a window token;
    	// returning false leaves the event for other handlers.
    	if (arg1.getAction() == MotionEvent.ACTION_DOWN) {  
            if (((RootActivity)getActivity()).getCurrentFocus() != null)  
                if (((RootActivity)getActivity()).getCurrentFocus().getWindowToken() != null) {  
                    imm.hideSoftInputFromWindow(((RootActivity)getActivity()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
                }  
        }  
    	return false;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onResume() {
        if (CustomApplication.getInstance().appComponent.isIdleTimerEnabled() && this.idleTask == null) {
            this.idleTask = new IdleTimerTask(new IdleTimerTask.Callback() {
                @Override
                public final void onTimeout() {
                    clearReloadPending();
                }
            });
            // Runs on the thread pool so the timer does not wait behind other AsyncTasks on the
            // serial executor.
            this.idleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The resumed fragment takes the activity's touches, so they reset its own timer.
        ((RootActivity) getActivity()).setTouchListener(touchListener);
        super.onResume();
	}

	@Override
	public void onPause() {
        if (CustomApplication.getInstance().appComponent.isIdleTimerEnabled() && this.idleTask != null) {
            // cancel(false) lets a running step finish; the field is cleared because an AsyncTask
            // can be executed only once, so the next resume builds a new one.
            this.idleTask.cancel(false);
            this.idleTask = null;
        }
		super.onPause();
	}

    protected final void clearReloadPending() {
        this.reloadPending = false;
    }

    public final void setFragmentController(FragmentController controller) {
        this.fragmentController = controller;
    }

    @Override
    public final void setPortraitOrientation() {
		// getActivity returns null while the fragment is not attached, and then nothing is
		// changed.
		if (getActivity() != null) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
    }
}
