/*
 * Holds the device-row views that the binders below restyle, on top of those of the checkbox
 * holder. Each view is looked up once by id when the holder is built, and @JvmField lets Java
 * callers reach it as a plain field.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.videogo.widget.SwipeDragLayout

class CameraItemHolder(view: View) : CheckboxDeviceViewHolder(view) {
    /**
     * The alarm-host binders use this as the arm/disarm badge and hide it for an offline or shared
     * device.
     */
    @JvmField
    var statusText: TextView = view.findViewById(R.id.ext_status_tv)

    @JvmField
    var settingIcon: ImageView = view.findViewById(R.id.setting_iv)

    @JvmField
    var shareIcon: ImageView = view.findViewById(R.id.share_iv)

    @JvmField
    var redDotIcon: ImageView = view.findViewById(R.id.red_dot_iv)

    @JvmField
    var progressBar: ProgressBar = view.findViewById(R.id.get_camera_pb)

    @JvmField
    var clickLayout: LinearLayout = view.findViewById(R.id.swipe_click_layout)

    @JvmField
    var swipeLayout: SwipeDragLayout = view.findViewById(R.id.swipe_camera_list_item)

    /**
     * Group rows show a right arrow here, and the door binder shows an open or closed door here.
     */
    @JvmField
    var statusIcon: ImageView = view.findViewById(R.id.status_iv)
}
