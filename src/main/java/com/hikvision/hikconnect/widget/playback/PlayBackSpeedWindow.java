/*
 * Shows a full-width popup with a wheel of playback speeds for the given playback control. The
 * wheel starts at the control's current speed, and each wheel selection only updates the local
 * speed field. The control receives that speed only when confirm is pressed, while close discards
 * it. Sizing, showing and the dismiss() path that clears popupWindow follow the same pattern as
 * the quality window.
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
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.loopview.LoopView;

import unnamed.ItemSelectListener;

/**
 * <p>
 * Playback speed
 */
public class PlayBackSpeedWindow implements View.OnClickListener {

    @BindView(R.id.loop_min)
    LoopView mLoopView;

    private Context context;
    public PopupWindow popupWindow;
    private aPlayBackControl playBackControl;
    /**
     * Pending choice, initialised from the control and changed by the wheel; applied only on
     * confirm.
     */
    private PLAYBACK_SPEED speed;

    public PlayBackSpeedWindow(final Context context, View v, int offset, aPlayBackControl playBackControl) {
        this.context = context;
        this.playBackControl = playBackControl;

        View contentView = LayoutInflater.from(context).inflate(R.layout.playback_speed_wnd, null, true);

        ButterKnife.bind(this, contentView);

        speed = playBackControl.getSpeed();

        Rect outRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarheight = outRect.top;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        // Wheel positions must match PLAYBACK_SPEED's declaration order: the initial position is
        // the current speed's ordinal, and a selected index maps back through values(). For
        // example, index 2 selects values()[2].
        mLoopView.setItems(PLAYBACK_SPEED.getAllSpeedTypeByString());
        mLoopView.setInitPosition(speed.ordinal());
        mLoopView.setListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                speed = PLAYBACK_SPEED.values()[index];
            }
        });
        // -1 is the value of MATCH_PARENT, so the popup spans the full width; its height is the
        // screen height minus offset and status bar.
        popupWindow = new PopupWindow(contentView, -1, screenHeight - offset - statusBarheight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(v);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Nulling first makes dismiss() a no-op for a window that is already closing.
                popupWindow = null;
                dismiss();
            }
        });
        popupWindow.update();
    }

    private void dismissWindow(PopupWindow dropDown) {
        // Nothing is dismissed once the activity is finishing, and exceptions from dismiss are
        // only printed.
        if (dropDown != null && !((Activity) context).isFinishing()) {
            try {
                dropDown.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        if (popupWindow != null) {
            dismissWindow(popupWindow);
            popupWindow = null;
        }
    }

    @Override
    @OnClick({R.id.quality_close_btn, R.id.quality_confirm_btn})
    public void onClick(View v) {
        // Close dismisses without calling setSpeed, so a wheel change is discarded unless confirm
        // is pressed.
        switch (v.getId()) {
            case R.id.quality_confirm_btn:
                playBackControl.setSpeed(speed);
                // fall through: confirming also closes the window
            case R.id.quality_close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
