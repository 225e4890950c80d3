/*
 * Binds one child channel tile: the shared channel binding from ChannelCardManager, then a tile
 * sized for two columns, the channel name and its cached cover. Both bindViewHolder, which
 * receives a DeviceCameraPair, and the bindChannel override, which rewraps a SearchItem as a pair,
 * end in bindChildChannel. TwoChannelManager also calls bindChildChannel directly.
 */
package unnamed

import com.videogo.pre.model.camera.DeviceCameraPair

import android.content.Context
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.ChildChannelViewHolder
import com.videogo.piccache.CaptureImageCache
import com.videogo.util.Utils

/**
 * 子通道Manager
 */
class ChildChannelManager(listener: DeviceActionListener, context: Context) : ChannelCardManager<BaseChannelViewHolder>(listener, context) {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_child_channel_item
    }

    override fun createViewHolder(root: ViewGroup): BaseChannelViewHolder {
        return createChildViewHolder(root)
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        bindChildChannel(item as DeviceCameraPair, holder as ChildChannelViewHolder)
    }

    override fun bindChannel(item: SearchItem, holder: BaseChannelViewHolder) {
        bindChildChannel(DeviceCameraPair(item.device, item.camera), holder as ChildChannelViewHolder)
    }

    private fun createChildViewHolder(root: ViewGroup): ChildChannelViewHolder {
        return ChildChannelViewHolder(inflateView(root))
    }

    fun bindChildChannel(item: DeviceCameraPair, holder: ChildChannelViewHolder) {
        val cameraListItem = item as DeviceCameraPair
        val realHolder = holder as ChildChannelViewHolder
        // Calls the parent's bindChannel rather than this class's override, because the override
        // routes back into bindChildChannel and would recurse. The camera must be non-null or the
        // !! throws.
        super.bindChannel(SearchItem(cameraListItem.device, cameraListItem.camera!!), realHolder)
        val linearLayoutParams = realHolder.itemLayout.layoutParams
        val localInfo: LocalInfoManager = LocalInfoManager.getInstance()
        // 屏幕宽度减去边距后两列排布，高宽比 2:3
        linearLayoutParams.width = (localInfo.getWidth() - Utils.dip2px(context, 30.00f)) / 2
        // Multiplying before dividing keeps precision: with a 1080-pixel screen and a 30dp margin
        // of 90 pixels, the width is 495 and the height is 495 * 2 / 3 = 330.
        linearLayoutParams.height = linearLayoutParams.width * 2 / 3
        realHolder.itemLayout.layoutParams = linearLayoutParams
        realHolder.cameraNameText.text = cameraListItem.camera!!.getName()
        // Resets the cover to the default image first, so a recycled tile does not show the
        // previous channel's capture while the cache load runs.
        realHolder.contextImage.setImageDrawable(context.getResources().getDrawable(R.drawable.my_cover))
        CaptureImageCache.createCache(context).load(cameraListItem.camera as ImageSource).resize(
            realHolder.contextImage.getMeasuredWidth(),
            realHolder.contextImage.getMeasuredHeight()
        ).placeholder(R.drawable.my_cover).into(realHolder.contextImage)
        cameraListItem.camera!!.refresh()
    }
}
