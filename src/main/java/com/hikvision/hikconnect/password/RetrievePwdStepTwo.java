/*
 * Second step of password retrieval: the user enters the code they received, a background thread
 * checks it with the server, and a Handler on the main thread turns the result into navigation or
 * a message. The same handler receives ticks from a 60-second Timer started in onCreate. While
 * countingDown is true, the previous button stays disabled and the back key is swallowed. The
 * phone number and region read from the intent form the account that is checked, and both are
 * passed on to step three on success.
 */
package com.hikvision.hikconnect.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.VerifySmsCodeReq;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AndroidpnLog;
import unnamed.ActivityStack;
import unnamed.LoadingDialog;
import unnamed.RestApiManager;
import unnamed.ServerApiClient;

public class RetrievePwdStepTwo extends RootActivity implements View.OnClickListener {
	RetrievePwdHandler handler = null;
	private LoadingDialog loadingDialog = null;

	private ImageView cancelIv;
	private Button nextBtn;
	private Button previousBtn;
	private EditText verifyCodeEt;
	private TextView smsVerifyTv;
	private TextView registerTip;
	String phoneNo = null;
	/**
	 * True from onCreate until the handler gets message 6; onKeyDown reads it to decide whether to
	 * block the back key.
	 */
	private boolean countingDown = false;
	/**
	 * Defaults to empty, so that without a region extra the account sent to the server is the
	 * phone number alone.
	 */
	String regionNumber = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
		setContentView(R.layout.retrieve_pwd_step_two);
		
		handler = new RetrievePwdHandler();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phoneNo = bundle.getString("phone_no_key");
			if (!TextUtils.isEmpty(bundle.getString("region_nuimber"))) {
				regionNumber = bundle.getString("region_nuimber");
			}
		}
		
		cancelIv = (ImageView) this.findViewById(R.id.cancel_btn);
		nextBtn = (Button) this.findViewById(com.elvoro.Laview.R.id.next_btn);
		previousBtn = (Button) this.findViewById(R.id.previous_btn);
		verifyCodeEt = (EditText) this.findViewById(R.id.phone_no_et);
		smsVerifyTv = (TextView) this.findViewById(R.id.sms_verify_tv);
		registerTip = (TextView) this.findViewById(R.id.register_tip);
		loadingDialog = new LoadingDialog(RetrievePwdStepTwo.this);
		loadingDialog.setCancelable(false);
		
		smsVerifyTv.setText(R.string.email_verify_txt);
		verifyCodeEt.setHint(R.string.input_receive_security_code);
		registerTip.setText(R.string.input_security_code_may_dalay);
		
		nextBtn.setOnClickListener(this);
		previousBtn.setOnClickListener(this);
		cancelIv.setOnClickListener(this);
		
		countingDown = true;
		previousBtn.setEnabled(false);
		// 60秒倒计时，结束前不能返回上一步
		final Timer timer = new Timer(); 
		// The first run comes after one second and then every second. seconds goes 59, 58, ... 0,
		// and each value is sent as message 5 in arg1. On the 61st run it reaches -1, so message 6
		// is sent and both the task and the timer are cancelled.
		timer.schedule(new TimerTask(){  
        	int seconds = 60;
            public void run() 
            {  
            	seconds--;
                AndroidpnLog.logDebug("timer", seconds+"");
                if(seconds != -1) {
                	if (handler != null) {
        				Message msg = Message.obtain();
        				msg.what = 5;
        				msg.arg1 = seconds;
        				handler.sendMessage(msg);
        			}
                } else {
                	if (handler != null) {
        				Message msg = Message.obtain();
        				msg.what = 6;
        				handler.sendMessage(msg);
        			}
                	cancel();
                	timer.cancel();
                }
            }  
        }, 1000, 1000);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous_btn:
			this.finish();
			break;
		case com.elvoro.Laview.R.id.next_btn:
			
			final String verifyCode = this.verifyCodeEt.getText().toString();
			// The code must be non-empty and at least four characters long, so "123" gets the
			// length toast and "1234" goes to the server; no upper limit or digit check is made
			// here.
			if ("".equals(verifyCode)) {
				showToastResource(R.string.security_code_empty);
				return;
			}

			if (verifyCode.length() < 4) {
				showToastResource(R.string.verify_sms_code_must_4);
				return;
			}
			
			loadingDialog.show();
			Thread regThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RestApiManager accountCtrl = RestApiManager.getInstance();
						// For region "86" and phone "12345" the account is "8612345".
						String account = regionNumber + phoneNo;
						ServerApiClient accountApi = accountCtrl.client;
						CheckSmsCode checkSmsCode = new CheckSmsCode();
						checkSmsCode.setAccount(account);
						checkSmsCode.setSmsCode(verifyCode);
						// If postForm returns normally, the code counts as accepted and message 1
						// is sent; the response object is not read. A VideoGoNetSDKException
						// instead sends message 2 with its error code in arg1.
						accountApi.postForm(new VerifySmsCodeReq().buidParams(checkSmsCode), "/api/user/sms/check", new VerifySmsCodeResp());
						
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} catch (VideoGoNetSDKException e) {
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = e.getErrorCode();
							handler.sendMessage(msg);
						}
						
					}
				}
			});
			regThread.start();
			
			break;
		case R.id.cancel_btn:
			// Leaving asks for confirmation first, and this works even while the countdown blocks
			// the back key and the previous button. Only the positive button leaves fullscreen and
			// finishes; the negative one just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RetrievePwdStepTwo.this);
			builder.setMessage(getString(R.string.verify_abort_dialog_content));
			builder.setTitle(getString(R.string.register_abort_dialog_title));
			builder.setPositiveButton(
					getString(R.string.register_abort_dialog_sure),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							exitFullscreen();
							finish();
						}

					});

			builder.setNegativeButton(
					getString(R.string.register_abort_dialog_cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 找回密码流程的handler
	 */
	final class RetrievePwdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			
			// Countdown tick: the previous button is greyed and its label gets the remaining
			// seconds appended in full-width brackets, for example 42 after 18 ticks.
			case 5:
				previousBtn.setTextColor(Color.GRAY);
				previousBtn.setText(getString(R.string.previous_button_txt) + "（"+ msg.arg1 + "）");
				break;
			// Countdown finished: the button is re-enabled and gets back its plain label and
			// normal colour, and clearing countingDown lets the back key work again.
			case 6:
				countingDown = false;
				previousBtn.setEnabled(true);
				previousBtn.setTextColor(getResources().getColor(R.color.black_text));
				previousBtn.setText(R.string.previous_button_txt);
				break;
			case 1: {
				loadingDialog.dismiss();
				// Step three receives the code as it now stands in the field, the phone number,
				// the region and the OAuth extra copied from this activity's own intent. This
				// activity is not finished, so it stays in the back stack.
				Intent intent = new Intent(RetrievePwdStepTwo.this,RetrievePwdStepThree.class);
				intent.putExtra("verify_code_key", verifyCodeEt.getText().toString());
				intent.putExtra("phone_no_key", phoneNo);
				intent.putExtra("region_nuimber", regionNumber);
				intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
				startActivity(intent);
				break;
			}
			
			case 2: {
				loadingDialog.dismiss();
				switch (msg.arg1) {
				case 101043:
					// For this code the dialog is not cancelable, and its only button closes this
					// step.
					new AlertDialog.Builder(RetrievePwdStepTwo.this)
					.setMessage(R.string.register_code_reget_tip)
					.setNeutralButton(R.string.certain,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									RetrievePwdStepTwo.this.finish();
									RetrievePwdStepTwo.this.exitFullscreen();
								}
							}).setCancelable(false).create().show();
					break;
				case 101012:
					showToastResource(R.string.verify_code_error_email_invalid);
					break;
				case 101021:
					showToastResource(R.string.register_para_exception);
					break;
				case 99999:
					showToastResource(R.string.verify_fail_server_exception_email);
					break;
				case 101011:
					showToastResource(R.string.verify_code_error_sms);
					break;
				default:
					showToastWithCount(R.string.register_email_code_fail,msg.arg1);
					break;
				}	
			break;
			}
			
			default:
				break;
			}
		}

	}

	/**
	 * While countingDown, the back key is consumed and does nothing; other keys, and back after
	 * the countdown, go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {

		if (this.countingDown && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, paramKeyEvent);
		}
	
	}
}
