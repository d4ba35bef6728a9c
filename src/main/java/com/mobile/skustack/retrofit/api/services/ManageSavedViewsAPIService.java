/*
 * Declares the Retrofit call that fetches a user's saved views page by page, and a factory that
 * binds it to the Delta API root read from ApiUrls at each create, so it follows whichever server
 * info is cached then.
 */
package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;
import com.mobile.skustack.webservice.cyclecount.GetSavedViewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Saved views (saved searches) of a user on the Delta server (authorization: Delta token).
 */
public interface ManageSavedViewsAPIService {

    /**
     * Relative to the base ending in "/api/", so it resolves to
     * {deltaServerUrl}/api/SavedViews/GetSavedViews.
     */
    @GET("SavedViews/GetSavedViews")
    Call<GetSavedViewsResponse> getSavedViews(
            @Header("Authorization") String authorization,
            @Query("clientID") int clientID,
            @Query("userID") int userID,
            @Query("skip") int skip,
            @Query("take") int take,
            @Query("pageNumber") int pageNumber,
            @Query("entityKind") int entityKind);

    class Factory {
        /**
         * Built on the cached Delta server URL.
         */
        public static ManageSavedViewsAPIService create() {
            return RetrofitClient.getClient(ApiUrls.getDeltaApiUrl()).create(ManageSavedViewsAPIService.class);
        }
    }
}
