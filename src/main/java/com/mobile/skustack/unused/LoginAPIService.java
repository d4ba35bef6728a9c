/*
 * Retrofit interface with one call: a POST to login-qr/encrypted/png that sends a
 * GetLogin2DEncryptedBody and expects the same type back.
 */
package com.mobile.skustack.unused;

import com.mobile.skustack.models.barcode2d.GetLogin2DEncryptedBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginAPIService {

    @POST("login-qr/encrypted/png")
    Call<GetLogin2DEncryptedBody> getEncryptedLoginQRCode(@Body GetLogin2DEncryptedBody request);

}
