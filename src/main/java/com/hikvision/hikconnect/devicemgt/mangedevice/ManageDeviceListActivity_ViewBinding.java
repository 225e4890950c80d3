/*
 * Fills the activity's view fields from a source view by id, and clears them again in unbind. The
 * title bar and list are looked up as optional views, while the empty view is required. unbind
 * drops the target first, so a second call throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ManageDeviceListActivity_ViewBinding implements Unbinder {
    private ManageDeviceListActivity target;

    public ManageDeviceListActivity_ViewBinding(ManageDeviceListActivity activity, View source) {
        this.target = activity;
        // The quoted field names appear only in the messages ButterKnife reports when a lookup
        // fails or a view type does not match.
        activity.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        activity.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        activity.mEmpertyView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.emperty_view, "field 'mEmpertyView'", View.class);
    }

    @Override
    public void unbind() {
        ManageDeviceListActivity activity = this.target;
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        activity.mTitleBar = null;
        activity.mRecyclerView = null;
        activity.mEmpertyView = null;
    }
}
