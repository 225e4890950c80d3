/*
 * Static helpers for short centred toasts, given as text or looked up from an error id, and for
 * building a delete confirmation dialog that reports the confirmed id through DeleteCallback.
 */
package com.elvoro.iVMS.ui.control.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import unnamed.AppErrorManager;
import unnamed.R;
import unnamed.CommonDialog;

public class WidgetHelper {
	public static void showToast(Context ctx, String message) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0); //Confusingly, this ends up sticking the Toast in the middle of the screen
        toast.show();
	}
    public static void showToast(Context ctx, int errorId) {
        // The id is turned into text by AppErrorManager and then shown like any other message.
        showToast(ctx, AppErrorManager.getInstance().getErrorMessage(errorId));
    }

    public static Dialog showDeleteConfirm(final DeleteCallback callback, Context ctx , final long id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(ctx);
        builder.setTitleRes(R.string.kPrompt);
        // The prompt is the localised confirm-delete text followed by a question mark.
        builder.message = ctx.getResources().getString(R.string.kConformDelete) + "?";
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id captured when the dialog was built is passed back, so one callback can
                // serve several items.
                callback.onDeleteConfirmed(id);
            }
        });

        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The dialog is returned for the caller to hold; this method makes no show call of its
        // own.
        return builder.create();
    }

	public interface DeleteCallback {
        void onDeleteConfirmed(long id);
    }
}
