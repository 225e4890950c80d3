/*
 * Binds a list of AreaItem entries to a RecyclerView, showing each name and telephone code and
 * marking the selected entry with a check icon. setItems replaces the backing list.
 * setSelectedItem and setShowPhoneCode act only when the value changes, and each of the three
 * triggers a full rebind through notifyDataSetChanged. Row taps go to the SelectionListener, so it
 * must be set before any row is clicked. As a SectionIndexer, it maps a section index, read as an
 * uppercase character code, to the first row whose name starts with it.
 */
package com.hikvision.hikconnect.account.area

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import com.videogo.restful.bean.resp.AreaItem
import unnamed.R

class AreaListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() , SectionIndexer{
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items: MutableList<AreaItem> = ArrayList();
    /**
     * Null means no row shows a check.
     */
    private var selectedItem: AreaItem? = null;
    private var showPhoneCode = false;
    public var listener: SelectionListener? = null

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.area_selection_item, parent, false)
        val holder = ViewHolder(itemView)
        return holder;
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val item = items[position]
        holder.nameText.text = item.name;
        holder.phoneCodeText.text = item.telephoneCode;
        // A row matches on id first; with no selected item, every check is hidden.
        selectedItem?.let {
            if (it.id == item.id) {
                holder.checkIcon.visibility = View.VISIBLE
            } else if (it.name == item.name) { // an item with the same name also counts as selected
                holder.checkIcon.visibility = View.VISIBLE
            } else {
                holder.checkIcon.visibility = View.GONE
            }
        } ?: kotlin.run {
            holder.checkIcon.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            listener!!.onItemSelected(item)
        }

        // This block runs after the selection logic and overrides it: in phone-code mode the code
        // is shown and the check is always hidden.
        if (showPhoneCode) {
            holder.phoneCodeText.visibility = View.VISIBLE;
            holder.checkIcon.visibility = View.GONE
        } else {
            holder.phoneCodeText.visibility = View.GONE;
        }
    }

    fun setSelectedItem(selectedItem: AreaItem?) {
        // Kotlin's != uses equals, so setting an equal AreaItem again skips the rebind.
        if (this.selectedItem != selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }
    }
    fun setShowPhoneCode(show: Boolean) {
        if (showPhoneCode != show) {
            showPhoneCode = show;
            notifyDataSetChanged();
        }
    }

    override
    fun getItemCount(): Int {
        return items.size;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not reflected
     * until setItems is called again.
     */
    fun setItems(items: List<AreaItem>) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    override
    fun getSections(): Array<Any>? {
        throw NullPointerException()
    }

    override
    /**
     * Example: sectionIndex 67 ('C') returns the first row whose uppercased name starts with C, or
     * 0 if none does; names must be non-empty, since [0] on an empty string throws.
     */
    fun getPositionForSection(sectionIndex: Int): Int {
        val count = items.size;
        for (i in 0 until count) {
            val item = items[i]
            val firstChar = item.name.toUpperCase()[0].toInt()
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0
    }

    override
    fun getSectionForPosition(sectionIndex: Int): Int {
        return 0;
    }

    /**
     * Looks up the three views once per inflated row so that binding does no findViewById calls.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var nameText: TextView;
        var phoneCodeText: TextView
        var checkIcon: ImageView
        constructor(item: View): super(item) {
            nameText = itemView.findViewById(R.id.item_name)
            phoneCodeText = itemView.findViewById(R.id.phone_code)
            checkIcon = itemView.findViewById(R.id.item_check)
        }
    }

    interface SelectionListener {
        public fun onItemSelected(item: AreaItem)
    }
}
