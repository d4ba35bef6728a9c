package com.mobile.skustack.Register.accountsetupwizard.UI.terriformer;

import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Retrofit for the sign-up host of one server, e.g. "tt" gives https://tt.delta.signup.example/
 * (format in the setting ApiUrls.KEY_SIGNUP_SERVER_URL_FORMAT).
 */
public class RetrofitInstance {

    private RetrofitInstance() {
    }

    public static Retrofit getClient(String serverID) {
        return RetrofitClient.getClient(ApiUrls.getSignupServerUrl(serverID));
    }
}
