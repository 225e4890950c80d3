/*
 * Shows the cameras linked to one device, found by the serial passed as the device-ID extra, and
 * lets the user hide or show each one or open its settings. loadChannels switches between four
 * layouts (loading, failed, empty, list) and fills MultiChannelAdapter, which calls back into
 * toggleVisibility and openSettings. A non-empty load adds the edit button, and the edit screen's
 * return with request 0 makes the list redraw. W2S devices also get two buttons that lead to
 * wireless setup.
 */
package com.hikvision.hikconnect.camera

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.multi_channel_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager2
import rx.Observable

class MultiChannelActivity : BaseActivity(), View.OnClickListener, MultiChannelAdapter.OnChannelActionListener {

    companion object {
        /**
         * Holds the last non-empty channel list loaded here. It is static, so it outlives this
         * screen, and an empty or failed load leaves the previous list in place.
         */
        var relatedCameras: List<CameraInfoEx> = ArrayList()
    }

    private var deviceId: String = ""
    private var deviceInfo: DeviceInfoEx? = null
    private var adapter: MultiChannelAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_activity)

        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        // This may be null when no device has this serial. The adapter accepts null, and the W2S
        // check below then fails, which hides both setup buttons.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        adapter = MultiChannelAdapter(this, deviceInfo, false)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.connect_bind_camera)
        channel_list_rv.layoutManager = LinearLayoutManager(this)
        channel_list_rv.adapter = adapter
        if (deviceInfo?.getDeviceModel() == DeviceModel.W2S) {
            connect_camera_iv.setOnClickListener(this)
            connect_camera_iv2.setOnClickListener(this)
            connect_camera_iv.visibility = View.VISIBLE
            connect_camera_iv2.visibility = View.VISIBLE
        } else {
            connect_camera_iv.visibility = View.GONE
            connect_camera_iv2.visibility = View.GONE
        }

        refresh_loading_tv.setOnClickListener(this)
        loadChannels(deviceId)

    }

    override fun onClick(v: View?) {
        // A null view returns early. Both setup buttons open the same screen, and the refresh text
        // reloads the list.
        val id = v?.id?:return
        when (id) {
            R.id.connect_camera_iv, R.id.connect_camera_iv2-> openWirelessConfig()
            R.id.refresh_loading_tv-> loadChannels(deviceId)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 0 from the edit screen triggers a redraw. Rows are redrawn from the
        // adapter's current list and are not fetched again.
        if (requestCode == 0){
            adapter?.notifyDataSetChanged()
        }
    }

    private fun addEditButton() {
        title_bar.addRightButton(R.drawable.edit_pen_selector, EditClickListener(this))
    }

    /** The title bar's edit button: the channel editor, whose return (request 0) redraws the rows. */
    private class EditClickListener(private val activity: MultiChannelActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(activity, MultiEditChannelActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", activity.deviceId)
            activity.startActivityForResult(intent, 0)
        }
    }

    private fun showLoadFailed() {

        // Shows only the failure layout and hides any list from an earlier load.
        loading_layout.visibility = View.GONE
        loading_fail_layout.visibility = View.VISIBLE
        normal_layout.visibility = View.GONE
        none_data_layout.visibility = View.GONE
    }

    private fun openWirelessConfig() {
        val intent = Intent(this, W2sWireLessConfigActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", 2)
        startActivity(intent)
    }

    private fun loadChannels(deviceId: String) {
        showLoadingState()
        // defer runs RelatedCamerasLoader only when subscribed, using the schedulers from
        // Utils.applySchedulers. The result arrives as one item, which is cast here to
        // List<CameraInfoEx>.
        Observable.defer(RelatedCamerasLoader(deviceId)).compose(Utils.applySchedulers()).subscribe({ o ->
            val channels = o as List<CameraInfoEx>
            loading_fail_layout.visibility = View.GONE
            loading_layout.visibility = View.GONE
            // An empty list shows the no-data layout and leaves relatedCameras and the adapter
            // untouched, so rows from an earlier load stay in the adapter but are hidden.
            if (channels.isEmpty()) {
                normal_layout.visibility = View.GONE
                none_data_layout.visibility = View.VISIBLE
            } else {
                addEditButton()
                relatedCameras = channels
                normal_layout.visibility = View.VISIBLE
                none_data_layout.visibility = View.GONE
                adapter!!.setChannels(channels)
                adapter!!.notifyDataSetChanged()
                adapter!!.setOnActionListener(this)
            }

        }, {
            // Any error from the lookup or the cast lands here and shows the failed layout.
            showLoadFailed()
        })

    }

    override fun toggleVisibility(cameraInfo: CameraInfoEx) {
        showLoading()
        // The value sent is the opposite of the current flag: a visible camera sends 0 and a
        // hidden one sends 1. The local flag flips only on success, so after a failure the row
        // keeps its state and a toast appears.
        BizFactory.create(IDeviceBiz::class.java)
                .setCameraVisible(deviceId, cameraInfo.getChannelNo(), if (cameraInfo.isVisible()) 0 else 1)
                .compose(Utils.applySchedulers())
                .subscribe({hideLoading()
                    cameraInfo.setVisible(!cameraInfo.isVisible())
                    adapter?.notifyDataSetChanged()
                    // This is checked after the flip. A camera that is now visible posts
                    // SetRefreshingChannelListViewEvent, and a newly hidden one posts
                    // RefreshChannelListViewEvent carrying that camera.
                    if (cameraInfo.isVisible()) {
                        EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
                    } else {
                        EventBus.getDefault().post(RefreshChannelListViewEvent(cameraInfo))
                    }
                }, {hideLoading()
                    Utils.showToast(this, R.string.detail_modify_fail)})
    }

    override fun openSettings(cameraInfo: CameraInfoEx) {
        val intent = Intent(this,CameraSettingActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo())
        // The cast requires CameraInfoEx to be Parcelable; otherwise it throws ClassCastException
        // before the screen opens.
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo as Parcelable)
        startActivity(intent)
    }

    private fun showLoadingState() {
        // Shows only the loading layout. It runs at the start of every load, including reloads
        // from the refresh text.
        loading_layout.visibility = View.VISIBLE
        loading_fail_layout.visibility = View.GONE
        normal_layout.visibility = View.GONE
        none_data_layout.visibility = View.GONE
    }
}
