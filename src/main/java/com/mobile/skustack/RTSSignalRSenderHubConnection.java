/*
 * Keeps one app-wide SignalR connection to the RTS sender hub. initHub maps each server event to a
 * handler and connects, with registerInstallation as the follow-up step; a successful registration
 * then loads the active announcements. The handlers answer server requests by invoking hub methods
 * with the device's preferences or its base64-encoded log files, reload announcements when the
 * server reports a change, and log out on request. Each of the four hub calls here reports a
 * failure only to the log, without retrying.
 */
package com.mobile.skustack;

import android.content.Context;
import android.util.Base64;

import com.microsoft.signalr.TypeReference;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.rts.Announcement;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.signalR.DeviceSignalR;
import com.mobile.skustack.user.CurrentUser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Sender side of the RTS hub: the device registers itself as an installation, and the web side
 * can then ask it for its settings and log files, clear its cache, change its announcements or
 * log it out. Connected with the global API token.
 */
public class RTSSignalRSenderHubConnection extends RTSSignalRHubConnection
{
    private static RTSSignalRSenderHubConnection instance;

    public static RTSSignalRSenderHubConnection getInstance()
    {
        if(instance == null)
        {
            instance = new RTSSignalRSenderHubConnection();
        }
        return instance;
    }

    /**
     * Stops the current connection, if any, before dropping the reference, so it does not stay
     * open beside the new instance that a later getInstance call creates.
     */
    public static void clear()
    {
        if(instance != null)
        {
            instance.stop();
        }
        instance = null;
    }

    @Override
    public void initHub(Context context)
    {
        super.initHub(context);

        // Both announcement events reload the whole active list instead of applying a single
        // change, and the clear-cache event only logs.
        DeviceSignalR.Builder builder = rtsHubBuilder(context, ApiUrls.getRTSSenderHubUrl())
                .applyOn(SenderHubClientMethods.ReceiverJoined, () -> logInfo("Receiver joined"))
                .applyOn(SenderHubClientMethods.ReceiverLeft, () -> logInfo("Receiver left"))
                .applyOn(SenderHubClientMethods.SettingsRequested, this::sendSettings)
                .applyOn(SenderHubClientMethods.FilesRequested, this::sendRequestedFiles)
                .applyOn(SenderHubClientMethods.ClearCacheRequested, () ->
                        // The in-memory cache has no clear-all; its entries expire on their own.
                        logInfo("Clear cache requested"))
                .applyOn(SenderHubClientMethods.AnnouncementsChanged, this::getActiveAnnouncements)
                .applyOn(SenderHubClientMethods.AnnouncementChanged, this::getActiveAnnouncements)
                .applyOn(SenderHubClientMethods.ClientLogoutRequested, () -> {
                    logError("SignalR logout requested");
                    logout();
                });

        // registerInstallation is handed to connect as the step that follows connecting, so the
        // device is registered before the first announcement load.
        connect(builder, this::registerInstallation);
    }

    /**
     * Registers this device, then loads the active announcements.
     */
    private void registerInstallation()
    {
        // Arguments go in the order device ID, username, warehouse ID; the reply's content is
        // ignored and only its arrival starts the announcement load.
        invokeHubMethod(Object.class, SenderHubMethods.RegisterInstallation,
                result -> getActiveAnnouncements(),
                error -> logError("RegisterInstallation failed: " + error.getMessage()),
                DeviceManager.getDeviceId(),
                CurrentUser.getInstance().getUsername(),
                CurrentUser.getInstance().getWarehouseID());
    }

    /**
     * Loads the active announcements into CurrentUser and refreshes the home screen's badge.
     */
    public void getActiveAnnouncements()
    {
        // Generic types are erased at run time, so this anonymous TypeReference subclass is what
        // carries List<Announcement> to the deserializer.
        Type listType = new TypeReference<List<Announcement>>() { }.getType();

        invokeHubMethod(listType, SenderHubMethods.GetActiveAnnouncements,
                result -> {
                    @SuppressWarnings("unchecked")
                    List<Announcement> announcements = (List<Announcement>) result;
                    // Replaces the stored list whole, so an announcement the server no longer
                    // returns disappears.
                    CurrentUser.getInstance().setAnnouncements(announcements);
                    // The badge is refreshed only when the hub's context is the warehouse
                    // management screen; any other context just gets the stored list.
                    if(context instanceof WarehouseManagementActivity)
                    {
                        WarehouseManagementActivity activity = (WarehouseManagementActivity) context;
                        // runOnUiThread keeps the view update on the main thread, whatever thread
                        // the hub callback runs on.
                        activity.runOnUiThread(activity::setUnreadAnnouncementBadge);
                    }
                },
                error -> logError("GetActiveAnnouncements failed: " + error.getMessage()));
    }

    /**
     * Sends every app setting (the preferences) to the hub.
     */
    private void sendSettings()
    {
        Map<String, Object> settings = new HashMap<>();
        // Without preferences an empty map is still sent, so the request is still answered.
        if(Skustack.prefs != null)
        {
            settings.putAll(Skustack.prefs.getAll());
        }
        invokeHubMethod(Object.class, SenderHubMethods.SaveSettings,
                result -> logInfo("Settings sent"),
                error -> logError("SaveSettings failed: " + error.getMessage()),
                settings);
    }

    /**
     * Sends today's trace file and the settings file, each as file name to base64 content.
     */
    private void sendRequestedFiles()
    {
        // Keyed by file name, so a missing file is simply absent; if neither file exists, an empty
        // map is sent.
        Map<String, String> files = new HashMap<>();
        addFile(files, Trace.getTodaysTraceFile());
        addFile(files, Trace.getSettingsFile());

        invokeHubMethod(Object.class, SenderHubMethods.SendRequestedFiles,
                result -> logInfo("Files sent"),
                error -> logError("SendRequestedFiles failed: " + error.getMessage()),
                files);
    }

    /**
     * Reads the whole file into memory and stores it as base64 without line breaks; a null or
     * missing file is skipped, and a read error is traced and leaves out only this file.
     */
    private void addFile(Map<String, String> files, File file)
    {
        try
        {
            if(file != null && file.exists())
            {
                files.put(file.getName(), Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.NO_WRAP));
            }
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }
}
