/*
 * Runs camera QR scanning on top of BaseQrCodeActivity and routes each decoded string to the next
 * screen. Launch extras read in onCreate (subsystem id, Axiom, return-after-success, share) decide
 * which title buttons, tips and gallery entry appear, and later which branch handleSerialResult
 * takes. handleScanResult unwraps a reset-password payload, then tries a dispatcher, then a local
 * device list, then a server intro page, and finally parses a serial QR code asynchronously. The
 * last raw scan is kept so a successful LoginEvent can replay it. EventBus registration and
 * QrCodeParser.resume in onCreate are paired with unregistration and QrCodeParser.pause in
 * onDestroy.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hik.mobileutility.MobileUtility
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmAddDeviceActivity
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.AddCardRemoteCtrlActivity
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.AddWirelessDeviceActivity
import com.hikvision.hikconnect.qrcode.fragment.FindQRCodeTipsDialogFragment
import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity
import com.videogo.eventbus.LoginEvent
import com.videogo.exception.ExtraException
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.ConnectionDetector
import com.videogo.util.LocalValidate
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.CameraSizeEvent
import unnamed.CaptureCameraManager
import unnamed.DevicePreferences
import org.greenrobot.eventbus.Subscribe
import unnamed.LocalInfoManager
import unnamed.LoginModeHelper
import unnamed.QrCodeCallback
import unnamed.QrCodeParser
import unnamed.QrResetPasswordParser
import unnamed.TypedPreference

/**
 * Qr code capture
 *
 */
@Route(path = "/device/add/qrCodeCaptureActivity")
class QrCodeCaptureActivity : BaseQrCodeActivity(), View.OnClickListener {
    /**
     * Passed to dispatcher.execute, and when true it also suppresses the manual-add title button.
     */
    private var returnAfterSuccess = false
    /**
     * When true, the screen shows remote-control tips, and serials from parsed codes go to
     * AddWirelessDeviceActivity.
     */
    private var isFromAxiom = false
    /**
     * Only affects which tips dialog TipsClickListener shows.
     */
    private var isFromShare = false
    /**
     * Defence subsystem id
     */
    private var subSystemId = -1
    /**
     * handleSerialResult replaces this with a fresh instance before each local serial check; the
     * check itself is called statically on LocalValidate.
     */
    private var localValidate: LocalValidate? = null
    /**
     * Launch intent
     */
    private var intent = Intent()

    /**
     * Holds the raw scan string, stored before any unwrapping, so a replay after login reprocesses
     * the original text.
     */
    private var lastResult = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode_capture_activity)
        // Paired with QrCodeParser.pause in onDestroy.
        QrCodeParser.resume()
        // Needed for both onEventMainThread subscribers (camera size and login); unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)
        // Replaces the empty default with the launch intent, so all extras below are read from it.
        intent = getIntent()
        localValidate = LocalValidate()
        // -1 means no defence subsystem; any other value switches the screen into alarm-host mode.
        subSystemId = intent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1)
        isFromAxiom = intent.getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false)
        returnAfterSuccess = intent.getBooleanExtra("com.videogoEXTRA_RETURN_AFTER_SUCCESS", false)
        isFromShare = intent.getBooleanExtra("com.videogoEXTRA_IS_FROM_SHARE", false)
        if (findViewById<FrameLayout>(com.hikvision.hikconnect.R.id.root_layout) != null) {
            val vto = findViewById<FrameLayout>(com.hikvision.hikconnect.R.id.root_layout).getViewTreeObserver()
            if (vto != null) {
                // Reports the root height to CaptureCameraManager on every layout pass; the
                // listener is never removed.
                vto.addOnGlobalLayoutListener(RootLayoutListener())
            }
        }

        if (findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar) != null) {
            findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar).setTitle(R.string.scan_title_txt)
        }

        if (findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar) != null) {
            findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar).addBackButton()
        }

        // Manual add entry only in the plain scan scene
        if (subSystemId == -1 && !isFromAxiom && !returnAfterSuccess) {
            // All three defaults must hold, so launching with a subsystem id, from Axiom or with
            // return-after-success leaves this button out.
            if (findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar) != null) {
                findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar).addRightButton(R.drawable.edit_pen_selector,
                        EditClickListener())
            }
        }

        // The switch is set unchecked both before and after the listener is attached;
        // FlashSwitchListener ignores these changes because the button is not pressed, so no flash
        // call is made.
        if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
            findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setChecked(false)
        }
        if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
            findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setOnCheckedChangeListener(FlashSwitchListener())
        }
        if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
            findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setChecked(false)
        }
        if (findViewById<ImageView>(com.hikvision.hikconnect.R.id.gallery_btn) != null) {
            findViewById<ImageView>(com.hikvision.hikconnect.R.id.gallery_btn).setOnClickListener(GalleryClickListener())
        }
        if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
            // The tip text is wrapped in an underline tag so it reads as a link to the tips
            // dialog.
            findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setText(Html.fromHtml("<u>" + (getString(R.string.capture_guid_tip)) + "</u>"))
        }
        findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setOnClickListener(TipsClickListener())
        // Subsystem mode hides gallery and tips, shows detect_tips and adds a manual-input button
        // that opens AlarmAddDeviceActivity with the subsystem id.
        if (subSystemId != -1) {
            if (findViewById<ImageView>(com.hikvision.hikconnect.R.id.gallery_btn) != null) {
                findViewById<ImageView>(com.hikvision.hikconnect.R.id.gallery_btn).setVisibility(View.GONE)
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setVisibility(View.GONE)
            }
            // Detector scans keep the layout's own detect_tips text; other subsystem scans replace
            // it with the wireless-device wording.
            if (intent.getBooleanExtra("com.videogoEXTRA_IS_DETECTOR", false)) {
                if (findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips) != null) {
                    findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips).setVisibility(View.VISIBLE)
                }
            } else {
                if (findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips) != null) {
                    findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips).setVisibility(View.VISIBLE)
                }
                if (findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips) != null) {
                    findViewById<TextView>(com.hikvision.hikconnect.R.id.detect_tips).setText(getString(R.string.wireless_device_qrcode_tips))
                }
            }
            if (findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar) != null) {
                findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar).addRightButton(R.drawable.common_title_input_selector,
                        InputClickListener())
            }
        }
        // Axiom mode swaps the generic tip for an underlined add-remote-control link handled by
        // onClick, plus a title button that opens the same AddCardRemoteCtrlActivity.
        if (isFromAxiom) {
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setVisibility(View.GONE)
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl).setVisibility(View.VISIBLE)
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.qr_code_tip) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.qr_code_tip).setVisibility(View.VISIBLE)
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl).setText(Html.fromHtml("<u>"
                        + (getString(R.string.add_remote_ctrl)) + "</u>"))
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tv_add_remote_ctrl).setOnClickListener(this)
            }

            if (findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar) != null) {
                findViewById<TitleBar>(com.hikvision.hikconnect.R.id.title_bar).addRightButton(R.drawable.common_title_input_selector,
                        RemoteCtrlClickListener())
            }
        }
        if (isLoading()) {
            // Readjust the tips position once the layout is measured
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
                val vto = findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).getViewTreeObserver()
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(TipsLayoutListener())
                }
            }
        }
        // With a special login that is bound to login, scanning is skipped entirely: the search
        // page opens with type 1 and this activity finishes.
        if (LoginModeHelper.isSpecialLogin()) {
            if (TypedPreference.IS_BOUND_TO_LOGIN.getValue() as Boolean) {
                ARouter.getInstance().build("/addModule/device/add/search").withInt("type", 1).navigation()
                finish()
            }
        }
    }

    /**
     * Supplies the camera preview surface to the base class.
     */
    override fun getSurfaceView(): SurfaceView {
        return findViewById<SurfaceView>(com.hikvision.hikconnect.R.id.preview_view)
    }

    /**
     * Resets only the checkbox display; since the change is not a press, FlashSwitchListener makes
     * no flash call here.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
            findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setChecked(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraSizeEvent) {
        if (findViewById<SurfaceView>(com.hikvision.hikconnect.R.id.preview_view) != null) {
            val cameraHeight = event.height
            val cameraWidth = event.width
            if (cameraHeight > 0) {
                val surfaceView = findViewById<SurfaceView>(com.hikvision.hikconnect.R.id.preview_view)
                // The cast requires the preview's parent to be a FrameLayout.
                val params = surfaceView.getLayoutParams() as FrameLayout.LayoutParams
                params.height = cameraHeight
                params.width = cameraWidth
                findViewById<SurfaceView>(com.hikvision.hikconnect.R.id.preview_view).setLayoutParams(params)
            }
        }
    }

    /**
     * Parser pause and EventBus unregistration happen before super.onDestroy, mirroring their
     * setup in onCreate.
     */
    override fun onDestroy() {
        QrCodeParser.pause()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3 is forwarded to CaptureCameraManager; results for code 1 from the
        // intro web page reach super only.
        if (requestCode == 3) {
            CaptureCameraManager.get().onActivityResultReceived()
        }
    }

    /**
     * Supplies the overlay view the base class draws the scan frame on.
     */
    override fun getViewfinderView(): ViewfinderView {
        return findViewById<ViewfinderView>(com.hikvision.hikconnect.R.id.viewfinder_view)
    }

    private inner class GalleryClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The pick-and-decode flow lives in the base class.
            pickImageFromGallery()
        }
    }

    private inner class RootLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (findViewById<FrameLayout>(com.hikvision.hikconnect.R.id.root_layout) != null) {
                // Falls back to height 0 if the root layout is missing.
                CaptureCameraManager.setRootHeight(if(findViewById<FrameLayout>(com.hikvision.hikconnect.R.id.root_layout) != null) findViewById<FrameLayout>(com.hikvision.hikconnect.R.id.root_layout).getHeight() else 0)
            }
        }
    }

    /**
     * Moves the tips text so its centre sits about 5% of the usable screen height above the
     * bottom, where usable height is screen height minus 45 dp.
     */
    private inner class TipsLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) == null) {
                return
            }
            //If already reset, You don't need to reset.
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips)?.getTag() != null) {
                return
            }
            val height = if(findViewById<TextView>(com.hikvision.hikconnect.R.id.tips)!= null) findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).getMeasuredHeight() else 0
            val screenHeight = resources.displayMetrics.heightPixels - Utils.dip2px(this@QrCodeCaptureActivity, 45f)
            // Example: heightPixels 1920 and 45 dp equal to 135 px give 1785; 5% is 89.25, and a
            // 40 px tall view gives 89.25 minus 20, truncated to 69. A 200 px view gives a
            // negative value, clamped to 0 below.
            var bottomMargin = (screenHeight * 0.05f - height / 2).toInt()
            AndroidpnLog.error(tag, "height:" + screenHeight + "bottomMargin:" + bottomMargin + "tipViewHeight:" + height)
            if (bottomMargin < 0) {
                bottomMargin = 0
            }
            val layoutParams = findViewById<TextView>(com.hikvision.hikconnect.R.id.tips)?.getLayoutParams() as FrameLayout.LayoutParams
            layoutParams.bottomMargin = bottomMargin
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setLayoutParams(layoutParams)
            }
            if (findViewById<TextView>(com.hikvision.hikconnect.R.id.tips) != null) {
                findViewById<TextView>(com.hikvision.hikconnect.R.id.tips).setTag("Have Reset")
            }
        }
    }

    private inner class TipsClickListener : View.OnClickListener {
        /**
         * Logs user action 170001, then opens the tips dialog: share launches get type 1 with list
         * [2], all others type 2 with an empty list.
         */
        override fun onClick(v: View) {
            OblatixLog.log(AppUserActionEvent(170001))
            val fragmentFactory = FindQRCodeTipsDialogFragment.Companion
            val type: Int
            if (isFromShare) {
                type = 1
            } else {
                type = 2
            }
            val array = ArrayList<Int>()
            if (isFromShare) {
                array.add(2)
            }
            val dialogFragment = fragmentFactory.newInstance(type,array)
            val manager = supportFragmentManager
            dialogFragment.show(manager,"tips")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent?) {
        // Handle when login request completes.
        if (event != null) {
            if (event.errorCode == 0) {
                if (event.fromPage == 1) { // Login finished, continue with the last scan result
                    handleScanResult(lastResult)
                }
            }
        }
    }

    /**
     * Tries the handlers in a fixed order and stops at the first that applies: dispatcher, local
     * device list, server intro page, then async serial parsing.
     */
    override fun handleScanResult(resultString: String) {
        if (TextUtils.isEmpty(resultString)) {
            AndroidpnLog.logError(tag, "handleDecode-> resultString is null")
            return
        }

        AndroidpnLog.logError(tag, "resultString = " + resultString!!)

        // Stored before unwrapping, so a replay runs the reset-password check again on the same
        // input.
        lastResult = resultString

        var newResultString: String? = resultString
        // Only a result whose isFormat is true replaces the string; otherwise the raw scan
        // continues unchanged.
        val qrResetPasswordResult = QrResetPasswordParser.parseContent(resultString)
        if (null != qrResetPasswordResult && qrResetPasswordResult.isFormat) {
            newResultString = qrResetPasswordResult.content
        }

        // priority to handle dispatch result
        val dispatcher = DispatcherRepository.getInstance().dispatch(newResultString)
        // A matching login state executes the dispatcher and ends. On a mismatch while logged out,
        // login opens with page 1 so the LoginEvent subscriber replays this scan. On a mismatch
        // while logged in, processing falls through to the handlers below.
        if (dispatcher != null) {
            if (dispatcher.isLoginStateMatched(LoginModeHelper.getLoginType())) {
                dispatcher.execute(this, returnAfterSuccess)
                return
            } else if (!LoginModeHelper.isLoggedIn()) { // dispatcher requires login
                ARouter.getInstance().build("/account/login").withBoolean("com.videogo.EXTRA_COLSE_SELF", true).withInt("com.videogo.EXTRA_ATTENTION_PAGE", 1)
                        .navigation(this)
                return
            }
        }
        // Any non-empty converted device list goes to ScanResultActivity, and this screen
        // finishes.
        val deviceInfoList = MobileUtility.getInstance().getDeviceList(newResultString)
        val list = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(deviceInfoList)
        if (list != null && list.size > 0) {
            val intent = Intent(this@QrCodeCaptureActivity, ScanResultActivity::class.java)
            intent.putExtra("scanlist", list as Serializable)
            startActivity(intent)
            finish()
        } else if (newResultString!!.startsWith("https://") && Uri.parse(newResultString).host == Uri.parse(LocalInfoManager.getServerAddressDefault()).host && newResultString.contains("h5/qrcode/intro")) {
            val intent = Intent(this@QrCodeCaptureActivity, CommonWebActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_URL", newResultString)
            // Request code 1 is not handled in onActivityResult beyond super.
            startActivityForResult(intent, 1)
        } else {
            // Parsing is asynchronous; the callback hands the QrCodeResult to handleSerialResult
            // with this activity.
            QrCodeParser.parse(newResultString, object : QrCodeCallback {
                override fun onQrCodeResult(result: QrCodeResult) {
                    QrCodeCaptureActivity.handleSerialResult(this@QrCodeCaptureActivity, result)
                }
            })
        }

    }

    private inner class InputClickListener : View.OnClickListener {
        /**
         * Manual serial entry for the current defence subsystem, without a serial number.
         */
        override fun onClick(v: View) {
            val intent = Intent(this@QrCodeCaptureActivity, AlarmAddDeviceActivity::class.java)
            intent.putExtra("key_sub_system_id", subSystemId)
            startActivity(intent)
        }
    }

    private inner class FlashSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only user presses toggle the flash, so setChecked calls from onCreate and onPause
            // never reach CaptureCameraManager.
            if (!buttonView.isPressed()) {
                return
            }

            if (isChecked) {
                CaptureCameraManager.get().turnOnFlash()
            } else {
                CaptureCameraManager.get().turnOffFlash()
            }
        }
    }

    private inner class EditClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the manual add-device page with a registration mode chosen by login state.
            openAddDeviceHome(this@QrCodeCaptureActivity)
        }
    }

    private inner class RemoteCtrlClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Extra value 1 is the same one tv_add_remote_ctrl sends in onClick.
            val intent = Intent(this@QrCodeCaptureActivity, AddCardRemoteCtrlActivity::class.java)
            intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
            startActivity(intent)
        }
    }

    /**
     * onCreate registers this listener only on tv_add_remote_ctrl. The flash branch inverts the
     * checkbox and calls the matching flash method directly.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            com.elvoro.Laview.R.id.flash_switch -> if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null && findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).isChecked()) {
                if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
                    findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setChecked(false)
                }
                CaptureCameraManager.get().turnOffFlash()
            } else {
                if (findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch) != null) {
                    findViewById<CheckBox>(com.hikvision.hikconnect.R.id.flash_switch).setChecked(true)
                }
                CaptureCameraManager.get().turnOnFlash()
            }
            com.elvoro.Laview.R.id.tv_add_remote_ctrl -> {
                val intent = Intent(this@QrCodeCaptureActivity, AddCardRemoteCtrlActivity::class.java)
                intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
                startActivity(intent)
            }
        }
    }

    /**
     * Always false for this screen.
     */
    override fun addStoragePermissions(): Boolean {
        return false
    }

    companion object {
        private val tag = QrCodeCaptureActivity::class.java.name

        /**
         * Logged-in users get DDNS registration and others IP_DOMAIN. The mode is saved as the
         * last one used and set on a LocalDevice handed statically to AddDeiceHomeActivity before
         * it starts with action key 0.
         */
        fun openAddDeviceHome(currentActivity: QrCodeCaptureActivity) {
            val ld = LocalDevice()
            LocalInfoManager.getInstance()
            if (LocalInfoManager.isLoggedIn()) {
                DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS
                        .modeValue)
                ld.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS
            } else {
                DevicePreferences
                        .getInstance()
                        .saveLastRegMode(
                                DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
                                        .modeValue)
                ld.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
            }
            AddDeiceHomeActivity.setLocalDevice(ld)

            val intent = Intent()
            intent.putExtra("device_action_key", 0)
            intent.setClass(currentActivity, AddDeiceHomeActivity::class.java)
            currentActivity.startActivity(intent)
        }

        /**
         * Chooses by launch mode: subsystem id set, then Axiom, then the plain scan, which
         * validates the serial, needs network and login, and opens device search.
         */
        fun handleSerialResult(currentActivity: QrCodeCaptureActivity, result: QrCodeResult) {
            if (currentActivity.subSystemId != -1) {
                // The serial is forwarded as parsed, even if it is empty.
                val intent = Intent(currentActivity, AlarmAddDeviceActivity::class.java)
                intent.putExtra("key_sub_system_id",
                        currentActivity.subSystemId)
                intent.putExtra("key_serial_num", result.serialNo)
                currentActivity.startActivity(intent)
            } else if (currentActivity.isFromAxiom) {
                // An empty serial in Axiom mode is dropped with no toast and no preview restart.
                if (!TextUtils.isEmpty(result.serialNo)) {
                    val addWirelessDevice = Intent(currentActivity, AddWirelessDeviceActivity::class.java)
                    addWirelessDevice.putExtra("com.videogo.EXTRA_DEVICE_SERIAL",
                            result.serialNo)
                    currentActivity.startActivity(addWirelessDevice)
                }
            } else {
                // Verify the serial number locally
                currentActivity.localValidate = LocalValidate()
                try {
                    currentActivity.localValidate!!
                    // checkSerialNo signals failure with ExtraException: 410026 maps to the
                    // null-serial toast, 410030 to the illegal-serial toast, and any other code to
                    // a generic error toast carrying that code.
                    LocalValidate.checkSerialNo(result.serialNo)
                    AndroidpnLog.logInfo(tag, result.serialNo)
                } catch (e: ExtraException) {
                    val errorCode = e.errorCode
                    when (errorCode) {
                        410026 -> currentActivity.showToastResource(R.string.serial_number_is_null)
                        410030 -> currentActivity.showToastResource(R.string.serial_number_is_illegal)
                        else -> {
                            currentActivity.showErrorToast(R.string.serial_number_error, errorCode)
                            AndroidpnLog.logError(tag, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errorCode)
                        }
                    }

                    // Continue scanning
                    if (currentActivity.captureHandler != null) {
                        // Restarts the preview after one second and shows the viewfinder again, so
                        // scanning resumes after the toast.
                        currentActivity.captureHandler!!.sendEmptyMessageDelayed(R.id.restart_preview, 1000L)
                    }
                    if (currentActivity.findViewById<ViewfinderView>(com.hikvision.hikconnect.R.id.viewfinder_view) != null) {
                        currentActivity.findViewById<ViewfinderView>(com.hikvision.hikconnect.R.id.viewfinder_view).setVisibility(View.VISIBLE)
                    }

                    AndroidpnLog.logError(tag, "searchCameraBySN-> local validate serial no fail, errCode:" + e.errorCode)
                    return
                }

                // Without network the preview restarts at once and the scan is abandoned with a
                // toast.
                if (!ConnectionDetector.isNetworkAvailable(currentActivity)) {
                    currentActivity.restartPreview()

                    currentActivity.showToastResource(R.string.query_camera_fail_network_exception)
                    return
                }

                LocalInfoManager.getInstance()
                // This login route carries no attention-page extra, unlike the dispatcher route
                // that the LoginEvent subscriber checks for.
                if (!LocalInfoManager.isLoggedIn()) {
                    ARouter.getInstance().build("/account/login").withBoolean("com.videogo.EXTRA_COLSE_SELF", true)
                            .navigation(currentActivity)
                } else {
                    val ld = LocalDevice()
                    // DDNS is saved and then read back through getMode(lastRegMode), so regMode
                    // comes from the stored preference.
                    DevicePreferences.getInstance()
                            .saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS
                                    .modeValue)
                    ld.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DevicePreferences
                            .getInstance()
                            .lastRegMode)
                    AddDeiceHomeActivity.setLocalDevice(ld)
                    // Opens search with the parsed serial, verify code, MAC/IP and device type,
                    // plus doorbell and DVR_NVR flags copied from the launch intent;
                    // key_device_type is set twice with the same value.
                    ARouter.getInstance().build("/addModule/device/add/search").withInt("type", 1)
                            .withString("SerialNo", result.serialNo)
                            .withString("very_code", result.verifyCode)
                            .withString("MAC_IP", result.macIp)
                            .withString("key_device_type", result.deviceType)
                            .withBoolean("is_doorbell_device", currentActivity.getIntent().getBooleanExtra("is_doorbell_device", false))
                            .withBoolean("DVR_NVR", currentActivity.getIntent().getBooleanExtra("DVR_NVR", false))
                            .withString("key_device_type", result.deviceType)
                            .navigation()
                }
            }
        }
    }

}
