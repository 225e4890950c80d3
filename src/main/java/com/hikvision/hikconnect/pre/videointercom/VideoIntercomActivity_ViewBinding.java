/*
 * Butter Knife view binding for VideoIntercomActivity: the constructor finds twelve views under
 * the given root, stores them in the activity's fields, and attaches a click listener to six of
 * the buttons. Every one of those listeners forwards to the activity's single onClick, which must
 * tell the buttons apart by view id. The six clickable views are also kept in this object, so that
 * unbind can detach their listeners after clearing the activity's fields. unbind may be called
 * only once.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class VideoIntercomActivity_ViewBinding implements Unbinder {
    private VideoIntercomActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View playButtonView;
    private View unlockButtonView;
    private View closeButtonView;
    private View answerButtonView;
    private View muteButtonView;
    private View unlock2ButtonView;

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public VideoIntercomActivity_ViewBinding(final VideoIntercomActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRealplayLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.realplay_layout, "field 'mRealplayLayout'", ViewGroup.class);
        target.mNoVideoPromptView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.no_video_prompt, "field 'mNoVideoPromptView'", TextView.class);
        // The view is found once, then cast for the field and reused for the listener; the
        // description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.play_btn, "field 'mPlayButton' and method 'onClick'");
        target.mPlayButton = Utils.castView(view, com.hikvision.hikconnect.R.id.play_btn, "field 'mPlayButton'", TextView.class);
        playButtonView = view;
        // Butter Knife's debouncing listener drops further clicks that arrive while an earlier
        // click is still being handled, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.unlock_button, "field 'mUnlockButton' and method 'onClick'");
        target.mUnlockButton = Utils.castView(view, com.hikvision.hikconnect.R.id.unlock_button, "field 'mUnlockButton'", Button.class);
        unlockButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.close_button, "field 'mCloseButton' and method 'onClick'");
        target.mCloseButton = Utils.castView(view, com.hikvision.hikconnect.R.id.close_button, "field 'mCloseButton'", Button.class);
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.answer_button, "field 'mAnswerButton' and method 'onClick'");
        target.mAnswerButton = Utils.castView(view, com.hikvision.hikconnect.R.id.answer_button, "field 'mAnswerButton'", Button.class);
        answerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.mute_button, "field 'mMuteButton' and method 'onClick'");
        // The mute control is cast to CheckTextButton rather than Button.
        target.mMuteButton = Utils.castView(view, com.hikvision.hikconnect.R.id.mute_button, "field 'mMuteButton'", CheckTextButton.class);
        muteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.unlock2_button, "field 'mUnlock2Button' and method 'onClick'");
        target.mUnlock2Button = Utils.castView(view, com.hikvision.hikconnect.R.id.unlock2_button, "field 'mUnlock2Button'", Button.class);
        unlock2ButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three layouts get no listener, so they are only assigned to fields.
        target.mTwoLockLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.two_lock_layout, "field 'mTwoLockLayout'", LinearLayout.class);
        target.mCallLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.call_layout, "field 'mCallLayout'", LinearLayout.class);
        target.mControlLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        VideoIntercomActivity target = this.target;
        // The check fails on a second unbind because target was nulled by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRealplayLayout = null;
        target.mNoVideoPromptView = null;
        target.mPlayButton = null;
        target.mUnlockButton = null;
        target.mCloseButton = null;
        target.mAnswerButton = null;
        target.mMuteButton = null;
        target.mUnlock2Button = null;
        target.mTwoLockLayout = null;
        target.mCallLayout = null;
        target.mControlLayout = null;

        // Removing each listener releases its captured reference to the activity; the saved view
        // fields are nulled after that, so these calls must come before the nulling.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        unlockButtonView.setOnClickListener(null);
        unlockButtonView = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        answerButtonView.setOnClickListener(null);
        answerButtonView = null;
        muteButtonView.setOnClickListener(null);
        muteButtonView = null;
        unlock2ButtonView.setOnClickListener(null);
        unlock2ButtonView = null;
    }
}
