/*
 * A five-star rating bar that steps in whole stars; it forwards every rating change to one
 * optional listener, which reads the value back through getScore.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A five-star rating; the listener hears each change made by the user.
 */
public class CustomRatingBar extends RatingBar {

    public interface OnScoreChangedListener {
        void onScoreChanged();
    }

    private OnScoreChangedListener onScoreChangedListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        // A step of 1 rounds each touch to a whole star, so getScore returns 0 to 5 in steps of 1.
        setStepSize(1f);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so a setRating call from code also notifies; the
                // listener is given no value and must call getScore.
                if (onScoreChangedListener != null) {
                    onScoreChangedListener.onScoreChanged();
                }
            }
        });
    }

    public void setOnScoreChanged(OnScoreChangedListener listener) {
        onScoreChangedListener = listener;
    }

    public float getScore() {
        return getRating();
    }
}
