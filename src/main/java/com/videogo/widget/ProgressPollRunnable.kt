package com.videogo.widget

/**
 * Asks the server for the transfer progress again.
 */
internal class ProgressPollRunnable(private val dialog: UserTransferringDialog) : Runnable {
	override fun run() {
		dialog.requestProgress()
	}
}
