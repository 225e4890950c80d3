/*
 * Hosts a floating live-play page of up to 256 cameras, kept in cameraList and mirrored into a
 * child LivePlayFragment. onViewCreated reads the camera argument, wires the child with
 * FloatingComponentManager, FloatingLayoutManager and FloatingLivePlayAdapter, and shows a
 * one-time prompt. addCameras and removeCameras keep cameraList and the child page in step and
 * refresh the selected-count label. Closing, stopping or an empty camera set remove the fragment,
 * and the CameraItem2 caches are cleared unless ReturnToMainListener sent the user to the main
 * page.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.app.BaseFragment
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.AppPreferences
import unnamed.AppUserActionEvent
import unnamed.CameraItem2
import unnamed.R

class FloatingLivePlayFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The cameras go in as the EXTRA_CAMERA_LIST argument that onViewCreated reads.
         */
        fun newInstance(cameras: ArrayList<SimpleDeviceCameraPair>): FloatingLivePlayFragment {
            val fragment = FloatingLivePlayFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("EXTRA_CAMERA_LIST", cameras)
            }
            return fragment
        }
    }
    var livePlayFragment: LivePlayFragment? = null
    /**
     * Main-thread handler that hides the first-run prompt after a delay.
     */
    val handler = Handler(Looper.getMainLooper())
    val cameraList = ArrayList<SimpleDeviceCameraPair>()
    /**
     * Set to false only by ReturnToMainListener, so that removeSelf then keeps the CameraItem2
     * caches.
     */
    private var clearOnExit = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.floating_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each new view, since an earlier return to the main page may have left it
        // false.
        clearOnExit = true
        var cameraList: List<SimpleDeviceCameraPair>? =
            arguments?.getParcelableArrayList<SimpleDeviceCameraPair>("EXTRA_CAMERA_LIST")
        if (cameraList != null) {
            //最多256个
            if (cameraList.size > 256) {
                // A tip is shown and the list is cut to its first 256 entries; subList is a view
                // of the argument list, which is copied into cameraList right after.
                val string = getString(R.string.float_live_max_tip, 256)
                showLoadingMessage(string)
                //截取256个
                cameraList = cameraList.subList(0, 256)
            }
            this.cameraList.addAll(cameraList)
        }
        view.findViewById<ImageView>(R.id.close_button).setOnClickListener(this)
        val context = this.context!!
        val adapter = FloatingLivePlayAdapter(context)
        // Configures the child page before giving it cameras: component manager first, then layout
        // manager and adapter, then window mode, and finally the camera pairs and the return
        // listener.
        livePlayFragment = childFragmentManager.findFragmentById(R.id.live_play_fragment) as LivePlayFragment
        livePlayFragment!!.setComponentManager(FloatingComponentManager(livePlayFragment!!))
        livePlayFragment!!.initLayout(FloatingLayoutManager(this.context!!), adapter)
        livePlayFragment!!.windowMode = WindowMode.DYNAMIC
        livePlayFragment!!.setCameraPairs(this.cameraList)
        livePlayFragment!!.addListener(ReturnToMainListener(this))
        // If the child ends up with no cameras, the fragment removes itself; the rest of the setup
        // still runs.
        if (livePlayFragment!!.cameras.isEmpty()) {
            removeSelf()
        }
        updateSelectCount()
        //第一次进入逻辑
        val isFirst = AppPreferences.firstFloatingLivePlay.get()!!
        if (isFirst) {
            AppPreferences.firstFloatingLivePlay.set(false)
            //第一次悬浮播放提示
            view.findViewById<TextView>(R.id.floating_first_prompt)?.apply { visibility = View.VISIBLE }
            handler.postDelayed(HidePromptRunnable(this), 3000)
        }
    }

    class HidePromptRunnable(val fragment: FloatingLivePlayFragment) : Runnable {
        override fun run() {
            // The view may already be gone when this runs, in which case nothing happens.
            fragment.view?.findViewById<TextView>(R.id.floating_first_prompt)?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

    class ReturnToMainListener(val fragment: FloatingLivePlayFragment) : LivePlayFragment.PageListener {
        override fun onClick() {
            // Saves the page's controllers, logs the action and keeps the caches, then navigates
            // to the main page with the same camera list.
            val page = fragment.livePlayFragment!!
            page.saveControllers()
            OblatixLog.log(AppUserActionEvent(100021))
            fragment.clearOnExit = false
            ARouter.getInstance().build("/liveplay/main")
                    .withParcelableArrayList("deviceCameras", fragment.cameraList)
                    .navigation(fragment.context)
        }

        override fun onGravityChanged(gravity: Int) {

        }
    }


    /**
     * Cameras not shown yet are added to the floating windows, up to the same 256 as at creation;
     * returns the cameras the page now shows.
     */
    fun addCameras(cameras: List<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair> {
        // Cameras already shown are dropped, and the rest are cut to the room left under 256: with
        // 250 shown and ten new ones, six are added. Duplicates inside the argument itself are not
        // checked against each other.
        val added = cameras.filter { !cameraList.contains(it) }.take(Math.max(0, 256 - cameraList.size))
        if (added.isNotEmpty()) {
            cameraList.addAll(added)
            livePlayFragment?.addCameras(added)
            updateSelectCount()
        }
        // This is the fragment's own list, not a copy, so it changes with later adds and removes.
        return cameraList
    }

    /**
     * The given cameras leave the floating windows.
     */
    fun removeCameras(cameras: List<SimpleDeviceCameraPair>) {
        // The child page and label are updated only if at least one camera was actually removed.
        if (cameraList.removeAll(cameras)) {
            livePlayFragment?.removeCameras(cameras)
            updateSelectCount()
        }
    }

    fun containsCamera(camera: SimpleDeviceCameraPair): Boolean {
        return cameraList.contains(camera)
    }

    fun updateSelectCount() {
        val count = cameraList.size
        // The label reads selected(count), and it appears only above 16 cameras, the most windows
        // FloatingLayoutManager lays out.
        view?.findViewById<TextView>(R.id.select_count)?.apply {
            text = "${getString(R.string.selected)}($count)"
        }
        view?.findViewById<TextView>(R.id.select_count)?.apply {
            //超过16可见
            visibility = if (count > 16) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button -> {
                OblatixLog.log(AppUserActionEvent(100022))
                removeSelf()
            }
        }
    }

    override fun removeSelf() {
        //移除
        if (clearOnExit) {
            CameraItem2.clearCaches()
        }
        super.removeSelf()
    }

    override fun onStop() {
        super.onStop()
        // The fragment removes itself each time it stops, including after navigating to the main
        // page.
        removeSelf()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
