/*
 * Shows the sub types of one main device type in a three-column grid and starts the add flow for
 * the tapped one. The main type comes from the intent id, DeviceNavigator supplies its list, and
 * DeviceTypeChooseAdapter renders it. Taps arrive as EventBus ClickEvents tagged with this class's
 * simple name, so events posted by other screens' adapters are ignored.
 */
package com.hikvision.hikconnect.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.util.Utils
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AndroidpnLog
import unnamed.DeviceNavigator
import unnamed.R
import org.greenrobot.eventbus.Subscribe

/**
 * @Description :选择子设备
 */
class DeviceSubTypeChooseActivity : BaseActivity() {

    lateinit var adapter: DeviceTypeChooseAdapter
    lateinit var deviceTypeList: List<AddDeviceType>
    private var deviceType: AddDeviceType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_sub_type_choose)
        // Registered before the early finish below; onDestroy unregisters and still runs after
        // finish().
        EventBus.getDefault().register(this)

        deviceType = AddDeviceType.getDeviceTypeById(intent.getIntExtra(KEY_DEVICE_ID, 0))
        if (deviceType == null) {
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.title_select_device_type)
        deviceTypeList = DeviceNavigator.resolveNavigation(deviceType!!).list

        // No return follows, so the grid is still set up while the activity finishes.
        if (deviceTypeList.isEmpty()) {
            finish()
        }
        // 设置数据
        val adapterClassName = javaClass.simpleName
        adapter = DeviceTypeChooseAdapter(adapterClassName)
        adapter.deviceTypes = deviceTypeList

        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // The 0.5dp value becomes the decoration's side and bottom gap, and the 10dp value becomes
        // its first-row top inset.
        val spanDp = Utils.dip2px(this, 0.5f)
        val spaceDp = Utils.dip2px(this, 10f)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridDividerDecoration(spanDp, spaceDp))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEvent(event: DeviceTypeChooseAdapter.ClickEvent) {
        if (!TextUtils.equals(javaClass.simpleName, event.simpleClassName)) {
            return
        }
        // The position indexes the same list that onCreate assigned to the adapter.
        val clickType = adapter.deviceTypes[event.position]
        // A false result means no screen is mapped for the type; only an error is logged and the
        // user stays here.
        if (!DeviceNavigator.navigateToDevice(clickType, this)) {
            AndroidpnLog.error("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val KEY_DEVICE_ID = "KEY_DEVICE_ID"   // 主设备类型
    }
}
