/*
 * Base for the PTZ panels. While its view exists, the live-play fragment is non-focusable and the
 * controller shows the session's device. onDestroyView undoes both in reverse order before calling
 * super.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment

open class PtzFragment : ComponentFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        livePlayFragment?.setFocusableState(false)
        controller?.showDevice(getSessionInfo())

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        controller?.hideDevice(getSessionInfo())
        livePlayFragment?.setFocusableState(true)

        super.onDestroyView()
    }
}
