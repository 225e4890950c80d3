/*
 * Supplies the fisheye button: its image follows the current FisheyePresenter's state, and
 * updateView opens the fisheye page. Visibility depends on the item, the fragment's context,
 * orientation and device online status. Capture and state callbacks call refresh so the image and
 * enabled state follow changes. For local items the page opens only when the mount type is 1; an
 * uncached mount type is fetched on a background scheduler before deciding.
 */
package unnamed

import rx.Observable

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.app.BaseContract
import com.videogo.util.Utils

/**
 * 鱼眼功能按钮
 */
class FisheyeButton(private val pageManager: PageManager) : WindowModeButtons<View>(pageManager),
        FisheyeControllerCallback {

    init {
        // Registers this button as the fisheye callback, so capture and state changes reach
        // refresh.
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val alarmButton = view as ImageButton
        // Hidden with no item, with a detached fragment (null context), or in landscape.
        if (cameraItem == null || pageManager.fragment.context == null || isLandscape) {
            alarmButton.visibility = View.GONE
            return
        }

        // Offline devices also hide the button.
        if (cameraItem.isDeviceOnline()) {
            val pushMessageController = pageManager.currentController as FisheyePresenter?
            alarmButton.isEnabled = pushMessageController?.isHostActive ?: false

            // States 0, 1, 2, 4 and 5 each pick their own image; any other state, or no controller
            // (null state), falls back to the generic fisheye image.
            alarmButton.setImageResource(
                    when (pushMessageController?.currentState) {
                        0 -> R.drawable.live_4ptz_selector
                        1 -> R.drawable.live_180panorama_selector
                        2 -> R.drawable.live_360panorama_selector
                        5 -> R.drawable.live_bucket_selector
                        4 -> R.drawable.live_bowl_selector

                        else -> R.drawable.live_fisheye_selector
                    }
            )
            alarmButton.visibility = View.VISIBLE
        } else {
            alarmButton.visibility = View.GONE
        }
    }

    override fun createButton(context: Context, index: Int): View {
        val alarmButton = ImageButton(context)
        alarmButton.setImageResource(R.drawable.live_fisheye_selector)
        alarmButton.setBackgroundDrawable(null)
        return alarmButton
    }

    override fun onCaptureStarted() {
        refresh()
    }

    override fun onCaptureStopped() {
        refresh()
    }

    override fun onStateChanged(state: Int) {
        refresh()
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110008))
        // A null or non-local item opens the page directly, with no mount check.
        if (cameraItem == null || !cameraItem.isLocal) {
            pageManager.displayPage()
        } else {
            val view = pageManager.fragment as BaseContract.BaseView
            // Shared by the cached and the queried paths: true opens the page, false shows the
            // no-operation message on the fragment's view.
            val operationCallback = { success: Boolean ->
                if (success) {
                    pageManager.displayPage()
                } else {
                    view.showMessageRes(R.string.kNetDvrErrorNoOperation)
                }
            }

            if (cameraItem.isLocal) {
                // A cached mount type decides at once; an unknown one (-1) is queried first
                val mountType = CameraItem2.mountTypeCache[cameraItem] ?: -1
                // For example, a cached 1 calls operationCallback(true) and opens the page; a
                // cached 0 calls it with false and shows the message.
                if (mountType >= 0) {
                    operationCallback(mountType == 1)
                    return
                }

                if ((CameraItem2.mountTypeCache[cameraItem] ?: -1) == -1) {
                    // The loading indicator is shown before the query; the success and error
                    // actions receive the same view and callback to finish the flow.
                    view.showLoading()
                    // FishEyeMountCallable runs on the schedulers that Utils.applySchedulers sets
                    // up, and its result goes to ModeSetSuccessAction or ModeSetErrorAction.
                    Observable.fromCallable(CameraItem2.FishEyeMountCallable(cameraItem))
                            .compose(Utils.applySchedulers())
                            .subscribe(CameraItem2.ModeSetSuccessAction(cameraItem, view, operationCallback), CameraItem2.ModeSetErrorAction(cameraItem, view, operationCallback))
                }
            } else {
                operationCallback(cameraItem.isDeviceOnline())
            }
        }
    }
}
