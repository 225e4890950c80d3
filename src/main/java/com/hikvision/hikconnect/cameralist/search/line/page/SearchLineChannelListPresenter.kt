/*
 * Filters favorite groups and devices by a keyword and turns the matches into the flat row list
 * that the search fragment's adapter shows. filter fills favoriteResults and deviceResults, then
 * tells the view through setEmptyVisible whether anything matched. getItems reads those lists, so
 * it reflects only the last filter call. Matching uses String.contains, which is case-sensitive.
 */
package com.hikvision.hikconnect.cameralist.search.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.others.CameraListUtils

import unnamed.DeviceCameraPair
import unnamed.DeviceState
import unnamed.FavoriteGroup
import unnamed.FavoriteManager
import unnamed.R
import unnamed.SearchItem

class SearchLineChannelListPresenter (val view2: SearchLineChannelListContract.View2)
    : BaseChannelListPresenter(view2), SearchLineChannelListContract.Presenter {
    override fun showMyDevices(): Boolean {
        return false
    }

    override fun showFavorites(): Boolean {
        return false
    }

    override fun getMaxChannelCount(): Int {
        return 0
    }

    override fun showMemoryChannels(): Boolean {
        return false
    }

    override fun isFilterEnabled(): Boolean {
        return false
    }

    /**
     * Both lists are cleared at the start of every filter call and hold only the latest search's
     * matches.
     */
    val favoriteResults = arrayListOf<FavoriteGroup>()
    val deviceResults = arrayListOf<DeviceCameraPair>()

    fun filter(keyword: String) {
        favoriteResults.clear()
        deviceResults.clear()
        if (keyword.isNotEmpty()) {
            // With no devices the search ends empty, even if a favorite group name would match.
            val deviceList = CameraListUtils.getAllDevices()
            if (deviceList.isNotEmpty()) {
                FavoriteManager.getInstance().groups
                        .filter { it.name.contains(keyword) }
                        .forEach { favoriteResults.add(it) }
                deviceList.forEach {
                    val cameras = ArrayList<DeviceState>()
                    it.cameraList
                            .filter { camera -> camera.name.contains(keyword) }
                            .forEach { camera -> cameras.add(camera) }
                    // The checks run in order, so each device is added once at most. Example with
                    // keyword "Door": a device with a camera "Door 1" gets a pair holding that
                    // camera, and a device named "Door Hub" with no matching camera gets a pair
                    // with an empty list. The serial check applies only to a 9-character keyword
                    // equal to the whole serial.
                    if (cameras.isNotEmpty()) {
                        deviceResults.add(DeviceCameraPair(it, cameras))
                    } else if (it.deviceName.contains(keyword)) {
                        deviceResults.add(DeviceCameraPair(it, cameras))
                    } else if (keyword.length == 9 && it.deviceSerial == keyword) {
                        deviceResults.add(DeviceCameraPair(it, cameras))
                    }
                }
                if (deviceResults.isNotEmpty() || favoriteResults.isNotEmpty()) {
                    view2.setEmptyVisible(true)
                    return
                }
            }
        }
        // Reached for an empty keyword, for no devices, or when nothing matched.
        view2.setEmptyVisible(false)
    }

    override fun getItems(): MutableList<Any> {
        val items = ArrayList<Any>()
        if (favoriteResults.isNotEmpty()) {
            // getContext()!! throws if the view has no context.
            addHeader(items, view2.getContext()!!.getString(R.string.decice_manage_collection))
            items.addAll(this.favoriteResults)
        }
        if (deviceResults.isNotEmpty()) {
            addHeader(items, view2.getContext()!!.getString(R.string.my_device))
        }
        // Each device is followed by one SearchItem per matched camera. Example: results [(D1,
        // [c1, c2]), (D2, [])] give D1, SearchItem(D1, c1), SearchItem(D1, c2), D2, while a
        // single-channel D1 would show only itself.
        for (pair in deviceResults) {
            items.add(pair.device)
            if (pair.cameras.isNotEmpty() && !pair.device.isSingleChannel) {
                //视频通道不为空的情况加上通道列表
                for (camera in pair.cameras) {
                    items.add(SearchItem(pair.device, camera))
                }
            }
        }
        return items
    }




}
