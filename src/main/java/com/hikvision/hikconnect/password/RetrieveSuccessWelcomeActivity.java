/*
 * Shown after a successful password reset, this page logs the user in automatically with the
 * stored account. onCreate records the screen size in LocalInfoManager, reads the account,
 * password and login code from UserSession, then calls autoLogin. A successful login opens the
 * main tabs. Each failure code leads to another screen, to a toast plus the login page, or, for a
 * transfer in progress, to a dialog that retries the login when it completes.
 */
package com.hikvision.hikconnect.password;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.LoginRepository;
import unnamed.UserSession;

public class RetrieveSuccessWelcomeActivity extends BaseActivity {
	@Autowired
	IAccountRouterService accountRouterService;
	private LocalInfoManager screenHelper = null;
	
	private static String TAG = "RetrieveSuccessWelcomeActivity";
	String userName = null, password = null, loginCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Injection must run before autoLogin, because the 89979 error path calls
		// accountRouterService, which is only set here.
		ARouter.getInstance().inject(this);
		Utils.initWindow(getWindow());
		setContentView(R.layout.retrieve_success_welcome_page);
				
		//首先获取屏幕  
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;  
		
		screenHelper = LocalInfoManager.getInstance();
		if (screenHelper != null) {
			screenHelper.setSize(screenWidth, screenHeight);
			
			// Density times 25, rounded up: a density of 2.75 gives 68.75, so 69.
			screenHelper.pageIndex = (int) Math.ceil(dm.density * 25);
			
			UserInfo userInfo = UserSession.getOrCreateUser();
			userName = userInfo.getLoginaccount();
			password = userInfo.getPassword();
			loginCode = userInfo.getLogintc();
		}
		autoLogin(userName, password, loginCode);
	}

	/**
	 * A non-empty loginCode selects the code-based login; otherwise account and password are used.
	 * The listener receives either the login response or the exception.
	 */
	private void autoLogin(final String userName, final String password, final String loginCode) {
		(TextUtils.isEmpty(loginCode)
				? LoginRepository.loginWithCredentials(userName, password, null)
				: LoginRepository.loginWithCode(loginCode, userName, password, null))
				.asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
			@Override
			public void onResult(LoginRespV3 object, From from) {
				// Push starts only when the stored messagePush flag is on, and the tab update
				// event is posted before the main screen opens. CLEAR_TOP brings an existing main
				// tab screen forward and clears the activities above it.
				if (screenHelper.messagePush) {
					AndroidpnUtils.startPush(RetrieveSuccessWelcomeActivity.this);
				}
				EventBus.getDefault().post(new UpdateMyTabEvent());
				AndroidpnLog.logDebug("tag", "handleAuto注册完自动登录后成功");
				Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, MainTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(VideoGoNetSDKException object) {
				VideoGoNetSDKException e = object;
				AndroidpnLog.logDebug("tag", "handleAuto注册完自动登录后失败");
				switch (e.getErrorCode()) {
					case 89979:
						beforeNavigate();
						accountRouterService.openAccountRegister(RetrieveSuccessWelcomeActivity.this ,loginCode, userName, password);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						finish();
						break;
					case 101015:
						// The verification page receives everything this login used, plus the
						// OAuth extra from this activity's intent.
						Bundle bundle = new Bundle();
						bundle.putString("code", loginCode);
						bundle.putString("userName", userName);
						bundle.putString("password", password);
						bundle.putString("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
						Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, VerifyCodeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
						break;
					case 99991://网络连接失败
						showToastResource(R.string.auto_login_fail_network_exception);
						goToLoginPage();
						break;
					case 99999:
						showToastResource(R.string.auto_login_fail_server_exception);
						goToLoginPage();
						break;
					case 106002:
						// Unlike the other cases, this one does not finish the activity.
						ActivityUtils.startHardwareSignatureVerify(RetrieveSuccessWelcomeActivity.this);
						break;
					case 109103://第三方账户密码错误
						Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
						goToLoginPage();
						break;
					case 109104:
						Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
						goToLoginPage();
						break;
					case 89978:
						UserTransferringDialog.Launcher.show(RetrieveSuccessWelcomeActivity.this, new UserTransferringDialog.TransferListener() {
							@Override
							public void onTransferFailed() {
								showToastResource(R.string.user_transferring_error);
								goToLoginPage();
							}

							@Override
							public void onTransferDone() {
								// The retry uses the same arguments, so a second 89978 shows the
								// transfer dialog again.
								autoLogin(userName, password, loginCode);
							}
						});
						break;
					default:
						showToastWithCount(R.string.auto_login_fail, e.getErrorCode());
						goToLoginPage();
						AndroidpnLog.logError(TAG, "handleLoginFail->unknown error, errCode:" + e.getErrorCode());
						break;
				}
			}
		});
	}
	
	/**
	 * Opens the login screen and finishes this page, so it is not left in the back stack.
	 */
	final void goToLoginPage() {
		ActivityUtils.startLoginScreen(this);
		finish();
	}
}
