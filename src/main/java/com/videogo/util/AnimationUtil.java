/*
 * Holds two shared animation resource ids that applyAnimations sets to the fade resources and
 * resetAnimations clears back to 0.
 */
package com.videogo.util;

import android.annotation.SuppressLint;

import com.elvoro.Laview.R;

@SuppressLint("NewApi")
public class AnimationUtil {
    public static int inAnimRes = 0;
    public static int outAnimRes = 0;

    public static void applyAnimations() {
        inAnimRes = R.anim.fade_up;
        outAnimRes = R.anim.alpha_fake_fade;
    }

    public static void resetAnimations() {
        inAnimRes = 0;
        outAnimRes = 0;
    }
}
