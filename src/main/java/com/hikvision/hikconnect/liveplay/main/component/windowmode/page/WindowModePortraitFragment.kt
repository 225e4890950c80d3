/*
 * Portrait split-screen picker: it provides the portrait layout and finds the five mode buttons
 * there, leaving click handling and selection to the base class.
 */
package com.hikvision.hikconnect.liveplay.main.component.windowmode.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import unnamed.R

class WindowModePortraitFragment : WindowModeFragment() {

    /**
     * Resolved against view on each access, so it returns null whenever the fragment has no view.
     */
    override val oneWindowButton: View?
        get() = view?.findViewById<TextView>(R.id.window_mode_1)

    override val fourWindowButton: View?
        get() = view?.findViewById<TextView>(R.id.window_mode_4)

    override val nineWindowButton: View?
        get() = view?.findViewById<TextView>(R.id.window_mode_9)

    override val twelveWindowButton: View?
        get() = view?.findViewById<TextView>(R.id.window_mode_12)

    override val sixteenWindowButton: View?
        get() = view?.findViewById<TextView>(R.id.window_mode_16)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's layoutInflater instead of the inflater argument; attachToRoot false
        // lets the fragment manager attach the view, with container giving only layout params.
        return layoutInflater.inflate(
            R.layout.window_mode_portrait_layout,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
