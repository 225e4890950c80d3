/*
 * Host-level listener on the intercom controller. After onInit registers it, a paused talk
 * recycles the page component's sub and main play views, while the other talk events and host
 * messages are ignored. Its nested listener closes the page after an asynchronous request, hiding
 * the loading view and finishing the activity on both success and error.
 */
package unnamed

import android.os.Message
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.videogo.exception.BaseException

class RingIntercomHostController(host: PlayerHost) : BaseComponent(host), IntercomControllerCallback {

    companion object {

        @JvmStatic
        fun getController(controller: RingIntercomHostController) : BaseContract.BaseView {
            return controller.view
        }
    }

    override fun onInit() {
        super.onInit()
        val controller = getComponent<RingIntercomController>(ComponentKey.INTERCOM)
        controller?.addCallback(this)
    }

    override fun onTalkPaused() {
        val component = pageComponent
        if (component is PlayViewManager && component is PlayViewProvider) {
            val subView = component.subPlayView
            subView?.recycle()
            val mainView = component.mainPlayView
            mainView?.recycle()
        }
    }

    override fun onTalkStarted() {

    }

    override fun onTalkStopped() {

    }

    override fun onTalkResumed() {

    }

    override fun onTalkFinished() {

    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        // Returning false leaves every message unhandled here.
        return false
    }

    class ExitOnResultListener(private val controller: RingIntercomHostController) : AsyncListener<Void?, BaseException>() {

        override fun onError(error: BaseException?) {
            // The base error handling runs first; the loading view is then hidden and the activity
            // finished, just as on success.
            super.onError(error)
            getController(controller).hideLoading()
            controller.pageComponent?.fragment?.activity?.finish()
        }

        override fun onResult(data: Void?, from: From) {
            // Finishing is skipped quietly if the page component, fragment or activity is null.
            getController(controller).hideLoading()
            controller.pageComponent?.fragment?.activity?.finish()
        }
    }
}
