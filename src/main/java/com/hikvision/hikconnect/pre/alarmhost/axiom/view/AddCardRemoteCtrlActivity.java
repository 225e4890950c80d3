/*
 * Screen that names and saves a newly detected remote control or card on the current alarm host,
 * in one of two modes chosen by an intent extra. On creation it binds its views, adapts the title
 * and guide art to the mode, and asks the presenter to load the pending item. The presenter then
 * calls back with the item's details, a count-limit signal or an error code. Saving sends the
 * typed name through the presenter. The success or failure callbacks decide whether the screen
 * closes, returns a result to its caller or posts a device refresh. The back button and the
 * title-bar back both go through a confirmation dialog.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AlarmHostCache;
import unnamed.DeviceRefreshEvent;

public class AddCardRemoteCtrlActivity extends BaseActivity implements View.OnClickListener,
        AddCardRemoteCtrlContract.AddCardRemoteCtrlView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_guide)
    ImageView mIvGuide;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    @BindView(R.id.ly_name)
    LinearLayout mLyName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_seq)
    TextView mTvSeq;
    @BindView(R.id.btn_save)
    Button mBtnComplete;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    // 1: adding a remote control, otherwise adding a card
    int addMode;
    /**
     * Both dialogs are built on first use and reused on later calls.
     */
    private AlertDialog exitDialog;
    private AlertDialog timeoutDialog;

    /**
     * When this is set, remote-control mode shows the extra tip view; card mode never reads it.
     */
    private boolean supportRemoteCtrlOnly = false;

    AddCardRemoteCtrlPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before the base class setup and before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remote_ctrl);

        // A missing extra defaults to 1, so the screen falls back to remote-control mode.
        addMode = this.getIntent().getIntExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1);
        supportRemoteCtrlOnly = this.getIntent().getBooleanExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", false);
        // Binding must come after setContentView and before any use of the view fields below,
        // because they stay null until it runs.
        ButterKnife.bind(this);

        if (addMode == 1) {
            mTitleBar.setTitle(R.string.add_remote_ctrl);
            mIvGuide.setImageResource(R.drawable.bg_remote_control_circle);
            mTvGuide.setText(R.string.add_remote_ctrl_tip);
            // In card mode this branch is skipped, so mTvTip keeps the visibility the layout gives
            // it.
            mTvTip.setVisibility(supportRemoteCtrlOnly ? View.VISIBLE : View.GONE);
        } else {
            mTitleBar.setTitle(R.string.add_new_card);
            mIvGuide.setImageResource(R.drawable.card_guide_bg);
            mTvGuide.setText(R.string.add_card_tip);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        mIvDelete.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }
        });

        // The load starts at once. Its result arrives later through showRemoteCtrlInfo or
        // showCardInfo, or through an error or count-limit callback.
        presenter = new AddCardRemoteCtrlPresenter(this);
        if (addMode == 1) {
            presenter.loadRemoteCtrl();
        } else {
            presenter.loadCard();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    void showExitDialog() {
        // The dialog is created lazily, and confirming it closes the screen without setting a
        // result.
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.exit_add_tip)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
        }
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                mEtName.setText("");
                break;
            case R.id.btn_save:
                String name = mEtName.getText().toString();
                // An empty name is rejected here, and no request is sent.
                if (TextUtils.isEmpty(name)) {
                    showToastResource(R.string.kErrorDeviceNameNull);
                    return;
                }
                if (addMode == 1) {
                    this.presenter.setupRemoteCtrl(name);
                } else {
                    this.presenter.setupCard(name);
                }
                break;
        }
    }

    /**
     * The name row and save button are made visible once the host has reported the item. An empty
     * reported name leaves whatever is already in the field.
     */
    @Override
    public final void showRemoteCtrlInfo(RemoteCtrlInfo remoteCtrlInfo) {
        mIvGuide.setImageResource(R.drawable.bg_remote_control_circle);
        mTvGuide.setVisibility(View.GONE);
        mTvSeq.setText(remoteCtrlInfo.seq);
        mLyName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(remoteCtrlInfo.name)) {
            mEtName.setText(remoteCtrlInfo.name);
        }
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same as showRemoteCtrlInfo, except that the guide art switches to the card picture.
     */
    @Override
    public final void showCardInfo(CardInfo cardInfo) {
        mIvGuide.setImageResource(R.drawable.card_bg);
        mTvSeq.setText(cardInfo.seq);
        mTvGuide.setVisibility(View.GONE);
        mLyName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cardInfo.name)) {
            mEtName.setText(cardInfo.name);
        }
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAddSuccess() {
        // In remote-control mode, any open QR capture screens are closed and a
        // DeviceRefreshEvent(3) is posted on the EventBus so listeners can reload. Card mode
        // instead returns RESULT_OK to its caller.
        if (addMode == 1) {
            ActivityStack.getInstance().finishActivitiesOfClass(QrCodeCaptureActivity.class);
            EventBus.getDefault().post(new DeviceRefreshEvent(3));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public final void showError(int errorCode) {
        // Callbacks can arrive after the screen has started finishing; in that case nothing is
        // shown.
        if (isFinishing()) {
            return;
        }

        ErrorHandler errorHandler = ErrorHandler.getError(errorCode);
        // Null covers unknown codes as well as the generic codes 0 and -1, and the fallback
        // message depends on the mode.
        if (errorHandler == null) {
            showToastResource(addMode == 1 ?
                    R.string.auto_wifi_add_device_failed2 : R.string.add_card_error);
            return;
        }
        // In the timeout dialog, cancel closes the screen without a result, while confirm returns
        // RESULT_OK before closing.
        if (errorHandler == ErrorHandler.REGISTER_TIMEOUT) {
            if (timeoutDialog == null) {
                timeoutDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.not_operate_time_limit)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).create();
            }
            timeoutDialog.show();
        } else {
            showToastResource(errorHandler.getResId());
            // After the message, these three cases also close the screen. Any other mapped error
            // keeps it open so the user can try again.
            switch (errorHandler) {
                case DEV_ALREADY_ADDED:
                case DEV_ADD_BY_OTHERS:
                case ARMED_STATUS:
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onRemoteCtrlCountLimit() {
        if (isFinishing()) {
            return;
        }
        // Formats the limit text with the number of remote controls currently in the cache, passes
        // it to showLoadingMessage, then closes the screen.
        showLoadingMessage(AddCardRemoteCtrlActivity.this.getString(R.string.remote_ctrl_count_limit,
                AlarmHostCache.getInstance().remoteCtrlInfos.size()));
        finish();
    }

    @Override
    public final void onCardCountLimit() {
        if (isFinishing()) {
            return;
        }
        // Same as the remote-control limit, but counts the cached cards.
        showLoadingMessage(AddCardRemoteCtrlActivity.this.getString(R.string.card_count_limit,
                AlarmHostCache.getInstance().cardInfos.size()));
        finish();
    }

}
