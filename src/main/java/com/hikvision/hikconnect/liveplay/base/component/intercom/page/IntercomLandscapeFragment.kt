/*
 * Landscape variant of the talk panel: it inflates the landscape layout and resolves the ring,
 * buttons and label by id through its own view cache. The getters are final, so subclasses cannot
 * remap the ids.
 */
package com.hikvision.hikconnect.liveplay.base.component.intercom.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.videogo.widget.RingView
import unnamed.R

open class IntercomLandscapeFragment : IntercomFragment() {

    final override fun getIntercomRing(): RingView? = findViewById(R.id.intercom_ring) as RingView?

    final override fun getControlButton(): View = findViewById(R.id.control_button) as ImageButton

    /**
     * Non-null casts: called before a view exists, or with the id missing from the layout, these
     * throw, while the ring getter yields null.
     */
    final override fun getCloseButton(): View = findViewById(R.id.close_button) as ImageButton

    final override fun getIntercomText(): TextView = findViewById(R.id.intercom_text) as TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intercom_landscape_layout, container, false)
    }

    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
}
