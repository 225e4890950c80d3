/*
 * Connects the activity's annotated fields and click handler to views inside a given root view,
 * and releases them again. The constructor looks up each required view by id, assigns it to the
 * matching field on the target, and routes clicks on the add-channel and delete views to
 * onViewClicked through debouncing listeners. It keeps the target and both clickable views so that
 * unbind can clear the fields and detach the listeners, and unbind may run only once.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class FavoriteSettingActivity_ViewBinding implements Unbinder {

    private FavoriteSettingActivity target;

    private View addChanelView;

    private View deleteView;

    public FavoriteSettingActivity_ViewBinding(final FavoriteSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'mTitleBar\'", TitleBar.class);
        target.mInputHint = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.input_hint, "field 'mInputHint'", TextView.class);
        target.mEditName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.favorite_edt, "field 'mEditName'", EditText.class);
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.add_chanel, "field 'mAddChanel' and method 'onViewClicked'");
        target.mAddChanel = Utils.castView(view, com.hikvision.hikconnect.R.id.add_chanel, "field 'mAddChanel'", ImageView.class);
        addChanelView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // finished, so a quick double tap does not open two pickers or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'mRecyclerView\'", RecyclerView.class);
        // The delete view has no field on the target; it is held here only so unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.delete, "method \'onViewClicked\'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteSettingActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mInputHint = null;
        target.mEditName = null;
        target.mAddChanel = null;
        target.mRecyclerView = null;

        // Removing the listeners means the views no longer reach the activity through these
        // anonymous classes once bindings are cleared.
        addChanelView.setOnClickListener(null);
        addChanelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
