/*
 * Base helper for SignalR hub work: it holds a HubConnection and an Android Context, invokes hub
 * methods by name on the io scheduler, and routes toasts and logout back to the main thread
 * through the context. The nested interfaces hold method names as string constants, so call sites
 * and the hub share one spelling. initHub only stores the context; hubConnection is protected and
 * must be assigned, by a subclass or otherwise, before any invokeHubMethod call.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;

import com.microsoft.signalr.HubConnection;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;

public class SignalRHubConnection
{
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants,
     * and each value matches its own name exactly.
     */
    public interface ReceiverHubMethods
    {
        String RequestShipOrderById =       "RequestShipOrderById";
        String RequestUnshipOrderById =     "RequestUnshipOrderById";
        String RequestPrintJob =            "RequestPrintJob";
        String ListAvailablePrinters =      "ListAvailablePrinters";
        String ListInstallations =          "ListInstallations";
        String RegisterReceiver =           "RegisterReceiver";
        String ListInstallationsByWarehouseId ="ListInstallationsByWarehouseId";
        String FindInstallationByMarkerId =  "FindInstallationByMarkerId";
    }

    public interface ReceiverHubClientMethods
    {
        String ShipSucceeded =              "ShipSucceeded";
        String ShipFailed =                 "ShipFailed";
        String PrintJobCompleted =          "PrintJobCompleted";
        String AnyReceiverJoined =          "AnyReceiverJoined";
        String AnyReceiverLeft =            "AnyReceiverLeft";
        String AnotherReceiverJoined =      "AnotherReceiverJoined";
        String AnotherReceiverLeft =        "AnotherReceiverLeft";
        String InstallationFound =          "InstallationFound";
        String InstallationLost =           "InstallationLost";
        String UpdateActionStatus =         "UpdateActionStatus";
    }

    public interface SenderHubMethods
    {
        String SendRequestedFiles =         "SendRequestedFiles";
        String RegisterInstallation =       "RegisterInstallation";
        String ListSubscribedReceivers =    "ListSubscribedReceivers";
        String GetActiveAnnouncements =     "GetActiveAnnouncements";
        String SaveSettings =               "SaveSettings";
    }

    public interface SenderHubClientMethods
    {
        String ReceiverJoined =             "ReceiverJoined";
        String ReceiverLeft =               "ReceiverLeft";
        String SettingsRequested =          "SettingsRequested";
        String FilesRequested =             "FilesRequested";
        String ClearCacheRequested =        "ClearCacheRequested";
        String AnnouncementsChanged =       "AnnouncementsChanged";
        String AnnouncementChanged =        "AnnouncementChanged";
        String ClientLogoutRequested =      "ClientLogoutRequested";
    }


    /**
     * Read by both invokeHubMethod overloads and exposed through getHubConnection; nothing in this
     * class assigns it.
     */
    protected HubConnection hubConnection;
    /**
     * Any Context is accepted, but the toast and logout helpers act only when it is an Activity.
     */
    protected Context context;

    public void initHub(Context context)
    {
        this.context = context;
    }

    public HubConnection getHubConnection() {
        return hubConnection;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected void toastSuccess(String successMessage)
    {
        // Posted to the main thread because invokeHubMethod callbacks run on io threads, where a
        // Toast has no Looper to show on.
        runOnUIThread(() ->
            ToastMaker.success(context, successMessage)
        );
    }

    protected void toastFailure(String failureMessage)
    {
        runOnUIThread(() ->
                ToastMaker.error(context, failureMessage)
        );
    }

    protected void logInfo(String message)
    {
        // getClass() gives the runtime subclass, so log lines are tagged with the concrete hub
        // type rather than this base class.
        ConsoleLogger.infoConsole(getClass(), message);
    }

    protected void logError(String message)
    {
        ConsoleLogger.errorConsole(getClass(), message);
    }

    private void runOnUIThread(Runnable runnable)
    {
        // With a non-Activity context, such as the application context, the runnable is dropped
        // and nothing is shown.
        if(context instanceof Activity)
        {
            Activity activity = (Activity)context;
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Both subscription and callbacks run on the io scheduler, so onSuccess and onError run off
     * the main thread. UI work inside them must go through the toast helpers. A synchronous throw,
     * such as from a null hubConnection, is printed and passed to onError on the calling thread.
     */
    void invokeHubMethod(Type responseType,
                         final String methodName,
                         Consumer<? super Object> onSuccess,
                         Consumer<? super Throwable> onError)
    {
        try {
            Single<Object> invocation = hubConnection
                    .invoke(responseType, methodName);
            invocation.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(onSuccess, onError);

        } catch (Exception err) {

            err.printStackTrace();
            try {
                // Consumer.accept declares Throwable, so the callback gets its own try; an error
                // thrown by onError itself is only printed.
                onError.accept(err);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


    /**
     * A call with no trailing arguments resolves to the four-parameter overload, since Java
     * prefers fixed arity over varargs; this one forwards args to invoke as the hub method's
     * parameters, in order.
     */
    void invokeHubMethod(Type responseType,
                         final String methodName,
                         Consumer<? super Object> onSuccess,
                         Consumer<? super Throwable> onError,
                         Object... args)
    {
        try
        {
            // For example, invokeHubMethod(type, ReceiverHubMethods.RequestPrintJob, ok, fail,
            // jobId) sends a single argument, jobId, with the call.
            Single<Object> invocation = hubConnection.invoke(responseType, methodName, args);

            invocation.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(onSuccess, onError);
        }
        catch(Exception err)
        {
            err.printStackTrace();
            try {
                onError.accept(err);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    protected void logout()
    {
        // Same Activity check as runOnUIThread: with any other context LoginManager.logout is
        // never called.
        if(context instanceof Activity)
        {
            ((Activity)context).runOnUiThread(() ->
                    LoginManager.logout(context));
        }
    }
}
