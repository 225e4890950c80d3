/*
 * Handles the result of the background check that runs after a password is entered for an
 * encrypted calling picture. A true result redraws the gallery. Otherwise it offers an error
 * dialog whose retry button re-arms the password prompt and redraws again.
 */
package com.hikvision.hikconnect.message;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hikvision.hikconnect.R;

import rx.functions.Action1;

final class CallingLogDetailActivity$2$1 implements Action1 {
    final CallingLogDetailActivity$2 owner;

    public final void call(Object result) {
        Boolean loaded = (Boolean) result;
        // Only an activity that is not finishing gets the error dialog, and its cancel-labelled
        // button has no listener, so it just closes the dialog.
        if (loaded.booleanValue()) {
            owner.activity.galleryAdapter.notifyDataSetChanged();
        } else if (!owner.activity.isFinishing()) {
            (new AlertDialog.Builder(owner.activity)).setMessage(R.string.common_passwd_error).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // reload so that a failed decryption asks for the password again
                    owner.activity.decryptRetried = false;
                    owner.activity.galleryAdapter.notifyDataSetChanged();
                }
            }).show();
        }

    }

    CallingLogDetailActivity$2$1(CallingLogDetailActivity$2 owner) {
        this.owner = owner;
    }
}
