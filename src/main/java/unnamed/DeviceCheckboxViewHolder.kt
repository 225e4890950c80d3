package unnamed

import android.view.View
import android.widget.CheckBox

/**
 * Device row with a check box (CheckableDeviceAdapter).
 */
class DeviceCheckboxViewHolder(view: View) : CheckboxDeviceViewHolder(view) {

    @JvmField
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)
}
