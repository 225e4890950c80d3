/*
 * Binds the playback quality window's views and click handlers to its fields, then releases them
 * in unbind. The constructor looks up each required view under source, stores two text views and
 * three layout views into the target, and routes clicks on the clear, custom and close views to
 * the target's single onClick, which gets the clicked view to tell them apart. The three clickable
 * views are kept here only so unbind can detach their listeners; unbind may run once.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;

import butterknife.internal.Utils;

public class PlayBackQuality4500Window_ViewBinding implements Unbinder {
    private PlayBackQuality4500Window target;
    private View qualityClearView;
    private View qualityCustomView;
    private View qualityCloseView;

    public PlayBackQuality4500Window_ViewBinding(final PlayBackQuality4500Window target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException naming this field and method when the id
        // is absent under source, so a layout without it fails at bind time.
        View view = Utils.findRequiredView(source, R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
        target.mQualityClear = Utils.castView(view, R.id.quality_clear, "field 'mQualityClear'", AlwaysMarqueeTextView.class);
        qualityClearView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
        // posted on the first click has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        target.mQualityCustom = Utils.castView(view, R.id.quality_custom, "field 'mQualityCustom'", AlwaysMarqueeTextView.class);
        qualityCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mQualityLayout = Utils.findRequiredView(source, R.id.quality_layout, "field 'mQualityLayout'");
        target.mQualityCustomLayout = Utils.findRequiredView(source, R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        target.mQualityCustomTv = Utils.findRequiredView(source, R.id.quality_custom_tv, "field 'mQualityCustomTv'");

        // The close button gets no field on the target; only its listener is bound, and it is kept
        // for listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'");
        qualityCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlayBackQuality4500Window target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mQualityClear = null;
        target.mQualityCustom = null;
        target.mQualityLayout = null;
        target.mQualityCustomLayout = null;
        target.mQualityCustomTv = null;

        qualityClearView.setOnClickListener(null);
        qualityClearView = null;
        qualityCustomView.setOnClickListener(null);
        qualityCustomView = null;
        qualityCloseView.setOnClickListener(null);
        qualityCloseView = null;
    }
}
