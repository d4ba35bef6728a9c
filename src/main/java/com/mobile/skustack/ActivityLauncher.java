package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mobile.skustack.activities.singletons.DoubleClickHomeButtonPreventor;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;

/*
 *  Starts and leaves the app's screens with a slide transition, and keeps the
 *  stack of the screens that started another one (so a screen can reach the
 *  one behind it with getPreviousActivity()).
 *
 *  The boolean that several start methods take says whether going back from the
 *  started screen plays the slide in reverse (true) or a plain fade (false).
 *  The transitions are the framework's (android.R.anim).
 * */
public class ActivityLauncher {

    public static ActivityStack activityStack = new ActivityStack();

    /**
     * One flag per entry of activityStack: true if leaving the screen started from
     * that entry plays the reverse slide.
     */
    private static final LinkedList<Boolean> reverseAnimationStack = new LinkedList<>();

    public static final int ENTER_ANIM = android.R.anim.slide_in_left;
    public static final int EXIT_ANIM = android.R.anim.fade_out;
    public static final int REVERSE_ENTER_ANIM = android.R.anim.fade_in;
    public static final int REVERSE_EXIT_ANIM = android.R.anim.slide_out_right;

    // singleton code below
    private static ActivityLauncher instance;

    public static ActivityLauncher getInstance() {

        if (instance == null) {
            instance = new ActivityLauncher();
        }

        return instance;
    }

    /**
     * Forgets every tracked screen (used when the app restarts its home screen).
     */
    public void reset() {
        activityStack = new ActivityStack();
        reverseAnimationStack.clear();
    }

    /**
     * @return the screen that started the current one, or null if none is tracked
     */
    public Activity getPreviousActivity() {
        return activityStack.top();
    }

    /**
     * @return the screen tracked last (the one the current screen goes back to), or null
     */
    public Activity getPreviouslyTrackedActivity() {
        return activityStack.top();
    }


    /*
     * Begin starting methods
     * */

    /**
     * Starts the Activity without a transition. The current screen stays open behind it.
     */
    public void startActivity(Context context, Class<?> activityClass) {
        try {
            Activity activity = (Activity) context;
            activity.startActivity(new Intent(activity, activityClass));
            track(activity, activityClass, true);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Could not start " + (activityClass == null ? "null" : activityClass.getSimpleName()));
        }
    }

    public void startActivityWithSlideTransition(Context context, Class<?> activityClass) {
        startActivityWithSlideTransition(context, activityClass, true);
    }

    /**
     * @param shouldReverseAnimation true if going back from the started screen plays the slide in reverse
     */
    public void startActivityWithSlideTransition(Context context, Class<?> activityClass, boolean shouldReverseAnimation) {
        start(context, activityClass, null, -1, ENTER_ANIM, EXIT_ANIM, shouldReverseAnimation);
    }

    public void startActivityWithSlideTransition_ForResult(Context context, Class<?> activityClass, int requestCode) {
        start(context, activityClass, null, requestCode, ENTER_ANIM, EXIT_ANIM, true);
    }

    /**
     * @param extras each value is put in the Intent as the extra of its key
     */
    public void startActivityWithSlideTransition_WithExtras(Context context, Class<?> activityClass, Map<String, Object> extras) {
        startActivityWithSlideTransition_WithExtras(context, activityClass, extras, true);
    }

    public void startActivityWithSlideTransition_WithExtras(Context context, Class<?> activityClass, Map<String, Object> extras, boolean shouldReverseAnimation) {
        start(context, activityClass, toBundle(extras), -1, ENTER_ANIM, EXIT_ANIM, shouldReverseAnimation);
    }

    public void startActivityWithSlideTransition_WithObjectExtra(Context context, Class<?> activityClass, String key, Object value) {
        startActivityWithSlideTransition_WithObjectExtra(context, activityClass, key, value, true);
    }

    public void startActivityWithSlideTransition_WithObjectExtra(Context context, Class<?> activityClass, String key, Object value, boolean shouldReverseAnimation) {
        Bundle bundle = new Bundle();
        putExtra(bundle, key, value);
        start(context, activityClass, bundle, -1, ENTER_ANIM, EXIT_ANIM, shouldReverseAnimation);
    }

    public void startActivityWithSlideTransition_ForResult_WithExtras(Context context, Class<?> activityClass, boolean shouldReverseAnimation, int requestCode, Map<String, Object> extras) {
        start(context, activityClass, toBundle(extras), requestCode, ENTER_ANIM, EXIT_ANIM, shouldReverseAnimation);
    }

    public void startActivityWithSlideTransition_ForResult_WithObjectExtra(Context context, Class<?> activityClass, boolean shouldReverseAnimation, int requestCode, String key, Object value) {
        Bundle bundle = new Bundle();
        putExtra(bundle, key, value);
        start(context, activityClass, bundle, requestCode, ENTER_ANIM, EXIT_ANIM, shouldReverseAnimation);
    }

    /**
     * Same as the slide versions, with the given enter and exit animations.
     */
    public void startActivityWithTransition_ForResult_WithExtras(Context context, Class<?> activityClass, int enterAnimation, int exitAnimation,
                                                                 boolean shouldReverseAnimation, int requestCode, Map<String, Object> extras) {
        start(context, activityClass, toBundle(extras), requestCode, enterAnimation, exitAnimation, shouldReverseAnimation);
    }


    /*
     * Begin leaving methods
     * */

    /**
     * Finishes the screen and plays the reverse slide if it was started that way.
     */
    public void onBackPressedWithSlideTransition(Activity activity) {
        leave(activity, null);
    }

    public void onBackPressedWithTransitionNoDelay(Activity activity) {
        leave(activity, null);
    }

    /**
     * Sets the result (RESULT_OK with the data) for the screen that started this one, then leaves.
     */
    public void onBackPressedWithTransition_ForResult(Activity activity, Intent data) {
        leave(activity, data);
    }

    /**
     * Goes back to the open screen of the given class, closing every screen above it.
     * The screen is started if it is not open.
     */
    public void leaveActivityWithTransition_ClearActivityTop(Context context, Class<?> activityClass) {
        try {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(REVERSE_ENTER_ANIM, REVERSE_EXIT_ANIM);

            // drop the tracked screens above (and including) the one we return to
            while (!activityStack.isEmpty()) {
                if (activityClass.isInstance(popTracked())) {
                    break;
                }
            }

            if (!activity.getClass().equals(activityClass)) {
                activity.finish();
            }

            logUserDirection(activity, activityClass);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Could not return to " + (activityClass == null ? "null" : activityClass.getSimpleName()));
        }
    }


    /*
     * Helpers
     * */

    private void start(Context context, Class<?> activityClass, Bundle extras, int requestCode, int enterAnimation, int exitAnimation, boolean shouldReverseAnimation) {
        try {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, activityClass);
            if (extras != null) {
                intent.putExtras(extras);
            }

            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(enterAnimation, exitAnimation);

            track(activity, activityClass, shouldReverseAnimation);
        } catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), e, "The context was not an Activity. We couldn't open " + (activityClass == null ? "null" : activityClass.getSimpleName()));
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Could not start " + (activityClass == null ? "null" : activityClass.getSimpleName()));
        }
    }

    private void leave(Activity activity, Intent resultData) {
        if (activity == null) {
            return;
        }

        try {
            DoubleClickHomeButtonPreventor.onBackPressed();

            if (resultData != null) {
                activity.setResult(Activity.RESULT_OK, resultData);
            }

            boolean reverse = true;
            Activity to = null;
            if (!activityStack.isEmpty() && activityStack.top() != activity) {
                reverse = reverseAnimationStack.isEmpty() || reverseAnimationStack.getFirst();
                to = popTracked();
            }

            activity.finish();
            if (reverse) {
                activity.overridePendingTransition(REVERSE_ENTER_ANIM, REVERSE_EXIT_ANIM);
            } else {
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            if (to != null) {
                logUserDirection(activity, to.getClass());
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    private void track(Activity activity, Class<?> activityClass, boolean shouldReverseAnimation) {
        activityStack.push(activity);
        reverseAnimationStack.addFirst(shouldReverseAnimation);
        logUserDirection(activity, activityClass);
    }

    private Activity popTracked() {
        if (!reverseAnimationStack.isEmpty()) {
            reverseAnimationStack.removeFirst();
        }
        return activityStack.pop();
    }

    private static Bundle toBundle(Map<String, Object> extras) {
        Bundle bundle = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                putExtra(bundle, entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    private static void putExtra(Bundle bundle, String key, Object value) {
        if (key == null) {
            return;
        }

        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            ConsoleLogger.errorConsole(ActivityLauncher.class, "Extra " + key + " was not put in the Intent: "
                    + value.getClass().getSimpleName() + " is neither Parcelable nor Serializable");
        }
    }

    @SuppressWarnings("all")
    private void logUserDirection(Activity active, Class<?> to) {
        try {
            Trace.logAction(active, "ActivityLauncher: User has left the "
                    + active.getClass().getSimpleName() + " and has entered the " + to.getSimpleName() + " ! ");
        } catch (Exception e) {
            ConsoleLogger.errorConsole(getClass(), "logUserDirection failed: " + e.getMessage());
        }
    }
}
