/*
 * Two-press exit on the back key. A press while exitCounter is 0 shows the toast, sets the counter
 * to 1 and starts a 3-second countdown. A second press before the countdown ends runs the exit
 * listener and resets everything. The timer's onFinish sets exitCounter back to 0, which re-arms
 * the toast step. The default listener exits through SystemManager.exitFinishAffinity.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.os.CountDownTimer;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.SystemManager;
import com.mobile.skustack.ui.ToastMaker;

/**
 * Requires the Android back key to be pressed twice
 * before the timer expires in order to exit. The first
 * press shows a short Toast message.
 */
public class ExitCounter {

    /**
     * The window lasts 3000 ms; the 1000 ms interval only drives onTick, which does nothing.
     */
    private final long DEFAULT_TIMER_EXPIRATION = 3000;
    private final long DEFAULT_TIMER_INTERVAL = 1000;

    private int exitCounter = 0;
    private CountDownTimer exitTimer;
    private static final String DEFAULT_MSG = "Press back again to exit";
    private String msg = DEFAULT_MSG;

    public ExitCounter(String msg){

        initExitTimer();

        this.msg = msg;

    }

    public ExitCounter(){

        this(DEFAULT_MSG);

    }

    /**
     * Determine whether or not to launch a "Toast" msg, or exit.
     *
     * @param context the Activity that is calling the method.
     */
    public void onBackPressed(Activity context){

        onBackPressed(context, new OnExitListener() {
            @Override
            public void onExit() {
                SystemManager.exitFinishAffinity(context);
            }
        });

    }

    public void onBackPressed(Activity context, OnExitListener onExitListener){

        try{

            // Any value other than 0 counts as the second press, so setExitCounter with a positive
            // number makes the next press exit at once.
            if(exitCounter == 0){

                ++exitCounter;

                ToastMaker.makeShortToast(context, msg);

                startExitTimer();

            }else{

                // The listener runs before the reset. If it throws, cancelExitTimer is skipped and
                // the counter stays at 1 until the countdown finishes.
                onExitListener.onExit();
                cancelExitTimer();

            }

        }catch (Exception e){

            Trace.printStackTrace(getClass(), e);

        }

    }

    public interface OnExitListener {

        void onExit();

    }

    private void initExitTimer(){

        exitTimer = new CountDownTimer(DEFAULT_TIMER_EXPIRATION, DEFAULT_TIMER_INTERVAL) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                setExitCounter(0);

            }
        };

    }

    private void startExitTimer(){

        try{

            exitTimer.start();

        }catch (Exception e){

            Trace.printStackTrace(getClass(), e,

                    "Exception thrown when trying to start the ExitCounter." +
                            "exitTimer");

        }

    }

    public void cancelExitTimer(){

        try{

            // Stops the pending onFinish, then builds a fresh timer so the next first press has
            // one to start.
            exitTimer.cancel();

            exitTimer = null;

            setExitCounter(0);

            initExitTimer();

        }catch (Exception e){

            Trace.printStackTrace(getClass(), e,

                    "Exception thrown when trying to cancel the ExitCounter." +
                            "exitTimer");

        }

    }

    /**
     * Reads the counter, not the timer: true from the first press until the countdown finishes or
     * cancelExitTimer runs.
     */
    public boolean isTimerRunning(){

        return exitCounter > 0;

    }

    public void setExitCounter(int exitCounter){

        this.exitCounter = exitCounter;

    }

}
