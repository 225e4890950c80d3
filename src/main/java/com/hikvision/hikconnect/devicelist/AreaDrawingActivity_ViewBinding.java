/*
 * Binds AreaDrawingActivity's views from a source layout to its fields and wires four clickable
 * views to its onViewClicked method. The constructor looks up each id with a required lookup,
 * which throws with the quoted field description if the view is missing or has the wrong type.
 * References to the four clickable views are kept here so unbind can detach their listeners.
 * unbind clears every bound field and listener once, then refuses to run again.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.DrawAreaView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AreaDrawingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a repeated unbind call is detected.
     */
    private AreaDrawingActivity target;

    private View startPreviewView;

    private View backView;

    private View saveView;

    private View queryMotionView;

    public AreaDrawingActivity_ViewBinding(AreaDrawingActivity target, View source) {
        this.target = target;

        target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'mDisplayView'", DrawAreaView.class);
        View view;
        // Looked up as a plain view first and then cast, because the same view also gets a click
        // listener and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.start_priview_tv, "field 'mStartPriviewTv' and method 'onViewClicked'");
        target.mStartPriviewTv = Utils.castView(view, R.id.start_priview_tv, "field 'mStartPriviewTv'", TextView.class);
        startPreviewView = view;
        // Debounced so rapid repeated taps do not reach onViewClicked several times; every
        // listener here calls the same method, which has to tell the views apart by v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        target.mNoDisplayImageLayout = Utils.findRequiredViewAsType(source, R.id.no_display_image_layout, "field 'mNoDisplayImageLayout'", LinearLayout.class);
        target.mDisplayMainLayout = Utils.findRequiredViewAsType(source, R.id.display_main_layout, "field 'mDisplayMainLayout'", FrameLayout.class);
        target.mLoadingDisplayLayout = Utils.findRequiredViewAsType(source, R.id.loading_display_layout, "field 'mLoadingDisplayLayout'", LinearLayout.class);
        target.mLoadingDisplayFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_display_fail_layout, "field 'mLoadingDisplayFailLayout'", LinearLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mAreaDrawHint = Utils.findRequiredViewAsType(source, R.id.area_draw_hint, "field 'mAreaDrawHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.horizontal_back_btn, "field 'horizontalBackBtn' and method 'onViewClicked'");
        target.horizontalBackBtn = Utils.castView(view, R.id.horizontal_back_btn, "field 'horizontalBackBtn'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.horizontal_save_btn, "field 'horizontalSaveBtn' and method 'onViewClicked'");
        target.horizontalSaveBtn = Utils.castView(view, R.id.horizontal_save_btn, "field 'horizontalSaveBtn'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'mBgLayout'", LinearLayout.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
        // This view is bound only for its click handler and has no matching field in the activity.
        view = Utils.findRequiredView(source, R.id.query_motion_iv, "method 'onViewClicked'");
        queryMotionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AreaDrawingActivity target = this.target;
        // Throws on a second call, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so even if a later step throws, the binding already
        // counts as unbound.
        this.target = null;

        target.mDisplayView = null;
        target.mStartPriviewTv = null;
        target.mNoDisplayImageLayout = null;
        target.mDisplayMainLayout = null;
        target.mLoadingDisplayLayout = null;
        target.mLoadingDisplayFailLayout = null;
        target.mTitleBar = null;
        target.mAreaDrawHint = null;
        target.horizontalBackBtn = null;
        target.horizontalSaveBtn = null;
        target.mBgLayout = null;
        target.mContentLayout = null;

        // The listeners capture the activity, so they are removed from the kept views before the
        // references are dropped.
        startPreviewView.setOnClickListener(null);
        startPreviewView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        queryMotionView.setOnClickListener(null);
        queryMotionView = null;
    }
}
