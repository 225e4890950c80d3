package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Views of a device row in the expandable channel lists (DeviceItemManager and its subclasses);
 * the row layouts those managers name hold these ids.
 */
open class CheckboxDeviceViewHolder(view: View) {

    /** The row; a subclass may point it at an inner layout that takes the clicks. */
    @JvmField
    var rootLayout: ViewGroup = view.findViewById(R.id.root_layout)

    @JvmField
    val expandIv: ImageView = view.findViewById(R.id.expand_iv)

    @JvmField
    val groupNameTv: TextView = view.findViewById(R.id.group_name_tv)

    @JvmField
    val favouriteIcon: ImageView = view.findViewById(R.id.favourite_iv)

    @JvmField
    val checkIcon: ImageView = view.findViewById(R.id.check_iv)

    @JvmField
    val messageText: TextView = view.findViewById(R.id.message_tv)
}
