/*
 * Wires the EvbezaSetting views to its fields and sends clicks on the five clickable views to its
 * onClick. Each clickable view is looked up, cast, kept in its own field and given a
 * DebouncingOnClickListener. unbind nulls the activity's fields, removes those listeners and drops
 * the kept views. The delete button's listener calls onClick and then onViewClicked, in that
 * order.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaSetting_ViewBinding implements Unbinder {
    private EvbezaSetting target;
    /**
     * These five fields hold the views that got a click listener, so unbind can detach it. The
     * name, serial and title views get no listener and are not kept.
     */
    private View deviceInfoLayoutView;
    private View historyLayoutView;
    private View lastArmLayoutView;
    private View aboutLayoutView;
    private View deleteDeviceView;

    public EvbezaSetting_ViewBinding(final EvbezaSetting target, View source) {
        this.target = target;
        target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
        // findRequiredView and castView are used in two steps because the untyped view is needed
        // for the listener and the kept field as well as for the typed activity field.
        View view = Utils.findRequiredView(source, R.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
        target.mDeviceInfoLayout = Utils.castView(view, R.id.device_info_layout, "field 'mDeviceInfoLayout'", LinearLayout.class);
        deviceInfoLayoutView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, which keeps a double tap from opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                // p is the clicked view, whose id the activity's onClick switches on.
                target.onClick(p);
            }
        });
        target.mDeviceSerialTv = Utils.findRequiredViewAsType(source, R.id.device_serial_tv, "field 'mDeviceSerialTv'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view2 = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout' and method 'onClick'");
        target.mHistoryLayout = Utils.castView(view2, R.id.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
        historyLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onClick(p);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.last_arm_layout, "field 'mLastArmLayout' and method 'onClick'");
        target.mLastArmLayout = Utils.castView(view3, R.id.last_arm_layout, "field 'mLastArmLayout'", LinearLayout.class);
        lastArmLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onClick(p);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.about_layout, "field 'mAboutLayout' and method 'onClick'");
        target.mAboutLayout = Utils.castView(view4, R.id.about_layout, "field 'mAboutLayout'", LinearLayout.class);
        aboutLayoutView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onClick(p);
            }
        });
        // This view is bound to a field and two methods, so the error message names all of them.
        View view5 = Utils.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice', method 'onClick', and method 'onViewClicked'");
        target.mDeleteDevice = Utils.castView(view5, R.id.delete_device, "field 'mDeleteDevice'", Button.class);
        deleteDeviceView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p) {
                target.onClick(p);
                // Runs after onClick has returned, so the menu for delete is already created when
                // it is called.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EvbezaSetting target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is nulled before anything else, so a second unbind throws.
        this.target = null;
        target.mDeviceName = null;
        target.mDeviceInfoLayout = null;
        target.mDeviceSerialTv = null;
        target.mTitleBar = null;
        target.mHistoryLayout = null;
        target.mLastArmLayout = null;
        target.mAboutLayout = null;
        target.mDeleteDevice = null;
        // Listeners are removed before the kept views are dropped, so these views no longer hold
        // anonymous listeners that reference the activity.
        this.deviceInfoLayoutView.setOnClickListener(null);
        this.deviceInfoLayoutView = null;
        this.historyLayoutView.setOnClickListener(null);
        this.historyLayoutView = null;
        this.lastArmLayoutView.setOnClickListener(null);
        this.lastArmLayoutView = null;
        this.aboutLayoutView.setOnClickListener(null);
        this.aboutLayoutView = null;
        this.deleteDeviceView.setOnClickListener(null);
        this.deleteDeviceView = null;
    }
}
