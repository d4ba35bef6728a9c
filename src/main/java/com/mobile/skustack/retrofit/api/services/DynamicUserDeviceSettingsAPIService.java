package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.responses.RestResponse;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The dynamic device settings a user has on the Delta server (authorization: Delta token).
 */
public interface DynamicUserDeviceSettingsAPIService {

    @GET("Devices/GetDynamicUserDeviceSettings")
    Call<RestResponse<DynamicUserDeviceSetting>> getDynamicDeviceUserSettings(
            @Header("Authorization") String authorization,
            @Query("userID") int userID,
            @Query("clientID") int clientID);

    class Factory {
        /**
         * Built on the cached Delta server URL.
         */
        public static DynamicUserDeviceSettingsAPIService create() {
            return RetrofitClient.getClient(ApiUrls.getDeltaApiUrl()).create(DynamicUserDeviceSettingsAPIService.class);
        }
    }
}
