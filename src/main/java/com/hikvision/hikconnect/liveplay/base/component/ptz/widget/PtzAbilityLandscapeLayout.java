/*
 * Shows a landscape PTZ adjustment strip with an icon, a title and plus and minus buttons, and
 * turns presses on those buttons into start and stop calls on a listener. Each button has its own
 * touch listener. On press it reports the command for its direction with stop false, and on
 * release or cancel it reports the same command with stop true. The commands come from setCommand,
 * which takes exactly two values, increase first and decrease second. Until it is called, both
 * commands are 0.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.AndroidpnLog;
import unnamed.R;

/**
 * 横屏时Ptz各种调节的水平栏
 */
public class PtzAbilityLandscapeLayout extends RelativeLayout {

    @BindView(R.id.horizontal_plus_iv)
    ImageButton mAddBtn;
    @BindView(R.id.horizontal_minus_iv)
    ImageButton mMinusBtn;
    @BindView(R.id.ptz_icon)
    ImageView mPtzIcon;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    /** 分别表示增加和减少时发送的命令 */
    private int[] command = new int[2];
    /**
     * Optional. With none set, the buttons still respond to touch but nothing is reported.
     */
    private OnLandscapeAbilityClickListener abilityClickListener;

    public PtzAbilityLandscapeLayout(Context context) {
        this(context, null);
    }

    public PtzAbilityLandscapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this layout and binds before attaching the listeners, because the button
     * fields are null until ButterKnife.bind fills them.
     */
    public PtzAbilityLandscapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ptz_ability_landscape_layout, this);
        ButterKnife.bind(this, contentView);
        mAddBtn.setOnTouchListener(new LandscapeTouchListener(true));
        mMinusBtn.setOnTouchListener(new LandscapeTouchListener(false));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Throws IllegalArgumentException unless given exactly two values. The array is stored as
     * passed.
     */
    public void setCommand(int... command) {
        if (command.length != 2) throw new IllegalArgumentException();
        this.command = command;
    }

    /**
     * Sets the background of the icon view, not its image.
     */
    public void setPtzIcon(int icon) {
        mPtzIcon.setBackgroundResource(icon);
    }

    /**
     * Takes a string resource id.
     */
    public void setTitleName(int id) {
        mTitleNameTv.setText(id);
    }

    public void setOnAbilityClickListener(OnLandscapeAbilityClickListener listener) {
        abilityClickListener = listener;

    }

    /**
     * Inner class, so it reads command and abilityClickListener at each event and picks up later
     * setter calls.
     */
    final class LandscapeTouchListener implements OnTouchListener {

        private boolean increase;

        public LandscapeTouchListener(boolean increase) {
            this.increase = increase;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            AndroidpnLog.logDebug("OnPtzTouchListener", event.getAction() + "");
            // A press starts the action, with stop false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (abilityClickListener != null) {
                    abilityClickListener.onAbilityClick(increase ? command[0] : command[1], false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release or cancel stops the same action, so a cancelled gesture does not leave
                // it running.
                if (abilityClickListener != null) {
                    abilityClickListener.onAbilityClick(increase ? command[0] : command[1], true);
                }
            }

            // Returning false lets the button handle the event too, keeping its pressed state and
            // click handling.
            return false;
        }
    }

    public interface OnLandscapeAbilityClickListener {
        void onAbilityClick(int command, boolean stop);
    }


}
