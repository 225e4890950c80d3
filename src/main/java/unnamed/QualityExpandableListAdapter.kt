/*
 * Expandable list adapter for quality options, where each QualityGroupInfo is a group and its
 * child list holds QualityChildItem entries. Rows are inflated from landscape or portrait layouts
 * depending on isLandscapeMode. They are recycled through a ViewHolder kept in the view tag, then
 * filled from the group's title and content or the child's name and selection state. Ids are plain
 * positions and hasStableIds is false.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo

class QualityExpandableListAdapter(private val context: Context, private val groupList: List<QualityGroupInfo>, private val isLandscapeMode: Boolean) : BaseExpandableListAdapter() {
    /**
     * The inflater is created once in init from the given context.
     */
    private val mInflater: LayoutInflater

    /**
     * When false and the first group shows the main stream, the other groups are disabled.
     */
    @JvmField
    var isAllowMainStream = true

    init {
        mInflater = LayoutInflater.from(context)
    }

    /*
    * 获取指定分组中的指定子选项数据
    */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The !! throws if the child entry is null.
        return groupList[groupPosition].child[childPosition]!!
    }


    /*
     * 获取指定分组中的指定子选项的ID,需要我们需要保证ID唯一
     */

    override fun getChildId(groupPosition: Int,
                            childPosition: Int): Long {
        // Only childPosition is used, so child ids repeat across groups.
        return childPosition.toLong()
    }

    /*
    * 获取子选项的View视图,我们在这个方法中将每行子选项的数据显示出来 参数:个ExpandableListView对应的父选项的位置
    */

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        // Only a null convertView is inflated; a recycled one reuses the holder from its tag.
        // isLandscapeMode is fixed per adapter, so recycled views always come from the same layout
        // family.
        if (view == null) {
            view = if (isLandscapeMode) {
                mInflater.inflate(
                        R.layout.quality_custom_landscape_child_item_layout,
                        parent, false
                )
            } else {
                mInflater.inflate(
                        R.layout.quality_custom_child_item_layout,
                        parent, false
                )
            }
            holder = ViewHolder(view!!)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // Every child must be a QualityChildItem, otherwise this cast throws.
        val data = groupList[groupPosition].child[childPosition] as QualityChildItem
        holder.contentView!!.text = data.name
        // The text view's selected state marks the currently chosen option.
        holder.contentView!!.isSelected = data.isSelected
        return view

    }

    /**
     * 获取指定分组中包含的子选项个数
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return groupList[groupPosition].child.size
    }

    /**
     * 获取指定的分组数据
     */
    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    /**
     * 获取分组的个数
     */
    override fun getGroupCount(): Int {
        return groupList.size
    }

    /**
     * 获取指定分组的ID,这个ID必须是唯一的
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /*
    * 获取一个视图对象，显示分组中的数据，可以通过 groupPosition 参数获取该组的数据
    */

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val holder: ViewHolder
        if (v == null) {
            v = if (isLandscapeMode) {
                mInflater.inflate(
                        R.layout.quality_custom_landscape_group_item_layout,
                        parent, false
                )
            } else {
                mInflater.inflate(
                        R.layout.quality_custom_group_item_layout,
                        parent, false
                )
            }
            holder = ViewHolder(v!!)
            v.tag = holder
        } else {
            holder = v.tag as ViewHolder
        }
        val data = groupList[groupPosition]
        // Expanded groups show the open icon and hide the divider, while collapsed groups show the
        // closed icon and the divider.
        if (isExpanded) {
            holder.iconView?.setImageResource(
                    if (isLandscapeMode) R.drawable.custom_down else R.mipmap.list_put_open
            )
            holder.dividerView?.visibility = View.GONE
        } else {
            holder.iconView?.setImageResource(
                    if (isLandscapeMode) R.drawable.custom_up else R.mipmap.list_put_away
            )
            holder.dividerView?.visibility = View.VISIBLE
        }
        // The last group never shows a divider, whatever its expanded state.
        if (groupPosition == groupList.size - 1) {
            holder.dividerView?.visibility = View.GONE
        }
        holder.titleView?.text = data.title
        // Group content text is always marked selected, unlike child rows where selection follows
        // the item.
        holder.contentView!!.isSelected = true
        holder.contentView!!.text = data.content

        // With isAllowMainStream false and group 0 showing the main stream text, groups 1 and up
        // get a disabled title and content, and group 0 stays enabled. The else branch re-enables
        // both so a recycled row never keeps a disabled state.
        if (!isAllowMainStream && groupPosition != 0
                && context.getString(R.string.kMainStream) == groupList[0].content) {
            holder.titleView?.isEnabled = false
            holder.contentView!!.isEnabled = false
        } else {
            holder.titleView?.isEnabled = true
            holder.contentView!!.isEnabled = true
        }
        return v
    }

    override fun isChildSelectable(groupPosition: Int,
                                   childPosition: Int): Boolean {
        // Every child row can be selected.
        return true
    }

    /**
     * Shared by group and child rows. The nullable views stay null when a layout lacks that id,
     * while contentView is non-null, so every layout used must contain R.id.content.
     */
    class ViewHolder(view: View) {
        val titleView: TextView?
        val iconView: ImageView?
        val contentView: TextView
        val dividerView : View?

        init {
            this.titleView = view.findViewById<View>(R.id.title) as TextView?
            this.contentView = view.findViewById(R.id.content)
            this.iconView =  view.findViewById<ImageView>(R.id.icon)
            this.dividerView =  view.findViewById<View>(R.id.divider)
        }
    }


}
