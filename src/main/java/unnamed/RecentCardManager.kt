/*
 * Renders the recent-preview card with covers of up to three recently viewed channels.
 * bindViewHolder takes the item's memoryChannels list and resolves each entry to a device and
 * channel through getChannelInfo. It passes the result to loadChannelImage, which draws the
 * capture from the image cache. Tapping the card asks the listener for a refresh.
 */
package unnamed

import com.videogo.pre.model.camera.DeviceCameraPair

import com.videogo.camera.CameraInfoEx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardRecentViewHolder
import com.videogo.device.IDeviceInfo
import com.videogo.piccache.CaptureImageCache
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * 最近预览Manager，支持1-3个通道的预览
 */
class RecentCardManager(private val listener: DeviceActionListener, private val context: Context) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_recent_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return CardRecentViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        val channelGroup = item as ChannelGroupViewManager
        val realHolder = holder as CardRecentViewHolder

        val channels = channelGroup.memoryChannels
        // Set back to VISIBLE on every bind because the empty case hides the layout, and a
        // recycled holder would otherwise stay hidden.
        realHolder.recentLayout.visibility = View.VISIBLE
        realHolder.recentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onRefreshRequested()
            }
        })

        // Only the first three entries are drawn: a list of five takes the else branch and loads
        // entries 0 to 2. An empty list hides the card and loads nothing.
        when (channels.size) {
            0 -> {
                realHolder.recentLayout.visibility = View.GONE
            }
            1 -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.INVISIBLE
                realHolder.threeItemImage.visibility = View.INVISIBLE
                loadChannelImage(realHolder.oneItemImage, getChannelInfo(channels.get(0)))
            }
            2 -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.VISIBLE
                realHolder.threeItemImage.visibility = View.INVISIBLE
                loadChannelImage(realHolder.oneItemImage, getChannelInfo(channels.get(0)))
                loadChannelImage(realHolder.twoItemImage, getChannelInfo(channels.get(1)))
            }
            else -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.VISIBLE
                realHolder.threeItemImage.visibility = View.VISIBLE
                loadChannelImage(realHolder.oneItemImage, getChannelInfo(channels.get(0)))
                loadChannelImage(realHolder.twoItemImage, getChannelInfo(channels.get(1)))
                loadChannelImage(realHolder.threeItemImage, getChannelInfo(channels.get(2)))
            }
        }
    }

    /**
     * Returns null when either the device or the channel cannot be found, so an entry that no
     * longer resolves yields no pair rather than a half-filled one.
     */
    private fun getChannelInfo(channelPair: SimpleDeviceCameraPair): DeviceCameraPair?{
        var deviceInfo:IDeviceInfo?=null
        var channelInfo:DeviceState?=null
        // Non-local entries are looked up through the device and camera managers by serial and
        // channel number. Local entries first load the device by its database id, then search its
        // channels by type and number.
        if (!channelPair.isLocal) {
            deviceInfo = DeviceManager2.getInstance()
                .getDeviceBySerial(channelPair.deviceSerial) as IDeviceInfo?
            channelInfo = CameraManager.getInstance()
                .findCamera(channelPair.deviceSerial, channelPair.channelNo) as CameraInfoEx?
        } else {
            val localDevice = LocalDeviceManager.getInstance()
                .getDevice(channelPair.deviceDbId)
            channelInfo = localDevice.findChannel(
                channelPair.channelType,
                channelPair.channelNo
            )
            deviceInfo = localDevice as IDeviceInfo?
        }

        if (deviceInfo != null && channelInfo != null) {
           return DeviceCameraPair(deviceInfo, channelInfo)
        }
        return null
    }

    /**
     * A null pair leaves the image view as it was. Otherwise the cover is scaled to the view's
     * measured size, with my_cover620 as the placeholder.
     */
    private fun loadChannelImage(iv: ImageView, cameraListItem: DeviceCameraPair?) {
        if (cameraListItem!=null) {
            CaptureImageCache.createCache(context).load(cameraListItem.camera as ImageSource).resize(iv.getMeasuredWidth(), iv.getMeasuredHeight()).placeholder(R.drawable.my_cover620).into(iv)
        }
    }
}
