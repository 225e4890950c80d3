package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.EvbezaDeviceViewHolder
import com.videogo.device.IDeviceInfo

/**
 * Pad card of an alarm panel of the Evbeza kind: its picture instead of a camera cover; a tap opens
 * the panel (as EvbezaCardManager does on the phone list).
 */
class EvbezaDeviceManager(context: Context, listener: DeviceActionListener) : BaseDeviceManager(context, listener) {

    override fun createViewHolder(parent: ViewGroup): BaseDeviceViewHolder {
        return EvbezaDeviceViewHolder(inflateView(parent))
    }

    override fun bindDevice(info: IDeviceInfo, holder: BaseDeviceViewHolder) {
        super.bindDevice(info, holder)
        (holder as EvbezaDeviceViewHolder).deviceImageIv.setImageResource(R.drawable.pyro_bg)
        holder.parentLayout.setOnClickListener { listener.onDeviceShare(info) }
    }
}
