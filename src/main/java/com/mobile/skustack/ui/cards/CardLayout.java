package com.mobile.skustack.ui.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.BarcodeScannerActivity;
import com.mobile.skustack.log.Trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for cards that inflate their own layouts. Subclasses rely on context, extras and inflater
 * being set here. The navigation helpers only work when context is an Activity.
 */
public class CardLayout {
    protected Context context;
    protected Bundle extras;
    protected LayoutInflater inflater;

    public CardLayout(Context context) {
        // An empty Bundle is used instead of null, so subclasses can call containsKey without a
        // null check.
        this(context, new Bundle());
    }

    public CardLayout(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
        // The inflater comes from the context given here; setContext later does not replace it.
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Starts the given activity from this card's context with a slide transition.
     * @param clazz
     */
    public void startActivityWithSlideTransition(Class<?> clazz) {
        // postDelay defaults to true.
        startActivityWithSlideTransition(clazz, true);
    }

    /**
     * Starts the given activity from this card's context with a slide transition.
     * @param clazz
     */
    public void startActivityWithSlideTransition(Class<?> clazz, boolean postDelay) {
        try {
            // This cast is the only context type check. A non-Activity context throws
            // ClassCastException, which is logged, and no activity starts.
            Activity currentActivity = (Activity) context;
            ActivityLauncher.getInstance().startActivityWithSlideTransition(currentActivity, clazz, postDelay);
        }
        catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), e, "this.context was not instance of Activity. We couldn't open the next class, " + clazz.getSimpleName());
        }
        catch (Exception e) {
            // Any other failure is only logged, so callers get no sign that the activity did not
            // start.
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Starts the given activity from this card's context with a slide transition, passing the given extras.
     * @param clazz
     * @param extras
     */
    public void startActivityWithSlideTransition_WithExtras(Class<?> clazz, Map<String, Object> extras) {
        startActivityWithSlideTransition_WithExtras(clazz, extras, true);
    }

    /**
     * Starts the given activity from this card's context with a slide transition, passing the given extras.
     * @param clazz
     * @param extras
     */
    public void startActivityWithSlideTransition_WithExtras(Class<?> clazz, Map<String, Object> extras, boolean postDelay) {
        try {
            Activity currentActivity = (Activity) context;
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(currentActivity, clazz, extras, postDelay);
        }
        catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), e, "this.context was not instance of Activity. We couldn't open the next class, " + clazz.getSimpleName());
        }
        catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Opens the camera barcode scanner activity.
     */
    protected void scanBarcodeWithCamera() {
        // An empty map, not null, so the scanner always receives an extras map.
        Map<String, Object> extras = new HashMap<>();
        scanBarcodeWithCamera(extras);
    }

    /**
     * Opens the camera barcode scanner activity, passing the given extras.
     */
    protected void scanBarcodeWithCamera(Map<String, Object> extras) {
        startActivityWithSlideTransition_WithExtras(BarcodeScannerActivity.class, extras);
    }
}
