/*
 * Wires the control's views the way Butter Knife generated bindings do. The constructor looks up
 * both tab views, stores them in the target's fields and attaches click listeners that forward to
 * target.onClick. It also looks up the local expandable list. unbind reverses this exactly once.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.ChannelExpandableListView;

import butterknife.internal.Utils;

public class PlayBackChannelListControl_ViewBinding implements Unbinder {
    private PlayBackChannelListControl target;

    private View cloudTabView;
    private View localTabView;

    public PlayBackChannelListControl_ViewBinding(final PlayBackChannelListControl target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.select_cloud_tab, "field 'mCloudTab' and method 'onClick'");
        target.mCloudTab = Utils.castView(view, R.id.select_cloud_tab, "field 'mCloudTab'", TextView.class);
        // Kept so that unbind can detach the listener after the target's fields are cleared.
        cloudTabView = view;
        // The debouncing listener drops a click that arrives while another click is still being
        // handled, so one tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_local_tab, "field 'mLocalTab' and method 'onClick'");
        target.mLocalTab = Utils.castView(view, R.id.select_local_tab, "field 'mLocalTab'", TextView.class);
        localTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLocalListView = Utils.findRequiredViewAsType(source, R.id.channel_expandablelistview, "field 'mLocalListView'", ChannelExpandableListView.class);
    }

    @Override
    public void unbind() {
        PlayBackChannelListControl target = this.target;
        // A second unbind fails here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloudTab = null;
        target.mLocalTab = null;
        target.mLocalListView = null;

        // Detaching the listeners stops the views from holding the anonymous classes, which still
        // reference the control.
        cloudTabView.setOnClickListener(null);
        cloudTabView = null;
        localTabView.setOnClickListener(null);
        localTabView = null;
    }
}
