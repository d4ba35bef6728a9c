/*
 * Blinks a view with an alpha animation that reverses on each repeat. The shorter overloads fill
 * in any missing values (fully opaque to fully transparent, 500 ms per pass, 20 repeats) and
 * delegate to the full version. The full version builds and starts the animation and prints any
 * exception.
 */
package com.mobile.skustack.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

public class Blinker {

    public static void blink(View view, Animation.AnimationListener animatorListener) {
        Blinker.blink(view, 1f, 0f, animatorListener, 500, 20);
    }
    public static void blink(View view,
                             Animation.AnimationListener animatorListener, long durationMillis) {
        Blinker.blink(view, 1f, 0f, animatorListener, durationMillis, 20);
    }
    public static void blink(View view,
                             Animation.AnimationListener animatorListener, long durationMillis, int repeatCount) {
        Blinker.blink(view, 1f, 0f, animatorListener, durationMillis, repeatCount);
    }

    public static void blink(View view, float fromAlpha, float toAlpha,
                             Animation.AnimationListener animatorListener, long durationMillis, int repeatCount) {

        try {
            ConsoleLogger.infoConsole(Blinker.class, "blinkTextField called");

            final long STARTOFFSET = 10;
            final long STARTTIME = 0;
            // REVERSE makes alternate repeats run back from toAlpha to fromAlpha. With the
            // defaults the view fades out and in again across 21 passes of 500 ms each.
            final int REPEATMODE = Animation.REVERSE;

            Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
            anim.setDuration(durationMillis);
            anim.setStartTime(STARTTIME);
            anim.setStartOffset(STARTOFFSET);
            anim.setRepeatMode(REPEATMODE);
            anim.setRepeatCount(repeatCount);
            anim.setAnimationListener(animatorListener);
            view.startAnimation(anim);
        } catch (Exception e) {
            Trace.printStackTrace(Blinker.class, e);
        }
    }
}
