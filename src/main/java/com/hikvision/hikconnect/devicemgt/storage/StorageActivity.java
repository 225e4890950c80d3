/*
 * Shows and formats the storage of one device. onCreate queries the device's storages on a worker
 * thread, through CAS when the device supports it and PPV otherwise, keeps only the entry at the
 * caller's index, and posts the outcome to a main-thread Handler that either builds the list
 * adapter or closes the page with an error. A format request from the adapter runs on another
 * worker thread against the CAS client; on success a Timer re-queries the storages every second to
 * refresh progress until nothing has status '3' and formattedStorages is empty. Handler messages 1
 * to 8 are the only path from background threads to the UI, and a password dialog can revalidate
 * the device password and repeat the format.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.main.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.StorageAdapter;
import unnamed.StorageManager;

public class StorageActivity extends RootActivity implements View.OnClickListener, StorageAdapter.FormatListener {
    static String TAG = "StorageActivity";
    /**
     * Created only when message 1 arrives; messages 4 to 8 call notifyDataSetChanged on it, so
     * they rely on the initial query having succeeded first.
     */
    StorageAdapter adapter;
    private Button cancelButton;
    /**
     * deviceId comes from the intent; password holds the last text entered in the password dialog
     * and is what gets validated and saved on the device.
     */
    String deviceId, password;
    /**
     * Cached device for deviceId, looked up once in onCreate; null when the cache has no entry for
     * that serial.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Position in the queried storage list chosen by the caller, 0 when not given; after a format
     * it also sets which storage status slot is updated.
     */
    int index;
    /**
     * Shown before every background job and dismissed by the handler when any message arrives, so
     * each job must post a message to clear it.
     */
    LoadingDialog loadingDialog;
    private ListView storageList;
    /**
     * Written by the worker thread in onCreate and by each polling tick, and read on the main
     * thread; every query replaces the whole list.
     */
    List<Storage> storages;
    /**
     * Timer and task are created together in startUpdateTask and cleared together in stopTimer;
     * both are null while no polling runs.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Localized storage label passed into every storage query.
     */
    String title;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Any message ends the spinner; an exception from dismiss is printed and ignored so
            // the message is still handled below.
            if (StorageActivity.this.loadingDialog != null) {
                try {
                    if (StorageActivity.this.loadingDialog.isShowing())
                        StorageActivity.this.loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (message.what) {
                case 1:
                    StorageActivity.this.initAdapter();
                    // A storage that already reports status '3' when the page opens starts polling
                    // immediately.
                    if (StorageActivity.this.isFormatting()) {
                        StorageActivity.this.startUpdateTask();
                        return;
                    }
                    break;
                case 2:
                    // Errors from the first query: 99997 goes to the login flow, 106002 and 380128
                    // start hardware signature verification, 380086 and 380087 show fixed
                    // messages, and any other code is shown with its number. Every branch then
                    // finishes the page with result 0.
                    switch (message.arg1) {
                        case 99997:
                            ActivityUtils.navigateToLoginIfSessionInvalid(StorageActivity.this);
                            break;
                        case 106002:
                        case 380128:
                            ActivityUtils.startHardwareSignatureVerify((Context) StorageActivity.this);
                            break;
                        case 380086:
                            StorageActivity.this.showToastWithCount(R.string.storage_no_sdcard, 0);
                            break;
                        case 380087:
                            StorageActivity.this.showToastWithCount(R.string.storage_fomatting, 0);
                            break;
                        case 380121:
                            // 380121 also sets the cached device status to 0 before showing the
                            // generic error.
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_get_info_error, message.arg1);
                            break;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_info_error, message.arg1);
                            break;
                    }
                    StorageActivity.this.setResult(0, null);
                    StorageActivity.this.finish();
                    return;
                case 3:
                    StorageActivity.this.startUpdateTask();
                    return;
                case 4:
                    // Format failures keep the page open; 101014 opens the password dialog so a
                    // corrected password can repeat the format, and most other branches redraw the
                    // rows with notifyDataSetChanged.
                    switch (message.arg1) {
                        case 99997:
                            ActivityUtils.navigateToLoginIfSessionInvalid(StorageActivity.this);
                            return;
                        case 101014:
                            StorageActivity.this.showPasswordErrorDialog();
                            return;
                        case 106002:
                        case 380128:
                            ActivityUtils.startHardwareSignatureVerify((Context) StorageActivity.this);
                            return;
                        case 380087:
                            StorageActivity.this.showToastWithCount(R.string.storage_fomatting, 0);
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            return;
                        case 380121:
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_format_disk_error, message.arg1);
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            return;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_format_disk_error, message.arg1);
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            return;
                    }
                case 5:
                    // Polling stops only once no storage has status '3' and formattedStorages is
                    // empty; a RefreshChannelListViewEvent is then posted on the default EventBus.
                    // The fresh list is handed to the adapter on every tick either way.
                    if ((StorageActivity.this.storages != null) && (StorageActivity.this.storages.size() > 0)) {
                        if ((!StorageActivity.this.isFormatting()) && (StorageActivity.this.formattedStorages.isEmpty())) {
                            StorageActivity.this.stopTimer();
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                        StorageActivity.this.adapter.storages = StorageActivity.this.storages;
                        AndroidpnLog.logDebug(StorageActivity.TAG, "初始化内存百分比:" + StorageActivity.this.storages.get(0).formatRate + " status : " + StorageActivity.this.storages.get(0).status);
                        StorageActivity.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    // A successful poll that returns an empty list is handled as a missing card:
                    // message, empty rows, and polling stopped.
                    StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                    StorageActivity.this.adapter.storages = null;
                    StorageActivity.this.adapter.notifyDataSetChanged();
                    StorageActivity.this.stopTimer();
                    return;
                case 6:
                    // arg1 0 with no storages means the query returned null without an exception,
                    // which is handled like a missing card. After that, only 380086 also stops the
                    // timer; other errors just show a message and the next tick tries again.
                    if ((message.arg1 == 0) && ((StorageActivity.this.storages == null) || (StorageActivity.this.storages.size() == 0))) {
                        StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                        StorageActivity.this.adapter.storages = null;
                        StorageActivity.this.adapter.notifyDataSetChanged();
                        StorageActivity.this.stopTimer();
                        return;
                    }
                    switch (message.arg1) {
                        case 380086:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                            StorageActivity.this.adapter.storages = null;
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            StorageActivity.this.stopTimer();
                            return;
                        case 380121:
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_error, message.arg1);
                            return;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_error, message.arg1);
                            return;
                    }
                case 7:
                    // The password was accepted, so the format is repeated on the row that was
                    // selected when it failed.
                    StorageActivity.this.onClick(StorageActivity.this.selectedIndex);
                    return;
                case 8:
                    switch (message.arg1) {
                        case 99997:
                            ActivityUtils.navigateToLoginIfSessionInvalid(StorageActivity.this);
                            return;
                        case 350008: {
                            // Wrong password: the Cancel button only redraws the rows, while the
                            // Retry button reopens the password dialog for another attempt.
                            Dialog dialog = new AlertDialog.Builder(StorageActivity.this).setMessage(R.string.input_device_password_is_wrong).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    StorageActivity.this.adapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    StorageActivity.this.showPasswordErrorDialog();
                                }
                            }).create();
                            // Skipped while finishing so no dialog is attached to a closing
                            // window.
                            if (!StorageActivity.this.isFinishing())
                                dialog.show();
                            return;
                        }
                        default: {
                            // Any other validation error only shows a failure notice, and the rows
                            // are redrawn.
                            Dialog dialog = new AlertDialog.Builder(StorageActivity.this).setMessage(R.string.update_device_password_fail).setPositiveButton(R.string.certain, null).create();
                            if (!StorageActivity.this.isFinishing())
                                dialog.show();
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Storages this page has formatted, keyed by storage.index; shared with the adapter and
     * checked by message 5 before polling may stop.
     */
    private Map<String, Storage> formattedStorages = new HashMap<String, Storage>();
    /**
     * Row of the last format request, kept so message 7 can repeat it after a new password is
     * accepted.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_page);
        this.storages = null;
        this.deviceId = null;
        this.timer = null;
        this.timerTask = null;
        this.loadingDialog = null;
        this.cancelButton = ((Button) findViewById(R.id.cancel_btn));
        this.password = null;
        this.storageList = ((ListView) findViewById(R.id.storage_list));
        this.deviceInfo = null;
        // Not cancelable, so the spinner stays until the handler dismisses it.
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setCancelable(false);
        Intent intent = getIntent();
        if (intent != null) {
            this.deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
            this.index = intent.getIntExtra("com.videogo.EXTRA_INDEX", 0);
        } else {
            AndroidpnLog.logDebug(TAG, "intent null");
        }
        this.title = getResources().getString(R.string.storage);
        // Without a device id nothing is queried, no adapter is created and the list stays empty;
        // only the cancel button then does anything.
        if (this.deviceId != null) {
            this.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(this.deviceId);
            this.loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    int errorCode;
                    try {
                        // CAS-capable devices are queried through CAS; a missing device or one
                        // without CAS support goes through PPV.
                        if ((StorageActivity.this.deviceInfo != null) && (StorageActivity.this.deviceInfo.isSupportCas()))
                            StorageActivity.this.storages = StorageManager.getInstance().queryStorages(StorageActivity.this.deviceId, StorageActivity.this.title);
                        else
                            StorageActivity.this.storages = StorageManager.getInstance().queryStoragesByPpv(StorageActivity.this.deviceId, StorageActivity.this.title);
                        errorCode = 0;
                    } catch (BaseException e) {
                        e.printStackTrace();
                        errorCode = e.getErrorCode();
                    }
                    // An index outside the list is handled like a failed query: message 2 is sent
                    // with code 0, which shows the generic error and closes the page. For example,
                    // index 1 with three storages keeps only the second one as a one-element list.
                    if ((StorageActivity.this.storages != null) && (errorCode == 0) && (StorageActivity.this.index < StorageActivity.this.storages.size())) {
                        // keep only the storage selected by the caller
                        Storage storage = StorageActivity.this.storages.get(StorageActivity.this.index);
                        StorageActivity.this.storages.clear();
                        StorageActivity.this.storages.add(storage);
                        StorageActivity.this.sendHandlerMessage(1, errorCode);
                        return;
                    }
                    StorageActivity.this.sendHandlerMessage(2, errorCode);
                }
            }).start();
        }
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final int position) {
        this.selectedIndex = position;
        this.loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public final void run() {
                Storage storage = StorageActivity.this.storages.get(position);
                // Only CAS-capable devices are formatted here; on any other device the worker
                // thread posts no message.
                if (StorageActivity.this.deviceInfo.isSupportCas()) {
                    try {
                        StorageManager storageManager = StorageManager.getInstance();
                        String serial = StorageActivity.this.deviceId;
                        int diskIndex = Integer.parseInt(storage.index);
                        // A missing serial or an uncached device becomes InnerException 400001 or
                        // 400002, which reaches the UI as message 4.
                        if (serial == null)
                            throw new InnerException("input param null", 400001);
                        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(serial);
                        if (device == null)
                            throw new InnerException("input param error", 400002);
                        // CAS server address and port come from the cached device and are reused
                        // for both the operation-code lookup and the format call.
                        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                        serverInfo.szServerIP = device.getCasIp();
                        serverInfo.nServerPort = device.getCasPort();
                        int retry = 0;
                        // fetch the operation code if needed, then format; a stale code is dropped and retried
                        while (retry <= 3) {
                            int errorCode;
                            // A cached, non-empty operation code skips the CAS lookup entirely.
                            if (device.operationCode != null && !device.operationCode.isEmpty()) {
                                errorCode = 0;
                            } else {
                                String[] serials = {serial};
                                List<ST_DEV_INFO> devInfoList = new ArrayList<>();
                                // CAS errors are reported as getLastError() plus 380000; for
                                // example a last error of 42 becomes 380042.
                                if (!storageManager.casClient.getDevOperationCodeEx(serverInfo, storageManager.apiManager.language, storageManager.sessionId, serials, 1, devInfoList)) {
                                    errorCode = storageManager.casClient.getLastError() + 380000;
                                } else {
                                    errorCode = 0;
                                }
                                // An empty result list counts as failure even when the call itself
                                // returned true.
                                if (devInfoList.size() == 0) {
                                    errorCode = storageManager.casClient.getLastError() + 380000;
                                }
                                // The fetched code, key and encryption type are cached on the
                                // device so later passes and later formats reuse them.
                                if (errorCode == 0) {
                                    device.setOperationCode(devInfoList.get(0).szOperationCode);
                                    device.setEncryptKey(devInfoList.get(0).szKey);
                                    device.encryptType = devInfoList.get(0).enEncryptType;
                                }
                            }
                            if (errorCode == 0) {
                                ST_DEV_INFO devInfo = new ST_DEV_INFO();
                                devInfo.szDevSerial = serial;
                                devInfo.szOperationCode = device.operationCode;
                                devInfo.szKey = device.encryptKey;
                                devInfo.enEncryptType = device.encryptType;
                                // Success leaves the loop and goes on to the status update below.
                                if (storageManager.casClient.formatDisk(serverInfo, storageManager.apiManager.language, devInfo, diskIndex, true)) {
                                    break;
                                }
                                int formatError = storageManager.casClient.getLastError() + 380000;
                                // Only 380042 and 380003 are retried; every other format error
                                // throws at once and ends as message 4.
                                if (formatError != 380042 && formatError != 380003) {
                                    throw new CASClientSDKException("formatDisk fail", formatError);
                                }
                                // The cached code and key are dropped so the next pass fetches
                                // fresh ones from CAS.
                                device.setOperationCode(null);
                                device.setEncryptKey(null);
                                if (retry >= 3) {
                                    throw new CASClientSDKException("getDevOperationCode null", formatError);
                                }
                                retry++;
                            } else {
                                if (retry >= 3) {
                                    throw new CASClientSDKException("getDevOperationCode null", errorCode);
                                }
                                retry++;
                            }
                        }
                        try {
                            // The worker pauses 5 seconds after a successful format before the
                            // status is marked and polling is started.
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The slot is 1 + index, so index 0 marks slot 1 as '3', the same status
                        // value that isFormatting checks for.
                        StorageActivity.this.deviceInfo.setStorageStatus(1 + StorageActivity.this.index, '3');
                        // Message 3 ignores arg1 and only starts polling.
                        StorageActivity.this.sendHandlerMessage(3, 380000);
                        // Recording the storage keeps message 5 from stopping the poll while this
                        // map is non-empty.
                        StorageActivity.this.formattedStorages.put(storage.index, storage);
                        DeviceControl.getInstance();
                        DeviceInfoEx formattedDevice = StorageActivity.this.deviceInfo;
                        return;
                    } catch (CASClientSDKException e) {
                        e.printStackTrace();
                        int errorCode = e.getErrorCode();
                        // Either exception type ends in message 4 with the exception's code, which
                        // the handler maps to a dialog, a redirect or a message.
                        StorageActivity.this.sendHandlerMessage(4, errorCode);
                        DeviceControl.getInstance();
                        DeviceInfoEx failedDevice = StorageActivity.this.deviceInfo;
                        return;
                    } catch (InnerException e) {
                        e.printStackTrace();
                        int errorCode = e.getErrorCode();
                        StorageActivity.this.sendHandlerMessage(4, errorCode);
                        DeviceControl.getInstance();
                        DeviceInfoEx failedDevice = StorageActivity.this.deviceInfo;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Cancel always returns RESULT_OK with an empty intent.
        if (view.getId() == R.id.cancel_btn) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so the timer task no longer queries storages or posts messages after the
        // page is destroyed.
        stopTimer();
        if (this.handler != null)
            this.handler.removeMessages(0);
    }

    /**
     * Can be called when nothing runs; each null check makes a repeated call do nothing, and the
     * fields are cleared so startUpdateTask can create a new pair.
     */
    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Called from worker and timer threads; does nothing if the handler field is null.
     */
    private void sendHandlerMessage(int what, int arg1) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Confirm saves the typed text in password and validates it on a new thread: success posts 7
     * to repeat the format, and a PPVClientException posts 8 with its code. If deviceInfo is null,
     * validation is skipped, errorCode stays 0 and message 7 is still posted.
     */
    private void showPasswordErrorDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final EditText passwordText = (EditText) view.findViewById(R.id.new_password);
        // Password input is capped at 16 characters.
        passwordText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView messageView1 = (TextView) view.findViewById(R.id.message1);
        TextView messageView2 = (TextView) view.findViewById(R.id.message2);
        messageView1.setText(R.string.realplay_password_error_message1);
        messageView2.setText(R.string.realplay_password_error_message2);
        // Only the first message line is shown in this dialog.
        messageView2.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.realplay_password_error_title);
        builder.setView(view);
        // The button labelled cancel only redraws the rows; the confirm action is wired to the
        // negative button.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                StorageActivity.this.adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                StorageActivity.this.password = passwordText.getText().toString();
                StorageActivity.this.loadingDialog.show();
                new Thread() {
                    @Override
                    public final void run() {
                        DeviceInfoEx device = StorageActivity.this.deviceInfo;
                        int errorCode = 0;
                        if (device != null) {
                            try {
                                DeviceManager2.getInstance().validateDevicePassword(StorageActivity.this.deviceInfo, StorageActivity.this.password);
                                // The password is stored on the device only after validation
                                // returns without an exception.
                                StorageActivity.this.deviceInfo.setPassword(StorageActivity.this.password, false);
                            } catch (PPVClientException e) {
                                e.printStackTrace();
                                errorCode = e.getErrorCode();
                            }
                        }
                        if (errorCode != 0) {
                            StorageActivity.this.sendHandlerMessage(8, errorCode);
                            return;
                        }
                        StorageActivity.this.sendHandlerMessage(7, errorCode);
                    }
                }.start();
            }
        });
        if (!isFinishing())
            builder.show();
    }

    /**
     * True as soon as any storage has status '3'; a null or empty list gives false.
     */
    private boolean isFormatting() {
        if (this.storages != null && this.storages.size() > 0) {
            for (Storage storage : this.storages) {
                if (storage.status == '3') {
                    return true;
                }
            }
        }
        return false;
    }

    private void initAdapter() {
        // The adapter shares the formattedStorages map with this activity and calls onClick(int)
        // on it through formatListener when a format is requested.
        this.adapter = new StorageAdapter(this, this.deviceInfo, this.formattedStorages);
        this.adapter.storages = this.storages;
        this.adapter.formatListener = this;
        this.storageList.setAdapter(this.adapter);
    }

    /**
     * Cancels any earlier poll first, so at most one timer runs. The first query runs after 3
     * seconds and then every second, and each tick replaces storages and posts 5 on success or 6
     * on an error or a null result.
     */
    private void startUpdateTask() {
        stopTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public final void run() {
                AndroidpnLog.logInfo(StorageActivity.TAG, "startUpdateTask");
                int errorCode;
                try {
                    if ((StorageActivity.this.deviceInfo != null) && (StorageActivity.this.deviceInfo.isSupportCas()))
                        StorageActivity.this.storages = StorageManager.getInstance().queryStorages(StorageActivity.this.deviceId, StorageActivity.this.title);
                    else
                        StorageActivity.this.storages = StorageManager.getInstance().queryStoragesByPpv(StorageActivity.this.deviceId, StorageActivity.this.title);
                    errorCode = 0;
                } catch (BaseException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                }
                if ((StorageActivity.this.storages != null) && (errorCode == 0)) {
                    StorageActivity.this.sendHandlerMessage(5, errorCode);
                    return;
                }
                StorageActivity.this.sendHandlerMessage(6, errorCode);
            }
        };
        this.timer.schedule(this.timerTask, 3000L, 1000L);
    }
}
