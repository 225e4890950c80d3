/*
 * Screen that asks the server to send a verification code for binding or deleting a terminal. It
 * shows a masked phone number or email taken from TerminalBindCache. Tapping next takes one of two
 * paths: a logged-in user triggers the code through ITerminalBindBiz with the hashed password, and
 * a user who is not logged in requests it through UserVerifyRepository. Either success opens
 * TerminalValidateCompleteActivity and tells it whether the contact is a phone. The activity
 * registers on EventBus in onCreate, unregisters in onDestroy, and closes itself when a
 * TerminalBindResultEvent arrives.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.MD5Util;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUserActionEvent;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import unnamed.LoginModeHelper;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import unnamed.TerminalBindCache;
import unnamed.TerminalBindResultEvent;
import unnamed.UserSession;
import unnamed.UserVerifyRepository;

@Route(path = "/main/terminal/validate")
public class TerminalValidateCodeGetActivity extends BaseActivity {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.terminal_validate_hint_tv)
    TextView terminalValidateHintTv;

    @BindView(R.id.terminal_validate_next)
    TextView validateNextTv;

    /**
     * Set from the contact type in onCreate and passed to the next screen under the "PHONE" extra.
     */
    boolean isPhoneAccount = false;

    ITerminalBindBiz terminalBindBiz;
    private LocalInfoManager loginManager;
    /**
     * Read from the "validate_is_bind" extra. It picks the bind or the delete variant of both code
     * requests on this screen.
     */
    boolean isBind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_vaildate_get_page);

        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy. While registered, onEventMainThread can close
        // this screen.
        EventBus.getDefault().register(this);

        mTitleBar.setTitle(R.string.terminal_bind_validate_account);
        mTitleBar.addLeftButton(R.drawable.common_title_cancel, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The empty defaults remain when validateType is outside 1 to 4, or is 4 without an
        // overMaxResp. In that case the mail hint is shown with an empty contact.
        String contact = "";
        String fuzzyContact = "";

        TerminalBindCache cache = TerminalBindCache.getInstance();
        if (cache.validateType == 1 ||
                cache.validateType == 2 ||
                cache.validateType == 3) {
            contact = cache.contactType;
            fuzzyContact = cache.contactValue;
        } else if (cache.validateType == 4) {
            if (cache.overMaxResp != null) {
                contact = cache.overMaxResp.contact.getType();
                fuzzyContact = cache.overMaxResp.contact.getFuzzyContact();
            }
        }

        isBind = getIntent().getBooleanExtra("validate_is_bind", false);

        terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
        loginManager = LocalInfoManager.getInstance();

        // Only the exact string "PHONE" selects the phone hint. Any other value, including an
        // empty one, selects the mail hint. The fuzzy contact is the format argument, formatted
        // with Locale.US.
        if (contact.equals("PHONE")) {
            isPhoneAccount = true;
            terminalValidateHintTv.setText(String.format(Locale.US,
                    getResources().getString(com.hikvision.hikconnect.R.string.terminal_validate_dialog_phone_hint), fuzzyContact));
        } else {
            terminalValidateHintTv.setText(String.format(Locale.US,
                    getResources().getString(com.hikvision.hikconnect.R.string.terminal_validate_dialog_mail_hint), fuzzyContact));
        }


        validateNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged event follows cache.contactType even when the hint text came from
                // overMaxResp.
                if (cache.contactType.equals("PHONE")) {
                    OblatixLog.log(new AppUserActionEvent(170027));
                } else {
                    OblatixLog.log(new AppUserActionEvent(170026));
                }
                UserInfo user = UserSession.instance.getOrCreateUser();

                // Logged-in users validate through the biz call with their stored credentials.
                // Everyone else uses the not-logged-in verify-code request.
                if (LocalInfoManager.isLoggedIn()) {
                    final String account = user.getFullLoginAccount();
                    String pwd = user.getPassword();
                    // operate is 0 when isBind is true and 1 otherwise.
                    int operate = isBind ? 0 : 1;
                    showDefaultLoadingDialog();
                    // The password is sent as its MD5 string.
                    String pwdMD5 = MD5Util.getMD5String(pwd);
                    boolean isThirdCloudScenarios = LoginModeHelper.isSpecialLogin();
                    Observable observable = terminalBindBiz.terminalBindValidateByPhoneOrEmail(account, pwdMD5, operate, isThirdCloudScenarios).compose(Utils.applySchedulers());
                    observable.subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AndroidpnLog.logDebug("TerminalValidateCodeGet", "e" + e);
                            dismissLoadingDialog();

                            // Only SDK exceptions show a toast; any other throwable just closes
                            // the loading dialog. Code 101041 shows the check-code-limit message,
                            // and every other code shows the generic failure.
                            if (e instanceof VideoGoNetSDKException) {
                                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                                int code = exception.getErrorCode();
                                switch (code) {
                                    case 101041:
                                        showToastResource(R.string.check_code_limit);
                                        break;
                                    default:
                                        showToastResource(R.string.operational_fail);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // Navigation is driven by onNext, not onCompleted, so the next screen
                            // opens once for each emitted result.
                            dismissLoadingDialog();
                            Intent intent = new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class);
                            intent.putExtra("PHONE", isPhoneAccount);
                            startActivity(intent);
                        }
                    });


                } else {
                    String accountType =  user.getLogintc();
                    String account =  user.getLoginaccount();
                    String pwd = user.getPassword();
                    // The enum name selects the bind or the delete code, matching operate in the
                    // logged-in path.
                    String vercodeTypeEnum = isBind ? VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name() : VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_DELETE.name();
                    showDefaultLoadingDialog();
                    UserVerifyRepository.requestNotLoginVerifyCode(accountType, account, vercodeTypeEnum).asyncRemote(
                            new AsyncListener<VerifyCodeRespV3, VideoGoNetSDKException>() {
                                @Override
                                public void onError(VideoGoNetSDKException e) {
                                    AndroidpnLog.logDebug("TerminalValidateCodeGet", "e" + e);
                                    dismissLoadingDialog();

                                    // Same code-to-message mapping as the logged-in path.
                                    int errorCode = e.getErrorCode();
                                    switch (errorCode) {
                                        case 101041:
                                            showToastResource(R.string.check_code_limit);
                                            break;
                                        default:
                                            showToastResource(R.string.operational_fail);
                                            break;
                                    }
                                }

                                @Override
                                public void onResult(VerifyCodeRespV3 result, From from) {
                                    dismissLoadingDialog();
                                    Intent intent = new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class);
                                    intent.putExtra("PHONE", isPhoneAccount);
                                    startActivity(intent);
                                }
                            });
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindResultEvent event) {
        finish();
    }
}
