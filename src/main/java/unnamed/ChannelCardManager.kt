/*
 * Binds a single channel (a SearchItem pairing a device with a camera state) into a card holder,
 * showing share, offline and battery indicators and routing taps to onChannelClicked.
 * DeviceCardManager also calls bindChannel directly to fill the channel part of a device card.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.videogo.device.DeviceModel

open class ChannelCardManager<VH : BaseChannelViewHolder> : ViewHolderManager<Any, BaseViewHolder> {
    internal val listener: DeviceActionListener
    internal val context: Context

    constructor(listener: DeviceActionListener, context: Context) {
        this.listener = listener
        this.context = context
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_base_channel_item
    }

    override fun createViewHolder(viewGroup: ViewGroup): VH {
        // The unchecked cast holds only when VH is BaseChannelViewHolder itself. Subclasses that
        // narrow VH need their own createViewHolder.
        return BaseChannelViewHolder(inflateView(viewGroup)) as VH
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        bindChannel(item as SearchItem, holder as VH)
    }

    open fun bindChannel(item: SearchItem, viewHolder: VH) {
        // Both indicators are hidden first so that a reused holder does not keep them when the
        // conditions below are false.
        viewHolder.contextText.setVisibility(View.GONE)
        viewHolder.batteryView.setVisibility(View.GONE)
        if (item.camera.isEncrypted()) {
            viewHolder.shareText.setVisibility(View.VISIBLE)
        } else {
            viewHolder.shareText.setVisibility(View.GONE)
        }
        // The offline text is shown whenever isUpgrading() returns false.
        if (!item.camera.isUpgrading()) {
            viewHolder.contextText.setText(context.getResources().getText(R.string.offline))
            viewHolder.contextText.setVisibility(View.VISIBLE)
        }
        if (item.device.getDeviceModel() === DeviceModel.W2S) {
            viewHolder.batteryView.setVisibility(View.VISIBLE)
            // Shown only for W2S devices; the percentage is the camera's getVersion() value
            // converted to float.
            viewHolder.batteryView.setPrecent(item.camera.getVersion().toFloat())
        }
        viewHolder.itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onChannelClicked(item.device, item.camera)
            }
        })
    }
}
