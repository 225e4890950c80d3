/*
 * Lets the user pick a preset number on three digit wheels (hundreds, tens, units) and send set,
 * clear or go-to preset commands for it. onViewCreated sets up the wheels with one shared listener
 * that snaps out-of-range numbers back to a bound, and routes the three buttons to onClick.
 * onClick reads the number through presetIndex and passes it to the controller taken from the
 * parent fragment.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.elvoro.iVMS.ui.component.wheel.NumberPicker
import com.elvoro.iVMS.ui.component.wheel.NumericWheelAdapter
import com.videogo.app.BaseFragment
import unnamed.WheelChangeListener
import unnamed.PtzController
import unnamed.R

class PtzPortraitPresetFragment : BaseFragment(), View.OnClickListener {

    /**
     * Resolved on each access, so it follows whatever presenter the parent holds at that moment.
     * It is null when there is no parent fragment or no current presenter, and the casts throw if
     * either is another type.
     */
    private val presenter: PtzController?
        get() = (parentFragment as PtzPortraitFragment?)?.currentPresenter as PtzController?

    private val presetIndex: Int
        get() {
            // Reads the wheel items as decimal digits, so items 1, 2 and 3 give 123. It calls
            // requireView, so it works only while the view exists.
            val hundredIndex = (requireView().findViewById(R.id.hundred_picker_view) as NumberPicker).currentItem
            val tenIndex = (requireView().findViewById(R.id.ten_picker_view) as NumberPicker).currentItem
            val unitIndex = (requireView().findViewById(R.id.one_picker_view) as NumberPicker).currentItem
            return hundredIndex * 100 + tenIndex * 10 + unitIndex
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ptz_portrait_preset_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the picked preset number within 1..256
        val listener = object : WheelChangeListener {
            // All three wheels share this listener, so it ignores which picker moved and rechecks
            // the whole three-digit number each time.
            override fun onChanged(picker: NumberPicker, oldValue: Int) {
                val hundredPicker = requireView().findViewById(R.id.hundred_picker_view) as NumberPicker
                val hundredIndex = hundredPicker.currentItem
                val tenPicker = requireView().findViewById(R.id.ten_picker_view) as NumberPicker
                val tenIndex = tenPicker.currentItem
                val unitPicker = requireView().findViewById(R.id.one_picker_view) as NumberPicker
                val unitIndex = unitPicker.currentItem

                val index = hundredIndex * 100 + tenIndex * 10 + unitIndex
                // For example, 2, 9, 9 gives 299, so the wheels spin to 2, 5, 6 (256). Likewise 0,
                // 0, 0 gives 0 and becomes 0, 0, 1.
                if (index > 256) {
                    hundredPicker.setCurrentItem(2, true)
                    tenPicker.setCurrentItem(5, true)
                    unitPicker.setCurrentItem(6, true)
                } else if (index <= 0) {
                    hundredPicker.setCurrentItem(0, true)
                    tenPicker.setCurrentItem(0, true)
                    unitPicker.setCurrentItem(1, true)
                }
            }
        }

        (requireView().findViewById(R.id.hundred_picker_view) as NumberPicker)
            .also {
                it.setAdapter(NumericWheelAdapter(2, "%d"))
                // A cyclic wheel wraps past its ends, which can form numbers the listener then
                // corrects.
                it.setCyclic(true)
                it.addChangingListener(listener)
            }

        (requireView().findViewById(R.id.ten_picker_view) as NumberPicker)
            .also {
                it.setAdapter(NumericWheelAdapter(9, "%d"))
                it.setCyclic(true)
                it.addChangingListener(listener)
            }

        (requireView().findViewById(R.id.one_picker_view) as NumberPicker)
            .also {
                it.setAdapter(NumericWheelAdapter(9, "%d"))
                it.setCyclic(true)
                it.addChangingListener(listener)
                // Starting the units wheel at 1 makes the first number 001, the lower bound,
                // rather than 000.
                it.setCurrentItem(1, false)
            }

        (requireView().findViewById(R.id.ptz_preset_set) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.ptz_preset_del) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.ptz_preset_get) as Button).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // With a null presenter, each button does nothing.
        v.id.let {
            when (it) {
                R.id.ptz_preset_set -> presenter?.setPreset(presetIndex)
                R.id.ptz_preset_del -> presenter?.clearPreset(presetIndex)
                R.id.ptz_preset_get -> presenter?.gotoPreset(presetIndex)
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
