/*
 * Shows short messages to the user in three styles: platform toasts restyled with padding, gravity
 * and text size, coloured top banners for success, error and warning, and banners repeated on a
 * timer. Most banner helpers lead into makeToastTop(Context, String, ToastType, boolean). It
 * checks its arguments, maps the type to a colour and an icon, may swap in the app-wide context
 * while a dialog is showing, and then builds either an activity-bound or a plain custom toast.
 * Timed variants first show one banner, then drive repeats from a CountDownTimer whose onFinish
 * calls cancelToast on the static toast field. Failures are mostly logged through Trace and
 * swallowed, so callers never see an exception.
 */
package com.mobile.skustack.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.toast.CustomActivityToast;
import com.mobile.skustack.ui.toast.CustomToast;
import com.mobile.skustack.ui.toast.CustomToastStyle;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.MediaPlayerUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ViewUtils;

/**
 * <p>
 * The ToastMaker is a class that is used for making toasts. It can make normal toasts (short or long), custom toasts, and animated "SuperToasts"
 */
public class ToastMaker {

    //=================================================================================================================================
    //region Variables

    public static Toast toast;

    //endregion
    //=================================================================================================================================

    //=================================================================================================================================
    //region Make a Toast Methods

    public static void makeCustomLongToast(Context context, CharSequence text, int amount) {
        // Each pass shows a separate LONG toast, so the message stays up for roughly amount toast
        // lengths in a row. An amount of 0 or less shows nothing.
        for (int i = 0; i < amount; i++) {
            try {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                // getView() can be null for text toasts on newer platform versions. Styling is
                // then skipped and the default toast is shown unchanged.
                if (toast.getView() != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.getView().setPadding(20, 20, 20, 20);
                    // android.R.id.message is the TextView inside the default toast layout.
                    // setTextSize(16) takes a plain scaled-pixel value, not a dimen resource.
                    TextView messageTextView = ((TextView) toast.getView().findViewById(android.R.id.message));
                    messageTextView.setTextSize(16);
                }
                toast.show();
            } catch (Exception e) {
               Trace.printStackTrace(ToastMaker.class, e);
                // Stops after the first failure, so a bad context produces one stack trace rather
                // than one per repeat.
                break;
            }
        }
    }

    /**
     * Same as the overload above, but textSize is a raw scaled-pixel value passed straight to
     * setTextSize. It is not a resource id as in makeShortToast.
     */
    public static void makeCustomLongToast(Context context, CharSequence text, int amount, int textSize) {
        for (int i = 0; i < amount; i++) {
            try {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                if (toast.getView() != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.getView().setPadding(20, 20, 20, 20);
                    TextView messageTextView = ((TextView) toast.getView().findViewById(android.R.id.message));
                    messageTextView.setTextSize(textSize);
                }
                toast.show();
            } catch (Exception e) {
               Trace.printStackTrace(ToastMaker.class, e);
                break;
            }
        }
    }

    public static void makeShortToast(CharSequence text) {
        // Uses the app-wide Skustack.context. R.dimen.textsize_standard is a dimen resource id
        // that ViewUtils resolves, not a size in pixels.
        makeShortToast(Skustack.context, text, R.dimen.textsize_standard, Gravity.CENTER);
    }

    public static void makeShortToast(Context context, CharSequence text) {
        makeShortToast(context, text, R.dimen.textsize_standard, Gravity.CENTER);
    }

    public static void makeShortToast(Context context, CharSequence text, int textSize) {
        makeShortToast(context, text, textSize, Gravity.CENTER);
    }

    /**
     * Core short toast. Here textSize is a dimen resource id, as the R.dimen arguments from the
     * overloads above show. Any exception, such as a null context, is logged and the toast is
     * skipped.
     */
    public static void makeShortToast(Context context, CharSequence text, int textSize, int gravity) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            if (toast.getView() != null) {
                toast.setGravity(gravity, 0, 0);
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                ViewUtils.setTextViewTextSizeByDimen(context, textView, textSize);
                textView.setPadding(5, 5, 5, 5);
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * Unlike the overload above, textsize is a raw scaled-pixel value. The CENTER gravity set
     * below is replaced by positionToast, which places the toast just under v.
     */
    public static void makeShortToast(Activity activity, View v, CharSequence text, int textsize) {
        try {
            Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            if (toast.getView() != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                textView.setTextSize(textsize);
                // Runs after padding and text size are set, because positionToast measures the
                // toast view and that width depends on both.
                positionToast(toast, v, activity.getWindow(), 0, 10);
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * Long-duration twin of the four-argument makeShortToast: textSize is a dimen resource id, and
     * the gravity is the caller's.
     */
    public static void makeLongToast(Context context, CharSequence text, int textSize, int gravity) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            if (toast.getView() != null) {
                toast.setGravity(gravity, 0, 0);
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                ViewUtils.setTextViewTextSizeByDimen(context, textView, textSize);
                textView.setPadding(5, 5, 5, 5);
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * @param context - context to show the toast if applicable
     */
    public static void makeLongToast(Context context, CharSequence text) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            // Picks the styling branch by SDK level instead of testing getView() for null. Below
            // API 30 (R) a makeText toast has a view to style; from R on, the toast is shown with
            // the platform look.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                ViewUtils.setTextViewTextSizeByDimen(context, textView, R.dimen.textsize_standard);
                textView.setPadding(5, 5, 5, 5);
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * Same as the overload above with a caller-given dimen resource id, guarded by a null-view
     * check instead of an SDK check.
     */
    public static void makeLongToast(Context context, CharSequence text, int textSize) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            if (toast.getView() != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                ViewUtils.setTextViewTextSizeByDimen(context, textView, textSize);
                textView.setPadding(5, 5, 5, 5);
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * The flag only chooses the banner type. The error path also plays the buzz sound when
     * AppSettings enables error sounds, and both paths cancel other banners first.
     */
    public static void makeToastTop(Context context, String msg, boolean success) {
        if (success) {
            makeToastTopSuccess(context, msg);
        } else {
            makeToastTopError(context, msg);
        }
    }

    public static void makeToastTop(Context context, StringBuilder msg, boolean success) {
        makeToastTop(context, msg.toString(), success);
    }

    /**
     * Shows the banner, then re-shows it on some one-second ticks. It re-shows when the remaining
     * time is at least 3000 ms, below the full length, and rounds to a multiple of 3 seconds. For
     * 10000 ms, ticks near 9000 and 6000 round to 9 and 6 and repeat the banner. A tick near 3000
     * repeats only if it has not drifted below 3000. An int argument selects the seconds overload
     * instead, and a long such as 5000L selects this one.
     */
    public static void makeToastTop(Context context, String msg, boolean success, final long milliseconds) {
        makeToastTop(context, msg, success);
        new CountDownTimer(milliseconds, 1000/*1sec*/) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 3000 && millisUntilFinished < milliseconds) {
                    if (Math.round(millisUntilFinished / 1000f) % 3 == 0) {
                        // Goes back through makeToastTopSuccess or makeToastTopError, which cancel
                        // the previous banner, so repeats replace rather than stack. On the error
                        // path the sound plays again on each repeat.
                        makeToastTop(context, msg, success);
                    }
                }
            }

            @Override
            public void onFinish() {
                // cancelToast acts only on the static Toast field. Each banner above is a
                // CustomToast with its own 3500 ms duration.
                cancelToast();
            }
        }.start();
    }

    public static void makeToastTop(Context context, StringBuilder msg, boolean success, final long milliseconds) {
        makeToastTop(context, msg.toString(), success, milliseconds);
    }

    /**
     * seconds * 1000 is computed in int before the cast, so the product wraps for values above
     * 2147483. This variant has no upper bound on the tick check. A tick at the very start can
     * therefore repeat the first banner at once: for 9 seconds, a first tick near 9000 rounds to
     * 9.
     */
    public static void makeToastTop(Context context, String msg, boolean success, final int seconds) {
        makeToastTop(context, msg, success);
        final long milliseconds = (long) (seconds * 1000);
        new CountDownTimer(milliseconds, 1000/*1sec*/) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 3000) {
                    if (Math.round(millisUntilFinished / 1000f) % 3 == 0) {
                        makeToastTop(context, msg, success);
                    }
                }
            }

            @Override
            public void onFinish() {
                cancelToast();
            }
        }.start();
    }

    public static void makeToastTop(Context context, StringBuilder msg, boolean success, final int seconds) {
        makeToastTop(context, msg.toString(), success, seconds);
    }

    /**
     * Same timing as the int-seconds overload above, but with an explicit ToastType. The repeats
     * pass through makeToastTop(Context, String, ToastType), which cancels other banners but plays
     * no sound.
     */
    public static void makeToastTop(Context context, String msg, ToastType toastType, final int seconds) {
        makeToastTop(context, msg, toastType);
        final long milliseconds = (long) (seconds * 1000);
        new CountDownTimer(milliseconds, 1000/*1sec*/) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 3000) {
                    if (Math.round(millisUntilFinished / 1000f) % 3 == 0) {
                        makeToastTop(context, msg, toastType);
                    }
                }
            }

            @Override
            public void onFinish() {
                cancelToast();
            }
        }.start();
    }

    public static void makeToastTop(Context context, StringBuilder msg, ToastType toastType, final int seconds) {
        makeToastTop(context, msg.toString(), toastType, seconds);
    }

    /**
     * Millisecond version with an explicit ToastType. Like the boolean millisecond overload, it
     * skips a tick that reports the full length and any below 3000 ms.
     */
    public static void makeToastTop(Context context, String msg, ToastType toastType, final long milliseconds) {
        makeToastTop(context, msg, toastType);
        new CountDownTimer(milliseconds, 1000/*1sec*/) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 3000 && millisUntilFinished < milliseconds) {
                    if (Math.round(millisUntilFinished / 1000f) % 3 == 0) {
                        makeToastTop(context, msg, toastType);
                    }
                }
            }

            @Override
            public void onFinish() {
                cancelToast();
            }
        }.start();
    }

    public static void makeToastTop(Context context, StringBuilder msg, ToastType toastType, final long milliseconds) {
        makeToastTop(context, msg.toString(), toastType, milliseconds);
    }

    /**
     * Defaults to cancelling other banners, so a new banner replaces any still on screen.
     */
    public static void makeToastTop(Context context, String msg, ToastType toastType) {
        makeToastTop(context, msg, toastType, true);
    }

    /**
     * Central banner builder that every other banner helper in this class reaches. Null arguments
     * and an unknown type are logged, and the method returns without showing anything.
     */
    public static void makeToastTop(Context context, String msg, ToastType toastType, boolean cancelAllOtherToasts) {

        // A null context is logged under ToastMaker.class, because context.getClass() is not
        // available to name the caller.
        if (context == null) {
            ConsoleLogger.errorConsole(ToastMaker.class, "Could not make toast via makeToastTop(Context context, String msg, ToastType type). @context == null!");
            return;
        }
        else if (msg == null) {
            ConsoleLogger.errorConsole(context.getClass(), "Could not make toast via makeToastTop(Context context, String msg, ToastType type). @msg == null!");
            return;
        }
        else if (toastType == null) {
            ConsoleLogger.errorConsole(context.getClass(), "Could not make toast via makeToastTop(Context context, String msg, ToastType type). @type == null!");
            return;
        }

        if (cancelAllOtherToasts) {
            try {
                // Clears earlier banners so the new one is not queued behind them. A failure here
                // is only printed, and the new banner still shows.
                CustomToast.cancelAllSuperToasts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int color;
        int iconResId;
        // Each of the three constants sets both color and iconResId. The default branch runs only
        // for a constant added later, and it logs and returns before anything is drawn.
        switch (toastType) {
            case Success:
                color = Skustack.getColorFromResources(R.color.greenMedium);
                iconResId = R.drawable.ic_check_marked_circle_outline;
                break;
            case Error:
                color = Skustack.getColorFromResources(R.color.redDark);
                iconResId = R.drawable.ic_close_circle_outline;
                break;
            case Warning:
                color = Skustack.getColorFromResources(R.color.orange);
                iconResId = R.mipmap.ic_warning_outline_white_24dp;
                break;
            default:
                ConsoleLogger.errorConsole(ToastMaker.class,
                        "The ToastMaker failed to show toast because the ToastType parameter is invalid. It can only be Success, Warning or Error.");
                Trace.logError(context,
                        "The ToastMaker failed to show toast because the ToastType parameter is invalid. It can only be Success, Warning or Error.");
                return;
        }

        // While a dialog is open, the caller's context is replaced with Skustack.context. The
        // Activity check below then tests that context instead of the caller's.
        if (DialogManager.getInstance().isDialogShowing()) {
            context = Skustack.context;
        }


        try {
            // An Activity context gets a CustomActivityToast with animation style 4. Any other
            // context gets a CustomToast with style 1. Both show for 3500 ms at the top with white
            // text on the type colour.
            if (context instanceof Activity) {
                CustomActivityToast.create(context, new CustomToastStyle(), 1)
                        .setIconResource(iconResId)
                        .setText(msg)
                        .setDuration(3500)
                        .setGravity(Gravity.TOP)
                        .setTextColor(ResourceUtils.getColor(R.color.white))
                        .setColor(color)
                        .setAnimations(4)
                        .show();
            } else {
                CustomToast.create(context, msg, 3500, new CustomToastStyle())
                        .setIconResource(iconResId)
                        .setGravity(Gravity.TOP)
                        .setTextColor(ResourceUtils.getColor(R.color.white))
                        .setColor(color)
                        .setDuration(3500)
                        .setAnimations(1)
                        .show();
            }
        } catch (Exception e) {
            // Creation or show failures are logged with the current context's class, and nothing
            // is rethrown.
            Trace.printStackTrace(context.getClass(), e, "Error creating custom toast!");
        }
    }

    /**
     * Unlike makeToastTopError(Context, String), the Old variants never play the error sound. The
     * boolean form also lets the caller keep other banners on screen.
     */
    public static void makeToastTopErrorOld(Context context, String msg) {
        makeToastTop(context, msg, ToastType.Error);
    }

    public static void makeToastTopErrorOld(Context context, String msg, int seconds) {
        makeToastTop(context, msg, ToastType.Error, seconds);
    }

    public static void makeToastTopErrorOld(Context context, String msg, long milliseconds) {
        makeToastTop(context, msg, ToastType.Error, milliseconds);
    }

    public static void makeToastTopErrorOld(Context context, String msg, boolean cancelAllOtherToasts) {
        makeToastTop(context, msg, ToastType.Error, cancelAllOtherToasts);
    }

    /**
     * A null context falls back to Skustack.context before the banner is built. The buzz sound is
     * played even when makeToastTop returned early, for example for a null msg.
     */
    public static void makeToastTopError(Context context, String msg) {
        try {
            if (context == null) {
                context = Skustack.context;
            }

            makeToastTop(context, msg, ToastType.Error, true);

            if (AppSettings.isMakeErrorSound()) {
                MediaPlayerUtils.getInstance().play(context, R.raw.buzz_sound);
            }
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * The timed error variants do not play the error sound. Their exceptions are already mostly
     * caught inside makeToastTop, and this try is a second guard.
     */
    public static void makeToastTopError(Context context, String msg, int seconds) {
        try {
            makeToastTop(context, msg, ToastType.Error, seconds);
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void makeToastTopError(Context context, String msg, long milliseconds) {
        try {
            makeToastTop(context, msg, ToastType.Error, milliseconds);
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void makeToastTopWarning(Context context, String msg) {
        makeToastTop(context, msg, ToastType.Warning);
    }

    /**
     * Success banners always cancel other banners, because the flag is fixed to true.
     */
    public static void makeToastTopSuccess(Context context, String msg) {
        try {
            makeToastTop(context, msg, ToastType.Success, true);
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void makeToastTopWarehouseIDError(Context context) {
        // context must be non-null here, because getString runs on it before makeToastTopError's
        // null fallback can apply.
        makeToastTopError(context, context.getString(R.string.warehouseId_error));
    }

    public static void makeToastTopUnsupportedScreenSize(Context context) {
        makeToastTopError(context, context.getString(R.string.unsupported_screen_size));
    }

    public static void makeToastTopGenericErrorCheckLogFiles(Context context) {
        makeToastTopError(context, ResourceUtils.getGenericErrorMsgCheckLogFilesForDetails());
    }

    /**
     * Appends the detail in brackets after the generic text: "timeout" gives the generic message
     * followed by " [ timeout ]". A null or empty msg leaves the generic message alone.
     */
    public static void makeToastTopGenericErrorCheckLogFiles(Context context, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtils.getGenericErrorMsgCheckLogFilesForDetails());
        if (msg != null && !msg.isEmpty()) {
            sb.append(" [ ");
            sb.append(msg);
            sb.append(" ]");
        }
        makeToastTopError(context, sb.toString());
    }

    public static void showToolTipHint(Context context, String msg, View v) {
        // Defaults to the textsize_med2 dimen resource id.
        showToolTipHint(context, msg, v, R.dimen.textsize_med2);
    }

    /**
     * Long toast anchored at v. For an Activity context, positionToast overrides the gravity
     * below. Otherwise the toast keeps the top-left offsets taken from v.getX() and v.getY(),
     * which are relative to v's parent rather than the window.
     */
    public static void showToolTipHint(Context context, String msg, View v, int textSize) {
        try {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            if (toast.getView() != null) {
                toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) v.getX(), (int) v.getY());
                toast.getView().setPadding(20, 20, 20, 20);
                TextView textView = ((TextView) toast.getView().findViewById(android.R.id.message));
                ViewUtils.setTextViewTextSizeByDimen(context, textView, textSize);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    positionToast(toast, v, activity.getWindow(), 0, 10);
                }
            }
            toast.show();
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void error(String msg) {
        error(Skustack.context, msg);
    }

    /**
     * error, success and warning are short aliases for the matching top-banner helpers. Only error
     * plays the buzz sound.
     */
    public static void error(Context context, String msg) {
        makeToastTopError(context, msg);
    }

    public static void errorAndTrace(Context context, String msg) {
        errorAndTrace(context, msg, Trace.LogType.Error);
    }

    /**
     * Shows the banner first, then writes the same text to the Trace log at the given level.
     */
    public static void errorAndTrace(Context context, String msg, Trace.LogType logType) {
        error(context, msg);
        Trace.log(context, msg, logType);
    }

    public static void errorAndTraceWithMethodName(Context context, String error, Object callingObject) {
        error(context, error);
        // Logs through Trace together with the method name taken from callingObject, in addition
        // to the error banner.
        Trace.logErrorAndErrorConsoleWithMethodName(context, error, callingObject);
    }

    public static void errorOnUIThread(final Activity activity, final String msg) {
        try {
            // Lets background threads raise an error banner. A null activity makes runOnUiThread
            // throw, and that exception is only printed.
            activity.runOnUiThread(() -> error(activity, msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void success(String msg) {
        success(Skustack.context, msg);
    }

    public static void success(Context context, String msg) {
        makeToastTopSuccess(context, msg);
    }

    public static void successAndTrace(Context context, String msg) {
        // Success messages are logged at Info level by default, where errorAndTrace defaults to
        // Error.
        successAndTrace(context, msg, Trace.LogType.Info);
    }

    public static void successAndTrace(Context context, String msg, Trace.LogType logType) {
        success(context, msg);
        Trace.log(context, msg, logType);
    }

    public static void warning(String msg) {
        warning(Skustack.context, msg);
    }

    public static void warning(Context context, String msg) {
        makeToastTopWarning(context, msg);
    }

    public static void warningOnUIThread(final Activity activity, final String msg) {
        try {
            // Same thread hop as errorOnUIThread, but failures go through Trace instead of
            // printStackTrace.
            activity.runOnUiThread(() -> warning(activity, msg));
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void genericErrorCheckLogFiles() {
        // Uses Skustack.getContext() rather than the Skustack.context field used by other
        // no-context overloads.
        genericErrorCheckLogFiles(Skustack.getContext());
    }

    public static void genericErrorCheckLogFiles(Context context) {
        makeToastTopGenericErrorCheckLogFiles(context);
    }

    public static void genericErrorCheckLogFiles(String detailed) {
        genericErrorCheckLogFiles(Skustack.getContext(), detailed);
    }

    public static void genericErrorCheckLogFiles(Context context, String detailed) {
        makeToastTopGenericErrorCheckLogFiles(context, detailed);
    }

    public static void mustBeLoggedInToPerformAction(Context context) {
        // Fills the task part of the message with the generic perform_this_action string.
        mustBeLoggedInToPerformAction(context, context.getString(R.string.perform_this_action));
    }

    public static void mustBeLoggedInToPerformAction(Context context, String task) {
        // Concatenates log_in_to and task with no separator, so any space must come from the
        // string resources themselves.
        warning(context, new StringBuilder(context.getString(R.string.log_in_to)).append(task).toString());
    }

    public static void mustBeLoggedOutToPerformAction(Context context) {
        mustBeLoggedOutToPerformAction(context, context.getString(R.string.perform_this_action));
    }

    public static void mustBeLoggedOutToPerformAction(Context context, String task) {
        warning(context, new StringBuilder(context.getString(R.string.log_out_to)).append(task).toString());
    }

    public static void productNotFoundError() {
        productNotFoundError(Skustack.context);
    }

    public static void productNotFoundError(Context context) {
        // Falls back to the app-wide context when none is given.
        if (context == null) context = Skustack.context;
        try {
            makeToastTopError(context, ResourceUtils.getString(R.string.productNotFound_ErrorMsg));
        } catch (Exception e) {
            // Retries the same call once. If ResourceUtils.getString throws again, this second
            // exception leaves the method.
            makeToastTopError(context, ResourceUtils.getString(R.string.productNotFound_ErrorMsg));
           Trace.printStackTrace(Trace.class, e);
        }
    }

    public static void warehouseIDError(Context context) {
        makeToastTopError(context, context.getString(R.string.warehouseId_error));
    }

    public static void warehouseNullError(Context context) {
        // Both warehouse helpers call getString on context directly, so a null context throws
        // before makeToastTopError's fallback can apply.
        makeToastTopError(context, context.getString(R.string.warehouseId_null));
    }

    public static void makeToastTopWarning(Context context, String msg, int seconds) {
        // Timed warning banners follow the same repeat rules as the ToastType overloads they call.
        makeToastTop(context, msg, ToastType.Warning, seconds);
    }

    public static void makeToastTopWarning(Context context, String msg, long milliseconds) {
        makeToastTop(context, msg, ToastType.Warning, milliseconds);
    }

    public static void makeToastTopSuccessOld(Context context, String msg) {
        // Old success variants route through makeToastTop directly. The boolean form can keep
        // other banners on screen.
        makeToastTop(context, msg, ToastType.Success);
    }

    public static void makeToastTopSuccessOld(Context context, String msg, boolean cancelAllOtherToasts) {
        makeToastTop(context, msg, ToastType.Success, cancelAllOtherToasts);
    }

    public static void makeToastTopSuccessOld(Context context, String msg, int seconds) {
        makeToastTop(context, msg, ToastType.Success, seconds);
    }

    public static void makeToastTopSuccessOld(Context context, String msg, long milliseconds) {
        makeToastTop(context, msg, ToastType.Success, milliseconds);
    }

    public static void successOnUIThread(final Activity activity, final String msg) {
        try {
            // Lets background threads raise a success banner, logging a failure such as a null
            // activity.
            activity.runOnUiThread(() -> success(activity, msg));
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void makeToastTopSuccess(Context context, String msg, int seconds) {
        try {
            // Timed success with the int-seconds rules: a first tick can repeat the banner at
            // once.
            makeToastTop(context, msg, ToastType.Success, seconds);
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    public static void makeToastTopSuccess(Context context, String msg, long milliseconds) {
        try {
            // Timed success with the millisecond rules: the first full-length tick is skipped.
            makeToastTop(context, msg, ToastType.Success, milliseconds);
        } catch (Exception e) {
           Trace.printStackTrace(ToastMaker.class, e);
        }
    }

    /**
     * Builds a platform Toast around the top_message layout instead of a CustomToast. It does not
     * cancel other toasts and has no try, so an inflate or cast failure reaches the caller.
     */
    @SuppressWarnings("deprecation")
    public static void makeToastTop_Uncancelable(Context context, String msg, ToastType toastType) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        // Inflated with a null root, so the view stays detached until Toast.setView attaches it.
        View layout = LayoutInflater.from(context).inflate(R.layout.top_message, null);

        TextView messageTextView = layout.findViewById(R.id.topMessage);
        ImageView iconImageView = layout.findViewById(R.id.topMessageIcon);
        layout.setVisibility(View.VISIBLE);

        ColorDrawable color;
        // Compares with ==, so a null toastType falls through to the else branch and is logged
        // rather than throwing.
        if (toastType == ToastType.Success) {
            color = new ColorDrawable(context.getResources().getColor(R.color.green));
            iconImageView.setBackgroundResource(R.mipmap.image_check_mark_white);
        } else if (toastType == ToastType.Error) {
            color = new ColorDrawable(context.getResources().getColor(R.color.red));
            iconImageView.setBackgroundResource(R.mipmap.image_x_mark_white);
        } else if (toastType == ToastType.Warning) {
            color = new ColorDrawable(context.getResources().getColor(R.color.orange));
            iconImageView.setBackgroundResource(R.mipmap.image_warning_mark_white);
        } else {
            ConsoleLogger.errorConsole(ToastMaker.class,
                    "The ToastMaker failed to show toast because the ToastType parameter is invalid. It can only be Success, Warning or Error.");
            Trace.logError(context,
                    "The ToastMaker failed to show toast because the ToastType parameter is invalid. It can only be Success, Warning or Error.");
            return;
        }
        // The type colour fills the whole banner layout, not just the text.
        layout.setBackgroundDrawable(color);

        ViewUtils.setTextView(messageTextView, msg, 12, 18);


        // The cast requires the icon's parent in top_message to be a RelativeLayout. Phones shrink
        // the icon to 15 dp scaled, while tablets keep the size set in the layout.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) iconImageView.getLayoutParams();
        if (!ScreenManager.getInstance().isTablet()) {
            imageLayoutParams.width = ViewUtils.convertDpToPixelScaled(context, 15);
            imageLayoutParams.height = ViewUtils.convertDpToPixelScaled(context, 15);
            iconImageView.setLayoutParams(imageLayoutParams);
        }
        // The toast shows the custom layout with Gravity.TOP and LONG duration set at the start.
        toast.setView(layout);
        toast.show();
    }

    /**
     * Short-duration version of makeCustomLongToast: amount toasts in a row, stopping at the first
     * failure.
     */
    public static void makeCustomShortToast(Context context, CharSequence text, int amount) {
        for (int i = 0; i < amount; i++) {
            try {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                if (toast.getView() != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.getView().setPadding(20, 20, 20, 20);
                    TextView messageTextView = ((TextView) toast.getView().findViewById(android.R.id.message));
                    messageTextView.setTextSize(16);
                }
                toast.show();
            } catch (Exception e) {
               Trace.printStackTrace(ToastMaker.class, e);
                break;
            }
        }
    }

    /**
     * Short repeated toast with a raw scaled-pixel text size, not a dimen resource id.
     */
    public static void makeCustomShortToast(Context context, CharSequence text, int amount, int textSize) {
        for (int i = 0; i < amount; i++) {
            try {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                if (toast.getView() != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.getView().setPadding(20, 20, 20, 20);
                    TextView messageTextView = ((TextView) toast.getView().findViewById(android.R.id.message));
                    messageTextView.setTextSize(textSize);
                }
                toast.show();
            } catch (Exception e) {
               Trace.printStackTrace(ToastMaker.class, e);
                break;
            }
        }
    }

    //endregion
    //=================================================================================================================================

    //=================================================================================================================================
    //region Helper Methods

    public static void cancelToast() {
        // Does nothing while the static field is null. Only the platform Toast held in that field
        // is cancelled.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Places the toast centred under anchorView. For an anchor at x 100, width 200, and a measured
     * toast width of 120, x is 100 + (200 - 120) / 2 + xOffset = 140 + xOffset. y is the anchor's
     * top plus its height plus yOffset. A toast wider than the anchor gets a negative middle term
     * and extends left of it.
     */
    public static void positionToast(Toast toast, View anchorView, Window window, int xOffset, int yOffset) {
        // Get the frame of the window
        Rect rect = new Rect();
        // The visible frame excludes system bars. Subtracting its left and top turns window
        // coordinates into offsets from the frame's corner.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // Get the position of the anchor view in window
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int topXCoordinate = location[0] - rect.left;
        int topYCoordinate = location[1] - rect.top;

        //DisplayMetrics
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width and height only bound the measurement. With UNSPECIFIED specs the view
        // reports its natural size.
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        //For computing
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceHeight, View.MeasureSpec.UNSPECIFIED);

        // Needs a non-null toast view. Both callers reach here only inside their getView() != null
        // branch.
        toast.getView().measure(widthMeasureSpec, heightMeasureSpec);

        // Holds the measured toast width, used to centre the toast horizontally under the anchor.
        int topOffset = toast.getView().getMeasuredWidth();

        toast.setGravity(Gravity.TOP | Gravity.LEFT,
                topXCoordinate + (anchorView.getWidth() - topOffset) / 2 + xOffset,
                topYCoordinate + anchorView.getHeight() + yOffset);

    }

    //endregion
    //=================================================================================================================================

    //=================================================================================================================================
    //region Inner Classes

    public enum ToastType {
        /**
         * makeToastTop switches over these three types, and makeToastTop_Uncancelable compares
         * against each of them.
         */
        Success, Error, Warning,
    }

    //endregion
    //=================================================================================================================================

}
