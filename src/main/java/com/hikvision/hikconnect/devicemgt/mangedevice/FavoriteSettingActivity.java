/*
 * Screen for editing one favorite group. It loads the group whose id arrives in the intent, lets
 * the user rename it, remove single items or delete the whole group, and add channels picked on a
 * channel-list screen. The group id sits in a static field that the click handlers and the result
 * handler read. The loaded group object is re-fetched from the favorite manager after each change
 * and handed to the adapter. Renaming, removing an item and deleting the group each post a refresh
 * event on the default event bus so other channel lists reload. Adding channels is a round trip:
 * the stored items are turned into camera objects and sent to the picker with request code 1, and
 * the picked set returns through onActivityResult, where only pairs not already stored are saved.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.app.BaseActivity;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.CameraManager;
import unnamed.CommonDialog;
import unnamed.DeviceManager2;
import unnamed.DeviceState;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager;
import rx.Observable;
import rx.Subscriber;

@Route(
        group = "hikconnect",
        path = "/collect/favoriteSettingActivity"
)
public class FavoriteSettingActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and outlives this one; onCreate overwrites it from
     * the intent extra, and it defaults to 0 when the extra is absent.
     */
    public static long favoriteId = 0;

    /**
     * 自定义命名相关
     */
    @BindView(R.id.input_hint)
    TextView mInputHint;
    /**
     * 编辑框
     */
    @BindView(R.id.favorite_edt)
    EditText mEditName;

    /**
     * Cached copy of the group, replaced by a fresh fetch from the manager after each change
     * rather than edited in place, so the adapter shows the stored state.
     */
    FavoriteGroup favorite;
    @BindView(R.id.add_chanel)
    ImageView mAddChanel;
    @BindView(com.elvoro.Laview.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    FavoriteAdapter adapter;

    static final String className = FavoriteSettingActivity.class.getName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_setting_page);
        ButterKnife.bind(this);
        // If no group has this id, the page logs and closes before any listener or adapter is set
        // up, so the methods below rely on favorite being non-null.
        favoriteId = getIntent().getLongExtra("favorite_id", 0);
        favorite = FavoriteManager.getInstance().getGroup(favoriteId);
        if (favorite == null) {
            AndroidpnLog.debug(className, "数据异常..mFavorite 为空  favoriteId = " + favoriteId);
            finish();
            return;
        }


        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.decice_manage_favorite_title);
        titleBar.addBackButton(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                FavoriteSettingActivity.this.finish();
            }
        });
        // Save button: an empty name is rejected with a toast; otherwise the rename goes to the
        // manager, and only a true result notifies listeners and schedules the close.
        titleBar.addRightButton(R.drawable.device_save_s, 0, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String newName = mEditName.getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    showToastResource(R.string.kErrorFavoriteNameNull);
                    return;
                }
                if (FavoriteManager.getInstance().renameGroup(FavoriteSettingActivity.favoriteId, newName)) {
                    mEditName.setText(newName);
                    EventBus.getDefault().post(new RefreshChannelListViewEvent());
                    //延迟500毫秒后关闭页面
                    showDefaultLoadingDialog();
                    // Emits one item after 500 ms and delivers it on the main thread, so the
                    // dialog calls and finish() run on the UI thread; onNext and onError both
                    // dismiss the dialog and close the page.
                    Observable delayed = Observable.just("").delay(500L, TimeUnit.MILLISECONDS).observeOn(Utils.getMainThreadScheduler());
                    Subscriber subscriber = new Subscriber() {
                        @Override
                        public final void onCompleted() {

                        }

                        @Override
                        public final void onError(Throwable throwable) {
                            dismissLoadingDialog();
                            finish();
                        }

                        @Override
                        public final void onNext(Object o) {
                            dismissLoadingDialog();
                            finish();
                        }
                    };
                    delayed.subscribe(subscriber);
                } else {
                    showToastResource(R.string.change_fail);
                }
            }
        });

        // The value 32 is only passed into the hint text; this code does not apply it as a limit
        // on the field.
        mInputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
        mEditName.setText(favorite.name);

        //RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Tapping an item asks for confirmation; on confirm the entry identified by its key and
        // index is removed and the group is re-fetched so the list matches storage, while a false
        // result leaves the list as it was.
        adapter.listener = new FavoriteAdapter.OnFavoriteClickListener() {
            @Override
            public final void onItemClick(final String key, final int index) {
                CommonDialog.Builder builder = new CommonDialog.Builder(FavoriteSettingActivity.this);
                builder.message = getResources().getString(R.string.kConformDelete) + "?";
                builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (FavoriteManager.getInstance().removeGroupItem(favorite.id, key, index)) {
                            favorite = FavoriteManager.getInstance().getGroup(favoriteId);
                            adapter.setFavorites(favorite.getItems());
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                    }
                });
                builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        AndroidpnLog.logDebug(className, "xxxxxxxxx");
                    }
                });
                builder.create().show();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refilled on each resume so the list reflects the stored group whenever the page comes
        // back into view.
        adapter.setFavorites(favorite.getItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the group unchanged; the
        // returned pairs are converted to DeviceState objects for comparison with the stored
        // items.
        if (resultCode == Activity.RESULT_OK) {
            List<DeviceState> selectCameraInfoList = CameraListUtils.toCameraInfos(data.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"));
            ArrayList<FavoriteItem> favoriteItems = favorite.getItems();
            List<FavoriteItem> saveData = new ArrayList<>();
            FavoriteItem favoriteItem;
            boolean isContain;
            // A picked channel counts as already stored when its key and channel number both match
            // an item's key and channelIndex; for example, key "12" with channel 3 is skipped if
            // the group already holds key "12" with channelIndex 3.
            for (DeviceState cameraInfo : selectCameraInfoList) {
                isContain = false;
                for (FavoriteItem item : favoriteItems) {
                    if (cameraInfo.getKey().equals(item.key) && cameraInfo.getChannelNo() == item.channelIndex) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    favoriteItem = null;
                    // Type 0 keys are parsed as integer local-device ids, so a non-numeric key
                    // throws NumberFormatException here; type 1 keys are looked up as device
                    // serials, and their items are stored with device id -1.
                    if (cameraInfo.getType() == 0) {
                        LocalDevice local_device = LocalDeviceManager.getInstance().
                                getDevice(Integer.parseInt(cameraInfo.getKey()));
                        if (null != local_device) {
                            favoriteItem = new FavoriteItem(favoriteId, cameraInfo.getKey(), cameraInfo.getType(), Integer.parseInt(cameraInfo.getKey()), cameraInfo.getStreamType(), cameraInfo.getChannelNo());
                        }
                    } else if (cameraInfo.getType() == 1) {
                        if (null != DeviceManager2.getInstance().getDeviceBySerial(cameraInfo.getKey())) {
                            favoriteItem = new FavoriteItem(favoriteId, cameraInfo.getKey(), cameraInfo.getType(), -1, cameraInfo.getStreamType(), cameraInfo.getChannelNo());
                        }
                    }

                    // favoriteItem stays null when the device lookup finds nothing or the type is
                    // neither 0 nor 1, and that value is appended as it is.
                    saveData.add(favoriteItem);
                }
            }
            // Nothing is written when every picked channel was already in the group; otherwise the
            // new items are stored and the group is re-fetched for the adapter.
            if (saveData.size() > 0) {
                FavoriteManager.getInstance().updateItems(saveData);
                favorite = FavoriteManager.getInstance().getGroup(favoriteId);
                adapter.setFavorites(favorite.getItems());
            }
        }
    }

    /**
     * 所有设备的通道是否都已包含在列表中
     */
    private static boolean isAllChannelsSelected(List<DeviceState> items) {
        // Cloud devices and local devices go into one raw list, and each element is cast to
        // IDeviceInfo below, so both managers must return objects of that type or the cast throws.
        List listAll = new ArrayList();
        listAll.addAll(DeviceManager2.getInstance().getDeviceList());
        listAll.addAll(LocalDeviceManager.getInstance().getDevices());

        // Returns false at the first camera of any device that has no entry in items with the same
        // channel number and key; with no devices at all the result is true.
        for (int i = 0; i < listAll.size(); i++) {
            IDeviceInfo device = (IDeviceInfo) listAll.get(i);
            for (DeviceState state : device.getCameraList()) {
                boolean isContain = false;
                for (DeviceState deviceState : items) {
                    // Reset for each candidate, so after the loop the flag is true only if a match
                    // broke out early; an empty items list leaves it false.
                    isContain = false;
                    if (deviceState.getChannelNo() != state.getChannelNo()) {
                        continue;
                    }
                    if (deviceState.getKey().equals(state.getKey())) {
                        isContain = true;
                    }
                    if (isContain) {
                        break;
                    }
                }
                if (!isContain) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Handles the add-channel and delete-group buttons, whose listeners the view binding class
     * attaches.
     */
    @OnClick({R.id.add_chanel, R.id.delete})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.add_chanel:
                // Rebuilds camera objects for the stored items so the picker can pre-select them;
                // an item whose device or channel no longer resolves is left out without notice.
                List<FavoriteItem> existedItems = favorite.getItems();
                ArrayList selCameraInfoList = new ArrayList<>();
                for(FavoriteItem item: existedItems){
                    if(item.itemType == 0){
                        LocalDevice dev = LocalDeviceManager.getInstance().getDevice(item.deviceId);
                        if(dev != null){
                            Object obj = dev.findChannel(item.channelNo, item.channelIndex);
                            if(obj != null){
                                selCameraInfoList.add(obj);
                            }
                        }

                    }else if(item.itemType == 1){
                        Object cam = CameraManager.getInstance().findCamera(item.key, item.channelIndex);
                        if(cam != null){
                            selCameraInfoList.add(cam);
                        }
                    }

                }
                // When every channel of every device is already in the group there is nothing to
                // add, so a toast is shown and the picker is not opened.
                boolean isAllChannelsSelected = isAllChannelsSelected(selCameraInfoList);
                if (isAllChannelsSelected) {
                    showToastResource(R.string.probe_no_available);
                    return;
                }

                final ArrayList<SimpleDeviceCameraPair> cameraSelectPairList = CameraListUtils.toCameraPairsFromCameras(selCameraInfoList);

                // Opened with request code 1; the selection comes back in onActivityResult under
                // the same extra key that carries the pre-selected list here.
                ARouter.getInstance().build("/cameralist/CollectionLineChannelListActivity")
                        .withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameraSelectPairList)
                        .withBoolean("com.videogoEXTRA_LIST_TYPE", false)
                        .navigation(this, 1);
                break;
            case R.id.delete:
                // Held in a final local so the dialog callback deletes the group that was current
                // when the dialog opened.
                final FavoriteGroup favorite = this.favorite;
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.message = getResources().getString(R.string.kConformDelete) + "?";
                builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal is not checked for a result; the page closes because there is
                        // nothing left to edit.
                        FavoriteManager.getInstance().removeGroup(favorite.id);
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        AndroidpnLog.logDebug(className, "xxxxxxxxx");
                    }
                });
                builder.create().show();
                break;
        }
    }
}
