package unnamed

import android.content.Context
import android.view.View

import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.BaseDeviceViewHolder
import com.videogo.device.IDeviceInfo

/**
 * Pyronix设备卡片Manager
 */
class EvbezaCardManager(listener: DeviceActionListener, context: Context) : DeviceCardManager(listener, context) {
    /**
     * The base binding runs first; the click handler and image set after it override whatever the
     * base set on the same views.
     */
    override fun bindDevice(deviceInfo: IDeviceInfo, holder: BaseDeviceViewHolder) {
        super.bindDevice(deviceInfo, holder)
        holder.itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onDeviceShare(deviceInfo)
            }
        })
        holder.contextImage.setImageResource(R.drawable.pyro_bg)
        // The context text is hidden for this device type; the Evbeza background image takes its
        // place.
        holder.contextText.visibility = View.GONE
    }
}
