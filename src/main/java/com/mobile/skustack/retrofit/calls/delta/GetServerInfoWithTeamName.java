/*
 * Fetches server details for a team through a Retrofit call, showing a loading dialog labelled
 * with the server-info string before the request is queued. On a response it logs the status code,
 * the raw response and its body, and the client flag and delta server URL from the parsed Server,
 * then dismisses the dialog. The parsed Server is only logged here; nothing is stored or handed
 * back to the caller. On a network failure it dismisses the dialog and logs the error.
 */
package com.mobile.skustack.retrofit.calls.delta;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.models.skustackBasic.Server;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Response;

public class GetServerInfoWithTeamName extends RetrofitCall<Server> {

    public GetServerInfoWithTeamName(Context context, Call<Server> call) {
        // The short constructor turns the loading dialog on.
        this(context, call, true);
    }

    public GetServerInfoWithTeamName(Context context, Call<Server> call, boolean isShowLoadingDialog) {
        super(context, call, isShowLoadingDialog);
    }

    @Override
    public void enqueue() {
        // The dialog text is set before super.enqueue() so it is in place when the request is
        // queued.
        initLoadingDialog(ResourceUtils.getString(R.string.getting_server_info));
        super.enqueue();
    }

    @Override
    public void onResponse(Call<Server> call, Response<Server> response) {
        super.onResponse(call, response);
        int statusCode = response.code();
        ConsoleLogger.infoConsole(getClass(), "statusCode = " + String.valueOf(statusCode));
        try {
            Server server = response.body();
            ConsoleLogger.showInPage(getClass(), "response.raw().toString() " + response.raw().toString());
            ConsoleLogger.showInPage(getClass(), "response.raw().body().toString() " + response.raw().body().toString());
            // These checks print "Error" in place of a missing body's fields instead of throwing.
            ConsoleLogger.infoConsole(getClass(), "IsTerriformerClient = " + ((server != null) ? server.getTerriformerClient() : "Error"));
            ConsoleLogger.infoConsole(getClass(), "DeltaServerURL = " + ((server != null) ? server.getDeltaServerUrl() : "Error"));
            ConsoleLogger.showInPage(getClass(), "responseBody " + server.toString());

            // The dialog is dismissed at the end of the try and again in the catch, so it closes
            // after a response even when a logging step throws; a null body, for example, throws
            // at the toString call above.
            dismissLoadingDialog();
        } 
        catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(Call<Server> call, Throwable t) {
        super.onFailure(call, t);
        dismissLoadingDialog();
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "GetServerFromTeamNameResponse Error Response");
        t.printStackTrace();
        Log.e("GetServer Error", "Error: " + t.getLocalizedMessage());
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
    }
}
