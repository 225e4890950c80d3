/*
 * Butter Knife binding for AddDeiceHomeActivity. The constructor looks up each required view in
 * source, stores it in the activity's fields and wires the start-live button to onViewClicked.
 * unbind clears all of it and may run only once.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * 添加设备主页面的视图绑定
 */
public class AddDeiceHomeActivity_ViewBinding implements Unbinder {
    private AddDeiceHomeActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on this button.
     */
    private View startLiveButton;

    public AddDeiceHomeActivity_ViewBinding(final AddDeiceHomeActivity target, View source) {
        this.target = target;
        // findRequiredView throws an exception naming the quoted field when the id is missing from
        // source, so a layout lacking any of these views cannot be bound.
        target.mDeviceeditDevicenameRow = Utils.findRequiredView(source, R.id.deviceedit_devicename_row, "field 'mDeviceeditDevicenameRow'");
        target.mDeviceeditUsernameRow = Utils.findRequiredView(source, R.id.deviceedit_username_row, "field 'mDeviceeditUsernameRow'");
        target.mDeviceeditPasswordRow = Utils.findRequiredView(source, R.id.deviceedit_password_row, "field 'mDeviceeditPasswordRow'");
        target.mDeviceEncryptionPwdRow = Utils.findRequiredView(source, R.id.device_encryption_pwd_row, "field 'mDeviceEncryptionPwdRow'");
        target.mUpdateDotIv = Utils.findRequiredViewAsType(source, R.id.red_dot_iv, "field 'mUpdateDotIv'", ImageView.class);
        target.mDeviceEncryptionPwdEdt = Utils.findRequiredViewAsType(source, R.id.device_encryption_pwd_edt, "field 'mDeviceEncryptionPwdEdt'", EditText.class);
        startLiveButton = Utils.findRequiredView(source, R.id.deviceedit_startlive_button, "method 'onViewClicked'");
        // 开始预览
        startLiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddDeiceHomeActivity t = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            t.mDeviceeditDevicenameRow = null;
            t.mDeviceeditUsernameRow = null;
            t.mDeviceeditPasswordRow = null;
            t.mDeviceEncryptionPwdRow = null;
            t.mUpdateDotIv = null;
            t.mDeviceEncryptionPwdEdt = null;
            startLiveButton.setOnClickListener(null);
            startLiveButton = null;
        }
    }
}
