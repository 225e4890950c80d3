/*
 * Renders one favourite-group card: the group name, a settings button, and up to three channel
 * covers loaded from the capture-image cache. The adapter asks getLayoutId for the layout to
 * inflate, wraps it in createViewHolder, then calls bindViewHolder for each item placed on that
 * holder. bindViewHolder picks a slot layout from the number of resolved items, hands each cover
 * to loadChannelImage, and reports taps to the shared DeviceActionListener.
 */
package unnamed

import com.videogo.camera.CameraInfoEx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardCollectionViewHolder
import com.videogo.piccache.CaptureImageCache

/**
 * 收藏夹卡片Manager，最多展示3个通道封面
 */
class CardCollectionManager(private val listener: DeviceActionListener, private val context: Context) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_collection_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return CardCollectionViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        // The cast throws ClassCastException if the adapter routes anything but a FavoriteGroup
        // here; the casting pattern in the other managers has the same effect.
        val channelGroup = item as FavoriteGroup
        val realHolder = holder as CardCollectionViewHolder

        realHolder.nameText.text = channelGroup.getName()
        // The settings button reports the group through onGroupLongClicked, the same callback the
        // empty-group case gives the whole card.
        realHolder.settingImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onGroupLongClicked(channelGroup)
            }
        })
        // Clears the first cover before the branch below, so a recycled holder does not keep a
        // bitmap from the group it showed before.
        realHolder.oneItemImage.setImageBitmap(null)
        // The card tap selects the group by default; the empty-group branch replaces this
        // listener, so it stays only when the group has at least one item.
        realHolder.recentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onGroupSelected(channelGroup)
            }
        })
        // Only the first three resolved items are drawn: a group of five takes the else branch and
        // loads items 0, 1 and 2. Unused slots are made INVISIBLE, not GONE, so the remaining
        // covers keep their positions. Each item is cast to CameraInfoEx, which throws for any
        // other type.
        when (channelGroup.resolvedItems.size) {
            0 -> {
                realHolder.oneItemImage.setBackgroundResource(R.drawable.favorite_none_item)
                realHolder.oneItemImage.setImageResource(R.drawable.main_add)
                realHolder.recentLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onGroupLongClicked(channelGroup)
                    }
                })
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.INVISIBLE
                realHolder.threeItemImage.visibility = View.INVISIBLE
            }
            1 -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.INVISIBLE
                realHolder.threeItemImage.visibility = View.INVISIBLE
                loadChannelImage(realHolder.oneItemImage, channelGroup.resolvedItems.get(0) as CameraInfoEx)
            }
            2 -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.VISIBLE
                realHolder.threeItemImage.visibility = View.INVISIBLE
                loadChannelImage(realHolder.oneItemImage, channelGroup.resolvedItems.get(0) as CameraInfoEx)
                loadChannelImage(realHolder.twoItemImage, channelGroup.resolvedItems.get(1) as CameraInfoEx)
            }
            else -> {
                realHolder.oneItemImage.visibility = View.VISIBLE
                realHolder.twoItemImage.visibility = View.VISIBLE
                realHolder.threeItemImage.visibility = View.VISIBLE
                loadChannelImage(realHolder.oneItemImage, channelGroup.resolvedItems.get(0) as CameraInfoEx)
                loadChannelImage(realHolder.twoItemImage, channelGroup.resolvedItems.get(1) as CameraInfoEx)
                loadChannelImage(realHolder.threeItemImage, channelGroup.resolvedItems.get(2) as CameraInfoEx)
            }
        }
    }

    /**
     * Passes the camera to the cache as an ImageSource, scales the image to the view's current
     * measured size, and shows my_cover620 until the image arrives.
     */
    private fun loadChannelImage(iv: ImageView, cameraInfoEx: CameraInfoEx) {
        CaptureImageCache.createCache(context).load(cameraInfoEx as ImageSource).resize(iv.getMeasuredWidth(), iv.getMeasuredHeight()).placeholder(R.drawable.my_cover620).into(iv)
    }
}
