/*
 * Binds the title bar and output grid of EvbezaOutputListActivity to its fields and clears them
 * again in unbind.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaOutputListActivity_ViewBinding implements Unbinder {
    private EvbezaOutputListActivity target;

    public EvbezaOutputListActivity_ViewBinding(EvbezaOutputListActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout must hold both ids with these types.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEvbezaInputLv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.evbeza_output_gv, "field 'mEvbezaInputLv'", GridView.class);
    }

    @Override
    public void unbind() {
        EvbezaOutputListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing twice.
        this.target = null;
        target.mTitleBar = null;
        target.mEvbezaInputLv = null;
    }
}
