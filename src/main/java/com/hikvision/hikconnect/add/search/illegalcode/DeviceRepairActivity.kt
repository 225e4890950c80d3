/*
 * Shows a repair-in-progress screen for the device whose serial number arrives in the launching
 * intent, with a looping animation and a seconds counter, while DeviceRepairPresenter does the
 * work. The presenter answers through the View2 callbacks. showResult returns the SearchDeviceInfo
 * to the caller under "data" with RESULT_OK. onRequestFailed shows a toast and returns
 * RESULT_CANCELED. openCompleteScreen moves on to DeviceRepairCompleteActivity. Back never leaves
 * directly; the user must confirm in a dialog.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import com.videogo.app.BaseActivity
import com.videogo.device.SearchDeviceInfo

import kotlinx.android.synthetic.main.activity_device_repaire.*

import unnamed.IntentUtils
import unnamed.R

class DeviceRepairActivity : BaseActivity(), DeviceRepairContract.View2 {

    /**
     * Lazy, so the presenter is first built when onCreate calls startRepairing.
     */
    private val presenter by lazy { DeviceRepairPresenter(this) }

    private var animationDrawable: AnimationDrawable? = null
    private var serialNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before the superclass and layout set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_repaire)
        title_bar.setTitle(R.string.add_device_repair)
        title_bar.addBackButton(View.OnClickListener { onBackPressed() })
        anim_image.setImageResource(R.drawable.add_device_illegal_code_repair_icon)
        // The nullable cast gives null when the image has no drawable, and the start and stop
        // calls are then skipped.
        animationDrawable = anim_image.drawable as AnimationDrawable?
        animationDrawable?.start()
        // Falls back to "" when the intent carries no serial number.
        serialNo = IntentUtils.getStringExtra(intent, DeviceRepairActivity.KEY_SERIAL_NO, "")
        if (serialNo.isBlank()) {
            finish()
        }
        presenter.startRepairing(serialNo)
    }

    /**
     * Choosing exit finishes without setting a result, so the caller sees Android's default
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setMessage(R.string.add_device_repair_wait_a_moment)
                .setNegativeButton(R.string.update_exit
                ) { dialog, which -> finish() }
                .setPositiveButton(R.string.wait) { dialog, which -> dialog.dismiss() }
                .create()
                .show()
    }

    /**
     * Restarts the animation each time the screen becomes visible again after onStop halted it.
     */
    override fun onStart() {
        super.onStart()
        animationDrawable?.start()
    }

    override fun onStop() {
        super.onStop()
        animationDrawable?.stop()
    }

    override fun showResult(device: SearchDeviceInfo) {
        val result = Intent()
        result.putExtra("data", device)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun openCompleteScreen() {
        startActivity(Intent(this, DeviceRepairCompleteActivity::class.java))
        IntentUtils.finishActivity(this)
    }

    /**
     * Receives the plain seconds text from the presenter's CountdownListener, e.g. "37".
     */
    override fun setCountTime(time: String) {
        count_time_tv.text = time
    }

    override fun onRequestFailed() {
        showToastResource(R.string.add_device_request_failed)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val KEY_SERIAL_NO = "key_serial_no"
    }
}
