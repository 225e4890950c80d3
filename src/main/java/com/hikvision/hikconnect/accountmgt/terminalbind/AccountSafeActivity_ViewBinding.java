/*
 * Copies AccountSafeActivity's three view fields out of the inflated layout and clears them again
 * on unbind.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AccountSafeActivity_ViewBinding implements Unbinder {
    private AccountSafeActivity target;

    public AccountSafeActivity_ViewBinding(AccountSafeActivity target, View source) {
        this.target = target;
        // The optional lookups leave a field null when the layout has no such view, instead of
        // throwing.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTerminalBindBtn = Utils.findOptionalViewAsType(source, com.hikvision.hikconnect.R.id.terminal_bind_btn, "field 'mTerminalBindBtn'", Button.class);
        target.mTerminalManageLayout = Utils.findOptionalViewAsType(source, com.hikvision.hikconnect.R.id.terminal_manage_layout, "field 'mTerminalManageLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AccountSafeActivity target = this.target;
        if (target == null) {
            // unbind can run only once. The target is cleared on the first call, so a second call
            // throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mTerminalBindBtn = null;
            target.mTerminalManageLayout = null;
        }
    }
}
