/*
 * Base fragment with the same helpers as RootActivity: scroll-position restore, string lookups and
 * activity launches that still work after detaching, and EasyPermissions requests. When the
 * fragment is not added it falls back to the context held by LocalInfoManager, adding
 * FLAG_ACTIVITY_NEW_TASK to any launch. For permissions it keeps only the latest callback and
 * permission array, so each new request replaces the last one, and the result callbacks act on
 * that pair whatever request code comes back.
 */
package com.videogo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import unnamed.LocalInfoManager;
import unnamed.PermissionCallback;
import unnamed.R;

public class RootFragment extends Fragment implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private ScrollView scrollView;
    private int scrollY;
    private static int requestCodeCounter = 0;
    private String[] pendingPermissions;           //权限
    private PermissionCallback callback;
    private AppSettingsDialog settingsDialog;
    private boolean settingsDialogShown = false;
    /**
     * Taken once when the fragment is built; this is the context used whenever the fragment is not
     * attached to an activity.
     */
    private Context context = LocalInfoManager.getInstance().context;

    public void onPause() {
        super.onPause();

        if (this.scrollView != null) {
            this.scrollY = this.scrollView.getScrollY();
        }
    }

    public void onResume() {
        super.onResume();

        if (this.scrollView != null) {
            this.scrollView.smoothScrollTo(0, this.scrollY);
        }
        // Resetting here lets the settings dialog show again once per resume, unlike RootActivity,
        // which shows it at most once.
        this.settingsDialogShown = false;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final CharSequence getTextSafe(int resId) {
        // While detached, getText would fail without an activity, so the held context resolves the
        // resource instead.
        return isAdded() ? super.getText(resId) : this.context.getText(resId);
    }

    public final String getStringSafe(int resId) {
        return isAdded() ? super.getString(resId) : this.context.getString(resId);
    }

    public final String getFormattedStringSafe(int resId, Object... formatArgs) {
        return isAdded() ? super.getString(resId, formatArgs) : this.context.getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        if (isAdded()) {
            super.startActivity(intent);
        } else {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK; the flag is OR-ed in so existing flags are kept.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (isAdded()) {
            super.startActivity(intent, options);
        } else {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (isAdded()) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // While detached the intent is started without a request code, so no result ever comes
            // back to this fragment.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (isAdded()) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent, options);
        }
    }

    public final void launchActivity(Class<?> activity) {
        Intent intent = new Intent(isAdded() ? getActivity() : this.context, activity);
        this.startActivity(intent);
    }

    public final void launchActivityDirect(Class<?> activity) {
        launchActivity(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Returning from the settings screen retries the last permission array with a null
            // callback, which also replaces any stored callback.
            requestPermissionsWithCallback(null, pendingPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Calls onGranted only when every permission of the last request is now held, not just the
        // ones in this partial grant.
        if (callback != null && pendingPermissions != null
                && EasyPermissions.hasPermissions(this.context, pendingPermissions)) {
            callback.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // With a callback stored, a permanent denial goes to onDenied and no settings dialog
            // opens.
            if (this.callback != null) {
                this.callback.onDenied();
            } else {
                if (this.settingsDialog == null) {
                    this.settingsDialog = new AppSettingsDialog.Builder(this).build();
                }
                if (!this.settingsDialogShown) {
                    this.settingsDialog.show();
                    this.settingsDialogShown = true;
                }

            }
        } else {
            if (this.callback != null) {
                this.callback.onDenied();
            } else {
                String[] perm = new String[perms.size()];
                // Without a callback, the denied permissions are requested again with no callback.
                requestPermissionsWithCallback(null, perms.toArray(perm));
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (callback != null) {
            callback.onRationaleRejected();
        } else {
            // Without a callback, the last permission array is requested again right away.
            requestPermissionsWithCallback(null, pendingPermissions);
        }
    }

    public final void requestPermissionsWithCallback(PermissionCallback callback, String... perms) {
        // Null or empty input, or no context, returns before any field changes, so the previous
        // callback and permissions stay in place.
        if (perms == null || perms.length == 0 || this.getContext() == null) {
            return;
        }
        this.callback = callback;
        pendingPermissions = perms;
        // The code wraps within 0..254 as in RootActivity; it is only passed to the library, not
        // stored.
        int requestCode = requestCodeCounter++ % 255;
        if (!EasyPermissions.hasPermissions(this.getContext(), perms)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, requestCode, perms)
                            .setPositiveButtonText(R.string.permission_granted)
                            .setNegativeButtonText(R.string.permission_not_yet)
                            .build()
            );
        } else {
            // The permissions are already held, so a non-null callback runs at once without asking
            // the user.
            if (callback != null) {
                callback.onGranted();
            }
        }
    }
}
