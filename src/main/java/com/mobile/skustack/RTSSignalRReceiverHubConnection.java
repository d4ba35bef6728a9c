/*
 * Keeps one receiver connection to the RTS hub that tracks the ShipBridge installations of the
 * current warehouse and sends ship and print requests to the selected one. initHub registers the
 * push handlers, and once the connection is up, registerReceiver registers the device and then
 * refreshInstallations loads the warehouse's list. Installation pushes and list results change the
 * shared installations list inside runOnUi and are passed on to ShippingSettingsActivity_New when
 * that is the current context; printer lists go to PrinterSettingsActivity the same way. Ship,
 * print and printer requests all address the installation by the marker ID of
 * selectedInstallation.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;

import com.microsoft.signalr.TypeReference;
import com.mobile.skustack.activities.settings.PrinterSettingsActivity;
import com.mobile.skustack.activities.settings.ShippingSettingsActivity_New;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.models.rts.Installation;
import com.mobile.skustack.retrofit.api.ApiUrls;
import com.mobile.skustack.signalR.DeviceSignalR;
import com.mobile.skustack.user.CurrentUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Receiver side of the RTS (ShipBridge) hub: finds the ShipBridge installations of the current
 * warehouse, and asks the chosen one to ship orders and to print on one of its printers (RTC
 * printing). Connected with the global API token.
 */
public class RTSSignalRReceiverHubConnection extends RTSSignalRHubConnection
{
    /**
     * Lazily created singleton; clear() stops its connection and drops it, so the next
     * getInstance() starts with an empty list and nothing selected.
     */
    private static RTSSignalRReceiverHubConnection instance;

    /**
     * Kept as one list object: ShippingSettingsActivity_New shows this very list.
     */
    private final List<Installation> installations = new ArrayList<>();

    /**
     * Target of ship, print and printer requests, addressed by its marker ID; it is set from
     * outside and swapped for the newer object when a push for the same marker arrives.
     */
    private Installation selectedInstallation;
    /**
     * Printer name sent with each print job; null is sent as "".
     */
    private String selectedPrinter;

    public static RTSSignalRReceiverHubConnection getInstance()
    {
        if(instance == null)
        {
            instance = new RTSSignalRReceiverHubConnection();
        }
        return instance;
    }

    public static void clear()
    {
        if(instance != null)
        {
            instance.stop();
        }
        instance = null;
    }

    /**
     * Connects to the receiver hub. Once connected, the device registers as a receiver and loads
     * the installations of its warehouse.
     */
    @Override
    public void initHub(Context context)
    {
        // The base setup runs before the builder is made; rtsHubBuilder then stops any earlier
        // connection of this hub.
        super.initHub(context);

        // The anonymous TypeReference subclass keeps the type at runtime so installation pushes
        // are deserialized as Installation objects.
        Type installationType = new TypeReference<Installation>() { }.getType();

        // Ship and print pushes log the message and toast it, falling back to a fixed text when it
        // is null or empty; the receiver join and leave pushes are only logged.
        DeviceSignalR.Builder builder = rtsHubBuilder(context, ApiUrls.getRTSReceiverHubUrl())
                .applyOn(ReceiverHubClientMethods.ShipSucceeded, (String message) -> {
                    logInfo("Ship succeeded: " + message);
                    toastSuccess(message == null || message.isEmpty() ? "Order shipped" : message);
                }, String.class)
                .applyOn(ReceiverHubClientMethods.ShipFailed, (String message) -> {
                    logError("Ship failed: " + message);
                    toastFailure(message == null || message.isEmpty() ? "Order could not be shipped" : message);
                }, String.class)
                .applyOn(ReceiverHubClientMethods.PrintJobCompleted, (String message) -> {
                    logInfo("Print job completed: " + message);
                    toastSuccess(message == null || message.isEmpty() ? "Print job completed" : message);
                }, String.class)
                .applyOn(ReceiverHubClientMethods.AnyReceiverJoined, () -> logInfo("A receiver joined"))
                .applyOn(ReceiverHubClientMethods.AnyReceiverLeft, () -> logInfo("A receiver left"))
                .applyOn(ReceiverHubClientMethods.AnotherReceiverJoined, () -> logInfo("Another receiver joined"))
                .applyOn(ReceiverHubClientMethods.AnotherReceiverLeft, () -> logInfo("Another receiver left"))
                .applyOn(ReceiverHubClientMethods.InstallationFound, (Installation installation) -> onInstallationFound(installation), installationType)
                .applyOn(ReceiverHubClientMethods.InstallationLost, (Installation installation) -> onInstallationLost(installation), installationType)
                .applyOn(ReceiverHubClientMethods.UpdateActionStatus, (String status) -> logInfo("Action status: " + status), String.class);

        // registerReceiver runs on a background thread once the connection reports CONNECTED, or
        // when the wait of up to 100 x 100 ms ends.
        connect(builder, this::registerReceiver);
    }

    /**
     * Registers as a receiver and then lists the installations of the current warehouse.
     */
    private void registerReceiver()
    {
        // The device ID identifies this receiver. A successful registration loads the
        // installations; a failure is reported to the shipping settings screen through
        // onInitFailure.
        invokeHubMethod(Object.class, ReceiverHubMethods.RegisterReceiver,
                result -> refreshInstallations(),
                error -> {
                    logError("RegisterReceiver failed: " + error.getMessage());
                    onInitFailure();
                },
                DeviceManager.getDeviceId());
    }

    /**
     * Replaces the list with the installations the hub knows for the current warehouse.
     */
    public void refreshInstallations()
    {
        // A List<Installation> type so the hub result arrives as a typed list.
        Type listType = new TypeReference<List<Installation>>() { }.getType();

        invokeHubMethod(listType, ReceiverHubMethods.ListInstallationsByWarehouseId,
                result -> {
                    @SuppressWarnings("unchecked")
                    List<Installation> found = (List<Installation>) result;
                    // The list is cleared and refilled rather than replaced because the settings
                    // screen shows this same object; a null result leaves it empty. The screen is
                    // then told with null, as no single installation changed.
                    runOnUi(() -> {
                        installations.clear();
                        if(found != null)
                        {
                            installations.addAll(found);
                        }
                        if(context instanceof ShippingSettingsActivity_New)
                        {
                            ((ShippingSettingsActivity_New) context).onInstallationFound(null);
                        }
                    });
                },
                error -> logError("ListInstallationsByWarehouseId failed: " + error.getMessage()),
                CurrentUser.getInstance().getWarehouseID());
    }

    /**
     * Inserts or replaces by marker ID: a found installation whose marker is already listed
     * replaces that entry in place, and any other is appended. A selection with the same marker is
     * swapped for the new object so its active flag and details are current.
     */
    private void onInstallationFound(Installation installation)
    {
        if(installation == null)
        {
            return;
        }
        runOnUi(() -> {
            int index = indexOf(installation);
            if(index >= 0)
            {
                installations.set(index, installation);
            }
            else
            {
                installations.add(installation);
            }
            if(selectedInstallation != null && sameInstallation(selectedInstallation, installation))
            {
                selectedInstallation = installation;
            }
            if(context instanceof ShippingSettingsActivity_New)
            {
                ((ShippingSettingsActivity_New) context).onInstallationFound(installation);
            }
        });
    }

    private void onInstallationLost(Installation installation)
    {
        if(installation == null)
        {
            return;
        }
        // Removes the entry with the same marker, if any. A selection with that marker is not
        // cleared but points at the lost event's object, so isSelectedInstallationActive then
        // reads that object's flag.
        runOnUi(() -> {
            int index = indexOf(installation);
            if(index >= 0)
            {
                installations.remove(index);
            }
            if(selectedInstallation != null && sameInstallation(selectedInstallation, installation))
            {
                selectedInstallation = installation;
            }
            if(context instanceof ShippingSettingsActivity_New)
            {
                ((ShippingSettingsActivity_New) context).onInstallationLost(installation);
            }
        });
    }

    /**
     * Called only when RegisterReceiver fails, and only the shipping settings screen is told.
     */
    private void onInitFailure()
    {
        runOnUi(() -> {
            if(context instanceof ShippingSettingsActivity_New)
            {
                ((ShippingSettingsActivity_New) context).onInitRTSHubFailure();
            }
        });
    }

    private int indexOf(Installation installation)
    {
        // Linear search by marker ID that returns the first match, or -1 when none is listed.
        for(int i = 0; i < installations.size(); i++)
        {
            if(sameInstallation(installations.get(i), installation))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Installations are told apart by their marker ID.
     */
    private static boolean sameInstallation(Installation a, Installation b)
    {
        String markerA = a.getMeta() != null ? a.getMeta().getMarkerId() : null;
        String markerB = b.getMeta() != null ? b.getMeta().getMarkerId() : null;
        // A missing meta or marker never matches, not even another missing one: markers "A" and
        // "A" match, null and null do not.
        return markerA != null && markerA.equals(markerB);
    }

    private String getSelectedMarkerId()
    {
        // With no selection or no meta, "" is sent as the marker ID.
        return selectedInstallation != null && selectedInstallation.getMeta() != null
                ? selectedInstallation.getMeta().getMarkerId()
                : "";
    }

    /**
     * Asks the selected installation to ship the order; ShipSucceeded or ShipFailed answers.
     */
    public void requestShipOrderByID(int orderID)
    {
        // Without a selected installation that is active, a failure toast is shown and nothing is
        // sent to the hub.
        if(!isSelectedInstallationActive())
        {
            toastFailure("No active ShipBridge installation is selected");
            return;
        }
        // Hub arguments are the selected marker ID and then the order ID; the outcome arrives
        // later as a ShipSucceeded or ShipFailed push.
        invokeHubMethod(Object.class, ReceiverHubMethods.RequestShipOrderById,
                result -> logInfo("Ship requested for order " + orderID),
                error -> {
                    logError("RequestShipOrderById failed: " + error.getMessage());
                    toastFailure("Ship request failed: " + error.getMessage());
                },
                getSelectedMarkerId(), orderID);
    }

    /**
     * Asks the selected installation to print a base64 label on the selected printer;
     * PrintJobCompleted answers.
     */
    public void requestPrintJob(String base64Label, int copies)
    {
        if(!isSelectedInstallationActive())
        {
            toastFailure("No active ShipBridge installation is selected");
            return;
        }
        // Arguments are marker ID, printer name, label and copies, in that order; the success
        // callback only logs, and completion arrives as a PrintJobCompleted push.
        invokeHubMethod(Object.class, ReceiverHubMethods.RequestPrintJob,
                result -> logInfo("Print job sent to " + selectedPrinter),
                error -> {
                    logError("RequestPrintJob failed: " + error.getMessage());
                    toastFailure("Print request failed: " + error.getMessage());
                },
                getSelectedMarkerId(), selectedPrinter == null ? "" : selectedPrinter, base64Label, copies);
    }

    /**
     * Lists the printers of the selected installation and hands them to PrinterSettingsActivity.
     */
    public void listAvailablePrinters()
    {
        Type listType = new TypeReference<List<String>>() { }.getType();

        invokeHubMethod(listType, ReceiverHubMethods.ListAvailablePrinters,
                result -> {
                    // The result is copied into a new list, and null becomes an empty one.
                    @SuppressWarnings("unchecked")
                    List<String> printers = result != null ? new ArrayList<>((List<String>) result) : new ArrayList<>();
                    runOnUi(() -> {
                        if(context instanceof PrinterSettingsActivity)
                        {
                            ((PrinterSettingsActivity) context).onAvailablePrintersRefreshed(printers);
                        }
                    });
                },
                error -> {
                    logError("ListAvailablePrinters failed: " + error.getMessage());
                    // On error the printer screen still gets a callback, with an empty list, so it
                    // is refreshed in both cases.
                    runOnUi(() -> {
                        if(context instanceof PrinterSettingsActivity)
                        {
                            ((PrinterSettingsActivity) context).onAvailablePrintersRefreshed(new ArrayList<>());
                        }
                    });
                },
                getSelectedMarkerId());
    }

    public List<Installation> getInstallations()
    {
        // Returns the live list, so callers see every later refresh and push; it is changed inside
        // runOnUi.
        return installations;
    }

    public Installation getSelectedInstallation()
    {
        return selectedInstallation;
    }

    public void setSelectedInstallation(Installation selectedInstallation)
    {
        this.selectedInstallation = selectedInstallation;
    }

    public boolean isSelectedInstallationActive()
    {
        // True only for a non-null selection whose own active flag is set.
        return selectedInstallation != null && selectedInstallation.isActive();
    }

    public String getSelectedPrinter()
    {
        return selectedPrinter;
    }

    public void setSelectedPrinter(String selectedPrinter)
    {
        this.selectedPrinter = selectedPrinter;
    }

    /**
     * On the UI thread of the current Activity, or right here when the context is none.
     */
    private void runOnUi(Runnable runnable)
    {
        // The UI-thread hop needs the current context to be an Activity; any other context,
        // including null, runs the work on the calling thread.
        if(context instanceof Activity)
        {
            ((Activity) context).runOnUiThread(runnable);
        }
        else
        {
            runnable.run();
        }
    }
}
