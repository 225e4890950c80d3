/*
 * Tracks whether the ring call was answered and passes the answer on to registered
 * AnswerCallbacks. On init it registers with the intercom controller, so onTalkPaused recycles the
 * answer buttons once talk is established. IntercomCallListener finishes an answer request. On
 * success it sets answered and notifies callbacks. The two handled intercom error codes show a
 * dialog whose confirm button closes the activity, and other errors show a failure message.
 * sendCallAnswer reports a call as answered remotely.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Message
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.exception.BaseException
import com.videogo.exception.VideoIntercomException

class RingAnswerController(playerHost: PlayerHost) : BaseComponent(playerHost), IntercomControllerCallback {
    /**
     * Set only by IntercomCallListener.onResult; AnswerButtonBase reads it to skip a second answer
     * request.
     */
    var answered = false

    fun notifyAnswerCallbacks() {
        // Every registered callback is cast to AnswerCallback, so any other callback type here
        // throws ClassCastException.
        for (baseComponentCallback in callbacks) {
            val answerCallback = baseComponentCallback as AnswerCallback
            answerCallback.onAnswered()
        }
    }

    override fun onInit() {
        super.onInit()
        // If no intercom component is registered, no talk events arrive and this controller never
        // recycles the buttons.
        val controller: RingIntercomController? = getComponent(ComponentKey.INTERCOM)
        controller?.addCallback(this)
    }

    override fun onTalkResumed() {}

    override fun onTalkStarted() {}

    override fun onTalkStopped() {}

    override fun onTalkFinished() {}

    /**
     * When the talk is established, both button views of the page component are recycled when it
     * provides them.
     */
    override fun onTalkPaused() {
        if (pageComponent != null) {
            if (pageComponent is PlayViewProvider) {
                val viewProvider: PlayViewProvider = pageComponent as PlayViewProvider
                // port_item holds subPlayView, which RingAnswerComponent sets to the landscape
                // button, and land_item holds the portrait one.
                val port_item: CameraItemView<*>? = viewProvider.subPlayView
                port_item?.recycle()
                val land_item: CameraItemView<*>? = viewProvider.mainPlayView
                land_item?.recycle()
            }
        }
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        // Returns false for every message, so no message is handled here.
        return false
    }

    /**
     * Keeps the controller so the async result can update its loading view, answered flag and
     * callbacks.
     */
    class IntercomCallListener(private val controller: RingAnswerController) : AsyncListener<Void?, BaseException>() {

        override fun onResult(data: Void?, from: From) {
            // answered is set before notifying, so callbacks already see the call as answered.
            controller.answered = true
            controller.view.hideLoading()
            controller.notifyAnswerCallbacks()
        }

        override fun onError(e: BaseException?) {
            // hideLoading runs for every error before the exception type is inspected.
            super.onError(e)
            controller.view.hideLoading()
            if (e is VideoIntercomException) {
                when (e.errorCode) {
                    // Error code 1952 shows the video_intercom_call_refused_already message;
                    // confirming finishes the activity.
                    1952 -> AlertDialog.Builder(controller.context2)
                            .setMessage(R.string.video_intercom_call_refused_already)
                            .setPositiveButton(R.string.confirm, RefusedDialogListener(this))
                            .show()
                    // Error code 1954 shows the video_intercom_call_accepted_already message;
                    // confirming also finishes the activity.
                    1954 -> {
                        AlertDialog.Builder(controller.context2)
                                .setMessage(R.string.video_intercom_call_accepted_already)
                                .setPositiveButton(R.string.confirm, AcceptedDialogListener(this))
                                .show()
                    }
                    else -> controller.view.showMessageRes(R.string.video_intercom_operation_failed)
                }
            } else {
                // Exceptions that are not VideoIntercomException get the same generic message as
                // unhandled codes.
                controller.view.showMessageRes(R.string.video_intercom_operation_failed)
            }
        }

        private class RefusedDialogListener(private val listener: IntercomCallListener) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The finish goes through pageComponent, fragment and activity, and does nothing
                // if any of them is null.
                listener.controller.pageComponent?.fragment?.activity?.finish()
            }
        }

        private class AcceptedDialogListener(private val listener: IntercomCallListener) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                listener.controller.pageComponent?.fragment?.activity?.finish()
            }
        }
    }

    companion object {

        /**
         * The listener overrides only onResult and ignores its data, so the caller gets no
         * feedback either way.
         */
        fun sendCallAnswer(cid: String) {
            IntercomRepository.updateCallStatusToAnswered(cid)
                    .asyncRemote(object : AsyncListener<Void?, BaseException>() {
                        override fun onResult(data: Void?, from: From) {
                            // The result is ignored
                        }
                    })
        }
    }

}
