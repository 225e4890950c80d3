package com.hikvision.hikconnect.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Message changes made elsewhere (a message shown, deleted or read, a new push): the list reloads
 * now when the page is showing, otherwise at its next resume.
 */
final class PyroMessageListFragment$8 extends BroadcastReceiver {
    final PyroMessageListFragment fragment;

    PyroMessageListFragment$8(PyroMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.needRefresh = true;
        if (fragment.isResumed() && fragment.flag == 1) {
            fragment.needRefresh = false;
            fragment.resetListState();
        }
    }
}
