package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.requests.rts.GetRTSTokenRequestBody;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Global (RTS) token, issued for team, username and password. Created by
 * ApiUtils_New.getGlobalTokenApiService().
 */
public interface GlobalAPITokenService {

    @POST("token/")
    Call<GetTokenResponse> getToken(@Body GetRTSTokenRequestBody body);

    /**
     * authorization is "Bearer " + the current global access token.
     */
    @POST("token/refresh")
    Call<Void> refresh(@Header("Authorization") String authorization);
}
