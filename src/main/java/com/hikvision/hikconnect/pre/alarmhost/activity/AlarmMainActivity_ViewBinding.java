/*
 * Binds the alarm main activity's views to its fields and routes clicks on six of them to
 * target.onClick. The constructor looks up each required view in the source hierarchy and fails
 * when an id is missing or the view has the wrong type. Each clickable view is also kept in a
 * field here, so unbind can detach its listener. unbind clears every target field and listener,
 * and may run only once per binding.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;

import butterknife.internal.Utils;

public class AlarmMainActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind; a second unbind then throws.
     */
    private AlarmMainActivity target;
    /**
     * The six clickable-view fields exist only so unbind can remove their listeners.
     */
    private View backBtnView;
    private View titleTvView;
    private View defendSettingsView;
    private View backgroundClickView;
    private View titleArrowView;
    private View refreshLoadingView;

    public AlarmMainActivity_ViewBinding(final AlarmMainActivity target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent, and uses the description string in its
        // error message.
        View view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
        // castView checks that the found view is a Button before assigning it to the field.
        target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
        backBtnView = view;
        // DebouncingOnClickListener suppresses clicks repeated in quick succession, so onClick
        // runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View titleTv = Utils.findRequiredView(source, R.id.title_tv, "field 'mTitleTv' and method 'onClick'");
        target.mTitleTv = Utils.castView(titleTv, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        titleTvView = titleTv;
        titleTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.defend_settings, "field 'mDefendSettings' and method 'onClick'");
        target.mDefendSettings = Utils.castView(view, R.id.defend_settings, "field 'mDefendSettings'", Button.class);
        defendSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The background view is stored as a plain View, so no type check is made.
        View background = Utils.findRequiredView(source, R.id.background_view, "field 'mBackgroundView' and method 'onClick'");
        target.mBackgroundView = background;
        backgroundClickView = background;
        background.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The list view gets no click listener, so unbind only clears its field.
        target.mSystemListLv = Utils.findRequiredViewAsType(source, R.id.system_list_lv, "field 'mSystemListLv'", ListView.class);

        view = Utils.findRequiredView(source, R.id.title_arrow_iv, "field 'mTitleArrowIv' and method 'onClick'");
        target.mTitleArrowIv = Utils.castView(view, R.id.title_arrow_iv, "field 'mTitleArrowIv'", ImageView.class);
        titleArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // Some ids come from com.elvoro.Laview.R rather than the app's R. The layout must contain
        // them under those ids.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);

        // The refresh-loading text is clickable, so clicks on it also reach target.onClick.
        view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
        target.mRefreshLoadingTv = Utils.castView(view, com.elvoro.Laview.R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
        refreshLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // loading_fail and main_load_layout come from the app's own R.
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);

        target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);

        // The pull-to-refresh list is looked up by an id from the second R class.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        AlarmMainActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding clears its own reference first, so a repeated call hits the guard above.
            this.target = null;
            target.mBackBtn = null;
            target.mTitleTv = null;
            target.mDefendSettings = null;
            target.mBackgroundView = null;
            target.mSystemListLv = null;
            target.mTitleArrowIv = null;
            target.mLoadingLayout = null;
            target.mRefreshLoadingTv = null;
            target.mLoadingFailLayout = null;
            target.mMainLoadLayout = null;
            target.mRefreshLayout = null;
            // Setting each listener to null stops these views from holding listeners that
            // reference the activity.
            backBtnView.setOnClickListener(null);
            backBtnView = null;
            titleTvView.setOnClickListener(null);
            titleTvView = null;
            defendSettingsView.setOnClickListener(null);
            defendSettingsView = null;
            backgroundClickView.setOnClickListener(null);
            backgroundClickView = null;
            titleArrowView.setOnClickListener(null);
            titleArrowView = null;
            refreshLoadingView.setOnClickListener(null);
            refreshLoadingView = null;
        }
    }
}
