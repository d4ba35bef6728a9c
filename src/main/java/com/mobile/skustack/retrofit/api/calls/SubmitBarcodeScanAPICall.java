/*
 * Submits a scanned barcode for an order to the light wall service and returns the matching sort
 * box item. The request body carries the barcode, the order ID, the session token of the current
 * pick-to-light session, and a flag that is true only when the caller is PoReceiveToLightActivity.
 * On success the parsed item goes to onSuccess. On an HTTP error with a JSON message, the message
 * is shown and passed to onError. On a network failure, the throwable's message goes to onError.
 */
package com.mobile.skustack.retrofit.api.calls;

import android.content.Context;

import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.requests.putToLight.SubmitBarcodeScanBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.function.Function;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitBarcodeScanAPICall
{
    public static void submitBarcodeScan(
            String authorization,
            String barcode,
            int orderID,
            Function<SortBoxItem, Void> onSuccess,
            Function<String, Void> onError,
            Context context)
    {
        ConsoleLogger.infoConsole(context.getClass(), "submitScan called");
        ConsoleLogger.infoConsole(context.getClass(), "authorization = <redacted>");

        // A service instance is obtained on every call rather than cached.
        LightWallAPIService  apiService = ApiUtils_New.getApiService();

        SubmitBarcodeScanBody submitBarcodeScanBody = new SubmitBarcodeScanBody();
        submitBarcodeScanBody.setBarcode(barcode);

        // With no stored session the token is sent as an empty string instead of failing. The
        // session is normally set by connectToWall in GetLightWallSessionsAPICall.
        submitBarcodeScanBody.setSessionToken(
                PicklistPickToLightInstance.getInstance().getUserSession() != null ?
                        PicklistPickToLightInstance.getInstance().getUserSession().getSessionToken() : "");
        submitBarcodeScanBody.setOrderID(orderID);

        // True only when the passed context is a PoReceiveToLightActivity; every other caller
        // sends false.
        submitBarcodeScanBody.setAllowDropShipRequestedStatus(
                context instanceof PoReceiveToLightActivity);

        // This Call is used only to log the request line. The request actually sent is a second
        // Call built below with the same fixed arguments, the string "true" and "Oldest".
        Call<SortBoxItem> call =
                apiService.submitBarcodeScan(
                        authorization,
                        true + "",
                        "Oldest",
                        submitBarcodeScanBody);

        ConsoleLogger.infoConsole(context.getClass(), "Request: " + call.request().toString());

        apiService.submitBarcodeScan(
                authorization,
                true + "",
                "Oldest",
                submitBarcodeScanBody)
                .enqueue(new Callback<SortBoxItem>()
                {
                    @Override
                    public void onResponse(
                            Call<SortBoxItem> call,
                            Response<SortBoxItem> response)
                    {
                        if (response.isSuccessful())
                        {
                            SortBoxItem sortBoxItem = response.body();
                            onSuccess.apply(sortBoxItem);
                        }
                        else
                        {
                            try
                            {
                                JSONObject errorJSON = new JSONObject(response.errorBody().string());
                                String errorMessage = errorJSON.getString("message");
                                ConsoleLogger.infoConsole(getClass(), errorMessage);
                                ToastMaker.error(context, errorMessage);
                                // onError receives the same text that the toast shows.
                                onError.apply(errorMessage);
                            } catch (Exception e)
                            {
                                // If the error body cannot be parsed, only a toast is shown and
                                // onError is not called.
                                ToastMaker.errorAndTrace(context, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SortBoxItem> call, Throwable t)
                    {
                        Trace.printStackTrace(getClass(),t);
                        // On a network failure onError receives the throwable's message and no
                        // toast is shown.
                        onError.apply(t.getMessage());
                    }
                });
    }
}
