package com.mobile.skustack.utils;

import android.os.CountDownTimer;

/**
 * Runs a callback once a countdown ends.
 */
public class CountDownTimerUtils {

    private CountDownTimerUtils() {}

    /**
     * Starts a timer that calls @callback.notifyFinish() after @millisInFuture ms (ticking every
     * @countDownInterval ms). Must be called on a thread with a Looper (the UI thread).
     */
    public static CustomCountDownTimer startTimer(long millisInFuture, long countDownInterval, CustomCountDownTimer.CountDownTimerCallback callback) {
        CustomCountDownTimer timer = new CustomCountDownTimer(millisInFuture, countDownInterval, callback);
        timer.start();
        return timer;
    }

    /**
     * A CountDownTimer that reports its end to a callback.
     */
    public static class CustomCountDownTimer extends CountDownTimer {

        /**
         * Told when the countdown ends.
         */
        public interface CountDownTimerCallback {
            void notifyFinish();
        }

        private final CountDownTimerCallback callback;

        public CustomCountDownTimer(long millisInFuture, long countDownInterval, CountDownTimerCallback callback) {
            super(millisInFuture, countDownInterval);
            this.callback = callback;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                callback.notifyFinish();
            }
        }
    }
}
