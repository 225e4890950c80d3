/*
 * Hosts multi-screen playback of recorded video. Each child of the frame layout is a screen, and
 * controlMap ties each occupied screen to a playback controller built from either a remote camera
 * (type 35) or a local device channel. Screens are first filled from the channels and date in the
 * starting intent. Later they are filled from the channel picker, which answers through
 * onActivityResult in portrait or through the landscape side fragment's onDateCamerasChosen.
 * PlayBackOpControl shares controlMap and drives the toolbar for whichever controller is set as
 * current, so selection changes, drag-outs and new channels all update it. Controllers are stopped
 * with extraStop in onStop and replayed in onResume.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.arouter.CameraListService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.constant.Constant;
import com.videogo.device.BaseDmInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AndroidpnLog;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.DeviceState;
import unnamed.LocalDeviceManager;
import unnamed.LocalPlayBackControl;
import unnamed.RemotePlayBackController;

/**
 * 远程回放Activity
 */
@Route(path = "/playback/playBackActivity", group = "hikconnect")
public class PlayBackActivity extends RootActivity implements PlayBackChannelListControl.SelectionListener,
        CameraListService.DateCameraListener{

    private static final String TAG = PlayBackActivity.class.getName();

    /**
     * Parent of the screen layouts. Its children are cast to PlayBackScreenFrameLayout everywhere,
     * so every child must be one. It also tracks the selected screen and the window mode.
     */
    @BindView(R.id.playback_frame_layout)
    PlayBackFrameLayout mFrameLayout; // 播放视图

    @BindView(R.id.titla_bar)
    TitleBar mTitleBar;
    @BindView(R.id.landscape_title_bar)
    TitleBar mLandscapeTitleBar;

    /**
     * Drop target that is shown only while a screen is being dragged. Its image switches between
     * two icons as the drag moves up or down.
     */
    @BindView(R.id.delete_layout)
    LinearLayout mDeleteLayout; // 删除容器
    @BindView(R.id.dele_image)
    ImageView mDeleImage;

    /**
     * Side panel that hosts the channel picker fragment in landscape. hideContainer hides it and
     * removes the fragment.
     */
    @BindView(R.id.container_layout)
    View mContainerLayout; // 容器
    /**
     * Blank area beside the panel. Tapping it closes the panel, and it is shown only in landscape
     * while the panel is visible.
     */
    @BindView(R.id.container_space)
    View mContainerSpace;  // 空白处
    @BindView(R.id.cover_bg_view)
    View mCoverBgView;

    /**
     * Picker fragment currently in the panel, or null. onBackPressed uses this to decide whether
     * Back closes the panel or leaves the activity.
     */
    private Fragment playBackFragment = null;
    /**
     * One controller per occupied screen, keyed by the screen layout; empty screens have no entry.
     * The same map object is handed to PlayBackOpControl, so both see every put and remove.
     */
    private HashMap<PlayBackScreenFrameLayout, aPlayBackControl> controlMap = new HashMap<>();

    //播放的通道列表
    private ArrayList<BaseDmInfo> selectedDevices = new ArrayList<>();

    /**
     * Default start time for new controllers when no date is given. It is set once in onCreate,
     * from the intent or from the current time, and is passed on to the channel picker.
     */
    private Calendar playbackDate = null;  // 回放时间

    private PlayBackOpControl playBackOpControl;

    /**
     * Bound to container_space, so tapping the blank area closes the picker panel.
     */
    @OnClick(R.id.container_space)
    public void onViewClicked() {
        hideContainer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation and the keep-screen-on flag are set before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_back);
        ButterKnife.bind(this);
        // Either extra may be missing. A missing channel list leaves selectedDevices null, which
        // the later null checks handle.
        playbackDate = (Calendar) getIntent().getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE");
        selectedDevices = getIntent().
                getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");

        // With no date in the intent, as when opened through startPlayBackActivity, playback
        // starts at the current time.
        if (playbackDate == null) {
            playbackDate = DateTimeUtil.toCalendar(Calendar.getInstance().getTime());
        }
        //播放布局控制类
        playBackOpControl = new PlayBackOpControl(this, controlMap);
        //设置播放view的拖动监听
        mFrameLayout.setDragListener(new DragListener());

        // Each screen index starts equal to its child position, and each status label starts in
        // the add state, so tapping an empty screen opens the channel picker.
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            PlayBackScreenFrameLayout playBackScreenFrameLayout = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            playBackScreenFrameLayout.setScreenIndex(i);
            TextView viewObj = (TextView) playBackScreenFrameLayout.findViewById(R.id.control_status_tv);
            viewObj.setTag(PlayBackEnum.PLAYBACK_ADD_STATUS);
            viewObj.setOnClickListener(new StatusClickListener(playBackScreenFrameLayout));
        }
        // Channel i goes to child i. A channel that cannot be resolved leaves its screen empty,
        // because createControl stores nothing for it.
        if(selectedDevices != null){
            for (int i = 0; i < selectedDevices.size(); i++) {
                PlayBackScreenFrameLayout playBackScreenFrameLayout = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
                createControl(selectedDevices.get(i), playBackScreenFrameLayout, playbackDate);
            }
        }
        // Op mode 1 is used for no channels or exactly one, and mode 2 for two or more.
        if(selectedDevices == null || selectedDevices.size() == 1){
            playBackOpControl.setOpMode(1);
        }else{
            playBackOpControl.setOpMode(2);
        }
        mFrameLayout.setSelectView(0);
        mFrameLayout.postInvalidate();
        // The lookup happens after screen 0 is selected, so the toolbar gets that screen's
        // controller, or null if screen 0 stayed empty.
        playBackOpControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));
        playBackOpControl.updateZoomTouchListener();
        mTitleBar.refresh();
        mLandscapeTitleBar.refresh();

        // On a pad, the current configuration is applied at once through the same path a rotation
        // takes.
        if(Constant.IS_PAD){
            onConfigurationChanged(getResources().getConfiguration());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only controllers that report isExtraStopped replay, and they start again from their
        // start time.
        for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : controlMap.entrySet()) {
            aPlayBackControl control = entry.getValue();
            if (control.isExtraStopped()) {
                control.playFromStartTime();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Every controller gets extraStop. The map is kept, so onResume can find them again.
        for (Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl> entry : controlMap.entrySet()) {
            entry.getValue().extraStop();
        }
    }
    /** 屏幕切换事件处理*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Also called directly from onCreate on pads. Any open quality or speed popup is
        // dismissed, and only the speed window reference is also cleared to null.
        int orientation = newConfig.orientation;
        mFrameLayout.setmOrientation(orientation);
        //重置提示框
        PlayBackOpControl opControl = playBackOpControl;
        if (opControl.quality4500Window != null) {
            opControl.quality4500Window.dismiss();
        }
        if (opControl.qualityHcWindow != null) {
            opControl.qualityHcWindow.dismiss();
        }
        if (opControl.speedWindow != null) {
            opControl.speedWindow.dismiss();
            opControl.speedWindow = null;
        }
        // The op agent receives the new configuration together with the current controller before
        // the zoom touch listener is refreshed.
        opControl.opAgent.onConfigChanged(newConfig, opControl.currentControl);
        opControl.updateZoomTouchListener();
        // The blank space is adjusted for the new orientation and then the panel is closed, so an
        // open landscape picker does not stay open after a rotation.
        updateContainerSpace();
        hideContainer();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 选择通道后创建对应的回放
     */
    @Override
    public final void onSelectionConfirmed(List<BaseDmInfo> selectList) {
        // getScreenLayoutIndex returns the selected screen's layout, which serves as the map key.
        // The first chosen channel replaces whatever that screen held and becomes the toolbar's
        // controller. The remaining channels fill empty screens in screen-index order, with j
        // pointing at the next unplaced channel. Example: three channels, screens 0 to 3, screen 1
        // selected. Channel 0 goes to screen 1, channel 1 to screen 0, and channel 2 to screen 2.
        // Channels beyond the empty screens are dropped, and a null date means playbackDate is
        // used.
        createControl(selectList.get(0), mFrameLayout.getScreenLayoutIndex(), null);
        playBackOpControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));
        List<PlayBackScreenFrameLayout> list = getOrderedScreenLayouts();
        for (int i = 0, j = 1; i < list.size() && selectList.size() > j; i++) {
            PlayBackScreenFrameLayout layout = list.get(i);
            if (!controlMap.containsKey(layout)) {
                createControl(selectList.get(j), layout ,null);
                j++;
            }
        }
    }

    /**
     * 根据位置创建通道信息
     * @param info 设备信息
     * @param layout 播放view
     * @param date 时间
     */
    private void createControl(BaseDmInfo info, PlayBackScreenFrameLayout layout ,Calendar date) {
        // Type 35 builds a remote controller from the camera found by serial and channel plus its
        // device. Any other type builds a local controller from the local device id and the
        // channel found by stream type and channel number. If a lookup fails, nothing is played or
        // stored, and the screen stays empty.
        aPlayBackControl control;
        if (info.type == 35) {
            CameraInfoEx cameraInfo = CameraManager.getInstance().findCamera(info.deviceSerial,info.channelNo);
            DeviceInfoEx deviceInfoEx = null;
            if(cameraInfo != null){
                deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
            }
            if (cameraInfo != null && deviceInfoEx != null) {
                control = new RemotePlayBackController(this, layout, deviceInfoEx, cameraInfo);
            } else {
                control = null;
            }
        } else {
            LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(info.deviceId);
            LocalChannel channel = null;
            if(localDevice != null){
                channel = localDevice.findChannel(info.streamType,info.channelNo);
            }
            if (channel != null) {
                control = new LocalPlayBackControl(this, layout, localDevice, channel);
            } else {
                control = null;
            }
        }
        if (control == null) {
            return;
        }
        // Playback starts before the controller is stored. The controller receives a copy of the
        // date, so changes to that copy never reach playbackDate.
        control.playFileAt(null, (Calendar) (date != null ? date : playbackDate).clone());
        controlMap.put(layout, control);
    }

    /**
     * 隐藏界面视图
     */
    private void hideContainer() {
        // Slides the panel out and removes the picker fragment. commitAllowingStateLoss lets this
        // run even after state has been saved. Clearing playBackFragment makes the next Back press
        // leave the activity.
        mContainerLayout.setAnimation(AnimationUtils.makeOutAnimation(this, true));
        mContainerLayout.setVisibility(View.GONE);
        if (playBackFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(playBackFragment).commitAllowingStateLoss();
            playBackFragment = null;
        }
    }
    /**
     * Acts only while the panel is visible: portrait hides the blank space and landscape shows it.
     * When the panel is hidden, the space is left as it is.
     */
    private void updateContainerSpace() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.GONE);
            }
        } else {
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker panel and only leaves the activity when none is shown.
        if (playBackFragment != null) {
            hideContainer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open the portrait channel list. Its result carries the
        // chosen channels and date under the same keys the starting intent uses. A result without
        // data changes nothing.
        if (requestCode == 1 && data != null) {
            onDateCamerasChosen(data.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"),
                    (Calendar) data.getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE"));
        }
    }

    /**
     * 获取需要回放的Fragment所传回来选中的通道
     */
    @Override
    public final void onDateCamerasChosen(List<? extends BaseDmInfo> cameras, Calendar calendar) {
        // Same placement as onSelectionConfirmed, but every new controller uses the picker's date,
        // and the panel is closed afterwards.
        createControl(cameras.get(0), mFrameLayout.getScreenLayoutIndex() ,calendar);
        playBackOpControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));
        List<PlayBackScreenFrameLayout> list = getOrderedScreenLayouts();
        for (int i = 0, j = 1; i < list.size() && cameras.size() > j; i++) {
            PlayBackScreenFrameLayout layout = list.get(i);
            if (!controlMap.containsKey(layout)) {
                createControl(cameras.get(j), layout, calendar);
                j++;
            }
        }
        hideContainer();
        // In window mode 1, a single occupied screen only refreshes the zoom listener, while two
        // or more toggle zoom mode.
        if (controlMap.size() == 1 && mFrameLayout.getWindowMode() == 1) {
            playBackOpControl.updateZoomTouchListener();
        }
        if (controlMap.size() > 1 && mFrameLayout.getWindowMode() == 1) {
            playBackOpControl.toggleZoomMode();
        }
    }

    /**
     * 拖动监听
     */
    final class DragListener implements PlayBackFrameLayout.DragListener {

        @Override
        public final void onDragStart() {
            // The drop target appears with its idle icon; onDragUp and onDragDown then swap the
            // icon as the drag moves.
            mDeleteLayout.setVisibility(View.VISIBLE);
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public final void onDragEnd() {
            mDeleteLayout.setVisibility(View.GONE);
        }

        @Override
        public final void onDragOut(PlayBackScreenFrameLayout playBackScreenFrameLayout) {
            // Dropping a screen on the target stops its player, returns the screen to its add
            // view, tells any search callback which screen stopped, and then frees the screen. The
            // toolbar is reset with a null controller only if the removed screen was the selected
            // one.
            mDeleteLayout.setVisibility(View.GONE);
            aPlayBackControl control = controlMap.get(playBackScreenFrameLayout);
            if (control != null) {
                control.stopPlayer();
                control.view.showAddView();
                if(control.searchCallback != null){
                    control.searchCallback.onStopped(control.view.getScreenIndex());
                }
            }
            controlMap.remove(playBackScreenFrameLayout);
            if (mFrameLayout.getScreenIndex() == playBackScreenFrameLayout.getScreenIndex()) {
                playBackOpControl.setPlayBackControl(null);  //重新初始化控制条
            }
        }

        @Override
        public final void onDragUp() {
            mDeleImage.setImageResource(R.drawable.dele_in_ico);
        }

        @Override
        public final void onDragDown() {
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public final void onSingleTap(PlayBackScreenFrameLayout playBackScreenFrameLayout) {
            AndroidpnLog.logDebug(TAG,"" + playBackScreenFrameLayout.getScreenIndex());
            mDeleteLayout.setVisibility(View.GONE);
            // When toggleToolbar returns true, the tap only toggled the toolbar. Otherwise the
            // tapped screen becomes selected, and its controller drives the toolbar; that
            // controller is null for an empty screen.
            if (!playBackOpControl.toggleToolbar()) {   //控制条的显示及隐藏
                mFrameLayout.setSelectView(playBackScreenFrameLayout.getScreenIndex());
                playBackOpControl.setPlayBackControl(controlMap.get(playBackScreenFrameLayout));
            }
        }

        @Override
        public final void onDoubleTap(PlayBackScreenFrameLayout playBackScreenFrameLayout) {
            // Empty screens are not zoomed. Otherwise the screen is selected first, so
            // toggleZoomMode acts on its controller.
            if (controlMap.get(playBackScreenFrameLayout) == null) {
                return;
            }
            mFrameLayout.setSelectView(playBackScreenFrameLayout.getScreenIndex());
            playBackOpControl.setPlayBackControl(controlMap.get(playBackScreenFrameLayout));
            playBackOpControl.toggleZoomMode();//对选中view进行放大和缩小
        }

    }

    /**
     * 状态提示点击处理
     */
    final class StatusClickListener implements View.OnClickListener {

        /**
         * Screen this label belongs to. Its controller is looked up at click time, because it
         * changes as channels are added and removed.
         */
        private PlayBackScreenFrameLayout layout;

        StatusClickListener(PlayBackScreenFrameLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            aPlayBackControl control = controlMap.get(layout);
            // A tap on an unselected screen selects it first, and then the label's tag picks the
            // action.
            if (mFrameLayout.getScreenIndex() != layout.getScreenIndex()) {//选中当前点击的View
                mFrameLayout.setSelectView(layout.getScreenIndex());
                playBackOpControl.setPlayBackControl(control);
            }
            final Object tag = v.getTag();
            if (tag instanceof PlayBackEnum) {
                switch ((PlayBackEnum) tag) {
                    // Stopped, failed and extra-stopped screens replay from the controller's start
                    // time.
                    case PLAYBACK_STOP_STATUS:
                    case PLAYBACK_FAIL_STATUS:
                    case PLAYBACK_EXTRA_STOP_STATUS:
                        if (control != null) {
                            control.playFileAt(null, DateTimeUtil.toCalendar(control.startTime));
                        }
                        break;
                    case PLAYBACK_PAUSE_STATUS:
                        if (control != null) {
                            control.resumePlayback();
                        }
                        break;
                    case PLAYBACK_ADD_STATUS: {
                        // Collects each controller's player as a DeviceState. When that count
                        // equals the camera list size, a toast is shown and no picker opens.
                        Iterator<Map.Entry<PlayBackScreenFrameLayout, aPlayBackControl>> iterator = controlMap.entrySet().iterator();
                        List<DeviceState> deviceList = new ArrayList<>();
                        while (iterator.hasNext()) {
                            deviceList.add((DeviceState) iterator.next().getValue().getPlayer());
                        }
                        if (CameraListUtils.getCameraList().size() == deviceList.size()) {
                            showToastResource(R.string.none_select_channel);
                            break;
                        }
                        // The playing channels and the playback date go to the picker. Portrait
                        // opens the list activity with request code 1, which is answered in
                        // onActivityResult. Landscape shows the picker fragment in the side panel
                        // with this activity as listener, which is answered in
                        // onDateCamerasChosen.
                        ArrayList<SimpleDeviceCameraPair> filterArrayList = toSimpleDeviceCameraPairs(deviceList);
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ARouter.getInstance()
                                    .build("/cameralist/playbackItemListActivity")
                                    .withSerializable("com.videogo.EXTRA_PLAYBACK_DATE", playbackDate)
                                    .withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", filterArrayList)
                                    .withBoolean("isCreatedPlayback", false)
                                    .navigation(PlayBackActivity.this, 1);

                        } else {
                            mContainerLayout.setAnimation(AnimationUtils.makeInAnimation(PlayBackActivity.this, true));
                            mContainerLayout.setVisibility(View.VISIBLE);
                            updateContainerSpace();
                            playBackFragment = ARouter.getInstance().navigation(CameraListService.class).getPlaybackDateFragment(playbackDate, filterArrayList, PlayBackActivity.this);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container,playBackFragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                        break;
                    }
                    // The encrypted state restarts through startPlayback, and the no-permission
                    // state does nothing.
                    case PLAYBACK_ENCTYPT_STATUS:
                        if (control != null) {
                            control.startPlayback();
                        }
                        break;
                    case PLAYBACK_NO_PERMISSION_STATUS:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Turns each playing channel into a pair. Type 1 keeps the key as a string with the channel
     * number. Any other type parses the key as a long and adds the stream type, so for those types
     * the key must be numeric or parseLong throws.
     */
    public static ArrayList<SimpleDeviceCameraPair> toSimpleDeviceCameraPairs(final List<DeviceState> camerasInfo) {
        ArrayList<SimpleDeviceCameraPair> pairArrayList = new ArrayList<>();
        for (DeviceState camera : camerasInfo) {
            SimpleDeviceCameraPair pair;
            if (camera.getType() == 1) {
                pair = new SimpleDeviceCameraPair(camera.getKey(), camera.getChannelNo());
            } else {
                pair = new SimpleDeviceCameraPair(Long.parseLong(camera.getKey()), camera.getChannelNo(), camera.getStreamType());
            }
            pairArrayList.add(pair);
        }
        return pairArrayList;
    }

    /**
     * Returns the screens sorted by screen index by inserting each child before the first entry
     * with a larger index, or at the end. Example: children with indices 2, 0, 1 give [2], then
     * [0, 2], then [0, 1, 2]. Equal indices keep their child order.
     */
    private List<PlayBackScreenFrameLayout> getOrderedScreenLayouts() {
        List<PlayBackScreenFrameLayout> ret = new ArrayList<>();
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            PlayBackScreenFrameLayout layout = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            if (ret.size() != 0) {
                for (int k = 0; k < ret.size(); k++) {
                    int screenIndex = layout.getScreenIndex();
                    if (screenIndex < ret.get(k).getScreenIndex()) {
                        ret.add(k, layout);
                        break;
                    }
                }
                if (!ret.contains(layout)) {
                    ret.add(layout);
                }
            } else {
                ret.add(layout);
            }
        }
        return ret;
    }
}
