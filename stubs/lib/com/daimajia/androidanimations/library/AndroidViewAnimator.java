/*
 * A small replacement written here for the AndroidViewAnimator entry point of the view-animations library,
 * whose listeners are nineoldandroids ones; with the members the app calls. It hands the animation on to
 * the served library's YoYo and passes its events to the app's listener.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.view.View;

public final class AndroidViewAnimator {

    private AndroidViewAnimator() {}

    public static Composer with(Techniques technique) {
        return new Composer(technique);
    }

    public static final class Composer {
        private final YoYo.AnimationComposer composer;

        private Composer(Techniques technique) {
            this.composer = YoYo.with(technique);
        }

        public Composer duration(long millis) {
            composer.duration(millis);
            return this;
        }

        public Composer withListener(final com.nineoldandroids.animation.Animator.AnimatorListener listener) {
            composer.withListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) { listener.onAnimationStart(null); }
                @Override public void onAnimationEnd(Animator animation) { listener.onAnimationEnd(null); }
                @Override public void onAnimationCancel(Animator animation) { listener.onAnimationCancel(null); }
                @Override public void onAnimationRepeat(Animator animation) { listener.onAnimationRepeat(null); }
            });
            return this;
        }

        public void playOn(View target) {
            composer.playOn(target);
        }
    }
}
