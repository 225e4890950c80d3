/*
 * Binds AlarmDeviceSelectActivity's title bar and list view by id and clears both on unbind. No
 * click listener is set here; item clicks are registered in onCreate.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmDeviceSelectActivity_ViewBinding implements Unbinder {
    private AlarmDeviceSelectActivity target;

    public AlarmDeviceSelectActivity_ViewBinding(AlarmDeviceSelectActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.list_view, "field 'mListView'",
                ListView.class);
    }

    /**
     * A second call finds target already null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        AlarmDeviceSelectActivity _target = target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        _target.mTitleBar = null;
        _target.mListView = null;
    }
}
