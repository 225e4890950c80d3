/*
 * Connects AccountMgtActivity's BindView fields and its fingerprint button click to views found
 * under a source view, as ButterKnife.bind does. The constructor looks up each required view,
 * failing if one is missing or of the wrong type, and routes button clicks through a debouncing
 * listener to onClick. unbind clears those fields and the listener, and may run only once.
 */
package com.hikvision.hikconnect.accountmgt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class AccountMgtActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private AccountMgtActivity target;
    /**
     * Kept so that unbind can remove the click listener from the fingerprint button.
     */
    private View targetView;

    public AccountMgtActivity_ViewBinding(final AccountMgtActivity target, View source) {
        this.target = target;

        target.mFingerprintVerifyLayout = Utils.findRequiredViewAsType(source,
                R.id.fingerprint_verify_layout, "field 'mFingerprintVerifyLayout'",
                ViewGroup.class);

        targetView = Utils.findRequiredView(source,
                R.id.fingerprint_verify_button,
                "field 'mFingerprintVerifyButton' and method 'onClick'");

        target.mFingerprintVerifyButton = Utils.castView(targetView,
                R.id.fingerprint_verify_button, "field 'mFingerprintVerifyButton'",
                ImageButton.class);

        // The debouncing listener drops rapid repeat clicks and forwards the rest to the
        // activity's onClick.
        targetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });

        target.mFingerprintVerifyPrompt = Utils.findRequiredViewAsType(source,
                R.id.fingerprint_verify_prompt,
                "field 'mFingerprintVerifyPrompt'",
                TextView.class);

        target.mAccountAreaTv = Utils.findRequiredViewAsType(source,
                R.id.account_area_tv,
                "field 'mAccountAreaTv'",
                TextView.class);

    }

    @Override
    public void unbind() {
        AccountMgtActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFingerprintVerifyLayout = null;

        target.mFingerprintVerifyButton = null;

        target.mFingerprintVerifyPrompt = null;

        target.mAccountAreaTv = null;

        targetView.setOnClickListener(null);
        targetView = null;

    }

}
