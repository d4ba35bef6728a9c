/*
 * Creates an APIService from the client that RetrofitClient returns for the given URL; the private
 * constructor keeps the class static-only.
 */
package com.mobile.skustack.unused;

import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

public class ApiUtils {

    private ApiUtils() {}

    public static APIService getAPIService(String url) {
        return RetrofitClient.getClient(url).create(APIService.class);
    }
}
