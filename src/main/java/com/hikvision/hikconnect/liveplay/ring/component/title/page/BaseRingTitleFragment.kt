/*
 * Base for the ring call title fragments. It registers itself as a device change listener once the
 * view exists and removes itself in onDestroyView. getTitle builds the title text from the
 * RingLivePlayFragment's callerInfo, choosing a string by devType, and falls back to the session
 * display name. It also keeps a lazily created cache of view lookups, which is cleared when the
 * view is destroyed.
 */
package com.hikvision.hikconnect.liveplay.ring.component.title.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.CameraItem2
import unnamed.PlayViewManager.DeviceChangeListener
import unnamed.R

/**
 * 门铃播放页面标题
 */
open class BaseRingTitleFragment : ComponentFragment(), DeviceChangeListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller?.addDeviceChangeListener(this)
    }

    /**
     * Empty here; subclasses override it to refresh the title.
     */
    override fun onDeviceChanged(oldInfo: CameraItem2?, newInfo: CameraItem2?) {

    }

    /**
     * Returns null when the host is not a RingLivePlayFragment, and the session displayName when
     * callerInfo is null.
     */
    @SuppressLint("StringFormatMatches")
    fun getTitle(): String? = (livePlayFragment as? RingLivePlayFragment)?.let {
        it.callerInfo?.let {
            when {
                // devType 6 uses a fixed string; 10, 11 and 2 put the session device name into the
                // incoming-call string.
                it.devType == 6 -> {
                    getString(R.string.video_doorphone)
                }
                it.devType == 10 -> {
                    getString(
                        R.string.video_intercom_incoming_call_info,
                        getSessionInfo()?.deviceInfo?.getDeviceName()
                    )
                }
                it.devType == 11 -> {
                    getString(
                        R.string.video_intercom_incoming_call_info,
                        getSessionInfo()?.deviceInfo?.getDeviceName()
                    )
                }
                it.devType == 2 -> {
                    getString(R.string.video_intercom_incoming_call_info,
                        getSessionInfo()?.deviceInfo?.getDeviceName()
                    )
                }
                it.devType == 3 -> {
                    // Appends devNo to the indoor label.
                    getString(R.string.indoor) + it.devNo
                }
                else -> {
                    // Other types build a name from zone, building and unit numbers.
                    val callerName = getString(
                        R.string.video_intercom_caler_name_compose,
                        it.zoneNo, it.buildingNo, it.unitNo
                    )

                    // callState 2 selects the incoming-call wording; any other state selects the
                    // talking-with wording.
                    if((livePlayFragment as RingLivePlayFragment).callState == 2) {
                        getString(
                            R.string.video_intercom_incoming_call_info, callerName
                        )
                    } else {
                        getString(
                            R.string.video_intercom_talking_with, callerName
                        )
                    }
                }
            }
        }?: run {
            getSessionInfo()?.displayName
        }
    }


    /**
     * Created on first use by getViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null while the fragment has no view. A null lookup result is stored, but it is
     * looked up again on the next call.
     */
    open fun findCachedViewById(viewId: Int): View? = getViewCache()[viewId] ?: if (view == null) {
        null
    } else {
        getViewCache()
            .getOrPut(viewId) {
                view!!.findViewById(viewId)
            }
    }

    protected open fun getViewCache() = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, which balances the registration in
        // onViewCreated.
        controller?.deviceChangeListeners?.remove(this)
        super.onDestroyView()
        clearViewCache()
    }
}
