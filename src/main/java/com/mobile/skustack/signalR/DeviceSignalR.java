package com.mobile.skustack.signalR;

import android.content.Context;

import com.microsoft.signalr.Action;
import com.microsoft.signalr.Action1;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.HttpHubConnectionBuilder;
import com.mobile.skustack.utils.ConsoleLogger;

import io.reactivex.rxjava3.core.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

/**
 * A started SignalR hub connection with its server-to-client handlers. Built with
 * {@link Builder}: build() registers the handlers, starts the connection and, whenever the
 * connection closes or fails to start, starts it again after the reconnecting timeout, until
 * {@link #stop()} is called.
 */
public class DeviceSignalR
{
    /**
     * The live connection of each hub URL.
     */
    private static final Map<String, DeviceSignalR> ACTIVE = new HashMap<>();

    private final HubConnection hubConnection;
    private final Context context;
    private final long reconnectingTimeoutInMilliseconds;
    private volatile boolean stopped = false;
    private Timer reconnectTimer;

    private DeviceSignalR(Builder builder)
    {
        this.context = builder.context;
        this.reconnectingTimeoutInMilliseconds = builder.reconnectingTimeoutInMilliseconds;

        HttpHubConnectionBuilder hubConnectionBuilder = HubConnectionBuilder.create(builder.url)
                .withHandshakeResponseTimeout(builder.handshakeResponseTimeout);

        if (builder.accessTokenProvider != null)
        {
            final Supplier<Single<String>> provider = builder.accessTokenProvider;
            // Deferred, so every (re)connect asks for the token of that moment.
            hubConnectionBuilder = hubConnectionBuilder.withAccessTokenProvider(Single.defer(provider::get));
        }

        this.hubConnection = hubConnectionBuilder.build();

        for (Handler handler : builder.handlers)
        {
            handler.register(hubConnection);
        }

        this.hubConnection.onClosed(exception -> {
            if (exception != null)
            {
                log("Hub connection closed: " + exception.getMessage());
            }
            scheduleReconnect();
        });
    }

    public HubConnection getHubConnection()
    {
        return hubConnection;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Starts the connection in the background; a failed start is tried again later.
     */
    public void start()
    {
        if (stopped || hubConnection.getConnectionState() != HubConnectionState.DISCONNECTED)
        {
            return;
        }
        try
        {
            hubConnection.start().subscribe(
                    () -> log("Hub connected: " + hubConnection.getConnectionId()),
                    error -> {
                        log("Hub connection failed: " + error.getMessage());
                        scheduleReconnect();
                    });
        }
        catch (Exception e)
        {
            log("Hub connection failed: " + e.getMessage());
            scheduleReconnect();
        }
    }

    /**
     * Closes the connection for good.
     */
    public void stop()
    {
        stopped = true;
        synchronized (this)
        {
            if (reconnectTimer != null)
            {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
        }
        try
        {
            hubConnection.stop().subscribe(() -> {}, error -> {});
        }
        catch (Exception e)
        {
            log("Hub stop failed: " + e.getMessage());
        }
    }

    private synchronized void scheduleReconnect()
    {
        if (stopped || reconnectingTimeoutInMilliseconds <= 0)
        {
            return;
        }
        if (reconnectTimer == null)
        {
            reconnectTimer = new Timer("DeviceSignalR-reconnect", true);
        }
        reconnectTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                start();
            }
        }, reconnectingTimeoutInMilliseconds);
    }

    private void log(String message)
    {
        ConsoleLogger.infoConsole(getClass(), message);
    }

    /**
     * One server-to-client method and what it runs.
     */
    private interface Handler
    {
        void register(HubConnection hubConnection);
    }

    public static class Builder
    {
        private String url;
        private Context context;
        private Supplier<Single<String>> accessTokenProvider;
        private long handshakeResponseTimeout = 15000L;
        private long reconnectingTimeoutInMilliseconds = 5000L;
        private final List<Handler> handlers = new ArrayList<>();

        public Builder withURL(String url)
        {
            this.url = url;
            return this;
        }

        public Builder withContext(Context context)
        {
            this.context = context;
            return this;
        }

        /**
         * Called at every connect, so a renewed token is used.
         */
        public Builder withAccessTokenProvider(Supplier<Single<String>> accessTokenProvider)
        {
            this.accessTokenProvider = accessTokenProvider;
            return this;
        }

        public Builder withHandshakeResponseTimeout(long handshakeResponseTimeout)
        {
            this.handshakeResponseTimeout = handshakeResponseTimeout;
            return this;
        }

        /**
         * Wait before connecting again after the connection closed or failed; 0 turns reconnecting
         * off.
         */
        public Builder withReconnectingTimeoutInMilliseconds(long reconnectingTimeoutInMilliseconds)
        {
            this.reconnectingTimeoutInMilliseconds = reconnectingTimeoutInMilliseconds;
            return this;
        }

        /**
         * Runs action when the server calls method name without arguments.
         */
        public Builder applyOn(String name, Action action)
        {
            handlers.add(hubConnection -> hubConnection.on(name, action));
            return this;
        }

        /**
         * Runs action with the one argument the server sends, read as type.
         */
        public <T> Builder applyOn(String name, Action1<T> action, Type type)
        {
            handlers.add(hubConnection -> hubConnection.on(name, action, type));
            return this;
        }

        /**
         * Builds the connection and starts it. An earlier connection to the same URL is stopped,
         * so building again (e.g. each time the home screen opens) keeps one connection.
         */
        public DeviceSignalR build()
        {
            DeviceSignalR deviceSignalR = new DeviceSignalR(this);
            DeviceSignalR previous;
            synchronized (ACTIVE)
            {
                previous = ACTIVE.put(url, deviceSignalR);
            }
            if (previous != null)
            {
                previous.stop();
            }
            deviceSignalR.start();
            return deviceSignalR;
        }
    }
}
