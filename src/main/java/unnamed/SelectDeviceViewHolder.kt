package unnamed

import android.view.View
import android.widget.TextView

/**
 * ViewHolder for a device with a select hint
 */
class SelectDeviceViewHolder(view: View) : CheckboxDeviceViewHolder(view) {

    val selectHint: TextView = view.findViewById(R.id.select_hint_tv)

    /**
     * Points rootLayout at this layout's root so the adapter's click handler lands on the whole
     * row.
     */
    init {
        rootLayout = view.findViewById(R.id.line_adapter_select_device_layout)
    }
}
