/*
 * Binds a device row in a selection list. createViewHolder builds a SelectDeviceViewHolder, and
 * bindDevice casts the holder back to that type before delegating to bindHolder. bindHolder runs
 * the base DeviceItemManager binding first. It then uses the expand icon's visibility at that
 * point to choose the row's mode. A row without a visible expand icon acts as one selectable
 * device, and a row with one acts as an expandable header. Each mode sets both the select hint and
 * the row click, so a rebound holder keeps nothing from its earlier mode.
 */
package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.IDeviceInfo

/**
 * Device row that shows a select hint for selected devices
 */
class SelectDeviceAdapter(listener: DeviceActionListener) :
    DeviceItemManager<CheckboxDeviceViewHolder>(listener) {

    /**
     * Holders from this manager are always SelectDeviceViewHolder, which the cast below relies on.
     */
    override fun createViewHolder(view: View): CheckboxDeviceViewHolder {
        return newHolder(view)
    }

    override fun bindDevice(
        holder: CheckboxDeviceViewHolder,
        info: IDeviceInfo,
        context: Context,
        expanded: Boolean,
        position: Int
    ) {
        bindHolder(
            holder as SelectDeviceViewHolder,
            info,
            context,
            expanded,
            position
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_select_device_item
    }

    private fun newHolder(view: View): SelectDeviceViewHolder {
        return SelectDeviceViewHolder(view)
    }

    private fun bindHolder(
        holder: SelectDeviceViewHolder,
        info: IDeviceInfo,
        context: Context,
        expanded: Boolean,
        position: Int
    ) {
        super.bindDevice(holder, info, context, expanded, position)
        // an expandable device toggles its channel list on click
        val expandIv = holder.expandIv
        // Example: a checked device with a hidden expand icon shows the hint, and a click sends
        // the device to onDeviceDelete. An unchecked device hides the hint but keeps the same
        // click.
        if (expandIv.visibility != View.VISIBLE) {
            val selectHint = holder.selectHint
            if (info.isChecked) {
                selectHint.visibility = View.VISIBLE
            } else {
                selectHint.visibility = View.GONE
            }
            holder.rootLayout.setOnClickListener {
                listener.onDeviceDelete(info)
            }
        } else {
            // In an expandable row the hint is always hidden. A click reports the row position and
            // the expanded flag captured at bind time.
            val selectHint = holder.selectHint
            selectHint.visibility = View.GONE
            holder.rootLayout.setOnClickListener {
                listener.onExpandChanged(position, expanded)
            }
        }
    }

}
