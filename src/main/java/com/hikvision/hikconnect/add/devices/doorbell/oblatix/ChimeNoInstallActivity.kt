/*
 * Shows the chime installation notice for one device and saves the chime setting from there.
 * onCreate reads the device serial, chime type, duration and page origin from the Intent. It then
 * picks a title, image and tip from the chime type and the device's battery status, and wires the
 * next button to ChimeNoInstallNextListener. That listener either hands off to
 * ChimeRingTimeSettingActivity for type 2 or asks the presenter to save, which calls back
 * onSetSuccess or showError. A pageFrom of 2 shows the complete text on the button and makes a
 * successful save finish this screen.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.add.complete.CompleteProcessController
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.R
import unnamed.DeviceManager2

@Route(path = "/addModule/doorbell/chime/attention")
class ChimeNoInstallActivity : BaseActivity(), ChimeNoInstallContract.View2 {

    /**
     * Device serial from the Intent. onCreate finishes the screen when it is null or blank, so the
     * next listener can read it with !!.
     */
    internal var deviceId: String? = null
    /**
     * 1 selects the machine texts and 2 the electronic texts. Any other value, including the
     * default 0, gets the chime_un title and the fuse wire image.
     */
    internal var chimeType: Int = 0
    private var hasBattery: Boolean = false
    /**
     * Defaults to 1 when the extra is missing. This is the value posted in ChimeInfo on success,
     * not the argument of onSetSuccess.
     */
    internal var chimeDuration: Int = 0
    /**
     * 2 changes the button text and tips, and makes success end with finish instead of the
     * completion process.
     */
    internal var pageFrom = 0

    internal val presenter: ChimeNoInstallPresenter by lazy {
        ChimeNoInstallPresenter(this, this)
    }
    private var deviceInfo: DeviceInfoEx? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chime_noinstall_activity)

        deviceId = intent.getStringExtra("key_device_id")
        if (deviceId.isNullOrBlank()) {
            finish()
            return
        }
        chimeType = intent.getIntExtra("key_chime_type", 0)
        chimeDuration = intent.getIntExtra("key_chime_duration", 1)
        pageFrom = intent.getIntExtra("key_page_from", 0)
        when (chimeType) {
            1 -> {
                findViewById<TitleBar>(R.id.title_bar)?.setTitle(R.string.chime_machine_type)
            }
            2 -> {
                findViewById<TitleBar>(R.id.title_bar)?.setTitle(R.string.chime_electronic_type)
            }
            else -> {
                findViewById<TitleBar>(R.id.title_bar)?.setTitle(R.string.chime_un_title)
            }
        }
        findViewById<TitleBar>(R.id.title_bar)?.addBackButton(View.OnClickListener { onBackPressed() })
        // May stay null when no device has this serial, in which case hasBattery stays false.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        if (deviceInfo != null) {
            // Elvis binds tighter than >, so a missing status becomes -1 and counts as no battery.
            // Only a positive battery status sets hasBattery.
            hasBattery = deviceInfo?.getExtStatus()?.getBatteryStatus() ?: -1 > 0
        }
        when (chimeType) {
            1 -> {
                if (hasBattery) {
                    findViewById<ImageView>(R.id.image_introduce)?.setImageResource(R.drawable.im_diode_ban)
                    findViewById<TextView>(R.id.tvTip)?.setText(R.string.chime_machine_battery_tips1)
                } else {
                    val fromInitPage = pageFrom == 2
                    findViewById<ImageView>(R.id.image_introduce)?.setImageResource(R.drawable.im_white_box_plus)
                    val tipsId = if (fromInitPage) {
                        R.string.chime_machine_tips1_done
                    } else {
                        R.string.chime_machine_stand_tips1
                    }
                    findViewById<TextView>(R.id.tvTip)?.setText(tipsId)
                }
                if (pageFrom == 2) {
                    findViewById<Button>(R.id.btn_next)?.setText(R.string.complete_txt)
                }
            }
            2 -> {
                if (hasBattery) {
                    findViewById<ImageView>(R.id.image_introduce)?.setImageResource(R.drawable.im_diode)
                    findViewById<TextView>(R.id.tvTip)?.setText(R.string.chime_electronic_battery_tips1)

                } else {
                    findViewById<ImageView>(R.id.image_introduce)?.setImageResource(R.drawable.im_white_box_plus)
                    findViewById<TextView>(R.id.tvTip)?.setText(R.string.chime_electronic_stand_tips1)
                }
            }
            else -> {
                findViewById<ImageView>(R.id.image_introduce)?.setImageResource(R.drawable.im_fuse_wire)
                if (pageFrom == 2) {
                    findViewById<Button>(R.id.btn_next)?.setText(R.string.complete_txt)
                    findViewById<TextView>(R.id.tvTip)?.setText(R.string.chime_un_tips_done)
                } else {
                    findViewById<TextView>(R.id.tvTip)?.setText(R.string.no_chime_battery_tips1)
                }
            }
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener(ChimeNoInstallNextListener(this))
    }

    /**
     * Posts the type and Intent duration on the default EventBus first, so subscribers hear of the
     * change on both paths. The CHIME_SET completion process needs the deviceInfo found in
     * onCreate.
     */
    override fun onSetSuccess(duration: Int) {
        EventBus.getDefault().post(ChimeInfo(chimeDuration, chimeType))
        if (pageFrom == 2) {
            finish()
            return
        }
        CompleteProcessController.startProcess(
            CompleteProcessController.SimpleSetItem.CHIME_SET,
            this,
            deviceInfo!!,
            pageFrom
        )
    }

    override fun showError() {
        showToastResource(R.string.operational_fail)
    }

    companion object {
        /** Opens the screen with the extras it reads in onCreate. */
        fun startActivity(context: Context, deviceId: String, duration: Int, chimeType: Int, pageFrom: Int) {
            val intent = Intent(context, ChimeNoInstallActivity::class.java)
            intent.putExtra("key_device_id", deviceId)
            intent.putExtra("key_chime_duration", duration)
            intent.putExtra("key_chime_type", chimeType)
            intent.putExtra("key_page_from", pageFrom)
            context.startActivity(intent)
        }
    }
}
