/*
 * Shows the account-security screen: a switch for terminal binding and, when binding is open, an
 * entry that leads to the bound-terminal list. On creation it reads this phone's hardware code and
 * asks the presenter for the bind status. The presenter answers through the View2 callbacks, and
 * statusInfo keeps the last known server state. After a successful enable or disable call,
 * toggleTerminalBind flips that state locally instead of querying again. The shared
 * TerminalBindCache singleton carries the bind flag and any conflict contact on to the
 * verification screen. The activity stays registered on the EventBus from onCreate to onDestroy so
 * that onEventMainThread can receive events.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TerminalBindCache;
import unnamed.TerminalEvent;

/**
 * @desc: 账号安全页面
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, AccountSafeContract.View2 {

    /**
     * Views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(value = R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(value = R.id.terminal_bind_btn)
    Button mTerminalBindBtn;
    @BindView(value = R.id.terminal_manage_layout)
    LinearLayout mTerminalManageLayout;
    // 终端绑定状态信息
    private TerminalBindStatusInfo statusInfo;
    // 本地登入信息
    private LocalInfoManager accountInfo;
    /**
     * Hardware code of this phone, read once in onCreate; every status query and enable call sends
     * it.
     */
    String phoneCode;
    /**
     * Created in onCreate with this activity as its view, so its callbacks land on the methods
     * below.
     */
    AccountSafePresent presenter;
    // 绑定中控类
    private TerminalBindCache bindSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the screen is locked to it from the
        // start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_page);
        // Must run before the listener and title calls below, which use the bound view fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // TerminalEvents.
        EventBus.getDefault().register(this);
        presenter = new AccountSafePresent(this);
        accountInfo = LocalInfoManager.getInstance();
        phoneCode = accountInfo.getHardwareCode();
        AndroidpnLog.logDebug("AccountSafeActivity", "phoneCode:" + phoneCode);
        bindSession = TerminalBindCache.getInstance();
        mTerminalManageLayout.setOnClickListener(this);
        mTerminalBindBtn.setOnClickListener(this);
        mTitleBar.setTitle(R.string.localmgt_account_safe);
        mTitleBar.addBackButton();
        // Until this asynchronous query answers, statusInfo stays null.
        requestBindStatus();
    }

    private void requestBindStatus() {
        // The answer comes back asynchronously as showBindStatus on success or showStatusError on
        // failure.
        presenter.queryBindStatus(phoneCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to an activity that has been destroyed.
        EventBus.getDefault().unregister(AccountSafeActivity.this);
    }

    /**
     * Runs after the server accepted an enable call. It mirrors the change locally: flag 1 becomes
     * 0, with the off drawable and the manage entry hidden, and 0 becomes 1 the other way round.
     * If the status was never loaded, it queries again, and showBindStatus then sets the UI.
     */
    @Override
    public void toggleTerminalBind() {
        if (statusInfo == null) {
            requestBindStatus();
            return;
        }
        if (statusInfo.getIsOpenTerminal() == 1) {
            mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_off);
            statusInfo.setIsOpenTerminal(0);
            mTerminalManageLayout.setVisibility(View.GONE);
        } else {
            mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_on);
            statusInfo.setIsOpenTerminal(1);
            mTerminalManageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOperationFailed() {
        // Shown only for server errors other than the bind conflict.
        Utils.showToast(this, R.string.operational_fail);
    }

    @Override
    public void showBindConflict(final TerminalBindUserInfo info) {
        // The conflicting contact is copied into the shared cache for the validate-code screen.
        // This page sets validateType 2; the terminal list page sets 3.
        AndroidpnLog.logDebug("AccountSafeActivity", "FuzzyContact:" + info.getFuzzyContact());
        // Confirming opens the verification screen with validate_is_bind set to true; cancelling
        // only closes the dialog.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.terminal_manage_dialog_hint))
                .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindSession.contactType = info.getType();
                        bindSession.contactValue = info.getFuzzyContact();
                        bindSession.validateType = 2;
                        Intent intent = new Intent(AccountSafeActivity.this, TerminalValidateCodeGetActivity.class);
                        intent.putExtra("validate_is_bind", true);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    @Override
    public void showStatusError() {
        AndroidpnLog.logDebug("AccountSafeActivity", "绑定状态获取失败");
        // statusInfo keeps its earlier value, which is null on a first failure, so the next tap on
        // the switch asks to enable (1).
        mTerminalManageLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBindStatus(TerminalBindStatusInfo statusInfo) {
           // Stores the server status, copies isBindTerminal into bindSession.isBind (1 gives
           // true, any other value false), and shows the manage entry only when isOpenTerminal is
           // 1.
           mTerminalBindBtn.setBackgroundResource(statusInfo.getIsOpenTerminal() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
           this.statusInfo = statusInfo;
           bindSession.isBind = this.statusInfo.getIsBindTerminal() == 1;
           mTerminalManageLayout.setVisibility(this.statusInfo.getIsOpenTerminal() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terminal_bind_retry_iv:
                requestBindStatus();
                return;
            case R.id.terminal_manage_layout:
                // Opens the bound-terminal list screen.
                launchActivity(TerminalListActivity.class);
                break;
            case R.id.terminal_bind_btn:
                // Turning binding off needs a confirmation. When the flag is 0 or the status is
                // unknown, 1 is sent straight away.
                if (statusInfo != null && statusInfo.getIsOpenTerminal() == 1) {
                    new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.terminal_bind_close_dialog_content))
                            .setPositiveButton(R.string.terminal_bind_close_now, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The button and the layout change only when the presenter
                                    // reports success through toggleTerminalBind.
                                    presenter.enableBindStatus(phoneCode, 0);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                    return;
                }
                presenter.enableBindStatus(phoneCode, 1);
                break;
        }
    }

    /**
     * Event code 2 re-sends the opposite of the current flag; before the status arrives it
     * re-sends 1, as the bind button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalEvent terminalEvent) {
        switch (terminalEvent.code) {
            case 2:
                presenter.enableBindStatus(phoneCode, statusInfo != null && statusInfo.getIsOpenTerminal() == 1 ? 0 : 1);
                return;
            default:
                return;
        }
    }
}
