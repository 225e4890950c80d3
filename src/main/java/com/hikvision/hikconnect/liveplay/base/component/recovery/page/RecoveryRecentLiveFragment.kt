/*
 * A non-cancelable dialog that waits while RecoveryRecentLivePresenter rebuilds the recent live
 * channel list. CameraDoneEvent from EventBus drives the presenter until the user cancels. When
 * onRecoveryFinished runs, the presenter's channelItems are handed to the parent LivePlayFragment.
 * The cancel button sets presenter.exited, so later events are ignored.
 */
package com.hikvision.hikconnect.liveplay.base.component.recovery.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.eventbus.CameraDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AndroidpnLog
import unnamed.RecoveryRecentLivePresenter
import unnamed.R
import org.greenrobot.eventbus.Subscribe

open class RecoveryRecentLiveFragment : ComponentDialog(),
    RecoveryRecentLiveContract.RecoveryRecentLiveView {

    lateinit var presenter: RecoveryRecentLivePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is created here, before onViewCreated registers for events, so the event
        // handler and the click listener find it initialized.
        presenter = RecoveryRecentLivePresenter(this)
        return inflater.inflate(R.layout.recover_recent_live_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here but unregistered only in onDestroy, so events can still arrive between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this)
        // Back presses and outside taps cannot close the dialog, so only the cancel layout or a
        // finished recovery dismisses it.
        setCancelable(false)
        view.findViewById<FrameLayout>(R.id.cancel_recovery_layout).setOnClickListener(
            CancelCliickListener(this)
        )
    }

    override fun onRecoveryFinished() {
        // An empty list after recovery shows the failure message, and otherwise the items are
        // passed to the parent's setCameraList.
        if (presenter.channelItems.isEmpty()) {
            showMessageRes(R.string.recovery_live_fail)
        } else {
            val livePlayFragment = parentFragment as LivePlayFragment?
            livePlayFragment?.setCameraList(presenter.channelItems)
        }
        // The dialog is dismissed in both cases.
        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 以下处理宽度不是全屏的弹框处理
        val dialogWindow = dialog.window
        // The width is MATCH_PARENT and horizontalMargin is 0.2 of the screen width, so the dialog
        // does not span edge to edge.
        val p = dialogWindow!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.horizontalMargin = 0.2f
        // The changed attributes must be assigned back to the window for them to take effect.
        dialog.window!!.attributes = p
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the presenter's follow-up work
     * starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraDoneEvent) {
        AndroidpnLog.debug(RecoveryRecentLivePresenter.tag, "cloudDeviceDoneEvent  cloudDeviceFinish")
        // After a cancel, this flag stops any further presenter work for events that arrive late.
        if (!presenter.exited) {
            presenter.onCloudDeviceFinished()
            presenter.addExitChannels()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CancelCliickListener constructor(private val fragment: RecoveryRecentLiveFragment) : View.OnClickListener{

        override fun onClick(view: View) {
            // The flag is set before dismiss, so any event delivered before unregistering is
            // ignored.
            fragment.presenter.exited = true
            fragment.dismiss()
        }
    }
}
