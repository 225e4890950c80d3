/*
 * Builds a CommonDialog saying the device is not activated. Its Activate button opens
 * ActivateDeviceActivity with startActivityForResult and request code 1, so the outcome reaches
 * the given activity's onActivityResult.
 */
package com.elvoro.iVMS.ui.control.devices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import unnamed.R;
import unnamed.CommonDialog;

public class ActivateDeviceDialogBuilder {

    public static CommonDialog buildActivateDialog(final Activity activity) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);

        builder.setMessageRes(R.string.kNotActivateAndActivate);

        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.kActivate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No from_sadp_key extra is added, so ActivateDeviceActivity stores the new admin
                // credentials on success.
                Intent intent = new Intent();
                intent.setClass(activity, ActivateDeviceActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        });

        CommonDialog dialog = builder.create();
        // With both cancel paths off, back and outside taps cannot close the dialog; only its
        // buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
