/*
 * Binds a channel row that carries a select hint. createViewHolder builds a SelectHintViewHolder,
 * and bindChannel casts the holder back to that type before delegating to bindHolder. bindHolder
 * runs the base ChannelItemManager binding first. It then shows the hint only when the row's
 * camera is online, and hides it otherwise.
 */
package unnamed

import android.content.Context
import android.view.View

/**
 * Channel row that shows a select hint for online cameras
 */
class SelectChildAdapter(listener: DeviceActionListener) :
    ChannelItemManager<CheckboxViewHolder>(listener) {

    /**
     * The factory builds SelectHintViewHolder, which the cast in bindChannel expects.
     */
    override fun createViewHolder(view: View): CheckboxViewHolder {
        return newHolder(view)
    }

    override fun bindChannel(
        holder: CheckboxViewHolder,
        data: SearchItem,
        context: Context,
        expanded: Boolean,
        position: Int
    ) {
        // A holder that did not come from this manager's factory makes this cast throw
        // ClassCastException.
        bindHolder(holder as SelectHintViewHolder, data, context, expanded, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_select_child_item
    }

    private fun newHolder(view: View): SelectHintViewHolder {
        return SelectHintViewHolder(view)
    }

    private fun bindHolder(
        holder: SelectHintViewHolder,
        data: SearchItem,
        context: Context,
        expanded: Boolean,
        position: Int
    ) {
        super.bindChannel(holder, data, context, expanded, position)
        val selectHint = holder.selectHint
        val camera = data.camera
        // The hint is set in both branches, so its visibility always matches the current camera
        // and never a previous one.
        if (camera.isOnline) {
            selectHint.visibility = View.VISIBLE
        } else {
            selectHint.visibility = View.GONE
        }
    }
}
