/*
 * Binds the door-guard main screen. The constructor looks up each required view by id in the
 * source view, casts it to the type of the matching activity field and assigns it. For the six
 * clickable views it also attaches a debounced listener that forwards to the activity's
 * onViewClicked. unbind clears every bound field and detaches those six listeners, and it throws
 * if called a second time.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class EntraceGuardMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private EntraceGuardMainActivity target;

    /**
     * The six clickable views are kept here, apart from the activity fields, so unbind can detach
     * their listeners.
     */
    private View retryView;
    private View alwaysOpenView;
    private View alwaysCloseView;
    private View titleBackView;
    private View titleSettingView;
    private View closeOpenView;

    /**
     * The source view must contain every id below. A missing id or a view of another type makes
     * the lookup throw, naming the field from the quoted text.
     */
    public EntraceGuardMainActivity_ViewBinding(final EntraceGuardMainActivity target, View source) {
        this.target = target;

        target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'mLoadingTv'", TextView.class);
        target.mNoRecordTv = Utils.findRequiredViewAsType(source, R.id.no_record_tv, "field 'mNoRecordTv'", TextView.class);
        // Clickable views are found untyped and then cast to the field type, so one instance gets
        // both the field assignment and the listener.
        retryView = Utils.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'onViewClicked'");
        target.mRetryTv = Utils.castView(retryView, R.id.retry_tv, "field 'mRetryTv'", TextView.class);
        // DebouncingOnClickListener drops a click that comes while an earlier debounced click is
        // still waiting to be re-enabled on the main thread, so a fast double tap does not run
        // onViewClicked twice.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
        target.mPushEventLv = Utils.findRequiredViewAsType(source, R.id.push_event_lv, "field 'mPushEventLv'", ListView.class);
        target.mOnlineLayout = Utils.findRequiredViewAsType(source, R.id.online_layout, "field 'mOnlineLayout'", LinearLayout.class);
        target.mOfflineHintTv = Utils.findRequiredViewAsType(source, R.id.offline_hint_tv, "field 'mOfflineHintTv'", TextView.class);
        // All six listeners call the same onViewClicked, which tells the buttons apart by view id.
        alwaysOpenView = Utils.findRequiredView(source, R.id.always_open_layout, "field 'mAlwaysOpenLayout' and method 'onViewClicked'");
        target.mAlwaysOpenLayout = Utils.castView(alwaysOpenView, R.id.always_open_layout, "field 'mAlwaysOpenLayout'", LinearLayout.class);
        alwaysOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        alwaysCloseView = Utils.findRequiredView(source, R.id.always_close_layout, "field 'mAlwaysCloseLayout' and method 'onViewClicked'");
        target.mAlwaysCloseLayout = Utils.castView(alwaysCloseView, R.id.always_close_layout, "field 'mAlwaysCloseLayout'", LinearLayout.class);
        alwaysCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDoorDisplayIv = Utils.findRequiredViewAsType(source, R.id.door_display_iv, "field 'mDoorDisplayIv'", ImageView.class);
        target.mDoorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'mDoorStatusTv'", TextView.class);
        target.mGetAlarmListSuccessLayout = Utils.findRequiredViewAsType(source, R.id.get_alarmlist_success, "field 'mGetAlarmListSuccessLayout'", LinearLayout.class);
        target.mImageDisplayLayout = Utils.findRequiredViewAsType(source, R.id.image_display_layout, "field 'mImageDisplayLayout'", LinearLayout.class);
        titleBackView = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onViewClicked'");
        target.mTitleBackIv = Utils.castView(titleBackView, R.id.title_back_iv, "field 'mTitleBackIv'", ImageView.class);
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
        titleSettingView = Utils.findRequiredView(source, R.id.title_setting_iv, "field 'mTitleSettingIv' and method 'onViewClicked'");
        target.mTitleSettingIv = Utils.castView(titleSettingView, R.id.title_setting_iv, "field 'mTitleSettingIv'", ImageView.class);
        titleSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAlwaysOpenTv = Utils.findRequiredViewAsType(source, R.id.always_open_tv, "field 'mAlwaysOpenTv'", TextView.class);
        target.mCloseOpenTv = Utils.findRequiredViewAsType(source, R.id.close_open_tv, "field 'mCloseOpenTv'", TextView.class);
        // The toggle layout is the one control whose handler reads the device status before it
        // chooses a dialog mode.
        closeOpenView = Utils.findRequiredView(source, R.id.close_open_layout, "field 'mCloseOpenLayout' and method 'onViewClicked'");
        target.mCloseOpenLayout = Utils.castView(closeOpenView, R.id.close_open_layout, "field 'mCloseOpenLayout'", LinearLayout.class);
        closeOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAlwaysCloseTv = Utils.findRequiredViewAsType(source, R.id.always_close_tv, "field 'mAlwaysCloseTv'", TextView.class);
        target.mLineNameTv = Utils.findRequiredViewAsType(source, R.id.line_name_tv, "field 'mLineNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        EntraceGuardMainActivity target = this.target;
        // Clearing target right after this check makes a repeated unbind fail here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every field assigned in the constructor is nulled, so the activity holds no bound views
        // after unbind.
        target.mLoadingTv = null;
        target.mNoRecordTv = null;
        target.mRetryTv = null;
        target.mLoadingFailLayout = null;
        target.mPushEventLv = null;
        target.mOnlineLayout = null;
        target.mOfflineHintTv = null;
        target.mAlwaysOpenLayout = null;
        target.mAlwaysCloseLayout = null;
        target.mDoorDisplayIv = null;
        target.mDoorStatusTv = null;
        target.mGetAlarmListSuccessLayout = null;
        target.mImageDisplayLayout = null;
        target.mTitleBackIv = null;
        target.mTitleNameTv = null;
        target.mTitleSettingIv = null;
        target.mAlwaysOpenTv = null;
        target.mCloseOpenTv = null;
        target.mCloseOpenLayout = null;
        target.mAlwaysCloseTv = null;
        target.mLineNameTv = null;

        // Each listener is detached before its view reference is dropped. The anonymous listeners
        // capture the activity, so leaving them attached would keep it reachable from its views.
        retryView.setOnClickListener(null);
        retryView = null;
        alwaysOpenView.setOnClickListener(null);
        alwaysOpenView = null;
        alwaysCloseView.setOnClickListener(null);
        alwaysCloseView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        titleSettingView.setOnClickListener(null);
        titleSettingView = null;
        closeOpenView.setOnClickListener(null);
        closeOpenView = null;
    }
}
