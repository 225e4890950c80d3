/*
 * Binds the seven views VerifyUserOneActivity uses to its fields and clears them in unbind. It
 * sets no listeners, since that activity wires its clicks and watchers itself in onCreate.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class VerifyUserOneActivity_ViewBinding implements Unbinder {
    private VerifyUserOneActivity target;

    /**
     * Each lookup throws when the layout lacks the id or holds a different view type, so the
     * activity's add_pyro_activity layout must contain all seven ids with these types.
     */
    public VerifyUserOneActivity_ViewBinding(VerifyUserOneActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTvUsercodeHint = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_usercode_hint, "field 'mTvUsercodeHint'", TextView.class);
        target.mUsercodeNameEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.usercode_name_et, "field 'mUsercodeNameEt'", CommonEditText.class);
        target.mPwdHintTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.pwd_hint_tv, "field 'mPwdHintTv'", TextView.class);
        target.mPwdNameEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.pwd_name_et, "field 'mPwdNameEt'", CommonEditText.class);
        target.mLySavePwd = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_save_pwd, "field 'mLySavePwd'", LinearLayout.class);
        target.mIvSavePwd = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.iv_save_pwd, "field 'mIvSavePwd'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first so its fields can still be cleared after
        // this.target is nulled. A second call finds null and throws.
        VerifyUserOneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBar = null;
        target.mTvUsercodeHint = null;
        target.mUsercodeNameEt = null;
        target.mPwdHintTv = null;
        target.mPwdNameEt = null;
        target.mLySavePwd = null;
        target.mIvSavePwd = null;
    }
}
