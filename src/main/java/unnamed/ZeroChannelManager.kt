/*
 * Renders a channel-zero card with the channel name and an image chosen by its isUpgrading state.
 * Taps are reported to the listener with both the device and the channel. Unlike the other
 * managers it takes no Context, since it only sets text, drawables and a click listener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.ZeroChannelViewHolder

/**
 * 通道零卡片Manager
 */
class ZeroChannelManager(private val listener: DeviceActionListener) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_zero_channel_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return ZeroChannelViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        val itemLayout: ZeroChannelItem = item as ZeroChannelItem
        val realHolder: ZeroChannelViewHolder = holder as ZeroChannelViewHolder

        realHolder.channelNameText.text = itemLayout.channel.getName()
        // isUpgrading true selects home_channel0; false selects the offline image.
        if (itemLayout.channel.isUpgrading()) {
            realHolder.channelImage.setImageResource(R.drawable.home_channel0)
        } else {
            realHolder.channelImage.setImageResource(R.drawable.home_channel0_offline)
        }
        realHolder.channelLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onChannelClicked(itemLayout.deviceInfo, itemLayout.channel)
            }
        });
    }
}
