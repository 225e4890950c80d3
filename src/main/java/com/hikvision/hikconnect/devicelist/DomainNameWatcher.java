package com.hikvision.hikconnect.devicelist;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the domain name to what a domain label may hold (letters, digits and '-'): any other
 * character typed or pasted is taken out again. checkInput does the remaining checks on save.
 */
final class DomainNameWatcher implements TextWatcher {
    final DevicePortInfoActivity activity;

    DomainNameWatcher(DevicePortInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-')) {
                s.delete(i, i + 1);
            }
        }
    }
}
