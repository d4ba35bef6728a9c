/*
 * Requests an access token through a Retrofit call and logs the outcome without keeping or
 * returning the token. On a response it logs the status code, the raw response and body, whether a
 * token came back and its token type, then dismisses the loading dialog. On a network failure it
 * dismisses the dialog and logs the error. Unlike the server-info call, no dialog text is set
 * before queuing; enqueue only defers to the base class.
 */
package com.mobile.skustack.retrofit.calls.lightwall;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.retrofit.calls.shipui.GetRatesCall;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import retrofit2.Call;
import retrofit2.Response;

public class GetToken extends RetrofitCall<GetTokenResponse> {

    public GetToken(Context context, Call<GetTokenResponse> call) {
        // The two-argument form turns the loading dialog on.
        this(context, call, true);
    }

    public GetToken(Context context, Call<GetTokenResponse> call, boolean isShowLoadingDialog) {
        super(context, call, isShowLoadingDialog);
    }

    @Override
    public void enqueue() {
        super.enqueue();
    }

    @Override
    public void onResponse(Call<GetTokenResponse> call, Response<GetTokenResponse> response) {
        super.onResponse(call, response);
        int statusCode = response.code();
        ConsoleLogger.infoConsole(getClass(), "statusCode = " + String.valueOf(statusCode));
        try {
            // A null body leaves tokenResponse null; the checks below print "Error" for it, but
            // the toString call further down throws and control moves to the catch.
            GetTokenResponse tokenResponse = response.body();
            ConsoleLogger.showInPage(getClass(), "response.raw().toString() " + response.raw().toString());
            ConsoleLogger.showInPage(getClass(), "response.raw().body().toString() " + response.raw().body().toString());
            // the token value itself is kept out of the log
            ConsoleLogger.infoConsole(getClass(), "AccessToken = " + ((tokenResponse != null) ? ((tokenResponse.getAccessToken() != null) ? "<redacted>" : "null") : "Error"));
            ConsoleLogger.infoConsole(getClass(), "AccessType = " + ((tokenResponse != null) ? tokenResponse.getTokenType() : "Error"));
            ConsoleLogger.showInPage(GetRatesCall.class, "responseBody " + tokenResponse.toString());

            // Dismissed in both the try and the catch, so the dialog closes after a response even
            // when a logging step throws.
            dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(Call<GetTokenResponse> call, Throwable t) {
        super.onFailure(call, t);
        dismissLoadingDialog();
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "GetRates Error Response");
        t.printStackTrace();
        Log.e("GetRates Error", "Error: " + t.getLocalizedMessage());
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
    }
}
