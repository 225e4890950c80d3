/*
 * Shows a full-width popup for choosing the playback quality of a remote camera: either the
 * standard clear quality or a custom compression setting. The constructor inflates and binds the
 * layout, marks which option is selected from the camera's stored custom compression, sizes the
 * popup and shows it at once. A click on the custom option loads the device abilities and swaps in
 * a custom panel driven by PlayBackQualityHcCustomControl, which reports back through
 * onCompressSelected. That callback applies the choice, then either turns the custom stream on or
 * writes the device's compression indexes back into the camera. Every close path goes through
 * dismiss(), which clears popupWindow so later calls do nothing.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertDeviceCompress;
import com.videogo.deviceability.DeviceAbilityHelper;
import com.videogo.deviceability.ShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.AppErrorManager;
import unnamed.RemotePlayBackController;

/**
 * <p>
 * Playback quality
 */
public class PlayBackQualityHcWindow implements View.OnClickListener, PlayBackQualityHcCustomControl.CompressListener {

    /**
     * Bound by ButterKnife.bind in the constructor; the fields below stay null until then.
     */
    @BindView(R.id.quality_clear)
    AlwaysMarqueeTextView mQualityClear;

    @BindView(R.id.quality_custom)
    AlwaysMarqueeTextView mQualityCustom;

    @BindView(R.id.quality_layout)
    View mQualityLayout;

    @BindView(R.id.quality_custom_layout)
    View mQualityCustomLayout;

    @BindView(R.id.quality_custom_tv)
    View mQualityCustomTv;
    private Context context;
    /**
     * Shared playback state: supplies the camera and device info and receives setCustomStream
     * calls.
     */
    private RemotePlayBackController qualityParams;
    public PopupWindow popupWindow;

    public PlayBackQualityHcWindow(final Context context, View v, int offset, RemotePlayBackController qualityParams) {
        this.context = context;
        this.qualityParams = qualityParams;

        View contentView = LayoutInflater.from(context).inflate(R.layout.playback4500_quality_wnd, null, true);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.white));

        ButterKnife.bind(this, contentView);

        CameraInfoEx cameraInfoEx = qualityParams.cameraInfo;
        // Custom is marked only when the whole chain down to customCompress is non-null; any null
        // link falls back to the clear option.
        if (cameraInfoEx == null || cameraInfoEx.qualityParam == null || cameraInfoEx.qualityParam.customCompress == null) {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
        } else {
            mQualityClear.setSelected(false);
            mQualityCustom.setSelected(true);
        }

        // The top of the visible display frame is used as the status bar height, e.g. 60 px when a
        // 60 px bar sits above the window.
        Rect outRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarheight = outRect.top;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        // The height fills the screen below the offset and the status
        // bar, e.g. 1920 - 400 - 60 = 1460 px.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - offset - statusBarheight, true);
        // A background, together with setOutsideTouchable below, lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below Android N the popup is pinned to the bottom of the anchor's window; from N on it
        // drops down directly under the anchor v.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(v);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field first turns the following dismiss() into a no-op, so the
                // window that is already closing is not dismissed a second time.
                popupWindow = null;
                dismiss();
            }
        });
        // Applies the focus and touch settings made after the popup was first shown.
        popupWindow.update();
    }

    @Override
    @OnClick({R.id.quality_clear, R.id.quality_close_btn, R.id.quality_custom})
    public void onClick(View v) {
        // Only three ids are bound to this handler, so the default branch handles a click on
        // quality_custom.
        switch (v.getId()) {
            case R.id.quality_clear:
                mQualityClear.setSelected(true);
                mQualityCustom.setSelected(false);
                // setCustomStream(false) is skipped when the quality is already CLEAR; the
                // selection highlight changes either way.
                if (qualityParams.quality != aPlayBackControl.PLAYBACK_QUALITY.CLEAR) {
                    qualityParams.setCustomStream(false);
                }
                break;
            case R.id.quality_close_btn:
                dismiss();
                break;
            default:
                DeviceInfoEx deviceInfoEx = qualityParams.deviceInfo;
                // Abilities are loaded before resolutionsLoaded is read, so the check sees the
                // current load result.
                DeviceAbilityHelper.loadAbility(deviceInfoEx, qualityParams.cameraInfo);
                if (deviceInfoEx.deviceAbility.resolutionsLoaded) {
                    mQualityLayout.setVisibility(View.GONE);
                    mQualityCustomLayout.setVisibility(View.VISIBLE);
                    mQualityCustomTv.setVisibility(View.VISIBLE);
                    // The control receives this window as its listener; the chosen compression
                    // comes back through onCompressSelected, which restores the main panel.
                    new PlayBackQualityHcCustomControl(context, qualityParams, mQualityCustomLayout, this);
                } else {
                    Utils.showToast(context, R.string.kNetDvrErrorNoSupport);
                }
                break;
        }
    }

    private void dismissWindow(PopupWindow dropDown) {
        // Nothing is dismissed once the activity is finishing, and an exception from dismiss is
        // only printed, so closing never propagates an error.
        if (dropDown != null && !((Activity) context).isFinishing()) {
            try {
                dropDown.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call repeatedly: after the first call popupWindow is null and nothing further
     * happens.
     */
    public final void dismiss() {
        if (popupWindow != null) {
            dismissWindow(popupWindow);
            popupWindow = null;
        }
    }

    @Override
    public final void onCompressSelected(ShowChannelCompress selectedCompress) {
        // Returns from the custom panel to the main panel and marks custom as selected, whether or
        // not applying it succeeds below.
        mQualityLayout.setVisibility(View.VISIBLE);
        mQualityCustomLayout.setVisibility(View.GONE);
        mQualityCustomTv.setVisibility(View.INVISIBLE);

        mQualityClear.setSelected(false);
        mQualityCustom.setSelected(true);

        boolean bError = false;
        DeviceInfoEx info = qualityParams.deviceInfo;
        CameraInfoEx cameraInfoEx = qualityParams.cameraInfo;
        // The device's compression is read here; its resolution, bitrate and frame-rate indexes
        // are what the error path writes back into the camera.
        ConvertDeviceCompress deviceCompress = info.deviceAbility.deviceCompress;

        // The selection is stored on the camera before validation; the error branch below
        // overwrites it again.
        DeviceAbilityHelper.applyCompress(cameraInfoEx, selectedCompress);

        // Checks run in order (network, then camera and device info, then resolutionsLoaded, then
        // configured), and only the first failure sets its error code.
        if (!NetStatusUtil.isNetworkConnected()) {
            bError = true;
            AppErrorManager.getInstance().setLastError(5600);
        } else {
            if (cameraInfoEx == null || info == null) {
                bError = true;
                AppErrorManager.getInstance().setLastError(5606);
            } else {
                if (!info.deviceAbility.resolutionsLoaded) {
                    bError = true;
                    AppErrorManager.getInstance().setLastError(5607);
                } else if (!info.deviceAbility.deviceCompress.configured) {
                    bError = true;
                    AppErrorManager.getInstance().setLastError(5607);
                }
            }
        }
        // Restart with the new parameters, or restore the previous ones when they cannot be applied
        if (!bError) {
            qualityParams.setCustomStream(true);
        } else {
            // Rollback copies the device indexes into the camera's custom compression, so the
            // camera holds the previous setting again.
            if (cameraInfoEx != null) {
                cameraInfoEx.qualityParam.customCompress.resolution = deviceCompress.resolution.index;
                cameraInfoEx.qualityParam.customCompress.bitrate = deviceCompress.bitrate.index;
                cameraInfoEx.qualityParam.customCompress.frameRate = deviceCompress.frameRate.index;
            }
            Utils.showToast(context, R.string.kModifyQualityFail);
        }
    }
}
