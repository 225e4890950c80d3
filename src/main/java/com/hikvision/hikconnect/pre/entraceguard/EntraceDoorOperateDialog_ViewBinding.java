/*
 * Binds the door-operation dialog's views. The constructor looks up each required view by id in
 * the given source view, casts it to the dialog field's declared type and stores it on the dialog.
 * It also attaches debounced click listeners to the cancel icon and the retry text, and both
 * forward to the dialog's onViewClicked. unbind reverses this by clearing every bound field and
 * detaching both listeners, and it can succeed only once per binding.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.KeyBoardView;
import com.hikvision.hikconnect.widget.PwdIosView;

import butterknife.internal.Utils;

public class EntraceDoorOperateDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind; it is null afterwards, which is how a second unbind call is
     * detected.
     */
    private EntraceDoorOperateDialog target;

    /**
     * The cancel and retry views are kept here, apart from the dialog fields, so unbind can still
     * remove their listeners after those fields are cleared.
     */
    private View cancelView;
    private View retryView;

    public EntraceDoorOperateDialog_ViewBinding(final EntraceDoorOperateDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted text only goes into that error message.
        target.mPwdIosView = Utils.findRequiredViewAsType(source, R.id.pwd_ios_view, "field 'mPwdIosView'", PwdIosView.class);
        target.mKeyBoardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'mKeyBoardView'", KeyBoardView.class);
        target.mDialogLoadingLayout = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.loading_layout, "field 'mDialogLoadingLayout'", LinearLayout.class);
        target.mDialogOperateingTv = Utils.findRequiredViewAsType(source, R.id.operateing_tv, "field 'mDialogOperateingTv'", TextView.class);
        target.mDialogOperateSuccessTv = Utils.findRequiredViewAsType(source, R.id.operate_success_tv, "field 'mDialogOperateSuccessTv'", TextView.class);
        // The view is looked up untyped first, so the same instance gets the click listener and,
        // after the cast, fills mDialogCancelIv.
        cancelView = Utils.findRequiredView(source, R.id.cancel_iv, "field 'mDialogCancelIv' and method 'onViewClicked'");
        target.mDialogCancelIv = Utils.castView(cancelView, R.id.cancel_iv, "field 'mDialogCancelIv'", ImageView.class);
        // Cancel and retry both call the same onViewClicked with the clicked view, so that method
        // has to tell them apart by the view's id.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDialogTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mDialogTitleTv'", TextView.class);
        target.mDialogHintTv = Utils.findRequiredViewAsType(source, R.id.entrace_operate_hint_tv, "field 'mDialogHintTv'", TextView.class);
        target.mDialogEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mDialogEditLayout'", LinearLayout.class);
        target.mDialogLoadingSuccessLayout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'mDialogLoadingSuccessLayout'", LinearLayout.class);
        retryView = Utils.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'onViewClicked'");
        target.mRetryTv = Utils.castView(retryView, R.id.retry_tv, "field 'mRetryTv'", TextView.class);
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFailHintTv = Utils.findRequiredViewAsType(source, R.id.fail_hint_tv, "field 'mFailHintTv'", TextView.class);
        target.mFailLayout = Utils.findRequiredViewAsType(source, R.id.fail_layout, "field 'mFailLayout'", LinearLayout.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EntraceDoorOperateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target right after the null check makes any later unbind call fail there
        // instead of clearing the fields twice.
        this.target = null;

        target.mPwdIosView = null;
        target.mKeyBoardView = null;
        target.mDialogLoadingLayout = null;
        target.mDialogOperateingTv = null;
        target.mDialogOperateSuccessTv = null;
        target.mDialogCancelIv = null;
        target.mDialogTitleTv = null;
        target.mDialogHintTv = null;
        target.mDialogEditLayout = null;
        target.mDialogLoadingSuccessLayout = null;
        target.mRetryTv = null;
        target.mFailHintTv = null;
        target.mFailLayout = null;
        target.mTitleLayout = null;

        // Listeners are removed so the views keep no reference back to the dialog through the
        // anonymous listener classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
