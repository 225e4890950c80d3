/*
 * Shows the page after a recording by reusing the capture layout with the record tip and
 * watermark. It previews the recorded file from the RecordController and opens the album list when
 * tapped. The liveCaptureTip preference controls a tip for the current orientation, which stays
 * visible for two seconds only while that preference is true.
 */
package com.hikvision.hikconnect.liveplay.base.component.record.page

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import java.io.File
import unnamed.AppPreferences
import unnamed.RecordController
import unnamed.R

class RecordFragment : ComponentFragment(), View.OnClickListener {

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.capture_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView.findViewById<ImageView>(R.id.capture_water_mark).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.portrait_capture_tip).setText(
            R.string.live_record_tip
        )
        rootView.findViewById<TextView>(R.id.landscape_capture_tip).setText(
            R.string.live_record_tip
        )
        // A null presenter or an empty path leaves the preview blank, and the path is loaded as a
        // local file URI.
        val filePath: String? = (currentPresenter as RecordController?)?.recordFilePath
        if (!TextUtils.isEmpty(filePath)) {
            rootView.findViewById<ImageView>(R.id.capture_image).setImageURI(Uri.fromFile(File(filePath)))
        }
        rootView.findViewById<FrameLayout>(R.id.capture_layout).setOnClickListener(this)
        // The preference is cleared before the tip is shown, so later openings skip the tip until
        // the preference is set true again.
        if (AppPreferences.liveCaptureTip.get() == true) {
            AppPreferences.liveCaptureTip.set(false)
            val tipText: TextView
            // The tip view is picked once here, so it matches the orientation at the time the page
            // was shown.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tipText = rootView.findViewById(R.id.landscape_capture_tip)
            } else {
                tipText = rootView.findViewById(R.id.portrait_capture_tip)
            }
            tipText.visibility = View.VISIBLE
            // The hide is posted on the layout's message queue and runs 2000 ms later on the same
            // tip view.
            rootView.findViewById<FrameLayout>(R.id.capture_layout).postDelayed(
                { tipText.visibility = View.GONE },
                2000
            )
        }
    }

    override fun onClick(view: View) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing album list activity forward and clears the
        // activities above it, instead of stacking another one, and the page is then hidden
        // through the controller.
        ARouter.getInstance().build("/album/list").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity)
        controller?.hidePage()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
