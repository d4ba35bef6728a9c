/*
 * Base Retrofit callback that only logs results. onResponse sends each response to logResponse and
 * catches anything it throws, so logging never breaks the callback thread. onFailure writes an
 * error block that says whether the request was canceled or failed for another reason, together
 * with the Throwable's message and stack trace.
 */
package com.mobile.skustack.retrofit;

import android.util.Log;

import com.mobile.skustack.utils.ConsoleLogger;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {

            // The exception is caught, so a logging error is never passed to the caller.
            logResponse(call, response);

        } catch (Exception e) {

            e.printStackTrace();

        }//tc

    }//onResponse

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "Error Response");
        t.printStackTrace();
        // Logs whether the request was cancelled or failed for another reason.

        if (call.isCanceled())
            ConsoleLogger.errorConsole(getClass(), "request was cancelled");
        else
            ConsoleLogger.errorConsole(getClass(), "other larger issue, i.e. no network connection?");

        ConsoleLogger.errorConsole(getClass(), "LocalizedMessage: " + t.getLocalizedMessage());
        ConsoleLogger.errorConsole(getClass(), "StackTrace: " + Arrays.toString(t.getStackTrace()));

        Log.e("Error", "Error: " + t.getLocalizedMessage());

        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");

    }//onFailure

    /**
     * Logs the response, or a note if the call was canceled
     *
     * @param call
     * @param response
     */
    private void logResponse(Call<T> call, Response<T> response) {


        Object object;
        // The logged text is "Call was canceled" for a canceled call and response.toString() for
        // any other call.
        String response_String = call.isCanceled()? "Call was canceled" : response.toString();

        if (call.isCanceled()) {

            response_String = "Call was canceled";
            object = response_String;

        } else {

            response_String = response.toString();
            object = response.toString();

        }//if-else

        String response_toString = response.toString();

        // An empty string is logged as "Empty Response".
        if (response_String.length() <= 0) {

            object = "Empty Response";

        }//if

        // The cast holds because both branches and the empty check assign only String values.
        ConsoleLogger.infoConsole(getClass(), (String) object);

    }//logResponse

}//RetrofitCallback
