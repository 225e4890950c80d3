/*
 * Connects the activity's annotated fields to their views and routes clicks on its two buttons to
 * onViewClicked. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it. It keeps the target and the two clickable views so that unbind can null every
 * field and detach both listeners. Bindings can be cleared once; the target field doubles as the
 * marker for that.
 */
package com.hikvision.hikconnect.device.w2s.wirelessconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class W2sWireLessConfigActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private W2sWireLessConfigActivity target;
    private View changeWifiView;
    private View copyWifiPwdView;

    public W2sWireLessConfigActivity_ViewBinding(final W2sWireLessConfigActivity w2sWireLessConfigActivity, View view) {
        this.target = w2sWireLessConfigActivity;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has a
        // different type; the quoted description is used in that error message.
        w2sWireLessConfigActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        w2sWireLessConfigActivity.mW2sDesIv = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.w2s_des_iv, "field 'mW2sDesIv'", ImageView.class);
        w2sWireLessConfigActivity.mW2sAddHint = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.w2s_add_hint, "field 'mW2sAddHint'", TextView.class);
        w2sWireLessConfigActivity.mWifiInfoLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.wifi_info_layout, "field 'mWifiInfoLayout'", LinearLayout.class);
        w2sWireLessConfigActivity.mMainContentLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mMainContentLayout'", LinearLayout.class);
        w2sWireLessConfigActivity.mCurrentWifiTv = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.current_wifi_tv, "field 'mCurrentWifiTv'", TextView.class);
        // This view is fetched and cast in two steps rather than in one call because the raw View
        // reference is also kept so unbind can remove its listener.
        View changeView = Utils.findRequiredView(view, com.hikvision.hikconnect.R.id.change_wifi_tv, "field 'mChangeWifiTv' and method 'onViewClicked'");
        w2sWireLessConfigActivity.mChangeWifiTv = Utils.castView(changeView, com.hikvision.hikconnect.R.id.change_wifi_tv, "field 'mChangeWifiTv'", TextView.class);
        this.changeWifiView = changeView;
        // The debouncing listener ignores a repeat click that lands immediately after another, so
        // a double tap opens Wi-Fi settings only once.
        changeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                w2sWireLessConfigActivity.onViewClicked(v);
            }
        });
        w2sWireLessConfigActivity.mLoadingPb = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.loading_pb, "field 'mLoadingPb'", ProgressBar.class);
        w2sWireLessConfigActivity.mDeviceInfoLayout = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.device_info_layout, "field 'mDeviceInfoLayout'", LinearLayout.class);
        w2sWireLessConfigActivity.mWifiNameEt = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.wifi_name_et, "field 'mWifiNameEt'", AlwaysMarqueeTextView.class);
        w2sWireLessConfigActivity.mWifiPwdEt = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.wifi_pwd_et, "field 'mWifiPwdEt'", AlwaysMarqueeTextView.class);
        // Same two-step lookup as the change-Wi-Fi button, for the copy-password button.
        View copyView = Utils.findRequiredView(view, com.hikvision.hikconnect.R.id.copy_wifi_pwd_tv, "field 'mCopyWifiPwdTv' and method 'onViewClicked'");
        w2sWireLessConfigActivity.mCopyWifiPwdTv = Utils.castView(copyView, com.hikvision.hikconnect.R.id.copy_wifi_pwd_tv, "field 'mCopyWifiPwdTv'", TextView.class);
        this.copyWifiPwdView = copyView;
        // The copy button shares onViewClicked with the other button, which tells them apart by
        // view id.
        copyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                w2sWireLessConfigActivity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already null and throws instead of clearing twice.
        W2sWireLessConfigActivity w2sWireLessConfigActivity = this.target;
        if (w2sWireLessConfigActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        w2sWireLessConfigActivity.mTitleBar = null;
        w2sWireLessConfigActivity.mW2sDesIv = null;
        w2sWireLessConfigActivity.mW2sAddHint = null;
        w2sWireLessConfigActivity.mWifiInfoLayout = null;
        w2sWireLessConfigActivity.mMainContentLayout = null;
        w2sWireLessConfigActivity.mCurrentWifiTv = null;
        w2sWireLessConfigActivity.mChangeWifiTv = null;
        w2sWireLessConfigActivity.mLoadingPb = null;
        w2sWireLessConfigActivity.mDeviceInfoLayout = null;
        w2sWireLessConfigActivity.mWifiNameEt = null;
        w2sWireLessConfigActivity.mWifiPwdEt = null;
        w2sWireLessConfigActivity.mCopyWifiPwdTv = null;
        // Listeners are detached so the views no longer reference the activity through the
        // anonymous classes.
        this.changeWifiView.setOnClickListener(null);
        this.changeWifiView = null;
        this.copyWifiPwdView.setOnClickListener(null);
        this.copyWifiPwdView = null;
    }
}
