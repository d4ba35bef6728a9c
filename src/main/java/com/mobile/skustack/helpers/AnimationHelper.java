/*
 * Each public method starts an ObjectAnimator right away that moves a view's translationX or
 * translationY, an offset in pixels from its laid-out position, between two values. The overloads
 * without a listener pass null through to translate, which does the shared work and returns the
 * running animator so the caller can cancel it or chain on it.
 */
package com.mobile.skustack.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Static helpers that slide a view along the X or Y axis with an ObjectAnimator.
 */
public class AnimationHelper {

    private AnimationHelper() {}

    public static ObjectAnimator translationX(View view, float from, float to, int durationMillis) {
        return translationX(view, from, to, durationMillis, null);
    }

    public static ObjectAnimator translationX(View view, float from, float to, int durationMillis, Animator.AnimatorListener listener) {
        return translate(view, "translationX", from, to, durationMillis, listener);
    }

    public static ObjectAnimator translationY(View view, float from, float to, int durationMillis) {
        return translationY(view, from, to, durationMillis, null);
    }

    public static ObjectAnimator translationY(View view, float from, float to, int durationMillis, Animator.AnimatorListener listener) {
        return translate(view, "translationY", from, to, durationMillis, listener);
    }

    /**
     * The listener is added before start(), so it also gets the start callback.
     */
    private static ObjectAnimator translate(View view, String property, float from, float to, int durationMillis, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(durationMillis);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
