/*
 * Shows an image captcha for a login that needs one, then repeats the login with the typed code.
 * onCreate takes tc, user name and password from the intent extras, or from the session user when
 * the name or password is empty, and then loads a captcha image keyed on tc plus user name. The
 * confirm button trims the input and calls loginWithCode, which calls one of two repository logins
 * depending on whether a tc is set. On success it starts push if enabled and opens the main tab
 * screen. Each error reloads the captcha and then, by error code, shows a toast, returns to login,
 * opens registration, or shows a terminal-binding dialog that stores data in TerminalBindCache.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.google.gson.Gson;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import unnamed.ActivityStack;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.LoginRepository;
import unnamed.UserSession;
import unnamed.UserVerifyRepository;
import unnamed.AndroidpnLog;
import unnamed.TerminalBindCache;

/**
 * 验证码界面Activity
 * 
 */
@Route(path = "/main/login/verify")
public class VerifyCodeActivity extends RootActivity implements View.OnClickListener {
    /**
     * Filled by ARouter.getInstance().inject in onCreate and used only in the 89979 error branch
     * to open the register screen, so injection has to happen before any login attempt.
     */
    @Autowired
    IAccountRouterService accountRouterService;

    private ProgressBar progressBar = null;
    private ImageView verifyImage = null;
    private EditText verifyCodeEdit = null;
    
    /**
     * 用户tc
     */
    private String loginTc = null;

    /**
     * Account name sent to both the captcha request and the login; it is combined with loginTc to
     * build the captcha key.
     */
    private String userName = null;
    /**
     * 密码
     */
    private String password = null;
    /**
     * Created non-cancelable in onCreate, so the user cannot close it while a login is running;
     * only the login callbacks dismiss it.
     */
    private LoadingDialog loadingDialog = null;
    
    /**
     * Holds the last trimmed captcha text; an empty value stops the login in onClick.
     */
    private String verifyCode = "";
    /**
     * Read only on login success, for its messagePush flag.
     */
    private LocalInfoManager appConfig = null;

    /**
     * Clear button for the input; it is visible only while the input holds text, switched by the
     * TextWatcher and by the delete click.
     */
    View deleteImageView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the base class setup and the layout inflation run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // 初始化路由service
        ARouter.getInstance().inject(this);

        Utils.setupWindow(getWindow());
        // 把本Activity压入栈中
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.pic_verifycode_page);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        /* 逻辑处理相关 */
        appConfig = LocalInfoManager.getInstance();
        // 拿到启动本Activity的Intent传来的参数
        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields stay null, and the fallback below fills them.
        if (null != bundle) {
            loginTc = bundle.getString("code");

            userName = bundle.getString("userName");

            password = bundle.getString("password");
        } else {
            AndroidpnLog.logError("VerifyCodeActivity", "getData->mBundle is null");
        }
        
        // If either the password or the user name is missing, all three values, including loginTc,
        // are replaced from the session user, so a tc passed in the extras is dropped in that
        // case.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(userName)) {
            UserInfo orCreateUser = UserSession.INSTANCE.getOrCreateUser();
            loginTc = orCreateUser.getLogintc();
            userName = orCreateUser.getLoginaccount();
            password = orCreateUser.getPassword();
        }
        /* 业务相关 */
        progressBar = (ProgressBar) findViewById(R.id.verify_code_bar);
        verifyImage = (ImageView) findViewById(R.id.verify_image_iv);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        Button certainBtn = (Button) findViewById(R.id.certain_btn);
        certainBtn.setOnClickListener(this);
        TextView resetText = (TextView) findViewById(R.id.reset_tv);
        resetText.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_et);
        
        deleteImageView = findViewById(R.id.delete_image);
        deleteImageView.setOnClickListener(this);
        
        // Starts the asynchronous captcha fetch; the image appears later in the listener,
        // independent of the watcher attached next.
        loadVerifyImage(); // 加载验证码
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the text after the change; typing one character shows the clear button,
                // and deleting the last one hides it again.
                if (!TextUtils.isEmpty(s)) {
                    deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteImageView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }

    /**
     * 加载验证码
     */
    private void loadVerifyImage() {
        // The spinner is shown and the image hidden until a new captcha drawable arrives in
        // onResult.
        progressBar.setVisibility(View.VISIBLE);
        verifyImage.setVisibility(View.GONE);
        if (ConnectionDetector.isNetworkAvailable(this)) {
            // The captcha key is the user name alone, or loginTc put in front of it; for example
            // tc "86" with "alice" gives "86alice".
            String captureName = userName;
            if (!TextUtils.isEmpty(loginTc)) {
                captureName = loginTc + userName;
            }
            // The drawable result replaces the image and swaps the spinner for the image view; an
            // error only shows a toast.
            UserVerifyRepository.getCaptcha(captureName).asyncRemote(new AsyncListener<Drawable, VideoGoNetSDKException>() {
                @Override
                public void onResult(Drawable result, From from) {
                    progressBar.setVisibility(View.GONE);
                    verifyImage.setImageDrawable(result);
                    verifyImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(VideoGoNetSDKException object) {
                    showToastResource(R.string.load_image_fail);
                }
            });
        } else {
            showToastResource(R.string.load_image_fail_network_exception);
        }
    }

    /**
     * Opens the login screen and closes this one; used by cancel and by every login error that
     * needs the credentials entered again.
     */
    private void exitActivity() {
        ActivityUtils.startLoginScreen(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            exitActivity();
            break;
        case R.id.certain_btn:
            // Trimmed, so input made only of spaces counts as empty.
            verifyCode = verifyCodeEdit.getText().toString().trim();

            // An empty code shows a toast and sends no request.
            if (verifyCode.equals("")) {
                showToastResource(R.string.login_captcha_code_is_null);
                break;
            }
            loginWithCode(verifyCode);
            break;
        case R.id.reset_tv:
            // 重置验证码
            loadVerifyImage();
            break;
        case R.id.delete_image:
            // 清空验证码输入框
            verifyCodeEdit.setText("");
            deleteImageView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 带验证码登陆
     * 
     * @param verifyCode
     */
    private void loginWithCode(String verifyCode) {
        // Network is checked before the dialog is shown, so nothing is left on screen when
        // offline.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToastResource(R.string.login_fail_network_exception);
            return;
        }
        // Without loginTc the plain credential login is used; with one, the tc-qualified login is
        // used; both carry the same verify code.
        loadingDialog.show();

        (TextUtils.isEmpty(loginTc)
                ? LoginRepository.loginWithCredentials(userName, password, verifyCode)
                : LoginRepository.loginWithCode(loginTc, userName, password, verifyCode))
                .asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            // Dismisses the dialog, starts push if enabled, opens the main tab screen and
            // finishes, so back does not return to the captcha.
            @Override
            public void onResult(LoginRespV3 result, From from) {
                // 登录成功
                loadingDialog.dismiss();
                loadingDialog.dismiss();
                // 登录成功后判断是否设置消息推送
                if (appConfig.messagePush) {
                    // The push service starts only when the local messagePush setting is on.
                    AndroidpnUtils.startPushService(VerifyCodeActivity.this);
                }
                startActivity(new Intent(VerifyCodeActivity.this, MainTabActivity.class));
                // Finishing removes the captcha screen from the back stack.
                finish();
            }

            // The dialog is dismissed and a new captcha is requested for every error before the
            // code is examined, so a user who stays on this screen always sees a fresh image.
            @Override
            public void onError(VideoGoNetSDKException object) {
                VideoGoNetSDKException ex = object;
                int errorCode = ex.getErrorCode();

                // 登陆操作结束，需要关闭登陆Dialog
                loadingDialog.dismiss();
                loadingDialog.dismiss();
                // Runs even for branches that leave the screen right after, such as the return to
                // login.
                loadVerifyImage();

                switch (errorCode) {
                    // Opens account registration with the same tc, name and password through the
                    // router service, with a fade transition, and closes this screen.
                    case 89979:
                        dismissLoadingDialog();
                        accountRouterService.openAccountRegister(VerifyCodeActivity.this, loginTc, userName, password);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        finish();
                        break;
                    // Both codes show the captcha-error message and keep the screen open for
                    // another try with the new image.
                    case 101011:
                    case 101101: // 验证码错误
                        showToastResource(R.string.login_captcha_code_error);
                        break;
                    // Codes 101013, 101014 and 101015 each show their own message and return to
                    // the login screen.
                    case 101013: // 用户名错误
                        showToastResource(R.string.user_name_error);
                        exitActivity();
                        break;
                    case 101014: // 密码错误
                        showToastResource(R.string.password_error);
                        exitActivity();
                        break;
                    case 101015: // 用户名密码错误
                        showToastResource(R.string.user_name_password_error);
                        exitActivity();
                        break;
                    case 101069: //终端数量超过限制
                        // The error payload from ex.getObject() is turned to a string and parsed
                        // by Gson into TerminalBIndOverMaxResp, which is kept for the confirm
                        // button.
                        final TerminalBIndOverMaxResp terminalBIndOverMaxResp = new Gson().fromJson(ex.getObject().toString(), TerminalBIndOverMaxResp.class);
                        AndroidpnLog.logDebug("VerifyCodeActivity", "terminalBIndOverMaxResp"+terminalBIndOverMaxResp);
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyCodeActivity.this);
                        builder.setMessage(R.string.terminal_manage_dialog_delete_over_max_hint);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // validateType 4 and the parsed response are put in the singleton
                                // TerminalBindCache, not in intent extras, before
                                // TerminalListActivity is launched.
                                TerminalBindCache.getInstance().validateType = 4;
                                TerminalBindCache.getInstance().overMaxResp = terminalBIndOverMaxResp;
                                launchActivity(TerminalListActivity.class);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes this screen without opening the login screen.
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    case 106002:
                        // Only the contact part of the parsed TerminalBindUserInfoResp is kept for
                        // the confirm button.
                        final TerminalBindUserInfo contact = new Gson().fromJson(ex.getObject().toString(), TerminalBindUserInfoResp.class).contact;
                        AlertDialog.Builder bindAlert = new AlertDialog.Builder(VerifyCodeActivity.this);
                        bindAlert.setMessage(R.string.terminal_validate_dialog_confirm);
                        bindAlert.setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // validateType 1 plus the contact type and fuzzy contact go into
                                // TerminalBindCache, and the intent carries validate_is_bind set
                                // to true.
                                TerminalBindCache.getInstance().validateType = 1;
                                TerminalBindCache.getInstance().contactType = contact.getType();
                                TerminalBindCache.getInstance().contactValue = contact.getFuzzyContact();
                                Intent intent = new Intent(VerifyCodeActivity.this, TerminalValidateCodeGetActivity.class);
                                intent.putExtra("validate_is_bind", true);
                                startActivity(intent);
                            }
                        });
                        bindAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog bindAlertDialog = bindAlert.create();
                        bindAlertDialog.show();
                        break;
                    case 89978: //用户转移
                        loadingDialog.dismiss();
                        // The transfer dialog reports back; when it finishes, the login is
                        // repeated, and when it fails, a toast is shown and the screen stays.
                        UserTransferringDialog.Launcher.show(VerifyCodeActivity.this, new UserTransferringDialog.TransferListener() {
                            @Override
                            public void onTransferDone() {
                                // Repeats the same login with an empty string as the code,
                                // skipping the empty check in onClick.
                                loginWithCode("");
                            }

                            @Override
                            public void onTransferFailed() {
                                showToastResource(R.string.user_transferring_error);
                            }
                        });
                        break;
                    // 99991 and 99999 show different messages and both return to the login screen.
                    case 99991:
                        showToastResource(R.string.login_fail_network_exception);
                        exitActivity();
                        break;
                    case 99999:
                        showToastResource(R.string.login_fail_server_exception);
                        exitActivity();
                        break;
                    default:
                        // Any other code shows the login failure text with the code, returns to
                        // login and logs the code.
                        showToastWithCount(R.string.login_fail, errorCode);
                        exitActivity();
                        AndroidpnLog.logError("VerifyCodeActivity", "handleLoginFail->unknown error, errCode:" + errorCode);
                        break;
                }
            }
        });
    }
}
