/*
 * Paints a channel row's background after the base binding: colour c9 when the filter callback
 * reports the camera visible, and c6 otherwise.
 */
package unnamed

import android.content.Context

class ColorBindingManager(private val callback: DeviceFilter, listener: DeviceActionListener) : ChannelItemManager<CheckboxViewHolder>(listener) {
    override fun bindChannel(holder: CheckboxViewHolder, channel: SearchItem, context: Context, selected: Boolean, position: Int) {
        super.bindChannel(holder, channel, context, selected, position)
        val camera = channel.camera
        if (callback.isChannelVisible(camera)) {
            holder.itemLayout.setBackgroundColor(context.resources.getColor(R.color.c9))
        } else {
            holder.itemLayout.setBackgroundColor(context.resources.getColor(R.color.c6))
        }
    }
}
