/*
 * Wires AlarmAddDeviceActivity's views into its fields by id and routes clicks on the submit
 * button, clear icon and type row to onClickView. The constructor must run before the activity
 * touches those fields, and unbind reverses every step and may run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmAddDeviceActivity_ViewBinding implements Unbinder {
    private AlarmAddDeviceActivity target;

    /**
     * Kept only so unbind can detach the listeners set on these views.
     */
    private View selectTypeView;
    private View submitView;
    private View clearView;

    public AlarmAddDeviceActivity_ViewBinding(final AlarmAddDeviceActivity target, View source) {
        this.target = target;

        // Uses the R class from com.elvoro.Laview, while the other ids come from
        // com.hikvision.hikconnect.R.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // findRequiredView fails if the id is absent from the layout; the description string names
        // the field and method in that error.
        View submitBtnView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.submit_btn,
                "field 'mSubmitBtn' and method 'onClickView'");
        target.mSubmitBtn = Utils.castView(submitBtnView, com.hikvision.hikconnect.R.id.submit_btn, "field 'mSubmitBtn'",
                Button.class);
        this.submitView = submitBtnView;
        // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so
        // a quick double tap calls onClickView once.
        submitBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
        target.mSerialNumverIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_num_tv, "field 'mSerialNumverIv'",
                EditText.class);
        target.mDeviceTypeView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_type_tv, "field 'mDeviceTypeView'",
                TextView.class);
        View clearIvView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.clear_iv,
                "field 'mClearIv' and method 'onClickView'");
        target.mClearIv = Utils.castView(clearIvView, com.hikvision.hikconnect.R.id.clear_iv, "field 'mClearIv'",
                ImageView.class);
        this.clearView = clearIvView;
        clearIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });

        // The type row has no field on the activity; only its view is kept here for unbind.
        selectTypeView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.select_type_layout, "method 'onClickView'");
        selectTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    /**
     * A second call finds target already null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        AlarmAddDeviceActivity _target = target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields and listeners drops the references running between the views and the
        // activity.
        _target.mTitleBar = null;
        _target.mSubmitBtn = null;
        _target.mSerialNumverIv = null;
        _target.mDeviceTypeView = null;
        _target.mClearIv = null;

        this.submitView.setOnClickListener(null);
        this.submitView = null;

        this.clearView.setOnClickListener(null);
        this.clearView = null;

        this.selectTypeView.setOnClickListener(null);
        this.selectTypeView = null;
    }
}
