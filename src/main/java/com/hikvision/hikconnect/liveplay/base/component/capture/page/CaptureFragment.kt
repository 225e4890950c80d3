/*
 * Shows the latest captured image as a thumbnail on a small page. Tapping the thumbnail opens the
 * album list and asks the controller to hide the page. The first time the page is shown, a tip
 * appears for two seconds and the preference is cleared.
 */
package com.hikvision.hikconnect.liveplay.base.component.capture.page

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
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
import unnamed.CapturePresenter
import unnamed.R

class CaptureFragment : ComponentFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.capture_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (currentPresenter as CapturePresenter?)?.capturedPath?.let {
            if (!TextUtils.isEmpty(it)) {
                view.findViewById<ImageView>(R.id.capture_image).setImageURI(
                    Uri.fromFile(
                        File(it)
                    )
                )
            }
        }
        view.findViewById<FrameLayout>(R.id.capture_layout).setOnClickListener(this)
        // The tip is shown only once.
        if (AppPreferences.liveCaptureTip.get() == true) {
            AppPreferences.liveCaptureTip.set(false)
            val tip = view.findViewById<TextView>(
                if (dismissable) R.id.landscape_capture_tip else R.id.portrait_capture_tip
            )
            tip.visibility = View.VISIBLE
            // The post goes to the root layout's queue and hides the tip after 2000 ms.
            view.findViewById<FrameLayout>(R.id.capture_layout).postDelayed(
                {
                    tip.visibility = View.GONE
                }, 2000
            )
        }
    }

    override fun onClick(v: View) {
        ARouter.getInstance()
            .build("/album/list")
            .withFlags(FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(activity)
        // If no controller is attached, the page stays visible after navigating.
        controller?.hidePage()
    }
}
