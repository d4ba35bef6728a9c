package com.mobile.skustack;

import android.content.Context;

import com.microsoft.signalr.HubConnectionState;
import com.mobile.skustack.signalR.DeviceSignalR;
import com.mobile.skustack.user.CurrentUser;

import io.reactivex.rxjava3.core.Single;

/**
 * What the two RTS hub connections (receiver and sender) share: the connection to an RTS hub with the
 * global API token, replacing an earlier one, and running a first call once the connection is up.
 */
public abstract class RTSSignalRHubConnection extends SignalRHubConnection
{
    private DeviceSignalR deviceSignalR;

    /**
     * A builder for the RTS hub at url, connected with the global API token; the subclass adds its
     * handlers and passes it to {@link #connect}. An earlier connection of this hub is stopped.
     */
    protected DeviceSignalR.Builder rtsHubBuilder(Context context, String url)
    {
        stop();
        return new DeviceSignalR.Builder()
                .withURL(url)
                .withContext(context)
                .withAccessTokenProvider(() -> Single.just(CurrentUser.getInstance().getGlobalApiToken().getAccessToken()))
                .withHandshakeResponseTimeout(10000L)
                .withReconnectingTimeoutInMilliseconds(5000L);
    }

    /**
     * Builds (and so starts) the connection, then runs firstCall in the background once it is up
     * (waiting at most 10 s).
     */
    protected void connect(DeviceSignalR.Builder builder, Runnable firstCall)
    {
        deviceSignalR = builder.build();
        hubConnection = deviceSignalR.getHubConnection();

        new Thread(() -> {
            try
            {
                for(int i = 0; i < 100 && hubConnection != null
                        && hubConnection.getConnectionState() != HubConnectionState.CONNECTED; i++)
                {
                    Thread.sleep(100);
                }
                firstCall.run();
            }
            catch(InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * Closes the connection for good.
     */
    protected void stop()
    {
        if(deviceSignalR != null)
        {
            deviceSignalR.stop();
        }
    }
}
