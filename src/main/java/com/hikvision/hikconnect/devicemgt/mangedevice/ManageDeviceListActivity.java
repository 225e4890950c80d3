/*
 * Lists the user's favorite groups, LAN devices and cloud devices through DeviceListAdapter and
 * handles the adapter's callbacks. A tap opens a settings or add screen, and a delete runs only
 * after a confirm dialog. Each successful delete refreshes the adapter and posts a
 * RefreshChannelListViewEvent on the default EventBus so that other channel lists reload. Cloud
 * deletes choose a path by category and user type: an Rx call for evbeza devices, a quit-share
 * request for shared devices, and one of two HikAsyncTask subclasses for guest and owned devices.
 * Those tasks set an error code on the worker thread and read it in onPostExecute to choose the
 * message or follow-up screen.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.evbeza.EvbezaSetting;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.videogo.app.BaseActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEvbezaBiz;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.EvbezaUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppErrorManager;
import unnamed.CommonDialog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.DevicePreferences;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;
import rx.Observable;
import unnamed.QrCodeNavigator;
import rx.Subscriber;
import unnamed.TypedPreference;

/**
 * Acts as the adapter's OnDeviceActionListener. onCreate must create adapter before onResume or
 * any callback uses it.
 */
public class ManageDeviceListActivity extends BaseActivity implements DeviceListAdapter.OnDeviceActionListener {
    private static final String TAG = ManageDeviceListActivity.class.getName();
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(com.elvoro.Laview.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.hikvision.hikconnect.R.id.emperty_view)
    View mEmpertyView;
    DeviceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait, set ahead of super.onCreate and the layout inflation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_device_list_page);
        // Fills the @BindView fields from the inflated layout, so mRecyclerView and mEmpertyView
        // can be used only after this call.
        ButterKnife.bind(this);

        // Looks up the same title_bar id that ButterKnife has already bound into mTitleBar.
        TitleBar titleBar = (TitleBar) this.findViewById(com.elvoro.Laview.R.id.title_bar);

        titleBar.setTitle(R.string.kDeviceManage);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(this);
        // Sends the adapter's item, QR code, empty-state and delete callbacks to this activity.
        adapter.listener = this;
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the foreground, so edits made in the
        // settings or add screens opened from here show up without a restart.
        adapter.refresh();
    }

    @Override
    public final void onItemClick(Object device) {
        if (device instanceof FavoriteGroup) {
            FavoriteGroup group = (FavoriteGroup) device;
            Intent intent = new Intent(this, FavoriteSettingActivity.class);
            // The group id goes to FavoriteSettingActivity as the "favorite_id" extra.
            intent.putExtra("favorite_id", group.id);
            startActivity(intent);
        } else if (device instanceof LocalDevice) {
            LocalDevice lanDevice = (LocalDevice) device;
            // The device is passed through a static setter rather than the intent, so it must be
            // set before startActivity. The last registration mode is also saved as IP/domain, and
            // action key 1 travels in the intent.
            AddDeiceHomeActivity.setLocalDevice(lanDevice);
            DevicePreferences.getInstance().saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
            Intent intent = new Intent();
            intent.putExtra("device_action_key", 1);
            intent.setClass(this, AddDeiceHomeActivity.class);
            startActivity(intent);
        } else if (device instanceof DeviceInfoEx) {
            DeviceInfoEx deviceInfo = (DeviceInfoEx) device;
            // Evbeza devices go to their own settings screen whatever the user type.
            if ("evbeza".equals(deviceInfo.deviceCategory)) {
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                launchActivityAndMaybeFinish(EvbezaSetting.class, bundle, false);
            } else {
                // user type 2 is a guest account
                if (TypedPreference.USER_TYPE.getValue().intValue()== 2) {
                    Intent intent = new Intent(this, GuestSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                    startActivity(intent);
                } else if(TypedPreference.USER_TYPE.getValue().intValue()!=2){
                    // For non-guest users, a shared device opens the share settings screen and an
                    // owned one is routed through ARouter.
                    if (deviceInfo.isSharedDevice()) {
                        Intent intent = new Intent(this,
                            ShareDeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        startActivity(intent);
                    } else {
                        ARouter.getInstance()
                            .build("/hikConnectModule/device/setting")
                            .withString("key_device_id", deviceInfo.getDeviceSerial())
                            .navigation();
                    }
                }
            }

        }
    }

    @Override
    public final void onQrcodeClick() {
        QrCodeNavigator.getInstance();
        // The static openGenerateQRCode opens the QR code screen with this activity as its
        // context.
        QrCodeNavigator.openGenerateQRCode(this);
    }

    @Override
    public final void onEmptyStateChanged(boolean empty) {
        if (empty) {
            mEmpertyView.setVisibility(View.VISIBLE);
        } else {
            mEmpertyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCollectedDeviceClick(final FavoriteGroup group) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.message = getString(R.string.kConformDelete) + "?";
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                FavoriteManager.getInstance().removeGroup(group.id);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                adapter.refresh();
            }
        }).setNegativeButton(R.string.kCancel, null);
        builder.cancelable = true;
        builder.cancelOnTouchOutside = true;
        builder.create().show();
    }

    @Override
    public final void onLocalDeviceClick(final LocalDevice device) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.message = getString(R.string.kConformDelete) + "?";
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Fetches the stored device again by id from LocalDeviceManager instead of using
                // the adapter's object. This result supplies the serial for the refresh event.
                final LocalDevice current = LocalDeviceManager.getInstance().getDevice(device.getId());
                // A deviceOrder of 1 sends the work to a background AsyncTask that calls
                // LocalDeviceBusinessImpl.isOnlineCheckRequired. Any other value removes the
                // device from LocalDeviceManager at once on the UI thread.
                if (current.deviceOrder == 1) {
                    new AsyncTask<Object, Object, Boolean>() {
                        private int errorCode = 0;
                        private LoadingDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            dialog = new LoadingDialog(ManageDeviceListActivity.this);
                            // Not cancelable, so the loading dialog stays up until onPostExecute
                            // dismisses it.
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        protected Boolean doInBackground(Object[] params) {
                            if (LocalDeviceBusinessImpl.getInstance().isOnlineCheckRequired(current)) return true;
                            // Captures AppErrorManager's last error on the worker thread;
                            // onPostExecute turns it into a toast message.
                            errorCode = AppErrorManager.getInstance().getLastError();
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean values) {
                            dialog.dismiss();
                            if (!values) {
                                String error = AppErrorManager.getInstance().getErrorMessage(errorCode);
                                CustomToast.makeToast(ManageDeviceListActivity.this, error).show();
                            } else {
                                // A true result counts as success: the list reloads and the event
                                // carries this device's serial.
                                adapter.refresh();
                                EventBus.getDefault().post(new RefreshChannelListViewEvent(current.getDeviceSerial()));
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    LocalDeviceManager.getInstance().removeDevice(device.getId());
                    adapter.refresh();
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(current.getDeviceSerial()));
                }

            }
        }).setNegativeButton(R.string.kCancel, null);
        builder.cancelable = true;
        builder.cancelOnTouchOutside = true;
        builder.create().show();
    }

    @Override
    public final void onCloudDeviceClick(final DeviceInfoEx mDevice) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.message = getString(R.string.kConformDelete) + "?";
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if ("evbeza".equals(mDevice.deviceCategory)) {
                    // Loading is shown before subscribing. onError and onNext each hide it, and
                    // onCompleted does nothing.
                    showLoading();
                    Observable o = BizFactory.create(IEvbezaBiz.class).deleteEvbezaDevice(mDevice.getEvbezaAccountId(), mDevice.getDeviceSerial()).compose(Utils.<Void>applySchedulers());
                    o.subscribe(new Subscriber<Void>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideLoading();
                            showToastResource(R.string.operational_fail);
                        }

                        @Override
                        public void onNext(Void v) {
                            hideLoading();
                            // The local DeviceManager2 entry is deleted only after the server call
                            // emits, so a failed request leaves the device listed.
                            DeviceManager2.getInstance().deleteDevice(mDevice.getDeviceSerial());
                            showToastResource(R.string.detail_del_device_success);
                            adapter.refresh();
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                    });
                } else if (TypedPreference.USER_TYPE.getValue().intValue() == 2) {
                    new GuestDeleteDeviceTask(mDevice).execute(new Void[0]);
                } else if (TypedPreference.USER_TYPE.getValue().intValue() != 2) {
                    if (mDevice.isSharedDevice()) {
                        ShareApi api = RetrofitFactory.getDomainRetrofit().create(ShareApi.class);
                        // Leaves the share identified by the device's shareId.
                        Observable observable = api.quitShare(mDevice.shareId).compose(Utils.<BaseResp>applySchedulers());
                        observable.subscribe(new Subscriber<BaseResp>() {
                            @Override
                            public void onError(Throwable throwable) {
                                // Only a VideoGoNetSDKException produces a toast with its error
                                // code; any other error just hides the loading state.
                                if (throwable instanceof VideoGoNetSDKException) {
                                    int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                                    showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
                                }
                                hideLoading();
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onNext(BaseResp msg) {
                                hideLoading();
                                showToastResource(R.string.detail_del_device_success);
                                DeviceManager2.getInstance().deleteDevice(mDevice.getDeviceSerial());
                                adapter.refresh();
                                // The event carries the device source type, whereas the evbeza
                                // path posts an event with no argument.
                                EventBus.getDefault().post(new RefreshChannelListViewEvent(mDevice.getDeviceSourceType()));
                            }
                        });
                    } else {
                        // Owned devices are unbound by DeleteDeviceTask, which shows its own
                        // waiting dialog.
                        new DeleteDeviceTask(mDevice).execute(new Void[0]);
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.kCancel, null);
        builder.cancelable = true;
        builder.cancelOnTouchOutside = true;
        builder.create().show();
    }

    /**
     * Unbinds an owned cloud device off the UI thread. errorCode is written in doInBackground and
     * read back in onPostExecute.
     */
    final class DeleteDeviceTask extends HikAsyncTask {

        private final DeviceInfoEx device;
        private int  errorCode = 0;

        public DeleteDeviceTask(DeviceInfoEx device) {
            this.device = device;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Returns a boxed Boolean as Object, which onPostExecute casts back.
            return deleteDevice();
        }

        private Boolean deleteDevice() {
            // Checks connectivity before the network call and records 99991 when there is none;
            // onPostExecute maps that code to the network-failure message.
            if (!ConnectionDetector.isNetworkAvailable(ManageDeviceListActivity.this)) {
                // no network connection
                errorCode = 99991;
                return false;
            } else {
                try {
                    DeviceControl.getInstance().unbindDevice(device.getDeviceSerial());
                    return true;
                } catch (VideoGoNetSDKException e) {
                    // Keeps the server error code so that onPostExecute can branch on it.
                    errorCode = e.getErrorCode();
                    return false;
                }
            }
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);
            dismissWaitingDialog();
            Boolean isSuccess = (Boolean) o;
            // On success, the list and other channel views refresh. On failure, the error code
            // picks the outcome: a thrown code 106002 starts hardware signature verification,
            // 99997 goes to navigateToLoginIfSessionInvalid, and any other code, such as 500,
            // shows the failure text with that code.
            if (isSuccess) {
                // deviceCategory is dereferenced directly, so it must be non-null here, unlike the
                // null-tolerant "evbeza".equals checks above.
                if (device.deviceCategory.equals("evbeza")) {
                    // Also removes this serial's entry from EvbezaUtils.
                    EvbezaUtils.remove(device.getDeviceSerial());
                }
                showToastResource(R.string.detail_del_device_success);
                adapter.refresh();
                // Unlike the guest task, this success path deletes nothing from DeviceManager2; it
                // only refreshes the adapter and posts the event.
                EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceSourceType()));
            } else if (errorCode == 99991) {
                showToastResource(R.string.alarm_message_del_fail_network_exception);
            } else if (errorCode == 99997) {
                ActivityUtils.navigateToLoginIfSessionInvalid(ManageDeviceListActivity.this);
            } else if (errorCode == 106002){
                ActivityUtils.startHardwareSignatureVerify((Context) ManageDeviceListActivity.this);
            } else {
                showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
            }

        }
    }

    /**
     * Deletes a device for a guest account with the same flow and error mapping as
     * DeleteDeviceTask. It calls rebindDevice instead of unbindDevice, and uses showLoading and
     * hideLoading instead of the waiting dialog.
     */
    final class GuestDeleteDeviceTask extends HikAsyncTask {
        private final DeviceInfoEx device;
        private int  errorCode = 0;

        public GuestDeleteDeviceTask(DeviceInfoEx device) {
            this.device = device;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return deleteDevice();
        }

        private Boolean deleteDevice() {
            if (!ConnectionDetector.isNetworkAvailable(ManageDeviceListActivity.this)) {
                // no network connection
                errorCode = 99991;
                return false;
            } else {
                try {
                    // The server call for the guest path; a thrown VideoGoNetSDKException supplies
                    // the error code.
                    DeviceControl.getInstance().rebindDevice(device.getDeviceSerial());
                    return true;
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    return false;
                }
            }
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);;
            // Pairs with showLoading in onPreExecute.
            hideLoading();
            Boolean isSuccess = (Boolean) o;
            if (isSuccess) {
                showToastResource(R.string.detail_del_device_success);
                // On success, the device is also removed from DeviceManager2 before the adapter
                // refreshes.
                DeviceManager2.getInstance().deleteDevice(device.getDeviceSerial());
                adapter.refresh();
                EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceSourceType()));
            } else if (errorCode == 99991) {
                showToastResource(R.string.alarm_message_del_fail_network_exception);
            } else if (errorCode == 99997) {
                ActivityUtils.navigateToLoginIfSessionInvalid(ManageDeviceListActivity.this);
            } else if (errorCode == 106002){
                ActivityUtils.startHardwareSignatureVerify((Context) ManageDeviceListActivity.this);
            } else {
                showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
            }
        }
    }
}
