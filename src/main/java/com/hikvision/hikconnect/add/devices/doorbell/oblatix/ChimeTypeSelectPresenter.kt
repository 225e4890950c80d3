package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.content.Context

import com.videogo.app.BasePresenter
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory

class ChimeTypeSelectPresenter(val view: ChimeTypeSelectContract.View2,private val context: Context) : BasePresenter(view) , ChimeTypeSelectContract.Presenter {

    /**
     * Shows the loading state, then fetches the chime info; the observer hides it on both success
     * and failure.
     */
    fun getDeviceChimeInfo(deviceId: String) {
        view.showMessage("")
        // The second argument is always 1 here. The v3 client, as the settings row and the chime setter use it: the
        // other client sends a GET without the session.
        val observable = RetrofitFactory.getDomainRetrofitType1().create(DeviceApi::class.java).getDeviceChimeInfo(deviceId, 1)
        subscribeInBackground(observable, ChimeInfoObserver(this))
    }

    companion object {
        private val TAG = ChimeTypeSelectPresenter::class.java.name
    }
}
