package unnamed

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache

/**
 * Shows a prebuilt view instead of inflating a layout; binding does nothing, so the view's content
 * is managed by whoever supplied it.
 */
class CustomViewManager<T : Any?> : ViewHolderManager<T, BaseViewHolder> {
    val itemView: View?

    private var ready = true

    /**
     * Read once when the instance is created, so later cache changes are not seen.
     */
    private var cardLayoutParams = PadItemCardParamsCache.getInstance().itemWidth

    /**
     * Create a new view holder from the inflated layout.
     *
     * @param group     the group that presented by the RecyclerView.
     *
     * @return the view holder instance.
     */

    override fun createViewHolder(group: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateView(group))
    }

    /**
     * The same itemView instance is returned on every call, so this manager can back only one
     * visible holder at a time.
     */
    override fun inflateView(group: ViewGroup?): View {
        if (itemView != null) {
            if (itemView!!.getLayoutParams() == null) {
                // 赋值给view
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemView!!.setLayoutParams(layoutParams)
            }
            return itemView!!
        }
        // With no itemView it falls back to the base inflation, which uses getLayoutId of 0.
        return super.inflateView(group)
    }

    /**
     * Called when bindViewHolder() is invoked. Use the item to set each view of the view holder.
     *
     * @param item   the item to be bind to the view holder.
     * @param holder the view holder obtained from the createViewHolder().
     */

    override fun bindViewHolder(item: T, holder: BaseViewHolder) {

    }

    constructor(itemView: View?) {
        this.itemView = itemView
    }

    /**
     * The layout id used in inflateView which inflate the view on the parent view.
     *
     * @return the layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }
}
