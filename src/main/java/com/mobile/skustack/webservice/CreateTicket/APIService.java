package com.mobile.skustack.webservice.CreateTicket;

import com.mobile.skustack.Register.SkuResponse;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.webservice.devices.UpdateDeviceSettingsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The Delta server API ({deltaServerUrl}/api/): Delta token, support tickets, device settings
 * and the team name look-up. Token-bearing calls take "Bearer " + the Delta token.
 */
public interface APIService {

    @POST("Token")
    Call<GetTokenResponse> getToken(@Body UserPass userPass);

    @POST("Support/CreateTicketForCustomerSupport")
    Call<CreateTicketFullResponse> createticket(@Header("Authorization") String token,
                                                @Body CreateTicketBody body);

    @POST("Support/AttachFile")
    Call<CreateTicketFullResponse> attachFile(@Header("Authorization") String token,
                                              @Body AttachFileRequest body);

    @POST("Devices/UpdateDeviceSettings")
    Call<Void> syncDeviceSettings(@Header("Authorization") String token,
                                  @Body UpdateDeviceSettingsRequest body);

    @POST("Account/GetTeamName")
    Call<SkuResponse> getTeamName(@Body UserPass userPass);

    class Factory {
        /**
         * Built on the cached Delta server URL.
         */
        public static APIService create() {
            return RetrofitClient.getClient(ApiUrls.getDeltaApiUrl()).create(APIService.class);
        }
    }
}
