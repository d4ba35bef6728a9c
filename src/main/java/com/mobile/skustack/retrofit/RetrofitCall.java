/*
 * Wraps one Retrofit call with the Context it runs in and a flag for an optional progress dialog,
 * and serves as the callback for that same call. A subclass builds it, may call initLoadingDialog
 * before enqueue, and overrides onResponse and onFailure; canceling or dismissing the dialog
 * cancels the call. The launch helpers cast the Context to an Activity and log any launch failure
 * instead of throwing it. The base onResponse only logs the response, and the base onFailure does
 * nothing.
 */
package com.mobile.skustack.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProgressDialogInstance;
import com.mobile.skustack.retrofit.calls.shipui.GetRatesCall;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCall<T> implements Callback<T> {

    /**
     * This Context is shown the progress dialog and, in the launch helpers, is cast to an
     * Activity, so it has to be an Activity for those launches to succeed.
     */
    protected Context mContext;
    /**
     * This flag is read only in initLoadingDialog; dismissLoadingDialog ignores it.
     */
    protected boolean mIsShowLoadingDialog;
    /**
     * The dialog listeners cancel this call, and enqueue runs it with this object as its callback.
     */
    protected Call<T>mCall;

    public RetrofitCall(Context context, Call<T> call){

        // Shows the loading dialog by default.
        this(context, call, true);

    }//constructor

    public RetrofitCall(Context context, Call<T> call, boolean isShowLoadingDialog){

        this.mContext = context;
        this.mCall = call;
        this.mIsShowLoadingDialog = isShowLoadingDialog;

    }//constructor

    protected void initLoadingDialog(String title){

        // The title is supplied by the caller and the message is the shared please-wait string
        // resource.
        String message = ResourceUtils.getString(R.string.please_wait_msg);

        initLoadingDialog(title, message);

    }//initLoadingDialog

    protected void initLoadingDialog(String title, String message){

        // When the flag is false, no dialog is shown and no cancel listeners are attached.
        if (mIsShowLoadingDialog) {


            ProgressDialogInstance.getInstance().show(mContext, title,
                    message,  new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            dialog.dismiss();

                            // Canceling the dialog, for example with the back button, cancels the
                            // request as well.
                            mCall.cancel();

                        }//onCancel

                    },  new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            dialog.dismiss();

                            // Any dismissal that fires this listener also cancels mCall, not only
                            // a user cancel.
                            mCall.cancel();

                        }//onDismiss

                    });

        }//if

    }//initLoadingDialog

    protected void dismissLoadingDialog(){

        // Dismisses the shared dialog instance even when this call never showed one.
        ProgressDialogInstance.getInstance().dismiss();

    }//dismissLoadingDialog

    public void enqueue() {

        // Passes this object as the callback, so the result arrives in onResponse or onFailure,
        // which a subclass may override.
        mCall.enqueue(this);

    }//enqueue

    protected void startActivityWithSlideTransition(Class<?> activityClass){

        try {

            // If mContext is not an Activity, the cast throws a ClassCastException; the catch
            // below logs it and no screen opens.
            ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity)mContext,
                    activityClass);

        } catch (Exception e) {

            // The null check prevents getSimpleName from throwing while the log message is built.
            if (activityClass != null) {

                Trace.printStackTrace(getClass(), e, "Could not start Activity" +
                        activityClass.getSimpleName());

            } else {

                Trace.printStackTrace(getClass(), e, "Could not start Activity");

            }//if-else

        }//tc

    }//startActivityWithSlideTransition

    protected void startActivityWithSlideTransition_WithObjectExtra(Class<?> activityClass, String extraKey,
                                                                    Object object){

        try {

            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithObjectExtra((Activity)mContext,
                    activityClass, extraKey, object);

        } catch (Exception e) {

            if (activityClass != null) {

                Trace.printStackTrace(getClass(), e, "Could not start Activity" +
                        activityClass.getSimpleName());

            } else {

                Trace.printStackTrace(getClass(), e, "Could not start Activity");

            }//if-else

        }//tc

    }//startActivityWithSlideTransition_WithObjectExtra

    protected void startActivityWithSlideTransition_WithExtras(Class<?> activityClass, Map<String, Object> extras){

        try {

            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity)mContext,
                    activityClass, extras);

        } catch (Exception e) {

            if (activityClass != null) {

                Trace.printStackTrace(getClass(), e, "Could not start Activity" +
                        activityClass.getSimpleName());

            } else {

                Trace.printStackTrace(getClass(), e, "Could not start Activity");

            }//if-else

        }//tc

    }//startActivityWithSlideTransition_WithExtras

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // The status code is logged before the try block, so it is recorded even when a later step
        // throws.
        int statusCode = response.code();

        ConsoleLogger.infoConsole(getClass(), "statusCode = " + statusCode);

        try {

            String responseString = response.toString();
            // Every entry in this block is tagged with GetRatesCall, whichever subclass is
            // running.
            ConsoleLogger.showInPage(GetRatesCall.class, "response.toString(): " + responseString);

            // On an error status the body can be null, and then toString throws; the catch prints
            // the exception and the raw response lines below are skipped.
            String bodyString = response.body().toString();
            ConsoleLogger.showInPage(GetRatesCall.class, "response.body(): " + bodyString);

            String rawString = response.raw().toString();
            ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().toString() " + rawString);

            String rawBodyString = response.raw().body().toString();
            ConsoleLogger.showInPage(GetRatesCall.class, "response.raw().body().toString() " + rawBodyString);

        } catch (Exception e) {

            e.printStackTrace();

        }//tc

    }//onResponse

    @Override
    public void onFailure(Call<T> call, Throwable t) {



    }//onFailure

}//class
