/*
 * Binds a device as a group row of the expandable list: its name, online color, icon and sharing
 * message, plus an expand arrow. Taps on the arrow report the row's position and expansion state
 * to the DeviceActionListener.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.videogo.device.IDeviceInfo

open class DeviceItemManager<VH : CheckboxDeviceViewHolder> : ExpandListViewViewHolderManager<IDeviceInfo, VH> {
    val listener: DeviceActionListener

    override fun createViewHolder(view: View): VH {
        return CheckboxDeviceViewHolder(view) as VH
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_base_device_item
    }

    constructor(deviceActionListener: DeviceActionListener) {
        listener = deviceActionListener
    }

    override fun bindViewHolder(viewHolder: VH, data: IDeviceInfo, context: Context, isExpanded: Boolean, groupPosition: Int) {
        bindDevice(viewHolder, data, context, isExpanded, groupPosition)
    }

    open fun bindDevice(viewHolder: VH, data: IDeviceInfo, context: Context, isExpanded: Boolean, groupPosition: Int) {
        // The arrow appears only when there is more than one camera; when INVISIBLE it still takes
        // its layout space. Cloud devices with several channels override this and show the arrow
        // once any camera exists. For example, 4 channels with 1 camera shows the arrow.
        viewHolder.expandIv.setVisibility(if (data.getCameraCount() > 1) View.VISIBLE else View.INVISIBLE)
        viewHolder.expandIv.setBackgroundResource(if (isExpanded) R.drawable.camera_arrow_up else R.drawable.camera_arrow_down)
        if (data.getGroupType() === IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && data.getChannelNumber() > 1) {
            viewHolder.expandIv.setVisibility(if (data.getCameraCount() > 0) View.VISIBLE else View.INVISIBLE)
        }
        viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white))
        viewHolder.groupNameTv.setText(data.getDeviceName())
        viewHolder.groupNameTv.setTextColor(
            context.getResources().getColor(if (data.isOnline()) R.color.text_black else R.color.c5)
        )
        viewHolder.favouriteIcon.setBackgroundResource(data.getIconRes(data.isOnline()))
        // Hidden first. A shared single-channel device then shows the sharing label, and a shared
        // device with a non-empty sharer name replaces it with the tip text followed by that name.
        viewHolder.messageText.setVisibility(View.GONE)
        if (data.isShared() && data.getChannelNumber() == 1) {
            viewHolder.messageText.setText(R.string.sharing)
            viewHolder.messageText.setVisibility(View.VISIBLE)
        }
        if (data.isShared() && !TextUtils.isEmpty(data.getSharerName())) {
            val message: String = (context.getResources().getText(R.string.message_come_from_tip).toString() + data.getSharerName())
            viewHolder.messageText.setText(message)
            viewHolder.messageText.setVisibility(View.VISIBLE)
        }
        viewHolder.expandIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // groupPosition and isExpanded are the values captured at bind time, so the
                // listener receives the state from before the tap.
                listener.onExpandChanged(groupPosition, isExpanded)
            }
        })
    }
}
