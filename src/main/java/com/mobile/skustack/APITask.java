/*
 * Base class for background web-service calls built on AsyncTask. Subclasses supply the request
 * and parseResponse, while this class holds the caller's Context behind a weak reference and
 * offers typed lookups into two maps: params for the request and extras for task options. The
 * hooks pair up: onPreExecute logs the start and marks a pageable screen as loading, onPostExecute
 * logs the end and, when console messages are on, pages the raw result to the log, and
 * cancelService logs a cancel instead. The other helpers drive the loading spinner, toasts,
 * navigation, list refresh and paging callbacks, exception-to-toast mapping and caching, mostly by
 * checking what kind of object getContext() returns before casting it.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.FindMoreListActivity;
import com.mobile.skustack.constants.ErrorCodes;
import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.WebServiceData;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.CacheManager;
import com.mobile.skustack.models.cache.CachedObject;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.toast.CustomToast;
import com.mobile.skustack.utils.ConsoleLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * Input and result are both typed as Object and progress as Void, so no progress is published and
 * subclasses cast the values they pass and receive.
 */
public abstract class APITask extends AsyncTask<Object, Void, Object> implements MyPreferences, ErrorCodes {

    /**
     * PENDING is the starting value of completionStatus; this class never moves it to SUCCESS or
     * FAIL itself, which is left to callers of setCompletionStatus.
     */
    public static final int PENDING = 101;
    public static final int SUCCESS = 102;
    public static final int FAIL = -1;
    /**
     * Changed only through setHasBeenExecuted; AsyncTask itself does not touch this flag.
     */
    protected boolean hasBeenExecuted;
    /**
     * Held weakly so a running task does not keep an Activity alive; once the referent is
     * collected, getContext() returns null and the context-dependent helpers skip their work or
     * log an error.
     */
    protected WeakReference<Context> contextRef;
    /**
     * Both maps are stored by reference, so later changes a caller makes to them are seen by the
     * task; either may become null through its setter, which the lookup helpers tolerate.
     */
    protected Map<String, Object> params;
    protected Map<String, Object> extras;
    protected int completionStatus = PENDING;
    /**
     * Read by findMoreListActivity_OnRefreshOrPage to choose between replacing the list and
     * appending to it.
     */
    protected CallType callType = CallType.Initial;
    /**
     * Only read and written through its accessors in this class.
     */
    protected boolean printResultToConsole = true;
    protected boolean autoDismissLoadingDialog = true;
    protected long startTime;


    /**
     * The context is wrapped at once, so the task never holds a strong reference to it.
     */
    public APITask(Context context, Map<String, Object> params, Map<String, Object> extras) {
        this.contextRef = new WeakReference<>(context);
        this.params = params;
        this.extras = extras;
    }


    public APITask(Context context, Map<String, Object> params) {
        // Supplies a fresh empty map so extras lookups always have a map to search and return
        // their defaults.
        this(context, params, new HashMap<>());
    }


    /**
     * Called from onPreExecute, before the background work starts.
     */
    public abstract void logStartWebservice();


    /**
     * Called from onPostExecute, which AsyncTask skips for a cancelled task.
     */
    public abstract void logEndWebservice();


    /**
     * Called from cancelService right after cancel, the counterpart to logEndWebservice for
     * cancelled calls.
     */
    public abstract void logCancelWebservice();


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        logStartWebservice();
        // Checked here as well as inside setIsLoadingItems, so only paging screens get their
        // loading flag set when the call begins.
        if (getContext() instanceof IPageableActivity) {
            setIsLoadingItems(true);
        }
    }


    /**
     * Subclasses supply how the raw response becomes their result and decide where to call it.
     */
    protected abstract void parseResponse(Object response);


    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns; the result is only paged to the
        // log when Skustack.showLogCatMsgs is set.
        logEndWebservice();

        if (Skustack.showLogCatMsgs) {
            pageResult(result);
        }
    }


    /**
     * Initializes and displays an indeterminate progress dialog (aka spinner)
     * @param message
     */
    public void initLoadingDialog(String message) {
        // Default cancel listener cancels the task with interruption, so backing out of the
        // spinner also stops the call and logs the cancel.
        initLoadingDialog(message, di -> cancelService(true));
    }


    /**
     * Initializes and displays an indeterminate progress dialog (aka spinner)
     * @param message            is the message to show
     * @param cancelListener     is the listener responsible for handling the cancel button. e.g. call apiTask.cancel()
     */
    public void initLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        // Default dismiss listener just calls dismiss on the dialog it is handed.
        initLoadingDialog(message, cancelListener, DialogInterface::dismiss);
    }


    /**
     * Initializes and displays an indeterminate progress dialog (aka spinner)
     * @param message            is the message to show
     * @param cancelListener     is the listener responsible for handling the cancel button. e.g. call apiTask.cancel()
     */
    public void initLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {

        // A context that was collected ends the call with no dialog, since the accent colour
        // cannot be read without resources.
        Context context = getContext();
        if (context == null) {
            return;
        }
        int color = context.getResources().getColor(R.color.colorAccent);

        initLoadingDialog(message, color, cancelListener, dismissListener);
    }


    /**
     * Initializes and displays an indeterminate progress dialog (aka spinner)
     * @param message            is the message to show
     * @param cancelListener     is the listener responsible for handling the cancel button. e.g. call apiTask.cancel()
     */
    public void initLoadingDialog(String message, int color, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        try {
            // Checked again because this overload can be called directly, not only through the
            // colour lookup above.
            if (getContext()!= null) {

                // The task itself goes along with both listeners, and the subtitle comes from the
                // please-wait string resource.
                MaterialDialogManager.showIndeterminateProgressDialog(
                        getContext(),
                        message,
                        getContext().getString(R.string.please_wait_msg),
                        color,
                        this,
                        cancelListener,
                        dismissListener);
            }
        } catch (Exception e) {
            // Any failure while showing the dialog is logged and not rethrown, so the caller
            // carries on without a spinner.
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Cancels the ProgressDialog spinner
     */
    public void cancelLoadingDialog() {
        MaterialDialogManager.cancelIndeterminateProgressDialog();
    }


    /**
     * Dismisses the ProgressDialog spinner
     */
    public void dismissLoadingDialog() {
        MaterialDialogManager.dismissIndeterminateProgressDialog();
    }


    /**
     * Cancels the task (the actual ASyncTask) and logs the cancellation
     *
     * @param mayInterruptIfRunning
     */
    public void cancelService(boolean mayInterruptIfRunning) {
        // cancel first, so AsyncTask calls onCancelled in place of onPostExecute;
        // logCancelWebservice then records it.
        cancel(mayInterruptIfRunning);
        logCancelWebservice();
    }


    /**
     * THIS METHOD PRINTS THE WEB-SERVICE RESPONSE TO CONSOLE
     * @param result
     */
    public void logResult(Object result) {
        try {

            // Expects a non-null result; only OutOfMemoryError is caught, since turning a very
            // large response into one string can exhaust memory.
            ConsoleLogger.infoConsole(getClass(), "WebService Response: " + result.toString());

        } catch (OutOfMemoryError e) {
            Trace.logError(Skustack.context, "OutOfMemoryError was thrown when trying to call WebServiceTask.logResult to print the web-service result to console. Skustack.debugConsole = " + Skustack.showLogCatMsgs);
        }
    }


    /**
     * THIS METHOD PAGES OR PRINTS THE WEB-SERVICE RESPONSE TO CONSOLE. YOU MUST USE LOGCAT TO VIEW RESPONSE.
     * @param result
     */
    public void pageResult(Object result) {
        try {
            // A null result is printed as the text "null" rather than failing.
            ConsoleLogger.showInPage(getClass(), "WebService Response: " + ((result != null) ? result.toString() : "null"), 1000);

        } catch (OutOfMemoryError e) {
            Trace.logError(Skustack.context, "OutOfMemoryError was thrown when trying to call WebServiceTask.pageResult to print the web-service result to console. Skustack.debugConsole = " + Skustack.showLogCatMsgs);
        }
    }


    /***********************************************************************************************
     * STARTING ACTIVITIES
     **********************************************************************************************/


    /**
     * Handles starting an activity in an adherent way.
     *
     * @param classToStart
     */
    protected void startActivity(Class<?> classToStart, boolean addToTracker) {

        // instanceof is false for null, so a collected context falls to the error branch;
        // addToTracker picks ActivityTracker over ActivityStarter.
        if (getContext() instanceof Activity) {
            if (addToTracker) {
                ActivityTracker.getInstance().startActivity((Activity) getContext(), classToStart);
            } else {
                ActivityStarter.getInstance().startActivity((Activity) getContext(), classToStart);
            }
        } else {
            Trace.logError(getContext(), "startActivity(classToStart): Could not start activity b/c getContext() instanceof Activity == false.");
        }
    }


    /**
     * Defaults to starting through ActivityStarter, without the tracker.
     */
    protected void startActivity(Class<?> activityClass) {
        startActivity(activityClass, false);
    }


    /**
     * Handles starting an activity in an adherent way.
     *
     * @param classToStart
     */
    protected void startActivity(Class<?> classToStart, boolean addToTracker, Bundle extras) {

        // Same routing as the overload without a Bundle, with the Bundle handed on to the chosen
        // starter.
        if (getContext() instanceof Activity) {
            if (addToTracker) {
                ActivityTracker.getInstance().startActivityWithBundleExtra((Activity) getContext(), classToStart, extras);
            } else {
                ActivityStarter.getInstance().startActivityWithBundleExtra((Activity) getContext(), classToStart, extras);
            }
        } else {
            Trace.logError(getContext(), "startActivity(classToStart): Could not start activity b/c getContext() instanceof Activity == false.");
        }
    }


    /**
     * Defaults to ActivityStarter, passing the Bundle through.
     */
    protected void startActivity(Class<?> activityClass, Bundle extras) {
        startActivity(activityClass, false, extras);
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this"
     * *
     *
     * @param activityClass is the Class used to make the Intent
     */
    protected void startActivityWithSlideTransition(Class<?> activityClass) {
        // Defaults finish to true, so the current Activity is finished after the new one starts.
        startActivityWithSlideTransition(activityClass, true);
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this" iff finish == true
     *
     * @param activityClass is the Class used to make the Intent
     */
    protected void startActivityWithSlideTransition(Class<?> activityClass, boolean finish) {
        // Only an Activity can launch with a transition; any other or collected context only logs
        // an error.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, activityClass, finish);
        } else {
            Trace.logErrorWithMethodName(getContext(), "Did not start new Activity because this.context != Activity", new Object() {
            });
        }
    }


    /**
     * Starts a new Activity for a result with a slide animation.
     *
     * @param activityClass is the Class used to make the Intent
     */
    protected void startActivityWithSlideTransition_ForResult(Class<?> activityClass, boolean finish, int requestCode) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // requestCode is handed to ActivityLauncher so the result can be matched when it comes
            // back.
            ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult(activity, activityClass, requestCode);
        } else {
            Trace.logErrorWithMethodName(getContext(), "Did not start new Activity because this.context != Activity", new Object() {
            });
        }
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this"
     *
     * @param activityClass is the Class used to make the Intent
     * @param extras        (Map<String, Object>) which are passed on to the started Activity
     */
    protected void startActivityWithSlideTransition_WithExtras(Class<?> activityClass, Map<String, Object> extras) {
        // Defaults finish to true.
        startActivityWithSlideTransition_WithExtras(activityClass, extras, true);
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this" iff finish == true
     *
     * @param activityClass is the Class used to make the Intent
     * @param extras        (Map<String, Object>) which are passed on to the started Activity
     */
    protected void startActivityWithSlideTransition_WithExtras(Class<?> activityClass, Map<String, Object> extras, boolean finish) {
        // Only an Activity context is used; the extras map goes to ActivityLauncher as given.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, activityClass, extras, finish);
        } else {
            Trace.logErrorWithMethodName(getContext(), "Did not start new Activity because this.context != Activity", new Object() {
            });
        }
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this"
     *
     * @param activityClass is the Class used to make the Intent
     * @param key           is the object's key
     * @param obj           is object
     */
    protected void startActivityWithSlideTransition_WithObjectExtra(Class<?> activityClass, String key, Object obj) {
        // Defaults finish to true.
        startActivityWithSlideTransition_WithObjectExtra(activityClass, key, obj, true);
    }


    /**
     * Starts a new Activity with a slide animation. finishes "this" iff finish == true
     *
     * @param activityClass is the Class used to make the Intent
     * @param key           is the object's key
     * @param obj           is object
     */
    protected void startActivityWithSlideTransition_WithObjectExtra(Class<?> activityClass, String key, Object obj, boolean finish) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // key and obj are passed together so the started Activity can read the object back
            // under that key.
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithObjectExtra(activity, activityClass, key, obj, finish);
        } else {
            Trace.logErrorWithMethodName(getContext(), "Did not start new Activity because this.context != Activity", new Object() {
            });
        }
    }


    /***********************************************************************************************
     * APITASK EXTRAS AND PARAMS
     **********************************************************************************************/


    protected Object getExtra(String key) {
        // Missing keys give null.
        return getExtra(key, null);
    }


    protected Object getExtra(String key, Object defaultValue) {
        // containsKey decides, so a key stored with a null value returns null rather than the
        // default; a null extras map always gives the default.
        return ((extras != null) && extras.containsKey(key)) ? extras.get(key) : defaultValue;
    }


    protected boolean getBooleanExtra(String key) {
        return getBooleanExtra(key, false);
    }


    protected boolean getBooleanExtra(String key, boolean defaultValue) {
        try {
            // A value of the wrong type, such as the String "true", throws ClassCastException and
            // the default is returned; a stored null fails on unboxing and also gives the default.
            return (Boolean) getExtra(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected int getIntExtra(String key) {
        return getIntExtra(key, 0);
    }


    protected int getIntExtra(String key, int defaultValue) {
        try {
            // No numeric conversion is done: a Long stored under the key fails the Integer cast
            // and yields defaultValue.
            return (Integer) getExtra(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected long getLongExtra(String key) {
        // Defaults to 0L when the key is missing or holds a non-Long.
        return getLongExtra(key, 0l);
    }


    protected long getLongExtra(String key, long defaultValue) {
        try {
            return (Long) getExtra(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected String getStringExtra(String key) {
        return getStringExtra(key, "");
    }


    protected String getStringExtra(String key, String defaultValue) {
        try {
            // A key stored with null returns null, because casting null to String succeeds.
            return (String) getExtra(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected Object getParam(String key) {
        return getParam(key, null);
    }


    protected Object getParam(String key, Object defaultValue) {
        // Same rule as getExtra: a present key with a null value returns null, and a null params
        // map gives the default.
        return ((params != null) && params.containsKey(key)) ? params.get(key) : defaultValue;
    }


    protected boolean getBooleanParam(String key) {
        return getBooleanParam(key, false);
    }


    protected boolean getBooleanParam(String key, boolean defaultValue) {
        try {
            // Mismatched or null values are logged and replaced by the default, as with the extras
            // lookups.
            return (Boolean) getParam(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected int getIntParam(String key) {
        return getIntParam(key, 0);
    }


    protected int getIntParam(String key, int defaultValue) {
        try {
            // An Integer is required; a Long or String value gives defaultValue.
            return (Integer) getParam(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected float getFloatParam(String key) {
        return getFloatParam(key, 0f);
    }


    protected float getFloatParam(String key, float defaultValue) {
        try {
            // Only a Float passes; a Double value, such as an autoboxed 1.5 literal, throws
            // ClassCastException and returns defaultValue.
            return (Float) getParam(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected long getLongParam(String key) {
        return getLongParam(key, 0l);
    }


    protected long getLongParam(String key, long defaultValue) {
        try {
            return (Long) getParam(key, defaultValue);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    protected String getStringParam(String key) {
        return getStringParam(key, "");
    }


    protected String getStringParam(String key, String defaultValue) {
        try {
            // Stored strings are trimmed, so "  ABC " becomes "ABC"; a null value or null default
            // throws on trim and returns defaultValue, which is not trimmed in that path.
            return ((String) getParam(key, defaultValue)).trim();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }


    /***********************************************************************************************
     * CUSTOM TOAST METHODS
     **********************************************************************************************/


    /**
     * Show a success toast
     *
     * @param msg is the toast message
     */
    public void toastSuccess(String msg) {
        // Passes whatever getContext() returns, including null, straight to ToastMaker.
        ToastMaker.success(getContext(), msg);
    }


    /**
     * Show an error toast
     *
     * @param msg is the toast message
     */
    public void toastError(String msg) {
        ToastMaker.error(getContext(), msg);
    }


    /**
     * Show a warning toast
     *
     * @param msg is the toast message
     */
    public void toastWarning(String msg) {
        ToastMaker.warning(getContext(), msg);
    }


    /**
     * Show a generic error toast that points to the log files
     */
    public void toastGenericErrorCheckLogFiles() {
        // Uses ToastMaker's built-in message, so no text is passed.
        ToastMaker.genericErrorCheckLogFiles(getContext());
    }


    /***********************************************************************************************
     * CALLBACK METHODS /  VOID METHODS
     **********************************************************************************************/


    protected void findMoreListActivity_OnRefreshOrPage(PaginatedWebServiceResponse response) {

        ConsoleLogger.infoConsole(getClass(), "findMoreListActivity_OnRefreshOrPage");

        try {
            // Any other context, including a collected one, leaves the list untouched.
            if (getContext() instanceof FindMoreListActivity) {

                ConsoleLogger.infoConsole(getClass(), "this.context instanceof FindMoreListActivity");

                FindMoreListActivity findMoreListActivity = ((FindMoreListActivity) getContext());

                // Only Refresh, Paging and InfinitePaging act; Initial, Search, Silent,
                // ChangeFilters, Chain and RefreshInfinitePaging fall through with no change, and
                // a null callType throws, which the catch below logs.
                switch (callType) {

                    case Refresh: {

                        ConsoleLogger.infoConsole(getClass(), "Refresh");

                        // Refresh replaces the whole list, then tells the screen its refresh has
                        // ended.
                        findMoreListActivity.setList(response);
                        findMoreListActivity.onRefreshFinished();
                        break;
                    }
                    case Paging: {

                        ConsoleLogger.infoConsole(getClass(), "Paging");

                        // Paging appends the new page to the rows already shown, without calling
                        // onRefreshFinished.
                        findMoreListActivity.addItemsToList(response);
                        break;
                    }
                    case InfinitePaging: {

                        ConsoleLogger.infoConsole(getClass(), "InfinitePaging");

                        // InfinitePaging appends in the same way as Paging.
                        findMoreListActivity.addItemsToList(response);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public void refreshActivity() {

        // Only an IRefreshable context is told the refresh finished; otherwise an error is logged
        // with the task's class name.
        if (getContext() instanceof IRefreshable) {
            ((IRefreshable) getContext()).onRefreshFinished();
        } else {
            String className = getClass().getSimpleName();
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    className + ".refreshActivity is an invalid. this.context was not an instance of IRefreshable, so we could not call  iRefreshable.onRefreshFinished()",
                    new Object() {});
        }
    }


    public void setIsLoadingItems(boolean isLoadingItems) {

        // Does nothing for screens that are not pageable or when the context is gone.
        if (getContext() instanceof IPageableActivity) {
            ((IPageableActivity) getContext()).setIsLoadingItems(isLoadingItems);
        }
    }


    /***********************************************************************************************
     * HANDLE EXCEPTIONS
     **********************************************************************************************/


    protected void parseExceptionForReceive(Exception e) {

        try {
            // The stack trace is always logged; a warning toast follows only when WebServiceData
            // holds data and the context is a CommonActivity.
            Trace.printStackTrace(getClass(), getContext(), e);

            if (!WebServiceData.getInstance().isDataNull() && getContext() instanceof Activity && getContext() instanceof CommonActivity) {

                CommonActivity commonActivity = (CommonActivity) getContext();

                if (e != null) {

                    // Order matters: MalformedURLException and SocketTimeoutException both extend
                    // IOException, so they must be tested before the IOException branch or they
                    // would show the internet-down message.
                    if (e instanceof MalformedURLException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.malformed_webservice_url) + "ERROR:6002");

                    } else if (e instanceof SocketTimeoutException) {
                        // Timeouts during a receive get the receive-timeout text, which is all
                        // that sets this method apart from parseExceptionForPick.
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.receive_timeout));

                    } else if (e instanceof IOException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.Internet_Down_Error) + " ERROR:6001");

                    } else {

                        // Any non-IO exception shows only its simple class name, such as
                        // "NullPointerException".
                        commonActivity.makeToastWarning(e.getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e2) {
            // Failures while building the toast, such as a missing string, are logged instead of
            // rethrown.
            Trace.printStackTrace(getClass(), getContext(), e2);
        }
    }


    protected void parseExceptionForPick(Exception e) {

        try {

            Trace.printStackTrace(getClass(), getContext(), e);

            if (!WebServiceData.getInstance().isDataNull() && getContext() instanceof Activity && getContext() instanceof CommonActivity) {

                CommonActivity commonActivity = (CommonActivity) getContext();

                if (e != null) {

                    if (e instanceof MalformedURLException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.malformed_webservice_url) + "ERROR:6002");

                    } else if (e instanceof SocketTimeoutException) {
                        // Timeouts here use the pick-timeout text; the other branches match
                        // parseExceptionForReceive.
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.pick_timeout));

                    } else if (e instanceof IOException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.Internet_Down_Error) + " ERROR:6001");

                    } else {

                        commonActivity.makeToastWarning(e.getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e2) {
            Trace.printStackTrace(getClass(), getContext(), e2);
        }
    }


    protected void parseException(Exception e) {

        try {

            Trace.printStackTrace(getClass(), getContext(), e);

            if (!WebServiceData.getInstance().isDataNull() && getContext() instanceof Activity && getContext() instanceof CommonActivity) {

                CommonActivity commonActivity = (CommonActivity) getContext();

                if (e != null) {

                    // With no timeout branch, a SocketTimeoutException lands in the IOException
                    // case and shows the internet-down message.
                    if (e instanceof MalformedURLException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.malformed_webservice_url) + "ERROR:6002");

                    } else if (e instanceof IOException) {
                        commonActivity.makeToastWarning(
                                getContext().getString(R.string.Internet_Down_Error) + " ERROR:6001");

                    } else {
                        commonActivity.makeToastWarning(e.getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e2) {
            Trace.printStackTrace(getClass(), getContext(), e2);
        }
    }


    /***********************************************************************************************
     CACHE METHODS
     **********************************************************************************************/

    public void cacheObject(Object key, Object value, int lifespanInMilliseconds) {
        try {
            // Wraps the entry with its lifespan in milliseconds; any failure in CacheManager is
            // logged and the value simply stays uncached.
            CacheManager.putCache(new CachedObject(key, value, lifespanInMilliseconds));
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /***********************************************************************************************
     GETTERS AND SETTERS
     **********************************************************************************************/


    public Context getContext() {
        // Gives null both when no reference was set and when the referent has been collected, so
        // callers need only one null check.
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : null;
    }


    public void setContext(Context context) {
        // Replaces the weak reference; the earlier context is no longer used by this task.
        this.contextRef = new WeakReference<>(context);
    }


    public Map<String, Object> getParams() {
        // Returns the live map rather than a copy.
        return params;
    }


    public void setParams(Map<String, Object> params) {
        this.params = params;
    }


    public Map<String, Object> getExtras() {
        return extras;
    }


    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }


    public void setPrintResultToConsole(boolean printResultToConsole) {
        this.printResultToConsole = printResultToConsole;
    }


    public boolean isPrintResultToConsole() {
        return this.printResultToConsole;
    }


    public void setAutoDismissLoadingDialog(boolean autoDismissLoadingDialog) {
        this.autoDismissLoadingDialog = autoDismissLoadingDialog;
    }


    public boolean isAutoDismissLoadingDialog() {
        return autoDismissLoadingDialog;
    }


    public void setHasBeenExecuted(boolean hasBeenExecuted) {
        this.hasBeenExecuted = hasBeenExecuted;
    }


    public boolean hasBeenExecuted() {
        return hasBeenExecuted;
    }


    public CallType getCallType() {
        return callType;
    }


    public void setCallType(CallType callType) {
        this.callType = callType;
    }


    public void setCompletionStatus(int status) {
        this.completionStatus = status;
    }


    public int getCompletionStatus() {
        return this.completionStatus;
    }


    public void removeToast() {
        ((Activity) getContext()).runOnUiThread(() -> {
            ToastMaker.cancelToast();
            CustomToast.cancelAllSuperToasts();
        });

    }


    /***********************************************************************************************
     ENUMS
     **********************************************************************************************/


    public enum CallType {

        /**
         * Each constant's value equals its position, 0 to 8, which fromValue(int) maps back.
         */
        Initial(0),
        Refresh(1),
        Paging(2),
        Search(3),
        Silent(4),
        ChangeFilters(5),
        Chain(6),
        InfinitePaging(7),
        RefreshInfinitePaging(8);

        private final int value;


        CallType(int value) {
            this.value = value;
        }


        public int getValue() {
            return this.value;
        }


        /**
         * A value outside 0 to 8, such as 9 or -1, returns null rather than throwing.
         */
        public static CallType fromValue(int value) {
            try {

                switch (value) {
                    case 0:
                        return Initial;
                    case 1:
                        return Refresh;
                    case 2:
                        return Paging;
                    case 3:
                        return Search;
                    case 4:
                        return Silent;
                    case 5:
                        return ChangeFilters;
                    case 6:
                        return Chain;
                    case 7:
                        return InfinitePaging;
                    case 8:
                        return RefreshInfinitePaging;
                    default:
                        return null;
                }

            } catch (Exception e) {
                Trace.printStackTrace(CallType.class, e);
                return null;
            }
        }


        /**
         * valueOf needs the exact constant name, so "Refresh" works but "refresh" throws
         * IllegalArgumentException and null throws NullPointerException; both are logged and null
         * is returned.
         */
        public static CallType fromValue(String value) {
            try {
                return CallType.valueOf(value);

            } catch (Exception e) {
                Trace.printStackTrace(CallType.class, e);
                return null;
            }
        }
    }
}
