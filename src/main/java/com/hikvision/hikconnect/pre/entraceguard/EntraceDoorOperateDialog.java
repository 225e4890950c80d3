/*
 * Shows a bottom dialog where the user types a door password on a custom keypad to send a door
 * command for the current mode. The constructor builds the presenter and sets a mode, and
 * refreshMode then shows the matching page. When the device reports no password, refreshMode shows
 * a safe-mode page instead and keeps the requested mode in originalMode. When the password view
 * reports it is full, onDataFull sends the request for the current mode. That request's subscriber
 * calls back into the show methods here, which swap the edit, loading, success and failure
 * layouts. A handler shared with the presenter closes the dialog after a success and re-queries
 * door status after an open.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.KeyBoardView;
import com.hikvision.hikconnect.widget.PwdIosView;
import com.videogo.app.BaseContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import rx.Observable;

public class EntraceDoorOperateDialog implements EntraceDoorOperateDialogContract.EntraceDoorOperateView, KeyBoardView.KeyListener, PwdIosView.DataFullListener {
    /**
     * Package-private and never assigned in this class, so it stays null until same-package code
     * sets it; every use checks for null first.
     */
    OperateCallback operateCallback;

    private Context context;
    private DeviceInfoEx deviceInfo;
    private Dialog dialog;
    private EntraceDoorOperateDialogPresent presenter;
    /**
     * Orientation of the host Activity, saved at construction and restored on every dismissDialog.
     */
    private int requestedOrientation;

    // 1: close the dialog, 2: query the door status again
    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    EntraceDoorOperateDialog.this.dismissDialog();
                    return;
                case 2:
                    // Skipped when either is null. Otherwise the query result goes to
                    // DoorStatusSubscriber, which fires the operate callback.
                    if (EntraceDoorOperateDialog.this.deviceInfo != null && EntraceDoorOperateDialog.this.presenter != null) {
                        EntraceDoorOperateDialogPresent present = EntraceDoorOperateDialog.this.presenter;
                        // The presenter's deviceInfo is the same object this dialog's constructor
                        // received.
                        Observable observable = present.entraceGuardBiz.getDoorStatus(present.deviceInfo.getDeviceSerial()).compose(Utils.applySchedulers());
                        observable.subscribe(new DoorStatusSubscriber(present));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @BindView(R.id.cancel_iv)
    ImageView mDialogCancelIv;
    @BindView(R.id.edit_layout)
    LinearLayout mDialogEditLayout;
    @BindView(R.id.entrace_operate_hint_tv)
    TextView mDialogHintTv;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mDialogLoadingLayout;
    @BindView(R.id.success_layout)
    LinearLayout mDialogLoadingSuccessLayout;
    @BindView(R.id.operate_success_tv)
    TextView mDialogOperateSuccessTv;
    @BindView(R.id.operateing_tv)
    TextView mDialogOperateingTv;
    @BindView(R.id.title_tv)
    TextView mDialogTitleTv;
    @BindView(R.id.fail_hint_tv)
    TextView mFailHintTv;
    @BindView(R.id.fail_layout)
    LinearLayout mFailLayout;
    @BindView(R.id.keyboard_view)
    KeyBoardView mKeyBoardView;
    @BindView(R.id.pwd_ios_view)
    PwdIosView mPwdIosView;
    @BindView(R.id.retry_tv)
    TextView mRetryTv;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    /**
     * On the password-set broadcast, mode is reset from originalMode and refreshMode runs again.
     * It shows the normal page only if isPasswordSet now returns true; otherwise it shows the
     * safe-mode page again.
     */
    private BroadcastReceiver passwordReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SET_PASSWORD_BROAD_ACTION")) {
                EntraceDoorOperateDialog.this.presenter.mode = EntraceDoorOperateDialog.this.presenter.originalMode;
                EntraceDoorOperateDialog.this.refreshMode();
            }
        }
    };

    /**
     * Called on open or close success, and when a later door-status query emits.
     */
    public interface OperateCallback {
        void onSuccess();
    }

    /**
     * The context must be an Activity, because it is cast here and in dismissDialog.
     * setOperateMode runs before the orientation is read, so the dialog may already be showing
     * when that happens.
     */
    public EntraceDoorOperateDialog(Context context, DeviceInfoEx deviceInfoEx, int i) {
        this.context = context;
        this.deviceInfo = deviceInfoEx;
        // The presenter gets this dialog as its view and the same handler, so the subscribers
        // built from it can post and cancel message 2 on this handler.
        this.presenter = new EntraceDoorOperateDialogPresent(this.deviceInfo, this, this.context, this.messageHandler);
        setOperateMode(i);
        this.requestedOrientation = ((Activity) this.context).getRequestedOrientation();
    }

    /**
     * Sets both fields so that the receiver can later restore the requested mode. The password
     * receiver is registered on every call, and dismissDialog makes one unregister attempt.
     */
    final void setOperateMode(int mode) {
        EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent = this.presenter;
        entraceDoorOperateDialogPresent.mode = mode;
        entraceDoorOperateDialogPresent.originalMode = mode;
        refreshMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SET_PASSWORD_BROAD_ACTION");
        this.context.registerReceiver(this.passwordReceiver, intentFilter);
    }

    /**
     * Creates, inflates and binds the dialog only on the first call; later calls reuse it and only
     * change whether the keypad offers letters. The ButterKnife views stay null until this has run
     * once.
     */
    private void showDialog(boolean supportAbc) {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context, R.style.BottomDialog);
            // Not cancelable, so only dismissDialog closes it.
            this.dialog.setCancelable(false);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.entrace_operate_dialog, null);
            this.dialog.setContentView(inflate);
            ButterKnife.bind(this, inflate);
            this.mPwdIosView.setDataFullListener(this);
            this.mKeyBoardView.setOnItemKeyBoardListener(this);
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Height is 56% of the height stored in LocalInfoManager, truncated to int. For
            // example, 1920 gives 1075.2, which becomes 1075. Width is the full stored width.
            double d2 = LocalInfoManager.getInstance().height;
            attributes.height = (int) (d2 * 0.56d);
            attributes.width = LocalInfoManager.getInstance().width;
            // Gravity.BOTTOM pins the dialog to the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }
        // Applied on every show, because the reused dialog moves between the safe-mode page, which
        // allows letters, and the digit-only pages.
        this.mKeyBoardView.setSupportAbc(supportAbc);
        this.dialog.show();
    }

    /**
     * Each page method first sets presenter.mode, the value onDataFull later switches on and, for
     * 10, passes straight to operateDoor.
     */
    private void showAlwaysHint() {
        this.presenter.mode = 10;
        showDialog(false);
        resetEditView();
        this.mDialogTitleTv.setText(R.string.password_et_hint);
        this.mDialogHintTv.setText(R.string.entrace_always_hint);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void showOpenPage() {
        this.presenter.mode = 0;
        showDialog(false);
        resetEditView();
        this.mDialogTitleTv.setText(R.string.password_et_hint);
        // refreshMode only reaches this page after isPasswordSet, which already required
        // deviceExtStatus to be non-null. An openDoorTime of 5 shows as "5s".
        this.mDialogHintTv.setText(this.context.getResources().getString(R.string.entrace_open_hint, this.deviceInfo.deviceExtStatus.openDoorTime + "s"));
    }

    private void showClosePage() {
        this.presenter.mode = 1;
        showDialog(false);
        resetEditView();
        this.mDialogTitleTv.setText(R.string.password_et_hint);
        this.mDialogHintTv.setText(R.string.entrace_close_hint);
    }

    /**
     * Uses the same hint as showClosePage; only the mode differs (11 instead of 1).
     */
    private void showCloseAlwaysPage() {
        this.presenter.mode = 11;
        showDialog(false);
        resetEditView();
        this.mDialogTitleTv.setText(R.string.password_et_hint);
        this.mDialogHintTv.setText(R.string.entrace_close_hint);
    }

    /**
     * Mode -1 sends the entered characters to password validation instead of a door command. This
     * is the only page whose keypad allows letters.
     */
    private void showSafeModePage() {
        this.presenter.mode = -1;
        showDialog(true);
        resetEditView();
        this.mDialogTitleTv.setText(R.string.password_et_hint);
        this.mDialogHintTv.setText(R.string.detail_safe_mode_tip);
    }

    /**
     * Returns to the input state: the title and password area are visible, and the loading,
     * success and failure areas are hidden. The retry button also calls this.
     */
    private void resetEditView() {
        this.mTitleLayout.setVisibility(View.VISIBLE);
        this.mDialogEditLayout.setVisibility(View.VISIBLE);
        this.mDialogLoadingLayout.setVisibility(View.GONE);
        this.mDialogLoadingSuccessLayout.setVisibility(View.GONE);
        this.mFailLayout.setVisibility(View.GONE);
        this.mDialogTitleTv.setText(R.string.password_et_hint);
    }

    /**
     * Hides input, loading and success, shows the failure area with its retry button, and blanks
     * the title.
     */
    private void showFailure(String hint) {
        this.mTitleLayout.setVisibility(View.VISIBLE);
        this.mFailLayout.setVisibility(View.VISIBLE);
        this.mDialogEditLayout.setVisibility(View.GONE);
        this.mDialogLoadingLayout.setVisibility(View.GONE);
        this.mDialogLoadingSuccessLayout.setVisibility(View.GONE);
        this.mFailHintTv.setText(hint);
        this.mDialogTitleTv.setText("");
    }

    /**
     * Leaves the dialog alone when it is null or hidden, but still restores the saved orientation
     * and tries to unregister the receiver.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ((Activity) this.context).setRequestedOrientation(this.requestedOrientation);
        // Android throws when unregistering a receiver that is not registered, for example on a
        // second dismiss. That case is caught and logged, and any other exception is swallowed
        // without logging.
        try {
            this.context.unregisterReceiver(this.passwordReceiver);
        } catch (Exception e2) {
            if (e2.getMessage().contains("Receiver not registered")) {
                AndroidpnLog.logDebug("EntraceDoorOperateDialog", "Receiver not registered");
            }
        }
    }

    private void showOperating(int textResId) {
        // The views exist only after showDialog has bound them, so the check keeps early calls
        // from touching null views. The title stays visible while the text names the running step.
        if (this.dialog != null && this.mDialogLoadingLayout != null) {
            this.mDialogEditLayout.setVisibility(View.GONE);
            this.mTitleLayout.setVisibility(View.VISIBLE);
            this.mDialogLoadingLayout.setVisibility(View.VISIBLE);
            this.mDialogOperateingTv.setVisibility(View.VISIBLE);
            this.mDialogOperateingTv.setText(textResId);
        }
    }

    @Override
    public final void showToast(String message) {
        Utils.showToast(this.context, message);
    }

    @Override
    public final void showToastResource(int resId) {
        Utils.showToast(this.context, resId);
    }

    /**
     * Empty: this view shows progress through showLoading and showOperating instead.
     */
    @Override
    public final void showLoadingMessage(String str) {
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final void showOpeningDoor() {
        showOperating(R.string.opendooring);
    }

    @Override
    public final void showClosingDoor() {
        showOperating(R.string.closedooring);
    }

    /**
     * Shows only the success area and posts message 1, so the dialog closes itself 1500 ms later.
     * The callback fires right away. showCloseSuccess and showCloseDoorSuccess repeat this with
     * the close text, and CloseDoorSubscriber calls the latter.
     */
    @Override
    public final void showOpenSuccess() {
        if (this.dialog != null && this.mDialogLoadingLayout != null) {
            this.mTitleLayout.setVisibility(View.GONE);
            this.mDialogEditLayout.setVisibility(View.GONE);
            this.mDialogLoadingLayout.setVisibility(View.GONE);
            this.mDialogLoadingSuccessLayout.setVisibility(View.VISIBLE);
            this.mDialogOperateSuccessTv.setText(R.string.opendoor_success);
            this.messageHandler.sendEmptyMessageDelayed(1, 1500);
            if (this.operateCallback != null) {
                this.operateCallback.onSuccess();
            }
        }
    }

    @Override
    public final void showCloseSuccess() {
        if (this.dialog != null && this.mDialogLoadingLayout != null) {
            this.mTitleLayout.setVisibility(View.GONE);
            this.mDialogEditLayout.setVisibility(View.GONE);
            this.mDialogLoadingLayout.setVisibility(View.GONE);
            this.mDialogLoadingSuccessLayout.setVisibility(View.VISIBLE);
            this.mDialogOperateSuccessTv.setText(R.string.closedoor_success);
            this.messageHandler.sendEmptyMessageDelayed(1, 1500);
            if (this.operateCallback != null) {
                this.operateCallback.onSuccess();
            }
        }
    }

    @Override
    public final void showCloseDoorSuccess() {
        if (this.dialog != null && this.mDialogLoadingLayout != null) {
            this.mTitleLayout.setVisibility(View.GONE);
            this.mDialogEditLayout.setVisibility(View.GONE);
            this.mDialogLoadingLayout.setVisibility(View.GONE);
            this.mDialogLoadingSuccessLayout.setVisibility(View.VISIBLE);
            this.mDialogOperateSuccessTv.setText(R.string.closedoor_success);
            this.messageHandler.sendEmptyMessageDelayed(1, 1500);
            if (this.operateCallback != null) {
                this.operateCallback.onSuccess();
            }
        }
    }

    @Override
    public final void showOpenFailure(int errorCode) {
        // Code 4 keeps the dialog open on the in-dialog failure page so the user can retry. Any
        // other code, including the 0 the subscribers pass for unrecognised exceptions, closes the
        // dialog and shows a toast.
        if (errorCode == 4) {
            showFailure(this.context.getResources().getString(R.string.entrace_operate_fail));
            return;
        }
        dismissDialog();
        showToast(this.context.getString(R.string.opendoor_fail));
    }

    @Override
    public final void showCloseFailure(int errorCode) {
        if (errorCode == 4) {
            showFailure(this.context.getResources().getString(R.string.entrace_operate_fail));
            return;
        }
        dismissDialog();
        showToast(this.context.getString(R.string.closedoor_fail));
    }

    @Override
    public final void showLoading() {
        showOperating(R.string.loading);
    }

    @Override
    public final void showValidateFailure(int errorCode) {
        // Same split as the door failures: a validation message for code 4, and a generic
        // operation-failed toast otherwise.
        if (errorCode == 4) {
            showFailure(this.context.getResources().getString(R.string.entrace_validate_pwd_fail));
            return;
        }
        dismissDialog();
        showToast(this.context.getString(R.string.ptz_operation_failed));
    }

    /**
     * Reached through DoorStatusSubscriber after the delayed status query; unlike the success
     * methods, it changes no layout.
     */
    @Override
    public final void notifyCallback() {
        if (this.operateCallback != null) {
            this.operateCallback.onSuccess();
        }
    }

    /**
     * For modes 0, 1, 10 and 11, a device with a password gets that mode's page. Without a
     * password, the mode is stored in originalMode and the safe-mode page sets mode to -1. For
     * example, mode 1 with pwdStatus 0 stores 1 and shows safe mode. Any other value, -1 included,
     * shows nothing.
     */
    private void refreshMode() {
        switch (this.presenter.mode) {
            case 0:
                if (this.presenter.isPasswordSet()) {
                    showOpenPage();
                    return;
                }
                this.presenter.originalMode = 0;
                showSafeModePage();
                return;
            case 1:
                if (this.presenter.isPasswordSet()) {
                    showClosePage();
                    return;
                }
                this.presenter.originalMode = 1;
                showSafeModePage();
                return;
            case 10:
                if (this.presenter.isPasswordSet()) {
                    showAlwaysHint();
                    return;
                }
                this.presenter.originalMode = 10;
                showSafeModePage();
                return;
            case 11:
                if (this.presenter.isPasswordSet()) {
                    showCloseAlwaysPage();
                    return;
                }
                this.presenter.originalMode = 11;
                showSafeModePage();
                return;
            default:
                return;
        }
    }

    /**
     * The cancel icon closes the dialog; retry goes from the failure page back to password input.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_iv:
                dismissDialog();
                return;
            case R.id.retry_tv:
                resetEditView();
                return;
            default:
                return;
        }
    }

    /**
     * The argument is ignored, and the value is read from the password view into a local. Clearing
     * the view afterwards therefore does not change what is sent.
     */
    @Override
    public final void onDataFull(String str) {
        EntraceDoorOperateDialogPresent entraceDoorOperateDialogPresent = this.presenter;
        String value = this.mPwdIosView.getValue();
        AndroidpnLog.logDebug("EntraceDoorOperateDialogPresent", "onDialogSureClick mode : " + entraceDoorOperateDialogPresent.mode);
        // Mode -1 validates the password. Modes 0, 1, 10 and 11 pass that same number to
        // operateDoor. Every branch, unknown modes included, ends by clearing the digits.
        switch (entraceDoorOperateDialogPresent.mode) {
            case -1: {
                // showWaitingDialog is empty in this class, so showLoading gives the visible
                // progress.
                entraceDoorOperateDialogPresent.view.showWaitingDialog();
                entraceDoorOperateDialogPresent.view.showLoading();
                Observable observable = entraceDoorOperateDialogPresent.entraceGuardBiz.validatePwd(entraceDoorOperateDialogPresent.deviceInfo.getDeviceSerial(), value).compose(Utils.applySchedulers());
                observable.subscribe(new ValidatePwdSubscriber(entraceDoorOperateDialogPresent, value));
                break;
            }
            case 0: {
                entraceDoorOperateDialogPresent.view.showOpeningDoor();
                Observable observable = entraceDoorOperateDialogPresent.entraceGuardBiz.operateDoor(entraceDoorOperateDialogPresent.deviceInfo.getDeviceSerial(), 0, value).compose(Utils.applySchedulers());
                observable.subscribe(new OpenDoorSubscriber(entraceDoorOperateDialogPresent));
                break;
            }
            case 1: {
                entraceDoorOperateDialogPresent.view.showClosingDoor();
                Observable observable = entraceDoorOperateDialogPresent.entraceGuardBiz.operateDoor(entraceDoorOperateDialogPresent.deviceInfo.getDeviceSerial(), 1, value).compose(Utils.applySchedulers());
                observable.subscribe(new CloseDoorSubscriber(entraceDoorOperateDialogPresent));
                break;
            }
            default:
                // Modes 10 and 11 are handled in this inner switch and return early, so each
                // clears the digits itself.
                switch (entraceDoorOperateDialogPresent.mode) {
                    case 10: {
                        entraceDoorOperateDialogPresent.view.showOpeningDoor();
                        Observable observable = entraceDoorOperateDialogPresent.entraceGuardBiz.operateDoor(entraceDoorOperateDialogPresent.deviceInfo.getDeviceSerial(), 10, value).compose(Utils.applySchedulers());
                        observable.subscribe(new AlwaysOpenDoorSubscriber(entraceDoorOperateDialogPresent));
                        this.mPwdIosView.clearDigits();
                        return;
                    }
                    case 11: {
                        entraceDoorOperateDialogPresent.view.showClosingDoor();
                        Observable observable = entraceDoorOperateDialogPresent.entraceGuardBiz.operateDoor(entraceDoorOperateDialogPresent.deviceInfo.getDeviceSerial(), 11, value).compose(Utils.applySchedulers());
                        observable.subscribe(new AlwaysCloseDoorSubscriber(entraceDoorOperateDialogPresent));
                        this.mPwdIosView.clearDigits();
                        return;
                    }
                    default:
                        this.mPwdIosView.clearDigits();
                        return;
                }
        }
        this.mPwdIosView.clearDigits();
    }

    /**
     * Each key press and delete is forwarded one at a time to the password view. The view reports
     * completion through onDataFull.
     */
    @Override
    public final void onKeyInput(String key) {
        this.mPwdIosView.addDigit(key);
    }

    @Override
    public final void onDelete() {
        this.mPwdIosView.deleteDigit();
    }

    /**
     * The remaining BaseView callbacks are empty; the presenter is wired in through the
     * constructor rather than attachPresenter.
     */
    @Override
    public final void attachPresenter(BaseContract.Presenter basePresenter) {
    }

    @Override
    public final void showMessageRes(int i) {
    }

    @Override
    public final void showMessage(String str) {
    }

    @Override
    public final void showWaitingDialog() {
    }

    @Override
    public final void dismissWaitingDialog() {
    }
}
