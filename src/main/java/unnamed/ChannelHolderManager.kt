/*
 * Binds one channel of a device onto a pad card. It hides every optional view, then shows the
 * offline label, sharing label and battery level by the channel's state. It then loads a snapshot
 * sized to the shared card dimensions and forwards card taps to the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.BaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.device.DeviceModel
import com.videogo.piccache.CaptureImageCache

class ChannelHolderManager(private val context: Context, @JvmField val listener: DeviceActionListener) : BasePadHolderManager<SearchItem, BaseChannelViewHolder>() {
    override fun getLayoutId(): Int = R.layout.pad_adapter_base_camera_item

    override fun createViewHolder(parent: ViewGroup): BaseChannelViewHolder {
        return BaseChannelViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(deviceItem: SearchItem, holder: BaseChannelViewHolder) {
        super.bindViewHolder(deviceItem, holder)
        holder.nameTv.text = deviceItem.camera.name
        // Holders are reused, so each optional view is hidden first and shown again below only
        // when the current item needs it.
        holder.shareTv.visibility = View.GONE
        holder.statusTv.visibility = View.GONE
        holder.batteryView.visibility = View.GONE
        holder.maskingIv.visibility = View.GONE
        val defaultId: Int
        // When isUpgrading is false, the card shows the offline label and the offline placeholder;
        // when it is true, it uses the default placeholder.
        if (!deviceItem.camera.isUpgrading) {
            holder.statusTv.text = context.getString(R.string.offline)
            holder.statusTv.visibility = View.VISIBLE
            defaultId = R.drawable.channel_offline_bg
        } else {
            defaultId = R.drawable.channel_default_bg
        }
        if (deviceItem.camera.isEncrypted) {
            holder.shareTv.text = context.getString(R.string.sharing)
            holder.shareTv.visibility = View.VISIBLE
        }
        // Only W2S devices show a battery level, and the percent passed is camera.version
        // converted to a float, for example 80 gives 80.0.
        if (deviceItem.device.getDeviceModel() == DeviceModel.W2S) {
            holder.batteryView.visibility = View.VISIBLE
            holder.batteryView.setPrecent(deviceItem.camera.version.toFloat())
        }
        // The placeholder stays until the snapshot loads, and resize uses the card width and
        // height from PadItemCardParamsCache so all cards match.
        CaptureImageCache.createCache(context)
                .load(deviceItem.camera as ImageSource)
                .placeholder(defaultId)
                .resize(PadItemCardParamsCache.getInstance().itemWidth, PadItemCardParamsCache.getInstance().itemHeight)
                .into(holder.contextIv)
        // A second request is built only to ask hasCached, so the masking overlay appears only
        // when a snapshot for this channel is already cached.
        val cache = CaptureImageCache.createCache(context).load(deviceItem.camera as ImageSource)
        if (cache.hasCached()) {
            holder.maskingIv.visibility = View.VISIBLE
        }
        holder.parentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onChannelClicked(deviceItem.device, deviceItem.camera)
            }
        })
    }
}
