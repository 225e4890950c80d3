/*
 * Hosts LiveLineChannelListFragment as a portrait channel picker. The incoming selection from the
 * intent extra is shown as a count in the title bar and passed to the fragment as its arguments.
 * The activity is the fragment's CameraListListener, updating the title as checks change. It is
 * also its CameraSelectionListener, returning the chosen channels under the same extra key with
 * RESULT_OK and then finishing.
 */
package com.hikvision.hikconnect.cameralist.live.line.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import kotlinx.android.synthetic.main.camera_list_home_aty.*
import unnamed.DeviceState
import unnamed.R

@Route(path = "/cameralist/liveLineChannelListActivity")
class LiveLineChannelListActivity : BaseActivity(), BaseChannelListFragment.CameraListListener,
    CameraListService.CameraSelectionListener {

    private var selectedChannels: ArrayList<SimpleDeviceCameraPair>? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)
        @Suppress("DEPRECATION")
        selectedChannels = intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
        // A missing or empty incoming list shows the plain select_option title. Otherwise the
        // title is the selected string with the count in parentheses, e.g. "(3)" for three
        // channels.
        if (selectedChannels != null) {
            if (selectedChannels!!.size > 0) {
                title_bar.setTitle(resources.getString(R.string.selected) + "(" + selectedChannels!!.size + ")")
            } else {
                title_bar.setTitleRes(R.string.select_option)
            }
        } else {
            title_bar.setTitleRes(R.string.select_option)
        }

        val fragment = LiveLineChannelListFragment()
        @Suppress("DEPRECATION")
        fragment.setSelectListener(this)
        val bundle = Bundle()
        // The extra is read again here and forwarded under the same key, so the fragment starts
        // from the caller's selection.
        val cameras = intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
        bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameras)
        fragment.arguments = bundle
        // This listener receives onCheckListChanged, while setSelectListener above receives
        // onCamerasChosen.
        fragment.listener = this
        // replace swaps out any fragment already in camera_list_layout.
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, fragment).commit()
        title_bar.addBackButton()
    }

    /**
     * Applies the same title rule as onCreate, driven by the live check list.
     */
    override fun onCheckListChanged(selectedList: List<DeviceState>) {
        if (selectedList.isNotEmpty()) {
            title_bar.setTitle(resources.getString(R.string.selected) + "(" + selectedList.size + ")")
        } else {
            title_bar.setTitleRes(R.string.select_option)
        }
    }

    override fun onCamerasChosen(selectedList: List<SimpleDeviceCameraPair>) {
        // An empty choice only shows a toast; the activity stays open and no result is set.
        if (selectedList.isEmpty()) {
            showToastResource(R.string.channel_not_selected)
            return
        }
        val intent = Intent()
        // The cast lets the list be stored as a parcelable array extra, which the caller reads
        // back under the same key.
        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedList as ArrayList<out Parcelable>)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
