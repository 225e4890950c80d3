/*
 * Supplies a paged grid of camera windows to a LivePlayLayout and tracks which camera is selected.
 * The items list holds one entry per window, and a null entry is an empty window. Page changes,
 * clicks, additions and removals all go through updateSelection, which fires onSelectionChanged
 * and requests a layout so the highlight moves; currentIndex records where the selection sits.
 * Outside DYNAMIC mode the list is padded with nulls to whole pages. When a LivePlayView is bound
 * or restored without a controller, it takes one from the shared companion map, and the controller
 * is released when the view leaves the window.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.support.v7.widget.ExViewHolder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

import unnamed.AndroidpnLog
import unnamed.CameraItem2
import unnamed.PlayerController
import unnamed.PlayerHost
import unnamed.R

open class LivePlayAdapter(private val context: Context) : LivePlayLayout.Adapter<LivePlayAdapter.ViewHolder>() {
    /**
     * Decides highlighting, small mode and padding; in ONE mode no window is highlighted and views
     * are not in small mode.
     */
    internal var windowMode: WindowMode = WindowMode.ONE
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Index is the window position, so page p covers indexes p * windowCount until (p + 1) *
     * windowCount.
     */
    val items: MutableList<CameraItem2?> = mutableListOf()

    /**
     * Set only while attached to a LivePlayLayout; several methods dereference it with !! and must
     * only run while attached.
     */
    internal var recyclerLayout: LivePlayLayout? = null
    internal var selectedCameraInfo: CameraItem2? = null

    /**
     * old -> new
     */
    internal var onSelectionChanged: ((old: CameraItem2?, new: CameraItem2?) -> Unit)? = null

    internal var onItemClickListener: ((CameraItem2?, Int) -> Unit)? = null

    init {
        // Ids come from getItemId, where every empty window reports 0.
        setHasStableIds(true)
    }

    /**
     * Position of the selected camera in items, or -1 when nothing is selected; updateSelection
     * does not touch it, so each caller sets it.
     */
    private var currentIndex: Int = -1
    private val pageChangeListener = object : LivePlayLayout.PageChangeListener {
        override fun onPageChanged(index: Int) {
            // Keeps the selection if it is already on the new page; for example, with 4 windows
            // page 1 covers 4..7, so currentIndex 5 returns early.
            if (currentIndex >= index * recyclerLayout!!.windowCount && currentIndex < (index + 1) * recyclerLayout!!.windowCount) {
                return
            }

            // Otherwise selects the first non-null camera on the page, and clears the selection if
            // the page has none.
            for (windowIndex in index * recyclerLayout!!.windowCount until ((index + 1) * recyclerLayout!!.windowCount)) {
                if (windowIndex < items.size) {
                    val newCameraInfo = items[windowIndex]
                    if (newCameraInfo != null) {
                        updateSelection(newCameraInfo)
                        currentIndex = windowIndex
                        return
                    }
                }
            }

            updateSelection(null)
            currentIndex = -1
        }
    }

    private fun updateSelection(newCameraInfo: CameraItem2?) {
        // Acts only on a real change, so callbacks and relayouts don't repeat for the same camera.
        if (selectedCameraInfo != newCameraInfo) {
            val old = selectedCameraInfo
            selectedCameraInfo = newCameraInfo
            onSelectionChanged?.invoke(old, newCameraInfo)
            recyclerLayout?.requestLayout()
        }
    }

    override fun isHolderHighlighted(holder: ViewHolder): Boolean {
        // Only live windows can be highlighted; fill views never are.
        return isLivePlayHolder(holder)
    }

    open fun isLivePlayHolder(holder: ViewHolder) = holder.itemView is LivePlayView

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        AndroidpnLog.debugLazy(TAG) { "onBindViewHolder $holder $position" }
        (holder.itemView as? LivePlayView)?.let {
            it.deviceCameraInfo = items[position]
            // Taking the controller out of the shared map means each stored one is handed to at
            // most one view; a new PlayerController is made if none is stored for this camera.
            // This happens only when this adapter's hashCode differs from sHashSeed.
            if (it.playController == null && hashCode() != sHashSeed) {
                it.playController = playControllers.remove(items[position]) ?: PlayerController(it)
            }
        }
    }

    override fun onHolderClick(holder: ViewHolder) {
        restoreHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 0 comes from null entries; types 1 and 2 both get a LivePlayView.
        return if (viewType == 0) {
            ViewHolder(inflater.inflate(R.layout.live_fill_view, parent, false))
        } else {
            ViewHolder(LivePlayView(context))
        }.also {
            AndroidpnLog.debugLazy(TAG) { "onCreateViewHolder $it" }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // Resets small mode and the active flag each time a window is shown, since selection or
        // mode may have changed meanwhile.
        refreshHolder(holder)
    }

    override fun isItemHighlighted(index: Int): Boolean {
        // Items are compared by equality, so every entry equal to the selected camera counts.
        return windowMode != WindowMode.ONE && selectedCameraInfo != null && items[index] == selectedCameraInfo
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is LivePlayLayout) {
            recyclerLayout = recyclerView
            recyclerView.addPageChangeListener(pageChangeListener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is LivePlayLayout) {
            recyclerLayout = null
            recyclerView.pageChangeListeners.remove(pageChangeListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        AndroidpnLog.debugLazy(TAG) { "onViewDetachedFromWindow $holder" }
        (holder.itemView as? LivePlayView)?.let {
            // Releases the controller and stops play once the window leaves the screen; the
            // controller stays assigned to the view.
            it.playController?.onRelease()
            it.onPlayStopped()
        }
    }

    open fun setItems(newItems: List<CameraItem2?>?) {
        // Replaces the whole list, keeps the selected camera if an equal one is still present, and
        // otherwise picks the first window of the current page.
        recyclerLayout?.scrollToPosition(0)

        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }

        if (selectedCameraInfo != null) {
            currentIndex = items.indexOf(selectedCameraInfo)
            // A selected camera that is no longer in the list clears the selection, which lets the
            // next block choose a new one.
            updateSelection(if (currentIndex == -1) {
                null
            }else{
                items[currentIndex]
            })
        }

        // With no selection, picks the first window of the current page, for example page 2 with 4
        // windows gives index 8. This runs before padding, so an index past the end of the new
        // items falls back to 0.
        if(selectedCameraInfo == null && items.isNotEmpty()){
            currentIndex = recyclerLayout?.run {
                (pageIndex * windowCount).takeIf { it < this@LivePlayAdapter.items.size }
            }?:0
            updateSelection(items[currentIndex])
        }

        // Passing false keeps any nulls already in newItems as empty windows.
        padItems(false)
        recyclerLayout?.requestLayout()
        recyclerLayout?.scrollToPosition(currentIndex)
    }

    open fun addItems(position: Int, newItems: List<CameraItem2?>) {
        // Drops cameras already present; location ends as the index of the last camera placed. For
        // example, with [A, null, null, B], position 1 and [C, D, E], C and D fill slots 1 and 2,
        // E is inserted at 3, giving [A, C, D, E, B] and location 3.
        val newItems = newItems.filter { !items.contains(it) }
        if (newItems.isEmpty()) {
            return
        }

        var location = when {
            position == -1 || position >= items.size -> {
                items.addAll(newItems)
                items.size - 1
            }
            else -> {
                var newIndex = position
                var windowIndex = 0

                // fill empty windows first, then insert the rest
                while (newIndex < items.size && windowIndex < newItems.size && items[newIndex] == null) {
                    items[newIndex] = newItems[windowIndex]
                    newIndex++
                    windowIndex++
                }

                newItems.subList(windowIndex, newItems.size).let {
                    if (it.isNotEmpty()) {
                        items.addAll(newIndex, it)
                        newIndex + it.size - 1
                    }else {
                        // Every new camera went into an empty window, so the last one filled is at
                        // newIndex - 1.
                        newIndex - 1
                    }
                }
            }
        }

        if (location >= 0) {
            // In DYNAMIC mode the last added camera is always selected; in other modes only when
            // location is inside the bounds below, which come from the current pageIndex.
            when (windowMode) {
                WindowMode.DYNAMIC -> {
                    updateSelection(items[location])
                    currentIndex = location
                }
                else -> {
                    if (location >= recyclerLayout!!.pageIndex * windowMode.windowCount &&
                        location < (recyclerLayout!!.pageIndex + 1) * windowMode.windowCount - 1) {
                        updateSelection(items[location])
                        currentIndex = location
                    }
                }
            }
        }

        recyclerLayout?.requestLayout()
    }

    /**
     * Puts item in the window at index, in place of the camera there, and redraws that window.
     */
    open fun replaceItem(index: Int, item: CameraItem2?) {
        items[index] = item
        notifyItemChanged(index)
    }

    /**
     * Redraws the window at index.
     */
    fun refreshItem(index: Int) {
        notifyItemChanged(index)
    }

    /**
     * Adds one camera unless an equal one is already present: it appends when position is -1 or
     * past the end, fills the window when it is empty, and otherwise inserts, shifting later
     * windows along.
     */
    open fun addItem(position: Int, newItem: CameraItem2?) {
        if (!items.contains(newItem)) {
            var location = when {
                position == -1 || position >= items.size -> {
                    items.add(newItem)
                    items.size - 1
                }
                items[position] == null -> {
                    items[position] = newItem
                    position
                }
                else -> {
                    items.add(position, newItem)
                    position
                }
            }

            if (location >= 0) {
                when (windowMode) {
                    WindowMode.DYNAMIC -> {
                        updateSelection(items[location])
                        currentIndex = location
                    }
                    else -> {
                        // Selects the new camera only if it lands on the current page.
                        if (location >= recyclerLayout!!.pageIndex * windowMode.windowCount &&
                            location < (recyclerLayout!!.pageIndex + 1) * windowMode.windowCount) {
                            updateSelection(items[location])
                            currentIndex = location
                        }
                    }
                }
            }
            recyclerLayout?.requestLayout()
        }
    }

    /**
     * With remove set, empty windows are dropped first, which compacts the cameras together.
     */
    internal fun padItems(remove: Boolean) {
        if (remove) {
            items.removeAll { it == null }
        }

        if (windowMode == WindowMode.DYNAMIC) {
            return
        }

        // Pads to a whole number of pages: with 4 windows, 6 items gets 2 nulls to make 8, 8 items
        // gets none, and an empty list gets 4.
        items.size.rem(windowMode.windowCount)
                .let {
                    if (it > 0 || items.size == 0) {
                        val padCount = windowMode.windowCount - it
                        for (item in 0 until padCount) {
                            items.add(null)
                        }
                    }
                }
    }



    override fun getItemViewType(position: Int): Int {
        val element = items[position]
        return when {
            // Local cameras get type 1 and others type 2; onCreateViewHolder handles both the same
            // way.
            element == null -> 0
            element.isLocal -> 1
            else -> 2
        }
    }

    /**
     * Uses the camera's instanceId, so every empty window shares id 0.
     */
    override fun getItemId(position: Int): Long = items[position]?.instanceId ?: 0L

    override fun getItemCount(): Int = items.size

    final override fun swapItems(fromCell: Int, toCell: Int) {
        // Swaps data only; nothing is notified here.
        val temp = items[fromCell]
        items[fromCell] = items[toCell]
        items[toCell] = temp
    }

    final override fun removeItem(position: Int) {
        val camera = items[position]
        // Leaves a null in the slot so the windows after it keep their positions.
        items[position] = null

        if (camera == selectedCameraInfo) {
            selectNext()
        }
    }

    internal fun selectNext() {
        // Searches forward from the window after currentIndex to the end of the current page, then
        // from the start of the page up to currentIndex, and clears the selection if it finds
        // nothing. For example, with 4 windows on page 1 and currentIndex 6, it checks 7, then 4
        // and 5.
        var newIndex = currentIndex + 1
        val lastIndex = (recyclerLayout!!.pageIndex + 1) * recyclerLayout!!.windowCount

        while (newIndex < lastIndex && newIndex < items.size) {
            val newCameraInfo = items[newIndex]
            if (newCameraInfo != null) {
                updateSelection(newCameraInfo)
                currentIndex = newIndex
                return
            }
            newIndex++
        }

        newIndex = recyclerLayout!!.pageIndex*recyclerLayout!!.windowCount

        while(newIndex < currentIndex && newIndex < items.size){
            val newCameraInfo = items[newIndex]
            if (newCameraInfo != null) {
                updateSelection(newCameraInfo)
                currentIndex = newIndex
                return
            }
            newIndex++
        }

        updateSelection(null)
        currentIndex = -1
    }

    /**
     * Inner class, so clicks read the adapter's items and selection; a live window is clickable as
     * a whole, while a fill view is clickable only through its icon.
     */
    inner class ViewHolder(itemView: View) : ExViewHolder(itemView),
            View.OnClickListener {

        val contentView: View = itemView

        private val iconView: View? = itemView.findViewById(R.id.icon)

        init {
            when {
                itemView is LivePlayView ->{
                    itemView.setOnClickListener(this)
                }
                else -> {
                    iconView?.setOnClickListener(this)
                }
            }
        }

        override fun onClick(v: View) {
            // Guards against a position the list no longer reaches after it shrank.
            if (layoutPosition >= items.size) {
                return
            }

            val item = items[layoutPosition]

            // Only live windows change the selection; a click on a fill view only reports its null
            // item to the listener.
            if (itemView is LivePlayView) {
                updateSelection(item)
                currentIndex = layoutPosition
            }
            onItemClickListener?.invoke(item, layoutPosition)
        }

    }

    /**
     * Runs on holder click and does what refreshHolder does, but also reclaims a stored
     * controller; unlike onBindViewHolder it never creates one, so the controller can stay null.
     */
    open fun restoreHolder(holder: ViewHolder) {
        AndroidpnLog.debugLazy(TAG) { "restoreHolder $holder" }

        holder.itemView.run{
            if(this is LivePlayView){
                smallMode = windowMode != WindowMode.ONE
                active = deviceCameraInfo == selectedCameraInfo
                if(playController == null && this@LivePlayAdapter.hashCode() != sHashSeed){
                    playController = playControllers.remove(deviceCameraInfo)
                }
            }
        }
    }

    open fun refreshHolder(holder: ViewHolder) {
        AndroidpnLog.debugLazy(TAG) { "refreshHolder $holder" }

        holder.itemView.run {
            if (this is LivePlayView) {
                smallMode = windowMode != WindowMode.ONE
                active = deviceCameraInfo == selectedCameraInfo
            }
        }
    }

    companion object {
        private val TAG = LivePlayAdapter::class.java.simpleName
        /**
         * Shared by every adapter instance and keyed by camera.
         */
        internal var playControllers: MutableMap<CameraItem2?, PlayerHost> = HashMap()
        /**
         * Adapters whose hashCode equals this value never take or create controllers in
         * onBindViewHolder or restoreHolder.
         */
        internal var sHashSeed = 0
    }

}
