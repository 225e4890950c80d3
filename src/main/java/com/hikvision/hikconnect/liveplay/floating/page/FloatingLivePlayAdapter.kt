/*
 * Adapts the live-play list for the floating window: no holder or item is highlighted or counted
 * as a live-play holder, and each holder is refreshed on attach with its LivePlayView put in float
 * mode. Once the list holds more than one camera, every non-local camera's video level is set to
 * 0.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import unnamed.CameraItem2

class FloatingLivePlayAdapter(context: Context) : LivePlayAdapter(context) {

    override fun onViewAttachedToWindow(holder: LivePlayAdapter.ViewHolder) {
        refreshHolder(holder)
    }

    override fun isHolderHighlighted(holder: LivePlayAdapter.ViewHolder): Boolean {
        return false
    }

    override fun isItemHighlighted(i: Int): Boolean {
        return false
    }

    override fun isLivePlayHolder(holder: LivePlayAdapter.ViewHolder): Boolean {
        return false
    }

    override fun setItems(items: List<CameraItem2?>?) {
        super.setItems(items)
        // Only a list of more than one item is reset; a single camera keeps its level.
        if ((items?.size ?: 0) > 1) {
            items?.filterNotNull()?.forEach {
                if (!it.isLocal && it.cameraInfoEx.getVideoLevel() != 0) {
                    it.cameraInfoEx.setVideoLevel(0)
                }
            }
        }
    }

    override fun addItems(position: Int, items: List<CameraItem2?>) {
        // The size is taken before the insert, so levels are reset only when items join a
        // non-empty list; a batch added to an empty adapter keeps its levels.
        val count = this.items.size
        super.addItems(position, items)
        if (count > 0) {
            items.filterNotNull().forEach {
                if (!it.isLocal && it.cameraInfoEx.getVideoLevel() != 0) {
                    it.cameraInfoEx.setVideoLevel(0)
                }
            }
        }
    }

    override fun addItem(position: Int, item: CameraItem2?) {
        val count = this.items.size
        super.addItem(position, item)
        if (count > 0 && item != null) {
            if (!item.isLocal && item.cameraInfoEx.getVideoLevel() != 0) {
                item.cameraInfoEx.setVideoLevel(0)
            }
        }
    }

    override fun refreshHolder(holder: LivePlayAdapter.ViewHolder) {
        // Also runs on every attach through onViewAttachedToWindow, so reattached views return in
        // float mode.
        super.refreshHolder(holder)
        val contentView = holder.contentView
        if (contentView is LivePlayView) {
            contentView.floatMode = true
        }
    }


}
