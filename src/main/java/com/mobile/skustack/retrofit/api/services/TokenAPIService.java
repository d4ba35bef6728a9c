/*
 * Retrofit interface with two POST calls: one exchanges a GetTokenBody for an AccessToken, the
 * other validates a token.
 */
package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.exactship.dtos.AccessToken;
import com.mobile.skustack.models.requests.putToLight.GetTokenBody;
import com.mobile.skustack.models.requests.putToLight.ValidateTokenBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TokenAPIService {

    @POST("token/")
    Call<AccessToken> getToken(@Body GetTokenBody body);

    /**
     * With a Void body, only the HTTP status of the response tells whether validation passed.
     */
    @POST("token/validate")
    Call<Void> validate(@Body ValidateTokenBody body);

}
