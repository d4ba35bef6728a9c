/*
 * Declares a Retrofit endpoint that posts a login QR request body and returns the same body type.
 */
package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.barcode2d.GetLogin2DEncryptedBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginAPIService {
    /**
     * Relative path, resolved against the base URL of whichever Retrofit instance creates this
     * interface.
     */
    @POST("login-qr/encrypted/png")
    Call<GetLogin2DEncryptedBody> getEncryptedLoginQRCode(@Body GetLogin2DEncryptedBody body);
}
