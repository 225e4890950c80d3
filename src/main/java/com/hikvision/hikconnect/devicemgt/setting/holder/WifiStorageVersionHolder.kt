/*
 * Drives a settings row that opens the storage-state and firmware-upgrade screens for a device.
 * refresh shows the storage part when the device reports local storage, cloud support or storage
 * info, and adds a notice for certain disk or cloud states. For model W2S it also requests
 * per-channel update info once, showing a loading bar until ChannelUpdateListener stores the list
 * and hasUpdate and calls updateVersionView; other models go straight to updateVersionView.
 * updateVersionView shows either an upgrade notice on a clickable row or the current version, and
 * onClick picks the target activity from the clicked view id and the device's update state.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import com.videogo.restful.exception.VideoGoNetSDKException
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateLoginActivity
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.pre.model.device.ChanelUpdateInfo
import rx.subscriptions.CompositeSubscription
import unnamed.AppUserActionEvent
import unnamed.DeviceHost
import unnamed.DeviceRepository
import unnamed.DeviceUpdateManager
import unnamed.LocalInfoManager
import org.parceler.Parcels
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_WIFI_STORAGE_VERSION)
class WifiStorageVersionHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(view, host, subscription), View.OnClickListener {
    private var storageNotice: View? = null
    private var storageLayout: LinearLayout? = null
    private var versionText: TextView? = null
    private var versionNewest: View? = null
    private var versionNotice: View? = null
    private var versionArrow: View? = null
    private var channelUpdateLoading: ProgressBar? = null
    private var versionLayout: LinearLayout? = null
    /**
     * Ensures the channel update request is sent only on the first refresh that reaches the W2S
     * branch.
     */
    private var firstLoad = true
    /**
     * Set from the channel results. Together with isUpgradeAvailable it makes the version row show
     * the upgrade notice, and it decides whether the channel list is passed to the upgrade screen.
     */
    var hasUpdate = false
    var channelUpdateInfos: List<ChanelUpdateInfo>? = null

    override fun bindViews() {
        storageNotice = findView(R.id.storage_notice)
        storageLayout = findView(R.id.storage_layout) as LinearLayout?
        versionText = findView(R.id.version)
        versionNewest = findView(R.id.version_newest)
        versionNotice = findView(R.id.version_notice)
        versionArrow = findView(R.id.version_arrow)
        channelUpdateLoading = findView(R.id.chanel_update_info_loading)
        versionLayout = findView(R.id.version_layout) as LinearLayout?
    }

    /**
     * Support depends only on isShowOnline, and a null device is unsupported.
     */
    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) return false
        if (device.isShowOnline) {
            hasVersionInfo(device)
            return true
        }
        return false
    }

    /**
     * Returns false only when local storage and cloud support are both 0 and storageInfo is null
     * or empty. For example, localStorageSupport 1 alone yields true.
     */
    private fun hasVersionInfo(deviceInfoEx: DeviceInfoEx): Boolean {
        return !(deviceInfoEx.localStorageSupport == 0
                && deviceInfoEx.cloudSupport == 0 && TextUtils.isEmpty(
                deviceInfoEx.storageInfo))
    }

    override fun refresh() {
        // When the row does not match the device it is hidden and nothing else is updated.
        if (matchesDevice()) {
            setItemVisible(true)
        } else {
            setItemVisible(false)
            return
        }
        val device = settingContext?.getDevice() ?: throw NullPointerException()
        if (hasVersionInfo(device)) {
            storageLayout?.visibility = View.VISIBLE
            storageNotice?.visibility = View.GONE
            // The notice appears when diskStatus contains any of the characters 1, 2 or 3. For
            // example, "0,2" shows it and "0,0" does not. diskStatus must not be null here.
            if (device.diskStatus!!.contains("1") || device.diskStatus!!.contains("2") || device.diskStatus!!.contains(
                            "3")) {
                storageNotice!!.visibility = View.VISIBLE
            }
            // A second trigger for the notice: cloud is supported but cloudStatus is 0 while the
            // local cloud feature flag is on for this device id.
            if (device.cloudSupport == 1 && device.cloudStatus == 0 && LocalInfoManager.getInstance().isCloudFeatureEnabled(device.deviceId)) {
                storageNotice!!.visibility = View.VISIBLE
            }
            storageLayout?.setOnClickListener(this)
        } else {
            storageLayout?.visibility = View.GONE
        }
        // Offline devices and models other than W2S skip the channel request and draw the version
        // row directly.
        if (!device.isShowOnline) {
            updateVersionView()
            return
        }
        if (device.deviceModel !== DeviceModel.W2S) {
            updateVersionView()
            return
        }
        // While channel info loads, the row shows the version text and a loading bar, hides the
        // arrow and both markers, and ignores clicks.
        channelUpdateLoading!!.visibility = View.VISIBLE
        versionText!!.text = device.version
        versionArrow!!.visibility = View.GONE
        versionNotice!!.visibility = View.GONE
        versionNewest!!.visibility = View.GONE
        versionLayout?.setOnClickListener(null)
        if (settingContext != null && this.firstLoad) {
            DeviceRepository.getUpdateInfo(
                    settingContext?.getDevice()?.deviceSerial ?: throw NullPointerException()).asyncRemote(
                    ChannelUpdateListener())
            this.firstLoad = false
        }
    }


    private inner class ChannelUpdateListener : AsyncListener<List<ChanelUpdateInfo>, VideoGoNetSDKException>() {

        override fun onResult(result: List<ChanelUpdateInfo>?, from: From?) {
            var hasChannelUpdate = false
            // A channel counts as having an update when its code is neither 0 nor 128. For
            // example, codes [0, 128, 5] give true. result must not be null here.
            result!!.forEach {
                if (it.code != 0 && it.code != 128) {
                    hasChannelUpdate = true
                    return@forEach
                }
            }
            channelUpdateInfos = result
            hasUpdate = hasChannelUpdate
            updateVersionView()
        }

        /**
         * On failure hasUpdate keeps its previous value, and the row is redrawn from the device's
         * own upgrade flag.
         */
        override fun onError(e: VideoGoNetSDKException?) {
            updateVersionView()
        }
    }


    /**
     * For an offline device the whole version row is hidden. If an upgrade is available from
     * either source, the version text is cleared, the notice and arrow appear and the row becomes
     * clickable. Otherwise the current version is shown, clicks are removed, and the newest marker
     * appears only when upgradeStatus is 0.
     */
    fun updateVersionView() {
        val deviceInfoEx = settingContext?.getDevice() ?: return
        if (deviceInfoEx.isShowOnline) {
            this.versionLayout?.visibility = View.VISIBLE
            this.channelUpdateLoading!!.visibility = View.GONE
            if (deviceInfoEx.isUpgradeAvailable || hasUpdate) {
                this.versionText?.text = ""
                this.versionNewest?.visibility = View.GONE
                this.versionNotice?.visibility = View.VISIBLE
                this.versionArrow?.visibility = View.VISIBLE
                this.versionLayout?.setOnClickListener(this)
                return
            }
            this.versionText?.text = deviceInfoEx.version
            this.versionNotice?.visibility = View.GONE
            this.versionArrow?.visibility = View.GONE
            this.versionLayout?.setOnClickListener(null)
            if (deviceInfoEx.upgradeStatus == 0) {
                this.versionNewest!!.visibility = View.VISIBLE
                return
            }
            return
        }
        this.versionLayout?.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        val activity = settingContext?.getActivity() ?: return
        val device = settingContext?.getDevice() ?: return
        val intent: Intent?
        val soundId: Int? = v?.id
        // For a shared SCP_AXIOM device, the tap is refused with a no-permission toast before any
        // screen is opened.
        if (settingContext?.getDevice()?.deviceModel === DeviceModel.SCP_AXIOM) {
            val deviceInfo = settingContext?.getDevice()
            if (deviceInfo != null && deviceInfo.isShared) {
                this.settingContext?.getActivity()?.showToastResource(R.string.no_permission)
                return
            }
        }
        // The storage row logs a user-action event and opens the storage state screen keyed by
        // deviceId. Any view id other than the two rows returns without starting an activity.
        if (soundId != null && soundId == R.id.storage_layout) {
            OblatixLog.log(AppUserActionEvent(140010))
            intent = Intent(activity, StorageStateActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceId)
        } else if (soundId == null || soundId != R.id.version_layout) {
            return
        } else {
            // While an update is in progress, a task state of 2, 3 or 4 opens the login screen,
            // and any other or missing state opens the update screen. Both are keyed by the device
            // serial rather than deviceId.
            if (DeviceUpdateManager.getInstance().isUpdating(device)) {
                val updateTask = DeviceUpdateManager.getInstance().getState(device.deviceSerial, device.isRemote)
                val state = updateTask?.state
                if (state != null && (state == 2 || state == 3 || state == 4)) {
                    intent = Intent(activity, NetUpdateLoginActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
                } else {
                    intent = Intent(activity, NetUpdateActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
                }
            } else {
                // With no update running, the single-device upgrade screen opens. Its show-version
                // flag is false only for SCP_AXIOM, and the channel list is attached only when
                // hasUpdate is set and the list is non-empty.
                intent = Intent(activity, UpgradeOneDeviceActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceId)
                intent.putExtra("deviceInfo", true)
                intent.putExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", device.deviceModel != DeviceModel.SCP_AXIOM)
                val channelUpdateInfo = this.channelUpdateInfos
                if (this.hasUpdate && channelUpdateInfo != null && !channelUpdateInfo.isEmpty()) {
                    intent.putExtra("com.videogo.EXTRA_CHANNEL_INFO", Parcels.wrap(channelUpdateInfo))
                }
            }
        }
        // Every path that reaches here has assigned intent, so the activity started matches the
        // branch taken.
        activity.startActivity(intent)
    }

    override fun getLayoutId() = R.layout.layout_device_setting_wifi_storage_version

}
