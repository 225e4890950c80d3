/*
 * Lets the user rename the channel cameras of a shared device, found in DeviceManager2 by the
 * serial in the intent extra. The device name is shown but disabled, and the cameras are listed
 * through ShareSettingMultiChanelsInfoAdapter in edit mode 1. The save button checks that no name
 * is empty, joins the camera names into one string, and sends it with batchUpdateName. On success
 * it copies the new names into the device's camera list, posts a refresh event, and returns
 * RESULT_OK, which makes ShareDeviceSettingActivity reload its list.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager2;
import rx.Observable;
import rx.Subscriber;

public class ShareDeviceSettingNameActivity extends BaseActivity {
    private static final String className = ShareDeviceSettingNameActivity.class.getName();
    /**
     * Assigned from the title bar's right button in onCreate and restyled at the end of onCreate.
     */
    private Button saveButton;

    DeviceInfoEx deviceInfo;
    @BindView(R.id.name_text)
    EditText mNameText;
    @BindView(R.id.cameras_tip)
    View mCamerasTip;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created after the save listener is registered; the listener reads it only when clicked, when
     * onCreate has already assigned it.
     */
    ShareSettingMultiChanelsInfoAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_name_page);
        ButterKnife.bind(this);
        String mDeviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(mDeviceId);
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
            // Returning here keeps the code below from using a null deviceInfo.
            return;
        }

        mNameText.setText(deviceInfo.getName());

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton = mTitleBar.addRightButton(R.drawable.device_save_s, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceAlias = mNameText.getText().toString();
                // The name field is disabled, so this checks the device name that was loaded into
                // it.
                if (TextUtils.isEmpty(deviceAlias)) {
                    showToastResource(R.string.kErrorDeviceNameNull);
                    return;
                }
                // Each camera adds an entry of the form channelNo#cameraName. Any empty camera
                // name stops the save before the loading dialog appears.
                final List<String> nameList = new ArrayList<>();
                if (adapter.mCameraInfos != null && adapter.mCameraInfos.size() > 0) {
                    for (CameraInfoEx cameraInfoEx: adapter.mCameraInfos) {
                        if (TextUtils.isEmpty(cameraInfoEx.getCameraName())) {
                            showToastResource(R.string.kErrorDeviceNameNull);
                            return;
                        }
                        nameList.add(cameraInfoEx.getChannelNo() + "#" + cameraInfoEx.getCameraName());
                    }
                }

                showDefaultLoadingDialog();

                final String strDeviceName = deviceAlias;
                // Entries are joined with commas: channels 1 "Door" and 2 "Yard" give
                // "1#Door,2#Yard". With no cameras the string is empty.
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < nameList.size(); i++) {
                    if (i != 0) {
                        names.append(",");
                    }
                    names.append(nameList.get(i));
                }

                Observable observable = BizFactory.create(IDeviceBiz.class).batchUpdateName(strDeviceName, deviceInfo.getDeviceSerial(), names.toString()).compose(Utils.applySchedulers());
                observable.subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {
                        ShareDeviceSettingNameActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public final void onError(Throwable e) {
                        ShareDeviceSettingNameActivity.this.dismissLoadingDialog();
                        // Error 99997 goes to navigateToLoginIfSessionInvalid and 106002 to
                        // startHardwareSignatureVerify. Any other code shows a failure toast with
                        // the code.
                        switch (((VideoGoNetSDKException) e).getErrorCode()) {
                            case 99997:
                                ActivityUtils.navigateToLoginIfSessionInvalid(ShareDeviceSettingNameActivity.this);
                                return;
                            case 106002:
                                ActivityUtils.startHardwareSignatureVerify((Context) ShareDeviceSettingNameActivity.this);
                                return;
                            default:
                                ShareDeviceSettingNameActivity shareDeviceSettingNameActivity = ShareDeviceSettingNameActivity.this;
                                int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                                shareDeviceSettingNameActivity.showErrorToast(R.string.detail_modify_fail, errorCode);
                                return;
                        }
                    }

                    @Override
                    public final void onNext(Object o) {
                        ShareDeviceSettingNameActivity.this.dismissLoadingDialog();
                        // Updates the local DeviceInfoEx so it matches what was saved.
                        deviceInfo.setName(strDeviceName);
                        // For each edited camera this finds the camera with the same id in the
                        // device's list, copies the name, and stops at the first match. It runs
                        // only under the same multi-channel condition that filled the adapter.
                        if (deviceInfo.getChannelCount() > 1 && adapter.mCameraInfos != null && adapter.mCameraInfos.size() > 0) {
                            for (CameraInfoEx newName : adapter.mCameraInfos) {
                                for (CameraInfoEx cameraInfoEx : deviceInfo.getCameraList()) {
                                    if (newName.getCameraId().equals(cameraInfoEx.getCameraId())) {
                                        cameraInfoEx.setCameraName(newName.getCameraName());
                                        break;
                                    }
                                }
                            }
                        }
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        // The result is set before leaving, so the caller's onActivityResult sees
                        // RESULT_OK and reloads its camera list.
                        ShareDeviceSettingNameActivity.this.setResult(RESULT_OK);
                        ShareDeviceSettingNameActivity.this.onBackPressed();
                    }
                });
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareSettingMultiChanelsInfoAdapter(ShareDeviceSettingNameActivity.this, deviceInfo);

        // Same rule as the detail screen: cameras are listed only for a multi-channel device with
        // a non-empty camera list.
        if (deviceInfo.getChannelCount() > 1 && deviceInfo.getCameraList() != null && deviceInfo.getCameraList().size() > 0) {
            adapter.setCameraInfos(deviceInfo.getCameraList());
            mCamerasTip.setVisibility(View.VISIBLE);
        } else {
            mCamerasTip.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(adapter);

        mTitleBar.setTitle(R.string.kEditDevice);
        saveButton.setBackgroundResource(R.drawable.device_save_s);
        // Only camera names can be edited here; the device name stays fixed.
        mNameText.setEnabled(false);
        adapter.setEditMode(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
