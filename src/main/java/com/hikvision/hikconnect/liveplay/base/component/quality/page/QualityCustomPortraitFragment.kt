/*
 * Supplies the portrait layout for the custom-quality picker. It inflates that layout and gives
 * the parent class its expandable list and confirm button through the synthetic view accessors,
 * which resolve only after onCreateView has returned.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import kotlinx.android.synthetic.main.quality_custom_portrait_layout.*
import unnamed.R

class QualityCustomPortraitFragment : QualityCustomFragment() {
    override val expandableListView: ExpandableListView get() {
        return custom_list
    }

    override val confirmView: View get() {
        return confirm_button
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.quality_custom_portrait_layout, container, false)
    }


    /**
     * Portrait offers no cancel view, so users of this property must handle null.
     */
    override val cancelView: View? get() {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
