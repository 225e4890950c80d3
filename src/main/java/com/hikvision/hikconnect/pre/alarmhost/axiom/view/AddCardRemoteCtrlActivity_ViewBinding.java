/*
 * Wires the activity's view fields to views found by id under a given root, and later releases
 * them. The constructor looks up each view once and requires it to be present and of the declared
 * type. unbind drops every reference, so the activity no longer holds its views.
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

public class AddCardRemoteCtrlActivity_ViewBinding implements Unbinder {

    private AddCardRemoteCtrlActivity target;

    public AddCardRemoteCtrlActivity_ViewBinding(AddCardRemoteCtrlActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field when the id is absent or
        // the view is of another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mIvGuide = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_guide, "field 'mIvGuide'", ImageView.class);
        target.mTvGuide = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_guide, "field 'mTvGuide'", TextView.class);
        target.mLyName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_name, "field 'mLyName'", LinearLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.et_name, "field 'mEtName'", EditText.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mTvSeq = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_seq, "field 'mTvSeq'", TextView.class);
        target.mBtnComplete = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.btn_save, "field 'mBtnComplete'", Button.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    public void unbind() {
        AddCardRemoteCtrlActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so the binding keeps no link to the
        // activity.
        this.target = null;

        target.mTitleBar = null;
        target.mIvGuide = null;
        target.mTvGuide = null;
        target.mLyName = null;
        target.mEtName = null;
        target.mIvDelete = null;
        target.mTvSeq = null;
        target.mBtnComplete = null;
        target.mTvTip = null;
    }
}
