/*
 * Binds ModifyDomainActivity's annotated fields to views in the inflated layout and wires the
 * clear button to the activity's onClick(). Views are looked up in the given source view, and a
 * missing or wrongly typed view fails at bind time with the field name in the message. unbind
 * undoes the binding and may be called only once.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ModifyDomainActivity_ViewBinding implements Unbinder {

    private ModifyDomainActivity target;

    private View nameDelView;

    public ModifyDomainActivity_ViewBinding(ModifyDomainActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceDomainEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_domain_et, "field 'mDeviceDomainEt'", EditText.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
        // The clear button is looked up once and kept in nameDelView so that unbind can remove its
        // listener.
        View nameDel = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDel' and method 'onClick'");
        target.mNameDel = Utils.castView(nameDel, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDel'", ImageButton.class);
        this.nameDelView = nameDel;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled.
        nameDel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyDomainActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceDomainEt = null;
        target.mHintTv = null;
        target.mNameDel = null;
        // Removing the listener drops its reference to the activity.
        this.nameDelView.setOnClickListener(null);
        this.nameDelView = null;
    }
}
