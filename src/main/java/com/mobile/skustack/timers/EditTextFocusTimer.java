/*
 * Counts down once and then moves focus to the given EditText. If the view is null it logs an
 * error instead, and ticks do nothing.
 */
package com.mobile.skustack.timers;

import android.os.CountDownTimer;
import android.widget.EditText;

import com.mobile.skustack.log.Trace;

public class EditTextFocusTimer extends CountDownTimer {

    private EditText editText;

    public EditTextFocusTimer(EditText editText) {
        // Defaults to a 100 ms delay with a single 100 ms interval.
        this(editText, 100, 100);
    }
    public EditTextFocusTimer(EditText editText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.editText = editText;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // The null check stops onFinish from throwing when the timer was built without a view.
        if(editText != null) {
            editText.requestFocus();
        } else {
            Trace.logErrorWithMethodName("Did not set focus to EditText because this.editText == null",
                    new Object(){});
        }
    }
}
