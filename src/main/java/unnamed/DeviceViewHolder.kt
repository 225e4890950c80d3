/*
 * Looks up the device image, name and share hint views once so a list row can reuse them.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

open class DeviceViewHolder(view: View) {
    @JvmField
    var deviceImage: ImageView = view.findViewById(R.id.device_image_iv)
    @JvmField
    var nameText: TextView = view.findViewById(R.id.name_tv)
    @JvmField
    var shareHint: TextView = view.findViewById(R.id.share_hint)
}
