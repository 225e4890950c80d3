/*
 * Binds a search-result row for one camera channel. createViewHolder inflates the shared base item
 * layout into a SearchViewHolder. bindViewHolder casts the data to SearchItem and sets the row's
 * background, name, icon, text colour and share hint from the item's camera and device. A click on
 * the row passes that camera to the listener's onChannelUpdated. The data must be a SearchItem and
 * the holder a SearchViewHolder, or the casts throw ClassCastException.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.search.line.adapter.holder.SearchViewHolder

class ChannelSearchManager(context: Context, listener: DeviceEventListener) :
    ViewHolderManager<Any, BaseViewHolder>() {

    private val context: Context
    internal val listener: DeviceEventListener

    init {
        this.context = context
        this.listener = listener
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return SearchViewHolder(inflateView(parent))
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_base_item
    }

    override fun bindViewHolder(
        data: Any,
        holder: BaseViewHolder
    ) {
        val searchItem = data as SearchItem
        val viewHolder = holder as SearchViewHolder
        val channel = searchItem.camera
        val device = searchItem.device
        viewHolder.baseLayout.setBackgroundColor(context.resources.getColor(R.color.c6))
        // Active styling needs both the camera's isUpgrading flag and an online device. Any other
        // case falls to the offline text colour and icons, so an online device whose camera is not
        // upgrading still gets c5 text.
        if (channel.isUpgrading && device.isOnline) {
            viewHolder.nameText.setTextColor(context.resources.getColor(R.color.text_black))
            if (channel.isSupported) {
                viewHolder.deviceImage.setBackgroundResource(R.drawable.home_channel0)
            } else {
                viewHolder.deviceImage.setBackgroundResource(R.drawable.home_channel)
            }
        } else {
            viewHolder.nameText.setTextColor(context.resources.getColor(R.color.c5))
            if (channel.isSupported) {
                viewHolder.deviceImage.setBackgroundResource(R.drawable.home_channel0_offline)
            } else {
                viewHolder.deviceImage.setBackgroundResource(R.drawable.home_channel_offline)
            }
        }
        // The hint shows only for an encrypted camera that is not supported. It is set to GONE in
        // every other case, so a rebound holder drops a hint left from an earlier row.
        if (channel.isEncrypted && !channel.isSupported) {
            viewHolder.shareHint.setText(R.string.sharing)
            viewHolder.shareHint.visibility = View.VISIBLE
        } else {
            viewHolder.shareHint.visibility = View.GONE
        }
        viewHolder.nameText.text = channel.name
        viewHolder.baseLayout.setOnClickListener {
            listener.onChannelUpdated(
                channel
            )
        }
    }
}
