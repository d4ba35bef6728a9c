package com.mobile.skustack.Register.accountsetupwizard.UI.retro;

import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Retrofit for the first sign-up step (/api/signup), which hands out the session ID and the
 * server ID. Same host as RetrofitClientInstance.
 */
public class RetroGetSessionInstance {

    private RetroGetSessionInstance() {
    }

    public static Retrofit getRetrofitInstance() {
        return RetrofitClient.getClient(ApiUrls.getSignupUrl());
    }
}
