package com.mobile.skustack.retrofit.api;

import com.mobile.skustack.retrofit.api.services.ContactAPIService;
import com.mobile.skustack.retrofit.api.services.GlobalAPITokenService;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.retrofit.api.services.ZplApiService;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

/**
 * Creates the REST services that live on the team's API server (ServerInfo.apiUrl). The URL is
 * read from the cached server info at each call, so a new team look-up takes effect at once.
 */
public class ApiUtils_New
{
    private ApiUtils_New() {}

    /**
     * Skustack API: base token, light wall, licence plate kind.
     */
    public static LightWallAPIService getApiService()
    {
        return RetrofitClient.getClient(ApiUrls.getSkustackApiUrl()).create(LightWallAPIService.class);
    }

    /**
     * Global (RTS) token.
     */
    public static GlobalAPITokenService getGlobalTokenApiService()
    {
        return RetrofitClient.getClient(ApiUrls.getGlobalApiUrl()).create(GlobalAPITokenService.class);
    }

    /**
     * Contact: modification key, tickets, leads.
     */
    public static ContactAPIService getContactApiService()
    {
        return RetrofitClient.getClient(ApiUrls.getContactApiUrl()).create(ContactAPIService.class);
    }

    /**
     * PDF to ZPL conversion.
     */
    public static ZplApiService getZplApiService()
    {
        return RetrofitClient.getClient(ApiUrls.getZplApiUrl()).create(ZplApiService.class);
    }
}
