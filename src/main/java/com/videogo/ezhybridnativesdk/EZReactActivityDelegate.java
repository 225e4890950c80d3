/*
 * Ties one activity's lifecycle to the React instance kept by EZReactContextManager's host.
 * onCreate mounts a single root view when a component name was given. Pause, resume, back,
 * new-intent and activity-result calls are forwarded only when the host already has an instance,
 * so none of them creates one. onDestroy unmounts the view before reporting the host destroyed. A
 * permission request keeps its listener until that listener reports the result handled.
 */
package com.videogo.ezhybridnativesdk;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Does the React work of EZReactActivity: one root view started with the activity's extras as
 * launch properties on the shared React instance, and the activity's events passed on to it.
 */
public class EZReactActivityDelegate {
    private final EZReactActivity mActivity;
    /**
     * Name of the JS component to mount; null means onCreate mounts nothing and loadApp must be
     * called by hand.
     */
    private final String mMainComponentName;
    /**
     * Non-null exactly from a successful loadApp until onDestroy.
     */
    private ReactRootView mReactRootView;
    /**
     * Replaced by each requestPermissions call and cleared once it reports a result handled.
     */
    private PermissionListener mPermissionListener;

    public EZReactActivityDelegate(EZReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    public void loadApp(String appKey) {
        // At most one root view per delegate; a second loadApp before onDestroy throws.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = new ReactRootView(mActivity);
        // getReactInstanceManager builds the shared instance on first use, so mounting the first
        // screen is what creates it.
        mReactRootView.startReactApplication(getReactInstanceManager(), appKey, mActivity.getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    public ReactRootView getRootView() {
        return mReactRootView;
    }

    public ReactNativeHost getReactNativeHost() {
        return EZReactContextManager.getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public void onPause() {
        // hasInstance guard: pausing must not create an instance only to pause it.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onResume() {
        if (getReactNativeHost().hasInstance()) {
            // The activity is passed twice, as the resumed activity and as the handler for a
            // default back press.
            getReactInstanceManager().onHostResume(mActivity, mActivity);
        }
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            // Unmounted and nulled before onHostDestroy, which also lets loadApp run again
            // afterwards.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * No developer menu here, so no key is taken.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
            // true means React took the press; what happens next is up to the JS side or the back
            // handler.
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Stored before the request so the answer arriving in onRequestPermissionsResult can reach
        // it.
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // Dropped only when it returns true; a false answer keeps it for a later result.
            mPermissionListener = null;
        }
    }
}
