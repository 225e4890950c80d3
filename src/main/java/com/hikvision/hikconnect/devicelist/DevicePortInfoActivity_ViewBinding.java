/*
 * Assigns the activity's annotated fields from views found under the given root. It attaches
 * debounced click listeners to the mapping selector and the how-to link, both calling the
 * activity's onClick. A missing view or one of the wrong type makes the lookup throw, with the
 * field named in the message. unbind clears every field and both listeners and may run only once;
 * a second call throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DevicePortInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private DevicePortInfoActivity target;

    public DevicePortInfoActivity_ViewBinding(final DevicePortInfoActivity target, View source) {
        this.target = target;
        // title_bar resolves through com.elvoro.Laview.R; the other ids use
        // com.hikvision.hikconnect.R.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        target.mDomainNameEdt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
        // This view is both a field and a click target, so it is found once, then cast for the
        // field and kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.mapping_select_tv, "field 'mMappingSelectTv' and method 'onClick'");
        target.mMappingSelectTv = Utils.castView(view, com.hikvision.hikconnect.R.id.mapping_select_tv, "field 'mMappingSelectTv'", TextView.class);
        this.mappingSelectView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double
        // tap does not open two mapping dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMappingSelectArrow = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.mapping_select_arrow, "field 'mMappingSelectArrow'");
        target.mServerPortEdt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.server_port_edt, "field 'mServerPortEdt'", EditText.class);
        target.mHttpPortEdt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.http_port_edt, "field 'mHttpPortEdt'", EditText.class);
        target.mUsernameEdt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
        target.mPasswordEdt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
        target.mMultiEditLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.multi_edit_layout, "field 'mMultiEditLayout'", MultiEditTextLayout.class);
        // The how-to link has no field. Its view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.how_to_settings_port, "method 'onClick'");
        this.howToSettingsPortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    private View mappingSelectView;
    private View howToSettingsPortView;

    @Override
    public void unbind() {
        DevicePortInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so a repeated unbind hits the check above.
            this.target = null;
            target.mTitleBar = null;
            target.mDomainNameEdt = null;
            target.mMappingSelectTv = null;
            target.mMappingSelectArrow = null;
            target.mServerPortEdt = null;
            target.mHttpPortEdt = null;
            target.mUsernameEdt = null;
            target.mPasswordEdt = null;
            target.mMultiEditLayout = null;

            // Removing the listeners drops the anonymous classes' references to the activity.
            this.mappingSelectView.setOnClickListener(null);
            this.mappingSelectView = null;

            this.howToSettingsPortView.setOnClickListener(null);
            this.howToSettingsPortView = null;

        }
    }
}
