/*
 * Looks up the custom quality control's expandable list and confirm button under source and
 * assigns them to the control's fields. findRequiredViewAsType throws when either id is missing or
 * the view has another type. unbind clears both fields once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PlayBackQualityCustomControl_ViewBinding implements Unbinder {
    private PlayBackQualityCustomControl target;

    public PlayBackQualityCustomControl_ViewBinding(PlayBackQualityCustomControl target, View source) {
        this.target = target;

        target.mCustomListView = Utils.findRequiredViewAsType(source, R.id.quality_custom_expandablelistview, "field 'mCustomListView'", ExpandableListView.class);
        target.mConfirmBotton = Utils.findRequiredViewAsType(source, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayBackQualityCustomControl target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCustomListView = null;
        target.mConfirmBotton = null;
    }
}
