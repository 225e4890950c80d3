package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.IDeviceInfo

/**
 * Device row with a checkbox, checked when any of its cameras outside the excluded list is online.
 */
class CheckableDeviceAdapter(
    listener: DeviceActionListener,
    private val excludedCameras: ArrayList<DeviceState>?
) :
    DeviceItemManager<CheckboxDeviceViewHolder>(listener) {


    /**
     * The holder factory returns a DeviceCheckboxViewHolder, so the cast in bindDevice holds for any
     * view this manager creates.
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
            holder as DeviceCheckboxViewHolder,
            info,
            context,
            expanded,
            position
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_checkbox_device_item
    }

    private fun newHolder(view: View): DeviceCheckboxViewHolder {
        return DeviceCheckboxViewHolder(view)
    }

    private fun bindHolder(
        holder: DeviceCheckboxViewHolder,
        info: IDeviceInfo,
        context: Context,
        expanded: Boolean,
        position: Int
    ) {
        // Base binding runs first so expandIv visibility is already set when the click target is
        // chosen below.
        super.bindDevice(holder, info, context, expanded, position)
        val checkBox = holder.checkBox
        // cameras of the device that are not in the excluded list
        val cameraList: List<DeviceState> = if (excludedCameras.isNullOrEmpty()) {
            info.getCameraList()
        } else {
            // Matching uses contains, so it relies on DeviceState equality; with no exclusions the
            // device's own list is used unchanged.
            val newCameraList = ArrayList<DeviceState>()
            for (j in 0 until info.getCameraList().size) {
                // Every entry of cameraListObj must be a DeviceState, or the cast throws.
                val camera = info.getCameraList()[j] as DeviceState
                if (!excludedCameras.contains(camera)) {
                    newCameraList.add(camera)
                }
            }
            newCameraList
        }
        // A device with no remaining cameras, or all excluded, shows unchecked.
        val isCheck = cameraList.any { it.isOnline }
        checkBox.isChecked = isCheck
        // Clicking the checkbox reports the device; the checked state is recomputed on the next
        // bind.
        checkBox.setOnClickListener {
            listener.onDeviceDelete(info)
        }
        val expandIv = holder.expandIv
        // an expandable device toggles its channel list on click
        if (expandIv.visibility == View.VISIBLE) {
            holder.rootLayout.setOnClickListener {
                listener.onExpandChanged(position, expanded)
            }
        } else {
            // A device that cannot expand reports itself on a row click, the same as a checkbox
            // click.
            holder.rootLayout.setOnClickListener {
                listener.onDeviceDelete(info)
            }
        }
    }

}
