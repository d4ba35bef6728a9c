/*
 * Reports a scan of the item with the given ID to the light wall service. Only when that succeeds
 * does it delete the same item through DeleteSortBoxItemAPICall, reusing the token and handing it
 * onSuccess. A failed token fetch, an HTTP error or a network failure each end the chain without
 * calling onSuccess.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;

import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetScannedItemAPICall
{
    /**
     * Created on first use and shared by every later call.
     */
    private static LightWallAPIService lightWallAPIService;

    public static void getScannedItem(int skubloxItemID, Supplier<Void> onSuccess)
    {
        if (lightWallAPIService == null)
            lightWallAPIService = ApiUtils_New.getApiService();

        BaseTokenAPICall.getToken(
                token -> {
                    lightWallAPIService.getScannedItem(token, skubloxItemID).enqueue(new Callback<Void>()
                    {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response)
                        {
                            if (response.isSuccessful())
                            {
                                // The same token and ID are passed on, so the delete step needs no
                                // second token fetch.
                                DeleteSortBoxItemAPICall.deleteSortBoxItem(token, skubloxItemID, onSuccess);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t)
                        {

                        }
                    });
                    return null;
                },() -> null);
    }
}
