/*
 * Builds and updates the settings section for an Axiom alarm hub, and opens the screens behind its
 * rows. On refresh, for a matching online device whose data is not yet loaded, it starts four
 * asynchronous requests: battery, communication status, config capability (skipped when already
 * cached) and device info. Each callback sets its own state field, updates or hides its views and
 * calls checkLoadState. That method waits until no request is still loading, then hides the
 * spinner and either marks the data loaded or shows a failure message so the next refresh retries.
 * Results are also stored in AlarmHostCache and CapabilityCache under the device serial, and
 * clicks lead to card management, AP network reconfiguration or the language list.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.SwitchLanguageInfo
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.CardManagementActivity
import com.hikvision.hikconnect.pre.alarmhost.axiom.view.LanguageListActivity
import com.hikvision.hikconnect.util.StringUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigPurpose
import com.videogo.devicemgt.NetConfigType
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.BatteryStatusResp
import com.videogo.pre.http.bean.isapi.CommuniStatusResp
import com.videogo.pre.http.bean.isapi.CommunicationResp
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.HostConfigCapResp
import com.videogo.pre.http.bean.isapi.constant.InternetStatus
import com.videogo.widget.GroupLayout
import rx.subscriptions.CompositeSubscription
import unnamed.AddDeviceDataInstance
import unnamed.AlarmHostCache
import unnamed.AlarmHostRepository
import unnamed.CapabilityCache
import unnamed.DeviceHost
import unnamed.LanguageItem
import unnamed.SettingTypeBinding
import unnamed.UpgradeManager

/**
 * The annotation binds this holder to SettingType.TYPE_AXIOM, and isSupported further limits it to
 * devices whose model is DeviceModel.SCP_AXIOM.
 */
@SettingTypeBinding(type = SettingType.TYPE_AXIOM)
class AxiomSettingHolder(
    view: View,
    host: DeviceHost?,
    subscription: CompositeSubscription?
) : AbstractSettingHolder(view, host, subscription) {

    /**
     * Read once in init from the host's device and used as the key for every repository, cache and
     * AlarmHostCache call; it is null when the host or its device is null.
     */
    private val serial: String?

    private var dataLoaded: Boolean = false

    /**
     * Text views filled by updateCommunicationStatus: wired status text, Wi-Fi and mobile status
     * or signal icon, and formatted data flow.
     */
    private var ethernetText: TextView? = null
    private var wifiText: TextView? = null
    private var mobileText: TextView? = null
    private var dataText: TextView? = null

    /**
     * Row containers that updateCommunicationStatus shows on success and hideNetworkViews hides on
     * failure.
     */
    private var netLayout: LinearLayout? = null
    private var wifiLayout: LinearLayout? = null
    private var mobileLayout: LinearLayout? = null
    private var dataLayout: LinearLayout? = null

    /**
     * The battery row becomes visible only when a battery response holds at least one entry, and
     * an error hides it.
     */
    private var batteryLayout: LinearLayout? = null
    private var batteryText: TextView? = null

    /**
     * cardLayout is the clickable row; cardGroup and cardTip are made visible only when the config
     * capability reports card support.
     */
    private var cardLayout: LinearLayout? = null
    private var cardGroup: GroupLayout? = null
    private var cardTip: TextView? = null

    private var commGroup: GroupLayout? = null

    /**
     * Created on the first click on the AP config row and reused on later clicks.
     */
    private var apConfigGroup: GroupLayout? = null
    private var apConfigDialog: AlertDialog? = null

    private var languageGroup: GroupLayout? = null
    private var languageText: TextView? = null
    private var languageManager: UpgradeManager? = null
    private var upgradingDialog: AlertDialog? = null

    /**
     * Process-wide cache instance; init points it at this device's serial, and the callbacks store
     * battery, communication and device info in it.
     */
    private var presenter: AlarmHostCache? = AlarmHostCache.getInstance()

    // Load state of each request: 1 loading, 2 loaded, 3 failed
    private var commState: Int = 0
    /**
     * A value of 0 means the request has not started; cardState can go straight to 2 when the
     * capability is already cached, with no request at all.
     */
    private var cardState: Int = 0
    private var infoState: Int = 0
    private var batteryState: Int = 0

    /**
     * Last device info response; it is also stored in presenter under the serial.
     */
    private var deviceInfo: DeviceInfo? = null

    /**
     * The serial must be set here, before refresh, because every request and cache lookup uses it
     * as its key.
     */
    init {
        val deviceEx: DeviceInfoEx? = host?.getDevice()
        serial = deviceEx?.getDeviceSerial()
        presenter?.setCurrentSerial(serial)
    }

    /**
     * Looks up all views by id in the layout from getLayoutId; later updates use safe calls, so a
     * view that is null is skipped.
     */
    override fun bindViews() {
        cardGroup = findView(R.id.gl_card)
        cardTip = findView(R.id.tv_card_tip)
        cardLayout = findView(R.id.ly_card)

        commGroup = findView(R.id.gl_comm)
        apConfigGroup = findView(R.id.ly_ap_config_content)
        languageGroup = findView(R.id.ly_language)
        languageText = findView(R.id.tv_language)

        batteryText = findView(R.id.tv_battery)

        ethernetText = findView(R.id.tv_ethernet)
        wifiText = findView(R.id.tv_wifi)
        mobileText = findView(R.id.tv_mobile)
        dataText = findView(R.id.tv_data)

        batteryLayout = findView(R.id.ly_battery)

        netLayout = findView(R.id.ly_net)
        wifiLayout = findView(R.id.ly_wifi)
        mobileLayout = findView(R.id.ly_mobile)
        dataLayout = findView(R.id.ly_data)
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        return ex?.getDeviceModel() == DeviceModel.SCP_AXIOM
    }

    /**
     * Shows or hides the whole item, and for online devices starts loading only once per
     * successful load, because dataLoaded gates the requests.
     */
    override fun refresh() {
        if (!matchesDevice()) {
            setItemVisible(false)
            return
        }
        setItemVisible(true)
        // The double-bang throws if settingContext or its device is null.
        val ex = settingContext?.getDevice()!!
        if (ex.isOnline()) {
            commGroup?.visibility = View.VISIBLE
            languageGroup?.visibility = View.VISIBLE
            // Stays false after any failed request, so the next refresh starts all requests again;
            // once all succeed, later refreshes do no network work.
            if (!dataLoaded) {
                showLoading()

                // Each state is set to 1 before its request starts, so a callback that finishes
                // early makes checkLoadState wait for the others.
                batteryState = 1
                AlarmHostRepository.getBattery(serial)
                    .asyncRemote(object : AsyncListener<BatteryStatusResp, BaseException>() {
                        override fun onError(e: BaseException?) {
                            super.onError(e)
                            batteryState = 3
                            hideBatteryView()
                            checkLoadState()
                        }

                        override fun onResult(res: BatteryStatusResp?, from: From?) {
                            val resp = res as BatteryStatusResp
                            batteryState = 2
                            presenter?.putBatteryStatus(serial, resp)

                            // Only the first battery entry is shown; a null or empty list still
                            // counts as loaded but leaves the battery row as it was.
                            if (resp.BatteryList != null && resp.BatteryList.size > 0) {
                                updateBatteryLevel(resp.BatteryList[0].Battery.percent)
                            }

                            checkLoadState()
                        }
                    })

                commState = 1
                AlarmHostRepository.getCommunication(serial)
                    .asyncRemote(object : AsyncListener<CommunicationResp, BaseException>() {
                        override fun onError(e: BaseException?) {
                            super.onError(e)
                            commState = 3
                            hideNetworkViews()
                            checkLoadState()
                        }

                        override fun onResult(res: CommunicationResp?, from: From?) {
                            val resp = res as CommunicationResp
                            // The double-bang on presenter throws if AlarmHostCache returned null.
                            presenter!!.putCommuniStatus(serial, resp.CommuniStatus)
                            commState = 2
                            updateCommunicationStatus(resp.CommuniStatus)
                            checkLoadState()
                        }
                    })

                // When the capability is cached, no request is made and cardState is 2 at once; a
                // cached capability without card support leaves the card views as laid out.
                val cap = CapabilityCache.getInstance().getConfigCap(serial)
                if (cap != null) {
                    cardState = 2
                    if (cap.isSptCard) {
                        showCardViews()
                    }
                } else {
                    cardState = 1
                    AlarmHostRepository.getHostConfigCap(serial)
                        .asyncRemote(object : AsyncListener<HostConfigCapResp, BaseException>() {
                            override fun onError(e: BaseException?) {
                                super.onError(e)
                                cardState = 3
                                checkLoadState()
                            }

                            override fun onResult(res: HostConfigCapResp?, from: From?) {
                                val resp = res as HostConfigCapResp
                                cardState = 2
                                // Caching the capability lets later refreshes take the shortcut
                                // above.
                                CapabilityCache.getInstance().putConfigCap(serial, resp.HostConfigCap)

                                if (resp.HostConfigCap.isSptCard) {
                                    showCardViews()
                                }

                                checkLoadState()
                            }
                        })
                }

                infoState = 1
                AlarmHostRepository.getDeviceInfo(serial).asyncRemote(object : AsyncListener<DeviceInfo, BaseException>() {
                    override fun onError(e: BaseException?) {
                        super.onError(e)
                        infoState = 3
                        hideLanguageView()
                        checkLoadState()
                    }

                    override fun onResult(res: DeviceInfo?, from: From?) {
                        val info = res as DeviceInfo
                        infoState = 2
                        deviceInfo = info
                        presenter?.putDeviceInfo(serial, deviceInfo)
                        // The displayed label comes from LanguageItem built from the value of the
                        // device's languageType.
                        val label = LanguageItem(info.languageType.value, false).label

                        showLanguage(label)

                        checkLoadState()
                    }
                })

                // If every callback has already run by this point, this call settles the loading
                // state; otherwise it returns at once because some state is still 1.
                checkLoadState()
            }
        } else {
            // Offline devices hide only the communication and language groups; the battery and
            // card rows are left untouched.
            commGroup?.visibility = View.GONE
            languageGroup?.visibility = View.GONE
        }

        // Listeners are attached on every refresh, online or not, so the rows stay clickable
        // offline.
        cardLayout?.setOnClickListener(this)
        apConfigGroup?.setOnClickListener(this)
        languageGroup?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_axiom
    }

    /**
     * Acts only after no state is 1; for example battery 2, comm 3, card 2, info 2 gives
     * dataLoaded false, the load_fail message and the spinner hidden.
     */
    private fun checkLoadState() {
        if (batteryState == 1 || commState == 1 || cardState == 1 || infoState == 1) {
            return
        }
        if (batteryState == 2 && commState == 2 && cardState == 2 && infoState == 2) {
            dataLoaded = true
            hideLoading()
        } else {
            dataLoaded = false
            showMessage(R.string.load_fail)
            hideLoading()
        }
    }

    /**
     * A percent of 85 is shown as "85%".
     */
    private fun updateBatteryLevel(progress: Int) {
        batteryLayout?.visibility = View.VISIBLE
        batteryText?.text = progress.toString() + "%"
    }

    private fun hideBatteryView() {
        batteryLayout?.visibility = View.GONE
    }

    private fun showCardViews() {
        cardGroup?.visibility = View.VISIBLE
        cardTip?.visibility = View.VISIBLE
    }

    /**
     * All four network rows are shown; wired status is shown only as text, while Wi-Fi and mobile
     * show an icon when their status is NORMAL.
     */
    private fun updateCommunicationStatus(communiStatus: CommuniStatusResp) {
        netLayout?.visibility = View.VISIBLE
        wifiLayout?.visibility = View.VISIBLE
        mobileLayout?.visibility = View.VISIBLE
        dataLayout?.visibility = View.VISIBLE
        val ethernetStatus = InternetStatus.getIntentStatus(communiStatus.wired)
        ethernetText?.setText(ethernetStatus.getResId())

        val wifiStatus = InternetStatus.getIntentStatus(communiStatus.wifi)
        // Text is cleared so only the signal icon shows; a Wi-Fi signal of 4 or more gives wifi_5,
        // 3 gives wifi_34, 2 gives wifi_2, and anything lower gives wifi_1.
        if (wifiStatus == InternetStatus.NORMAL) {
            wifiText?.text = ""
            val drawable: Int = when {
                communiStatus.wifiSignal >= 4 -> {
                    R.drawable.wifi_5
                }
                communiStatus.wifiSignal == 3 -> {
                    R.drawable.wifi_34
                }
                communiStatus.wifiSignal == 2 -> {
                    R.drawable.wifi_2
                }
                else -> {
                    R.drawable.wifi_1
                }
            }
            wifiText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        } else {
            // The icon is cleared so the status text does not sit next to a stale signal icon.
            wifiText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            wifiText?.setText(wifiStatus.getResId())
        }

        val mobileStatus = InternetStatus.getIntentStatus(communiStatus.mobile)
        if (mobileStatus == InternetStatus.NORMAL) {
            mobileText?.text = ""
            // Mobile signal is matched exactly: 2 gives signal_2, 3 or 4 gives signal_34, 5 gives
            // signal_5, and any other value, such as 1 or 6, gives signal_1.
            val drawable: Int = when (communiStatus.mobileSignal) {
                2 -> {
                    R.drawable.signal_2
                }
                3, 4 -> {
                    R.drawable.signal_34
                }
                5 -> {
                    R.drawable.signal_5
                }
                else -> {
                    R.drawable.signal_1
                }
            }
            mobileText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        } else {
            mobileText?.setText(mobileStatus.getResId())
            mobileText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The flow value is formatted by StringUtils.formatFlow with the activity as context.
        dataText?.text =
            StringUtils.formatFlow(settingContext?.getActivity(), communiStatus.flow)
    }

    private fun hideNetworkViews() {
        netLayout?.visibility = View.GONE
        wifiLayout?.visibility = View.GONE
        mobileLayout?.visibility = View.GONE
        dataLayout?.visibility = View.GONE
    }

    /**
     * Dispatches on the clicked view id for the three rows that refresh gave this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_card -> {
                val activity = settingContext?.getActivity()
                activity?.startActivity(
                    Intent(
                        activity,
                        CardManagementActivity::class.java
                    )
                )
            }
            R.id.ly_ap_config_content -> {
                // Shared devices get a no-permission toast instead of network
                // reconfiguration.
                if (settingContext?.getDevice()?.isShared == true) {
                    settingContext?.let { it.getActivity().showToastResource(R.string.no_permission) }
                    return
                }
                // The dialog is built once and has only a confirm button; dismissing it does
                // nothing.
                if (apConfigDialog == null) {
                    apConfigDialog = AlertDialog.Builder(settingContext?.getActivity())
                        .setMessage(R.string.reconfig_device_net_tips)
                        .setPositiveButton(
                            R.string.confirm,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // Sets the shared add-device state (purpose, device type, AP
                                    // mode and both serials) before navigating, so it is in place
                                    // when the route opens.
                                    AddDeviceDataInstance.getInstance().netConfigPurpose =
                                        NetConfigPurpose.RECONFIG_NETWORK
                                    AddDeviceDataInstance.getInstance()
                                        .setAddDeviceType(AddDeviceType.AXIOM_HUB)
                                    AddDeviceDataInstance.getInstance().netConfigType =
                                        NetConfigType.AP_MODE
                                    AddDeviceDataInstance.getInstance().setSerial(serial)
                                    AddDeviceDataInstance.getInstance()
                                        .setDeviceSerial(settingContext?.getDevice()?.getDeviceSerial())
                                    ARouter.getInstance()
                                        .build("/addModule/device/ap/open/wifi").navigation()
                                }
                            })
                        .create()
                }
                apConfigDialog?.show()
            }
            R.id.ly_language -> {
                if (settingContext?.getDevice()?.isShared == true) {
                    settingContext?.let { it.getActivity().showToastResource(R.string.no_permission) }
                    return
                }
                // The value from getCameraCount is compared with 0, 1 and 14 below to choose
                // between the upgrading dialog and the language list.
                val langId: Int? = settingContext?.getDevice()?.getCameraCount()
                val activity = settingContext?.getActivity()
                // Language info is looked up only when languageManager is non-null; otherwise it
                // is null, which feeds into the check below.
                val languageInfo: SwitchLanguageInfo? = if (languageManager != null) {
                    UpgradeManager.getLanguageInfo(
                        serial!!,
                        settingContext?.getActivity()!!
                    )
                } else {
                    null
                }
                // For example, a langId of 14 with no language info shows the upgrading tip, while
                // a langId of 2 always opens the language list.
                if ((langId == 0 || langId == 1 || langId == 14) && languageInfo == null) {
                    if (upgradingDialog == null) {
                        upgradingDialog = AlertDialog.Builder(settingContext?.getActivity())
                            .setMessage(R.string.upgrading_tip)
                            .setPositiveButton(R.string.confirm, null).create()
                    }
                    upgradingDialog?.show()
                } else {
                    val intent = Intent(activity, LanguageListActivity::class.java)
                    // The list is started for a result, which returns to the hosting activity
                    // under request code 1005.
                    activity?.startActivityForResult(intent, 1005)
                }
            }
        }
    }

    /**
     * Called from the device info result; it also makes the language group visible, even if it was
     * hidden earlier.
     */
    fun showLanguage(language: String?) {
        languageGroup?.visibility = View.VISIBLE
        languageText?.text = language
    }

    /**
     * Called when the device info request fails, so the language row does not show a stale value.
     */
    fun hideLanguageView() {
        languageGroup?.visibility = View.GONE
    }

}
