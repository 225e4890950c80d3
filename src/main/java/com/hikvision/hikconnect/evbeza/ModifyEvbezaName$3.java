/*
 * Text watcher for ModifyEvbezaName: only afterTextChanged does any work, and it sets the
 * visibility of the activity's mNameDel view after every change to the watched text. The other two
 * callbacks are empty.
 */
package com.hikvision.hikconnect.evbeza;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while there is a name to clear.
 */
final class ModifyEvbezaName$3 implements TextWatcher {
    final ModifyEvbezaName activity;

    ModifyEvbezaName$3(ModifyEvbezaName modifyEvbezaName) {
        this.activity = modifyEvbezaName;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty is true for both null and zero length, so clearing the text to ""
        // hides the button with GONE, which also frees its layout space.
        this.activity.mNameDel.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
