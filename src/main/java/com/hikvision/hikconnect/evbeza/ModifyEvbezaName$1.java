/*
 * Holds the ModifyEvbezaName activity it was created with, and on any click calls finish() on it
 * without reading or writing any state.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;

/**
 * Back button: leaves without saving.
 */
final class ModifyEvbezaName$1 implements View.OnClickListener {
    final ModifyEvbezaName activity;

    ModifyEvbezaName$1(ModifyEvbezaName modifyEvbezaName) {
        this.activity = modifyEvbezaName;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
