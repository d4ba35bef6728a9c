/*
 * Loads sort boxes from the light wall service in three ways: every box on the wall held in
 * PicklistPickToLightInstance, the boxes matching a barcode, or one box by ID. Each method first
 * gets a token from BaseTokenAPICall and enqueues its request inside that token callback. Results
 * reach the caller only through the passed function, which runs only on a successful response.
 * Only getSortBoxByID reports failures, through onError, for both HTTP errors and network
 * failures; the other two methods call nothing when their request fails.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSortBoxesAPICall
{
    /**
     * Created on first use by any of the three methods.
     */
    private static LightWallAPIService lightWallAPIService;

    /**
     * The wall is read from the singleton when the token arrives. A wall must already be set
     * there, as connectToWall in GetLightWallSessionsAPICall does, or getWall().getId() throws
     * inside the token callback.
     */
    public static void getSortBoxesByWallID(Function<List<SortBoxWithItems>, Void> onSucess)
    {
        if (lightWallAPIService == null)
            lightWallAPIService = ApiUtils_New.getApiService();

        // The token error supplier only returns null, so a failed token fetch calls neither this
        // method's callback nor anything else.
        BaseTokenAPICall.getToken(
                token -> {
                    lightWallAPIService.getSortBoxesByWallID(
                            token, PicklistPickToLightInstance.getInstance().getWall().getId())
                            .enqueue(new Callback<List<SortBoxWithItems>>()
                            {
                                @Override
                                public void onResponse(
                                        Call<List<SortBoxWithItems>> call,
                                        Response<List<SortBoxWithItems>> response)
                                {
                                    ConsoleLogger.infoConsole(getClass(), "onResponse called");
                                    if (response.isSuccessful())
                                    {
                                        List<SortBoxWithItems> sortBoxList = response.body();
                                        // The list is passed on as parsed from the response body,
                                        // without filtering or sorting.
                                        onSucess.apply(sortBoxList);
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<SortBoxWithItems>> call, Throwable t)
                                {
                                    ConsoleLogger.infoConsole(getClass(), "onFailure called");

                                }
                            });
                    return null;
                },() -> null);
    }

    /**
     * Looks up the boxes that match a barcode. It does not depend on the current wall in the
     * singleton.
     */
    public static void getSortBoxesByBarcode(
            String barcode,
            Function<List<SortBoxWithItems>, Void> onSuccess)
    {
        if (lightWallAPIService == null)
            lightWallAPIService = ApiUtils_New.getApiService();

        BaseTokenAPICall.getToken(
                token -> {
                    ApiUtils_New.getApiService().getSortBoxesByBarcode(token, barcode).enqueue(
                            new Callback<List<SortBoxWithItems>>()
                            {
                                @Override
                                public void onResponse(
                                        Call<List<SortBoxWithItems>> call,
                                        Response<List<SortBoxWithItems>> response)
                                {
                                    ConsoleLogger.infoConsole(getClass(), "onResponse called");
                                    if (response.isSuccessful())
                                    {
                                        List<SortBoxWithItems> sortBoxList = response.body();
                                        // Runs only on a 2xx response; a non-2xx status ends the
                                        // call without invoking any callback.
                                        onSuccess.apply(sortBoxList);
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<SortBoxWithItems>> call, Throwable t)
                                {

                                }
                            });
                    return null;
                },() -> null);
    }

    /**
     * The only method here with an error callback. onError runs on any non-2xx status and on a
     * network failure, but not when the token fetch fails.
     */
    public static void getSortBoxByID(int sortBoxID, Function<SortBoxWithItems, Void> onSuccess, Supplier<Void> onError)
    {
        if (lightWallAPIService == null)
        {
            lightWallAPIService = ApiUtils_New.getApiService();
        }

        BaseTokenAPICall.getToken(
                token -> {
                    ApiUtils_New.getApiService().getSortBox(token, sortBoxID).enqueue(new Callback<SortBoxWithItems>()
                    {
                        @Override
                        public void onResponse(
                                Call<SortBoxWithItems> call,
                                Response<SortBoxWithItems> response)
                        {
                            ConsoleLogger.infoConsole(getClass(), "onResponse called");
                            if (response.isSuccessful())
                            {
                                SortBoxWithItems sortBox = response.body();
                                onSuccess.apply(sortBox);
                            }
                            else
                            {
                                // No status code or body is passed to onError; the caller only
                                // learns that the lookup did not succeed.
                                onError.get();
                            }
                        }

                        @Override
                        public void onFailure(Call<SortBoxWithItems> call, Throwable t)
                        {
                            onError.get();
                        }
                    });
                    return null;
                },() -> null);
    }
}
