/*
 * Blinks a view by repeatedly fading it out and back in for a fixed time, then stops. blink starts
 * an AnimatorSet that plays a fade-out animator followed by a fade-in animator, and the set
 * restarts itself on every end that was not caused by a cancel. A countdown of timeToBlink
 * milliseconds cancels the set when it finishes.
 */
package com.mobile.skustack.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.CountDownTimerUtils;

public class BlinkerOld {

    private long timeToBlink;
    /**
     * Used by the no-argument constructor; timeToBlink is in milliseconds, the same unit as the
     * timer delay.
     */
    public static final long DEFAULT_BLINK_TIME = 8000;

    public BlinkerOld() {
        this.timeToBlink = DEFAULT_BLINK_TIME;
    }
    public BlinkerOld(long timeToBlink) {
        this.timeToBlink = timeToBlink;
    }

    public void blink(View view) {
        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(
                view, "alpha", 1.0f, 0.0f);
        anim1.setDuration(500);

        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                view, "alpha", 0.0f, 1.0f);
        anim2.setDuration(500);

        final AnimatorSet mAnimationSet = new AnimatorSet();

        // Each animator runs six 500 ms passes, so one round of the set takes 6000 ms, and the
        // default 8000 ms stops it 2000 ms into the second round.
        anim1.setRepeatCount(5);
        anim2.setRepeatCount(5);

        mAnimationSet.play(anim2).after(anim1);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling also ends the set, so this flag stops onAnimationEnd from starting it
                // again.
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mCanceled) {
                    mAnimationSet.start();
                }
            }
        });
        mAnimationSet.start();

        CountDownTimerUtils.startTimer(timeToBlink, 1000, new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback() {
            @Override
            public void notifyFinish() {
                try {
                    mAnimationSet.cancel();
                    // Only a view left fully transparent is reset to opaque and visible; a partial
                    // alpha is left as it is.
                    if(view.getAlpha() == 0) {
                        view.setAlpha(1.0f);
                        view.setVisibility(View.VISIBLE);
                    }
                } catch(NullPointerException e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }
}
