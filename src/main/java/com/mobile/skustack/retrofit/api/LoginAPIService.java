/*
 * Retrofit interface for one POST that sends an encrypted login body and parses the reply as that
 * same type.
 */
package com.mobile.skustack.retrofit.api;

import com.mobile.skustack.models.barcode2d.GetLogin2DEncryptedBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginAPIService
{
	@POST("login-qr/encrypted/png")
	Call<GetLogin2DEncryptedBody>
	getEncryptedLoginQRCode(@Body GetLogin2DEncryptedBody body);
}
