/*
 * Caches the name text and the left-side view of a title row.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.TextView
import unnamed.R

class TitlePadViewHolder(view: View) : BasePadViewHolder(view) {

    /**
     * These fields are declared var, so unlike those of the other holders they can be reassigned
     * after construction.
     */
    @JvmField var lineNameTv: TextView = view.findViewById(R.id.line_name_tv)
    @JvmField var lineLeftView: View = view.findViewById(R.id.line_left_view)
}
