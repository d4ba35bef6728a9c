/*
 * Builds an APIService implementation from the Retrofit client obtained for a given base URL.
 */
package com.mobile.skustack.webservice.CreateTicket;

public class ApiUtils {

    private ApiUtils() {
    }

    public static APIService getAPIService(String baseAPIURL) {
        return RetrofitClient.getClient(baseAPIURL).create(APIService.class);
    }
}
