/*
 * Runs a SADP search by serial number and passes its listener callbacks to the view. A found
 * device goes to showDeviceInfo, and a finished search goes to showNotInSameLan.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import com.videogo.app.BasePresenter
import com.videogo.pre.model.device.SadpDeviceInfo
import unnamed.SadpSearchHelper
import unnamed.SadpSearchListener

/**
 * 进度条页面的管控器
 *
 */
class RepairFindDevicePresenter(private val view: RepairFindDeviceContract.View) : BasePresenter(view), RepairFindDeviceContract.Presenter {

    /**
     * 搜索设备, 这里只根据设备序列号进行搜索
     */
    fun searchDevice(deviceSerial: String) {
        SadpSearchHelper.startSearch(deviceSerial, object : SadpSearchListener {

            override fun onDeviceFound(sadpDeviceInfo: SadpDeviceInfo) {
                view.showDeviceInfo(sadpDeviceInfo)
            }

            // Every finish callback is shown as the not-same-LAN prompt; the presenter does not
            // track whether onDeviceFound fired first.
            override fun onSearchFinished() {
                view.showNotInSameLan()
            }
        })
    };

    /**
     * Any search still running ends whenever the activity stops, including when it starts the next
     * screen.
     */
    override fun onStop() {
        super.onStop()
        SadpSearchHelper.stopSearch()
    }
}
