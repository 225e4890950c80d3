/*
 * Settings screen for one device: it shows the name and serial, opens the rename, history,
 * last-arm and about screens, and deletes the device. onCreate looks up the serial from the intent
 * in DeviceManager2 and asks PyroClientHelper for its cached info. When no info is cached, the
 * three info rows are hidden. The rename screen is started for a result, and onActivityResult
 * shows the name it returns. Deletion goes through a menu, then a confirm dialog, then an Rx call.
 * On success the device is removed locally, a channel-list refresh is posted and the main tab
 * screen comes back.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEvbezaBiz;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceManager2;
import unnamed.MenuDialog;
import rx.Observable;
import unnamed.PyroClientHelper;
import rx.Subscriber;

/**
 * Registered with the router under this path and group, so it can be opened by path as well as by
 * class.
 */
@Route(path = "/device/evbezaSettingActivity", group = "hikconnect")
public class EvbezaSetting extends BaseActivity{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.device_info_layout)
    LinearLayout mDeviceInfoLayout;
    @BindView(R.id.device_serial_tv)
    TextView mDeviceSerialTv;
    @BindView(R.id.history_layout)
    LinearLayout mHistoryLayout;
    @BindView(R.id.last_arm_layout)
    LinearLayout mLastArmLayout;
    @BindView(R.id.about_layout)
    LinearLayout mAboutLayout;
    @BindView(R.id.delete_device)
    Button mDeleteDevice;

    /**
     * Serial from the intent. It is the lookup key for DeviceManager2 and PyroClientHelper, and it
     * is shown as the name when no DeviceInfoEx is found.
     */
    String deviceId;
    /**
     * Null when DeviceManager2 does not know the serial; each use below checks for null and falls
     * back to deviceId.
     */
    DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, locking this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evbeza_setting);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so callers must pass the device id
        // extra.
        deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);

        mDeviceName.setText(deviceInfo != null ? deviceInfo.getName() : deviceId);
        mDeviceSerialTv.setText(deviceId);

        PyronixInfo evbezaInfo = PyroClientHelper.getInstance().getInfo(deviceId);
        // The three rows depend on whether the helper holds info for this serial. The name row and
        // delete button stay visible either way.
        if(evbezaInfo == null){
            mHistoryLayout.setVisibility(View.GONE);
            mLastArmLayout.setVisibility(View.GONE);
            mAboutLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mLastArmLayout.setVisibility(View.VISIBLE);
            mAboutLayout.setVisibility(View.VISIBLE);
        }

        this.mTitleBar.setTitle(R.string.setting);
        this.mTitleBar.addBackButton();
    }

    @OnClick(R.id.delete_device)
    public void onViewClicked() {
    }

    /**
     * One handler for all five clickable views; the binding routes each click here, and the switch
     * picks the action by view id.
     */
    @OnClick({R.id.device_info_layout, R.id.history_layout, R.id.last_arm_layout, R.id.about_layout, R.id.delete_device})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.device_info_layout:
                Intent intent = new Intent(EvbezaSetting.this, ModifyEvbezaName.class);
                // Request code 0 ties the returned name to onActivityResult, which checks for that
                // code.
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo != null ? deviceInfo.getDeviceId() : deviceId);
                intent.putExtra("com.videogo.EXTRA_NAME", deviceInfo != null ? deviceInfo.getName() : deviceId);
                startActivityForResult(intent, 0);
                break;
            case R.id.history_layout:
                Intent historyIntent = new Intent(EvbezaSetting.this, PyroHistoryActivity.class);
                historyIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivity(historyIntent);
                break;
            case R.id.last_arm_layout:
                Intent lastSetIntent = new Intent(EvbezaSetting.this, EvbezaLastSetActivity.class);
                lastSetIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivity(lastSetIntent);
                break;
            case R.id.about_layout:
                Intent aboutIntent = new Intent(EvbezaSetting.this, EvbezaAboutActivity.class);
                aboutIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivity(aboutIntent);
                break;
            case R.id.delete_device:
                // A one-item menu. Index 0 is the delete entry, so the confirm dialog opens only
                // for item 0.
                final String[] items = new String[1];
                items[0] = getString(R.string.device_info_del);
                MenuDialog.create(this, items, new MenuDialog.MenuClickListener() {
                    @Override
                    public void onClick(int item) {
                        if(item == 0){
                            new AlertDialog.Builder(EvbezaSetting.this)
                                    .setMessage(getString(R.string.detail_del_device_btn_tip))
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The indicator is hidden in onError or in onNext.
                                            EvbezaSetting.this.showLoading();
                                            Observable deleteObserver = BizFactory.create(IEvbezaBiz.class)
                                                    .deleteEvbezaDevice(deviceInfo != null ? deviceInfo.getName() : deviceId, deviceId)
                                                    .compose(Utils.applySchedulers());
                                            deleteObserver.subscribe(new Subscriber() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    EvbezaSetting.this.hideLoading();
                                                    EvbezaSetting.this.showToastResource(R.string.operational_fail);
                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    EvbezaSetting.this.hideLoading();
                                                    // The device is removed locally only after the
                                                    // server call emits a result, so a failed call
                                                    // leaves the local list unchanged.
                                                    DeviceManager2.getInstance().deleteDevice(deviceId);
                                                    EvbezaSetting.this.showToastResource(R.string.detail_del_device_success);
                                                    EventBus.getDefault().post(new RefreshChannelListViewEvent(2));
                                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                                    // MainTabActivity to the front and closes the
                                                    // activities above it in the task, and finish closes
                                                    // this one.
                                                    Intent intent = new Intent(EvbezaSetting.this, MainTabActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    EvbezaSetting.this.startActivity(intent);
                                                    EvbezaSetting.this.finish();
                                                }
                                            });
                                        }
                                    }).create().show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled. A result without data keeps the current name.
        if (requestCode == 0 && data != null) {
            mDeviceName.setText(data.getStringExtra("com.videogo.EXTRA_NAME"));
        }
    }
}
