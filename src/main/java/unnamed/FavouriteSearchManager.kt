/*
 * Binds a search-result row for a favourite group. The shared base item layout is inflated into a
 * SearchViewHolder. bindViewHolder casts the data to FavoriteGroup and shows the group name with a
 * fixed favourite icon, white background and c4 text. A click on the row passes the group to the
 * listener's onGroupUpdated.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.search.line.adapter.holder.SearchViewHolder

class FavouriteSearchManager(context: Context, listener: DeviceEventListener) :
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
        val group = data as FavoriteGroup
        val viewHolder = holder as SearchViewHolder
        viewHolder.baseLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        viewHolder.deviceImage.setBackgroundResource(R.drawable.home_favourite)
        // The icon and name are made visible and the text size is fixed at 14 sp on every bind.
        // Their final state therefore does not depend on what was set on the holder before.
        viewHolder.deviceImage.visibility = View.VISIBLE
        viewHolder.nameText.setTextColor(context.resources.getColor(R.color.c4))
        viewHolder.nameText.textSize = 14f
        viewHolder.nameText.visibility = View.VISIBLE
        viewHolder.nameText.text = group.name
        // The click captures the group bound on this pass.
        viewHolder.baseLayout.setOnClickListener { listener.onGroupUpdated(group) }
    }

}
