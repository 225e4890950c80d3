/*
 * Binds a favourites group to its pad card: the name, a tap action that depends on whether the
 * group has channels, and either one cover or a grid of four. bindViewHolder runs the base binding
 * first. It then sets each view it touches in both branches, so nothing from an earlier bind is
 * left. Each cover gets the default image before loadChannelImage starts loading that channel's
 * capture into it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.CollectionViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.BasePadHolderManager
import com.videogo.piccache.CaptureImageCache

/**
 * Pad card of a favourites group: its name and the covers of its first channels (one large cover
 * for a single channel, up to four small ones otherwise). A tap opens the group; an empty group, or
 * the setting button, opens the group's settings (as CardCollectionManager does on the phone list).
 */
class ChannelCollectionManager(private val context: Context, private val listener: DeviceActionListener) :
    BasePadHolderManager<FavoriteGroup, CollectionViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.pad_adapter_base_camera_item
    }

    override fun createViewHolder(parent: ViewGroup): CollectionViewHolder {
        return CollectionViewHolder(inflateView(parent))
    }

    override fun bindViewHolder(data: FavoriteGroup, holder: CollectionViewHolder) {
        super.bindViewHolder(data, holder)
        holder.nameTv.text = data.getName()
        holder.shareIv.visibility = View.GONE
        holder.maskingIv.visibility = View.GONE
        holder.settingIv.setOnClickListener { listener.onGroupLongClicked(data) }
        val channels = data.getResolvedItems()
        if (channels.isEmpty()) {
            // An empty group has nothing to open, so its card leads to settings, just as the
            // setting button does.
            holder.parentLayout.setOnClickListener { listener.onGroupLongClicked(data) }
        } else {
            holder.parentLayout.setOnClickListener { listener.onGroupSelected(data) }
        }
        // Zero or one channel uses the single cover, and with zero it keeps the default image.
        // With three channels the grid loads captures into slots one to three, and slot four keeps
        // the default.
        if (channels.size <= 1) {
            holder.multiBackgroundLayout.visibility = View.GONE
            holder.singleBackgroundIv.visibility = View.VISIBLE
            holder.singleBackgroundIv.setImageResource(R.drawable.channel_default_bg)
            if (channels.size == 1) {
                loadChannelImage(holder.singleBackgroundIv, channels[0])
            }
        } else {
            holder.singleBackgroundIv.visibility = View.GONE
            holder.multiBackgroundLayout.visibility = View.VISIBLE
            val images = arrayOf(holder.oneBackgroundIv, holder.twoBackgroundIv, holder.threeBackgroundIv, holder.fourBackgroundIv)
            for (i in images.indices) {
                images[i].setImageResource(R.drawable.channel_default_bg)
                if (i < channels.size) {
                    loadChannelImage(images[i], channels[i])
                }
            }
        }
    }

    private fun loadChannelImage(iv: ImageView, channel: DeviceState) {
        // The cast requires each channel passed here to also be an ImageSource; the default image
        // shows until the capture arrives.
        CaptureImageCache.createCache(context).load(channel as ImageSource)
            .placeholder(R.drawable.channel_default_bg).into(iv)
    }
}
