/*
 * Lets the user link an alarm zone's detector to one camera, or remove that link, and animates the
 * choice of camera. onCreate reads the zone and its current link from the Intent. With no channel
 * it builds the candidate cameras and enters the to-be-linked state; otherwise it enters the
 * unlinked state, which offers cancelling the link. updateState redraws the page and records the
 * state that onClick reads to pick the button's action. Outside the Axiom flow, bind and unbind go
 * through the presenter and return through the BindView2 callbacks; the Axiom flow hands the
 * choice back to the calling activity instead.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmHostCache;
import rx.Observable;
import unnamed.CameraManager;
import unnamed.DeviceIdResolver;
import unnamed.DeviceManager2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LocalInfoManager;
import unnamed.ZoneCameraLinkEvent;

/**
 * 探测器关联摄像头
 */
public class DetectorBindCameraActivity extends BaseActivity implements OnClickListener, DetectorBindCameraActivityContract.BindView2 {

    private ImageView      imgLink;
    private ImageView      imgDeviceBg;
    private ImageView      imgDevice;
    private TextView       tvProbeName;
    private TextView       tvDeviceName;
    private TextView       tvInfo;
    private LinearLayout   llyDevices;
    private Button         btnOperate;
    /**
     * Slot that shows the chosen camera; its window position is one end of every selection
     * animation.
     */
    private View           selectedDeviceLly;
    /**
     * Overlay moved by the selection animations and hidden again when they end.
     */
    private View           selectedDeviceAnim;
    private ImageView      imgSelectedDevice;
    private TextView       tvDeviceNameAnim;
    /**
     * Second overlay, used only when an existing selection is swapped, moving opposite to
     * selectedDeviceAnim.
     */
    private View           unSelectedDeviceAnim;
    private ImageView      imgUnSelectedDevice;
    private TextView       tvUnSelectedNameAnim;

    /**
     * 从Axiom跳转过来的标志
     */
    boolean fromAxiom;
    /**
     * 防区id
     */
    int defendId;
    /**
     * 主机序列号
     */
    String hostSerial;
    /**
     * 探测器名称
     */
    private String defendName;
    /**
     * 摄像机集合
     */
    private ArrayList<BindCameraItem> bindCameraItems = null;
    /**
     * 允许关联的相机
     */
    private List<ConnectCameraItem> connectCameraItems = null;
    /**
     * 需要关联的相机设备
     */
    private DeviceInfoEx selectedDeviceInfo = null;
    /**
     * 需要关联的相机设备型号
     */
    private DeviceModel selectedDeviceModel = null;
    /**
     * 选中的相机
     */
    private ConnectCameraItem selectedItem = null;

    /**
     * 页面状态 默认为0
     */
    private int state = 0;
    /**
     * 通道号
     */
    private int channelNo = -1;
    /**
     * 设备序列号
     */
    private String deviceSerial;

    /**
     * 探测器关联相机的presenter
     */
    DetectorBindCameraActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page always runs in portrait; the request is made before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_bind_camera_page);
        // Registration here is paired with unregister in onDestroy, and it needs the @Subscribe
        // handler at the end of the class to succeed.
        EventBus.getDefault().register(this);

        imgLink = (ImageView) findViewById(R.id.imgLink);
        imgDeviceBg = (ImageView) findViewById(R.id.imgDeviceBg);
        imgDevice = (ImageView) findViewById(R.id.imgDevice);
        tvProbeName = (TextView) findViewById(R.id.tvProbeName);
        tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        llyDevices = (LinearLayout) findViewById(R.id.llyDevices);
        btnOperate = (Button) findViewById(R.id.btnOperate);
        btnOperate.setOnClickListener(this);
        selectedDeviceLly = findViewById(R.id.selectedDeviceLly);
        selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
        imgSelectedDevice = (ImageView) findViewById(R.id.imgSelectedDevice);
        tvDeviceNameAnim = (TextView) findViewById(R.id.tvDeviceNameAnim);
        unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
        imgUnSelectedDevice = (ImageView) findViewById(R.id.imgUnSelectedDevice);
        tvUnSelectedNameAnim = (TextView) findViewById(R.id.tvUnSelectedNameAnim);
        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.host_association_ipc); //关联摄像头
        titleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取Intent中的参数
        Bundle param = this.getIntent().getExtras();
        // getExtras must not be null here, because every value below is read from it without a
        // check.
        fromAxiom = param.getBoolean("com.videogoEXTRA_FROM_AXIOM");
        defendId = param.getInt("com.videogo.EXTRA_DEFEND_ID");
        // The host serial comes from the alarm host cache in the Axiom flow and from
        // LocalInfoManager's pushToken otherwise. It is passed unchanged to addDefendIpc and, in
        // the Axiom flow, compared with each camera's parent serial in loadCameraList.
        hostSerial = fromAxiom ? AlarmHostCache.getInstance().currentSerial : LocalInfoManager.getInstance().pushToken;
        defendName = param.getString("com.videogo.EXTRA_DEFEND_NAME");
        // A missing channel reads as 0, which this page treats as no camera linked yet.
        channelNo = param.getInt("com.videogo.EXTRA_CHANNEL_NO", 0);
        deviceSerial = param.getString("com.videogo.EXTRA_DEVICE_SERIAL");
        // Channel 0 builds the candidate list and shows the to-be-linked state. Any other channel
        // means the zone already has a camera, so the page shows that camera together with the
        // cancel-link action.
        if (channelNo == 0) {
            // 加载所有设备
            loadCameraList();
        } else {
            // No candidates are loaded on this path; updateState finds the linked camera from
            // deviceSerial and channelNo.
            updateState(STATE_UNLINKED);
        }
        //设置Presenter
        presenter = new DetectorBindCameraActivityPresenter(this);
        //探测器名称
        tvProbeName.setText(defendName);
    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown keeps the bus from holding or calling into a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showConnectingState() {
        // loadCameraList calls this once connectCameraItems holds the fresh candidates, so the
        // redraw below sees them.
        updateState(STATE_TO_BE_LINKED);
    }

    /**
     * 状态
     * 等待链接
     */
    private static final int STATE_TO_BE_LINKED = 3;

    /**
     * 状态
     * 确定关联
     */
    private static final int STATE_LINKED = 9;

    /**
     * 状态
     * 取消关联
     */
    private static final int STATE_UNLINKED = 2;

    /**
     * 更新状态
     *
     * @param newState 默认为0   2为 取消关联 3为等待链接  9为确定链接
     */
    private void updateState(int newState) {
        // The state is stored before the switch, so onClick acts on the new value even for values
        // the switch ignores.
        state = newState;
        switch (newState) {
            // 等待关联
            case STATE_TO_BE_LINKED:
                tvInfo.setText(R.string.connect_camera);
                tvInfo.setVisibility(View.VISIBLE);
                imgDevice.setImageResource(R.drawable.no_a1);
                imgDeviceBg.setVisibility(View.INVISIBLE);
                tvDeviceName.setVisibility(View.GONE);
                imgLink.setImageResource(R.drawable.link_account);
                btnOperate.setText(R.string.add_device_linktext1); //关联
                btnOperate.setVisibility(View.VISIBLE);
                // The button stays disabled until a camera is picked. Only the end of a selection
                // animation enables it, which ensures selectedItem is set when onClick binds.
                btnOperate.setEnabled(false);

                // Draws the candidate row from connectCameraItems before the row is made visible.
                refreshCameraList();
                llyDevices.setVisibility(View.VISIBLE);
                break;
            // 确定关联
            case STATE_LINKED:
                // Requires selectedItem to be non-null; this state is reached from onBindSuccess
                // after the selected camera was bound. The button then only closes the page.
                btnOperate.setText(getResources().getString(R.string.complete_txt)); //完成
                tvInfo.setVisibility(View.GONE);

                imgLink.setImageResource(R.drawable.link);
                imgDevice.setImageResource(R.drawable.device_other);
                tvDeviceName.setText(selectedItem.getCameraName());
                tvDeviceName.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.VISIBLE);
                // Clearing the row drops the candidate views together with their click handlers.
                llyDevices.removeAllViews();
                llyDevices.setVisibility(View.GONE);
                break;
            // 取消关联
            case STATE_UNLINKED:
                btnOperate.setText(getResources().getString(R.string.host_cancel_connect)); //取消关联
                tvInfo.setVisibility(View.GONE);

                // Looks up the currently linked camera by the Intent's serial and channel. A null
                // result means it is no longer among the known cameras, so a deleted-camera label
                // replaces the name.
                CameraInfoEx camera = CameraManager.getInstance().findCamera(deviceSerial, channelNo);
                if (camera == null) {
                    imgDevice.setImageResource(R.drawable.device_other);
                    tvDeviceName.setText(R.string.host_camera_delete);
                } else {
                    imgDevice.setImageResource(R.drawable.device_other);
                    tvDeviceName.setText(camera.getCameraName());
                }
                tvDeviceName.setVisibility(View.VISIBLE);

                btnOperate.setVisibility(View.VISIBLE);
                llyDevices.removeAllViews();
                llyDevices.setVisibility(View.GONE);
                imgLink.setImageResource(R.drawable.link);
                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds the row of candidate cameras from connectCameraItems. Entries unknown to
     * DeviceManager2 are skipped, offline ones are covered and cannot be tapped, and online ones
     * get a handler that makes them the selection.
     */
    @SuppressLint("NewApi")
    private void refreshCameraList() {
        // An empty or null list returns early and leaves whatever the row already holds.
        if (connectCameraItems == null || connectCameraItems.size() == 0) {
            return;
        }
        // The row is cleared first, so repeated calls after each selection do not duplicate
        // entries.
        llyDevices.removeAllViews();
        for (int i = 0; i < connectCameraItems.size(); i++) {
            DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(connectCameraItems.get(i).getDeviceSubSerial());
            if (deviceInfoEx == null) {
                continue;
            }
            View deviceItem = LayoutInflater.from(this).inflate(R.layout.connect_camera_item, null);
            // The tag is the item's index in connectCameraItems, not its position among the row's
            // children, because spacers and skipped entries make the two differ. The click handler
            // uses the tag to find the item.
            deviceItem.setTag(i);
            llyDevices.addView(deviceItem);
            // A 5 dp wide spacer follows each entry except the last in the list; with three items,
            // entries 0 and 1 each get one.
            if (i < connectCameraItems.size() - 1) {
                View placeholder = new View(this);
                LayoutParams params = new LayoutParams(Utils.dip2px(this, 5.0F), 1);
                placeholder.setLayoutParams(params);
                llyDevices.addView(placeholder);
            }

            ImageView imgDevice = (ImageView) deviceItem.findViewById(R.id.imgDevice);
            TextView tvDeviceName = (TextView) deviceItem.findViewById(R.id.tvDeviceName);
            imgDevice.setImageResource(R.drawable.device_other);
            tvDeviceName.setText(connectCameraItems.get(i).getCameraName());

            // 不在线的设备显示遮罩
            if (deviceInfoEx.isOnline()) {
                final View coverBg = deviceItem.findViewById(R.id.imgNotOnlineBg);
                coverBg.setVisibility(View.GONE);
            } else {
                final View coverBg = deviceItem.findViewById(R.id.imgNotOnlineBg);
                coverBg.setVisibility(View.VISIBLE);
            }
            // Only online cameras get a click handler, so offline ones under the cover cannot be
            // selected.
            if (deviceInfoEx.isOnline()) {
                deviceItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The device is looked up again at click time; if DeviceManager2 no longer
                        // knows it, the tap is ignored and nothing changes.
                        int index = (Integer) v.getTag();
                        final ConnectCameraItem connectCameraItem = connectCameraItems.get(index);
                        final DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(connectCameraItem.getDeviceSubSerial());
                        if (deviceInfoEx == null) {
                            return;
                        }
                        final DeviceModel deviceModel = deviceInfoEx.getDeviceModel();
                        // The tapped item leaves the candidate list. A camera chosen earlier goes
                        // back in at the same index, so the two swap. With [A, B, C] and X chosen,
                        // tapping B gives [A, X, C] with B chosen; with nothing chosen, tapping B
                        // gives [A, C].
                        connectCameraItems.remove(index);
                        imgLink.setImageResource(R.drawable.link_account);

                        if (selectedItem != null) {
                            connectCameraItems.add(index, selectedItem);

                            selectedItem = connectCameraItem;
                            imgSelectedDevice.setImageResource(R.drawable.device_other);
                            tvDeviceNameAnim.setText(selectedItem.getCameraName());

                            selectedDeviceInfo = deviceInfoEx;
                            selectedDeviceModel = deviceModel;
                            // Both positions are window coordinates minus the status bar height,
                            // which is taken as the top of the visible display frame. They give
                            // the points the translate animations run between.
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            int statusBarHeight = frame.top;
                            int selectedDeviceLocation[] = new int[2];
                            selectedDeviceLly.getLocationInWindow(selectedDeviceLocation);
                            int selectedDeviceX = selectedDeviceLocation[0];
                            int selectedDeviceY = selectedDeviceLocation[1] - statusBarHeight;

                            int unSelectedDeviceLocation[] = new int[2];
                            v.getLocationInWindow(unSelectedDeviceLocation);
                            int unSelectedDeviceX = unSelectedDeviceLocation[0];
                            int unSelectedDeviceY = unSelectedDeviceLocation[1] - statusBarHeight;

                            // selectedDeviceAnim moves from the selected slot to the tapped
                            // entry's spot while unSelectedDeviceAnim moves the other way, both
                            // over 500 ms.
                            selectedDeviceAnim.setVisibility(View.VISIBLE);

                            imgUnSelectedDevice.setImageResource(R.drawable.device_other);
                            tvUnSelectedNameAnim.setText(selectedItem.getCameraName());
                            unSelectedDeviceAnim.setVisibility(View.VISIBLE);

                            // The tapped entry is hidden so only the moving overlays are seen; the
                            // rebuild at the end replaces it.
                            v.setVisibility(View.INVISIBLE);

                            TranslateAnimation mSelectedDeviceTranslateAnimation = new TranslateAnimation(
                                    selectedDeviceX, unSelectedDeviceX,
                                    selectedDeviceY, unSelectedDeviceY);
                            mSelectedDeviceTranslateAnimation.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The button is disabled for the whole swap and the real slot
                                    // hidden, so a press mid-animation cannot act on a
                                    // half-updated page.
                                    btnOperate.setEnabled(false);
                                    selectedDeviceLly.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The animation can end after the page was closed, so view
                                    // updates are skipped once the activity is finishing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Re-enabling the button here is what lets onClick bind the
                                    // new selectedItem.
                                    btnOperate.setEnabled(true);
                                    DetectorBindCameraActivity.this.imgDevice.setImageResource(R.drawable.device_other);
                                    imgDeviceBg.setVisibility(View.VISIBLE);
                                    DetectorBindCameraActivity.this.tvDeviceName.setText(selectedItem.getCameraName());
                                    DetectorBindCameraActivity.this.tvDeviceName.setVisibility(View.VISIBLE);

                                    selectedDeviceLly.setVisibility(View.VISIBLE);
                                    selectedDeviceAnim.setVisibility(View.GONE);
                                    unSelectedDeviceAnim.setVisibility(View.GONE);
                                    // The rebuilt row shows the swapped list, with the previous
                                    // selection now in the tapped item's place.
                                    refreshCameraList();
                                }
                            });
                            mSelectedDeviceTranslateAnimation.setDuration(500);
                            selectedDeviceAnim.startAnimation(mSelectedDeviceTranslateAnimation);
                            TranslateAnimation mUnSelectedDeviceTranslateAnimation = new TranslateAnimation(
                                    unSelectedDeviceX, selectedDeviceX,
                                    unSelectedDeviceY, selectedDeviceY);
                            mUnSelectedDeviceTranslateAnimation.setDuration(500);
                            unSelectedDeviceAnim.startAnimation(mUnSelectedDeviceTranslateAnimation);
                        } else {
                            // First selection: only one overlay moves, from the tapped entry's
                            // position into the selected slot, and no item is put back into the
                            // list.
                            selectedItem = connectCameraItem;

                            selectedDeviceInfo = deviceInfoEx;
                            selectedDeviceModel = deviceModel;

                            imgSelectedDevice.setImageResource(R.drawable.device_other);
                            tvDeviceNameAnim.setText(selectedItem.getCameraName());

                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            int statusBarHeight = frame.top;
                            int selectedDeviceLocation[] = new int[2];
                            selectedDeviceLly.getLocationInWindow(selectedDeviceLocation);
                            int selectedDeviceX = selectedDeviceLocation[0];
                            int selectedDeviceY = selectedDeviceLocation[1] - statusBarHeight;

                            int unSelectedDeviceLocation[] = new int[2];
                            v.getLocationInWindow(unSelectedDeviceLocation);
                            int unSelectedDeviceX = unSelectedDeviceLocation[0];
                            int unSelectedDeviceY = unSelectedDeviceLocation[1] - statusBarHeight;

                            selectedDeviceAnim.setVisibility(View.VISIBLE);
                            v.setVisibility(View.INVISIBLE);

                            TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                                    unSelectedDeviceX, selectedDeviceX,
                                    unSelectedDeviceY, selectedDeviceY);
                            mTranslateAnimation.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The button stays disabled until the overlay arrives and the
                                    // slot shows the new camera.
                                    btnOperate.setEnabled(false);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // From here the button binds the selected camera.
                                    btnOperate.setEnabled(true);
                                    DetectorBindCameraActivity.this.imgDevice.setImageResource(R.drawable.device_other);
                                    imgDeviceBg.setVisibility(View.VISIBLE);
                                    DetectorBindCameraActivity.this.tvDeviceName.setText(selectedItem.getCameraName());
                                    DetectorBindCameraActivity.this.tvDeviceName.setVisibility(View.VISIBLE);

                                    selectedDeviceLly.setVisibility(View.VISIBLE);
                                    selectedDeviceAnim.setVisibility(View.GONE);

                                    // The rebuilt row no longer contains the chosen camera.
                                    refreshCameraList();
                                }
                            });
                            mTranslateAnimation.setDuration(500);
                            selectedDeviceAnim.startAnimation(mTranslateAnimation);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.btnOperate) {
            // The button's action depends on the stored state: confirm and cancel the link, link
            // the selected camera, or close after a link.
            switch (state) {
                // 取消链接
                case STATE_UNLINKED:
                    // Unlinking asks for confirmation first; the negative button only closes the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetectorBindCameraActivity.this);
                    builder.setMessage(getString(R.string.unbind_ask));
                    builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dismiss is skipped while the activity is finishing.
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                            // Outside the Axiom flow the link is cleared by calling addDefendIpc
                            // with an empty serial and channel 0, and UnbindCameraSubscriber
                            // handles the reply. In the Axiom flow nothing is sent and RESULT_OK
                            // with no data goes back to the caller.
                            if (!fromAxiom) {
                                //调取防区关联IPC 解除关联
                                Observable request = presenter.alarmHostBiz.addDefendIpc(hostSerial, "", defendId, 0);
                                presenter.view.showLoading();
                                presenter.subscribeInBackground(request, new UnbindCameraSubscriber(presenter));
                            } else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                    break;
                // 立即关联
                case STATE_TO_BE_LINKED:
                    //调用防区关联IPC
                    if (!fromAxiom) {
                        // selectedItem is non-null here because the button is enabled only at the
                        // end of a selection animation. BindCameraSubscriber hides loading and
                        // reports onBindSuccess or onBindFailed.
                        String deviceSubSerial = selectedItem.getDeviceSubSerial();
                        Observable request = presenter.alarmHostBiz.addDefendIpc(hostSerial, deviceSubSerial, defendId, selectedItem.getChannelNo());
                        presenter.view.showLoading();
                        presenter.subscribeInBackground(request, new BindCameraSubscriber(presenter, deviceSubSerial));
                    } else {
                        //返回给 activity
                        Intent intent = new Intent();
                        // In the Axiom flow no request is sent; the chosen camera's serial,
                        // channel and name go back to the caller in the result.
                        intent.putExtra("com.videogo.EXTRA_DEVICE_SERIAL", selectedItem.getDeviceSubSerial());
                        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", selectedItem.getChannelNo());
                        intent.putExtra("com.videogo.EXTRA_NAME", selectedItem.getCameraName());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    break;
                // 关联完成
                case STATE_LINKED:
                    // After a successful bind the button only closes the page.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关联成功
     */
    @Override
    public void onBindSuccess() {
        // The page is redrawn as linked from selectedItem before other EventBus subscribers learn
        // of the new link with its serial and channel.
        updateState(STATE_LINKED);
        // The trailing 1 and 0 in ZoneCameraLinkEvent match bind and unbind respectively across these
        // callbacks.
        EventBus.getDefault().post(new ZoneCameraLinkEvent(selectedItem.getDeviceSubSerial(), defendId, 1, selectedItem.getChannelNo()));
    }

    /**
     * 关联失败
     */
    @Override
    public void onBindFailed() {
        // Only a message is shown. The state and selection stay as they were, so the user can
        // press the button to bind again.
        showLoadingMessage(getResources().getString(R.string.operational_fail));
    }

    /**
     * 取消关联失败
     */
    @Override
    public void onUnbindFailed() {
        // The page stays in the unlinked state, so the cancel action can be retried.
        showLoadingMessage(getResources().getString(R.string.operational_fail));
    }

    @Override
    public void onUnbindSuccess() {
        // The event carries no serial and channel 0 for the cleared link. Reloading the candidates
        // then moves the page to the to-be-linked state.
        EventBus.getDefault().post(new ZoneCameraLinkEvent(null, defendId, 0, 0));
        loadCameraList();
    }

    /**
     * 加载所有设备信息
     */
    private void loadCameraList() {
        // Builds the candidate list from CameraManager's added cameras and switches to the
        // to-be-linked state. The Axiom flow passes false and filters the result; the other flow
        // passes true and keeps every camera.
        List<CameraInfoEx> cameraInfoExList;
        if (fromAxiom) {
            cameraInfoExList = CameraManager.getInstance().getAddedCameras(false);
        } else {
            cameraInfoExList = CameraManager.getInstance().getAddedCameras(true);
        }
        List<ConnectCameraItem> connectCameraItems = new ArrayList<ConnectCameraItem>();
        DeviceManager2 deviceMgr = DeviceManager2.getInstance();
        // The cached zone configurations decide below whether a camera channel is already tied to
        // a detector.
        List<ZoneItemConfigInfo> zoneItemConfigInfos = AlarmHostCache.getInstance().zoneItemConfigs;
        for (CameraInfoEx cameraInfoEx : cameraInfoExList) {
            if (fromAxiom) {
                // In the Axiom flow, cameras whose device DeviceManager2 does not know are
                // dropped.
                DeviceInfoEx deviceInfoEx = deviceMgr.getDeviceBySerial(cameraInfoEx.getDeviceSerial());
                if (deviceInfoEx == null) {
                    continue;
                }

                // A camera on an SCP_AXIOM device is kept only if that device's parent serial
                // equals hostSerial and its channel is not already related to a detector. Other
                // models pass both checks.
                if (deviceInfoEx.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                    if (!TextUtils.equals(hostSerial, deviceInfoEx.getParentDeviceSerial())) {
                        // 不是当前主机的摄像机
                        continue;
                    }
                }

                if (DeviceIdResolver.INSTANCE.isDetectorRelatedToChannel(zoneItemConfigInfos, cameraInfoEx.getDeviceSerial(), cameraInfoEx.getChannelNo())) {
                    // 是悦视安设备
                    if (deviceInfoEx.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                        continue;
                    }
                }
            }

            ConnectCameraItem item = new ConnectCameraItem();
            item.setCameraID(cameraInfoEx.getCameraId());
            item.setCameraName(cameraInfoEx.getCameraName());
            item.setDeviceSubSerial(cameraInfoEx.getDeviceSerial());
            item.setChannelNo(cameraInfoEx.getChannelNo());
            connectCameraItems.add(item);
        }
        // The field is replaced only once the list is complete, and showConnectingState then draws
        // it.
        this.connectCameraItems = connectCameraItems;
        showConnectingState();
    }

    @Subscribe
    public void onEvent(ZoneCameraLinkEvent linkEvent) {
    }
}
