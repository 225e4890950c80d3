/*
 * Connects AlarmHostSettingActivity's annotated fields and its click handler to views in the
 * inflated layout. Each required view is looked up by id, cast to its field type and stored on the
 * activity. Three views get debounced listeners that call the activity's onClick: the voice
 * button, the device info row and the refresh label. Those three views are kept so unbind can
 * detach the listeners once; a second unbind call throws.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmHostSettingActivity_ViewBinding implements Unbinder {
    private AlarmHostSettingActivity target;
    /**
     * One field per clickable view, used only by unbind to clear the matching listener.
     */
    private View voicePromptBtnView;
    private View deviceInfoLayoutView;
    private View refreshLoadingTvView;

    public AlarmHostSettingActivity_ViewBinding(final AlarmHostSettingActivity target, View source) {
        View view;
        this.target = target;
        // title_bar and loading_layout come from com.elvoro.Laview.R, while the other ids use
        // com.hikvision.hikconnect.R.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceImage = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_image, "field 'mDeviceImage'", ImageView.class);
        target.mAlarmhostName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.alarmhost_name, "field 'mAlarmhostName'", TextView.class);
        View view2 = source;
        // voice_prompt_btn is both a field and a click target. It is found once with
        // findRequiredView, then cast for the field and kept for its listener.
        view = Utils.findRequiredView(view2, com.hikvision.hikconnect.R.id.voice_prompt_btn, "field 'mVoicePromptBtn' and method 'onClick'");
        target.mVoicePromptBtn = Utils.castView(view, com.hikvision.hikconnect.R.id.voice_prompt_btn, "field 'mVoicePromptBtn'", Button.class);
        this.voicePromptBtnView = view;
        // The debouncing wrapper drops a click that follows another too closely, which keeps a
        // fast double tap from sending the toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // loading_layout comes from the R class imported at the top of this file. Every other
        // lookup in this block names its R class in full.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mMainLoadLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
        target.mMainContentLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mMainContentLayout'", LinearLayout.class);
        target.mNotOnlineLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.not_online_layout, "field 'mNotOnlineLayout'", TextView.class);
        target.mVoicePromptLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.voice_prompt_layout, "field 'mVoicePromptLayout'", GroupLayout.class);
        // device_info_layout has no field on the activity, so only the view reference for
        // unbinding is stored.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.device_info_layout, "method 'onClick'");
        this.deviceInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // refresh_loading_tv also comes from the imported R class. A click on it reaches the
        // activity's retry branch.
        view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "method 'onClick'");
        this.refreshLoadingTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so the body runs only for the first call, and any later call
        // throws below.
        AlarmHostSettingActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mTitleBar = null;
            target.mDeviceImage = null;
            target.mAlarmhostName = null;
            target.mVoicePromptBtn = null;
            target.mLoadingLayout = null;
            target.mLoadingFailLayout = null;
            target.mMainLoadLayout = null;
            target.mMainContentLayout = null;
            target.mNotOnlineLayout = null;
            target.mVoicePromptLayout = null;
            // Each stored click view has its listener removed before its reference is dropped.
            this.voicePromptBtnView.setOnClickListener(null);
            this.voicePromptBtnView = null;
            this.deviceInfoLayoutView.setOnClickListener(null);
            this.deviceInfoLayoutView = null;
            this.refreshLoadingTvView.setOnClickListener(null);
            this.refreshLoadingTvView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
