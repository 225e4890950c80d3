/*
 * Supplies the landscape layout for the custom-quality picker. It inflates that layout and gives
 * the parent class its expandable list, confirm button and cancel button through the synthetic
 * view accessors, so these properties resolve only after onCreateView has returned.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import kotlinx.android.synthetic.main.quality_custom_landscape_layout.*
import unnamed.R

class QualityCustomLandscapeFragment : QualityCustomFragment() {
    override val expandableListView: ExpandableListView get() {
        return custom_list
    }

    override val confirmView: View get() {
        return confirm_button
    }

    /**
     * Unlike the portrait variant, landscape has a real cancel view.
     */
    override val cancelView: View? get() {
        return cancel_button
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment manager attaches the view.
        return inflater.inflate(R.layout.quality_custom_landscape_layout, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
