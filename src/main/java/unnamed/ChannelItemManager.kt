/*
 * Binds a channel row under a device in the expandable list. createViewHolder wraps the row view
 * in a CheckboxViewHolder, and bindChannel sets the colors, icon, share label and battery from the
 * SearchItem's device and camera state. Taps on the row report that device and state to the
 * DeviceActionListener.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo

open class ChannelItemManager<VH : CheckboxViewHolder> : ExpandListViewViewHolderManager<SearchItem, VH> {
    val listener: DeviceActionListener

    override fun createViewHolder(view: View): VH {
        // The unchecked cast holds when VH is CheckboxViewHolder itself; narrower VH types need
        // their own createViewHolder.
        return CheckboxViewHolder(view) as VH
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_base_child_item
    }

    constructor(deviceListener: DeviceActionListener) {
        listener = deviceListener
    }

    override fun bindViewHolder(viewHolder: VH, data: SearchItem, context: Context, isExpanded: Boolean, position: Int) {
        bindChannel(viewHolder, data, context, isExpanded, position)
    }

    open fun bindChannel(viewHolder: VH, data: SearchItem, context: Context, isExpanded: Boolean, position: Int) {
        val deviceInfo: IDeviceInfo = data.device
        val deviceState: DeviceState = data.camera
        viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c6))
        viewHolder.itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onChannelClicked(deviceInfo, deviceState)
            }
        })
        // The active look needs both isUpgrading() on the state and an online device; if either is
        // false, the row gets grey text and an offline icon. In each branch, isSupported() chooses
        // between the two icon families.
        if (deviceState.isUpgrading() && deviceInfo.isOnline()) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_black))
            if (deviceState.isSupported()) viewHolder.icon.setBackgroundResource(R.drawable.home_channel0) else viewHolder.icon.setBackgroundResource(
                R.drawable.home_channel
            )
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.c5))
            if (deviceState.isSupported()) viewHolder.icon.setBackgroundResource(R.drawable.home_channel0_offline) else viewHolder.icon.setBackgroundResource(
                R.drawable.home_channel_offline
            )
        }
        // The sharing label appears only for states that are encrypted and not supported.
        // Otherwise it is hidden, so a reused row does not keep it.
        if (deviceState.isEncrypted() && !deviceState.isSupported()) {
            viewHolder.shareText.setText(R.string.sharing)
            viewHolder.shareText.setVisibility(View.VISIBLE)
        } else {
            viewHolder.shareText.setVisibility(View.GONE)
        }
        viewHolder.nameText.setText(deviceState.getName())
        // 设置电量
        if (data.device.getDeviceModel() === DeviceModel.W2S) {
            viewHolder.batteryView.setVisibility(View.VISIBLE)
            viewHolder.batteryView.setPrecent(data.camera.getVersion().toFloat())
        } else {
            // Hidden explicitly for other models, because the holder may have shown a battery on a
            // previous bind.
            viewHolder.batteryView.setVisibility(View.GONE)
        }
    }
}
