/*
 * Lets the user pick a doorbell chime type (1 mechanical, 2 electronic, 3 not installed) and opens
 * ChimeNoInstallActivity with the choice. On create it looks up the device by serial and finishes
 * if none is found. It then sets up the title bar and click handlers and, unless pageFrom is 3,
 * asks the presenter to load chime info. That info arrives through showChimeInfo or
 * showLoadFailed. A ChimeInfo posted on EventBus can replace the stored info, and onResume redraws
 * the checkboxes from it.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import com.hikvision.hikconnect.add.complete.CompleteProcessController
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.DeviceManager2
import unnamed.IntentUtils
import unnamed.R
import org.greenrobot.eventbus.Subscribe

@Route(path = "/addModule/doorbell/chime/type/select")
class ChimeTypeSelectActivity : BaseActivity(),View.OnClickListener,ChimeTypeSelectContract.View2 {

    private var deviceId : String? = null
    /**
     * pageFrom 1 adds a Skip button, 2 changes the title, and 3 turns off both loading and
     * navigation on click.
     */
    private var pageFrom = 0
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * Stays 0 until the user taps a row, so 0 means no choice has been made yet.
     */
    private var chimeType = 0//1.机械 2.电子toneswitch 3.未安装

    private val presenter by lazy { ChimeTypeSelectPresenter(this, this) }

     override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so ChimeInfo events are also received while another
        // screen covers this one.
        EventBus.getDefault().register(this)
        setContentView(R.layout.chime_type_select_activity)
        deviceId = IntentUtils.getStringExtra(intent, "key_device_id")
        pageFrom = intent.getIntExtra("key_page_from", 0)
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        // Finishing here still reaches onDestroy, which unregisters from EventBus.
        if (deviceInfo == null) {
            finish()
            return
        }

        findViewById<TitleBar>(R.id.title_bar)?.setTitle(if (pageFrom == 2) R.string.chime_type else R.string.select_chime_type)
        findViewById<TitleBar>(R.id.title_bar)?.addBackButton()
        if (pageFrom == 1) {
            // Skip is offered only when pageFrom is 1 and goes on to the setup step after the
            // chime, as completing it does.
            findViewById<TitleBar>(R.id.title_bar)?.addRightButton(getString(R.string.add_process_skip), object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.CHIME_SET, this@ChimeTypeSelectActivity, deviceInfo!!, pageFrom)
                }
            })
        }
        findViewById<CheckBox>(R.id.chime_machine_ckb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.chime_machine).setOnClickListener(this)
        findViewById<CheckBox>(R.id.chime_electronic_ckb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.chime_electronic).setOnClickListener(this)
        findViewById<CheckBox>(R.id.chime_noinstall_ckb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.chime_noinstall).setOnClickListener(this)

        findViewById<ImageView>(R.id.introduction).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ChimeIntroductionActivity.run {
                    startActivity(this@ChimeTypeSelectActivity)
                }
            }
        })
        findViewById<TextView>(R.id.top_tip)?.setText(R.string.please_select_chime_type)
         if (pageFrom != 3) {
             presenter.getDeviceChimeInfo(deviceId!!)
         }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from info that may have arrived over EventBus while another screen was on top.
        if(chimeInfo != null){
            updateCheckedState()
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Any id not listed also maps to 3.
        chimeType = when(id){
            R.id.chime_machine_ckb, R.id.chime_machine -> 1//机械
            R.id.chime_electronic_ckb, R.id.chime_electronic -> 2 //电子
            R.id.chime_noinstall_ckb, R.id.chime_noinstall -> 3 //未安装
            else -> 3
        }

        // With pageFrom 3 a tap only records chimeType and opens nothing.
        if(pageFrom != 3) {
            ChimeNoInstallActivity.run{
                // With no info loaded, the duration goes as 0, so tapping the electronic row sends
                // duration 0 and type 2.
                startActivity(this@ChimeTypeSelectActivity,deviceId!!,chimeInfo?.duration?:0 ,chimeType,pageFrom)
            }
        }
    }




    /**
     * Null until the load succeeds or an EventBus event arrives; it sets duration and checkbox
     * state.
     */
    private var chimeInfo :ChimeInfo? = null
    override fun showChimeInfo(chimeInfo: ChimeInfo) {
        this.chimeInfo = chimeInfo
        // If the user tapped before the response came and the server reports type 0, the user's
        // choice is kept: a tap on electronic (2) followed by a response of type 0 stores type 2.
        if(chimeType != 0 && this.chimeInfo != null && this.chimeInfo?.type == 0){
            this.chimeInfo?.type = this.chimeType
        }
        updateCheckedState()
    }

    /**
     * Clears all three boxes, then checks at most one, so a type of 0, any other value or null
     * info leaves all of them unchecked.
     */
    private fun updateCheckedState(){
        findViewById<CheckBox>(R.id.chime_machine_ckb)?.isChecked = false
        findViewById<CheckBox>(R.id.chime_electronic_ckb)?.isChecked = false
        findViewById<CheckBox>(R.id.chime_noinstall_ckb)?.isChecked = false
        if(chimeInfo?.type == 1) {
            findViewById<CheckBox>(R.id.chime_machine_ckb)?.isChecked = true
        }else if(chimeInfo?.type == 2){
            findViewById<CheckBox>(R.id.chime_electronic_ckb)?.isChecked = true
        }else if(chimeInfo?.type == 3 ){
            findViewById<CheckBox>(R.id.chime_noinstall_ckb)?.isChecked = true
        }
    }

    override fun showLoadFailed() {
        showToastResource(R.string.load_fail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateChimeInfo(chimeInfo: ChimeInfo){
        this.chimeInfo = chimeInfo
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
