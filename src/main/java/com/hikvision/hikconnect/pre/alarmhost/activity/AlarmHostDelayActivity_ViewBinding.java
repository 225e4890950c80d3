/*
 * Connects AlarmHostDelayActivity's annotated fields and its click handler to views in the
 * inflated layout. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the activity. It also gives the two delay rows debounced listeners that call
 * the activity's onClick. unbind undoes all of this once: it nulls the fields and detaches the
 * listeners, and a second call throws.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmHostDelayActivity_ViewBinding implements Unbinder {
    private AlarmHostDelayActivity target;
    /**
     * Row views are kept here so unbind can remove the listeners from the exact views they were
     * set on.
     */
    private View enterDelayLayoutView;
    private View exitDelayLayoutView;

    public AlarmHostDelayActivity_ViewBinding(final AlarmHostDelayActivity target, View source) {
        View view;
        this.target = target;
        View view2 = source;
        // findRequiredView fails when the id is not in the layout. The description string names
        // the field and method for that error message.
        view2 = Utils.findRequiredView(view2, R.id.enter_delay_layout, "field 'mEnterDelayLayout' and method 'onClick'");
        target.mEnterDelayLayout = Utils.castView(view2, R.id.enter_delay_layout, "field 'mEnterDelayLayout'", LinearLayout.class);
        this.enterDelayLayoutView = view2;
        // A DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap opens the editor once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // The exit row repeats the entry row's steps: look up, cast, remember, then attach a
        // listener to the same onClick.
        view = Utils.findRequiredView(source, R.id.exit_delay_layout, "field 'mExitDelayLayout' and method 'onClick'");
        target.mExitDelayLayout = Utils.castView(view, R.id.exit_delay_layout, "field 'mExitDelayLayout'", LinearLayout.class);
        this.exitDelayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // The value labels are not clickable, so only the fields are set and no view is kept for
        // unbinding.
        target.mEnterDelayValueTv = Utils.findRequiredViewAsType(source, R.id.enter_delay_value_tv, "field 'mEnterDelayValueTv'", TextView.class);
        target.mExitDelayValueTv = Utils.findRequiredViewAsType(source, R.id.exit_delay_value_tv, "field 'mExitDelayValueTv'", TextView.class);
        // title_bar is resolved from com.elvoro.Laview.R, not from the app's own R class.
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        // target is cleared before anything else, so the body runs only for the first call, and
        // any later call reaches the exception below.
        AlarmHostDelayActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mEnterDelayLayout = null;
            target.mExitDelayLayout = null;
            target.mEnterDelayValueTv = null;
            target.mExitDelayValueTv = null;
            target.mTitleBar = null;
            // Listeners are removed as well as the fields nulled, so the views no longer hold a
            // reference to the activity.
            this.enterDelayLayoutView.setOnClickListener(null);
            this.enterDelayLayoutView = null;
            this.exitDelayLayoutView.setOnClickListener(null);
            this.exitDelayLayoutView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
