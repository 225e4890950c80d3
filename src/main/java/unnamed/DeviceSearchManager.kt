/*
 * Binds a search-result row for a whole device. The shared base item layout is inflated into a
 * SearchViewHolder. bindViewHolder casts the data to IDeviceInfo and sets the name, text colour,
 * icon and share hint from it. A click on the row hands the device to the listener's
 * onDeviceUpdated. The data must be an IDeviceInfo and the holder a SearchViewHolder, or the casts
 * throw.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.search.line.adapter.holder.SearchViewHolder
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo

class DeviceSearchManager(context: Context, listener: DeviceEventListener) :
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
        val deviceItem = data as IDeviceInfo
        val viewHolder = holder as SearchViewHolder
        // The background is white, unlike the channel rows of ChannelSearchManager, which use c6.
        viewHolder.baseLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        viewHolder.nameText.text = deviceItem.deviceName
        // Online devices get text_black and all others c5. The EVBEZA check below can still
        // override this choice.
        viewHolder.nameText.setTextColor(
            context.resources.getColor(
                if (deviceItem.isOnline) R.color.text_black else R.color.c5
            )
        )
        // The device itself supplies the icon for its online state, so online and offline devices
        // can show different resources.
        viewHolder.deviceImage.setBackgroundResource(deviceItem.getIconRes(deviceItem.isOnline))
        // The hint is hidden first. A shared single-channel device shows it, and sharer info replaces
        // that text when both apply.
        viewHolder.shareHint.visibility = View.GONE
        if (deviceItem.isShared && deviceItem.channelNumber == 1) {
            viewHolder.shareHint.setText(R.string.sharing)
            viewHolder.shareHint.visibility = View.VISIBLE
        }
        // For a shared single-channel device with a sharer name, the hint ends up as the
        // message_come_from_tip text followed by that name, not the sharing text. A shared
        // multi-channel device with no sharer name shows no hint.
        if (deviceItem.isShared && !TextUtils.isEmpty(deviceItem.sharerName)) {
            val sharerHint: String =
                context.resources.getText(R.string.message_come_from_tip).toString() +
                        deviceItem.sharerName
            viewHolder.shareHint.text = sharerHint
            viewHolder.shareHint.visibility = View.VISIBLE
        }
        // EVBEZA devices always get the dark text colour, whether online or not.
        if (deviceItem.deviceModel == DeviceModel.EVBEZA) {
            viewHolder.nameText.setTextColor(context.resources.getColor(R.color.text_black))
        }
        // A click reports the device bound on this pass, because the listener is replaced on every
        // bind.
        viewHolder.baseLayout.setOnClickListener { listener.onDeviceUpdated(deviceItem) }
    }
}
