package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.utils.ConsoleLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends a light wall (pick to light) session, so the wall is free for another user.
 */
public class DeleteSessionAPICall {

    private static LightWallAPIService lightWallAPIService;

    /**
     * The token is sent exactly as given. The outcome is only logged, because the screen that
     * asks for it is already closing.
     */
    public static void deleteSession(String token, String sessionToken) {
        if (lightWallAPIService == null) {
            lightWallAPIService = ApiUtils_New.getApiService();
        }
        lightWallAPIService.deleteSession(token, sessionToken).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    ConsoleLogger.infoConsole(getClass(), "Light wall session deleted");
                } else {
                    ConsoleLogger.errorConsole(getClass(), "Light wall session not deleted: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ConsoleLogger.errorConsole(getClass(), "Light wall session not deleted: " + t.getMessage());
            }
        });
    }
}
