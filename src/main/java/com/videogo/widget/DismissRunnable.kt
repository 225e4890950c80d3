/*
 * Posted after a failed progress request, it stops the bar's indeterminate animation, dismisses
 * the dialog even if state was already saved, then notifies the listener if one is set.
 */
package com.videogo.widget

import android.view.View
import android.widget.ProgressBar
import unnamed.R

internal class DismissRunnable(private val dialog: UserTransferringDialog, private val errorCode: Int) :
	Runnable {
	/**
	 * Runs after the error delay; it reports onTransferFailed.
	 */
	override fun run() {
		(dialog.requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).isIndeterminate =
			false
		dialog.dismissAllowingStateLoss()
		dialog.listener?.onTransferFailed()
	}
}
