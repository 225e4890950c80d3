/*
 * ButterKnife view binding for MultiChanelDeviceInfoEditActivity. The constructor looks up the
 * title bar, recycler view and name field in the given root view and stores them on the activity,
 * and unbind nulls them again; unbind may run only once.
 */
package com.hikvision.hikconnect.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class MultiChanelDeviceInfoEditActivity_ViewBinding implements Unbinder {
    private MultiChanelDeviceInfoEditActivity target;

    public MultiChanelDeviceInfoEditActivity_ViewBinding(MultiChanelDeviceInfoEditActivity target, View source) {
        this.target = target;

        // The title bar id comes from a different resource class than the other two ids.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_text,
                "field 'mDeviceName'", EditText.class);
    }

    @Override
    public void unbind() {
        MultiChanelDeviceInfoEditActivity target = this.target;
        // A second unbind call throws instead of quietly clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mDeviceName = null;
    }
}
