/*
 * Connects the six views of a disk row to the fields of StorageStateAdapter.ViewHolder, and clears
 * them again. The constructor looks up each id in the row view through Butter Knife's Utils, which
 * checks the view's type and fails if a required view is missing. unbind sets the fields and the
 * stored target to null, so a second call throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class StorageStateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StorageStateAdapter.ViewHolder target;

    public StorageStateAdapter$ViewHolder_ViewBinding(StorageStateAdapter.ViewHolder target, View source) {
        this.target = target;
        target.diskImageIv = Utils.findRequiredViewAsType(source, R.id.disk_image, "field 'diskImageIv'", ImageView.class);
        target.diskNameTv = Utils.findRequiredViewAsType(source, R.id.disk, "field 'diskNameTv'", TextView.class);
        target.diskStateTv = Utils.findRequiredViewAsType(source, R.id.disk_state, "field 'diskStateTv'", TextView.class);
        target.diskStatusIconTv = Utils.findRequiredViewAsType(source, R.id.disk_state_icon, "field 'diskStatusIconTv'", ImageView.class);
        target.diskArrowIv = Utils.findRequiredViewAsType(source, R.id.disk_arrow, "field 'diskArrowIv'", ImageView.class);
        target.diskLayout = Utils.findRequiredViewAsType(source, R.id.disk_layout, "field 'diskLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        StorageStateAdapter.ViewHolder target = this.target;
        // Clearing target below makes any repeated unbind stop at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.diskImageIv = null;
        target.diskNameTv = null;
        target.diskStateTv = null;
        target.diskStatusIconTv = null;
        target.diskArrowIv = null;
        target.diskLayout = null;
    }
}
