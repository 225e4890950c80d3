/*
 * Finds the Hc custom quality control's expandable list and confirm button under source and
 * assigns them to its fields. findRequiredViewAsType throws when an id is missing or the view is
 * of another type. unbind nulls both fields once; calling it again throws IllegalStateException
 * since target has been cleared.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PlayBackQualityHcCustomControl_ViewBinding implements Unbinder {
    private PlayBackQualityHcCustomControl target;

    public PlayBackQualityHcCustomControl_ViewBinding(PlayBackQualityHcCustomControl target, View source) {
        this.target = target;

        target.mCustomListView = Utils.findRequiredViewAsType(source, R.id.quality_custom_expandablelistview, "field 'mCustomListView'", ExpandableListView.class);
        target.mConfirmBotton = Utils.findRequiredViewAsType(source, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayBackQualityHcCustomControl target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCustomListView = null;
        target.mConfirmBotton = null;
    }
}
