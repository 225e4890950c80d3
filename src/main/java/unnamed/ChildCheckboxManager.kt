package unnamed

import android.content.Context

/**
 * Channel row of the multi-select lists (live, playback, favourites): a check box that shows
 * whether the channel is chosen; a tap on the row or the box reports the channel, whose host
 * toggles it.
 */
class ChildCheckboxManager(listener: DeviceActionListener) : ChannelItemManager<CheckboxViewHolder>(listener) {

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_checkbox_child_item
    }

    override fun bindChannel(viewHolder: CheckboxViewHolder, data: SearchItem, context: Context, isExpanded: Boolean, position: Int) {
        super.bindChannel(viewHolder, data, context, isExpanded, position)
        // the lists keep a channel's chosen state in its flag, read back by isOnline
        viewHolder.checkBox?.isChecked = data.camera.isOnline
        viewHolder.checkBox?.setOnClickListener {
            listener.onChannelClicked(data.device, data.camera)
        }
    }
}
