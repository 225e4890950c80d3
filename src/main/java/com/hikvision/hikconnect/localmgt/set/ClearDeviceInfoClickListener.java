/*
 * Confirms turning off device info saving in SetActivity. It deletes the user's two saved
 * device-info preference files and the safe-mode password and verify-code keys, then writes the
 * new state into the activity's flag, LocalInfoManager and switch drawable.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.content.DialogInterface;

import com.hikvision.hikconnect.R;

import unnamed.PreferenceKeys;

final class ClearDeviceInfoClickListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    ClearDeviceInfoClickListener(SetActivity setActivity) {
        this.activity = setActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The file names come from the logged-in username, so each account has its own pair of
        // files; commit() writes them synchronously before the flags change.
        this.activity.getSharedPreferences(this.activity.userInfo.getUsername() + "_devinfo", 0).edit().clear().commit();
        this.activity.getSharedPreferences(this.activity.userInfo.getUsername() + "_devinfosafemode", 0).edit().clear().commit();
        PreferenceKeys.deviceSafeModePwdKey.set(null);
        PreferenceKeys.deviceVerifyCodeKey.set(null);
        SetActivity setActivity = this.activity;
        // The dialog only appears while the flag is true, so negating it here always yields false,
        // for example true becomes false, which is then persisted and drawn as off.
        boolean enabled = !this.activity.deviceInfoSettingEnabled;
        setActivity.deviceInfoSettingEnabled = enabled;
        setActivity.localSettings.setSaveDevInfo(enabled);
        this.activity.deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_off);
    }

}
