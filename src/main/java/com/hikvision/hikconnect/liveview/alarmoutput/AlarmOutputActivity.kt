/*
 * Shows the alarm outputs of one device as a list of switches and forwards each toggle to a
 * presenter. onCreate looks up the device by the serial from the intent, reads the output list and
 * device type from extras, and picks the cloud presenter for type 1 or the local one otherwise.
 * The adapter reports taps through onSwitchChanged, and the presenter answers through
 * updateSwitchState or showOperationFailed.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.device.DeviceAlarmOutputInfo
import com.videogo.widget.TitleBar
import unnamed.DeviceManager2

@Route(path = "/common/alarmoutput")
class AlarmOutputActivity : BaseActivity(), AlarmOutputAdapter.OnSwitchChangeListener, AlarmOutputContract.AlarmOutputView {
    private lateinit var mAlarmOutputList: ArrayList<DeviceAlarmOutputInfo>
    private lateinit var mAlarmOutputAdapter: AlarmOutputAdapter
    lateinit var deviceSerial: String
    private var iDeviceInfo: IDeviceInfo? = null
    private var deviceType = 1
    lateinit var mPresenter: AlarmOutputContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alarm_output_activity)

        deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        iDeviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial) as IDeviceInfo?
        if (null == iDeviceInfo) {
            finish()
            return
        } else {
            mAlarmOutputList = intent.getParcelableArrayListExtra("OutputAlarmConfigs")
            // A missing type extra defaults to 1, which selects CloudAlarmOutputPresenter.
            deviceType = intent.getIntExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
            mPresenter =  if (deviceType == 1) CloudAlarmOutputPresenter(this) else LocalAlarmOutputPresenter(this)
        }

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kAlarmOutput)

        mAlarmOutputAdapter = AlarmOutputAdapter(this)
        mAlarmOutputAdapter.listener = this

        findViewById<RecyclerView>(R.id.alarm_output_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.alarm_output_rv).adapter = mAlarmOutputAdapter

        // The adapter shares this same list object, so updateSwitchState can edit an entry in
        // place and then just notify.
        mAlarmOutputAdapter.alarmOutputs = mAlarmOutputList
        mAlarmOutputAdapter.notifyDataSetChanged()
    }

    override fun onSwitchChanged(index: Int, isOpen: Boolean) {
        // The switch image is not flipped here; it only changes when the presenter calls
        // updateSwitchState.
        mPresenter.setOutputState(deviceSerial, index, isOpen, (iDeviceInfo as DeviceInfoEx).deviceIP)
    }

    override fun updateSwitchState(index: Int, isOpen: Boolean) {
        val deviceAlarmOutputInfo = mAlarmOutputList[index]
        deviceAlarmOutputInfo.isOpen = isOpen
        mAlarmOutputAdapter.notifyDataSetChanged()
    }

    override fun showOperationFailed() {
        showToastResource(R.string.operational_fail)
    }
}
