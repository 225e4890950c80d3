/*
 * Binds the title bar and zone-type list of SelectZoneTypeActivity from a root view, and fails if
 * either view is missing or has the wrong type. unbind nulls both fields; because the target is
 * cleared first, a second unbind call throws IllegalStateException.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SelectZoneTypeActivity_ViewBinding implements Unbinder {
    private SelectZoneTypeActivity target;

    public SelectZoneTypeActivity_ViewBinding(SelectZoneTypeActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLvType = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.lv_zone_type, "field 'mLvType'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectZoneTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLvType = null;
    }
}
