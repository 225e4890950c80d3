/*
 * Builds a three-slot guard-type selector from three highlightable labels and one sliding block.
 * After inflation the views are bound and this layout becomes the block's listener. Each progress
 * update from the block goes to all three labels so they recolor the part the block covers, and a
 * settled slide is handed to the registered listener.
 */
package com.hikvision.hikconnect.pre.alarmhost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class AlarmGuardTypeLayout extends LinearLayout implements SlideBlockView.SlideListener {

    @BindView(R.id.out_state_tv)
    MutilClipColorTextView mOutView;

    @BindView(R.id.home_state_tv)
    MutilClipColorTextView mHomeView;

    @BindView(R.id.disarming_state_tv)
    MutilClipColorTextView mDisarmingVIew;

    @BindView(R.id.slide_block_view)
    SlideBlockView mSlideBlockView;

    private GuardTypeListener listener;

    /**
     * Holds the slot the block was moved to, not the guard type passed in, and is written only by
     * setGuardType.
     */
    public int currentType = 0;

    public AlarmGuardTypeLayout(Context context) {
        super(context);
        setupView(context);
    }

    public AlarmGuardTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public AlarmGuardTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_host_guard_type_layout, this);
        ButterKnife.bind(this, view);
        mSlideBlockView.setUpdateListener(this);
    }

    /**
     * For guard type 0 the block moves to slot 2. The move never asks for a settle callback, so
     * the listener is not told about changes made here, and unknown types change nothing.
     */
    public final void setGuardType(int guardType, boolean isAnimation) {

        Integer type = indexToType(guardType);
        if (type == null){
            return;
        }

        this.currentType = type;
        mSlideBlockView.moveTo(type, false, isAnimation);
    }

    // Maps a guard type to its slot in the slide block; null for unknown types
    private static Integer indexToType(int index){
        switch (index){
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setListener(GuardTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSlideProgress(int index, float progress) {
        mOutView.setProgress(progress, index);
        mHomeView.setProgress(progress, index);
        mDisarmingVIew.setProgress(progress, index);
    }

    @Override
    public final void onSlideSettled(int index) {
        // Receives the slot index as the block reports it; only slots 0 to 2 reach the listener.
        if (index >= 0 && index < 3 && listener != null) {
            listener.onTypeSelected(index);
        }
    }

    public interface GuardTypeListener {
        void onTypeSelected(int type);
    }
}
