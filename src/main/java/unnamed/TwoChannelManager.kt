/*
 * Renders a row of up to two channel tiles for one device. It reuses ChildChannelManager's tile
 * binding for each slot of a TwoChannelViewHolder. Both tiles pair the item's shared deviceInfo
 * with a channel, and the second slot is filled only when secondChannel is set.
 */
package unnamed

import com.videogo.pre.model.camera.DeviceCameraPair

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.TwoChannelViewHolder

/**
 * 两通道列表Manager，复用ChildChannelManager
 */
class TwoChannelManager(private val listener: DeviceActionListener, private val context: Context) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_two_channel_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return TwoChannelViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        val twoChannelItem = item as TwoChannelItem
        val realHolder = holder as TwoChannelViewHolder

        // A new ChildChannelManager is created on each bind only to reuse bindChildChannel.
        // channelItem1 must be present or the !! throws.
        val channelManager = ChildChannelManager(listener, context)
        var cameraListItem = DeviceCameraPair(
                twoChannelItem.deviceInfo,
                twoChannelItem.firstChannel
        )
        channelManager.bindChildChannel(cameraListItem,realHolder.channelItem1!!)

        if (twoChannelItem.secondChannel != null) {
            realHolder.channelItem2?.rootView?.visibility= View.VISIBLE
            val secondChannelManager =ChildChannelManager(listener, context)
            cameraListItem = DeviceCameraPair(
                twoChannelItem.deviceInfo,
                twoChannelItem.secondChannel!!
            )
            secondChannelManager.bindChildChannel(cameraListItem,realHolder.channelItem2!!)
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            realHolder.channelItem2?.rootView?.visibility = View.INVISIBLE
        }
    }
}
