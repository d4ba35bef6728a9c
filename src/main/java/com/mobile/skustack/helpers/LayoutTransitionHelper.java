package com.mobile.skustack.helpers;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;

/**
 * LayoutTransitions for views added to or removed from a ViewGroup: sliding in from above, and
 * out upwards or sideways.
 */
public class LayoutTransitionHelper {

    private LayoutTransitionHelper() {}

    /**
     * Added views slide down from @fromY (a negative offset, e.g. half the screen height up) to
     * their place.
     */
    public static LayoutTransition getSlideInDownXTransition(float fromY) {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofFloat(null, "translationY", fromY, 0f));
        return transition;
    }

    /**
     * Removed views slide up to @toY (a negative offset) as they go.
     */
    public static LayoutTransition getSlideOutUpXTransition(float toY) {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "translationY", 0f, toY));
        return transition;
    }

    /**
     * Removed views slide out sideways by @toX pixels.
     */
    public static LayoutTransition getSlideOutXTransition(int toX) {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofFloat(null, "translationX", 0f, toX));
        return transition;
    }
}
