/*
 * Shows the settings screen for one device, chosen by the serial number in the intent and looked
 * up in DeviceManager2. onCreate loads the device and sets up the list with DeviceSettingAdapter.
 * It then hands a SettingTypesCallable to the presenter, and the SettingTypesSubscriber passes the
 * result back through showSettingTypes, which fills the adapter. Results from screens opened by
 * the rows arrive in onActivityResult, keyed by request codes 1001 to 1006, and go to the
 * on-screen row holder of the matching class. EventBus events update the held device and rebind
 * the list, so the register in onCreate is paired with the unregister in onDestroy.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicelist.TimeZoneData
import com.hikvision.hikconnect.devicemgt.setting.holder.AxiomSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTimeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType
import com.hikvision.hikconnect.devicemgt.setting.holder.VideoModelHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.WifiStorageVersionHolder
import com.hikvision.hikconnect.widget.timepiker.TimePaternData
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.util.Utils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_device_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlarmHostCache
import unnamed.DeviceHost
import unnamed.DeviceManager2
import unnamed.DeviceNameChangedEvent
import unnamed.DeviceStatusEvent
import unnamed.LanguageItem
import unnamed.TimeZoneManager
import org.greenrobot.eventbus.Subscribe
import rx.Observable

@Route(path = "/hikConnectModule/device/setting")
class DeviceSettingActivity : BaseActivity(), DeviceSettingContract.View2, DeviceHost {
    /**
     * Null until loadDevice finds it, and replaced whenever a DeviceSettingInfoRefreshEvent
     * reloads it; holders reach it through getDevice.
     */
    private var device: DeviceInfoEx? = null
    private val adapterLazy = lazy { DeviceSettingAdapter(this, this) }
    override fun getActivity(): BaseActivity = this
    override fun getDevice(): DeviceInfoEx? = device
    private val presenterLazy = lazy { DeviceSettingPresenter(this) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_setting)
        // Registered before loadDevice, which may call finish; onDestroy undoes this registration.
        EventBus.getDefault().register(this)
        loadDevice()
        title_bar.setTitle(R.string.setting)
        title_bar.addBackButton()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DeviceSettingItemDecoration(Utils.dip2px(this, 20.0f)))
        recycler_view.adapter = adapter
        // finish() does not end onCreate, so when loadDevice found no device this null check is
        // what stops the setting-type request.
        device?.also {
            presenter.subscribeInBackground(
                    Observable.fromCallable(SettingTypesCallable(it, this@DeviceSettingActivity)),
                    SettingTypesSubscriber(presenter)
            )
        }
    }

    public override fun onResume() {
        super.onResume()
        // Rebinding calls refresh() on every visible holder, so rows pick up changes made on
        // screens they opened.
        adapter.notifyDataSetChanged()
    }

    private fun loadDevice() {
        val serialNo = intent.getStringExtra("key_device_id")
        // A missing or empty serial closes the screen without a toast; a serial unknown to
        // DeviceManager2 shows one.
        if (TextUtils.isEmpty(serialNo)) {
            finish()
            return
        }
        device = DeviceManager2.getInstance().getDeviceBySerial(serialNo)
        if (device == null) {
            showToastResource(R.string.device_have_not_added)
            finish()
        }
    }

    override fun onItemChanged(type: Int, id: Int) {
        showErrorToast(type, id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 1001) {
            val timeZoneData: TimeZoneData = data.getSerializableExtra("timeZone") as TimeZoneData
            // Only a holder attached to the RecyclerView is found, so if the time row is scrolled
            // off screen the chosen zone is dropped. Daylight saving is sent as 1 or 0 from
            // isEnableSum, and the device's current time format is kept.
            holder<DeviceTimeHolder>(presenter, recycler_view)?.apply {
                this.settingContext?.getDevice()?.let {
                    saveTimeSettings(timeZoneData, if (timeZoneData.isEnableSum) 1 else 0, it.timeFormat)
                }
            }
            return
        }
        if (data != null && requestCode == 1002) {
            val timePaternData: TimePaternData = data.getSerializableExtra("pattern_data") as TimePaternData
            holder<DeviceTimeHolder>(presenter, recycler_view)?.apply {
                // Only the format changes here; the zone is rebuilt from the device's stored
                // timeZoneCode and its daylightSaving value is kept.
                val timeFormat = timePaternData.patternInt
                val deviceInfoEx = this.settingContext?.getDevice()
                val timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfoEx!!.timeZoneCode)
                saveTimeSettings(timeZoneData, deviceInfoEx.daylightSaving, timeFormat)
            }
            return
        }
        if (data != null && requestCode == 1003) {
            holder<DeviceLanguageHolder>(presenter, recycler_view)?.apply {
                this.changeLanguage(data.getStringExtra("language"))
            }
            return
        }

        if (data != null && requestCode == 1004) {
            holder<VideoModelHolder>(presenter, recycler_view)?.apply {
                // The mode defaults to 1 when the extra is absent, and updateViewByState then
                // redraws the row for state 3.
                this.videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1)
                this.state = 3
                updateViewByState()
            }
            return
        }

        //专属ipc返回时，重新加载语言设置选项
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            // Unlike codes 1001 to 1004, this branch and 1006 need RESULT_OK but not data.
            val axiomSettingHolder = holder<AxiomSettingHolder>(presenter, recycler_view)
            //单独更新语言设置
            val deviceInfo: DeviceInfo? = AlarmHostCache.getInstance().getDeviceInfo(device?.deviceSerial)
            if (axiomSettingHolder != null && deviceInfo != null) {
                // Nothing is shown if the Axiom row is off screen or AlarmHostCache has no entry
                // for this serial.
                axiomSettingHolder.showLanguage(LanguageItem(deviceInfo.languageType.value, false).label)
            }
            //更新版本状态
            device?.setNeedUpgrade(0)
            // Runs after needUpgrade was reset to 0, so the version row redraws from that value.
            holder<WifiStorageVersionHolder>(presenter, recycler_view)?.apply {
                updateVersionView()
            }
            return
        }
        //专属ipc修改设备名之后，需要刷新设备名
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            val newDeviceName = data?.getStringExtra("com.videogo.EXTRA_NAME")
            // The name is null when no data came back; the new name is spread by the event, not
            // written into a row here.
            EventBus.getDefault().post(DeviceNameChangedEvent(newDeviceName))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceStatusEvent) {
        // Changes only the in-memory status, with no rebind, so rows show it on their next
        // refresh.
        device?.deviceExtStatus?.status = event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceSettingInfoRefreshEvent?) {
        // May finish the activity if the device is gone from DeviceManager2; otherwise every row
        // rebinds against the reloaded device object.
        loadDevice()
        adapter.notifyDataSetChanged()
    }

    override fun showSettingTypes(types: ArrayList<SettingType>) {
        // Replaces the whole list; each item's view type is its SettingType ordinal.
        adapter.items = types
        adapter.notifyDataSetChanged()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the work that all row holders added to the shared set.
        adapter.subscriptions.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Backed by the lazies above, so both are built on first use in onCreate even though they are
     * declared last.
     */
    private val adapter: DeviceSettingAdapter by adapterLazy
    private val presenter: DeviceSettingPresenter by presenterLazy
}
