/*
 * Connects an ImageDetailActivity to its layout. The constructor looks up the FEC play and share
 * buttons in the source view, stores them in the activity's fields, and routes clicks on both to
 * the activity's onClick through debouncing listeners. unbind undoes this once. The binding keeps
 * its own references to the two views so it can detach their listeners after the activity's fields
 * are cleared.
 */
package com.hikvision.hikconnect.filesmgt.preview;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class ImageDetailActivity_ViewBinding implements Unbinder {
    private ImageDetailActivity target;

    private View fecPlayBtnView;
    private View shareBtnView;

    public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found under source, and the quoted text names
        // the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.imagedetail_fec_play_btn, "field 'mFecPlayBtn' and method 'onClick'");
        target.mFecPlayBtn = Utils.findRequiredViewAsType(view, R.id.imagedetail_fec_play_btn, "field 'mFecPlayBtn'", ImageButton.class);
        fecPlayBtnView = view;
        // The debouncing listener filters out rapid repeated taps so that one burst of clicks
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagedetail_share_btn, "field 'mShareBtn' and method 'onClick'");
        target.mShareBtn = Utils.findRequiredViewAsType(view, R.id.imagedetail_share_btn, "field 'mShareBtn'", ImageButton.class);
        shareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImageDetailActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFecPlayBtn = null;
        target.mShareBtn = null;

        fecPlayBtnView.setOnClickListener(null);
        fecPlayBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
    }
}
