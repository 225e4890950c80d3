/*
 * Shows a PTZ adjustment row with a title and plus and minus controls, or an IndexProgressBar
 * speed bar in its place, and reports presses on the controls to a listener. Each direction has an
 * icon button and a plain button, and both send the same command: command[0] for increase,
 * command[1] for decrease. Each press sends stop false, and each release or cancel sends stop
 * true. setShowSpeedBar switches which of the function row and the speed bar is visible, and
 * getIndexProgressBar hands callers the bar so they can set its site and listen for choices.
 * setCommand must get exactly two values; until then both commands are 0.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.R;

/**
 * Ptz各种调节的操作栏，可切换为速度条
 */
public class PtzAbilityLayout extends LinearLayout {

    @BindView(R.id.ptz_function_layout)
    LinearLayout mPtzFunctionLayout;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.ptz_pop_length_add)
    ImageButton mAddIconBtn;
    @BindView(R.id.ptz_add_btn)
    ImageButton mAddBtn;
    @BindView(R.id.ptz_pop_length_subtract)
    ImageButton mMinusIconBtn;
    @BindView(R.id.ptz_minus_btn)
    ImageButton mMinusBtn;
    @BindView(R.id.ptz_speed_bar)
    IndexProgressBar mPtzSpeedBar;
    /** 分别表示增加和减少时发送的命令 */
    private int[] command = new int[2];
    /**
     * Optional. Without it the buttons still respond, but no command is reported.
     */
    private OnAbilityClickListener abilityClickListener;

    public PtzAbilityLayout(Context context) {
        this(context, null);
    }

    public PtzAbilityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and binds first, because the button fields stay null until ButterKnife.bind runs.
     */
    public PtzAbilityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ptz_ability_layout, this);
        ButterKnife.bind(this, contentView);
        // Each button gets its own listener instance, but the two buttons of one direction behave
        // identically.
        mAddIconBtn.setOnTouchListener(new AbilityTouchListener(true));
        mAddBtn.setOnTouchListener(new AbilityTouchListener(true));
        mMinusIconBtn.setOnTouchListener(new AbilityTouchListener(false));
        mMinusBtn.setOnTouchListener(new AbilityTouchListener(false));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCommand(int... command) {
        // Throws IllegalArgumentException for any count other than two.
        if (command.length != 2) throw new IllegalArgumentException();
        this.command = command;
    }

    /**
     * Sets the background of the icon button, not its image.
     */
    public void setAddIcon(int addIcon) {
        mAddIconBtn.setBackgroundResource(addIcon);
    }

    public void setMinusIcon(int minusIcon) {
        mMinusIconBtn.setBackgroundResource(minusIcon);
    }

    public void setTitleName(int id) {
        mTitleNameTv.setText(id);
    }

    /**
     * Returns the bound bar, which is null after unbind.
     */
    public IndexProgressBar getIndexProgressBar(){
        return mPtzSpeedBar;
    }

    public void setShowSpeedBar(boolean show) {
        // Exactly one of the two is shown. GONE also gives up the hidden view's space in the
        // layout.
        if (show) {
            mPtzSpeedBar.setVisibility(VISIBLE);
            mPtzFunctionLayout.setVisibility(GONE);
        } else {
            mPtzSpeedBar.setVisibility(GONE);
            mPtzFunctionLayout.setVisibility(VISIBLE);
        }
    }

    public void setOnAbilityClickListener(OnAbilityClickListener listener) {
        abilityClickListener = listener;

    }

    /**
     * Inner class, so it reads command and abilityClickListener at each event.
     */
    final class AbilityTouchListener implements OnTouchListener {

        private boolean increase;

        public AbilityTouchListener(boolean increase) {
            this.increase = increase;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // A press starts the action.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (abilityClickListener != null) {
                    abilityClickListener.onAbilityClick(increase ? command[0] : command[1], false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release or cancel stops the action.
                if (abilityClickListener != null) {
                    abilityClickListener.onAbilityClick(increase ? command[0] : command[1], true);
                }
            }

            // Returning false keeps the buttons' own touch handling.
            return false;
        }
    }

    public interface OnAbilityClickListener {
        void onAbilityClick(int command, boolean stop);
    }


}
