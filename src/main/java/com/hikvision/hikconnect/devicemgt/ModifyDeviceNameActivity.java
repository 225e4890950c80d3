/*
 * Edits the name of a camera, a detector passed in the intent, or a device, checked in that order
 * by which intent extra is present. onCreate sets mode (2, 4 or 1), a length limit and the current
 * name. The confirm button trims the text, checks the network and starts ModifyNameThread.
 * NameHandler treats what 1002 as success and what 1001 as failure with the error code in arg1. On
 * success the new name goes back to the caller with RESULT_OK. In detector mode, a grid of common
 * names lets the user pick one, and highlightCommonName keeps the grid's selection matched to the
 * typed text.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.NoEmojiEdtiText;
import com.videogo.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CameraManager;
import unnamed.ChoiceListAdapter;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;

/**
 * 修改设备名称<br/>
 */
public class ModifyDeviceNameActivity extends BaseActivity {
    
    private TitleBar titleBar;
    NoEmojiEdtiText nameText;
    private ImageButton clearButton;
    private TextView detectorTypeText, inputHintText;
    private ViewGroup commonNameLayout;
    private GridView commonNameGrid;
    ChoiceListAdapter nameAdapter;
    
    /**
     * Set to 1 for a device, 2 for a camera and 4 for a detector. It stays 0 when no known extra
     * is present, which gives an empty name and hides the common-name grid.
     */
    int mode;
    DeviceControl infoController;
    DeviceInfoEx deviceInfo;
    CameraInfoEx cameraInfo;
    PeripheralInfo peripheralInfo;
    /**
     * Set from the trimmed text when confirm is pressed, then returned to the caller on success.
     */
    String newName;
    Handler handler;
    LoadingDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);
        
        // 获取界面的控件
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        nameText = (NoEmojiEdtiText) findViewById(R.id.name_text);
        clearButton = (ImageButton) findViewById(R.id.name_del);
        detectorTypeText = (TextView) findViewById(R.id.detector_type);
        commonNameLayout = (ViewGroup) findViewById(R.id.common_name_layout);
        commonNameGrid = (GridView) findViewById(R.id.common_name_gridview);
        inputHintText = (TextView) findViewById(R.id.input_hint);
        
        // Created on the UI thread, so its messages are handled where views can be changed.
        handler = new NameHandler();
        infoController = DeviceControl.getInstance();
        
        // a missing target finishes the activity but skips only the loading dialog setup
        initData:
        {
            // Extras are checked in priority order: camera, detector, device. Only the first one
            // present is used.
            if (getIntent().hasExtra("com.videogo.EXTRA_CAMERA_ID")) {
                String cameraId = getIntent().getStringExtra("com.videogo.EXTRA_CAMERA_ID");
                cameraInfo = CameraManager.getInstance().findCameraById(cameraId);
                // With mode left at 0, the rest of onCreate still runs on the finishing activity
                // and shows an empty name.
                if (cameraInfo == null) {
                    finish();
                    break initData;
                } else {
                    mode = 2;
                    
                    // Camera and device names are capped at 32 characters and detectors at 50. The
                    // hint shows the same number.
                    nameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                    inputHintText.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
                }
                
            } else if (getIntent().hasExtra("com.videogo.EXTRA_DETECTOR_INFO")) {
                // The detector object itself travels in the intent rather than being looked up by
                // an ID.
                peripheralInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
                if (peripheralInfo == null) {
                    finish();
                    break initData;
                } else {
                    mode = 4;
                    detectorTypeText.setText(peripheralInfo.typeName);
                    
                    nameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
                    inputHintText.setText(getString(R.string.detail_modify_device_name_limit_tip, 50));
                }
                
            } else if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID")) {
                String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
                deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                if (deviceInfo == null) {
                    finish();
                    break initData;
                } else {
                    mode = 1;
                    
                    nameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
                    inputHintText.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
                }
            }
            
            // Also runs when no extra matches, so the dialog exists in mode 0 as well.
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        
        // title bar
        titleBar.setTitle(mode == 4 ? R.string.detail_name : R.string.edit_device_name);

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace around the name is trimmed. A blank result shows a toast and sends
                // nothing.
                newName = nameText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    showToastResource(R.string.kErrorDeviceNameNull);
                    return;
                }
                if (!ConnectionDetector.isNetworkAvailable(ModifyDeviceNameActivity.this)) {
                    showToastResource(R.string.offline_warn_text);
                    return;
                }
                
                //发送修改名称的请求
                progressDialog.show();
                // The dialog is shown before the thread starts, and NameHandler dismisses it on
                // both success and failure.
                new ModifyNameThread(ModifyDeviceNameActivity.this).start();
            }
        });

        String name;
        // The initial text comes from whichever target the mode selected. Mode 0 gives an empty
        // field.
        switch (mode) {
            case 1:
                name = deviceInfo.getName();
                break;
            case 2:
                name = cameraInfo.getName();
                break;
            case 4:
                name = peripheralInfo.name;
                break;
            default:
                name = "";
                break;
        }
        
        nameText.setText(name);
        // The caret moves to the end of the loaded name.
        nameText.setSelection(nameText.getText().length());
        // The watcher is added after the initial setText, so the loaded name is neither filtered
        // nor checked against the common names. Only later edits are.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString();
                if (name.length() > 0) {
                    // If the text contains any of \ / : * ? " < > | ' % &, every such character is
                    // removed and the rest of the text is kept.
                    Pattern pattern = Pattern.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$");
                    Matcher matcher = pattern.matcher(name);
                    // Example: typing "cam/1" matches, the text is cut to "cam1", and a toast
                    // explains the removal.
                    if (matcher.matches()) {
                        name = name.replaceAll("[\\\\/:\\*\\?\"<>\\|'%&]", "");
                        // setText starts this watcher again, with text that no longer contains
                        // those characters.
                        nameText.setText(name);
                        nameText.setSelection(nameText.getText().toString().length());
                        Utils.showToast(ModifyDeviceNameActivity.this, R.string.camera_name_contain_illegel_word);
                    }
                }
                // Runs on every change, including empty text, so clearing the field also drops the
                // grid highlight.
                highlightCommonName(name);
            }
        });
        
        nameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware key arrives with event set, while a keyboard Done action may arrive
                // with event null. Both are consumed and turned into a click on the field. Any
                // other action returns false and is left to the default handling.
                if (event != null) {
                    // 按回车键
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        nameText.performClick();
                        return true;
                    }
                } else {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        nameText.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty string, which removes any grid
                // highlight.
                nameText.getText().clear();
            }
        });
        
        // Only detector mode shows the common-name grid. In other modes nameAdapter stays null, so
        // highlightCommonName does nothing.
        if (mode == 4) {
            commonNameLayout.setVisibility(View.VISIBLE);
            
            nameAdapter = new ChoiceListAdapter(this, getResources().getStringArray(
                    R.array.detector_common_name));
            // The highlight is set before the adapter is attached, so the grid's first layout
            // already carries the selection.
            if (!TextUtils.isEmpty(name)) {
                highlightCommonName(name);
            }
            commonNameGrid.setAdapter(nameAdapter);
            nameAdapter.listener = new ChoiceListAdapter.OnChoiceSelectedListener() {
                
                @Override
                public void onChoiceSelected(int position) {
                    // Setting the text fires the watcher, which calls highlightCommonName and so
                    // marks the chosen cell.
                    nameText.setText((CharSequence) nameAdapter.getItem(position));
                    nameText.setSelection(nameText.getText().length());
                    
                    //soft keyboard
                    if (getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                        getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            };
            // The soft keyboard is left in its current state when this screen gets focus in
            // detector mode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            
        } else {
            commonNameLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 判断输入框文字是否和某个常用名称吻合。如果有，高亮相应的名称
     */
    final void highlightCommonName(String text) {
        if (nameAdapter != null) {
            nameAdapter.selectedIndex = -1;
            for (int i = 0; i < nameAdapter.getCount(); i++) {
                if (text.equals(nameAdapter.getItem(i))) {
                    nameAdapter.selectedIndex = i;
                    break;
                }
            }
            nameAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void finish() {
        // Every close, including the early finishes in onCreate, uses this fade-down exit
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
    
    /**
     * Created on the UI thread, so it can dismiss the dialog and update views directly.
     */
    final class NameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure: the dialog is dismissed first, then arg1 picks the reaction. Codes
                // without their own case show detail_modify_fail with the code.
                case 1001: {
                    progressDialog.dismiss();
                    switch (msg.arg1) {
                        case 99997: {
                            ActivityUtils.navigateToLoginIfSessionInvalid(ModifyDeviceNameActivity.this);
                            break;
                        }
                        case 102003: {
                            showToastResource(R.string.camera_not_online);
                            break;
                        }
                        case 106002: {
                            ActivityUtils.startHardwareSignatureVerify((Context) ModifyDeviceNameActivity.this);
                            break;
                        }
                        default: {
                            showToastWithCount(R.string.detail_modify_fail, msg.arg1);
                        }
                    }
                    break;
                }
                
                
                // Success: the dialog is dismissed, a toast is shown, and the screen closes with a
                // result.
                case 1002: {
                    progressDialog.dismiss();
                    showToastResource(R.string.detail_modify_success);
                    Intent data = new Intent();
                    data.putExtra("com.videogo.EXTRA_NAME", newName);
                    // The caller receives the trimmed name in com.videogo.EXTRA_NAME together with
                    // RESULT_OK.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
            }
        }
    }
}
