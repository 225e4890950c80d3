/*
 * Lets the user edit one field of an account record and save it, with the screen set up by the
 * record's flag: 10 contact name, 11 phone, 12 fixed phone, 13 company address, 17 email. onCreate
 * reads the UserInfo extra, shows either the single-line input or the address box, and sets key
 * filters. onClick runs the local checks on the UI thread and passes the remote call to
 * ThreadManager in a Runnable. The Runnable reports back through postMessage to the Handler, which
 * dismisses the loading dialog and either finishes or opens AccountVerifyActivity.
 * afterTextChanged trims over-long text for flags 11, 10 and 13.
 */
package com.hikvision.hikconnect.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.LoadingDialog;

/**
 * Modify userInfo
 */
public class AccountModifyActivity extends RootActivity implements TextWatcher, View.OnClickListener {
	
	private RelativeLayout inputDomainLayout = null;
	private TextView titleView = null;
	private EditText inputEdit = null;
	private TextView inputHintView = null;
	
	private RelativeLayout companyAddrLayout = null;
	private EditText companyAddrEdit = null;
	
	LoadingDialog loadingDialog = null;
	
    /**
     * Created in onCreate only after a UserInfo has been found, so it is still null if the
     * activity finishes early; postMessage checks for that.
     */
    private Handler handler = null;
	
	LocalValidate localValidator = null;
	
	/**
	 * Shared between the UI thread and the Runnables passed to ThreadManager; several Runnables
	 * replace it with the object the controller returns.
	 */
	UserInfo userInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_page);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
        // Every later method reads userInfo.getFlag(), so the screen closes here before any view
        // or the handler is set up.
        if (userInfo == null) {
        	finish();
        	return;
        }
		// Built with no Looper argument, so it handles messages on the thread running onCreate,
		// and UI updates from the Runnables arrive on that thread.
		handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case AccountMgtConstant.MSG_ACCOUNT_CONTACTS_MODIFY_SUCCESS:
                        loadingDialog.dismiss();
                        finish();
                        break;
                    // local validation or server failures: 10 contact, 11 fixed phone, 12 phone, 13 email
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        loadingDialog.dismiss();
                        // arg1 carries the ExtraException or VideoGoNetSDKException error code
                        // posted by onClick, or 0 when the address save returned no user.
                        d(R.string.account_modify_fail, msg.arg1);
                        break;
                    case AccountMgtConstant.MSG_ACCOUNT_PHONE_MODIFY_SUCCESS:
                		loadingDialog.dismiss();
                		Intent intent = new Intent(AccountModifyActivity.this, AccountVerifyActivity.class);
						intent.putExtra("flag", AccountVerifyActivity.MODIFY_COM_PHONE_FLAG);
						// The number is read back from the edit box when the message arrives, not
						// taken from what was sent, and is handed to AccountVerifyActivity through
						// a static setter before it starts.
						AccountVerifyActivity.setPhone(inputEdit.getText().toString());
						startActivity(intent);
						finish();
                    	break;
                    case AccountMgtConstant.MSG_ACCOUNT_COMPANY_ADDRESS_SUCCESS:
                    	loadingDialog.dismiss();
                    	finish();
                    	break;
                    case AccountMgtConstant.MSG_ACCOUNT_MAIL_MODIFY_SUCCESS:
                		loadingDialog.dismiss();
                		Intent i = new Intent(AccountModifyActivity.this, AccountVerifyActivity.class);
                		i.putExtra("flag", AccountVerifyActivity.MODIFY_COM_MAIL_FLAG);
                		AccountVerifyActivity.setEmail(inputEdit.getText().toString());
						startActivity(i);
						finish();
                		break;
                }
                return;
            }
        };
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		localValidator = new LocalValidate();
		
		inputDomainLayout = (RelativeLayout) findViewById(R.id.inputDomainRyt);
		titleView = (TextView)findViewById(com.elvoro.Laview.R.id.title_tv);
		inputEdit = (EditText)findViewById(R.id.inputEt);
		inputHintView = (TextView)findViewById(R.id.inputHintTv);
		
		companyAddrLayout = (RelativeLayout)findViewById(R.id.companyAddrDomainRyt);
		companyAddrEdit = (EditText)findViewById(R.id.companyAddrEt);
		
		String titleText = null;
		
		// Each flag shows the matching layout, loads the current value and puts the cursor at its
		// end; any other flag leaves both layouts as inflated.
		switch (userInfo.getFlag()) {
			case 11:
				companyAddrLayout.setVisibility(View.GONE);
				inputDomainLayout.setVisibility(View.VISIBLE);
				inputHintView.setVisibility(View.GONE);
				titleText = getString(R.string.account_company_phone_title_text);
				titleView.setText(titleText);
				inputHintView.setText("");
				inputEdit.setText(userInfo.getPhone());
				inputEdit.setSelection(userInfo.getPhone().length());
				// Only the ten digits can be typed for a company phone, and afterTextChanged caps
				// the result at 20 characters.
				inputEdit.setKeyListener(new DigitsKeyListener() {
		            @Override
		            public int getInputType() {
		                return InputType.TYPE_TEXT_VARIATION_PHONETIC;
		            }
		            @Override
		            protected char[] getAcceptedChars() {
		                char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		                return numberChars;
		            }
				});
				break;
			case 12:
				companyAddrLayout.setVisibility(View.GONE);
				inputDomainLayout.setVisibility(View.VISIBLE);
				inputHintView.setVisibility(View.VISIBLE);
				titleText = getString(R.string.account_company_fix_phone_title_text);
				titleView.setText(titleText);
				inputHintView.setText(R.string.account_company_fix_phone_hint_text);
				inputEdit.setText(userInfo.getFixedPhone());
				inputEdit.setSelection(userInfo.getFixedPhone().length());
				// The fixed phone also accepts '-', '+' and space, so "+1 23-45" can be typed but
				// "12#3" stops at "12".
				inputEdit.setKeyListener(new DigitsKeyListener() {
		            @Override
		            public int getInputType() {
		                return InputType.TYPE_TEXT_VARIATION_NORMAL;
		            }
		            @Override
		            protected char[] getAcceptedChars() {
		                char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', '-', '+', ' '};
		                return numberChars;
		            }
				});
				break;
			case 10:
				companyAddrLayout.setVisibility(View.GONE);
				inputDomainLayout.setVisibility(View.VISIBLE);
				inputHintView.setVisibility(View.VISIBLE);
				// User type 1 gets the contact title and any other type gets the true-name title;
				// both edit the same contact value.
				titleText = userInfo.getUserType() == 1 ? getString(R.string.account_modify_contact_title_text) : getString(R.string.account_family_true_name_title);
				titleView.setText(titleText);
				inputHintView.setText(R.string.account_modify_contact_hint_text);
				inputEdit.setText(userInfo.getContact());
				// The 50-character LengthFilter matches the cap afterTextChanged applies for this
				// flag.
				inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				inputEdit.setSelection(userInfo.getContact().length());
				break;
			case 17:
				companyAddrLayout.setVisibility(View.GONE);
				inputDomainLayout.setVisibility(View.VISIBLE);
				inputHintView.setVisibility(View.VISIBLE);
				titleText = getString(R.string.account_family_email_title);
				titleView.setText(titleText);
				inputHintView.setText(null);
				inputEdit.setText(userInfo.getEmail());
				inputEdit.setSelection(userInfo.getEmail().length());
				break;
			case 13:
				companyAddrLayout.setVisibility(View.VISIBLE);
				inputDomainLayout.setVisibility(View.GONE);
				titleText = getString(R.string.account_modify_addr_title_text);
				titleView.setText(titleText);
				companyAddrEdit.setText(userInfo.getCompanyAddress());
				companyAddrEdit.setSelection(userInfo.getCompanyAddress().length());
				break;
			default:
				break;
		}
		
		// Both listeners are added after the initial setText calls, so loading the stored values
		// does not run the truncation in afterTextChanged.
		companyAddrEdit.addTextChangedListener(this);
		inputEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
	    
		switch (v.getId()) {
			case R.id.save_btn:
				// The address save is handled apart from the inner switch because it uses
				// companyAddrEdit rather than inputEdit.
				if (userInfo.getFlag() == 13) {
					// Save Company address
					userInfo.setCompanyAddress(companyAddrEdit.getText().toString().trim());
					if(containsSpecialChars(companyAddrEdit.getText().toString().trim())){
						c_(R.string.localmgt_set_comaddr_illegal);
						return;
					}else{
						loadingDialog.show();
						ThreadManager.d().b(new Runnable() {
							@Override
							public void run() {
						        int result = 0;
						        boolean failed = false;
						        try {
						            // The returned object replaces userInfo, so the null check in
						            // the finally block tests what the server call produced.
						            userInfo = AccountMgtController.getInstance().modifyCompanyAddress(userInfo.getCompanyAddress());
						        } catch (VideoGoNetSDKException e) {
						            e.printStackTrace();
						            result = e.getErrorCode();
						            failed = true;
						        } finally {
						            // A non-null userInfo from a successful call is persisted and reported as success.
						            // Otherwise code 10 is reported with the error code.
						            if (!failed && userInfo != null) {
						                InfoSharedPreferences.saveUserInfo(userInfo);
						                postMessage(AccountMgtConstant.MSG_ACCOUNT_COMPANY_ADDRESS_SUCCESS, 0);
						            } else {
						                postMessage(10, result);
						            }
						        }
							}
						});
					}
				} else {
					switch (userInfo.getFlag()) {
						case 11:
							String phonenumber = inputEdit.getText().toString().trim();
							userInfo.setPhone(phonenumber);
							loadingDialog.show();
							// The dialog is already showing. If LocalValidate.c throws, its error
							// code is posted as message 12 and the break leaves the inner switch
							// before any Runnable is queued.
							try {
								LocalValidate.c(inputEdit.getText().toString().trim());
							}catch (ExtraException e){
								LogUtil.d("AccountModifyActivity", "getVerifyCode->local validate phone number fail, error code:"
								                + e.getErrorCode());
								postMessage(12, e.getErrorCode());
								loadingDialog.dismiss();
								
								break;
							}
							
							
							ThreadManager.d().b(new Runnable() {

								@Override
								public void run() {
									try {
										String phoneNumber = "";
										// User type 1 binds the number just typed; any other type
										// binds getAdminPhone() instead.
										if (userInfo.getUserType() == 1){
											phoneNumber = userInfo.getPhone();
										}else{
											phoneNumber = userInfo.getAdminPhone();
										}
																				
										AccountMgtController.getInstance().bindPhone(phoneNumber);
																				
									}catch (VideoGoNetSDKException e) {
										e.printStackTrace();
										postMessage(12, e.getErrorCode());
										return;
									}
									// Reached only when bindPhone returned without throwing,
									// because the catch block returns after posting 12.
									postMessage(AccountMgtConstant.MSG_ACCOUNT_PHONE_MODIFY_SUCCESS, 0);
								}

							});
							// save company phone number
							break;
						case 12:
							userInfo.setFixedPhone(inputEdit.getText().toString().trim());
							loadingDialog.show();
							// save company fix phone number
							try {
								LocalValidate.g(inputEdit.getText().toString().trim());
							} catch (ExtraException e) {
								e.printStackTrace();
								
								// Failures for the fixed phone are posted as 11, which the handler
								// shows with the error code.
								postMessage(11, e.getErrorCode());
								loadingDialog.dismiss();
								break;
							}
							
							ThreadManager.d().b(new Runnable() {

								@Override
								public void run() {
									try {
										userInfo = AccountMgtController.getInstance().modifyFixedPhone(userInfo.getFixedPhone());
									} catch (VideoGoNetSDKException e) {
										e.printStackTrace();
										// Returning here skips the success message, so only the
										// failure is posted.
										postMessage(11, e.getErrorCode());
										return;
									}
									// When modifyFixedPhone returns null, neither persisting nor a
									// success message happens.
									if (userInfo != null) {
										InfoSharedPreferences.saveUserInfo(userInfo);
										// Shares the contact-modified success id, whose handler
										// case only dismisses the dialog and finishes.
										postMessage(AccountMgtConstant.MSG_ACCOUNT_CONTACTS_MODIFY_SUCCESS, 0);
									}
								}

							});
							break;
						case 10:
							String input = inputEdit.getText().toString().trim();
							// The contact is checked for special characters before it is written
							// to userInfo, so a rejected name leaves the stored contact unchanged.
							if(containsSpecialChars(input)){
								c_(R.string.localmgt_set_illegal);
								return;
							}
							userInfo.setContact(input);
							loadingDialog.show();
							try {
								LocalValidate.f(input);
							} catch (ExtraException e) {
								e.printStackTrace();
								
								postMessage(10, e.getErrorCode());
								loadingDialog.dismiss();
								break;
							}
							
							
							ThreadManager.d().b(new Runnable() {

								@Override
								public void run() {
									try {
										String contact = "";
										if (userInfo.getUserType() == 1){
											contact = userInfo.getContact();
										}else{
											// Users whose type is not 1 send getOwnerContact()
											// rather than the text just entered.
											contact = userInfo.getOwnerContact();
										}										
										userInfo = AccountMgtController.getInstance().modifyUserName(contact);
									} catch (VideoGoNetSDKException e) {
										e.printStackTrace();
										postMessage(10, e.getErrorCode());
										return;
									}
									if (userInfo != null) {
										InfoSharedPreferences.saveUserInfo(userInfo);
										postMessage(AccountMgtConstant.MSG_ACCOUNT_CONTACTS_MODIFY_SUCCESS, 0);
									}
								}

							});
							break;
						case 17:
							userInfo.setEmail(inputEdit.getText().toString().trim());
							loadingDialog.show();
							try {
								// If LocalValidate.d throws, the code is posted as 13, the email
								// failure id, and no Runnable is queued.
								LocalValidate.d(inputEdit.getText().toString().trim());
							}catch (ExtraException e){
								LogUtil.d("AccountModifyActivity", "getVerifyCode->local validate phone number fail, error code:"
								                + e.getErrorCode());
								postMessage(13, e.getErrorCode());
								loadingDialog.dismiss();
								
								break;
							}
							
							
							ThreadManager.d().b(new Runnable() {

								@Override
								public void run() {
									try {
										String email = "";
										if (userInfo.getUserType() == 1){
											email = userInfo.getEmail();
										}else{
											// For user types other than 1 the owner email is bound
											// instead of the typed one.
											email = userInfo.getOwnerEmail();
										}										
										AccountMgtController.getInstance().bindMail(email);																			
									} catch (VideoGoNetSDKException e) {
										e.printStackTrace();
										postMessage(13, e.getErrorCode());
										return;
									}
									// On success the handler opens AccountVerifyActivity with the
									// mail flag, passing the typed email through a static setter.
									postMessage(AccountMgtConstant.MSG_ACCOUNT_MAIL_MODIFY_SUCCESS, 0);
								}

							});
							break;
					}
					
				}
				break;
			// Leaves without saving; the overridden finish still plays the exit animation.
			case R.id.cancel_btn:
				finish();
				break;
			default:
	            break;
		}
	}
	
	/**
	 * Returns true as soon as any one of the listed punctuation marks appears. For example, "A.B"
	 * is rejected because of '.', while "Room 5-B" passes because '-' and space are not listed. An
	 * empty string returns false.
	 */
	private static boolean containsSpecialChars(String str) {
        return str.contains("^") || str.contains("$") || str.contains(".")
                || str.contains("*") || str.contains("+") || str.contains("?")
                || str.contains("=") || str.contains("!") || str.contains(":")
                || str.contains("|") || str.contains("\\") || str.contains("/")
                || str.contains("(") || str.contains(")") || str.contains("[")
                || str.contains("]") || str.contains("{") || str.contains("}")
                || str.contains("%") || str.contains("'") || str.contains("\"")
                || str.contains("<") ||str.contains(">");
    }
	
	   /**
     * Sends a message to the handler, if it has been created.
     *
     * @param what message id
     * @param arg1 msg.arg1
     */
    final void postMessage(int what, int arg1) {
        if (handler != null) {
            // Message.obtain reuses a pooled Message, and what, arg1 and arg2 are all set so no
            // value is left over from earlier use.
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Only userInfo is replaced; the views keep the layout and text that onCreate set up for
        // the earlier record.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
    }
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		userInfo.getFlag();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText inside each case fires this callback again, but the shortened text is then
		// within the limit, so the recursion stops after one more pass. For example, 25 digits
		// under flag 11 become the first 20, with the cursor at 20.
		switch (userInfo.getFlag()) {
			case 11:
				// The text is trimmed before its length is measured, so a cut string also loses
				// its leading and trailing spaces.
				String str1 = inputEdit.getText().toString().trim();
				if (str1.length() > 20) {
					inputEdit.setText(str1.substring(0, 20));
					inputEdit.setSelection(20);
				}
				break;
			case 10:
				String str2 = inputEdit.getText().toString().trim();
				if (str2.length() > 50) {
					inputEdit.setText(str2.substring(0, 50));
					inputEdit.setSelection(50);
				}
				break;
			case 13:
				// The address box allows up to 200 characters; flags 12 and 17 have no cap here.
				String str3 = companyAddrEdit.getText().toString().trim();
				if (str3.length() > 200) {
					companyAddrEdit.setText(str3.substring(0, 200));
					companyAddrEdit.setSelection(200);
				}
				break;
			default:
				break;
		}
	}

    @Override
    public void finish() {
        // Every path that closes this screen, including the early exit in onCreate, goes through
        // here. It plays fade_down as the exit animation and passes 0 so there is no enter
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
}
