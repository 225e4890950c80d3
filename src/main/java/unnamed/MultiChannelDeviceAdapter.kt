/*
 * Binds pad-layout device rows. createViewHolder and getLayoutId are final, so subclasses keep the
 * multi-device layout and MultiChannelDeviceViewHolder. bindDevice routes through the open
 * bindMultiChannel, which subclasses can extend. bindMultiChannel lets the base manager bind
 * first, then resets the variable views. It then shows one of three states: loading, a
 * load-failure state with a retry icon, or the device image with online or offline styling. A
 * click on the failure icon goes to the listener's onDeviceRemove, and a click on the row goes to
 * onDeviceDelete.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.MultiChannelDeviceViewHolder
import com.videogo.device.IDeviceInfo

open class MultiChannelDeviceAdapter(context: Context, listener: DeviceActionListener) :
    BaseDeviceManager(context, listener) {

    final override fun createViewHolder(parent: ViewGroup): BaseDeviceViewHolder {
        return MultiChannelDeviceViewHolder(inflateView(parent))
    }

    final override fun getLayoutId(): Int {
        return R.layout.pad_adapter_multi_device_item
    }

    override fun bindDevice(info: IDeviceInfo, holder: BaseDeviceViewHolder) {
        bindMultiChannel(info, holder as MultiChannelDeviceViewHolder)
    }

    open fun bindMultiChannel(info: IDeviceInfo, holder: MultiChannelDeviceViewHolder) {
        super.bindDevice(info, holder)
        // The loading, failure, status and image views are hidden first. The branches below turn
        // on only the views they need.
        holder.loadingLayout.visibility = View.GONE
        holder.getChannelFailLayout.visibility = View.GONE
        holder.deviceStatusTv.visibility = View.GONE
        holder.deviceImageIv.visibility = View.GONE
        holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.black))
        // Load status is checked only when fewer than two cameras are counted, so a device with
        // cameraCount 3 never shows the loading or failure layout. A status of 2 shows loading and
        // a status of 1 shows failure. Both return early, with no image and no row click set. Any
        // other status falls through to the image.
        if (info.cameraCount < 2) {
            if (info.cameraLoadStatus == 2) {
                holder.loadingLayout.visibility = View.VISIBLE
                return
            } else if (info.cameraLoadStatus == 1) {
                holder.getChannelFailLayout.visibility = View.VISIBLE
                holder.getChannelFailIv.setOnClickListener {
                    listener.onDeviceRemove(info)
                }
                return
            }
        }

        holder.deviceImageIv.visibility = View.VISIBLE
        if (info.isOnline) {
            // With zero cameras, statusTv shows channel_not_link. The null listener set here is
            // replaced on the next line, so the row still reports clicks.
            if (info.cameraCount == 0) {
                holder.statusTv.visibility = View.VISIBLE
                holder.statusTv.text = context.getText(R.string.channel_not_link)
                holder.parentLayout.setOnClickListener(null)
            }
            holder.parentLayout.setOnClickListener { listener.onDeviceDelete(info) }
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.c14))
            holder.deviceImageIv.setImageResource(R.drawable.pad_home_dvr_online)
        } else {
            // Offline devices stay clickable, and they use the black background with the offline
            // image.
            holder.parentLayout.setOnClickListener { listener.onDeviceDelete(info) }
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.black))
            holder.deviceImageIv.setImageResource(R.drawable.pad_home_dvr_offline)
        }
    }
}
