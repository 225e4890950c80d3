/*
 * Binds AlarmTimeSettingActivity's list view and title bar to its fields, and throws if either
 * required view is missing or has the wrong type. unbind clears both fields and the target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmTimeSettingActivity_ViewBinding implements Unbinder {

    private AlarmTimeSettingActivity target;

    public AlarmTimeSettingActivity_ViewBinding(AlarmTimeSettingActivity target, View source) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        AlarmTimeSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mListView = null;
            target.mTitleBar = null;
        }
    }
}
