/*
 * Lets the user choose how notification alerts sound: a slight tone, a strong tone, or a custom
 * ringtone picked from a list. The chosen mode (1, 2 or 3) is written to PREF_19 and mirrored in
 * noticeType. The custom ringtone's title and uri are kept in PREF_21 and PREF_22 and are erased
 * whenever a built-in mode is picked. Each change goes through setNoticeType and then
 * updateCheckViews, which redraws the checks from noticeType.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.androidpn.NoticeVoiceUtil;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.LocalInfoManager;
import unnamed.RingtoneAdapter;
import unnamed.TypedPreference;

public class SetNoticeVoiceActivity extends RootActivity implements View.OnClickListener {
    @BindView(R.id.customer_voice_check)
    ImageView mCustomerVoiceCheck;
    @BindView(R.id.customer_voice_child_item)
    LinearLayout mCustomerVoiceChildItem;
    @BindView(R.id.customer_voice_parent)
    LinearLayout mCustomerVoiceParent;
    @BindView(R.id.customer_voice_text)
    TextView mCustomerVoiceText;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Built on the first request for the ringtone list and reused, with its adapter and listeners,
     * for every later one.
     */
    private Dialog ringDialog;
    /**
     * Same value as PREF_19: 2 means strong, 3 means custom, and any other value is shown as
     * slight.
     */
    private int noticeType;
    /**
     * This view and the next two are looked up by hand in onCreate rather than bound, so they are
     * null until onCreate has run.
     */
    private View slightCheckView;
    private View strongCheckView;
    private View strongNewView;
    private LocalInfoManager config;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                return;
            // Each built-in choice saves its mode, erases the stored custom ringtone, redraws the
            // checks and then plays a sample of the chosen tone.
            case R.id.lly_notice_slight:
                setNoticeType(1);
                TypedPreference.PREF_21.setValue("");
                TypedPreference.PREF_22.setValue("");
                updateCheckViews();
                NoticeVoiceUtil.playNoticeByAlarmType(this, 1);
                return;
            case R.id.lly_notice_strong:
                // Picking the strong tone hides its "new" badge on screen. The persisted flag is
                // only cleared in finish.
                this.strongNewView.setVisibility(View.GONE);
                setNoticeType(2);
                TypedPreference.PREF_21.setValue("");
                TypedPreference.PREF_22.setValue("");
                updateCheckViews();
                NoticeVoiceUtil.playNoticeByAlarmType(this, 2);
                return;
            case R.id.customer_voice_parent:
                // 0 is View.VISIBLE. While no custom ringtone is chosen, the child row is hidden
                // and the parent opens the list. Once the child row is shown, a tap on the parent
                // does nothing and only the child row reopens the list.
                if (this.mCustomerVoiceChildItem.getVisibility() != 0) {
                    showRingDialog();
                }
                return;
            case R.id.customer_voice_child_item:
                showRingDialog();
                return;
            default:
                return;
        }
    }

    private void showRingDialog() {
        if (this.ringDialog == null) {
            // The adapter gets the stored title only here. Later openings reuse it and do not
            // rebuild it from the preference.
            final RingtoneAdapter ringtoneAdapter = new RingtoneAdapter(this, TypedPreference.PREF_21.getValue());
            View dialogView = LayoutInflater.from(this).inflate(R.layout.select_ring_dialog, null);
            this.ringDialog = new AlertDialog.Builder(this).setView(dialogView).create();
            ((ListView) dialogView.findViewById(R.id.list_view)).setAdapter(ringtoneAdapter);
            View cancelView = dialogView.findViewById(R.id.cancel);
            View certainView = dialogView.findViewById(R.id.certain);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RingtoneAdapter.stopPlaying();
                    SetNoticeVoiceActivity.this.ringDialog.dismiss();
                }
            });
            certainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A negative selectedPosition means no row was picked, so the dialog stays
                    // open and only a toast is shown.
                    if (ringtoneAdapter.selectedPosition < 0) {
                        Utils.showToast(SetNoticeVoiceActivity.this, R.string.please_select_voice);
                        return;
                    }
                    RingtoneAdapter.stopPlaying();
                    SetNoticeVoiceActivity.this.setNoticeType(3);
                    TypedPreference<String> titlePreference = TypedPreference.PREF_21;
                    // A position past the end of titles, or of uris below, stores an empty string
                    // instead of throwing.
                    titlePreference.setValue(ringtoneAdapter.selectedPosition < ringtoneAdapter.titles.size()
                            ? ringtoneAdapter.titles.get(ringtoneAdapter.selectedPosition) : "");
                    TypedPreference<String> uriPreference = TypedPreference.PREF_22;
                    uriPreference.setValue(ringtoneAdapter.selectedPosition < ringtoneAdapter.uris.size()
                            ? ringtoneAdapter.uris.get(ringtoneAdapter.selectedPosition) : "");
                    SetNoticeVoiceActivity.this.updateCheckViews();
                    SetNoticeVoiceActivity.this.ringDialog.dismiss();
                }
            });
        }
        this.ringDialog.show();
    }

    /**
     * Hides all three checks and the custom row first, then shows only the one for noticeType. For
     * example, a stored mode of 0 falls to the last branch and checks slight.
     */
    private void updateCheckViews() {
        this.slightCheckView.setVisibility(View.INVISIBLE);
        this.strongCheckView.setVisibility(View.INVISIBLE);
        this.mCustomerVoiceCheck.setVisibility(View.INVISIBLE);
        this.mCustomerVoiceChildItem.setVisibility(View.GONE);
        if (this.noticeType == 2) {
            this.strongCheckView.setVisibility(View.VISIBLE);
        } else if (this.noticeType == 3) {
            this.mCustomerVoiceCheck.setVisibility(View.VISIBLE);
            this.mCustomerVoiceChildItem.setVisibility(View.VISIBLE);
            this.mCustomerVoiceText.setText(TypedPreference.PREF_21.getValue());
        } else {
            this.slightCheckView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Runs on every exit that calls finish, including the back_btn case above, and clears the
        // "new" flag. When prefsEditor is null, the flag is cleared in memory only.
        LocalInfoManager instance = this.config;
        instance.noticeVoiceNew = false;
        if (instance.prefsEditor != null) {
            instance.prefsEditor.putBoolean("is_notice_voice_new", false);
            instance.prefsEditor.commit();
        }
        super.finish();
    }

    private void setNoticeType(int mode) {
        TypedPreference.PREF_19.setValue(mode);
        this.noticeType = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_notice_voice_page);
        // Must run before the listeners below, because mCustomerVoiceParent,
        // mCustomerVoiceChildItem and mTitleBar are null until ButterKnife assigns them.
        ButterKnife.bind(this);
        this.config = LocalInfoManager.getInstance();
        this.noticeType = TypedPreference.PREF_19.getValue().intValue();
        this.strongNewView = findViewById(R.id.notice_strong_new);
        this.slightCheckView = findViewById(R.id.notice_check_slight);
        this.strongCheckView = findViewById(R.id.notice_check_strong);
        this.mCustomerVoiceParent.setOnClickListener(this);
        this.mCustomerVoiceChildItem.setOnClickListener(this);
        this.mTitleBar.addBackButton();
        this.mTitleBar.setTitle(R.string.set_voice_notice_title);
        updateCheckViews();
        if (this.config.noticeVoiceNew) {
            this.strongNewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops any sample tone started by the built-in choices so it does not outlast the screen.
        NoticeVoiceUtil.stopNotice();
        super.onDestroy();
    }
}
