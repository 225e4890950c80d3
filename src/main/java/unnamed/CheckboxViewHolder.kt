package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.videogo.widget.BatteryView

/**
 * Views of a channel row in the expandable channel lists (ChannelItemManager and its subclasses);
 * the row layouts those managers name hold these ids.
 */
open class CheckboxViewHolder(view: View) {

    @JvmField
    var itemLayout: ViewGroup = view.findViewById(R.id.item_layout)

    @JvmField
    val nameText: TextView = view.findViewById(R.id.name_tv)

    @JvmField
    val icon: ImageView = view.findViewById(R.id.icon)

    @JvmField
    val shareText: TextView = view.findViewById(R.id.share_tv)

    @JvmField
    val batteryView: BatteryView = view.findViewById(R.id.battery_view)

    /** The check box of the multi-select lists' rows (ChildCheckboxManager); null in the other rows. */
    @JvmField
    val checkBox: CheckBox? = view.findViewById(R.id.checkbox)
}
