/*
 * Supplies the landscape page of a component: it inflates the landscape sample layout and leaves
 * the view-created, click and destroy hooks either to the base class or empty, so subclasses can
 * override them.
 */
package com.hikvision.hikconnect.liveplay.base.component.sample.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment

import unnamed.R

/**
 * Sample [ComponentFragment] used in landscape mode.
 */
open class SampleLandscapeFragment : ComponentFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the fragment's own layoutInflater, not the passed one; attachToRoot is
        // false because the fragment adds the returned view to the container itself.
        return layoutInflater.inflate(R.layout.sample_landscape_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
