/*
 * Wires DelayTimeSelectActivity's title bar, four preset checkmarks, custom checkmark and custom
 * time text into its fields, and sends taps on the five option rows to its onClick. The
 * constructor finds each id in the source view and throws if one is missing or of the wrong type.
 * unbind reverses the work, and it may run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DelayTimeSelectActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, where a null value makes a second call throw.
     */
    private DelayTimeSelectActivity target;
    /**
     * Held only so unbind can remove the click listeners.
     */
    private View viewFifteenLayout;
    private View viewThirtyLayout;
    private View viewFortyFiveLayout;
    private View viewSixtyLayout;
    private View viewCustomLayout;

    public DelayTimeSelectActivity_ViewBinding(DelayTimeSelectActivity target, View source) {
        this.target = target;
        View view;

        target.mCustomTimeTv = Utils.findRequiredViewAsType(source, R.id.custom_time_tv, "field 'mCustomTimeTv'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
        target.mFifteenIv = Utils.findRequiredViewAsType(source, R.id.fifteen_iv, "field 'mFifteenIv'", ImageView.class);
        target.mThirtyIv = Utils.findRequiredViewAsType(source, R.id.thirty_iv, "field 'mThirtyIv'", ImageView.class);
        target.mFortyFiveIv = Utils.findRequiredViewAsType(source, R.id.forty_five_iv, "field 'mFortyFiveIv'", ImageView.class);
        target.mSixtyIv = Utils.findRequiredViewAsType(source, R.id.sixty_iv, "field 'mSixtyIv'", ImageView.class);
        target.mCustomIv = Utils.findRequiredViewAsType(source, R.id.custom_iv, "field 'mCustomIv'", ImageView.class);

        // All five rows call the same onClick, which tells them apart by view id, so the ids here
        // must match the cases there. DebouncingOnClickListener ignores a repeat click that
        // arrives before the previous one is re-enabled, which keeps a double tap on a preset from
        // sending two saves.
        view = Utils.findRequiredView(source, R.id.fifteen_layout, "method 'onClick'");
        viewFifteenLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.thirty_layout, "method 'onClick'");
        viewThirtyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.forty_five_layout, "method 'onClick'");
        viewFortyFiveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.sixty_layout, "method 'onClick'");
        viewSixtyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Unlike the four presets, a tap on the custom row opens the picker rather than saving.
        view = Utils.findRequiredView(source, R.id.custom_layout, "method 'onClick'");
        viewCustomLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears target first, then the activity fields, then the listeners. The listeners hold the
     * activity through the captured constructor parameter, so removing them releases it.
     */
    @Override
    public void unbind() {
        DelayTimeSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCustomTimeTv = null;
        target.mTitleBar = null;
        target.mFifteenIv = null;
        target.mThirtyIv = null;
        target.mFortyFiveIv = null;
        target.mSixtyIv = null;
        target.mCustomIv = null;

        viewFifteenLayout.setOnClickListener(null);
        viewFifteenLayout = null;
        viewThirtyLayout.setOnClickListener(null);
        viewThirtyLayout = null;
        viewFortyFiveLayout.setOnClickListener(null);
        viewFortyFiveLayout = null;
        viewSixtyLayout.setOnClickListener(null);
        viewSixtyLayout = null;
        viewCustomLayout.setOnClickListener(null);
        viewCustomLayout = null;
    }
}
