/*
 * Shows a panel of buttons for choosing a fish-eye camera's mount (ceiling or wall) and its
 * correction view (fish-eye, 180° panorama, 360° panorama or four-picture), and reports each new
 * choice to a host through FishEyeCallback. onCreateView reads the starting modes from the
 * fragment arguments and draws the buttons through updateModeViews. onClick then changes placeMode
 * or correctMode and passes both to onModeChanged, or calls onClose for the close button. A mount
 * change rebuilds the button row, because it hides or shows the 180° button and respaces the row.
 * A correction change only swaps which button is selected.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;

import unnamed.LocalInfoManager;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.PtzController;

/**
 * 鱼眼模式界面
 */

public class LiveFishEyeFragment extends RootFragment implements View.OnClickListener {
    private static final String TAG = LiveFishEyeFragment.class.getName();

    private View rootView;
    /**
     * Set by the host. Every use is null-checked, and onDetach clears it, so clicks after
     * detaching reach no host.
     */
    public FishEyeCallback callback;

    private DeviceInfoEx deviceInfo;        // 设备信息
    private CameraInfoEx cameraInfo;        // 相机channel信息

    /**
     * Values 3 and 0 count as a ceiling mount and any other value as a wall mount; the wall button
     * stores 1.
     */
    private int placeMode;              // 鱼眼摆放模式
    /**
     * 0 selects four-picture, 1 the 180° panorama and 2 the 360° panorama; any other value, such
     * as the -1 used below, selects the fish-eye view.
     */
    private int correctMode;            // 鱼眼展开模式

    @BindView(R.id.play_install_top_btn)
    Button mPlayInstallTopBtn;      // 顶装
    @BindView(R.id.play_install_wall_btn)
    Button mPlayInstallWallBtn;     // 壁装
    @BindView(R.id.play_fisheye_btn)
    Button mPlayFishEyeBtn;         // 鱼眼
    @BindView(R.id.play_180panorama_btn)
    Button mPlay180PanoramaBtn;     // 180度全景
    @BindView(R.id.play_360panorama_btn)
    Button mPlay360PanoramaBtn;     // 360全景
    @BindView(R.id.play_4ptz_btn)
    Button mPlay4PtzBtn;            // 4画面
    @BindView(R.id.correct_layout)
    LinearLayout mCorrectLayout;// 鱼眼展开模式按钮栏，按钮间距按屏幕宽度平均分配

    public PtzController presenter;

    public interface FishEyeCallback {
        void onModeChanged(int placeMode, int correctMode);

        void onClose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fish_eye_page, container, false);
        ButterKnife.bind(this, rootView);

        // Missing keys fall back to channel 1, place mode 3 (ceiling) and correct mode 1 (180°
        // panorama).
        Bundle bundle = getArguments();
        String deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
        int cameraNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO", 1);
        placeMode = bundle.getInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", 3);
        correctMode = bundle.getInt("com.videogo.EXTRA_FISHEYE_CORRECT_MODE", 1);
        if (bundle != null) {
            // If no camera matches the serial and channel, cameraInfo stays null and deviceInfo is
            // not looked up.
            cameraInfo = CameraManager.getInstance().findCamera(deviceSerial, cameraNo);
            if (cameraInfo != null) {
                deviceInfo = DeviceManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
            }
        }
        // Must run after ButterKnife.bind, because it reads the bound buttons.
        updateModeViews(placeMode, correctMode);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * 更新菜单显示
     *
     * @param placeMode   安装方式
     * @param correctMode 展开方式
     */
    private void updateModeViews(int placeMode, int correctMode) {
        // 安装方式 3 和 0 按顶装处理
        boolean isInstallTopSelected = (placeMode == 3)
                || (placeMode == 0);
        // The 180° panorama is offered only with a ceiling mount, so a wall mount takes it out of
        // the row with GONE.
        mPlayInstallTopBtn.setSelected(isInstallTopSelected);
        mPlayInstallWallBtn.setSelected(!isInstallTopSelected);
        mPlay180PanoramaBtn.setVisibility(isInstallTopSelected ? View.VISIBLE : View.GONE);

        // Measuring with unspecified specs gives each view its natural size now, before any layout
        // pass, so getMeasuredWidth below returns real widths while the view is still being
        // created.
        measureView(mCorrectLayout);
        measureView(mPlayFishEyeBtn);
        measureView(mPlay180PanoramaBtn);
        measureView(mPlay360PanoramaBtn);
        measureView(mPlay4PtzBtn);

        // The screen width left after a 40 dp allowance and the visible button widths is spread
        // evenly over the gaps: three gaps for four buttons, two for three. E.g. with a width of
        // 1080 px, 40 dp = 120 px and buttons of 150 px each, ceiling gives (1080 - 120 - 600) / 3
        // = 120 px and wall gives (1080 - 120 - 450) / 2 = 255 px.
        int itemCount = isInstallTopSelected ? 3 : 2;
        int itemMargin = (LocalInfoManager.getInstance().width - Utils.dpToPx(getActivity(), 40.0F) - mPlayFishEyeBtn.getMeasuredWidth()
                - (isInstallTopSelected ? mPlay180PanoramaBtn.getMeasuredWidth() : 0)
                - mPlay360PanoramaBtn.getMeasuredWidth() - mPlay4PtzBtn.getMeasuredWidth()) / itemCount;

        // The last child is skipped, so it gets no right margin. Hidden children are skipped too,
        // so a GONE 180° button adds no gap.
        for (int i = 0; i < mCorrectLayout.getChildCount() - 1; i++) {
            View view = mCorrectLayout.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, 0, itemMargin, 0);
                view.setLayoutParams(layoutParams);
            }
        }

        LogUtil.log(TAG, "mCorrectMode" + correctMode);
        // Exactly one correction button ends up selected, and an unknown value falls to the
        // fish-eye button.
        switch (correctMode) {
            case 0:
                mPlayFishEyeBtn.setSelected(false);
                mPlay180PanoramaBtn.setSelected(false);
                mPlay360PanoramaBtn.setSelected(false);
                mPlay4PtzBtn.setSelected(true);
                break;

            case 1:
                mPlayFishEyeBtn.setSelected(false);
                mPlay180PanoramaBtn.setSelected(true);
                mPlay360PanoramaBtn.setSelected(false);
                mPlay4PtzBtn.setSelected(false);
                break;

            case 2:
                mPlayFishEyeBtn.setSelected(false);
                mPlay180PanoramaBtn.setSelected(false);
                mPlay360PanoramaBtn.setSelected(true);
                mPlay4PtzBtn.setSelected(false);
                break;

            default:
                mPlayFishEyeBtn.setSelected(true);
                mPlay180PanoramaBtn.setSelected(false);
                mPlay360PanoramaBtn.setSelected(false);
                mPlay4PtzBtn.setSelected(false);
                break;
        }
    }

    /**
     * 测算控件宽度和高度
     *
     * @param view 需要测量的控件
     */
    private static void measureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    @OnClick({com.elvoro.Laview.R.id.close_btn, R.id.play_install_top_btn, R.id.play_install_wall_btn,
            R.id.play_fisheye_btn, R.id.play_180panorama_btn, R.id.play_360panorama_btn, R.id.play_4ptz_btn})
    public void onClick(View view) {
        // Each branch first checks whether its button is already selected, so tapping the current
        // choice changes nothing and fires no callback.
        switch (view.getId()) {
            case com.elvoro.Laview.R.id.close_btn:
                if (callback != null) {
                    callback.onClose();
                }
                break;
            case R.id.play_install_top_btn:     // 顶装
                if (!mPlayInstallTopBtn.isSelected()) {
                    placeMode = 3;
                    // Re-running updateModeViews shows the 180° button again and respaces the row
                    // for three gaps.
                    updateModeViews(placeMode, correctMode);
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            case R.id.play_install_wall_btn:    // 壁装
                if (!mPlayInstallWallBtn.isSelected()) {
                    placeMode = 1;
                    // 壁装不显示180度全景，改回鱼眼
                    if (correctMode == 1) {
                        // Without this, updateModeViews would select the 180° button while it is
                        // GONE, leaving no visible correction button selected.
                        correctMode = -1;
                    }
                    updateModeViews(placeMode, correctMode);
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            case R.id.play_fisheye_btn:         // 鱼眼
                if (!mPlayFishEyeBtn.isSelected()) {
                    // A correction change keeps the mount, so only the selected states are swapped
                    // here and the row is not rebuilt or respaced.
                    mPlayFishEyeBtn.setSelected(true);
                    mPlay180PanoramaBtn.setSelected(false);
                    mPlay360PanoramaBtn.setSelected(false);
                    mPlay4PtzBtn.setSelected(false);
                    correctMode = -1;
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            case R.id.play_180panorama_btn:     // 180度
                if (!mPlay180PanoramaBtn.isSelected()) {
                    mPlayFishEyeBtn.setSelected(false);
                    mPlay180PanoramaBtn.setSelected(true);
                    mPlay360PanoramaBtn.setSelected(false);
                    mPlay4PtzBtn.setSelected(false);
                    correctMode = 1;
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            case R.id.play_360panorama_btn:     // 360度
                if (!mPlay360PanoramaBtn.isSelected()) {
                    mPlayFishEyeBtn.setSelected(false);
                    mPlay180PanoramaBtn.setSelected(false);
                    mPlay360PanoramaBtn.setSelected(true);
                    mPlay4PtzBtn.setSelected(false);
                    correctMode = 2;
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            case R.id.play_4ptz_btn:            // 4画面
                if (!mPlay4PtzBtn.isSelected()) {
                    mPlayFishEyeBtn.setSelected(false);
                    mPlay180PanoramaBtn.setSelected(false);
                    mPlay360PanoramaBtn.setSelected(false);
                    mPlay4PtzBtn.setSelected(true);
                    correctMode = 0;
                    if (callback != null) {
                        callback.onModeChanged(placeMode, correctMode);
                    }
                }
                break;
            default:
                break;
        }
    }

}
