package com.mobile.skustack.Register.accountsetupwizard.UI.retro;

import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Retrofit for the account setup (sign-up) host: team name check, sign-up session, new team.
 * The host is the setting ApiUrls.KEY_SIGNUP_URL (default https://login.shelfdesk.example/).
 */
public class RetrofitClientInstance {

    private RetrofitClientInstance() {
    }

    public static Retrofit getRetrofitInstance() {
        return RetrofitClient.getClient(ApiUrls.getSignupUrl());
    }
}
