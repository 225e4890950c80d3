/*
 * Generated ButterKnife binding for the input detail screen. The constructor finds each required
 * view and assigns it to the matching activity field. unbind nulls those fields and throws if it
 * is called a second time.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PyroDefendSetting_ViewBinding implements Unbinder {
    private PyroDefendSetting target;

    public PyroDefendSetting_ViewBinding(PyroDefendSetting target, View source) {
        this.target = target;
        // Each findRequiredViewAsType call fails fast if the layout lacks the id or the view has
        // another type; the string names the field in that error.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitlebar'", TitleBar.class);
        target.mDefendName = Utils.findRequiredViewAsType(source, R.id.defend_name, "field 'mDefendName'", TextView.class);
        target.mDefendLocate = Utils.findRequiredViewAsType(source, R.id.defend_locate, "field 'mDefendLocate'", TextView.class);
        target.mDefendTypeLayout = Utils.findRequiredViewAsType(source, R.id.defend_type_layout, "field 'mDefendTypeLayout'", GroupLayout.class);
        target.mDefendBelongSystem = Utils.findRequiredViewAsType(source, R.id.defend_belong_system, "field 'mDefendBelongSystem'", TextView.class);
        target.mDefendStatus = Utils.findRequiredViewAsType(source, R.id.defend_status, "field 'mDefendStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        PyroDefendSetting target = this.target;
        // The target reference is cleared first, so a later unbind sees null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitlebar = null;
        target.mDefendName = null;
        target.mDefendLocate = null;
        target.mDefendTypeLayout = null;
        target.mDefendBelongSystem = null;
        target.mDefendStatus = null;
    }
}
