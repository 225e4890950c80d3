/*
 * A settings-list row for W2S devices that shows the video mode (PAL or NTSC) fetched from
 * DeviceRepository. The state field drives updateViewByState, which switches between loading,
 * success and failure layouts. requestVideoMode moves the state to success or failure when its
 * async result arrives. The first refresh starts one request; after that, a tap on the failure
 * layout retries, and on success a tap on the row opens VideoModeActivity for a result.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.device.w2s.others.VideoModeActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.DeviceRepository
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_VIDEO_MODEL)
class VideoModelHolder(itemView: View, devicehost: DeviceHost?, subscription: CompositeSubscription?)
    : AbstractSettingHolder(itemView, devicehost, subscription), View.OnClickListener {

    private var loadingView: ProgressBar? = null
    private var modeText: TextView? = null
    private var failLayout: LinearLayout? = null
    private var successLayout: LinearLayout? = null

    /**
     * The starting value of 1 matches none of the constants, so updateViewByState changes nothing
     * until refresh first sets the loading state.
     */
    var state = 1 //2:loading 3:success 4:fail
    /**
     * This flag allows one automatic request per holder. It is cleared only after a request
     * starts, so a refresh with no context tries again next time.
     */
    private var firstLoad = true
    //1:PAL, otherwise NTSC
    var videoMode = 1

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_video_model
    }

    override fun bindViews() {
        loadingView = findView(R.id.video_mode_loading) as ProgressBar?
        modeText = findView(R.id.video_mode_tv) as TextView?
        failLayout = findView(R.id.video_mode_fail_layout) as LinearLayout?
        successLayout = findView(R.id.video_mode_success_layout) as LinearLayout?
    }


    /**
     * === compares identity, so only the W2S model object matches, and the device must also be
     * online.
     */
    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) return false

        return DeviceModel.W2S === deviceInfoEx.getDeviceModel() && deviceInfoEx.isOnline()
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            if (settingContext == null) {
                return
            }

            if (firstLoad) {
                state = VIDEO_MODE_LOADING
                updateViewByState()
                requestVideoMode()
                firstLoad = false
            }

        } else {
            setItemVisible(false)
        }
    }

    /**
     * bindViews must have run first, because every state except the initial one dereferences the
     * views with !!.
     */
    fun updateViewByState() {
        when (state) {
            VIDEO_MODE_LOADING -> {      //loading
                rootView?.setVisibility(View.VISIBLE)
                loadingView!!.setVisibility(View.VISIBLE)
                failLayout!!.setVisibility(View.GONE)
                successLayout!!.setVisibility(View.GONE)
            }
            VIDEO_MODE_SUCCESS -> {      //success
                // For example, a result of 1 shows "PAL", and 0 or 2 shows "NTSC".
                if (videoMode == 1) {
                    modeText!!.text = "PAL"
                } else {
                    modeText!!.text = "NTSC"
                }
                loadingView!!.setVisibility(View.GONE)
                failLayout!!.setVisibility(View.GONE)
                successLayout!!.setVisibility(View.VISIBLE)
                // The root view becomes clickable only once a mode has loaded, so the mode screen
                // always receives a value fetched from the device.
                rootView?.setOnClickListener(this)
            }
            VIDEO_MODE_FAIL -> {      //fail
                loadingView!!.setVisibility(View.GONE)
                successLayout!!.setVisibility(View.GONE)
                failLayout!!.setVisibility(View.VISIBLE)
                failLayout!!.setOnClickListener(this)
            }
            else -> {
            }
        }
    }

    /**
     * The mode screen gets the last fetched videoMode, and its result returns under
     * VIDEO_MODE_REQUEST to the hosting activity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.video_mode_layout -> {
                val context = settingContext!!
                val activity = context.getActivity()
                val deviceInfoEx = context.getDevice() ?: return

                val intent = Intent(activity, VideoModeActivity::class.java)
                // The current mode and the device id are passed to the mode screen. The result comes back
                // under request code 1004, which the hosting activity handles.
                intent.putExtra("com.videogo.VIDEO_MODE", videoMode)
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId())
                activity.startActivityForResult(intent, VIDEO_MODE_REQUEST)
            }
            // A retry first shows the loading layout again, then repeats the request.
            R.id.video_mode_fail_layout -> {
                state = VIDEO_MODE_LOADING
                updateViewByState()
                requestVideoMode()
            }
            else -> {
            }
        }
    }

    /**
     * When the context or device is missing, no request is sent and the state stays as it was. The
     * result is unwrapped with !!, so a null result throws inside onResult.
     */
    private fun requestVideoMode() {
        val context = settingContext ?: return
        val deviceInfoEx = context.getDevice() ?: return
        DeviceRepository.getVideoModel(deviceInfoEx.getDeviceId())
                .asyncRemote(object : AsyncListener<Int, Exception>() {
                    override fun onResult(result: Int?, from: From?) {
                        videoMode = result!!
                        state = VIDEO_MODE_SUCCESS
                        updateViewByState()
                    }

                    override fun onError(throwable: Exception?) {
                        state = VIDEO_MODE_FAIL
                        updateViewByState()
                    }
                })
    }

    companion object {
        private const val VIDEO_MODE_LOADING = 2
        private const val VIDEO_MODE_SUCCESS = 3
        private const val VIDEO_MODE_FAIL = 4
        /**
         * The request code used with startActivityForResult when the mode screen opens.
         */
        private const val VIDEO_MODE_REQUEST = 1004
    }
}
