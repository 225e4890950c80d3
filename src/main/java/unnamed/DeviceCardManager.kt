/*
 * Binds one device as a full-width card. bindDevice sizes the card from the screen width and
 * resets every indicator. It then shows one of these: a loading or failure state, the first
 * camera's channel and snapshot, or a not-linked message. Channel details are delegated to a fresh
 * ChannelCardManager. Layout and holder creation are final, so subclasses can change only
 * bindDevice.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.BaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.BaseDeviceViewHolder
import com.videogo.device.IDeviceInfo
import com.videogo.piccache.CaptureImageCache
import com.videogo.util.Utils

open class DeviceCardManager : ViewHolderManager<Any, BaseViewHolder> {
    internal val listener: DeviceActionListener
    private val context: Context

    constructor(listener: DeviceActionListener, context: Context) {
        this.listener = listener
        this.context = context
    }

    final override fun createViewHolder(viewGroup: ViewGroup): BaseViewHolder {
        return BaseDeviceViewHolder(inflateView(viewGroup))
    }

    open fun bindDevice(data: IDeviceInfo, viewHolder: BaseDeviceViewHolder) {
        val screenWidth: Int = LocalInfoManager.getInstance().getWidth()
        // 修改高度
        var viewLayoutParams = viewHolder.parentLayout.getLayoutParams()
        // The integer division happens first. For example, a 1080 px width gives 1080 / 16 = 67,
        // then 67 * 9 = 603 px, slightly under the exact 16:9 height of 607.
        viewLayoutParams.height = screenWidth / 16 * 9
        viewLayoutParams.width = screenWidth
        viewHolder.parentLayout.setLayoutParams(viewLayoutParams)
        // 设置内边距
        val margin: Int = Utils.dip2px(context, 10f)
        viewHolder.parentLayout.setPadding(margin, 0, margin, margin)
        // Every indicator and the click listener are reset before the branches below, so a reused
        // holder does not keep the previous device's state.
        viewHolder.contextImage.setImageResource(0)
        viewHolder.shareText.setVisibility(View.GONE)
        viewHolder.contextText.setVisibility(View.GONE)
        viewHolder.batteryView.setVisibility(View.GONE)
        viewHolder.channelFailLayout.setVisibility(View.GONE)
        viewHolder.loadingLayout.setVisibility(View.GONE)
        viewHolder.itemLayout.setOnClickListener(null)
        viewHolder.contextImage.setImageDrawable(context.getResources().getDrawable(R.drawable.my_cover620))
        // Load status is checked only for multi-channel devices with no cameras yet. Status 2
        // shows the loading view and status 1 shows the failure view, and both return early. Any
        // other status falls through to the not-linked message.
        if (data.getCameraCount() <= 0 && data.getChannelNumber() > 1) {
            if (data.getCameraLoadStatus() == 2) {
                viewHolder.loadingLayout.setVisibility(View.VISIBLE)
                return
            } else if (data.getCameraLoadStatus() == 1) {
                viewHolder.channelFailLayout.setVisibility(View.VISIBLE)
                // Tapping the failure image reports this device through onDeviceRemove.
                viewHolder.channelFailImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onDeviceRemove(data)
                    }
                })
                return
            }
        }
        if (data.getCameraCount() > 0) {
            // Only the first camera of the list is shown on the card.
            val camera: DeviceState = data.getCameraList().get(0) as DeviceState
            var channelCardManager: ChannelCardManager<BaseChannelViewHolder> = ChannelCardManager(listener, context)
            val item = SearchItem(data, camera)
            channelCardManager.bindChannel(item, viewHolder)
            // The snapshot is resized to the image view's current measured size, and the cover
            // drawable is shown until it loads.
            CaptureImageCache.createCache(context)
                .load(camera as ImageSource)
                .resize(viewHolder.contextImage.getMeasuredWidth(), viewHolder.contextImage.getMeasuredHeight())
                .placeholder(R.drawable.my_cover620).into(viewHolder.contextImage)
        } else {
            viewHolder.contextText.setText(R.string.channel_not_link)
            viewHolder.contextText.setVisibility(View.VISIBLE)
        }
    }

    final override fun getLayoutId(): Int {
        return R.layout.card_adapter_base_device_item
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        bindDevice(item as IDeviceInfo, holder as BaseDeviceViewHolder)
    }
}
