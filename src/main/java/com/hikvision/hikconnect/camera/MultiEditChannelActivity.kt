/*
 * Lets the user rename the channels of one device, sends every edited name in one batch request
 * and, on success, copies the names into the local camera records. onCreate finds the device by
 * the serial in the intent and gives an edit-mode MultiChannelAdapter the camera list held
 * statically by MultiChannelActivity. The save button reads the adapter's edited names, rejects
 * any blank one and runs the request through Rx. Success updates CameraManager and the shared
 * list, posts a RefreshChannelListViewEvent and closes with RESULT_OK; failure only shows a toast.
 */
package com.hikvision.hikconnect.camera

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.multi_channel_edit_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.CameraManager
import unnamed.DeviceManager2
import rx.Observable

class MultiEditChannelActivity : BaseActivity() {

    private var adapter: MultiChannelAdapter? = null
    private var deviceInfo: DeviceInfoEx? = null
    private var deviceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_edit_activity)
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)

        title_bar.addBackButton()
        title_bar.setTitle(R.string.edit_device_name)
        title_bar.addRightButton(R.drawable.save_selector, View.OnClickListener { saveChannelNames() })
        channel_rv.apply {
            layoutManager = LinearLayoutManager(this@MultiEditChannelActivity)
        }
        adapter = MultiChannelAdapter(this@MultiEditChannelActivity, deviceInfo, true)
        channel_rv.adapter = adapter
        // The rows come from MultiChannelActivity.relatedCameras, so that list must be filled
        // before this screen opens; saved names are written back into it on success.
        adapter!!.channels = MultiChannelActivity.relatedCameras
        // The 32 is passed as the format argument of the hint text, as the name length shown to
        // the user.
        hint_tv.text = getString(R.string.detail_modify_device_name_limit_tip, 32)
    }

    private fun saveChannelNames() {
        val list = mutableListOf<String>()
        val editNameMap = adapter?.editedNames
        showLoading()
        // One blank name stops the whole save before any request is made; otherwise each entry
        // becomes channel#name, so channel 2 named Door gives 2#Door, and two edits join as
        // 1#Gate,2#Door. A null or empty map still sends the request.
        editNameMap?.forEach {
            val channelNo = it.key
            val name = it.value
            if (name.isBlank()) {
                showToastResource(R.string.kErrorDeviceNameNull)
                hideLoading()
                return
            } else {
                list.add("$channelNo#$name")
            }
        }
        Observable.just(list).map {
            list.joinToString(",")
        }.flatMap {
            // the device keeps its name (the request's first value), its cameras take theirs
            BizFactory.create(IDeviceBiz::class.java).batchUpdateName(deviceInfo?.getName(), deviceId, it)
        }.compose(Utils.applySchedulers()).subscribe({
            hideLoading()
            // The names are copied into the CameraManager camera and into every relatedCameras
            // entry with the same channel number, so the cached records match what was sent.
            adapter?.editedNames!!.forEach {
                val channelNo = it.key
                val name = it.value

                val cameraInfo = CameraManager.getInstance().findCamera(deviceId, channelNo)
                cameraInfo?.setName(name)
                MultiChannelActivity.relatedCameras.forEach {
                    if (it.getChannelNo() == channelNo) {
                        it.setName(name)
                    }
                }
            }
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            setResult(Activity.RESULT_OK)
            finish()
        }, { e ->
            hideLoading()
            showToastResource(R.string.detail_modify_fail)
        })
    }
}
