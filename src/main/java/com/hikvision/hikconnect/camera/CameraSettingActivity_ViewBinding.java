/*
 * Attaches the activity's six view fields by finding each id in the source view and checking that
 * the view has the expected type, and it clears them again in unbind. The constructor must receive
 * the already inflated content view. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.hikvision.hikconnect.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CameraSettingActivity_ViewBinding implements Unbinder {
    private CameraSettingActivity target;

    public CameraSettingActivity_ViewBinding(CameraSettingActivity target, View source) {
        this.target = target;

        // The title bar id comes from com.elvoro.Laview.R, while the other ids come from
        // com.hikvision.hikconnect.R. Both must resolve to views in the same inflated layout.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mBatteryStatus = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.battery_status, "field 'mBatteryStatus'", TextView.class);
        target.mBatteryManagerLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.battery_manager_layout, "field 'mBatteryManagerLayout'", LinearLayout.class);
        target.mSignalIntensity = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.signal_intensity, "field 'mSignalIntensity'", TextView.class);
        target.mSignaLoading = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.video_mode_loading, "field 'mSignaLoading'", ProgressBar.class);
        target.mSignaFailLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.video_mode_fail_layout, "field 'mSignaFailLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a second unbind finds
        // null and throws instead of clearing twice.
        CameraSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once the bindings are
        // cleared.
        target.mTitleBar = null;
        target.mBatteryStatus = null;
        target.mBatteryManagerLayout = null;
        target.mSignalIntensity = null;
        target.mSignaLoading = null;
        target.mSignaFailLayout = null;
    }
}
