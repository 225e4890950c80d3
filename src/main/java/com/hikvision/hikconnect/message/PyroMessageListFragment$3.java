package com.hikvision.hikconnect.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Back button of the title bar (shown when the list is opened for one device): closes the page.
 */
final class PyroMessageListFragment$3 implements View.OnClickListener {
    final PyroMessageListFragment fragment;

    PyroMessageListFragment$3(PyroMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
