package com.videogo.widget

/**
 * Runs once the transfer reached 100%: closes the dialog and reports the transfer as done.
 */
internal class FinishRunnable(private val dialog: UserTransferringDialog) : Runnable {
	override fun run() {
		// Allows dismissal even after state has been saved.
		dialog.dismissAllowingStateLoss()
		dialog.listener?.onTransferDone()
	}
}
