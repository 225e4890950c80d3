/*
 * Shows a pan-tilt-zoom control panel for one camera channel and turns the user's touches into
 * commands for that camera. The public ptzController field selects the mode and must be set before
 * onCreateView: an AutoPtzController gives the advanced mode, where moves, auto scan and numbered
 * presets go straight to that controller. Any other controller gives the basic mode, where presets
 * go out as network requests behind a loading dialog. Three tabs (control, quick locate, more)
 * switch the visible pages. Three digit wheels build the preset number that both modes read
 * through getPresetNumber.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.IndexProgressBar;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzAbilityLayout;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlCircle;
import com.elvoro.iVMS.ui.component.wheel.NumberPicker;
import com.elvoro.iVMS.ui.component.wheel.NumericWheelAdapter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import unnamed.AutoPtzController;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import rx.Observable;
import unnamed.NetRequest;
import unnamed.PtzController;
import unnamed.ResultCallback;
import unnamed.WheelChangeListener;

/**
 * One object handles view clicks, tab check changes, speed-bar site clicks, ability button events
 * and direction-circle events, then routes each to the controller or to the layout.
 */
public class LivePlayPtzFragment extends RootFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        IndexProgressBar.SiteClickListener,
        PtzAbilityLayout.AbilityClickListener, PtzControlCircle.DirectionListener
{

    private static final String TAG = LivePlayPtzFragment.class.getName();
    /**
     * Index 0 is used for going to a preset, 1 for clearing one and 2 for setting one.
     * configPreset sends the chosen string as the command of the basic-mode request.
     */
    private static final String[] PRESET_COMMANDS = {"GOTO_PRESET", "CLE_PRESET", "SET_PRESET"};

    @BindView(R.id.ptz_control_ly)
    RelativeLayout mPtzControlLy;
    @BindView(R.id.ptz_control_circle)
    PtzControlCircle mPtzControlCircle;
    @BindView(R.id.ptz_prompt_ly)
    View mPtzPromptLy;
    @BindView(R.id.ptz_tab)
    View mPtzTabLy;
    @BindView(R.id.ptz_control_tab)
    CheckTextButton mPtzControlTab;
    @BindView(R.id.quickly_locate_tab)
    CheckTextButton mQuicklyLocateTab;
    @BindView(R.id.more_tab)
    CheckTextButton mMoreTab;
    @BindView(R.id.quickly_locate_ly)
    View mQuicklyLocateLy;
    @BindView(R.id.more_ly)
    View mMoreLy;
    @BindView(R.id.ptz_ability_layout)
    PtzAbilityLayout mPtzAbilityLayout;

    @BindView(R.id.ptz_more_function_layout)
    LinearLayout mPtzMoreFunctionLayout;

    @BindView(R.id.ptz_speed)
    ImageView mPtzSpeedIv;

    @BindView(R.id.ptz_focal_length)
    ImageView mPtzFocalIv;

    @BindView(R.id.ptz_focus)
    ImageView mPtzFocusIv;

    @BindView(R.id.ptz_aperture)
    ImageView mPtzApertureIv;

    @BindView(R.id.ptz_auto)
    public ImageView mPtzAuto;

    /**
     * Hundreds, tens and ones digits of the preset number, combined in getPresetNumber.
     */
    @BindView(R.id.hundred_picker_view)
    NumberPicker mHundredWheelView;

    @BindView(R.id.ten_picker_view)
    NumberPicker mTenWheelView;

    @BindView(R.id.one_picker_view)
    NumberPicker mOneWheelView;

    @BindView(R.id.quickly_locate_layout)
    View mQualityLocateLayout;
    /**
     * The same instance is added to all three wheels in onCreateView.
     */
    private WheelChangeListener wheelChangeListener;

    /**
     * Only filled when the arguments name a camera that CameraManager can find.
     */
    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    /**
     * Null or a plain controller means basic mode; an AutoPtzController means advanced mode, as
     * tested by isAdvancedMode.
     */
    public PtzController ptzController;
    /**
     * Replaced on each configPreset call and closed through dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    private View rootView;

    @BindView(R.id.more_image)
    ImageView moreImage;

    @BindView(R.id.ptz_control_image)
    ImageView mPtzControlImage;

    @BindView(R.id.quickly_locate_image)
    ImageView mQualityLocateImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptz_control_page, container, false);
        // Binding must run before any @BindView field is touched below, or those fields would
        // still be null.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            // The channel defaults to 1 when the argument is absent; deviceInfo is only looked up
            // after the camera lookup succeeds.
            int cameraNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO", 1);
            cameraInfo = CameraManager.getInstance().findCamera(deviceSerial, cameraNo);
            if (cameraInfo != null) {
                deviceInfo = DeviceManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
            }
        }
        mPtzControlCircle.touchBorderWidth = 8;
        mPtzControlCircle.setDirectionListener(this);

        if (!isAdvancedMode()) {
            // Without device info the basic setup stops here and returns the bare view, skipping
            // the tab wiring, the wheel adapters and the speed-bar setup below.
            if(deviceInfo == null){
                return rootView;
            }
            // Basic mode limits the circle to four directions; advanced mode below enables eight.
            mPtzControlCircle.setSupportEightDirection(false);
            mPtzTabLy.setVisibility(View.VISIBLE);
            mPtzControlTab.setToggleEnable(false);
            // Each tab's listener is attached before its initial checked state is set, so a change
            // callback from setChecked reaches onCheckedChanged and shows the matching page.
            mPtzControlTab.setOnCheckedChangeListener(this);
            mPtzControlTab.setChecked(true);
            mMoreTab.setToggleEnable(false);
            mMoreTab.setOnCheckedChangeListener(this);
            mMoreTab.setChecked(false);

            mPtzAbilityLayout.setOnAbilityClickListener(this);

            // The quick-locate tab is only wired when a controller exists and reports support;
            // otherwise its whole layout is removed with GONE.
            if (ptzController != null && ptzController.isSupportQuickLocate()) {
                mQuicklyLocateTab.setToggleEnable(false);
                mQuicklyLocateTab.setOnCheckedChangeListener(this);
                mQuicklyLocateTab.setChecked(false);
            } else {
                mQualityLocateLayout.setVisibility(View.GONE);
            }

            mPtzPromptLy.setVisibility(View.VISIBLE);
        } else {
            mPtzControlCircle.setSupportEightDirection(true);
            mPtzTabLy.setVisibility(View.VISIBLE);
            mPtzControlTab.setToggleEnable(false);
            mQuicklyLocateTab.setToggleEnable(false);
            mMoreTab.setToggleEnable(false);
            mPtzControlTab.setOnCheckedChangeListener(this);
            mQuicklyLocateTab.setOnCheckedChangeListener(this);
            mMoreTab.setOnCheckedChangeListener(this);
            mPtzControlTab.setChecked(true);
            mQuicklyLocateTab.setChecked(false);
            mMoreTab.setChecked(false);


            // The auto button's selected state copies the controller's autoScanning flag at the
            // moment the view is built.
            if (((AutoPtzController) ptzController).autoScanning) {
                mPtzAuto.setSelected(true);
            } else {
                mPtzAuto.setSelected(false);
            }

            mPtzAbilityLayout.setOnAbilityClickListener(this);


        }
        wheelChangeListener = new WheelChangeListener() {
            @Override
            public void onChanged(NumberPicker newValue, int newState) {
                // Runs for a change on any of the three wheels; when the composed number reads 256
                // it sets the digits 2, 5, 6 without animation.
                if (getPresetNumber() == 256) {
                    mHundredWheelView.setCurrentItem(2, false);
                    mTenWheelView.setCurrentItem(5, false);
                    mOneWheelView.setCurrentItem(6, false);
                }
            }
        };
        // The hundreds adapter is built with 2 and the tens and ones adapters with 9. All wheels
        // are cyclic, so scrolling past either end wraps around.
        mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
        mHundredWheelView.setCyclic(true);
        mHundredWheelView.addChangingListener(wheelChangeListener);

        mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mTenWheelView.setCyclic(true);
        mTenWheelView.addChangingListener(wheelChangeListener);

        mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mOneWheelView.setCyclic(true);

        mOneWheelView.addChangingListener(wheelChangeListener);
        // Registers this fragment for site clicks on the ability layout's speed bar.
        mPtzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);
        // The bar starts at the stored ptzSpeed, taken from deviceInfo in basic mode and from the
        // controller's own device info in advanced mode.
        if(!isAdvancedMode()){
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(deviceInfo.ptzSpeed);
        }else{
            AutoPtzController autoPtzController = (AutoPtzController) ptzController;
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(autoPtzController.getDeviceInfo().ptzSpeed);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // A single handler covers every clickable view and dispatches on its id.
        switch (v.getId()) {
            case com.elvoro.Laview.R.id.close_btn:
                // The close button does nothing unless a host has assigned closeListener.
                if (closeListener != null)
                    closeListener.onClose();
                break;
            case R.id.ptz_speed:
                // Speed, zoom, focus and iris share one ability layout and act as mutually
                // exclusive toggles. Tapping the selected one hides the layout. Tapping another
                // clears the rest and sets the layout up for itself: the speed bar for speed, or
                // add and minus icons, a two-value command pair and a title for the other three.
                if (mPtzSpeedIv.isSelected()) {
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(true);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(true);
                    mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                }
                break;
            case R.id.ptz_focal_length:
                if (mPtzFocalIv.isSelected()) {
                    mPtzFocalIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(true);
                    mPtzFocusIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_length_s_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_length_b_selector);
                    mPtzAbilityLayout.setCommand(new int[] {9, 10});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzZoom);
                }
                break;
            case R.id.ptz_focus:
                if (mPtzFocusIv.isSelected()) {
                    mPtzFocusIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(true);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_b_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_s_selector);
                    mPtzAbilityLayout.setCommand(new int[] {11, 12});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzFocus);
                }
                break;
            case R.id.ptz_aperture:
                if (mPtzApertureIv.isSelected()) {
                    mPtzApertureIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.GONE);
                } else {
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(true);
                    mPtzSpeedIv.setSelected(false);
                    mPtzAbilityLayout.setVisibility(View.VISIBLE);
                    mPtzAbilityLayout.setShowSpeedBar(false);
                    mPtzAbilityLayout.setAddIcon(R.drawable.ptz_aperture_b_selector);
                    mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_aperture_s_selector);
                    mPtzAbilityLayout.setCommand(new int[] {13, 14});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzIris);
                }
                break;

            case R.id.ptz_pop_preset_set:
                // Advanced mode sends numeric command 19 (set), 21 (get) or 20 (delete) through
                // sendPresetCommand. Basic mode sends the matching PRESET_COMMANDS string with
                // this channel and device serial.
                if (isAdvancedMode()) {
                    sendPresetCommand(19);
                } else {
                    configPreset(PRESET_COMMANDS[2], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_pop_preset_get:
                if (isAdvancedMode()) {
                    sendPresetCommand(21);
                } else {
                    configPreset(PRESET_COMMANDS[0], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_pop_preset_del:
                if (isAdvancedMode()) {
                    sendPresetCommand(20);
                } else {
                    configPreset(PRESET_COMMANDS[1], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_auto:
                // Only acts in advanced mode. It hides the ability layout and toggles scanning: a
                // running scan gets command 0 with true, an idle one gets command 0 with false.
                // Then it clears all four ability buttons.
                if (ptzController instanceof AutoPtzController) {
                    AutoPtzController autoPtzController = (AutoPtzController) ptzController;
                    mPtzAbilityLayout.setVisibility(View.GONE);
                    if (autoPtzController.autoScanning) {
                        autoPtzController.ptzControl(0, true, false);
                    } else {
                        autoPtzController.ptzControl(0, false, false);
                    }
                    mPtzFocalIv.setSelected(false);
                    mPtzFocusIv.setSelected(false);
                    mPtzApertureIv.setSelected(false);
                    mPtzSpeedIv.setSelected(false);
                }
                break;
            case R.id.more_tab:
                // Each tab case checks the tapped tab if needed and unchecks the other two, so the
                // tapped tab ends up as the only checked one.
                if (!mMoreTab.isChecked()) {
                    mMoreTab.setChecked(true);
                }
                mPtzControlTab.setChecked(false);
                mQuicklyLocateTab.setChecked(false);
                break;
            case R.id.ptz_control_tab:
                if (!mPtzControlTab.isChecked()) {
                    mPtzControlTab.setChecked(true);
                }
                mQuicklyLocateTab.setChecked(false);
                mMoreTab.setChecked(false);
                break;
            case R.id.quickly_locate_tab:
                if (!mQuicklyLocateTab.isChecked()) {
                    mQuicklyLocateTab.setChecked(true);
                }
                mPtzControlTab.setChecked(false);
                mMoreTab.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects numbers outside 1 to 256 with a toast; for example wheels at 0, 0, 0 give 0 and are
     * refused. Only an AutoPtzController receives the command, with any running scan stopped
     * first.
     */
    private void sendPresetCommand(int command) {
        int presetIndex = getPresetNumber();
        if (presetIndex <= 0 || presetIndex > 256) {
            Utils.showToast(getActivity(), R.string.kPresetPositionRange);
            return;
        }
        if (ptzController instanceof AutoPtzController) {
            AutoPtzController autoPtzController = (AutoPtzController) ptzController;
            // stop the automatic scan before running the preset command
            if (autoPtzController.autoScanning) {
                autoPtzController.ptzControl(0, true, false);
            }
            autoPtzController.presetControl(command, presetIndex, true);
        }
    }

    private int getPresetNumber() {
        // Each wheel's current item index is multiplied by its place value: items 1, 2, 8 give 100
        // + 20 + 8 = 128.
        int hundredIndex = mHundredWheelView.getCurrentItem() * 100;
        int tenIndex = mTenWheelView.getCurrentItem() * 10;
        int oneIndex = mOneWheelView.getCurrentItem();
        return hundredIndex + tenIndex + oneIndex;
    }

    /**
     * Implemented by the host so the close button can dismiss this panel.
     */
    public static interface PtzCloseListener{
        public void onClose();
    }

    public final void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden, so onNext and then
        // onCompleted can both call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public PtzCloseListener closeListener;
    private void configPreset(String command, int channelNo, String deviceSerial) {
        FragmentActivity activity = getActivity();
        // The dialog cannot be cancelled, so it stays up until one of the callbacks below closes
        // it.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        LogUtil.debugLog(TAG, "参数configPreset:" + command + ",channelNo" + channelNo + ",subSerial"
                + getPresetNumber());
        // The request carries the command string, channel, device serial and the preset number
        // read from the wheels at this moment, and is scheduled on the shared IO scheduler.
        Observable request = BizFactory.create(IDeviceBiz.class).setPresetConfig(command, channelNo, deviceSerial, getPresetNumber()).scheduleOn(Utils.ioScheduler());

        // Every outcome (a result, completion or an error) closes the loading dialog.
        NetRequest.subscribe(new ResultCallback() {
            @Override
            public final void onNext(Object presetEvent) {
                LogUtil.debugLog(TAG, "预置点操作成功");
                dismissLoadingDialog();
            }

            @Override
            public final void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public final void onError(Throwable paramAnonymousThrowable) {
                dismissLoadingDialog();
                // When the failure is a VideoGoNetSDKException its error code is appended to the
                // toast; other failures show the message alone.
                String errorCode = paramAnonymousThrowable instanceof VideoGoNetSDKException
                        ? String.valueOf(((VideoGoNetSDKException) paramAnonymousThrowable).getErrorCode()) : "";
                // The toast shows the generic failure text followed by the error code, if any.
                Utils.showToastMessage(getActivity(), getString(R.string.video_intercom_operation_failed) + errorCode);
                LogUtil.debugLog(TAG, "预置点操作失败" + errorCode);
            }
        }, request);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each tab shows or hides its page and its indicator image. Pages become INVISIBLE and
        // keep their space, while the images become GONE.
        switch (buttonView.getId()) {
            case R.id.ptz_control_tab:
                mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mPtzControlImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.more_tab:
                mMoreLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                moreImage.setVisibility(isChecked ? View.VISIBLE :View.GONE);
                // In basic mode the More page shows zoom and focus only when the controller
                // supports them, and always hides auto and iris. If neither is supported, the
                // button row is hidden and the speed bar opens directly.
                if (!isAdvancedMode()) {
                    if (ptzController.isSupportZoom()) {
                        mPtzFocalIv.setVisibility(View.VISIBLE);
                    } else {
                        mPtzFocalIv.setVisibility(View.GONE);
                    }
                    if (ptzController.isSupportFocus()) {
                        mPtzFocusIv.setVisibility(View.VISIBLE);
                    } else {
                        mPtzFocusIv.setVisibility(View.GONE);
                    }
                    mPtzAuto.setVisibility(View.GONE);
                    mPtzApertureIv.setVisibility(View.GONE);

                    if (!ptzController.isSupportZoom() && !ptzController.isSupportFocus()) {
                        mPtzMoreFunctionLayout.setVisibility(View.GONE);
                        mPtzAbilityLayout.setVisibility(View.VISIBLE);
                        mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                        mPtzAbilityLayout.setShowSpeedBar(true);
                    }
                }
                break;
            case R.id.quickly_locate_tab:
                mQualityLocateImage.setVisibility(isChecked ? View.VISIBLE :View.GONE);
                // Runs on every check change of this tab and sets the ones wheel to item 1. With
                // the other wheels at 0 the number becomes 1, the lowest that sendPresetCommand
                // accepts.
                mOneWheelView.setCurrentItem(1, false);
                mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private boolean isAdvancedMode() {
        // True only for a non-null AutoPtzController; this test picks the branch in every
        // mode-dependent method.
        return ptzController != null && ptzController instanceof AutoPtzController;
    }

    // ptz控制指令
    @Override
    public final void onPtzMove(int command, boolean isPtzStart) {
        LogUtil.debugLog(TAG, "" + command + "  " + isPtzStart);
        // In advanced mode a running auto scan is stopped with command 0 before the move is sent.
        // Both modes pass the command and its start flag through unchanged.
        if (isAdvancedMode()) {
            AutoPtzController autoPtzController = (AutoPtzController) ptzController;
            if (autoPtzController.autoScanning) {
                autoPtzController.ptzControl(0, true, false);
            }
            autoPtzController.ptzControl(command, isPtzStart, false);
        } else {
            ptzController.ptzControl(command, isPtzStart, false);
        }
    }

    @Override
    public final void onPtzAdjust(int command) {
        // The value from the ability layout is passed on as the new PTZ speed.
        ptzController.setPtzSpeed(command);
    }

    // ptz方向指令
    @Override
    public final void onDirectionChanged(int command) {
        LogUtil.infoLog(TAG, command + "  0.0  0.0");
        // The circle's direction code is converted by LiveViewContant.toPtzCommand. A change sends
        // the converted command with false, and the release below sends the same conversion with
        // true.
        int ptzCommand = LiveViewContant.toPtzCommand(command);
        ptzController.ptzControl(ptzCommand, false, false);
    }

    // ptz方向指令
    @Override
    public final void onDirectionReleased(int command) {
        LogUtil.infoLog(TAG, "onDirectionReleased");
        // Pairs with onDirectionChanged and sends the same converted command with true when the
        // finger lifts.
        int ptzCommand = LiveViewContant.toPtzCommand(command);
        ptzController.ptzControl(ptzCommand, true, false);
    }
}
