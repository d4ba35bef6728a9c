/*
 * Downloads the current user's dynamic device settings and caches them on CurrentUser. The caller
 * supplies the authorization string, while the user ID and client ID come from CurrentUser. On
 * success the list is stored and then handed to onSuccess. On an HTTP error onError runs first and
 * the server's message is shown afterward. On a network failure the stack trace is logged and
 * onError runs.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.RestResponse;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;
import com.mobile.skustack.retrofit.api.services.DynamicUserDeviceSettingsAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserSettingsAPICall
{
    public static void getUserSettings(
            String authorization,
            Function<List<DynamicUserDeviceSetting>,Void> onSuccess,
            Supplier<Void> onError)
    {
        // The log tag is the class of the application context, not this class.
        ConsoleLogger.infoConsole(Skustack.getContext().getClass(), "getDynamicUserDeviceSettings called!");
        ConsoleLogger.infoConsole(Skustack.getContext().getClass(), "authorization = <redacted>");

        // A new service instance is obtained on every call instead of being kept in a static
        // field.
        DynamicUserDeviceSettingsAPIService dynamicUserDeviceSettingsAPIService =
                DynamicUserDeviceSettingsAPIService.Factory.create();

        dynamicUserDeviceSettingsAPIService.getDynamicDeviceUserSettings(
                authorization,
                CurrentUser.getInstance().getUserID(),
                CurrentUser.getInstance().getClientID())
                .enqueue(new Callback<RestResponse<DynamicUserDeviceSetting>>()
                {
                    @Override
                    public void onResponse(
                            Call<RestResponse<DynamicUserDeviceSetting>> call,
                            Response<RestResponse<DynamicUserDeviceSetting>> response)
                    {
                        if (response.isSuccessful())
                        {
                            // The settings list is read from the data field of the RestResponse
                            // wrapper.
                            List<DynamicUserDeviceSetting> list = response.body().getData();

                            // Stored before onSuccess, so the callback sees the same list on
                            // CurrentUser.
                            CurrentUser.getInstance().setDynamicUserDeviceSettingList(list);

                            onSuccess.apply(response.body().getData());
                        }
                        else
                        {
                            // onError runs before the error body is parsed, so it runs even when
                            // parsing fails. The caller's error handling therefore happens before
                            // the message toast appears.
                            onError.get();

                            try
                            {
                                String rawMessage = response.errorBody().string();
                                JSONObject errorJSON = new JSONObject(rawMessage);
                                ConsoleLogger.infoConsole(getClass(), errorJSON.getString("message"));
                                ToastMaker.error(Skustack.getContext(), errorJSON.getString("message"));
                            } catch (Exception e)
                            {
                                ToastMaker.errorAndTrace(Skustack.getContext(), e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponse<DynamicUserDeviceSetting>> call, Throwable t)
                    {
                        // A network failure shows no toast; it only logs the trace and calls
                        // onError.
                        Trace.printStackTrace(getClass(), t);
                        onError.get();
                    }
                });

    }
}
