/*
 * Turns devices, channels and camera pairs into a list of SimpleDeviceCameraPair and opens the
 * live page through ARouter at PAGE_PREFIX + "/main". The list goes under "deviceCameras",
 * together with a "supportFavorite" flag and, for some calls, a "windowMode" extra. The fragment
 * methods work on an existing FloatingLivePlayFragment: they ask it about, add or remove camera
 * pairs. For any other Fragment type they return an empty list or false, or do nothing. The
 * service keeps no state, so its methods can be called in any order.
 */
package com.hikvision.hikconnect.liveplay.arouter

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.libres.RouterItem
import com.hikvision.hikconnect.liveplay.floating.page.FloatingLivePlayFragment
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.arouter.LivePlayService
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.DeviceState

/**
 * With the "/liveplay" prefix, this service registers at "/liveplay/service".
 */
@Route(path = RouterItem.Live.PAGE_PREFIX + "/service")
class LivePlayServiceImpl : LivePlayService {

    override fun init(context: Context) {

    }

    /**
     * Opens a single remote camera from its serial and channel number. No stream type is given and
     * windowMode is left out.
     */
    override fun playStream(serial: String, channelNo: Int) {
        val cameraList = arrayListOf(SimpleDeviceCameraPair(serial, channelNo))
        ARouter.getInstance()
            .build(RouterItem.Live.PAGE_PREFIX + "/main")
            .withParcelableArrayList("deviceCameras", cameraList)
            .withBoolean("supportFavorite", true)
            .navigation()
    }

    override fun playDevice(info: IDeviceInfo) {
        if (info == null)
            return
        val cameraList = arrayListOf<SimpleDeviceCameraPair>()
        // Only a LocalDevice fills the list, with one pair per enabled channel that carries the
        // device id and that channel's stream type. For any other IDeviceInfo the page still
        // opens, but with an empty list.
        when (info) {
            is LocalDevice -> {
                info.enabledChannels.forEach { chn ->
                    cameraList.add(SimpleDeviceCameraPair(info.id, chn.channelNo, chn.streamType))
                }
            }
        }
        ARouter.getInstance()
            .build(RouterItem.Live.PAGE_PREFIX + "/main")
            .withParcelableArrayList("deviceCameras", cameraList)
            .withBoolean("supportFavorite", true)
            .withInt("windowMode", 0)
            .navigation()
    }

    override fun addCamera(camera: DeviceState) {
        if (camera == null)
            return
        val cameraList = arrayListOf<SimpleDeviceCameraPair>()
        // A LocalChannel is keyed by its id and keeps its stream type. A CameraInfoEx is keyed by
        // its device serial with no stream type. Any other DeviceState adds nothing, and
        // navigation still happens.
        when (camera) {
            is LocalChannel -> {
                cameraList.add(SimpleDeviceCameraPair(camera.id, camera.channelNo, camera.streamType))
            }
            is CameraInfoEx -> {
                cameraList.add(SimpleDeviceCameraPair(camera.deviceSerial, camera.channelNo))
            }
        }

        ARouter.getInstance()
            .build(RouterItem.Live.PAGE_PREFIX + "/main")
            .withParcelableArrayList("deviceCameras", cameraList)
            .withBoolean("supportFavorite", true)
            .navigation()
    }

    override fun showCameras(list: List<DeviceState>, windowMode: Int) {
        if (list == null)
            return
        val cameraList = arrayListOf<SimpleDeviceCameraPair>()
        // The same per-type mapping as addCamera, applied to each element in order. Elements of
        // other types are skipped, so the list can end up shorter than the input.
        list.forEach {
            when (it) {
                is LocalChannel -> {
                    cameraList.add(SimpleDeviceCameraPair(it.id, it.channelNo, it.streamType))
                }
                is CameraInfoEx -> {
                    cameraList.add(SimpleDeviceCameraPair(it.deviceSerial, it.channelNo))
                }
            }
        }
        ARouter.getInstance()
            .build(RouterItem.Live.PAGE_PREFIX + "/main")
            .withParcelableArrayList("deviceCameras", cameraList)
            .withBoolean("supportFavorite", true)
            .withInt("windowMode", windowMode)
            .navigation()
    }

    /**
     * Passes the caller's list through as it is and fixes windowMode at 0.
     */
    override fun setSelectedCameras(list: ArrayList<SimpleDeviceCameraPair>, supportFavorite: Boolean) {
        if (list == null)
            return
        ARouter.getInstance()
            .build(RouterItem.Live.PAGE_PREFIX + "/main")
            .withParcelableArrayList("deviceCameras", list)
            .withBoolean("supportFavorite", supportFavorite)
            .withInt("windowMode", 0)
            .navigation()
    }

    override fun getLiveFragment(list: ArrayList<SimpleDeviceCameraPair>): Fragment {
        return FloatingLivePlayFragment.newInstance(list)
    }

    /**
     * The given pairs are passed to the fragment's addCameras, and its result is returned.
     */
    override fun getSelectedCameras(fragment: Fragment, list: ArrayList<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair> {
        if (fragment is FloatingLivePlayFragment) {
            return fragment.addCameras(list)
        }
        return emptyList()
    }

    override fun isCameraPlaying(fragment: Fragment, pair: SimpleDeviceCameraPair): Boolean {
        if (fragment is FloatingLivePlayFragment) {
            return fragment.containsCamera(pair)
        }
        return false
    }

    override fun isDevicePlaying(fragment: Fragment, info: IDeviceInfo): Boolean {
        if (fragment is FloatingLivePlayFragment) {
            val cameraList = fragment.cameraList
            if (cameraList.isNotEmpty()) {
                cameraList.forEach {
                    // A local pair matches only a LocalDevice with the same deviceDbId, and a
                    // remote pair matches only a DeviceInfoEx with the same deviceSerial. The
                    // first match returns true. If nothing matches, or the list is empty, the
                    // result is false.
                    var status = if (it.isLocal) {
                        it.deviceDbId == info.deviceDbId && info is LocalDevice
                    } else {
                        it.deviceSerial == info.deviceSerial && info is DeviceInfoEx
                    }
                    if (status)
                        return true
                }
            }
        }
        return false
    }

    /**
     * Removes the given pairs from the floating fragment.
     */
    override fun attachCameras(fragment: Fragment, list: ArrayList<SimpleDeviceCameraPair>) {
        if (fragment is FloatingLivePlayFragment) {
            fragment.removeCameras(list)
        }
    }

}
