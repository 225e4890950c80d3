/*
 * Wires a TalkTypeDialog's NVR, IPC and cancel views to its onClick. The constructor looks each
 * view up by id in the source view and attaches a debouncing listener that forwards the click. No
 * dialog fields are set, only listeners. The binding keeps the three views so unbind can detach
 * them once; a second unbind throws.
 */
package com.hikvision.hikconnect.liveplay.base.component.intercom.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.R;
import butterknife.internal.Utils;

public class TalkTypeDialog_ViewBinding implements Unbinder {
    private TalkTypeDialog target;

    private View nvrLayoutView;
    private View ipcLayoutView;
    private View cancelBtnView;

    public TalkTypeDialog_ViewBinding(TalkTypeDialog target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw, and the quoted text names the bound method in
        // that error.
        view = Utils.findRequiredView(source, R.id.voicetalk_nvr_layout, "method 'onClick'");
        nvrLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voicetalk_ipc_layout, "method 'onClick'");
        ipcLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voicetalk_cancel_btn, "method 'onClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TalkTypeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the listeners are detached is what makes a repeated call fail at
        // once.
        this.target = null;

        nvrLayoutView.setOnClickListener(null);
        nvrLayoutView = null;
        ipcLayoutView.setOnClickListener(null);
        ipcLayoutView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
