/*
 * Shows a popup for choosing playback quality between a clear option and a custom option, working
 * on the LocalPlayBackControl it is given. The constructor inflates and binds the layout, marks
 * the current choice from whether the channel has main conversion parameters, sizes the popup to
 * the screen height below the offset and shows it. Choosing custom checks device support and hands
 * the panel to a PlayBackQualityCustomControl, which calls onCompressSelected with the chosen
 * compression. That method applies it through the control, or restores the device's current
 * parameters when the device or channel is offline.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.LocalPlayBackControl;
import unnamed.PlayBackQualityHelper;

/**
 * 4.5.00及以上版本回放画质显示窗口
 */

public class PlayBackQuality4500Window implements View.OnClickListener, PlayBackQualityCustomControl.CompressListener {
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

    /**
     * Null once dismissed; dismiss() checks it, so repeated calls do nothing.
     */
    public PopupWindow popupWindow;

    private Context context;
    private LocalPlayBackControl control;

    /**
     * @param context 上下文
     * @param parent 父View
     * @param yOffset y轴偏移量
     * @param localPlayBackControl  回放功能类
     */
    public PlayBackQuality4500Window(Context context, View parent, int yOffset, LocalPlayBackControl localPlayBackControl) {
        this.context = context;
        this.control = localPlayBackControl;
        View mPlayQuality4500Popup = LayoutInflater.from(context).inflate(R.layout.playback4500_quality_wnd, null, true);
        mPlayQuality4500Popup.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Binding fills the annotated fields, so it must come before they are used below.
        ButterKnife.bind(this, mPlayQuality4500Popup);
        if (localPlayBackControl.localChannel.mainConvertPara != null) { // 当画质为子码流时选择custom
            mQualityClear.setSelected(false);
            mQualityCustom.setSelected(true);
        } else {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
        }

        // 计算popup高度，需要减去状态栏以及y轴偏移量的高度
        Rect frame = new Rect();
        // The context must be an Activity, since its window and display are read here and in
        // dismissSafely.
        Activity activity = ((Activity) context);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height is the screen height minus the offset and the status bar: 1920 - 300 - 60 = 1560.
        int height = metrics.heightPixels - yOffset - statusBarHeight;

        popupWindow = new PopupWindow(mPlayQuality4500Popup, LinearLayout.LayoutParams.MATCH_PARENT, height, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            // popup位置随anchor View位置变化
            popupWindow.showAsDropDown(parent);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // The field is cleared first, so the dismiss() call that follows sees null and
                // does not dismiss again.
                popupWindow = null;
                dismiss();
            }
        });
        popupWindow.update();

    }

    @Override
    @OnClick()
    public void onClick(View v) {
        switch (v.getId()) {
            // 清晰度按钮
            case R.id.quality_clear:
                mQualityClear.setSelected(true);
                mQualityCustom.setSelected(false);
                // Switches away from the custom stream only when the current quality is not
                // already CLEAR, so tapping clear again makes no call.
                if (control.playQuality != aPlayBackControl.PLAYBACK_QUALITY.CLEAR) {
                    control.setCustomStream(false);
                }
                break;
            // 隐藏本窗口
            case R.id.quality_close_btn:
                dismiss();
                break;
            // 子码流菜单按钮
            default:
                LocalDevice device = control.localDevice;
                LocalChannel channel = control.localChannel;
                // A channel without support, or a device with no resolutions, gets a toast and
                // stays on the main panel.
                if (!channel.isSupported()
                        || device.ability.getResolutions().length == 0) {
                    Utils.showToast(context, R.string.kNetDvrErrorNoSupport);
                    return;
                }
                mQualityLayout.setVisibility(View.GONE);
                mQualityCustomLayout.setVisibility(View.VISIBLE);
                mQualityCustomTv.setVisibility(View.VISIBLE);
                // This window is the callback, so the chosen compression comes back through
                // onCompressSelected.
                new PlayBackQualityCustomControl(context, control, mQualityCustomLayout, this);
                break;
        }
    }


    /**
     * Skipped once the activity is finishing; any exception from dismissing is printed and
     * swallowed.
     */
    private void dismissSafely(PopupWindow popupwindow) {
        if (popupwindow != null && (((Activity) context).isFinishing() == false)) {
            try {
                popupwindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        if (null != popupWindow) {
            dismissSafely(popupWindow);
            popupWindow = null;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Returns to the main panel with custom marked, then stores the selection through
     * PlayBackQualityHelper before trying to apply it. The fallback writes into
     * channel.mainConvertPara, so this path needs that object to exist.
     */
    @Override
    public final void onCompressSelected(PlaybackShowChannelCompress playback) {
        mQualityLayout.setVisibility(View.VISIBLE);
        mQualityCustomLayout.setVisibility(View.GONE);
        mQualityCustomTv.setVisibility(View.INVISIBLE);
        mQualityClear.setSelected(false);
        mQualityCustom.setSelected(true);

        LocalDevice device = control.localDevice;
        LocalChannel channel = control.localChannel;

        PlaybackConvertDeviceCompress convert = device.playbackConverter;
        PlayBackQualityHelper.getInstance().setCompress(channel, playback);
        // The custom stream is enabled only when both the device and the channel are online.
        if (device.isOnline() && channel.isOnline()) {
            control.setCustomStream(true);

        } else {
            // 设置失败，恢复为设备当前的参数
            channel.mainConvertPara.resolutionIndex = convert.resolution.index;
            channel.mainConvertPara.bitrateIndex = convert.bitrate.index;
            channel.mainConvertPara.frameRateIndex = convert.convertConfig.index;
            Utils.showToast(context, R.string.kModifyQualityFail);
        }
    }
}
