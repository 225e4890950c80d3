/*
 * Links a detector to one of the user's devices. The detector's type, serial, extra value and
 * verify code come from the launching intent. onCreate builds the candidate list, either the
 * single device whose serial the intent names or every device the manager returns, and starts
 * LoadDevicesTask. That task marks each candidate as related when its peripherals include the
 * detector's serial, then lays out a failure, empty, single-candidate or multi-candidate screen.
 * ConnectProbeTask sends the add request for selectedDevice. Both tasks and the click handlers
 * share selectedDevice and deviceList, and the selected device is taken out of deviceList while it
 * is selected.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;

/**
 * The activity is its own click listener: onClick uses the view id to choose between reloading
 * candidates, sending a connect request and closing with a result.
 */
@Deprecated
public class AddProbeActivity extends RootActivity implements View.OnClickListener {
    private ImageView probeDeviceImage;
    private ImageView deviceImage;
    private TextView probeNameText;
    private TextView deviceNameText;
    private TextView infoText;
    private LinearLayout deviceListLayout;
    private Button connectButton;
    private Button finishButton;
    private ImageView linkImage;

    /**
     * Detector details read from the intent in onCreate. ConnectProbeTask passes all four to
     * addDetector, and probeSeries is also the serial matched against each device's peripherals.
     */
    private String probeType;
    private String probeSeries;
    private String probeEx;
    private String probeVerifyCode;

    /**
     * Device chosen for linking. It stays null until the load result picks the only candidate or
     * the user taps a row. While it is set, it is not an element of deviceList.
     */
    private DeviceInfoEx selectedDevice = null;
    /**
     * Candidates still shown in the row under the main slot. refreshDeviceList rebuilds the row
     * from this list, so list order is on-screen order.
     */
    private List<DeviceInfoEx> deviceList;

    private ImageView deviceBgImage;
    private TextView offlineImage;

    private View selectedDeviceLayout;
    private View retrySearchButton;

    /**
     * Overlay views used only while the selection changes. The selected overlay carries the name
     * of the device moving out of or into the main slot, and the unselected overlay carries the
     * other device during a swap.
     */
    private View selectedDeviceAnimView;
    private TextView selectedNameText;
    private View unselectedDeviceAnimView;
    private TextView unselectedNameText;

    private static final String TAG = "AddProbeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_probe_activity);

        probeDeviceImage = (ImageView) findViewById(R.id.imgProbeDevice);
        linkImage = (ImageView) findViewById(R.id.imgLink);
        deviceBgImage = (ImageView) findViewById(R.id.imgADeviceBg);
        deviceImage = (ImageView) findViewById(R.id.imgADevice);
        probeNameText = (TextView) findViewById(R.id.tvProbeName);
        deviceNameText = (TextView) findViewById(R.id.tvDeviceName);
        infoText = (TextView) findViewById(R.id.tvInfo);
        deviceListLayout = (LinearLayout) findViewById(R.id.llyA1Devices);
        connectButton = (Button) findViewById(R.id.btnConnect);
        finishButton = (Button) findViewById(R.id.btnFinish);
        offlineImage = (TextView) findViewById(R.id.imgA1NotOnlineBg);
        selectedDeviceLayout = findViewById(R.id.selectedDeviceLly);
        retrySearchButton = findViewById(R.id.btnRetrySearch);

        selectedDeviceAnimView = findViewById(R.id.selectedDeviceAnim);
        selectedNameText = (TextView) findViewById(R.id.tvDeviceNameAnim);
        unselectedDeviceAnimView = findViewById(R.id.unSelectedDeviceAnim);
        unselectedNameText = (TextView) findViewById(R.id.tvUnSelectedNameAnim);

        TitleBar mTitleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        mTitleBar.setTitle(R.string.result_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                onBackPressed();
            }
        });
        //获取子探测器信息
        probeSeries = getIntent().getStringExtra("probe_series");
        probeVerifyCode = getIntent().getStringExtra("probe_very_code");
        probeEx = getIntent().getStringExtra("probe_ex");
        probeType = getIntent().getStringExtra("probe_type");
        // When this serial is non-empty, only that device becomes a candidate. Otherwise every
        // device from the manager is copied in.
        String currentDeviceSerial = getIntent().getStringExtra("a1_device_series");

        List<DeviceInfoEx> allDevices = DeviceManager2.getInstance().getDeviceList();

        deviceList = new ArrayList();

        if (!TextUtils.isEmpty(currentDeviceSerial)) {
            DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(currentDeviceSerial);
            deviceList.add(device);
            Collections.sort(deviceList, new Comparator() {
                public int compare(Object lhs, Object rhs) {
                    DeviceInfoEx first = (DeviceInfoEx) lhs;
                    DeviceInfoEx second = (DeviceInfoEx) rhs;
                    if ((first.isRelated()) && (!second.isRelated())) {
                        return -1;
                    }
                    return 0;
                }
            });
        } else {
            for (DeviceInfoEx device : allDevices) {
                deviceList.add(device);
            }
        }

        // The candidate list must be complete before this call, because the task reads and updates
        // deviceList in the background and lays out the screen from it afterwards.
        new LoadDevicesTask().execute(new Void[0]);

        // probeType must be one character followed by digits, or Integer.valueOf throws.
        // Re-parsing the digits drops leading zeros. For example, type "X05" with series "S1"
        // gives "X" + 5 + "(S1)" = "X5(S1)".
        String showProbeName = probeType.substring(0, 1) + Integer.valueOf(probeType.substring(1)) + "(" + probeSeries + ")";
        probeNameText.setText(showProbeName);
        // The detector picture is looked up from the raw type string, not from the formatted name.
        probeDeviceImage.setImageResource(DetectorType.getDetectorTypeByType(probeType).getDrawableResId());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetrySearch:
                new LoadDevicesTask().execute(new Void[0]);
                break;
            case R.id.btnConnect:
                // This branch dereferences selectedDevice. The connect button is enabled only on
                // paths that set selectedDevice first. A support value other than 1 shows the
                // not-supported toast and sends no request.
                if (selectedDevice.getSupportValue("support_add_del_detector") == 1) {
                    new ConnectProbeTask().execute(new Void[0]);
                } else {
                    showToastResource(R.string.probe_device_not_support2);
                }
                break;
            case R.id.btnFinish:
                // Reports RESULT_OK to the caller with an empty intent, then closes.
                setResult(RESULT_OK, new Intent());
                finish();//添加完毕
                break;
        }
    }

    @Override
    public void onDestroy() {
        // These three views can be mid-translation when the activity goes away. The animation-end
        // handlers also check isFinishing before touching views.
        selectedDeviceAnimView.clearAnimation();
        unselectedDeviceAnimView.clearAnimation();
        selectedDeviceLayout.clearAnimation();
        super.onDestroy();
    }

    //添加子探测器
    private final class ConnectProbeTask extends HikAsyncTask {
        private ConnectProbeTask() {
        }

        @Override
        public final Object doInBackground(Object[] arrayOfObject) {
            // The result is unboxed in onPostExecute, where 0 means the detector was added.
            return DeviceControl.getInstance().addDetector(selectedDevice, probeSeries, probeEx, probeType, probeVerifyCode);
        }

        @Override
        public final void onPreExecute() {
            // The dialog is dismissed first thing in onPostExecute, whatever the outcome.
            showLoadingDialog(R.string.probe_connecting);
        }

        @Override
        public final void onPostExecute(Object param) {
            Integer errorCode = (Integer) param;
            dismissLoadingDialog();
            if (errorCode.intValue() == 0) {
                // The related flag is set locally; peripherals are not reloaded after a success.
                selectedDevice.setRelated(true);
                linkImage.setImageResource(R.drawable.link);

                // loadingBoolean ends true only if every entry left in deviceList is related. The
                // selected device is not in that list, so it does not count. An empty list also
                // counts as all related. For example, in the single-candidate case deviceList is
                // empty, so success goes straight to the finish button.
                boolean loadingBoolean;
                loadingBoolean = true;
                Iterator localIterator = deviceList.iterator();
                while (localIterator.hasNext()) {
                    if (!((DeviceInfoEx) localIterator.next()).isRelated()) {
                        loadingBoolean = false;
                    }
                }

                if (loadingBoolean) {
                    finishButton.setVisibility(View.VISIBLE);
                    connectButton.setVisibility(View.GONE);
                    infoText.setText(R.string.probe_all_device_connected);
                } else {
                    // The button is disabled so the same device is not sent twice. Tapping another
                    // row enables it again when that row's animation ends.
                    connectButton.setEnabled(false);
                }
            } else {
                String message;
                // Three specific codes each get their own message, and any other nonzero code gets
                // the generic failure text. Every failure is logged with its code.
                if (errorCode == 380006) {
                    message = AddProbeActivity.this.getString(R.string.probe_device_not_support2);
                } else if (errorCode == 380116) {
                    message = AddProbeActivity.this.getString(R.string.probe_verycode_error);
                } else if (errorCode == 380123) {
                    message = AddProbeActivity.this.getString(R.string.probe_connect_max);
                } else {
                    message = AddProbeActivity.this.getString(R.string.probe_connect_failed);
                }
                AndroidpnLog.logError(TAG, "关联失败原因  errorCode = " + errorCode);
                showToast(message);
            }
        }
    }

    //加载要关联的A1
    private final class LoadDevicesTask extends HikAsyncTask {
        private LoadDevicesTask() {
        }

        @Override
        public final Object doInBackground(Object[] arrayOfObject) {
            return fetchPeripheralLinks();
        }

        @Override
        public final void onPreExecute() {
            // Starts the frame animation on the loading background and hides the device image and
            // name until the result arrives.
            deviceBgImage.setBackgroundResource(R.drawable.probe_load);
            ((AnimationDrawable) deviceBgImage.getBackground()).start();
            deviceImage.setImageBitmap(null);
            deviceNameText.setVisibility(View.GONE);
        }

        @Override
        public final void onPostExecute(Object param) {
            Boolean refereshStatus = (Boolean) param;
            // Setting the loading drawable again before the cast makes sure stop is called on an
            // AnimationDrawable. The static link background then replaces it.
            deviceBgImage.setBackgroundResource(R.drawable.probe_load);
            ((AnimationDrawable) deviceBgImage.getBackground()).stop();
            deviceBgImage.setBackgroundResource(R.drawable.link_account_bg);
            deviceBgImage.postInvalidate();
            deviceNameText.setVisibility(View.VISIBLE);

            boolean loadingBoolean;
            // Hidden first; only the failure branch shows it again.
            retrySearchButton.setVisibility(View.GONE);
            // A null result means the peripheral lookup stopped on an error, so the screen offers
            // a retry instead of candidates.
            if (refereshStatus == null) {
                deviceBgImage.setVisibility(View.INVISIBLE);
                deviceImage.setImageResource(R.drawable.no_a1);
                infoText.setText(R.string.probe_loading_failed);
                retrySearchButton.setVisibility(View.VISIBLE);
            } else if ((deviceList == null) || (deviceList.size() == 0)) {//没有可关联的A1
                infoText.setText(R.string.probe_no_available);
                deviceImage.setImageResource(R.drawable.no_a1);
                deviceBgImage.setVisibility(View.INVISIBLE);
            } else if (deviceList.size() == 1) { //只有一个可关联的A1
                infoText.setText("");//点击连接前所显示的信息

                selectedDevice = deviceList.get(0);
                deviceList.remove(0);

                showSelectedDevice();

                // An already-related device gets only the finish button. Otherwise connect is
                // shown, and it is enabled only while the device is online.
                if (selectedDevice.isRelated()) {
                    linkImage.setImageResource(R.drawable.link);//链状连接图标
                    infoText.setText(R.string.probe_connected_already);
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    connectButton.setVisibility(View.VISIBLE);

                    if (selectedDevice.isOnline()) {
                        offlineImage.setVisibility(View.GONE);
                        connectButton.setEnabled(true);
                    } else {
                        offlineImage.setVisibility(View.VISIBLE);
                        connectButton.setEnabled(false);
                    }
                }
            } else {//多个可关联的A1
                // With several candidates nothing is preselected. The main slot shows the
                // placeholder image with its background hidden, and the row lists every candidate.
                deviceListLayout.setVisibility(View.VISIBLE);
                deviceImage.setImageResource(R.drawable.no_a1);
                deviceBgImage.setVisibility(View.INVISIBLE);

                // Same all-related check as after connecting. When every candidate is already
                // related, connect is hidden and finish is shown.
                loadingBoolean = true;
                for (DeviceInfoEx de : deviceList) {
                    if (!de.isRelated()) {
                        loadingBoolean = false;
                    }
                }

                if (loadingBoolean) {
                    connectButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    infoText.setText(R.string.probe_all_device_connected);
                } else {
                    infoText.setText(R.string.probe_choose_a1);
                    connectButton.setVisibility(View.VISIBLE);

                    // Connect stays disabled until a row has been picked.
                    if (selectedDevice == null) {
                        connectButton.setEnabled(false);
                    } else {
                        connectButton.setEnabled(true);
                    }
                }
                refreshDeviceList();
            }
        }

        // Returns null when loading failed for a reason other than error 99998
        private Boolean fetchPeripheralLinks() {
            // Each candidate is first reset to unrelated, then marked related if any peripheral
            // serial equals probeSeries. Error 99998 is logged and the loop goes on with that
            // device left unrelated. Any other error returns early, so the flags are only partly
            // updated. For example, with three devices and such an error on the second, the first
            // has its new flag, the second is false and the third keeps its old flag.
            for (DeviceInfoEx deviceInfoEx : deviceList) {
                deviceInfoEx.setRelated(false);
                try {
                    List<PeripheralInfo> peripheralInfos = RelatedDeviceInfoCtrl.getPeripherals(deviceInfoEx.getDeviceSerial());
                    for (PeripheralInfo pi : peripheralInfos) {
                        if (pi.serial.equals(probeSeries)) {
                            deviceInfoEx.setRelated(true);
                        }
                    }
                } catch (VideoGoNetSDKException apiExcp) {
                    if (apiExcp.getErrorCode() == 99998) {
                        AndroidpnLog.logDebug(TAG, "获取探测器信息失败 errorCode=" + apiExcp.getErrorCode());
                    } else {
                        AndroidpnLog.logDebug(TAG, "获取探测器信息失败 errorCode=" + apiExcp.getErrorCode());
                        return null;
                    }
                }
            }
            return true;
        }

        private void showSelectedDevice() {
            // The main-slot image is the same for every device; only the name changes.
            // selectedDevice must be set.
            deviceImage.setImageResource(R.drawable.device_a1);
            deviceNameText.setText(selectedDevice.getName());
        }

        @SuppressLint("NewApi")
        private void refreshDeviceList() {
            deviceListLayout.removeAllViews();
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoEx deviceInfo = deviceList.get(i);
                final View deviceView = LayoutInflater.from(AddProbeActivity.this).inflate(R.layout.add_probe_a1_item, null);
                deviceListLayout.addView(deviceView);
                if (i < (deviceList.size() - 1)) {
                    View sep = new View(AddProbeActivity.this);
                    sep.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(AddProbeActivity.this, 5.0f), 1));
                    deviceListLayout.addView(sep);
                }
                ((TextView) deviceView.findViewById(R.id.tvDeviceName)).setText(deviceList.get(i).getName());

                if (deviceList.get(i).isOnline()) {
                    deviceView.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
                } else {
                    deviceView.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
                }

                // Related items show the link mark and get no listener. Offline unrelated items
                // skip the listener through continue. Only online unrelated items become tappable.
                if (deviceList.get(i).isRelated()) { //显示“已关联”标签
                    deviceView.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
                } else {
                    if (!deviceList.get(i).isOnline()) {
                        continue;
                    }

                    // deviceInfo and deviceView are final per iteration, so each listener acts on
                    // its own row.
                    deviceView.setOnClickListener(new View.OnClickListener() {
                        //点击切换关联设备
                        public void onClick(View v) {
                            linkImage.setImageResource(R.drawable.link_account);

                            // With an earlier selection the two devices trade places, and the old
                            // one takes the tapped one's index. For example, list [B, C, D] with A
                            // selected: tapping C gives pos 1, removing C gives [B, D], and
                            // inserting A gives [B, A, D] with C selected.
                            if (selectedDevice != null) {
                                int pos = deviceList.indexOf(deviceInfo);
                                deviceList.remove(deviceInfo);//选择项取出
                                deviceList.add(pos, selectedDevice);//把原先选中的A1放到该位置
                                selectedNameText.setText(selectedDevice.getName());
                                selectedDevice = deviceInfo;

                                // The status bar height, read from the top of the visible display
                                // frame, is subtracted from both window positions so they are
                                // measured from the same origin.
                                Rect frame = new Rect();
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                int statusBarHeight = frame.top;

                                int[] selectedLLYLocation = new int[2];
                                selectedDeviceLayout.getLocationInWindow(selectedLLYLocation);

                                int[] currentLocation = new int[2];
                                deviceView.getLocationInWindow(currentLocation);

                                int sX = selectedLLYLocation[0];
                                int sY = selectedLLYLocation[1] - statusBarHeight;
                                int cX = currentLocation[0];
                                int cY = currentLocation[1] - statusBarHeight;

                                selectedDeviceAnimView.setVisibility(View.VISIBLE);
                                unselectedDeviceAnimView.setVisibility(View.VISIBLE);

                                unselectedNameText.setText(deviceInfo.getName());

                                deviceView.setVisibility(View.INVISIBLE);
                                // TranslateAnimation takes fromX, toX, fromY, toY. The selected
                                // overlay, named after the old selection, moves from the main slot
                                // to the tapped row. animation1 moves the tapped device's overlay
                                // the other way. Both run for 500 ms.
                                TranslateAnimation animation = new TranslateAnimation(sX, cX, sY, cY);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(final Animation arg0) {
                                        // The swap reaches the UI only when the animation ends and
                                        // the activity is not finishing. refreshDeviceList then
                                        // rebuilds the row, which replaces the hidden tapped row
                                        // with the old selection.
                                        if (!AddProbeActivity.this.isFinishing()) {
                                            connectButton.setEnabled(true);
                                            showSelectedDevice();
                                            selectedDeviceLayout.setVisibility(View.VISIBLE);
                                            selectedDeviceAnimView.setVisibility(View.GONE);
                                            unselectedDeviceAnimView.setVisibility(View.GONE);

                                            refreshDeviceList();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(final Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(final Animation animation) {
                                        // Connect stays off and the main slot stays hidden while
                                        // the overlays move, so no request can go out for a
                                        // half-switched selection.
                                        connectButton.setEnabled(false);
                                        selectedDeviceLayout.setVisibility(View.INVISIBLE);
                                    }
                                });
                                animation.setDuration(500);
                                selectedDeviceAnimView.startAnimation(animation);

                                TranslateAnimation animation1 = new TranslateAnimation(cX, sX, cY, sY);
                                animation1.setDuration(500);
                                unselectedDeviceAnimView.startAnimation(animation1);
                            } else {
                                // First pick: the device only leaves the list, and one overlay
                                // flies from the row to the main slot. Nothing is put back into
                                // deviceList.
                                selectedDevice = deviceInfo;
                                deviceList.remove(deviceInfo);
                                selectedNameText.setText(selectedDevice.getName());

                                Rect frame = new Rect();
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                int statusBarHeight = frame.top;
                                int[] selectedLLYLocation = new int[2];
                                selectedDeviceLayout.getLocationInWindow(selectedLLYLocation);
                                int[] currentLocation = new int[2];
                                deviceView.getLocationInWindow(currentLocation);
                                int sX = selectedLLYLocation[0];
                                int sY = selectedLLYLocation[1] - statusBarHeight;
                                int cX = currentLocation[0];
                                int cY = currentLocation[1] - statusBarHeight;

                                selectedDeviceAnimView.setVisibility(View.VISIBLE);
                                deviceView.setVisibility(View.INVISIBLE);

                                TranslateAnimation animation = new TranslateAnimation(cX, sX, cY, sY);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(final Animation arg0) {
                                        if (!AddProbeActivity.this.isFinishing()) {
                                            connectButton.setEnabled(true);

                                            // The multi-candidate layout left the main slot with
                                            // the placeholder image and its background hidden, so
                                            // the image, background and name are all restored
                                            // here.
                                            deviceImage.setImageResource(R.drawable.device_a1);
                                            deviceBgImage.setVisibility(View.VISIBLE);
                                            deviceNameText.setVisibility(View.VISIBLE);
                                            selectedDeviceLayout.setVisibility(View.VISIBLE);
                                            deviceNameText.setText(selectedDevice.getName());
                                            selectedDeviceAnimView.setVisibility(View.GONE);

                                            refreshDeviceList();
                                        }
                                    }

                                    @SuppressWarnings("unused")
                                    @Override
                                    public void onAnimationRepeat(final Animation animation) {
                                    }

                                    @SuppressWarnings("unused")
                                    @Override
                                    public void onAnimationStart(final Animation animation) {
                                        connectButton.setEnabled(false);
                                    }
                                });
                                animation.setDuration(500);
                                selectedDeviceAnimView.startAnimation(animation);
                            }
                        }
                    });
                }
            }
        }
    }
}
