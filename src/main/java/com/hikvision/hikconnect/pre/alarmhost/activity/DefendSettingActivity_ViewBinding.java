/*
 * Wires the defend-setting screen's views into DefendSettingActivity, routes their clicks back to
 * it, and undoes all of it on unbind. The constructor looks up each required view in the source
 * tree and stores the typed result straight into the activity's fields. It also attaches a
 * debouncing click listener to nine clickable views. Eight of those listeners call the activity's
 * single onClick, so the activity must tell them apart by view id; the delete button alone calls
 * showDeleteDialog. The binder keeps its own reference to each clicked view so that unbind can
 * detach the listeners after clearing the activity's fields.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Each instance serves one activity for one bind and unbind cycle, and unbind may run only once.
 */
public class DefendSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses null here to detect a second unbind
     * call.
     */
    private DefendSettingActivity target;
    /**
     * The view* fields exist only so unbind can remove the listeners; the activity never receives
     * them.
     */
    private View viewDefendBypass;
    private View viewDeleteBtn;
    private View viewDefendTypeLayout;
    private View viewDetectorTypeLayout;
    private View viewEnterDelaytimeLayout;
    private View viewExitDelaytimeLayout;
    private View viewDeviceInfoLayout;
    private View viewRefreshLoadingTv;
    private View viewConnectIpcLayout;

    /**
     * Every lookup below is required. ButterKnife's Utils throws IllegalStateException if the id
     * is absent from source, and the description string names the field or method in that message.
     * A layout change that drops one of these ids therefore fails at bind time, not later with a
     * NullPointerException.
     */
    public DefendSettingActivity_ViewBinding(DefendSettingActivity target, View source) {
        this.target = target;
        View view;

        // findRequiredViewAsType also casts, so a view of the wrong class at that id throws
        // IllegalStateException as well.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
        target.mDetectorType = Utils.findRequiredViewAsType(source, R.id.detector_type, "field 'mDetectorType'", TextView.class);
        target.mDelaySetLayout = Utils.findRequiredViewAsType(source, R.id.delay_layout_container, "field 'mDelaySetLayout'", LinearLayout.class);
        target.mEnterDelaytime = Utils.findRequiredViewAsType(source, R.id.enter_delaytime, "field 'mEnterDelaytime'", TextView.class);
        target.mExitDelaytime = Utils.findRequiredViewAsType(source, R.id.exit_delaytime, "field 'mExitDelaytime'", TextView.class);
        // defend_bypass is both a field and a click source. It is found once as a plain View, cast
        // for the field, and kept uncast for the listener; the description string names both uses
        // for the error message.
        view = Utils.findRequiredView(source, R.id.defend_bypass, "field 'mDefendBypass' and method 'onClick'");
        target.mDefendBypass = Utils.castView(view, R.id.defend_bypass, "field 'mDefendBypass'", TextView.class);
        viewDefendBypass = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has been posted, so a double tap calls onClick once. The listener closes over
        // the target parameter, not this.target, so it keeps the activity reachable until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mDefendName = Utils.findRequiredViewAsType(source, R.id.defend_name, "field 'mDefendName'", TextView.class);
        target.mDefendType = Utils.findRequiredViewAsType(source, R.id.defend_type, "field 'mDefendType'", TextView.class);
        target.mIpcNameTv = Utils.findRequiredViewAsType(source, R.id.ipc_name_tv, "field 'mIpcNameTv'", TextView.class);
        // The loading views come from the com.elvoro.Laview R class, not the app's own R. Changing
        // the import would resolve to a different id.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
        target.mMainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainContentLayout'", ScrollView.class);
        target.mBypassLayout = Utils.findRequiredViewAsType(source, R.id.bypass_layout, "field 'mBypassLayout'", LinearLayout.class);
        target.mDefendBypassLoading = Utils.findRequiredViewAsType(source, R.id.defend_bypass_loading, "field 'mDefendBypassLoading'", ProgressBar.class);
        target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.delete_btn_container, "field 'mDeleteContainer'", LinearLayout.class);
        target.mSerialNumTv = Utils.findRequiredViewAsType(source, R.id.serial_num_tv, "field 'mSerialNumTv'", TextView.class);

        // The delete button's click goes to showDeleteDialog rather than onClick. The button
        // itself is stored in no activity field; the activity holds only mDeleteContainer.
        view = Utils.findRequiredView(source, R.id.delete_btn, "method 'showDeleteDialog'");
        viewDeleteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showDeleteDialog(v);
            }
        });

        // The layout rows below all share the activity's onClick, which must switch on v.getId()
        // to tell them apart.
        view = Utils.findRequiredView(source, R.id.defend_type_layout, "method 'onClick'");
        viewDefendTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.detector_type_layout, "method 'onClick'");
        viewDetectorTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.enter_delaytime_layout, "method 'onClick'");
        viewEnterDelaytimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.exit_delaytime_layout, "method 'onClick'");
        viewExitDelaytimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.device_info_layout, "method 'onClick'");
        viewDeviceInfoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // refresh_loading_tv is also resolved through com.elvoro.Laview.R, like mLoadingLayout.
        view = Utils.findRequiredView(source, com.elvoro.Laview.R.id.refresh_loading_tv, "method 'onClick'");
        viewRefreshLoadingTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.connect_ipc_layout, "method 'onClick'");
        viewConnectIpcLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Order matters here. this.target is nulled first so a repeat call fails fast, then the
     * activity's fields are cleared. Last, each listener is removed so the views no longer hold
     * anonymous listeners that reference the activity.
     */
    @Override
    public void unbind() {
        DefendSettingActivity target = this.target;
        // A second unbind throws rather than passing silently, which surfaces a double teardown.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the view hierarchy be collected even if the activity object
        // outlives it. Any dereference of these fields after unbind throws NullPointerException.
        target.mTitleBar = null;
        target.mDetectorType = null;
        target.mDelaySetLayout = null;
        target.mEnterDelaytime = null;
        target.mExitDelaytime = null;
        target.mDefendBypass = null;
        target.mDefendName = null;
        target.mDefendType = null;
        target.mIpcNameTv = null;
        target.mLoadingLayout = null;
        target.mLoadingFailLayout = null;
        target.mMainLoadLayout = null;
        target.mMainContentLayout = null;
        target.mBypassLayout = null;
        target.mDefendBypassLoading = null;
        target.mDeleteContainer = null;
        target.mSerialNumTv = null;

        // Each listener is removed before its field is nulled; the reverse order would lose the
        // only handle to the view.
        viewDefendBypass.setOnClickListener(null);
        viewDefendBypass = null;
        viewDeleteBtn.setOnClickListener(null);
        viewDeleteBtn = null;
        viewDefendTypeLayout.setOnClickListener(null);
        viewDefendTypeLayout = null;
        viewDetectorTypeLayout.setOnClickListener(null);
        viewDetectorTypeLayout = null;
        viewEnterDelaytimeLayout.setOnClickListener(null);
        viewEnterDelaytimeLayout = null;
        viewExitDelaytimeLayout.setOnClickListener(null);
        viewExitDelaytimeLayout = null;
        viewDeviceInfoLayout.setOnClickListener(null);
        viewDeviceInfoLayout = null;
        viewRefreshLoadingTv.setOnClickListener(null);
        viewRefreshLoadingTv = null;
        viewConnectIpcLayout.setOnClickListener(null);
        viewConnectIpcLayout = null;
    }
}
