/*
 * Looks up five views of a TerminalValidateCompleteActivity inside a given root view and stores
 * each in the activity's matching field, then clears those fields again in unbind. The constructor
 * must run before unbind. unbind can succeed only once per binding object, because it drops its
 * own reference to the activity and a second call throws.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalValidateCompleteActivity_ViewBinding implements Unbinder {
    private TerminalValidateCompleteActivity target;

    public TerminalValidateCompleteActivity_ViewBinding(TerminalValidateCompleteActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if no view with the id exists under source, and the quoted
        // field name appears in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mValidateHintTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.validate_hint_tv, "field 'mValidateHintTv'", TextView.class);
        target.mCompleteTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_validate_complete, "field 'mCompleteTv'", TextView.class);
        target.mTerminalVaildateCodeEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_validate_code_et, "field 'mTerminalVaildateCodeEt'", ClearEditText.class);
        target.mRetryGetCodeTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.retry_get_validate_code, "field 'mRetryGetCodeTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TerminalValidateCompleteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before nulling the fields makes any later unbind call hit the
        // check above.
        this.target = null;
        target.mTitleBar = null;
        target.mValidateHintTv = null;
        target.mCompleteTv = null;
        target.mTerminalVaildateCodeEt = null;
        target.mRetryGetCodeTv = null;
    }
}
