package com.mobile.skustack.retrofit.api;

import android.content.Context;

import com.mobile.skustack.models.scale4d.ApiKey;
import com.mobile.skustack.models.scale4d.Device;
import com.mobile.skustack.models.scale4d.LastState;
import com.mobile.skustack.retrofit.calls.scale4d.GetApiKey;
import com.mobile.skustack.retrofit.calls.scale4d.GetDevices;
import com.mobile.skustack.retrofit.calls.scale4d.GetScaleLastState;
import com.mobile.skustack.webservice.CreateTicket.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Calls the Scale4D cloud (scales and dimensioners): the team's API key, its devices and a
 * device's last reading. Answers go to the RetrofitCall classes in retrofit.calls.scale4d. The API
 * root is the setting ApiUrls.KEY_SCALE4D_URL.
 */
public class Scale4DApiCaller
{
    private static Scale4DApiCaller instance;

    public static synchronized Scale4DApiCaller getInstance()
    {
        if (instance == null)
        {
            instance = new Scale4DApiCaller();
        }
        return instance;
    }

    private Scale4DService getService()
    {
        return RetrofitClient.getClient(ApiUrls.getScale4DUrl()).create(Scale4DService.class);
    }

    /**
     * Asks for the team's API key with the user's credentials.
     */
    public void getApiKey(Context context, String team, String username, String password)
    {
        Map<String, String> body = new HashMap<>();
        body.put("team", team);
        body.put("username", username);
        body.put("password", password);
        new GetApiKey(context, getService().getApiKey(body), true).enqueue();
    }

    /**
     * @param authorization "Bearer " + the API key
     */
    public void getDevices(Context context, String authorization)
    {
        new GetDevices(context, getService().getDevices(authorization), true).enqueue();
    }

    /**
     * The last weight and dimensions a device read; no loading dialog.
     *
     * @param authorization "Bearer " + the API key
     */
    public void getLastState(Context context, String authorization, String serialNumber)
    {
        new GetScaleLastState(context, getService().getLastState(authorization, serialNumber)).enqueue();
    }

    interface Scale4DService
    {
        @POST("api/apikey")
        Call<ApiKey> getApiKey(@Body Map<String, String> credentials);

        @GET("api/devices")
        Call<List<Device>> getDevices(@Header("Authorization") String authorization);

        @GET("api/devices/{serialNumber}/last-state")
        Call<LastState> getLastState(@Header("Authorization") String authorization,
                                     @Path("serialNumber") String serialNumber);
    }
}
