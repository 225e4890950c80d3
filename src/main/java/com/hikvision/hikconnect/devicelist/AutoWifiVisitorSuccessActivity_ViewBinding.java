/*
 * Connects the visitor success screen's views for ButterKnife. The constructor finds the add
 * button, stores it in the target's field, and routes clicks on it and on the skip button to
 * onViewClicked. unbind undoes this once: it clears the field and both listeners.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AutoWifiVisitorSuccessActivity_ViewBinding implements Unbinder {
    private AutoWifiVisitorSuccessActivity target;
    private View addDeviceView;
    private View skipView;

    public AutoWifiVisitorSuccessActivity_ViewBinding(final AutoWifiVisitorSuccessActivity target, View view) {
        this.target = target;

        // findRequiredView fails with the given description if the layout lacks this id, naming
        // the field and method that needed it.
        View addDeviceButton = Utils.findRequiredView(view, R.id.add_device_btn, "field 'mAddDeviceBtn' and method 'onViewClicked'");
        target.mAddDeviceBtn = Utils.findRequiredViewAsType(addDeviceButton, R.id.add_device_btn, "field 'mAddDeviceBtn'", Button.class);
        addDeviceView = addDeviceButton;
        // The debouncing listener drops a repeat click that comes in quick succession, so one tap
        // opens the detail screen once.
        addDeviceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View skipButton = Utils.findRequiredView(view, R.id.skip_btn, "method 'onViewClicked'");
        skipView = skipButton;
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AutoWifiVisitorSuccessActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAddDeviceBtn = null;

        // Clearing the listeners removes the references to the target held by the anonymous
        // listener classes.
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;

        skipView.setOnClickListener(null);
        skipView = null;
    }
}
