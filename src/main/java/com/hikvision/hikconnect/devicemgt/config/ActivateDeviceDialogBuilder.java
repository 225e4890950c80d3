/*
 * Builds a prompt that offers to activate a device that is not yet activated. The positive button
 * opens ActivateDeviceActivity for a result with request code 1. The dialog is returned without
 * being shown, so the caller must show it.
 */
package com.hikvision.hikconnect.devicemgt.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity;

import unnamed.CommonDialog;

public class ActivateDeviceDialogBuilder {


    //提示激活对话框
    public static CommonDialog createActivateDialog(final Activity activity) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessageRes(R.string.kNotActivateAndActivate);
        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        // 点击激活按钮，跳转激活页面(依赖 ActivateDeviceActivity)
        builder.setPositiveButton(R.string.kActivate, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent();
                intent.setClass(activity, ActivateDeviceActivity.class);
                // No from_sadp_key extra is added, so ActivateDeviceActivity uses its
                // AddDeiceHomeActivity device path, and its activate_status result goes to this
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 1);
            }
        });
        CommonDialog dialog = builder.create();
        // Back presses and outside touches cannot close the dialog, so the user must press one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


}
