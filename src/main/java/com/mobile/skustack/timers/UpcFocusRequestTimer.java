/*
 * After a delay, focuses an EditText and hides the soft keyboard for its window. Every overload
 * converts its arguments to a millisecond delay and interval and ends in the three-argument long
 * version. That version starts a countdown through CountDownTimerUtils and runs the focus step
 * when the countdown finishes.
 */
package com.mobile.skustack.timers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.CountDownTimerUtils;

/**
 * Requests focus on the given EditText after a delay and hides the soft keyboard.
 */
public class UpcFocusRequestTimer {

    public static void start(EditText upcEditText) {
        // Uses a one-second delay counted in a single one-second step.
        start(upcEditText, 1000, (long) 1000);
    }

    // count down in one second steps when the delay allows it
    public static void start(EditText upcEditText, long secsInMillis)  {
        // Example: 2500 ms counts in 1000 ms steps, while 400 ms uses 400 as both the delay and
        // the interval, so the check below still passes.
        if(secsInMillis >= 1000) {
            start(upcEditText, secsInMillis, 1000);
        }
        else {
            start(upcEditText, secsInMillis, secsInMillis);
        }
    }

    public static void start(final EditText editText, long secsInMillis, long countDownInterval) {
        try {
            // A delay shorter than the interval is rejected with a logged error, and no timer is
            // started.
            if (secsInMillis >= countDownInterval) {
                CountDownTimerUtils.startTimer(secsInMillis, countDownInterval,
                        new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback() {
                            @Override
                            public void notifyFinish() {
                                if(editText != null) {
                                    editText.requestFocus();
                                    // The keyboard is hidden only after focus is requested, using
                                    // the field's window token.
                                    InputMethodManager imm = (InputMethodManager) Skustack.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                }
                                else {
                                    Trace.logErrorAndErrorConsole("UpcFocusRequestTimer.start(editText).notifyFinish(): editText == null!");
                                }
                            }
                        });
            } else {
                Trace.logErrorAndErrorConsole("UpcFocusRequestTimer.start(editText, secsInMillis, countDownInterval): " +
                        "secsInMillis < countDownInterval. (secsInMillis must always be greater than the countDownInterval) ");
            }
        } catch (Exception e) {
            // Any exception thrown while starting the timer is printed and not rethrown.
            Trace.printStackTrace(UpcFocusRequestTimer.class, e);
        }
    }

    public static void start(EditText editText, float secs) {
        // Example: 1.5 seconds becomes 1500 ms; the cast truncates, so 0.0005 seconds becomes 0.
        long secsInMillis = (long) (secs * 1000);
        start(editText, secsInMillis);
    }

    public static void start(EditText editText, float secsInMillis, float countDownIntervalSecs) {
        // Both arguments are treated as seconds and scaled to milliseconds, so 2 and 0.5 become
        // 2000 and 500.
        long secs = (long) (secsInMillis * 1000);
        long Isecs = (long) (countDownIntervalSecs * 1000);
        start(editText, secs, Isecs);
    }

}
