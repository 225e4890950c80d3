package com.videogo.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps two buttons of one container with a flip: the container turns edge-on, the first button
 * is hidden and the second shown, and the container turns back.
 */
public class RotateViewUtil {

    private static final long HALF_FLIP_MS = 150;

    public void rotate(final ViewGroup container, final View from, final View to) {
        container.animate().cancel();
        container.setRotationY(0f);
        container.animate().rotationY(90f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                container.setRotationY(-90f);
                container.animate().rotationY(0f).setDuration(HALF_FLIP_MS).withEndAction(null);
            }
        });
    }
}
