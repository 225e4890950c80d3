/*
 * Builds and fills the pad home list card of a device. bindViewHolder runs the base binding first,
 * then bindDevice, which subclasses can override to add to the card. The card shows the name,
 * offline and sharing labels, the upgrade dot, a restricted-permission icon and the first camera's
 * capture. Its taps go to the DeviceActionListener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.videogo.device.IDeviceInfo
import com.videogo.piccache.CaptureImageCache

/**
 * Pad card of a device (the pad home list): name, offline and sharing labels, the cover of its
 * first camera, the upgrade dot and the setting button. A tap plays the device's cameras.
 */
open class BaseDeviceManager(val context: Context, val listener: DeviceActionListener) :
    BasePadHolderManager<IDeviceInfo, BaseDeviceViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.pad_adapter_base_camera_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseDeviceViewHolder {
        return BaseDeviceViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(data: IDeviceInfo, holder: BaseDeviceViewHolder) {
        super.bindViewHolder(data, holder)
        bindDevice(data, holder)
    }

    open fun bindDevice(info: IDeviceInfo, holder: BaseDeviceViewHolder) {
        holder.nameTv.text = info.getDeviceName()
        // Holders are reused, so the labels are hidden first. Otherwise a recycled card would keep
        // the offline or sharing label of the device shown before.
        holder.statusTv.visibility = View.GONE
        holder.shareTv.visibility = View.GONE
        holder.maskingIv.visibility = View.GONE
        if (!info.isOnline()) {
            holder.statusTv.text = context.getString(R.string.offline)
            holder.statusTv.visibility = View.VISIBLE
        }
        if (info.isShared()) {
            holder.shareTv.text = context.getString(R.string.sharing)
            holder.shareTv.visibility = View.VISIBLE
        }
        // Set both ways on every bind for the same reuse reason.
        holder.redDotIv.visibility = if (info.isUpdating()) View.VISIBLE else View.GONE
        holder.shareIv.visibility = if (info.isPermissionRestricted()) View.VISIBLE else View.GONE
        // The listeners are set again on each bind, so they capture the device now shown.
        holder.shareIv.setOnClickListener { listener.onDeviceMove(info) }
        holder.settingIv.setOnClickListener { listener.onDeviceSelected(info) }
        val cameras = info.getCameraList()
        // Only the first camera's capture becomes the cover, and its placeholder depends on
        // whether the device is online. The cast throws if that camera is not an ImageSource.
        if (cameras != null && cameras.size > 0) {
            CaptureImageCache.createCache(context)
                .load(cameras[0] as ImageSource)
                .placeholder(if (info.isOnline()) R.drawable.channel_default_bg else R.drawable.channel_offline_bg)
                .into(holder.contextIv)
        } else {
            // With a null or empty camera list, the card shows the static background for the
            // device's online state.
            holder.contextIv.setImageResource(if (info.isOnline()) R.drawable.channel_default_bg else R.drawable.channel_offline_bg)
        }
        // A tap on the whole card calls onDeviceDelete with this device.
        holder.parentLayout.setOnClickListener { listener.onDeviceDelete(info) }
    }
}
