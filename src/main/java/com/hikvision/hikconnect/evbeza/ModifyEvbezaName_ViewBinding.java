/*
 * Generated ButterKnife binding for the rename screen. The constructor finds each required view in
 * the source view, stores it in the activity's fields and wires the clear button to the activity's
 * onClick through a debouncing listener. unbind reverses this: it nulls the fields, detaches the
 * click listener and refuses to run a second time.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ModifyEvbezaName_ViewBinding implements Unbinder {
    private ModifyEvbezaName target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View nameDelView;

    public ModifyEvbezaName_ViewBinding(final ModifyEvbezaName target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNameText = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_text, "field 'mNameText'", EditText.class);
        // One lookup serves two purposes, the mNameDel field and the onClick wiring, which is why
        // its error description names both.
        View findRequiredView = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDel' and method 'onClick'");
        target.mNameDel = Utils.castView(findRequiredView, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDel'", ImageButton.class);
        this.nameDelView = findRequiredView;
        // The debouncing wrapper drops rapid repeated taps, so onClick runs once per burst.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick();
            }
        });
        target.mInputHint = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.input_hint, "field 'mInputHint'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifyEvbezaName target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDel = null;
        target.mInputHint = null;
        this.nameDelView.setOnClickListener(null);
        this.nameDelView = null;
    }
}
