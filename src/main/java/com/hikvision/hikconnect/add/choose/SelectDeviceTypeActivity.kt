/*
 * Entry screen of the add flow, listing the general device types in a three-column grid. Taps come
 * back as DeviceTypeChooseAdapter ClickEvents over EventBus and are kept only when tagged with
 * this class's simple name. A W2S tap is stored in AddDeviceDataInstance and opens
 * DeviceModelChooseActivity, which reads it back. Any other type is handed to DeviceNavigator.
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

import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.DeviceNavigator
import unnamed.R
import org.greenrobot.eventbus.Subscribe

class SelectDeviceTypeActivity : BaseActivity() {

    lateinit var adapter: DeviceTypeChooseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_device_type)
        // Paired with unregister in onDestroy so the bus holds no reference after the activity is
        // destroyed.
        EventBus.getDefault().register(this)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.title_select_device_type)
        val deviceTypeList = AddDeviceType.getGeneralDeviceList()

        // 设置数据
        val adapterClassName = javaClass.simpleName
        adapter = DeviceTypeChooseAdapter(adapterClassName)
        // toMutableList copies the general list into a new list before handing it to the adapter.
        adapter.deviceTypes = deviceTypeList.toMutableList()

        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        val spanDp = Utils.dip2px(this, 0.5f)
        val spaceDp = Utils.dip2px(this, 10f)

        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridDividerDecoration(spanDp, spaceDp))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickMain(event: DeviceTypeChooseAdapter.ClickEvent) {
        if (!TextUtils.equals(javaClass.simpleName, event.simpleClassName)) {
            return
        }
        val clickType = adapter.deviceTypes[event.position]
        //W2s
        if (clickType == AddDeviceType.W2S) {
            AddDeviceDataInstance.getInstance().setDeviceType(clickType)
            launchActivity(DeviceModelChooseActivity::class.java)
            return
        }
        // A false result only logs an error; the user stays on this screen.
        if (!DeviceNavigator.navigateToDevice(clickType, this)) {
            AndroidpnLog.error("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
