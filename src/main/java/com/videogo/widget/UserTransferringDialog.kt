/*
 * Shows a centered, non-cancelable dialog that asks the server for the current session's transfer
 * percent and shows it in a progress bar. onViewCreated resets the bar to indeterminate and calls
 * requestProgress. A reply below 100 sets the bar and posts ProgressPollRunnable after 3 s, a
 * reply of 100 or more posts FinishRunnable after 1.5 s, and a failure posts DismissRunnable after
 * 1.5 s. All of these steps go to one handler, so onDestroy can drop them together with the live
 * subscription.
 */
package com.videogo.widget

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import java.util.concurrent.ScheduledThreadPoolExecutor
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.R
import rx.Subscriber
import rx.Subscription
import unnamed.UserSession

class UserTransferringDialog : DialogFragment() {
	interface TransferListener {
		fun onTransferDone()
		fun onTransferFailed()
	}

	companion object Launcher {
		fun show(activity: FragmentActivity, listener: TransferListener) {
			// The listener is kept only in a field and not in the arguments bundle, so an instance
			// recreated by the fragment manager starts with null and notifies nobody.
			UserTransferringDialog().apply { this.listener = listener }.show(activity.supportFragmentManager, "show user transferring")
		}
	}

	var listener: TransferListener? = null

	/**
	 * The delayed runnables call this, and it throws rather than returning null once the view is
	 * gone.
	 */
	fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
	private val executor = ScheduledThreadPoolExecutor(1)
	private val handler = Handler()
	private var progressSubscription: Subscription? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalFragmetDialog)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
		return LayoutInflater.from(context).inflate(R.layout.dialog_user_transferring, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).progress = 0
		(requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).isIndeterminate = true
		requestProgress()
	}

	override fun onStart() {
		super.onStart()
		dialog!!.apply {
			this.setCancelable(false)
			this.setCanceledOnTouchOutside(false)
			val window = this.window
			val params = window!!.attributes
			params.gravity = Gravity.CENTER
			// Dialog width is the screen width less 50 dp.
			params.width = Utils.getScreenWidth(this@UserTransferringDialog.context) - Utils.dip2px(this@UserTransferringDialog.context, 50f)
			window.attributes = params
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// A dialog recreated from saved state polls on its own; this one's pending poll and steps
		// would act on a fragment no longer attached.
		progressSubscription?.unsubscribe()
		handler.removeCallbacksAndMessages(null)
	}

	internal fun requestProgress() {
		// The request runs on the io scheduler and results come back on the main thread, where
		// updateProgress and dismissWithError touch the views.
		progressSubscription = BizFactory.create(ILoginBiz::class.java).getTransPercent(UserSession.sessionId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : Subscriber<Any>() {
				override fun onNext(t: Any) {
					// The value arrives untyped and is read through Number, so 42L and 42.7 both
					// give 42.
					val percent = (t as Number).toInt()
					executor.shutdown()
					updateProgress(percent)
				}

				override fun onCompleted() = Unit

				override fun onError(throwable: Throwable) {
					executor.shutdown()
					// A VideoGoNetSDKException passes on its own error code, and any other failure
					// uses 99996.
					when (throwable) {
						is VideoGoNetSDKException -> dismissWithError(throwable.errorCode)
						else -> dismissWithError(99996)
					}
				}
			})
	}

	private fun updateProgress(percent: Int) {
		// At 100 or above the bar goes back to indeterminate and no further poll is posted; at 40
		// the bar shows 40 and another poll is posted for 3000 ms later.
		if (percent >= 100) {
			(requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).isIndeterminate = true
			handler.postDelayed(FinishRunnable(this), 1500L)
			return
		}

		(requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).isIndeterminate = false
		(requireView().findViewById<View>(R.id.transferring_progress) as ProgressBar).progress = percent
		handler.postDelayed(ProgressPollRunnable(this), 3000L)
	}

	private fun dismissWithError(errorCode: Int) {
		handler.postDelayed(DismissRunnable(this, errorCode), 1500L)
	}
}
