/*
 * Singleton SignalR connection for device events. initHub runs the parent setup and then requests
 * a token. In the token callback it builds a connection to this device's handheld-events hub and
 * stores it in the inherited hubConnection. Two server messages are handled: Logout, which logs
 * the user out, and ApplySettings, which saves each setting as an app preference typed by its
 * text. clear() drops the instance, so the next getInstance() builds a fresh one.
 */
package com.mobile.skustack;

import android.content.Context;

import com.microsoft.signalr.TypeReference;
import com.mobile.skustack.activities.DeviceSettings;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.signalR.DeviceSignalR;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BooleanUtils;

import io.reactivex.rxjava3.core.Single;

import java.util.Iterator;
import java.util.Map;

public class DeviceSignalRHubConnection extends SignalRHubConnection {

    private static DeviceSignalRHubConnection instance;

    public static DeviceSignalRHubConnection getInstance() {

        if(instance == null){

            instance = new DeviceSignalRHubConnection();

        }

        return instance;

    }

    public static void clear(){

        instance = null;

    }

    public static boolean isNull(){

        return instance == null;

    }

    @Override
    public void initHub(Context context) {

        super.initHub(context);

        BaseTokenAPICall.getToken(token -> {

            // URL example: cached apiUrl + "/skustack/hubs/handheld-events?deviceID=" + device id.
            // The token provider reads the current user's token on each call instead of capturing
            // one value.
            hubConnection = new DeviceSignalR.Builder()
                    .withURL(LoginHelper.fetchCachedServerInfo().apiUrl +
                            "/skustack/hubs/handheld-events"
                            + "?deviceID=" + DeviceManager.getDeviceId())
                    .withContext(context)
                    .withAccessTokenProvider(() -> Single.just(CurrentUser.getInstance().getBaseApiToken().getAccessToken()))
                    .withHandshakeResponseTimeout(10000L)
                    .withReconnectingTimeoutInMilliseconds(5000L)
                    .applyOn("Logout", () -> {
                            logError("SignalR logout");
                            logout();
                        })
                    .applyOn("ApplySettings", (DeviceSettings deviceSettings) -> {
                        logError("SignalR apply settings");
                        Iterator it = deviceSettings.settings.entrySet().iterator();

                        Map.Entry entry;

                        while(it.hasNext()){

                            entry = (Map.Entry) it.next();

                            // Typing rule: integer text is stored as an int, and "true" or "false"
                            // in any case is stored as a boolean. For example "30" becomes 30,
                            // "False" becomes false, and "2.5" or "abc" are not stored. No value
                            // can pass both checks.
                            if(canCastInteger(entry.getValue().toString())){

                                Skustack.postAppSettingPref((String) entry.getKey(),
                                        Integer.parseInt(entry.getValue().toString()));


                            }

                            if(entry.getValue().toString().equalsIgnoreCase("true") ||
                                    entry.getValue().toString().equalsIgnoreCase("false")){

                                Skustack.postAppSettingPref((String) entry.getKey(),
                                        BooleanUtils.valueOf(entry.getValue().toString()));

                            }

                        }

                    }, new TypeReference<DeviceSettings>() { }.getType())
                    .build()
                    .getHubConnection();

            return null;

        }, () -> null);

    }

    /**
     * Accepts whatever Integer.parseInt accepts: "-7" gives true, while "3.0", "" and "3000000000"
     * (beyond int range) give false.
     */
    private boolean canCastInteger(String number){

        try{

            Integer.parseInt(number);
            return true;

        }catch(NumberFormatException nfe){

            return false;

        }

    }

}
