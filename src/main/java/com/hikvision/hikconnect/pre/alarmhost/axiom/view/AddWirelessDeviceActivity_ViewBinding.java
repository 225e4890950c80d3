/*
 * Fills and clears AddWirelessDeviceActivity's view fields. The constructor looks up each view in
 * the source view by id and casts it to the field's type, passing the field name as the
 * description findRequiredViewAsType uses. unbind may run at most once per binding: it drops the
 * target reference first, then nulls every view field so the activity no longer holds them.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AddWirelessDeviceActivity_ViewBinding implements Unbinder {
    private AddWirelessDeviceActivity target;

    public AddWirelessDeviceActivity_ViewBinding(AddWirelessDeviceActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle'", TitleBar.class);
        target.mEtSerial = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_num_tv, "field 'mEtSerial'", EditText.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.clear_iv, "field 'mIvDelete'", ImageView.class);
        target.mLyType = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.select_type_layout, "field 'mLyType'", LinearLayout.class);
        target.mTvType = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_type_tv, "field 'mTvType'", TextView.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.submit_btn, "field 'mBtnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        AddWirelessDeviceActivity target = this.target;
        // A second call finds target already null and fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mEtSerial = null;
        target.mIvDelete = null;
        target.mLyType = null;
        target.mTvType = null;
        target.mBtnSubmit = null;
    }
}
