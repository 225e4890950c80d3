/*
 * Runs a network repair for the device passed in the intent and shows the state of each stage.
 * onCreate copies the intent extras into NetRepairPresenter, links the operates into a chain,
 * executes the chain's head and starts the presenter's countdown. The View methods implemented
 * here update the status rows, ask for a verification code again, mark a timeout or hand over to
 * NetRepairSuccessActivity. The complete button's visibility is shared state: showTimeout reveals
 * it, and onBackPressed reads it to decide whether to leave at once or ask first.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.videogo.app.BaseActivity
import com.videogo.arouter.ConfigService
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.widget.TitleBar
import unnamed.AddDeviceOperate
import unnamed.IntentUtils
import unnamed.NetRepairConfigOperate
import unnamed.R
import unnamed.RedirectOperate
import unnamed.SearchDeviceOnServerOperate

class NetRepairActivity : BaseActivity(), NetRepairContract.View {

    private val presenter: NetRepairPresenter by lazy { NetRepairPresenter(this) }

    private var progressAnimation: AnimationDrawable? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is set before super.onCreate so the activity is created in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_net_repair)
        val titleBar : TitleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(R.string.add_net_repair)
        titleBar.setOnBackClickListener(View.OnClickListener { onBackPressed() })
        findViewById<ImageView>(R.id.progress_img).setImageResource(R.drawable.add_network_repair_icon)
        val progressImg = findViewById<ImageView>(R.id.progress_img)
        progressAnimation = progressImg.drawable as AnimationDrawable?
        progressAnimation?.start()

        findViewById<Button>(R.id.complete_btn).setOnClickListener(View.OnClickListener { finish() })

        //数据
        val isAddingDevice = intent.getBooleanExtra("key_is_adding_device", true)
        // The device info extra is required; if it is missing, this non-null cast throws.
        val info = intent.getSerializableExtra("key_sadp_device_info") as SadpDeviceInfo
        val devicePassword = intent.getStringExtra("key_device_password")
        val verifyCode = intent.getStringExtra("key_verify_code")
        val loginName = IntentUtils.getStringExtraOrDefault(intent, "key_login_name", "admin")

        presenter.apply {
            isInAddingProcess = isAddingDevice
            sadpDeviceInfo = info
            this.devicePassword = devicePassword
            this.verifyCode = verifyCode
            this.loginName = loginName

            // The server address comes from the ConfigService route, falls back to an empty string
            // if the lookup throws, and is stored into adminPassword.
            val serverHost = try {
                val service = ARouter.getInstance().build("/common/config").navigation() as ConfigService
                service.getServerAddress()
            } catch (e: Exception) {
                ""
            }
            adminPassword = serverHost
            // The chain is built from its tail, each operate taking the one created before it as
            // first argument. RedirectOperate and AddDeviceOperate exist only in the adding flow
            // and are null otherwise. Executing netRepairOperate starts the chain's head.
            operateResult = if (isInAddingProcess) RedirectOperate(this) else null
            operateSetup = if (isInAddingProcess) AddDeviceOperate(operateResult, this) else null
            operateSearchDevice = SearchDeviceOnServerOperate(operateSetup, this)
            netRepairOperate = NetRepairConfigOperate(operateSearchDevice, this)
            netRepairOperate.execute()
            // The earlier timer is cancelled first so that only one CountDown runs against this
            // presenter.
            countDownTimer?.cancel()
            countDownTimer = NetRepairPresenter.CountDown(this)
            countDownTimer?.start()
        }
    }

    override fun onDestroy() {
        progressAnimation?.stop()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Only showTimeout reveals the button, so after a timeout back leaves at once. Before that
        // the user must choose exit or wait, and setCancelable(false) stops the dialog from being
        // dismissed by back or an outside tap.
        if (findViewById<Button>(R.id.complete_btn).visibility == View.VISIBLE) {
            finish()
        } else {
            AlertDialog.Builder(this)
                    .setMessage(R.string.add_device_net_repair_waiting_tip)
                    .setNegativeButton(R.string.update_exit, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            this@NetRepairActivity.finish()
                        }
                    })
                    .setPositiveButton(R.string.wait, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    /**
     * Hides the row but keeps its space when the operate is absent or has no message yet.
     * Otherwise it shows the message colored by status: ON_GOING c13, SUCCESS c4, FAILED c3, and
     * any other status keeps the current color.
     */
    private fun showOperateStatus(operate: AbstractOperate?, view: TextView) {
        val resultMsgId = operate?.getResultMessage()
        if (operate == null || resultMsgId == null) {
            view.visibility = View.INVISIBLE
            return
        }
        view.visibility = View.VISIBLE
        view.setText(resultMsgId)
        when (operate.status) {
            ResultOperate.ON_GOING -> view.setTextColor(resources.getColor(R.color.c13))
            ResultOperate.SUCCESS -> view.setTextColor(resources.getColor(R.color.c4))
            ResultOperate.FAILED -> view.setTextColor(resources.getColor(R.color.c3))
            else -> {
            }
        }
    }

    override fun showOperates(netRepair: NetRepairConfigOperate, searchDevice: SearchDeviceOnServerOperate,
                              addDevice: AddDeviceOperate?, redirect: RedirectOperate?) {
        showOperateStatus(netRepair, findViewById<TextView>(R.id.repair_tips))
        showOperateStatus(searchDevice, findViewById<TextView>(R.id.search_server_device_tips))
        showOperateStatus(addDevice, findViewById<TextView>(R.id.add_device_tips))
        // The redirect stage has no text row. A loading dialog stands in while it is ON_GOING, and
        // a null redirect, outside the adding flow, dismisses the dialog.
        if (redirect?.status === ResultOperate.ON_GOING) {
            showLoadingDialog(R.string.device_add_wait)
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Asks again for a verification code. The button labelled cancel closes the screen. The one
     * labelled confirm stores the trimmed input on the presenter and re-executes
     * presenter.currentOperate instead of restarting the whole chain.
     */
    override fun showFailure() {
        val promptView = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null)
        val passwordEdit = promptView.findViewById<EditText>(R.id.new_password)
        passwordEdit.isFocusable = true
        promptView.findViewById<TextView>(R.id.message1).setText(R.string.realplay_verifycode_error_message0)

        val promptDlg = AlertDialog.Builder(this)
        promptDlg.setTitle(R.string.camera_detail_verifycode_error_title)
        promptDlg.setView(promptView)
        promptDlg.setPositiveButton(R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        IntentUtils.hideSoftInput(this@NetRepairActivity, passwordEdit)
                        this@NetRepairActivity.finish()
                    }
                })
        promptDlg.setNegativeButton(R.string.confirm,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        val verifyCode = passwordEdit.text.toString().trim()
                        IntentUtils.hideSoftInput(this@NetRepairActivity, passwordEdit)
                        dialog.dismiss()
                        presenter.verifyCode = verifyCode
                        //重新执行当前操作
                        presenter.currentOperate?.execute()
                    }
                })
        promptDlg.setCancelable(false)
        // Showing a dialog over a finishing activity can fail for lack of a window, so the prompt
        // is skipped then.
        if (!isFinishing) {
            val dialog = promptDlg.create()
            // ADJUST_RESIZE shrinks the dialog when the keyboard opens, which keeps the input
            // visible.
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            dialog.show()
        }
    }

    override fun showDeviceNotFound() {
        AlertDialog.Builder(this)
                .setMessage(R.string.password_error_abcdef_alert)
                .setPositiveButton(R.string.certain, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // The stored code is cleared before the prompt reopens, so no earlier code
                        // stays on the presenter while the user types.
                        presenter.verifyCode = ""
                        showFailure()
                    }
                })
                .create()
                .show()
    }

    override fun showLoading() {
        // Hands over to NetRepairSuccessActivity with the adding flag and serial, then finishes so
        // back does not return here.
        val intent = Intent(this, NetRepairSuccessActivity::class.java)
        intent.putExtra("key_is_in_adding_process", presenter.isInAddingProcess)
        intent.putExtra("key_device_serial_no", presenter.sadpDeviceInfo.deviceSerialNo)
        startActivity(intent)
        finish()
    }

    override fun showTimeout() {
        // Revealing the button also switches onBackPressed to leave without asking, and the
        // progress image is swapped for the failed one.
        val btn = findViewById<Button>(R.id.complete_btn)
        btn.visibility = View.VISIBLE
        val tips = findViewById<TextView>(R.id.save_this_page_tips)
        tips.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.progress_img).setImageResource(R.drawable.add_net_repair_failed)
    }

    override fun showCountDown(time: Int) {
        val countTimeTv = findViewById<TextView>(R.id.count_time_tv)
        countTimeTv.text = time.toString()
        // Non-positive values hide the counter, e.g. 0 sets GONE while 5 shows "5".
        countTimeTv.visibility = if (time > 0) View.VISIBLE else View.GONE
    }

}
