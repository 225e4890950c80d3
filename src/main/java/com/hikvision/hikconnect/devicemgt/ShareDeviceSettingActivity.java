/*
 * Shows the details of a device shared with the current user, looked up in DeviceManager2 by the
 * serial passed in the intent extra. It lists the device's channel cameras through
 * ShareSettingMultiChanelsInfoAdapter in edit mode 0 and shows the port info row only when the
 * device supports it. The user can quit the share after a confirmation dialog; on success the
 * device is dropped from the local managers and events are posted. Tapping the alias row opens
 * ShareDeviceSettingNameActivity, and a RESULT_OK from it reloads the adapter from the device's
 * camera list.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonDialog;
import unnamed.DeviceManager2;
import unnamed.DeviceSerialEvent;
import unnamed.MemoryChannelManager;
import rx.Observable;
import rx.Subscriber;

@Route(path = "/device/share/shareDeviceSettingActivity")
public class ShareDeviceSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; can be null when no device matches the serial, in which case the activity
     * finishes but onCreate still runs to its end.
     */
    DeviceInfoEx deviceInfo;
    @BindView(R.id.delete_device)
    View mDelete;
    @BindView(R.id.cameras_tip)
    View mCamerasTip;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Stays null when the device was not found, which is why onActivityResult checks it before
     * use.
     */
    private ShareSettingMultiChanelsInfoAdapter adapter = null;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(R.id.portinfo_layout)
    LinearLayout mPortInfoLayout;
    @BindView(R.id.portinfo_layout_top_divider)
    View mPortLayoutTopDevider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_info_page);
        ButterKnife.bind(this);
        // The extra carries a device serial, which is what getDeviceBySerial expects.
        String mDeviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(mDeviceId);
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            // finish() does not leave onCreate, so everything below that touches the device sits
            // inside the null check further down.
            finish();
        }

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (deviceInfo != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ShareSettingMultiChanelsInfoAdapter(ShareDeviceSettingActivity.this, deviceInfo);

            // Cameras are listed only for a device with more than one channel and a non-empty
            // camera list; a single-channel device, or one with an empty list, gets no camera
            // infos and a hidden tip.
            if (deviceInfo.getChannelCount() > 1 && deviceInfo.getCameraList() != null && deviceInfo.getCameraList().size() > 0) {
                adapter.setCameraInfos(deviceInfo.getCameraList());
                mCamerasTip.setVisibility(View.VISIBLE);
            } else {
                mCamerasTip.setVisibility(View.GONE);
            }
            mRecyclerView.setAdapter(adapter);

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(ShareDeviceSettingActivity.this);
                    builder.message = ShareDeviceSettingActivity.this.getString(R.string.quite_share_tips);
                    CommonDialog.Builder dialogBuilder = builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Quits the share identified by deviceInfo.shareId; the outcome
                            // reaches the subscriber below.
                            Observable observable = RetrofitFactory.getDomainRetrofit().create(ShareApi.class).quitShare(deviceInfo.shareId).compose(Utils.applySchedulers());
                            observable.subscribe(new Subscriber() {
                                @Override
                                public final void onCompleted() {
                                    ShareDeviceSettingActivity.this.hideLoading();
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    // Only VideoGoNetSDKException failures show a toast with their
                                    // error code; any other error just hides the loading
                                    // indicator.
                                    if (e instanceof VideoGoNetSDKException) {
                                        ShareDeviceSettingActivity shareDeviceSettingActivity = ShareDeviceSettingActivity.this;
                                        int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                                        shareDeviceSettingActivity.showErrorToast(R.string.alarm_message_del_fail_txt, errorCode);
                                    }
                                    ShareDeviceSettingActivity.this.hideLoading();
                                }

                                @Override
                                public final void onNext(Object o) {
                                    ShareDeviceSettingActivity.this.hideLoading();
                                    ShareDeviceSettingActivity.this.showToastResource(R.string.detail_del_device_success);
                                    ShareDeviceSettingActivity.this.finish();
                                    DeviceManager2.getInstance().deleteDevice(deviceInfo.getDeviceSerial());
                                    MemoryChannelManager.getInstance().removeChannelByName(deviceInfo.getDeviceId());
                                    EventBus.getDefault().post(new DeviceSerialEvent(deviceInfo.getDeviceId()));
                                    EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getGroupId()));
                                }
                            });
                        }
                    }).setNegativeButton(R.string.kCancel, null);
                    // The dialog can also be dismissed with back or a tap outside, with no request
                    // sent.
                    dialogBuilder.cancelable = true;
                    dialogBuilder.cancelOnTouchOutside = true;
                    CommonDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
            });

            mTitleBar.setTitle(R.string.kDeviceInfo);
            mDelete.setVisibility(View.VISIBLE);
            adapter.setEditMode(0);
            // The port info row and its divider appear only when the support value is exactly 1;
            // any other value hides both.
            if (deviceInfo.getSupportValue("support_hiddns_config") == 1) {
                mPortInfoLayout.setVisibility(View.VISIBLE);
                mPortLayoutTopDevider.setVisibility(View.VISIBLE);
            } else {
                mPortInfoLayout.setVisibility(View.GONE);
                mPortLayoutTopDevider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the name shown follows any change made on the name screen.
        mDeviceNameTv.setText(deviceInfo.getName());
    }

    /**
     * ButterKnife's binding class routes clicks on these two rows to this method.
     */
    @OnClick({R.id.alias_layout, R.id.portinfo_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alias_layout:
                // A device with one channel or fewer has nothing to rename here, so the alias row
                // does nothing.
                if (deviceInfo.getChannelCount() <= 1) {
                    return;
                }
                Intent nextUpdate = new Intent(this, ShareDeviceSettingNameActivity.class);
                nextUpdate.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                // The request code is not checked on return; onActivityResult reacts to any
                // RESULT_OK.
                startActivityForResult(nextUpdate, 0);
                break;

            case R.id.portinfo_layout:
                Intent intent = new Intent(this, ShareDeviceSettingPortActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name screen writes new camera names into the DeviceInfoEx it gets from
        // DeviceManager2 for the same serial, so the adapter is refilled from deviceInfo's camera
        // list and redrawn.
        if (resultCode == Activity.RESULT_OK) {
            if (adapter != null && deviceInfo != null) {
                adapter.setCameraInfos(deviceInfo.getCameraList());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
