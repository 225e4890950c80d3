/*
 * Base activity that adds shared behaviour on top of AppCompatActivity: orientation control with
 * an override and a global landscape flag, a restart when restored without the loading activity,
 * scroll-position restore, background and foreground bookkeeping, toasts, loading dialogs,
 * navigation helpers and runtime permissions through EasyPermissions. onStop and onStart work
 * together through the static appState flags, the static stopTimeMillis and the shared
 * WeakHandler. Going to the background schedules a 15-minute task that clears the preconnect list,
 * and coming back cancels it, restarts pre-play and may prompt fingerprint login. Each permission
 * request takes a code from a static counter and stores its callback under that code, and the
 * library's result callbacks look the callback up and remove it.
 */
package com.videogo.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.constant.Constant;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.AppPreferences;
import unnamed.CameraListController;
import unnamed.DeviceManager2;
import unnamed.FingerprintManagerHelper;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.PermissionCallback;
import unnamed.PreferenceKeys;
import unnamed.R;
import unnamed.TypedPreference;
import unnamed.WeakHandler;

/**
 * Activity基类
 * Base class for all activities.
 */
public class RootActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Static, so every RootActivity instance reads and writes the same onlineMode and testMode
     * flags on this object.
     */
    private static LocalInfoManager appState = LocalInfoManager.getInstance();
    /**
     * One handler shared by all instances, so removeCallbacksAndMessages(null) in onStop or
     * onStart cancels delayed work posted by any activity, including the 15-minute task and the
     * 300 ms permission retry.
     */
    private static WeakHandler handler = new WeakHandler(appState.context);
    public LoadingDialog loadingDialog;
    private ScrollView scrollView;
    private int scrollY;
    private Toast toast = null;            // 用于提示client
    private boolean isInForeground = false;
    /**
     * Static and never reset, so request codes keep counting across all activities and are wrapped
     * into 0..254 when used.
     */
    private static int requestCodeCounter = 0;
    /**
     * A set, so a permission added many times is requested once; the shown code only adds to it,
     * and it is re-requested after the settings screen returns or a rationale is refused.
     */
    private Set<String> pendingPermissions = new HashSet<>();           //权限
    /**
     * Callbacks keyed by request code; an entry is removed once it has been granted, denied or had
     * its rationale rejected.
     */
    private Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    private AppSettingsDialog settingsDialog;
    /**
     * Never reset here, so a second permanent denial in the same activity finishes it instead of
     * showing the settings dialog again.
     */
    private boolean settingsDialogShown = false;
    /**
     * Static so onStart can measure the background time even when a different activity instance
     * comes to the front.
     */
    private static long stopTimeMillis = 0;

    /**
     * The last orientation asked for through setRequestedOrientation, applied again when the
     * override is cleared.
     */
    private int requestedOrientation = getRequestedOrientation();
    /**
     * Null means no override; while it is set, setRequestedOrientation only records the value and
     * changes nothing on screen.
     */
    private Integer orientationOverride = null;

    /**
     * Set the orientation to use instead of the requested orientation.
     * The requested orientation will still be saved and will be applied
     * when this override is null.
     */
    public final void setOrientationOverride(Integer orientation) {
        orientationOverride = orientation;

        if (orientation != null) {
            applyOrientation(orientation);
        } else {
            applyOrientation(requestedOrientation);
        }
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        requestedOrientation = orientation;

        if (orientationOverride == null) {
            applyOrientation(orientation);
        }
    }
    private void applyOrientation(int orientation) {
        // The global flag wins over both the override and the requested value, so every activity
        // stays in sensor landscape while it is set.
        if (Constant.forceLandscape) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            super.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs when the system recreates the activity from saved state but the loading activity
        // was never created in this process.
        if (savedInstanceState != null && !appState.isLoadingActivityCreated()) {
            AndroidpnLog.logWarn("RootActivity", "activity oncreated without open loadingactivity, reboot app ");

            // The launch intent is started outside an activity task, so it needs
            // FLAG_ACTIVITY_NEW_TASK; FLAG_ONE_SHOT lets the pending intent fire only once.
            Intent mStartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
                    mStartActivity, PendingIntent.FLAG_ONE_SHOT);
            //Force close until new intent
            AlarmManager mgr = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 100 ms from now and relaunches the app from its launcher entry.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

            getApplication().onTerminate();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The saved offset is restored by onResume; scrollView is only read here, so a subclass
        // has to assign it for this to work.
        if (scrollView != null) {
            scrollY = scrollView.getScrollY();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (scrollView != null) {
            scrollView.smoothScrollTo(0, scrollY);
        }

        // Scans at most 10 running tasks and moves the first one whose top activity name contains
        // "RingLivePlayActivity" to the front, then skips the rest of onResume.
        if (AppPreferences.ringLiveplayIntoBackground.get().booleanValue()) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> RunningTask = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo ar : RunningTask) {
                if (ar != null && (ar.topActivity.toString().contains("RingLivePlayActivity"))) {
                    am.moveTaskToFront(ar.id, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        isInForeground = false;

        // Returns early when the flag is already set, so only the first stop after returning
        // records stopTimeMillis and schedules the task.
        if (appState.onlineMode) {
            return;
        }

        // Another activity of the app is still visible, so this stop is just a screen change and
        // needs no background handling.
        if (Utils.isAppInForeground()) {
            return;
        }

        appState.onlineMode = true;
        stopTimeMillis = SystemClock.elapsedRealtime();
        final LocalInfoManager localInfo = LocalInfoManager.getInstance();
        if (localInfo.onlineMode && LocalInfoManager.isLoggedIn()) {
            // Clears any earlier delayed task so only one 15-minute timer is ever pending; onStart
            // clears the same handler when the app returns.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The conditions are checked again on the pool thread, because the app may
                    // have come back or logged out during the 15 minutes.
                    ThreadManager.getTaskPool().runTask(new Runnable() {
                        public void run() {
                            AndroidpnLog.logDebug("RootActivity","doBackgroundTask isBackground:"+localInfo.onlineMode+", isStopPreconnect:"+localInfo.testMode);
                            if ((localInfo.onlineMode) &&
                                    LocalInfoManager.isLoggedIn() &&
                                    !localInfo.testMode) {
                                AndroidpnLog.logDebug("RootActivity","后台：销毁预链接");
                                localInfo.testMode = true;
                                DeviceManager2.getInstance().clearPreconnectList();
                            }
                        }
                    });
                }
            }, 15 * 60 * 1000);//  15分钟
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isInForeground = true;

        Utils.onActivityStart(this);

        // A set onlineMode means the previous stop found the app in the background, so this start
        // is a return to the foreground.
        if (appState.onlineMode) {
            appState.onlineMode = false;
            // Time in the background since onStop recorded stopTimeMillis; for example, 400,000 ms
            // is more than the 300,000 ms limit below.
            final long lastBackgroundDuration = SystemClock.elapsedRealtime() - stopTimeMillis;
            final LocalInfoManager localInfo = LocalInfoManager.getInstance();
            if ((!localInfo.onlineMode) && LocalInfoManager.isLoggedIn()) {
                handler.removeCallbacksAndMessages(null);
                ThreadManager.getTaskPool().runTask(new Runnable() {
                    @Override
                    public void run() {
                        AndroidpnLog.logDebug("RootActivity","doForegroundTask isBackground:" + localInfo.onlineMode + ", isStopPreconnect:" + localInfo.testMode);
                        // Pre-play restarts only if the delayed background task actually ran and
                        // set testMode; after a short absence testMode is unchanged and nothing
                        // happens.
                        if ((!localInfo.onlineMode) && LocalInfoManager.isLoggedIn() && localInfo.testMode) {
                            localInfo.testMode = false;
                            AndroidpnLog.logDebug("RootActivity","前台：流媒体重新开始预操作");
                            DeviceManager2.getInstance().clearStreamPlayType();
                            CameraListController.getInstance().startAllPreRealPlay();
                            CameraListController.getInstance().updateAllPreRealPlay();
                        }
                    }
                });

                // The unlock prompt needs at least 5 minutes (300,000 ms) in the background, an
                // activity that allows it, support flag 1, an available sensor and the user
                // setting enabled.
                if (shouldPromptUnlock() && lastBackgroundDuration > 1000 * 60 * 5) {
                    if (TypedPreference.fingerprintsSupportKey.getValue().intValue() == 1 && FingerprintManagerHelper.isFingerprintAvailable() && PreferenceKeys.fingerprintsEnableKey.get() == Boolean.TRUE) {
                        ActivityUtilsService activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService.class);
                        activityUtilsService.startFingerprintLogin(this);
                    }
                }
            }
        }

        // Runs on every start, so the storage permissions are checked each time any activity comes
        // to the front.
        if (addStoragePermissions()) {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]));
        }
    }

    protected boolean addStoragePermissions() {
        // Adds to pendingPermissions even if an override returns false, so later re-requests still
        // include these two.
        pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        String activityName = null;
        ActivityStack activityStack = ActivityStack.getInstance();
        // Finds this activity's name by identity and removes only the first matching entry, so the
        // stack keeps no reference to a destroyed activity.
        for (Map.Entry<String, Activity> entry : activityStack.namedActivities.entrySet()) {
            if (this == entry.getValue()) {
                activityName = entry.getKey();
                break;
            }
        }

        if (activityName != null) {
            activityStack.namedActivities.remove(activityName);
        }
    }

    public void showToastResource(int resId) {
        showToast(getString(resId));
    }

    @Deprecated
    public final void showToastWithCount(int resId, int count) {
        String message = getString(resId);

        // A zero count leaves the text bare; for example, count 5 gives "text (5)".
        if (count != 0) {
            message += " (" + count + ")";
        }

        showToast(message);
    }

    // 提示文字
    public final void showToast(CharSequence message) {
        // No toast is shown between onStop and onStart, or while the activity is finishing.
        if (!this.isInForeground) {
            return;
        } else if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            // One Toast is reused, so a new message replaces the text of the current one instead
            // of stacking toasts.
            if (toast == null) {
                toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(message);
            }

            toast.show();
        }
    }

    public final void showToast(int resId) {
        showToastResource(resId);
    }

    /** The text of a failure with the error code that came with it, e.g. "Failed (99999)". */
    public final void showErrorToast(int resId, int errorCode) {
        showToastWithCount(resId, errorCode);
    }

    /** Leaves a full-screen step screen: it slides out downwards, as the screens that open it expect. */
    public final void exitFullscreen() {
        overridePendingTransition(0, R.anim.fade_down);
    }

    protected final void showToastOrClear(int resId) {
        // With 0 this passes null, which showToast ignores, so no toast is shown and the existing
        // toast is left as it is.
        showToast(resId != 0 ? getString(resId) : null);
    }

    public final void clearToast() {
        showToastOrClear(0);
    }

    /**
     * @param Messagetype 要输出的传入对话框上标题的值
     */

    public final void showLoadingDialog(int Messagetype) {//显示圈圈
        // Each call creates a new dialog; the previous one, if still showing, is dismissed first.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText(getString(Messagetype));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public final void showDefaultLoadingDialog() {//显示圈圈
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void showWaitingDialog() {
        showDefaultLoadingDialog();
    }

    public final void showWaitingDialog(int resId) {
        showLoadingDialog(resId);
    }

    public void dismissWaitingDialog() {
        dismissLoadingDialog();
    }

    public final boolean isLoadingDialogShowing() {//是否在loading
        // The field is not cleared on dismiss, so a non-null loadingDialog alone does not mean a
        // dialog is visible.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public final void dismissLoadingDialog() {//使loading消失
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        // 如果焦点不为空
        if (view != null && view.getWindowToken() != null) {
            // 获取输入管理器
            InputMethodManager inputMngr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMngr != null) {
                inputMngr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
    }

    /**
     * Whether the fingerprint unlock may be shown after returning from the background.
     */
    protected boolean shouldPromptUnlock() {
        return true;
    }

    /**
     * launchActivity from a class in param
     *
     * @param s the destination class
     */
    public final void launchActivity(Class<?> s) {
        Intent intent = new Intent(this, s);
        startActivity(intent);
    }

    public final void launchActivityDirect(Class<?> s) {
        launchActivity(s);
    }

    public final void launchActivityWithExtras(Class<?> s, Bundle extras) {
        // The extras bundle is copied into the intent, and the current activity keeps running.
        launchActivityAndMaybeFinish(s, extras, false);
    }

    public final void launchActivityAndMaybeFinish(Class<?> s, Bundle extras, boolean finish) {
        Intent intent = new Intent(this, s);
        intent.putExtras(extras);
        startActivity(intent);
        // finish runs after startActivity, so the new screen is already launching when this one
        // closes.
        if (finish) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system settings screen opened by AppSettingsDialog retries every
        // permission in pendingPermissions.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which calls back onPermissionsGranted,
        // onPermissionsDenied or the rationale methods on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionCallbacks.get(requestCode) != null) {
            permissionCallbacks.get(requestCode).onGranted();
            permissionCallbacks.remove(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanently denied permissions can only be changed in system settings: the first time
        // the settings dialog opens, and any later time the activity finishes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (settingsDialog == null) {
                settingsDialog = new AppSettingsDialog.Builder(this).build();
            }

            if (!settingsDialogShown) {
                settingsDialog.show();
                settingsDialogShown = true;
            } else {
                finish();
            }
        } else {
            if (permissionCallbacks.get(requestCode) != null) {
                permissionCallbacks.get(requestCode).onDenied();
                permissionCallbacks.remove(requestCode);
            } else {
                // No callback is stored for this code, so the denied permissions are requested
                // again right away.
                String[] perm = new String[perms.size()];
                requestPermissions(perms.toArray(perm));
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (permissionCallbacks.get(requestCode) != null) {
            permissionCallbacks.get(requestCode).onRationaleRejected();
            permissionCallbacks.remove(requestCode);
        } else {
            // No callback for this code: after 300 ms every permission in pendingPermissions is
            // requested again on the shared handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = pendingPermissions.toArray(new String[pendingPermissions.size()]);
                    requestPermissions(permissions);
                }
            }, 300);
        }
    }

    public final void requestPermissionsWithCallback(PermissionCallback callback, String... perms) {
        // The code wraps within 0..254; for example, counter 300 gives 300 % 255 = 45. Codes
        // repeat after 255 requests, and a reused code replaces the callback stored under it.
        int requestCode = requestCodeCounter++ % 255;
        permissionCallbacks.put(requestCode, callback);
        pendingPermissions.addAll(Arrays.asList(perms));

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, requestCode, perms)
                            .setPositiveButtonText(R.string.permission_granted)
                            .setNegativeButtonText(R.string.permission_not_yet)
                            .build()
            );
        } else {
            // Everything is already granted, so the callback runs at once on this thread and its
            // entry is removed without asking the user.
            callback.onGranted();
            permissionCallbacks.remove(requestCode);
        }
    }

    public final void requestPermissions(String... perms) {
        requestPermissionsWithCallback(new PermissionCallback() {

            @Override
            public void onGranted() {
                // The default callback clears the session once every requested permission is
                // granted.
                LocalInfoManager.clearSession();
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onRationaleRejected() {

            }
        }, perms);
    }
}
