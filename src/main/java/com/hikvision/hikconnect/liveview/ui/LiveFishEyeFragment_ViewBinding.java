/*
 * Connects the fragment to its inflated layout. The constructor looks up each button and the
 * correction row, stores them in the fragment's fields, and gives every button a click listener
 * that forwards to the fragment's onClick. It keeps its own references to the clickable views so
 * that unbind can detach those listeners, and unbind also clears the fragment's fields.
 * ButterKnife.bind builds this object for the fragment from its binding annotations.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class LiveFishEyeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is what makes a second unbind throw.
     */
    private LiveFishEyeFragment target;
    private View installTopBtnView;
    private View installWallBtnView;
    private View fishEyeBtnView;
    private View panorama180BtnView;
    private View panorama360BtnView;
    private View ptz4BtnView;
    /**
     * The close button has no field on the fragment, so this is the only reference unbind has for
     * removing its listener.
     */
    private View closeBtnView;

    public LiveFishEyeFragment_ViewBinding(final LiveFishEyeFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws IllegalStateException, using the given text to name the field
        // and method, if the id is not in the layout. castView throws if the view is not a Button.
        // A layout without one of these buttons therefore fails here, at binding, rather than at
        // first use.
        view = Utils.findRequiredView(source, R.id.play_install_top_btn, "field 'mPlayInstallTopBtn' and method 'onClick'");
        target.mPlayInstallTopBtn = Utils.castView(view, R.id.play_install_top_btn, "field 'mPlayInstallTopBtn'", Button.class);
        installTopBtnView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable has run, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_install_wall_btn, "field 'mPlayInstallWallBtn' and method 'onClick'");
        target.mPlayInstallWallBtn = Utils.castView(view, R.id.play_install_wall_btn, "field 'mPlayInstallWallBtn'", Button.class);
        installWallBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_fisheye_btn, "field 'mPlayFishEyeBtn' and method 'onClick'");
        target.mPlayFishEyeBtn = Utils.castView(view, R.id.play_fisheye_btn, "field 'mPlayFishEyeBtn'", Button.class);
        fishEyeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_180panorama_btn, "field 'mPlay180PanoramaBtn' and method 'onClick'");
        target.mPlay180PanoramaBtn = Utils.castView(view, R.id.play_180panorama_btn, "field 'mPlay180PanoramaBtn'", Button.class);
        panorama180BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_360panorama_btn, "field 'mPlay360PanoramaBtn' and method 'onClick'");
        target.mPlay360PanoramaBtn = Utils.castView(view, R.id.play_360panorama_btn, "field 'mPlay360PanoramaBtn'", Button.class);
        panorama360BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_4ptz_btn, "field 'mPlay4PtzBtn' and method 'onClick'");
        target.mPlay4PtzBtn = Utils.castView(view, R.id.play_4ptz_btn, "field 'mPlay4PtzBtn'", Button.class);
        ptz4BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The correction row takes no clicks, so it gets a fragment field but no stored view or
        // listener.
        target.mCorrectLayout = Utils.findRequiredViewAsType(source, R.id.correct_layout, "field 'mCorrectLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.close_btn, "method 'onClick'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // Copying target into a local lets the field be cleared first while the fragment's own
        // fields are still reset through the copy.
        LiveFishEyeFragment fragment = target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            fragment.mPlayInstallTopBtn = null;
            fragment.mPlayInstallWallBtn = null;
            fragment.mPlayFishEyeBtn = null;
            fragment.mPlay180PanoramaBtn = null;
            fragment.mPlay360PanoramaBtn = null;
            fragment.mPlay4PtzBtn = null;
            fragment.mCorrectLayout = null;
            // Removing each listener releases the anonymous listener, which holds the fragment, so
            // the views no longer reach the fragment through it.
            installTopBtnView.setOnClickListener(null);
            installTopBtnView = null;
            installWallBtnView.setOnClickListener(null);
            installWallBtnView = null;
            fishEyeBtnView.setOnClickListener(null);
            fishEyeBtnView = null;
            panorama180BtnView.setOnClickListener(null);
            panorama180BtnView = null;
            panorama360BtnView.setOnClickListener(null);
            panorama360BtnView = null;
            ptz4BtnView.setOnClickListener(null);
            ptz4BtnView = null;
            closeBtnView.setOnClickListener(null);
            closeBtnView = null;
            return;
        }
    }
}
