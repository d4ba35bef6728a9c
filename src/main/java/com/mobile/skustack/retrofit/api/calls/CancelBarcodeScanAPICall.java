/*
 * Cancels one sort-box item's barcode scan on the server. It first gets a bearer token through
 * BaseTokenAPICall.getToken, then sends the cancel request with the item's id. On success it shows
 * a confirmation toast and runs the caller's onSuccess; on any failure it only shows an error.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelBarcodeScanAPICall {

    /**
     * The service is created the first time cancelBarcode runs and is reused on later calls.
     */
    private static LightWallAPIService lightWallAPIService;

    /**
     * If the token cannot be obtained, the onError supplier passed below does nothing, so the user
     * sees only the toasts from getToken and onSuccess never runs.
     */
    public static void cancelBarcode(SortBoxItem pckItem, Supplier<Void> onSuccess) {
        if (lightWallAPIService == null) {
            lightWallAPIService = ApiUtils_New.getApiService();
        }
        // Retrieve the bearer token, if exist, call the api
        BaseTokenAPICall.getToken(
                (String token) -> {
                    // Creates the API call.
                    lightWallAPIService.cancelBarcode(token, pckItem.getId()).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // The success toast appears before onSuccess runs.
                                ToastMaker.successAndTrace(Skustack.getContext(), Skustack.getContext().getString(R.string.skublox_canceled));
                                onSuccess.get();
                            } else {
                                // A non-success status shows the HTTP status message and does not
                                // call onSuccess.
                                ToastMaker.errorAndTrace(Skustack.getContext(), response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable e) {
                            ConsoleLogger.infoConsole(getClass(), "onFailure called");
                            // A network failure shows the localized message and logs the stack
                            // trace, and onSuccess is not called.
                            ToastMaker.error(e.getLocalizedMessage());
                            Trace.printStackTrace(getClass(), e);
                        }
                    });
                    // The Function must return Void, so it returns null once the request has been
                    // enqueued.
                    return null;
                }, () -> /* token not valid */null);
    }
}
