/*
 * Shows album items in a three-span grid where date headers fill a whole row and each media item
 * fills one cell. The type field of each MediaItem in items picks the layout, the span size and
 * the binding. Headers get a formatted date. Content cells get a Glide-loaded image, a video
 * watermark and an overlay driven by downloadComplete. Content cells size themselves from the
 * screen width, and a tap on a thumbnail reports the Image and its current adapter position to the
 * listener passed in.
 */
package com.hikvision.hikconnect.album

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.videogo.filesmgt.Image
import unnamed.ImageListConfig
import unnamed.LocalInfoManager
import unnamed.MediaItem
import unnamed.R
import com.bumptech.glide.Glide

class AlbumV2Adapter(context: Context, recyclerView: RecyclerView?, listener: OnImageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var inflater: LayoutInflater? = null
    /**
     * Count, type and bind all read this list directly, so positions must match it; replace it
     * together with an adapter refresh.
     */
    var items: List<MediaItem> = mutableListOf()
    /**
     * Three spans; the lookup below gives headers the full spanCount, so a header always sits on a
     * row of its own.
     */
    val layoutManager = GridLayoutManager(context, 3)
    private val listener = listener

    init {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // section headers (type 1) take the whole row
                return if (getItemViewType(position) == 1)
                    layoutManager.spanCount
                else
                    1
            }
        }
        // Attached only when a RecyclerView is passed; otherwise the caller must install
        // layoutManager itself, or headers will not span the row.
        recyclerView?.layoutManager = layoutManager
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // The inflater is created lazily from the first parent's context and reused for every
        // later view.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        // Any type other than 1 is treated as content, so an unknown type still gets a
        // ContentViewHolder.
        return if (viewType == 1) {
            view = inflater!!.inflate(R.layout.album_section_item_layout, parent,
                    false)
            SectionViewHolder(view)
        } else {
            view = inflater!!.inflate(R.layout.album_content_item_layout, parent,
                    false)
            ContentViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type field is the view type, and an out-of-range position throws here.
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder,
                                  position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 1) {
            val sectionViewHolder = viewHolder as AlbumV2Adapter.SectionViewHolder
            // Header data must be a String; any other type makes this cast throw.
            val season = items[position].data as String
            val dayText = sectionViewHolder.dayText
            if (dayText != null) {
                dayText.text = formatDate(season)
            }
        } else {
            val contentViewHolder = viewHolder as AlbumV2Adapter.ContentViewHolder
            // Content data must be an Image, and the Glide request is tied to the cell's context.
            val image = items[position].data as Image
            val glide = Glide.with(viewHolder.itemView.context)
            // type 1 is a video: show its thumbnail
            if (image.type == 1) {
                val imageUrl = image.thumbnailPath
                glide.load(imageUrl).into(contentViewHolder.thumbnail)
            } else {
                val imageUrl = image.bigImagePath
                glide.load(imageUrl).into(contentViewHolder.thumbnail)
            }


            // A new listener is made on each bind and captures this holder and image, so a
            // recycled cell always reports the image it currently shows.
            contentViewHolder.thumbnail.setOnClickListener(
                    ContentClickListener(
                            contentViewHolder,
                            image
                    )
            )
            // Only videos show the watermark; GONE also removes its space from the layout.
            contentViewHolder.watermark.visibility = if(image.type == 1) View.VISIBLE else View.GONE
            // The overlay is INVISIBLE rather than GONE when downloadComplete is false, so it
            // keeps its space; it shows whenever the flag is true.
            contentViewHolder.selectBackground.visibility =  if(image.downloadComplete == false) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * An 8-character date such as "20240105" is split into "2024.01.05"; any other string is
     * returned unchanged.
     */
    private fun formatDate(date: String): String {
        if (date.length != 8) {
            return date
        }

        return StringBuilder().append(date.subSequence(0, 4).toString()).append(".")
                .append(date.substring(4, 6)).append(".")
                .append(date.substring(6, 8)).toString()
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: RelativeLayout
        val thumbnail: ImageView
        val watermark: ImageView
        val selectBackground: ImageView

        init {
            val info = LocalInfoManager.getInstance()
            val width = info.getWidth()
            // each column gets an equal share of the screen width
            val itemWidth = width / ImageListConfig.getColumnCount()


            rootLayout = itemView.findViewById(R.id.grid_item_root)
            thumbnail = itemView.findViewById(R.id.imageview1)
            watermark = itemView.findViewById(R.id.video_file_watermark1)
            selectBackground = itemView.findViewById(R.id.select_bg_iv)
            // Height is 0.5625 of the width: a 1080-pixel width and 3 columns give 360, and (360 ×
            // 0.5625).toInt() = 202.
            rootLayout.layoutParams = RelativeLayout.LayoutParams(itemWidth,
                    (itemWidth * 0.5625f).toInt())

        }
    }

    internal inner class ContentClickListener(viewHolder: AlbumV2Adapter.ContentViewHolder?,
                                              image: Image) : View.OnClickListener {
        private var viewHolder: AlbumV2Adapter.ContentViewHolder? = null
        private var image: Image? = null

        init {
            this.viewHolder = viewHolder
            this.image = image
        }

        override fun onClick(v: View) {
            // adapterPosition is read at click time, so it reflects later moves; it is -1 when the
            // holder no longer has a position.
            listener?.onImageClick(image!!, viewHolder!!.adapterPosition)
        }
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayText = itemView.findViewById<TextView>(R.id.day)
    }

    interface OnImageClickListener {
        /**
         * 点击事件
         * @param image 点击的Image类对象
         * @param position 点击的位置
         */
        fun onImageClick(image: Image, position: Int)
    }

    companion object
}
