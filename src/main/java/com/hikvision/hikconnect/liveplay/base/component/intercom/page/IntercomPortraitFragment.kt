/*
 * Portrait variant of the talk panel: it inflates the portrait layout and resolves the ring,
 * buttons and label by id through its own view cache. It also slides the panel in and out at the
 * bottom. The getters are final, so subclasses cannot remap the ids.
 */
package com.hikvision.hikconnect.liveplay.base.component.intercom.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import com.videogo.widget.RingView
import unnamed.R

open class IntercomPortraitFragment : IntercomFragment() {

    final override fun getIntercomRing(): RingView? = findViewById(R.id.intercom_ring) as RingView?

    final override fun getControlButton(): View = findViewById(R.id.control_button) as ImageButton

    final override fun getCloseButton(): View = findViewById(R.id.close_button) as ImageButton

    final override fun getIntercomText(): TextView = findViewById(R.id.intercom_text) as TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intercom_portrait_layout, container, false)
    }

    /**
     * transit and nextAnim are ignored; only enter picks the animation, so each entry slides in
     * from the bottom and each exit slides out, whatever the transaction asked for.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            return AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        } else {
            return AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
        }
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
        // super.onDestroyView restores live play focus and, by dynamic dispatch, already calls
        // this class's clearViewCache.
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
}
