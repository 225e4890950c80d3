/*
 * An ImageView that plays a frame animation as a busy indicator, running it while visible and
 * stopping it otherwise. Each constructor loads the animation and starts it at once.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.R;

public class RotateProgressBar
        extends ImageView {
    private AnimationDrawable animationDrawable;

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public RotateProgressBar(Context context) {
        super(context);
        initAnimation();
    }

    private void initAnimation() {
        // -2 is WRAP_CONTENT in both directions; the image resource must inflate to an
        // AnimationDrawable or the cast on the next line throws.
        setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        setImageResource(R.anim.rotate_waitting);
        this.animationDrawable = ((AnimationDrawable) getDrawable());
        this.animationDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // 0 is VISIBLE; INVISIBLE and GONE both stop the frames before the base visibility change.
        if (visibility == 0) {
            this.animationDrawable.start();
        } else {
            this.animationDrawable.stop();
        }
        super.setVisibility(visibility);
    }
}
