/*
 * Declares a router-provided camera list service that opens camera list and selection screens or
 * returns them as fragments. Its callback interfaces are how those screens report what the user
 * picked: several cameras, one camera, or cameras together with a date.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.BaseDmInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.DeviceState
import java.util.Calendar

interface CameraListService : IProvider {
    companion object

    /**
     * Receives the cameras chosen on a multi-select screen, as device and camera pairs.
     */
    interface CameraSelectionListener {
        fun onCamerasChosen(cameras: List<SimpleDeviceCameraPair>)
    }

    interface DateCameraListener {
        /**
         * 当用户选择了所需的设备时调用
         */
        fun onDateCamerasChosen(cameras: List<BaseDmInfo>, date: Calendar)
    }

    /**
     * Receives a single chosen camera, and getCameraSelectFragment takes one of these to report
     * that pick.
     */
    interface CameraChoiceListener {
        fun onCameraChosen(camera: SimpleDeviceCameraPair)
    }

    fun openCameraList(activity: Activity, cameraPairs: ArrayList<SimpleDeviceCameraPair>)
    fun openCameraSelection(activity: Activity, cameraPairs: ArrayList<SimpleDeviceCameraPair>)

    fun getCameraListFragment(): Fragment
    fun getCameraSelectFragment(cameraPairs: ArrayList<SimpleDeviceCameraPair>,
                                cameraChoiceListener: CameraChoiceListener): Fragment
    fun getPlaybackDateFragment(initialDate: Calendar, cameraPairs: ArrayList<SimpleDeviceCameraPair>, listener: DateCameraListener): Fragment

    fun openCameraListForCameras(context: Context, cameras: List<DeviceState>)
}
