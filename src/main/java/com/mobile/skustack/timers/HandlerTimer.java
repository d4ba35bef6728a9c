package com.mobile.skustack.timers;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main thread's Handler: onTimeExpired() runs @intervalMillis after start(), and
 * then every @intervalMillis when it repeats, until cancel().
 */
public abstract class HandlerTimer {

    private final long intervalMillis;
    private final boolean repeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTimeExpired();
            if (repeat && running) {
                handler.postDelayed(this, intervalMillis);
            } else {
                running = false;
            }
        }
    };

    public HandlerTimer(long intervalMillis, boolean repeat) {
        this.intervalMillis = intervalMillis;
        this.repeat = repeat;
    }

    public abstract void onTimeExpired();

    /**
     * Starts (or restarts) the timer.
     */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
