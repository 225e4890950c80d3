/*
 * Shows the details of one device found by the SADP search, held in the static currentDevice, and
 * offers an edit mode for its IP address, subnet mask, gateway, port and DHCP flag. The action
 * field drives the screen. refreshByAction maps action 1 to the read-only info view and 2 to edit
 * mode, and action 3 validates the input and then prompts for the admin password. The title-bar
 * right button moves between these actions. A confirmed password starts ModifyDeviceTask off the
 * main thread, and a successful change returns the screen to info mode. The bottom button opens
 * either the add-device screen or the activation screen, depending on the device's activated flag,
 * and their results come back through onActivityResult.
 */
package com.hikvision.hikconnect.devicemgt.sadp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.videogo.device.SADPDevice;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.AppErrorManager;
import unnamed.AppUserActionEvent;
import unnamed.CommonDialog;
import unnamed.DevicePreferences;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.SadpDeviceFinder;

/**
 * 功能：SADP设备列表的详情界面（修改IP地址）。
 * 
 * 使用说明：
 * 在启动该Activity之前调用setCurrentDevice(SADPDevice)传入相关的设备
 * */
public class SADPDeviceInfoActivity extends BaseActivity {
	/**
	 * Static, so one device is shared by every instance; the screen mutates this same object, for
	 * example its dhcpStatus when the switch is tapped.
	 */
	static SADPDevice currentDevice = null;
	
	int viewMode = 0;	//0-info 1-edit
	/**
	 * Action values used by refreshByAction: 1 shows the info view, 2 enters edit mode, and 3
	 * validates the input and asks for the password; the launching Intent may override the
	 * default.
	 */
	int action = defaultAction;
	final private static int defaultAction = 1;
	final private static int defaultMode = 0;
    /**
     * Built on the first save attempt and cached, so later attempts only show it again.
     */
    CommonDialog passwordDialog = null;
	
	private TextView infoTextView;
	private ImageView topLine;
	private ImageView underLine;
	private ClearEditText macAddressEdit;
	private TableRow macAddressRow;
	private ClearEditText softVersionEdit;
	private TableRow softVersionRow;
	private ClearEditText serialNoEdit;
	private TableRow serialNoRow;
	
	private View dhcpTopMargin;
	private ImageView dhcpTopLine;
	private LinearLayout dhcpSwitchLayout;
	private ImageView dhcpSwitchImage;
	private ImageView dhcpBottomLine;
	
	private ClearEditText ipAddressEdit;
	private ClearEditText subnetMaskEdit;
	private ClearEditText gatewayEdit;
	ClearEditText portEdit;

	private LinearLayout remarkLayout;
	private Button addActivateButton;
	
	/**
	 * Kept in a field so the same instance can be removed before leaving for another screen and
	 * added back afterwards.
	 */
	PortTextWatcher portWatcher = null;
	
	private TextView addCloudTextView;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sadp_device_info_activity);
        
        Intent intent = getIntent();
        if( intent != null ) {
        	// A missing extra leaves the screen in info mode (action 1).
        	action = intent.getIntExtra("device_action_key", defaultAction);
        }

        leftButton.setBackgroundResource(R.drawable.back_selector);
        leftButton.setFocusable(true);
        leftButton.requestFocus();
        
        
        infoTextView = (TextView) findViewById( R.id.sadp_device_info_textview );
        
        topLine = (ImageView) findViewById( R.id.sadp_device_info_top_line );
        underLine = (ImageView) findViewById( R.id.sadp_device_info_under_line );
        
        macAddressEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_macaddress_edittext );
        macAddressRow = (TableRow) findViewById( R.id.sadp_device_info_macaddress_tablerow );
        
        softVersionEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_softversion_edittext );
        softVersionRow = (TableRow) findViewById( R.id.sadp_device_info_softversion_tablerow );
        
        serialNoEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_serialno_edittext );
        serialNoRow = (TableRow) findViewById( R.id.sadp_device_info_serialno_tablerow );
        
        dhcpTopMargin = (View) findViewById( R.id.sadp_dhcp_switch_top_margin );
        dhcpTopLine = (ImageView) findViewById( R.id.sadp_dhcp_switch_top_line );
        dhcpSwitchLayout = (LinearLayout) findViewById( R.id.sadp_dhcp_switch_layout );
        dhcpSwitchImage = (ImageView) findViewById( R.id.sadp_dhcp_switch_imageview );
        dhcpBottomLine = (ImageView) findViewById( R.id.sadp_dhcp_switch_bottom_line );
        
        ipAddressEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_ipaddress_editview );
        subnetMaskEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_subnetmask_editview );
        gatewayEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_gateway_editview );
        portEdit = (ClearEditText) findViewById( R.id.sadp_deviceedit_port_editview );

        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        addActivateButton = (Button) findViewById(R.id.sadp_device_add_activate_button);
        addCloudTextView = findViewById(R.id.add_device_cloud_tv);
        
        leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        rightButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode the button saves (action 3); in info mode it enters edit mode
				// (action 2).
				if( viewMode == 1 ) { //save
					action = 3;
				} else if( viewMode == 0 ) { //edit
					action = 2;
				}
				refreshByAction();
			}
		});
        
        addActivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	//统计信息
    		    OblatixLog.log(new AppUserActionEvent(170006));
              
                // Activated devices go to the add-device screen (request code 0), and the others
                // go to activation (request code 1); onActivityResult tells the two apart by these
                // codes.
                if (currentDevice.activated){
                        // 记录上次添加设备的类型
                        DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());

						// Only the address and port are carried over; AddDeiceHomeActivity
						// receives them through its static setter rather than the Intent.
						LocalDevice addDevice = new LocalDevice();
						addDevice.setAddress(currentDevice.ipAddress);
						addDevice.port=currentDevice.port;
						AddDeiceHomeActivity.setLocalDevice(addDevice);

						Intent jumpIntent = new Intent();
						jumpIntent.putExtra("device_action_key", 0);
						jumpIntent.putExtra("from_sadp_key", true);
						jumpIntent.setClass(SADPDeviceInfoActivity.this, AddDeiceHomeActivity.class);
						startActivityForResult(jumpIntent, 0);

                } else {
					Intent intent = new Intent();
                    intent.setClass(SADPDeviceInfoActivity.this, ActivateDeviceActivity.class);
                    intent.putExtra("from_sadp_key", true);
                    startActivityForResult(intent, 1);
                }
                
                // onActivityResult calls addPortWatcher on return, and each addTextChangedListener
                // call adds another registration, so removing the watcher here keeps a single
                // registration.
                if(portWatcher != null && portEdit != null){
                	portEdit.removeTextChangedListener(portWatcher);
                }
                
            }
        });
        
        dhcpSwitchImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag directly on the shared device object; refreshDhcpSwitch then
				// updates the image and which fields can be edited.
				if(currentDevice.dhcpStatus == 1){ //1-启用DHCP状态，点击
					currentDevice.dhcpStatus = 0;
				}else{
					currentDevice.dhcpStatus = 1;
				}
				refreshDhcpSwitch();
			}
		});
        
       addCloudTextView.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   OblatixLog.log(new AppUserActionEvent(170007));

			   LocalInfoManager.getInstance();
			   // A user who is not logged in is sent to the login route, and the cloud search is
			   // not started.
			   if(!LocalInfoManager.isLoggedIn()){
				   ARouter.getInstance().build("/account/login").navigation(SADPDeviceInfoActivity.this);

				   return;
			   }
			   
				String serial = currentDevice.serialNo;
				// The search route receives the shortened serial, not the full one.
				String shortSer = com.videogo.util.Utils.getShortSerialNo(serial);
			    AndroidpnLog.logDebug("SADPDeviceInfoActivity","shortSer : " + shortSer);
				ARouter.getInstance().build("/addModule/device/add/search").withInt("type", 1).withString("SerialNo",shortSer)
						.withString("key_device_type", currentDevice.deviceType).navigation();
		   }
	   });
           
        // The watcher must be attached before refreshByAction fills portEdit.
        addPortWatcher();
        refreshByAction();
        
        // An inactive device gets an immediate prompt that cannot be dismissed by back or an
        // outside tap; choosing activate runs the same path as the bottom button.
        if( currentDevice != null && !currentDevice.activated ) {
	        CommonDialog.Builder builder = new CommonDialog.Builder(SADPDeviceInfoActivity.this);
	        builder.message = getResources().getString(R.string.kNotActivateAndActivate);
	        builder.setPositiveButton(R.string.kActivate, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addActivateButton.performClick();
				}
			});
	        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	        	}
	        });
	        
	        CommonDialog dialog = builder.create();
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch ( requestCode ) {
			case 0 :
				// The add screen reports success with device_add_status 0, and a missing extra
				// defaults to 1, so a result without data only refreshes the fields.
				if (Activity.RESULT_OK == resultCode) {
					refreshByAction();
					// After a successful add, the SADP list is told to refresh and this screen
					// closes.
					if(data != null && 0 == data.getIntExtra("device_add_status", 1)){
		                CustomToast.showToast(SADPDeviceInfoActivity.this, R.string.kAddSucceed, 0); 
		                EventBus.getDefault().post(new RefreshSadpListEvent());
						finish();
					}
				}
				break;
			case 1 :
				// The fields are refreshed for any result from activation, including a cancel.
				refreshByAction();
				if( resultCode == Activity.RESULT_OK && data != null ) {
					// A missing activate_status defaults to 0, which shows the success toast; any
					// other value shows the already-activated message.
					int status = data.getIntExtra("activate_status", 0);
					if(status == 0){
						CustomToast.showToast(SADPDeviceInfoActivity.this, R.string.kActivateSuccessful, 0); 
					}else{
						CustomToast.showToast(SADPDeviceInfoActivity.this, R.string.kAlreadyActivate, 0);
					}
				}
				break;
			default :
				break;
		}
		// Re-attaches the watcher that the bottom button removed before launching the other
		// screen.
		addPortWatcher();
	}
	
	private void addPortWatcher(){
		if(portWatcher == null){
			// The watcher is created once and reused across detach and re-attach cycles.
			portWatcher = new PortTextWatcher(SADPDeviceInfoActivity.this);
		}
		portEdit.addTextChangedListener(portWatcher);
		
	}
	
	/**
	 * Nothing happens for a null view or when the input method is not active.
	 */
	private void hideSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * Static, and it reaches the activity only through a WeakReference, so a registered watcher
	 * does not keep the activity reachable by itself.
	 */
	public static final class PortTextWatcher implements TextWatcher{

		private WeakReference<SADPDeviceInfoActivity> activityRef = null;
		/**
		 * Set to false just before the watcher writes to the field, so the afterTextChanged call
		 * triggered by that write is skipped.
		 */
		private boolean isSubRecusive = true;
		private String oldStr;
		public PortTextWatcher(SADPDeviceInfoActivity temp){
			activityRef = new WeakReference<SADPDeviceInfoActivity>(temp);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 暂存原有字符串
			oldStr = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Skips the pass caused by the watcher's own setText, and re-arms for the next user
			// edit.
			if (!isSubRecusive) {
				isSubRecusive = true;
				return;
			}
			SADPDeviceInfoActivity activity = activityRef.get();
			if(activity == null){
				return;
			}
			EditText mPortEditView = activity.portEdit;
			if (mPortEditView == null) {
				return;
			}

			// The accepted range here is 1 to 65535; validateInput is stricter. For example,
			// typing 9 after 6553 gives 65539, which is restored to 6553 with the cursor at the
			// end. Text that does not parse as an int, such as an empty field, throws and is left
			// unchanged.
			try {
				//端口号判断
				final int portNumber = Integer.valueOf(s.toString());
				// 端口超出范围时恢复原有字符串
				if (0 == portNumber || portNumber > 65535) {
					CustomToast.showToast(activity, R.string.kErrorSADPDevicePortRange, 0);
					// Must be set before setText, because setText calls afterTextChanged again
					// synchronously.
					isSubRecusive = false;
					mPortEditView.setText(oldStr);
					mPortEditView.setSelection(mPortEditView.length());
				}
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Applies the current action to the views; the action is set beforehand by onCreate, the right
	 * button, onActivityResult or ModifyDeviceTask.
	 */
	final void refreshByAction() {
		switch( action ) {
		// fillFields finishes the activity when no device was set, and the break then skips the
		// view updates, which all read currentDevice.
		case 1:
			viewMode = 0;
			fillFields();
			if( currentDevice == null ) {
				break;
			}
			updateButtonByMode();
			refreshActionViews();
			updateEditableState();
			updateVisibilityByMode();
			addCloudTextView.setVisibility(View.VISIBLE);
			break;
		case 2 :
			// viewMode must change before refreshDhcpSwitch, because updateEditableState reads it
			// to decide which fields are enabled. The fields are not refilled here, so edit mode
			// starts from whatever the info view showed.
			viewMode = 1;
			refreshDhcpSwitch();
			updateButtonByMode();
			refreshActionViews();
			updateVisibilityByMode();
			addCloudTextView.setVisibility(View.GONE);
			break;
		case 3 :
			// On failure the action stays 3, so the next tap of the right button validates again.
			if( validateInput() ) {
				showPasswordDialog();
			}
			break;
		}
	}
    
    /**
     * Checks the fields in a fixed order: IP, mask, gateway, then port. It shows the toast for the
     * first failure and stops there.
     */
    private boolean validateInput() {
		String ipAddressStr = ipAddressEdit.getText().toString();
		String subnetMaskStr = subnetMaskEdit.getText().toString();
		String gatewayStr = gatewayEdit.getText().toString();
		String portStr = portEdit.getText().toString();
		
		if( TextUtils.isEmpty(ipAddressStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorIpAddressNull), 0);
			return false;
		}
		
		if( !Utils.isValidIpAddress(ipAddressStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorIpAddressInvalid), 0);
			return false;
		}
		
		if( TextUtils.isEmpty(subnetMaskStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorSubnetMaskNull), 0);
			return false;
		}
		
		if( !Utils.isValidSubnetMask(subnetMaskStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorSubnetMaskInvalid), 0);
			return false;
		}
		
		if( TextUtils.isEmpty(gatewayStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorGatewayNull), 0);
			return false;
		}
		
		if( !Utils.isValidIpAddress(gatewayStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorGatewayInvalid), 0);
			return false;
		}
		
		if( TextUtils.isEmpty(portStr) ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorDevicePortNull), 0);
			return false;
		}
		
		// The port must lie in 2000 to 65535, so a value such as 80, which the watcher accepts, is
		// rejected here.
		if( Integer.valueOf(portStr) < 2000 || Integer.valueOf(portStr) > 65535 ) {
			CustomToast.showToast(this, getResources().getString(R.string.kErrorSADPDevicePortRange), 0);
			return false;
		}
		
		return true;
	}
    
    private void showPasswordDialog() {
		TextView infoTextView = new TextView(this);
		infoTextView.setText(getResources().getString(R.string.kInputAdminPassword));
		final EditText passwordEdit = new EditText(this);
		passwordEdit.setHint(R.string.kAdminPasswordPlaceHolder);;
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Caps the password at 16 characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(16)};
		passwordEdit.setFilters(filters);
		LinearLayout customLayout = new LinearLayout(this);
		customLayout.setOrientation(LinearLayout.VERTICAL);
		customLayout.addView(infoTextView);
		customLayout.addView(passwordEdit);
		
		// The dialog and its listeners are created only on the first call, so the password edit
		// they read is the one built then.
		if( passwordDialog == null ) {
			
			CommonDialog.Builder builder = new CommonDialog.Builder(this);
			builder.setTitleRes(R.string.kPassword);
			builder.customView = customLayout;
			builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					hideSoftKeyboard(passwordEdit);
					
					String password = passwordEdit.getText().toString();
					// An empty password opens a prompt, and confirming that prompt shows the
					// password dialog again instead of sending anything.
					if( TextUtils.isEmpty(password) ) {
						CommonDialog.Builder builder = new CommonDialog.Builder(SADPDeviceInfoActivity.this);
						builder.setTitleRes(R.string.kPrompt);
						builder.message = getResources().getString(R.string.kErrorDevicePasswordNull);
						builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								passwordDialog.show();
							}
						});
						
						CommonDialog promptDialog = builder.create();
						promptDialog.show();
						return;
					}
					
					// Identity, IPv6 settings, DHCP flag and HTTP port are copied from the shared
					// device, while the IPv4 settings and port come from the edited fields. The
					// port parse cannot fail here because validateInput already checked it.
					SADPDevice modifyDevice = new SADPDevice();
					modifyDevice.macAddress = currentDevice.macAddress;
					modifyDevice.softwareVersion = currentDevice.softwareVersion;
					modifyDevice.serialNo = currentDevice.serialNo;
					modifyDevice.activated = currentDevice.activated;
					modifyDevice.ipv6Address = currentDevice.ipv6Address;
					modifyDevice.ipv6Gateway = currentDevice.ipv6Gateway;
					modifyDevice.ipv6MaskLength = currentDevice.ipv6MaskLength;
					modifyDevice.dhcpStatus = currentDevice.dhcpStatus;
					modifyDevice.httpPort = currentDevice.httpPort;
					modifyDevice.ipAddress = ipAddressEdit.getText().toString();
					modifyDevice.subnetMask = subnetMaskEdit.getText().toString();
					modifyDevice.gateway = gatewayEdit.getText().toString();
					modifyDevice.port = Integer.valueOf(portEdit.getText().toString());
					// The Object[][] is passed as the varargs array itself, so doInBackground
					// receives an Object[][] whose first row is {password, device}.
					new ModifyDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[][]{new Object[]{password, modifyDevice}});
					// Clears the password so the cached dialog opens empty the next time.
					passwordEdit.setText("");
				}
			});
			
			builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hideSoftKeyboard(passwordEdit);
					passwordEdit.setText("");
				}
			});
			
			passwordDialog = builder.create();
		}
		
		passwordDialog.show();
	}
    
    /**
     * An inner class, so its callbacks update this activity's fields and views directly.
     */
    final class ModifyDeviceTask extends AsyncTask<Object, Void, Boolean> {
    	private Dialog progressDialog;
    	
		@Override
		protected void onPreExecute() {
			// The loading dialog cannot be cancelled, which blocks the screen until onPostExecute
			// dismisses it.
			progressDialog =  new LoadingDialog(SADPDeviceInfoActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
    	@Override
    	protected Boolean doInBackground(Object[] params) {
        	//pass, device
    		boolean isSucc = true;
    		// Relies on the packing used in showPasswordDialog: args[0][0] is the password and
    		// args[0][1] is the device.
    		Object[][] args = (Object[][]) params;
			String pass = args[0][0].toString();
    		SADPDevice device = (SADPDevice) args[0][1];
    		// On failure the finder's last error is read back (and logged) on this thread before
    		// reporting false.
    		if( !SadpDeviceFinder.getInstance().modifyDevice(pass, device) ) {
				AppErrorManager.getInstance().getLastError();
    			isSucc = false;
    		}
			return isSucc;
    	}
    	
    	@Override
    	protected void onPostExecute(Boolean result) {
    		progressDialog.dismiss();
    		if( result ) {
    			CustomToast.showToast(SADPDeviceInfoActivity.this, getString(R.string.kModifySucc), Toast.LENGTH_SHORT);
    			// On success the screen returns to info mode, and refreshByAction refills the
    			// fields from currentDevice. On failure it stays in edit mode with the typed
    			// values kept.
    			viewMode = 0;
    			action = 1;
    			refreshByAction();
    		} else {
    			CustomToast.showToast(SADPDeviceInfoActivity.this, getString(R.string.kModifyFail), Toast.LENGTH_SHORT);
    		}
    		super.onPostExecute(result);
    	}
    }
    
    /**
     * Info mode shows the identity rows and hides the DHCP switch, and edit mode does the reverse.
     */
    private void updateVisibilityByMode() {
		if( viewMode == 0 ) {
			infoTextView.setVisibility(View.VISIBLE);
			topLine.setVisibility(View.VISIBLE);
			underLine.setVisibility(View.VISIBLE);
			macAddressRow.setVisibility(View.VISIBLE);
			softVersionRow.setVisibility(View.VISIBLE);
			serialNoRow.setVisibility(View.VISIBLE);
			dhcpSwitchLayout.setVisibility(View.GONE);
			dhcpBottomLine.setVisibility(View.GONE);
			dhcpTopMargin.setVisibility(View.GONE);
			dhcpTopLine.setVisibility(View.GONE);
			
		} else if( viewMode == 1 ) {
			infoTextView.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			underLine.setVisibility(View.GONE);
			macAddressRow.setVisibility(View.GONE);
			softVersionRow.setVisibility(View.GONE);
			serialNoRow.setVisibility(View.GONE);
			dhcpSwitchLayout.setVisibility(View.VISIBLE);
			dhcpBottomLine.setVisibility(View.VISIBLE);
			dhcpTopMargin.setVisibility(View.VISIBLE);
			dhcpTopLine.setVisibility(View.VISIBLE);
		}
	}
    
	private void updateButtonByMode() {
		if( viewMode == 0 ) {
			addActivateButton.setVisibility(View.VISIBLE);
			// Reads currentDevice, so callers must have checked it for null. The remark layout is
			// shown only while the button offers activation.
			if (currentDevice.activated) {
				addActivateButton.setText(R.string.kAdd);
				remarkLayout.setVisibility(View.GONE);
			} else {
				addActivateButton.setText(R.string.kActivate);
				remarkLayout.setVisibility(View.VISIBLE);
			}
		} else {
			addActivateButton.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
		}
	}
	
	private void fillFields() {
		if( currentDevice == null ) {
			// With no device the activity closes; callers must still stop using currentDevice, as
			// refreshByAction does.
			finish();
			return;
		}
		macAddressEdit.setText(currentDevice.macAddress);
		softVersionEdit.setText(currentDevice.softwareVersion);
		serialNoEdit.setText(currentDevice.serialNo);
		
		ipAddressEdit.setText(currentDevice.ipAddress);
		subnetMaskEdit.setText(currentDevice.subnetMask);
		gatewayEdit.setText(currentDevice.gateway);
		// Setting the port text fires PortTextWatcher; a stored port of 0 would be restored to the
		// previous text, with the range toast shown.
		portEdit.setText(String.valueOf(currentDevice.port));
	}
	
	private void refreshActionViews() {
		updateTitle();
		updateEditButton();
	}
	
	private void updateEditButton() {
		switch( viewMode ) {
		case 0:
			rightButton.setBackgroundResource(R.drawable.device_edit_s);
			// Editing is offered only for activated devices.
			if( currentDevice.activated ) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			break;
		case 1:
			// In edit mode only the icon changes, and visibility stays as info mode left it.
			rightButton.setBackgroundResource(R.drawable.device_save_s);
			break;
		}
	}
	
	private void updateTitle() {
		// Action 3 leaves the title unchanged, so the save attempt keeps the edit title.
		switch( action ) {
		case 1:
			centerTitle.setText(R.string.kOnlineDeviceDetail);
			break;
		case 2 :
			centerTitle.setText(R.string.kEdit);
			break;
		}
	}
	
	final void refreshDhcpSwitch() {
		// Runs first so the enabled state matches the new flag. Turning DHCP on then refills the
		// fields from currentDevice, which discards any addresses typed in edit mode.
		updateEditableState();
		if(currentDevice.dhcpStatus == 1){ //启用DHCP并切换显示
			dhcpSwitchImage.setImageResource(R.mipmap.switch_on_btn);
			fillFields();
		}else{
			dhcpSwitchImage.setImageResource(R.mipmap.switch_off_btn);
		}
	}
	
	private void updateEditableState() {
		if( viewMode == 1 ) {
			// With DHCP on, the address fields are locked but the port stays editable.
			if( currentDevice.dhcpStatus == 1 ) {
				ipAddressEdit.setEnabled(false);
				subnetMaskEdit.setEnabled(false);
				gatewayEdit.setEnabled(false); 
			} else {
				ipAddressEdit.setEnabled(true);
				subnetMaskEdit.setEnabled(true);
				gatewayEdit.setEnabled(true);
			}
			portEdit.setEnabled(true); 
		} else if( viewMode == 0 ) {
			ipAddressEdit.setEnabled(false);
			subnetMaskEdit.setEnabled(false);
			gatewayEdit.setEnabled(false); 
			portEdit.setEnabled(false); 
		}
	}
	
	/**
	 * Must be called before the activity starts; otherwise fillFields finishes it straight away.
	 */
	public static void setCurrentDevice( SADPDevice device ) {
		currentDevice = device;
	}
	
	public static SADPDevice getCurrentDevice() {
		return currentDevice;
	}

}
