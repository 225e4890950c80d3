/*
 * Copies TerminalListActivity's seven view fields out of the inflated layout and clears them on
 * unbind.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalListActivity_ViewBinding implements Unbinder {
    private TerminalListActivity target;

    public TerminalListActivity_ViewBinding(TerminalListActivity target, View source) {
        this.target = target;
        // The first four lookups are optional and leave a field null when its view is missing.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDatalayout = Utils.findOptionalViewAsType(source, com.hikvision.hikconnect.R.id.have_data_ll, "field 'mDatalayout'", RelativeLayout.class);
        target.mNoDataLayout = Utils.findOptionalViewAsType(source, R.id.retry_layout, "field 'mNoDataLayout'", RelativeLayout.class);
        target.mRetryImageview = Utils.findOptionalViewAsType(source, com.hikvision.hikconnect.R.id.retry_iv, "field 'mRetryImageview'", ImageView.class);
        // The last three use required lookups, which throw when the layout lacks the view. The
        // activity uses these three fields without null checks.
        target.mTerminalDeviceCountTv = Utils
                .findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_device_count_tv, "field 'mTerminalDeviceCountTv'", TextView.class);
        target.mTerminalDeviceDeleteTv = Utils
                .findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_device_delete_tv, "field 'mTerminalDeviceDeleteTv'", TextView.class);
        target.mTerminalDeviceListview = Utils
                .findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_device_list, "field 'mTerminalDeviceListview'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        TerminalListActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first call cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields, so any later unbind fails at the check
            // above.
            this.target = null;
            target.mTitleBar = null;
            target.mDatalayout = null;
            target.mNoDataLayout = null;
            target.mRetryImageview = null;
            target.mTerminalDeviceCountTv = null;
            target.mTerminalDeviceDeleteTv = null;
            target.mTerminalDeviceListview = null;
        }
    }
}
