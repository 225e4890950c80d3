/*
 * Searches the LAN for the device to repair and gathers what the repair screen needs before
 * handing over. onCreate reads the serial, the verify code and the adding flag, then starts the
 * presenter's search, which answers through showDeviceInfo or showNotInSameLan. Based on the
 * device status, the user goes to activation or to password checking. Their results come back
 * through onActivityResult, which fills in the password, login name or verify code.
 * openRepairActivity then starts NetRepairActivity with all of it and closes this screen.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.util.JsonUtils
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.IntentUtils
import unnamed.R

@Route(path = "/addModule/net/repair")
class RepairFindDeviceActivity : BaseActivity(), RepairFindDeviceContract.View {

    private val presenter: RepairFindDevicePresenter by lazy {
        RepairFindDevicePresenter(this)
    }

    // 获取到的设备信息
    private var sadpDeviceInfo: SadpDeviceInfo? = null
    private var deviceSerialNo: String = ""

    private var verifyCode: String = ""

    private var isAddingProcess: Boolean = true

    private var loginName: String = "admin"

    private var password: String = ""

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_find_device)

        //获取序列号
        intent.getStringExtra("key_device_searialNo").also {
            // getStringExtra returns a platform type. If the extra is missing, an empty string is
            // stored instead.
            deviceSerialNo = it ?: ""
        }

        verifyCode = IntentUtils.getStringExtra(intent, "key_device_verify_code", "")

        // This gives the same result as getBooleanExtra with default true: a missing extra counts
        // as being in the adding flow.
        isAddingProcess =
            if (intent.hasExtra("key_is_adding_process")) intent.getBooleanExtra(
                "key_is_adding_process", true
            ) else true

        //检查序列号的合法性
        if (deviceSerialNo.isBlank()) {
            // A blank serial closes the screen, because the search is keyed only by serial.
            finish()
            AndroidpnLog.error(RepairFindDeviceActivity::class.java.simpleName, "device serialNo is needed!!")
        }

        //初始化Title部分
        findViewById<TitleBar>(R.id.title_bar).apply {
            this.hideBackButton()
            this.setTitle(R.string.add_net_repair)
        }



        // start search
        startSearch()
    }

    private fun startSearch() {
        // The bar is shown again on every retry from the not-same-LAN dialog, which hides it.
        findViewById<ProgressBar>(R.id.search_progress).apply {
            this.visibility = View.VISIBLE
        }
        presenter.searchDevice(deviceSerialNo)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 1 is the password check started for status 3. OK returns a password, which
            // is also saved to the shared add-device data, and a login name that defaults to
            // admin. Any other result closes this screen.
            1 -> {
                when (resultCode) {
                    android.app.Activity.RESULT_OK -> {
                        data?.let {
                            password = it.getStringExtra("password")
                            AddDeviceDataInstance.getInstance()
                                .setAdminPwd(password)
                            loginName = IntentUtils.getStringExtra(it, "loginName", "admin")
                            openRepairActivity()
                        }
                    }
                    else -> {
                        // Cancel back, return finish
                        finish()
                    }
                }
            }

            // Request 2 is the activation route. Result 2 carries the verify code under the
            // password key and reuses the stored admin password. Results 1 and 3 close this
            // screen, and any other result leaves it open.
            2 -> {
                when (resultCode) {
                    2 -> {
                        data?.let {
                            verifyCode = IntentUtils.getStringExtra(it, "password", "")
                            password = AddDeviceDataInstance.getInstance().adminPwd
                            openRepairActivity()
                        }
                    }
                    3, 1 -> {
                        finish()
                    }
                }
            }
        }
    }


    /**
     * The receiving activity must read these exact keys. This screen is finished after the start,
     * so going back from the repair screen does not land on the search again.
     */
    private fun openRepairActivity() {
        Intent(this, NetRepairActivity::class.java).apply {
            putExtra("key_verify_code", verifyCode)
            putExtra("key_device_password", password)
            putExtra("key_is_adding_device", isAddingProcess)
            putExtra("key_sadp_device_info", sadpDeviceInfo)
            putExtra("key_login_name", loginName)
        }.also {
            startActivity(it)
        }
        IntentUtils.finishActivity(this@RepairFindDeviceActivity)
    }


    override fun showDeviceInfo(sadpDeviceInfo: SadpDeviceInfo) {
        this.sadpDeviceInfo = sadpDeviceInfo
        AndroidpnLog.debug(
            RepairFindDeviceActivity::class.java.simpleName,
            JsonUtils.toJson(sadpDeviceInfo)
        )
        // The device is stored and logged first, but no navigation starts once the activity is
        // finishing, for example after a blank serial.
        if (isFinishing) return

        // 后续操作依据status判断
        when (sadpDeviceInfo.status) {
            // Statuses 1 and 2 both open the activation route under request code 2.
            1 -> {
                // 跳转激活
                ARouter.getInstance().build("/device/active", "hcDeviceAdd").withSerializable(
                    "key_sadp_device_info", sadpDeviceInfo
                ).navigation(this, 2)
            }
            2 -> {
                // 跳转激活
                ARouter.getInstance().build("/device/active", "hcDeviceAdd").withSerializable(
                    "key_sadp_device_info", sadpDeviceInfo
                ).navigation(this, 2)
            }
            // Status 3 skips verification when the shared add-device data already holds a
            // password; otherwise it asks for one under request code 1. Other statuses leave the
            // screen as it is.
            3 -> {
                // 判断设备密码是否存在
                password = AddDeviceDataInstance.getInstance().adminPwd
                if (TextUtils.isEmpty(password)) {
                    // 不存在密码 进入设备密码校验页面
                    Intent(
                        this@RepairFindDeviceActivity,
                        VerifyDevicePasswordActivity::class.java
                    ).apply {
                        putExtra("key_sadp_device_info", sadpDeviceInfo)
                    }.also {
                        startActivityForResult(it, 1)
                    }
                } else {
                    openRepairActivity()
                }
            }
            else -> {
            }
        }
    }

    override fun showNotInSameLan() {
        // The dialog cannot be cancelled, so confirming and searching again is the only way to
        // dismiss it.
        findViewById<ProgressBar>(R.id.search_progress).apply {
            this.visibility = View.GONE
        }

        // 确认后重新搜索
        AlertDialog.Builder(this).setMessage(R.string.add_not_in_same_local_net).setPositiveButton(
            R.string.confirm,
            DialogInterface.OnClickListener { _, _ -> startSearch() }
        ).setCancelable(false).create().show()
    }


}
