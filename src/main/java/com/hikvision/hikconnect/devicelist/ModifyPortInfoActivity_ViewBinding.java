/*
 * Binds ModifyPortInfoActivity's title bar, port field and clear button from the inflated layout,
 * failing at bind time with the field name if a view is missing or of the wrong type. The clear
 * button's click is handled by the activity's own listener, so no listener is set here. unbind
 * clears the three fields and throws if called a second time.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ModifyPortInfoActivity_ViewBinding implements Unbinder {

    private ModifyPortInfoActivity target;

    public ModifyPortInfoActivity_ViewBinding(ModifyPortInfoActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNameText = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_text, "field 'mNameText'", EditText.class);
        target.mNameDelIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDelIv'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ModifyPortInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind fails at the null check above.
        this.target = null;

        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDelIv = null;
    }
}
