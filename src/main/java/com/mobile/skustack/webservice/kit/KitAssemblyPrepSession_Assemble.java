/*
 * Sends a kit assembly request to the server and, when the reply carries a positive assembly ID,
 * pushes the server's running total of assembled kits into every screen that is still held in
 * memory. Which screens are updated, which labels print and whether the screen closes all depend
 * on three things: the calling context, the previous activity recorded by ActivityLauncher, and
 * the type of the loaded work order (FBA or WFS versus the rest). When serials were sent and kits
 * are still outstanding, the component serial scan dialog is reopened with values read back from
 * the request params. parseResponse stores the response, the running total, the parent SKU and the
 * FBA shipment ID in fields. The print dialog callbacks read those fields later, so they rely on
 * parseResponse having filled them first.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionPickByComponentActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSession_Assemble_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder.WorkOrderType;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Web call wrapper whose only result handling happens in parseResponse. The helper methods below
 * are called from it or from the print dialog callbacks it opens, and they all work on the shared
 * singleton screens and on ActivityLauncher's previous activity.
 */
public class KitAssemblyPrepSession_Assemble extends WebService {

    // the given method name is ignored, this always calls KitAssemblyPrepSession_Assemble
    public KitAssemblyPrepSession_Assemble(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras) {
        // params and extras pass unchanged to WebService, so a SerialsList entry in params still
        // sends parseResponse down the serial branch even though the method name is fixed.
        super(context, "KitAssemblyPrepSession_Assemble", params, extras);
    }

    /**
     * The method name is picked from params: the WithSerials variant when a SerialsList entry is
     * present, otherwise the Assemble2 variant. parseResponse checks the same key again, so the
     * request and its handling always agree.
     */
    public KitAssemblyPrepSession_Assemble(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, (params.containsKey(KEY_SerialsList)
                        ? "KitAssemblyPrepSession_Assemble_WithSerials" : "KitAssemblyPrepSession_Assemble2"),
                params, extras);
    }

    /**
     * An empty extras map is supplied, so the extras.containsKey checks in parseResponse and the
     * bin suggestion helpers simply find nothing.
     */
    public KitAssemblyPrepSession_Assemble(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<>());
    }

    /**
     * Key in params whose presence alone selects the serial web method and the serial handling
     * path; its value is not read in this class.
     */
    public static final String KEY_SerialsList = "SerialsList";

    /**
     * Shows the assembling message and locks the shared progress dialog, so neither a tap outside
     * it nor the back key dismisses it while the request runs.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.assembling_kit));
        // These flags are set on the shared static dialog after initLoadingDialog has run, so they
        // apply to the dialog opened for this call.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    /**
     * Holds an empty response until parseResponse replaces it. The print dialog callbacks read
     * this field after parseResponse has returned, so it must not be reset in between.
     */
    KitAssemblyPrepSession_Assemble_Response response = new KitAssemblyPrepSession_Assemble_Response();

    /**
     * Every update, print and navigation step for this call starts here, and only when the reply
     * is a SoapObject with a positive assembly ID.
     */
    @Override
    protected void parseResponse(Object response) {
        // Any other reply type is dropped without a toast, a log entry or a change to the fields.
        if (!(response instanceof SoapObject)) {
            return;
        }

        final SoapObject soapObject = (SoapObject) response;

        // Recomputed from params so that it matches the web method the constructor chose.
        boolean isWithSerials = params.containsKey(KEY_SerialsList);

        this.response = new KitAssemblyPrepSession_Assemble_Response(soapObject);
        // A positive assembly ID is the only success test. Zero or a negative value skips every
        // update and reaches the failure toast at the end.
        long kitAssemblyID = this.response.getKitAssemblyID();
        StringBuilder sb = new StringBuilder();
        if (kitAssemblyID > 0) {
            sb.append(getContext().getString(R.string.kit_assembly_successful));
            ToastMaker.success(getContext(), sb.toString());
            // The toast shows only the success text; the assembly ID is appended afterwards, so it
            // appears only in the trace log.
            sb.append(" assemblyId = ").append(kitAssemblyID);
            Trace.logResponseSuccess(getContext(), sb.toString());
            // Kept in a field because the print dialog callbacks later pass it to the bin
            // suggestion helpers.
            totalKitsAssembled = this.response.getTotalKitsAssembled();
            // The required total is used only in the serial branches, where it decides whether the
            // session is complete or the scan dialog must reopen.
            int totalKitsRequired = this.response.getTotalKitsRequired();
            // Three contexts are handled: the prep session screen itself, the assemble screen
            // (split again by previous activity), and any other context, which gets only the toast
            // and the log entry.
            if (getContext() instanceof KitAssemblyPrepSessionActivity) {
                final KitAssemblyPrepSessionActivity activity = (KitAssemblyPrepSessionActivity) getContext();
                // Both values are copied into fields here because showPrintDialog's callbacks and
                // the FBA helper read them after this method returns.
                kitParentProductId = activity.getKitParentProductID();
                fbaShipmentID = activity.getFBAShipmentID();
                activity.updateTotalQtyAssembled(totalKitsAssembled);
                // A loaded non-FBA, non-WFS work order gets its pick list row and the find screen
                // updated. With no work order loaded, only the find screen is updated. FBA and WFS
                // work orders are handled later through bin suggestions and a transfer.
                if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                    // only non FBA / WFS work orders are updated here
                    WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                    if (workOrderType != WorkOrderType.FBA &&
                            workOrderType != WorkOrderType.WFS) {
                        updateKitAssemblyWorkOrderPickListActivityInstance(kitParentProductId, totalKitsAssembled);
                        updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                    }
                } else {
                    updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                }
                // Component availability on the kit definition screens is reduced whatever the
                // work order type.
                updateKitDefinitionActivity(totalKitsAssembled);
                ConsoleLogger.infoConsole(getClass(), "does this log show up???");

                ConsoleLogger.infoConsole(getClass(), "kitParentLotNumber: " + this.response.getKitParentLotNumber());

                // A lot label is printed only when the server returned a non-empty lot number. The
                // expiry date is passed on as its string form, and the label quantity is the
                // running total from the response.
                if (!this.response.getKitParentLotNumber().equalsIgnoreCase("")) {
                    ConsoleLogger.infoConsole(getClass(), "need to print lot number labels");
                    activity.printLotNumberLabel(this.response.getKitParentLotNumber(), this.response.getKitParentExpiryDate().toString(), this.response.getTotalKitsAssembled());
                    ConsoleLogger.infoConsole(getClass(), "printed lot number labels");

                } else {
                    ConsoleLogger.infoConsole(getClass(), "no need to print lot number labels");
                }
                // Non-serial path: the session is marked finished, then labels either print at
                // once or the user picks what to print in a dialog.
                if (!isWithSerials) {
                    ConsoleLogger.infoConsole(getClass(), "!isWithSerials");
                    activity.setKitAssemblyFinished(true);
                    if (AppSettings.isKitAssemblyAutoPrintLabels()) {
                        ConsoleLogger.infoConsole(getClass(), "AppSettings.isKitAssemblyAutoPrintLabels()");
                        // Auto-print passes every parent serial from the response to the activity.
                        activity.printKitLabelAndSerials(0, true, this.response.getKitParentSerialNumbers());
                        // When an FBA shipment pick screen exists, the assembled kits are added to
                        // its bin suggestions and picked automatically.
                        if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                            ConsoleLogger.infoConsole(getClass(), "!FBAInboundShipmentsPickActivityInstance.isNull()");
                            updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, this.response);
                        }

                        // For FBA and WFS work orders the kits get a bin suggestion and a transfer
                        // into the pick-into bin, instead of the row update done for other work
                        // order types.
                        if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                            ConsoleLogger.infoConsole(getClass(), "!KitAssemblyWorkOrderPickListActivityInstance.isNull() && KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null");
                            WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                            if (workOrderType == WorkOrderType.FBA ||
                                    workOrderType == WorkOrderType.WFS) {
                                ConsoleLogger.infoConsole(getClass(),"type == WorkOrder.WorkOrderType.FBA || type == WorkOrder.WorkOrderType.WFS");
                                updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, this.response);
                            }
                        }

                        // Each matching check below runs its own back navigation. So when the FBA
                        // pick singleton exists and an FBA or WFS work order is also loaded, two
                        // back steps run in a row.
                        if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                            // This check compares getInstance() with null, while the other
                            // singleton checks in this method use isNull().
                            if(FBAInboundShipmentsPickActivityInstance.getInstance()!=null) {

                                ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(activity);
                            }
                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(activity);
                                } else {
                                    activity.onBackPressed();
                                }
                            } else {
                                activity.onBackPressed();
                            }
                        }
                    } else {
                        // Without auto-print, the prep session overload of showPrintDialog runs
                        // the same bin suggestion and close steps once the user picks an option or
                        // cancels.
                        showPrintDialog(activity, this.response.getKitParentSerialNumbers());
                    }
                } else {
                    // Serial path: only the first parent serial is printed, so the response must
                    // carry at least one serial or get(0) throws.
                    String kitParentSerial = this.response.getKitParentSerialNumbers().get(0);
                    ConsoleLogger.infoConsole(getClass(), "kitParentSerial = " + kitParentSerial);
                    activity.printKitLabelAndSerials(true, kitParentSerial);
                    // Completion needs the running total to equal the required total exactly. For
                    // example, 3 of 3 may close the screen, while 2 of 3 goes on to remove the
                    // used serials and reopen the scan dialog.
                    if (totalKitsAssembled == totalKitsRequired) {
                        // the kit assembly is completed
                        if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                            if(FBAInboundShipmentsPickActivityInstance.getInstance()!=null) {

                                ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(activity);
                            }
                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(activity);
                                } else {
                                    activity.onBackPressed();
                                }
                            } else {
                                activity.onBackPressed();
                            }
                        }
                    } else {
                        // A missing or wrongly typed serials extra is caught and logged here, so
                        // the dialog reopen below still runs.
                        try {
                            if (extras.containsKey("serials")) {
                                String[] serials = (String[]) getExtra("serials");
                                // Serials that were just consumed are removed from the activity's
                                // valid list. An empty array is logged as an error and nothing is
                                // removed.
                                if (serials.length > 0) {
                                    activity.removeValidSerials(serials);
                                } else {
                                    Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Something went wrong. The serials array from the extras map had serials.length = 0", new Object() {
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Trace.printStackTrace(getClass(), e);
                        }

                        // need to open another kit assembly dialog for the component serial that is remaining
                        long kitAssemblyPrepSessionID = getLongParam("KitAssemblyPrepSessionID", 0);
                        long assemblyUserID = getLongParam("AssemblyUserID", 0);
                        String destinationBinName = getStringParam("DestinationBinName", "");

                        // we need to re-open the kit assembly scanner dialog for the component
                        if (kitAssemblyPrepSessionID <= 0 ||
                                assemblyUserID <= 0 ||
                                destinationBinName.length() == 0) {
                            Trace.logErrorAndErrorConsoleWithMethodName(getContext(), "kitAssemblyPrepSessionID <= 0 || " +
                                    "assemblyUserID <= 0 || " +
                                    "destinationBinName.length() == 0. " +
                                    "We could not reopen the KitAssemblyScanComponentSerialDialog because one or more properties were not found in the WebService @params." +
                                    "kitAssemblyPrepSessionID = " + kitAssemblyPrepSessionID + ", " +
                                    "assemblyUserID = " + assemblyUserID + ", " +
                                    "destinationBinName = " + destinationBinName, new Object() {
                            });
                            return;
                        }

                        // reopen the kit assembly component scanning dialog for the component serial scan remaining.
                        final HashMap<String, Object> dialogParams = new HashMap<>();
                        dialogParams.put("kitAssemblyPrepSessionID", kitAssemblyPrepSessionID);
                        dialogParams.put("assemblyUserID", assemblyUserID);
                        dialogParams.put("destinationBinName", destinationBinName);
                        // Dialog 84 is shown on the current context with the session ID, the user
                        // ID and the destination bin.
                        DialogManager.getInstance().show(getContext(), 84, dialogParams);
                    }
                }

            } else if (getContext() instanceof KitAssemblyAssembleActivity) {
                // Assemble screen branch: the scanned quantity is cleared first, then the handling
                // depends on which screen launched this one.
                final KitAssemblyAssembleActivity kitAssemblyAssembleActivity = (KitAssemblyAssembleActivity) getContext();
                kitAssemblyAssembleActivity.clearScannedQty();
                if (ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyPrepSessionActivity) {
                    KitAssemblyPrepSessionActivity activity = (KitAssemblyPrepSessionActivity) ActivityLauncher.getInstance().getPreviousActivity();
                    // The assemble screen is closed before the prep session screen is updated, so
                    // the user comes back to an up-to-date session.
                    kitAssemblyAssembleActivity.onBackPressed();
                    kitParentProductId = activity.getKitParentProductID();
                    fbaShipmentID = activity.getFBAShipmentID();
                    // totalKitsAssembled was already set from the response above, so the prep
                    // session screen receives the server's running total.
                    activity.updateTotalQtyAssembled(totalKitsAssembled);

                    // Same work order rule as the prep session branch: only non-FBA, non-WFS work
                    // orders get their row and the find screen updated here.
                    if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                        // only non FBA / WFS work orders are updated here
                        WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                        if (workOrderType != WorkOrderType.FBA &&
                                workOrderType != WorkOrderType.WFS) {
                            updateKitAssemblyWorkOrderPickListActivityInstance(kitParentProductId, totalKitsAssembled);
                            updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                        }
                    } else {
                        updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                    }

                    updateKitDefinitionActivity(totalKitsAssembled);
                    ConsoleLogger.infoConsole(getClass(), "does this log show up???");

                    ConsoleLogger.infoConsole(getClass(), "kitParentLotNumber: " + this.response.getKitParentLotNumber());

                    if (!this.response.getKitParentLotNumber().equalsIgnoreCase("")) {
                        ConsoleLogger.infoConsole(getClass(), "need to print lot number labels");
                        activity.printLotNumberLabel(this.response.getKitParentLotNumber(), this.response.getKitParentExpiryDate().toString(), this.response.getTotalKitsAssembled());
                        ConsoleLogger.infoConsole(getClass(), "printed lot number labels");
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "no need to print lot number labels");
                    }

                    // Unlike the prep session branch, auto-print here never closes the screen.
                    // Only the showPrintDialog callbacks can navigate back.
                    if (!isWithSerials) {
                        activity.setKitAssemblyFinished(true);
                        if (AppSettings.isKitAssemblyAutoPrintLabels()) {
                            activity.printKitLabelAndSerials(0, true, this.response.getKitParentSerialNumbers());
                            if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                                updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, this.response);
                            }

                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, this.response);
                                }
                            }

                        } else {
                            showPrintDialog(activity, this.response.getKitParentSerialNumbers());
                        }
                    } else {
                        // Only the first parent serial is printed, so the serial list must not be
                        // empty.
                        String kitParentSerial = (this.response.getKitParentSerialNumbers().get(0));
                        ConsoleLogger.infoConsole(getClass(), "kitParentSerial = " + kitParentSerial);
                        activity.printKitLabelAndSerials(true, kitParentSerial);
                        // In this branch auto-close calls onBackPressed directly, without the FBA
                        // and work order checks used in the prep session branch.
                        if (totalKitsAssembled == totalKitsRequired) {
                            // the kit assembly is completed
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                activity.onBackPressed();
                            }
                        } else {
                            // Failures while removing used serials are logged and skipped, so the
                            // assemble screen and dialog still reopen.
                            try {
                                if (extras.containsKey("serials")) {
                                    String[] serials = (String[]) getExtra("serials");
                                    if (serials.length > 0) {
                                        activity.removeValidSerials(serials);
                                    } else {
                                        Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Something went wrong. The serials array from the extras map had serials.length = 0", new Object() {
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                Trace.printStackTrace(getClass(), e);
                            }


                            // need to open another kit assembly dialog for the component serial that is remaining
                            long kitAssemblyPrepSessionID = getLongParam("KitAssemblyPrepSessionID", 0);
                            long assemblyUserID = getLongParam("AssemblyUserID", 0);
                            String destinationBinName = getStringParam("DestinationBinName", "");

                            // we need to re-open the kit assembly scanner dialog for the component
                            if (kitAssemblyPrepSessionID <= 0 ||
                                    assemblyUserID <= 0 ||
                                    destinationBinName.length() == 0) {
                                Trace.logErrorAndErrorConsoleWithMethodName(getContext(), "kitAssemblyPrepSessionID <= 0 || " +
                                        "assemblyUserID <= 0 || " +
                                        "destinationBinName.length() == 0. " +
                                        "We could not reopen the KitAssemblyScanComponentSerialDialog because one or more properties were not found in the WebService @params." +
                                        "kitAssemblyPrepSessionID = " + kitAssemblyPrepSessionID + ", " +
                                        "assemblyUserID = " + assemblyUserID + ", " +
                                        "destinationBinName = " + destinationBinName, new Object() {
                                });
                                return;
                            }

                            // The shared session is put back into Assemble mode before the
                            // assemble screen is started again, so the new screen is in the same
                            // mode as the one just closed.
                            if (!KitAssemblyPrepSessionInstance.isNull()) {
                                KitAssemblyPrepSessionInstance.getInstance().setMode(KitAssemblyMode.Assemble);
                            }
                            // The assemble screen is relaunched from the prep session screen, then
                            // dialog 84 is shown on this call's context.
                            ActivityLauncher.getInstance().startActivity(activity, KitAssemblyAssembleActivity.class);
                            // reopen the kit assembly component scanning dialog for the component serial scan remaining.
                            final HashMap<String, Object> dialogParams = new HashMap<>();
                            dialogParams.put("kitAssemblyPrepSessionID", kitAssemblyPrepSessionID);
                            dialogParams.put("assemblyUserID", assemblyUserID);
                            dialogParams.put("destinationBinName", destinationBinName);
                            DialogManager.getInstance().show(getContext(), 84, dialogParams);
                        }
                    }
                } else if (ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity) {
                    KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) ActivityLauncher.getInstance().getPreviousActivity();
                    // The cast requires the focused product to be a KitAssemblyWorkOrderProduct;
                    // any other product type throws here.
                    KitAssemblyWorkOrderProduct kawop = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();
                    // For example, a stored total of 2 and a server total of 5 raise the overall
                    // progress by 3 and leave the row at 5.
                    int previousQtyAssembled = kawop.getTotalQtyAssembled();
                    kawop.setTotalQtyAssembled(totalKitsAssembled);
                    // The progress grows by the change between the stored and the server's running total.
                    activity.incrementTotalProgress(totalKitsAssembled - previousQtyAssembled);
                    activity.highlightRow(kawop);
                    activity.getAdapter().notifyDataSetChanged();
                    activity.initProgressBar();
                    // Here the parent SKU is taken from the focused row, not from a prep session
                    // screen. fbaShipmentID is not set in this branch and keeps its current value.
                    kitParentProductId = activity.getCurrentFocusedProduct().getSku();

                    if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                        WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                        if (workOrderType != WorkOrderType.FBA &&
                                workOrderType != WorkOrderType.WFS) {
                            // For non-FBA, non-WFS work orders the singleton's matching row is
                            // also set to the running total. The helper only acts while the pick
                            // list is still the previous activity, which is the case because the
                            // assemble screen is closed only after this step.
                            updateKitAssemblyWorkOrderPickListActivityInstance(kitParentProductId, totalKitsAssembled);
                        }
                    }

                    // The assemble screen closes only after the row and pick list updates, so
                    // ActivityLauncher's previous activity is still the pick list during those
                    // updates.
                    kitAssemblyAssembleActivity.onBackPressed();
                    // This sets the pick-by-component count to the server's running total.
                    updateKitAssemblyPrepSessionPickByComponentActivityInstance(kitParentProductId, totalKitsAssembled);

                    // The find screen update follows the same work order type rule used in the
                    // other branches.
                    if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                        WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                        if (workOrderType != WorkOrderType.FBA &&
                                workOrderType != WorkOrderType.WFS) {
                            updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                        }
                    } else {
                        updateFindKitAssemblyWorkOrdersActivity(totalKitsAssembled);
                    }

                    // Component availability on the kit definition screens is reduced by the
                    // running total.
                    updateKitDefinitionActivity(totalKitsAssembled);
                    ConsoleLogger.infoConsole(getClass(), "does this log show up???");

                    ConsoleLogger.infoConsole(getClass(), "kitParentLotNumber: " + this.response.getKitParentLotNumber());

                    if (!this.response.getKitParentLotNumber().equalsIgnoreCase("")) {
                        ConsoleLogger.infoConsole(getClass(), "need to print lot number labels");
                        activity.printLotNumberLabel(this.response.getKitParentLotNumber(), this.response.getKitParentExpiryDate().toString(), this.response.getTotalKitsAssembled());
                        ConsoleLogger.infoConsole(getClass(), "printed lot number labels");
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "no need to print lot number labels");
                    }

                    // This branch never calls setKitAssemblyFinished. Auto-print passes the number
                    // of parent serials as the label count, and auto-close runs only after an
                    // auto-print.
                    if (!isWithSerials) {
                        if (AppSettings.isKitAssemblyAutoPrintLabels()) {
                            activity.printKitLabelAndSerials(0, true, this.response.getKitParentSerialNumbers().size(), this.response.getKitParentSerialNumbers());
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                activity.onBackPressed();
                            }

                        } else {
                            // Because the activity here is the work order pick list, the overload
                            // without bin suggestion and transfer steps is used.
                            showPrintDialog(activity, this.response.getKitParentSerialNumbers());
                        }

                    } else {
                        String kitParentSerial = this.response.getKitParentSerialNumbers().get(0);
                        ConsoleLogger.infoConsole(getClass(), "kitParentSerial = " + kitParentSerial);
                        // Unlike the other serial branches, this print call takes a leading 0 and
                        // the single first serial.
                        activity.printKitLabelAndSerials(0, true, kitParentSerial);
                        // An exact match between assembled and required totals counts as complete;
                        // anything less reopens the scan flow.
                        if (totalKitsAssembled == totalKitsRequired) {
                            // the kit assembly is completed
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                activity.onBackPressed();
                            }
                        } else {
                            // need to open another kit assembly dialog for the component serial that is remaining
                            long kitAssemblyPrepSessionID = getLongParam("KitAssemblyPrepSessionID", 0);
                            long assemblyUserID = getLongParam("AssemblyUserID", 0);
                            String destinationBinName = getStringParam("DestinationBinName", "");

                            // we need to re-open the kit assembly scanner dialog for the component
                            if (kitAssemblyPrepSessionID <= 0 ||
                                    assemblyUserID <= 0 ||
                                    destinationBinName.length() == 0) {
                                Trace.logErrorAndErrorConsoleWithMethodName(getContext(), "kitAssemblyPrepSessionID <= 0 || " +
                                        "assemblyUserID <= 0 || " +
                                        "destinationBinName.length() == 0. " +
                                        "We could not reopen the KitAssemblyScanComponentSerialDialog because one or more properties were not found in the WebService @params." +
                                        "kitAssemblyPrepSessionID = " + kitAssemblyPrepSessionID + ", " +
                                        "assemblyUserID = " + assemblyUserID + ", " +
                                        "destinationBinName = " + destinationBinName, new Object() {
                                });
                                return;
                            }

                            // The session's mode is set only when the prep session singleton
                            // exists; the assemble screen starts either way.
                            if (!KitAssemblyPrepSessionInstance.isNull()) {
                                KitAssemblyPrepSessionInstance.getInstance().setMode(KitAssemblyMode.Assemble);
                            }
                            ActivityLauncher.getInstance().startActivity(activity, KitAssemblyAssembleActivity.class);
                            // reopen the kit assembly component scanning dialog for the component serial scan remaining.
                            final HashMap<String, Object> dialogParams = new HashMap<>();
                            dialogParams.put("kitAssemblyPrepSessionID", kitAssemblyPrepSessionID);
                            dialogParams.put("assemblyUserID", assemblyUserID);
                            dialogParams.put("destinationBinName", destinationBinName);
                            DialogManager.getInstance().show(getContext(), 84, dialogParams);
                        }
                    }
                }
            }
        } else {
            // The failure message goes to both an error toast and the response error trace; no
            // screen or field changes.
            sb.append(getContext().getString(R.string.kit_assembly_failed));
            ToastMaker.error(getContext(), sb.toString());
            Trace.logResponseError(getContext(), sb.toString());
        }
    }

    /**
     * Running total of assembled kits from the latest successful response. It stays 0 until
     * parseResponse succeeds.
     */
    int totalKitsAssembled = 0;
    /**
     * Parent SKU used to find rows in the pick lists. It is set from the prep session screen or
     * from the focused work order row.
     */
    String kitParentProductId = "";
    /**
     * FBA shipment ID from the prep session screen. It is matched together with the SKU when
     * searching the FBA pick products.
     */
    long fbaShipmentID = 0;

    /**
     * Offers three print choices for the prep session screen. After a choice or a cancel it runs
     * the FBA bin suggestion update, the FBA or WFS work order transfer, and the auto-close logic,
     * all using the fields set by parseResponse.
     */
    private void showPrintDialog(final KitAssemblyPrepSessionActivity kitAssemblyPrepSessionActivity,
                                 final List<String> kitParentSerialNumbers) {

        // datastructure to hold the data to be displayed in the ListSelectorDialog
        HashMap printSKUandSerialsOptionsHashMap = new HashMapBuilder()
                .add("SKU", "Print kit product labels")
                .add("SERIAL", "Print kit parent serials")
                .add("SKU_SERIAL", "Print both (labels and serials)")
                .build();
        DialogManager.showListSelectorDialog(kitAssemblyPrepSessionActivity,
                "Print labels", printSKUandSerialsOptionsHashMap,
                new DialogManager.ListSelectorDialog.ListSelectorInterface() {

                    @Override
                    public void selectedItem(String printSKUKey, String printSKUVAL) {
                        // Each key selects a print action, and the same three follow-up steps run
                        // after it: FBA bin suggestions, the work order transfer, and auto-close.
                        if (printSKUKey == "SKU") {
                            ConsoleLogger.infoConsole(getClass(), "printSKUKey: " + printSKUVAL);
                            kitAssemblyPrepSessionActivity.printKitLabels();
                            if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                                // The outer class's response field is named with its class
                                // qualifier inside this callback.
                                updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, KitAssemblyPrepSession_Assemble.this.response);
                            }

                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, KitAssemblyPrepSession_Assemble.this.response);
                                }
                            }

                            // This branch has no FBA pick singleton check, unlike the serial and
                            // both-options branches, so it navigates back once at most.
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {

                                if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                    WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                    if (workOrderType == WorkOrderType.FBA ||
                                            workOrderType == WorkOrderType.WFS) {
                                        ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                    } else {
                                        kitAssemblyPrepSessionActivity.onBackPressed();
                                    }
                                } else {
                                    kitAssemblyPrepSessionActivity.onBackPressed();
                                }
                            }


                        } else if (printSKUKey == "SERIAL") {
                            ConsoleLogger.infoConsole(getClass(), "printSerialsKEY: " + printSKUVAL);
                            // Prints the parent serials passed into this dialog, which are the
                            // ones from the response.
                            kitAssemblyPrepSessionActivity.printKitParentSerialNumbers(kitParentSerialNumbers);
                            if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                                updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, KitAssemblyPrepSession_Assemble.this.response);
                            }

                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, KitAssemblyPrepSession_Assemble.this.response);
                                }
                            }
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                // As in parseResponse, this test together with the work order
                                // check below can trigger two back steps in a row.
                                if(FBAInboundShipmentsPickActivityInstance.getInstance()!=null) {

                                    ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                }
                                if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                    WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                    if (workOrderType == WorkOrderType.FBA ||
                                            workOrderType == WorkOrderType.WFS) {
                                        ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                    } else {
                                        kitAssemblyPrepSessionActivity.onBackPressed();
                                    }
                                } else {
                                    kitAssemblyPrepSessionActivity.onBackPressed();
                                }
                            }


                        } else if (printSKUKey == "SKU_SERIAL") {
                            ConsoleLogger.infoConsole(getClass(), "printSKUandSerialsKEY: " + printSKUVAL);
                            // The label count comes from the activity's quantity to create, not
                            // from the number of serials.
                            kitAssemblyPrepSessionActivity.printKitLabelAndSerials(0, true, kitAssemblyPrepSessionActivity.getQtyToCreate(), kitParentSerialNumbers);
                            if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                                updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, KitAssemblyPrepSession_Assemble.this.response);
                            }

                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, KitAssemblyPrepSession_Assemble.this.response);
                                }
                            }
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                if(FBAInboundShipmentsPickActivityInstance.getInstance()!=null) {

                                    ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                }
                                if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                    WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                    if (workOrderType == WorkOrderType.FBA ||
                                            workOrderType == WorkOrderType.WFS) {
                                        ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                    } else {
                                        kitAssemblyPrepSessionActivity.onBackPressed();
                                    }
                                } else {
                                    kitAssemblyPrepSessionActivity.onBackPressed();
                                }
                            }

                        }
                    }

                    @Override
                    public void selectorCanceled() {
                        if (!FBAInboundShipmentsPickActivityInstance.isNull()) {
                            // The unqualified response here resolves to the outer class's field,
                            // the same object the other callbacks name with the class qualifier.
                            updateFBAPickListBinSuggestions(kitParentProductId, totalKitsAssembled, fbaShipmentID, response);
                        }

                        if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                            WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                            if (workOrderType == WorkOrderType.FBA ||
                                    workOrderType == WorkOrderType.WFS) {
                                updateWorkOrderPickListBinSuggestions(kitParentProductId, totalKitsAssembled, response);
                            }
                        }

                        if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                            if(FBAInboundShipmentsPickActivityInstance.getInstance()!=null) {

                                ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                            }
                            if (!KitAssemblyWorkOrderPickListActivityInstance.isNull() &&
                                    KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse() != null) {
                                WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
                                if (workOrderType == WorkOrderType.FBA ||
                                        workOrderType == WorkOrderType.WFS) {
                                    ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(kitAssemblyPrepSessionActivity);
                                } else {
                                    kitAssemblyPrepSessionActivity.onBackPressed();
                                }
                            } else {
                                kitAssemblyPrepSessionActivity.onBackPressed();
                            }
                        }
                    }
                });
    }

    /**
     * Work order pick list version: it only prints and, when auto-close is on, navigates back. It
     * never touches bin suggestions and never starts a transfer.
     */
    private void showPrintDialog(final KitAssemblyWorkOrderPickListActivity kitAssemblyWorkOrderPickListActivity,
                                 final List<String> kitParentSerialNumbers) {

        // datastructure to hold the data to be displayed in the ListSelectorDialog
        HashMap printSKUandSerialsOptionsHashMap = new HashMapBuilder()
                .add("SKU", "Print kit product labels")
                .add("SERIAL", "Print kit parent serials")
                .add("SKU_SERIAL", "Print both (labels and serials)")
                .build();
        DialogManager.showListSelectorDialog(kitAssemblyWorkOrderPickListActivity,
                "Print labels", printSKUandSerialsOptionsHashMap,

                new DialogManager.ListSelectorDialog.ListSelectorInterface() {

                    @Override
                    public void selectedItem(String printSKUKey, String printSKUVAL) {
                        if (printSKUKey == "SKU") {
                            ConsoleLogger.infoConsole(getClass(), "printSKUKey: " + printSKUVAL);
                            // The label count is the number of parent serials, so an empty serial
                            // list passes a count of zero.
                            kitAssemblyWorkOrderPickListActivity.printKitLabels(0, false, kitParentSerialNumbers.size());
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                kitAssemblyWorkOrderPickListActivity.onBackPressed();
                            }
                        } else if (printSKUKey == "SERIAL") {
                            ConsoleLogger.infoConsole(getClass(), "printSerialsKEY: " + printSKUVAL);
                            kitAssemblyWorkOrderPickListActivity.printKitParentSerialNumbers(kitParentSerialNumbers);
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                kitAssemblyWorkOrderPickListActivity.onBackPressed();
                            }
                        } else if (printSKUKey == "SKU_SERIAL") {
                            ConsoleLogger.infoConsole(getClass(), "printSKUandSerialsKEY: " + printSKUVAL);
                            // Labels and serials are printed together, with the serial count as
                            // the label quantity.
                            kitAssemblyWorkOrderPickListActivity.printKitLabelAndSerials(0, true, kitParentSerialNumbers.size(), kitParentSerialNumbers);
                            if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                                kitAssemblyWorkOrderPickListActivity.onBackPressed();
                            }
                        }
                    }

                    // Cancelling prints nothing and only applies the auto-close setting.
                    @Override
                    public void selectorCanceled() {
                        if (AppSettings.isAutoCloseKitAssemblyPrepSession()) {
                            kitAssemblyWorkOrderPickListActivity.onBackPressed();
                        }
                    }
                });
    }

    /**
     * Overwrites, not adds to, the assembled total of the first pick list row whose SKU matches
     * case-insensitively and that is a KitAssemblyWorkOrderProduct. It acts only when the pick
     * list is ActivityLauncher's previous activity.
     */
    private void updateKitAssemblyWorkOrderPickListActivityInstance(String kitParentProductId, int qty) {

        // if this is a work order for kit assembly, update the totalQtyAssembled
        if (!KitAssemblyWorkOrderPickListActivityInstance.isNull()) {
            ConsoleLogger.infoConsole(getClass(), "KitAssemblyWorkOrderPickListActivityInstance.isNull() == false");

            // The previous activity must not be null, because its class name is logged before the
            // type check.
            final Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();
            ConsoleLogger.infoConsole(getClass(), "previousActivity: " + previousActivity.getClass().getSimpleName());
            if (previousActivity instanceof KitAssemblyWorkOrderPickListActivity) {

                ConsoleLogger.infoConsole(getClass(), "previousActivity instanceof KitAssemblyWorkOrderPickListActivity");
                ConsoleLogger.infoConsole(getClass(), "kitParentProductId = " + kitParentProductId);
                // Loops over the singleton's products and stops at the first match. Rows with the
                // same SKU but another product type are skipped.
                for (PickListProduct plp : KitAssemblyWorkOrderPickListActivityInstance.getInstance().getProducts()) {
                    ConsoleLogger.infoConsole(getClass(), "plp.getSku() = " + plp.getSku());
                    if (plp.getSku().equalsIgnoreCase(kitParentProductId)) {
                        ConsoleLogger.infoConsole(getClass(), "plp.getSku().equalsIgnoreCase(kitParentProductId)");
                        if (plp instanceof KitAssemblyWorkOrderProduct) {
                            ConsoleLogger.infoConsole(getClass(), "plp instanceof KitAssemblyWorkOrderProduct");
                            KitAssemblyWorkOrderProduct kawop = (KitAssemblyWorkOrderProduct) plp;
                            // qty is the server's running total, so repeated calls with the same
                            // value leave the row unchanged.
                            kawop.setTotalQtyAssembled(qty);
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the in-memory count to qty, the server's running total, then derives the status from
     * it. For example, qty 5 with 5 kits in the session makes the status Completed and the assemble
     * icon is switched off. At 4 kits of 6 it stays Open.
     */
    private void updateKitAssemblyPrepSessionPickByComponentActivityInstance(String kitParentProductId,
                                                                             int qty) {
        // Nothing happens unless the pick-by-component singleton exists; the count and status are
        // then rewritten from qty.
        if (!KitAssemblyPrepSessionPickByComponentActivityInstance.isNull()) {
            ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionPickByComponentActivityInstance.isNull() = false");
            // update the number of kits assembled in memory
            KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().setQtyOfKitsAssembled(
                    qty);

            // set the kit prep session as completed if the qty of kits assembled is now greater-than or equal to the total qty of kits in the session
            KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().getSession().setStatus(
                    KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().getQtyOfKitsAssembled() <
                            KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().getQtyOfKits() ?
                            KitAssemblyPrepSessionStatus.Open : KitAssemblyPrepSessionStatus.Completed);

            // refresh the list
            KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getAdapter().notifyDataSetChanged();

            // As in the pick list update, the previous activity must be non-null before its class
            // name is logged.
            final Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();
            ConsoleLogger.infoConsole(getClass(), "previousActivity: " + previousActivity.getClass().getSimpleName());
            if (previousActivity instanceof KitAssemblyPrepSessionPickByComponentActivity) {
                ConsoleLogger.infoConsole(getClass(), "previousActivity instanceof KitAssemblyPrepSessionPickByComponentActivity");
                KitAssemblyPrepSessionPickByComponentActivity activity = (KitAssemblyPrepSessionPickByComponentActivity) previousActivity;

                // the assemble icon is toggled on only while more kits need to be assembled
                activity.toggleAssembleReadyIcon(
                        KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().getQtyOfKitsAssembled() <
                                KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse().getQtyOfKits());
            }
        }
    }

    /**
     * Adds qty to the assembled total of the matching find screen work order, but only when the
     * current context implements IProgressQtyListActivity. Any exception, such as one caused by a
     * missing pick list singleton, is caught and logged.
     */
    private void updateFindKitAssemblyWorkOrdersActivity(int qty) {
        ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");
        try {
            if (getContext() instanceof IProgressQtyListActivity) {
                // update the find work orders list view to reflect the new total qty assembled
                if (!FindKitAssemblyWorkOrdersActivityInstance.isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.isNull()");
                    // The work order ID is read from the pick list singleton, which this method
                    // does not check for null. A missing singleton ends in the catch block below.
                    long workOrderID = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
                    if (workOrderID > 0) {
                        // The ID is narrowed to int for the lookup, so only IDs within int range
                        // match as intended.
                        KitAssemblyWorkOrder task = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int) workOrderID);
                        if (task != null) {
                            ConsoleLogger.infoConsole(getClass(), "item != null");
                            // update the item already in memory
                            if (qty != 0) {
                                // The value is added to the stored total. For example, a stored 4
                                // and qty 2 give 6. A qty of 0 leaves the total unchanged, but the
                                // list is still refreshed.
                                task.setTotalQtyAssembled(task.getTotalQtyAssembled() + qty);
                            }
                            FindKitAssemblyWorkOrdersActivityInstance.getInstance().getAdapter().notifyDataSetChanged();

                            ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() success!");
                        } else {
                            ConsoleLogger.infoConsole(getClass(), "item == null");
                        }
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "id < 0");
                    }
                } else {
                    ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Finds the FBA pick product with the parent SKU and shipment ID, and adds the destination bin
     * as a bin suggestion holding the new kits. It then auto-picks those kits, either on the
     * previous pick screen or on one passed in through extras.
     */
    private void updateFBAPickListBinSuggestions(String kitParentProductId, int kitQty, long fbaShipmentID,
                                                 KitAssemblyPrepSession_Assemble_Response response) {

        // If no product matches, this empty product is the one focused and passed to the pick.
        FBAInboundShipmentProduct fbaShipmentProduct = new FBAInboundShipmentProduct();
        // The destination bin comes from the request params. When it is empty, no suggestion is
        // added, but the pick below still runs with that empty name.
        String destinationBinName = getStringParam("DestinationBinName", "");

        // get the plp from memory and update with the newly assembled kit spec and add a bin suggestion
        for (FBAInboundShipmentProduct product : FBAInboundShipmentsPickActivityInstance.getInstance().getProducts()) {
            if (product.getSku().equalsIgnoreCase(kitParentProductId) && product.getShipmentID() == fbaShipmentID) {
                ConsoleLogger.infoConsole(getClass(), "MIRIPINTER" + destinationBinName);
                int currentBinSugsCount = product.getBinSuggestions().size();
                // add the dest bin the kit was assembled into when there is at most one bin suggestion
                if (product.getBinSuggestions().size() <= 1 && destinationBinName.length() > 0) {
                    // add the bin suggestion
                    ProductWarehouseBin newBinSug = new ProductWarehouseBin(product);
                    newBinSug.setBinName(destinationBinName);
                    newBinSug.setBinID(-1); // dummy binID
                    newBinSug.setQtyAvailable(kitQty);

                    // update the totalPhysicalQty on the FBA plp
                    product.setTotalPhysicalQty(product.getTotalPhysicalQty() + newBinSug.getQtyAvailable());
                    product.getBinSuggestions().add(newBinSug);
                    FBAInboundShipmentsPickActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                }
                // The match is kept even when no suggestion was added, so the auto-pick still
                // targets the right product.
                fbaShipmentProduct = product;

                break;
            }
        }

        // autopick the assembled kits
        Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();
        // The previous activity must not be null here because its class name is logged.
        ConsoleLogger.infoConsole(getClass(), "previousActivity: " + previousActivity.getClass().getSimpleName());
        if (previousActivity instanceof FBAInboundShipmentsPickActivity) {
            ConsoleLogger.infoConsole(getClass(), "MIRIPINTERautopicking!!!!");
            FBAInboundShipmentsPickActivity activity = (FBAInboundShipmentsPickActivity) previousActivity;
            activity.setCurrentFocusedProduct(fbaShipmentProduct);
            // The array is sized to the serial list, so toArray fills it and the pick receives
            // exactly those serials.
            String[] serialsArr = new String[response.getKitParentSerialNumbers().size()];
            PickHelper.fbaPick(activity, fbaShipmentProduct, destinationBinName, kitQty, response.getKitParentExpiryDate(), response.getKitParentLotNumber(), response.getKitParentSerialNumbers().toArray(serialsArr));

        } else if (previousActivity instanceof FindKitAssemblyPrepSessionsActivity) {
            if (extras.containsKey(WebServiceCaller.KEY_previous_context)) {
                ConsoleLogger.infoConsole(getClass(), "MIRIPINTERautopicking!!!!");
                // The extras value must be an FBAInboundShipmentsPickActivity or this cast throws.
                FBAInboundShipmentsPickActivity activity = (FBAInboundShipmentsPickActivity) extras.get(WebServiceCaller.KEY_previous_context);
                activity.setCurrentFocusedProduct(fbaShipmentProduct);
                String[] serialsArr = new String[response.getKitParentSerialNumbers().size()];
                // The previous-context flag is set on PickHelper before the pick, and only on this
                // path.
                PickHelper.setHasPreviousContext(true);
                PickHelper.fbaPick(activity, fbaShipmentProduct, destinationBinName, kitQty, response.getKitParentExpiryDate(), response.getKitParentLotNumber(), response.getKitParentSerialNumbers().toArray(serialsArr));
            }
        }
    }

    /**
     * Work order version of the FBA helper: it adds the destination bin as a bin suggestion to the
     * first matching KitAssemblyWorkOrderProduct, then starts a work order transfer when the
     * target screen has a pick-into bin set.
     */
    private void updateWorkOrderPickListBinSuggestions(String kitParentProductId, int kitQty,
                                                       KitAssemblyPrepSession_Assemble_Response response) {
        // If no row matches, this empty product is focused before the transfer.
        KitAssemblyWorkOrderProduct kawp = new KitAssemblyWorkOrderProduct();
        String destinationBinName = getStringParam("DestinationBinName", "");

        // get the plp from memory and update with the newly assembled kit spec and add a bin suggestion
        for (PickListProduct plp : KitAssemblyWorkOrderPickListActivityInstance.getInstance().getProducts()) {

            if (plp instanceof KitAssemblyWorkOrderProduct) {

                KitAssemblyWorkOrderProduct _kawp = (KitAssemblyWorkOrderProduct) plp;
                if (_kawp.getSku().equalsIgnoreCase(kitParentProductId)) {
                    int currentBinSugsCount = plp.getBinSuggestions().size();
                    // add the dest bin the kit was assembled into when there is at most one bin suggestion
                    if (plp.getBinSuggestions().size() <= 1 && destinationBinName.length() > 0) {
                        // add the bin suggestion
                        ProductWarehouseBin newBinSug = new ProductWarehouseBin(plp);
                        newBinSug.setBinName(destinationBinName);
                        newBinSug.setBinID(-1); // dummy binID
                        newBinSug.setQtyAvailable(kitQty);

                        // update the totalPhysicalQty on the plp
                        plp.setTotalPhysicalQty(plp.getTotalPhysicalQty() + newBinSug.getQtyAvailable());
                        plp.getBinSuggestions().add(newBinSug);
                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                    }
                    // The matched row is kept and the loop ends at the first SKU match, whether or
                    // not a suggestion was added.
                    kawp = _kawp;
                    break;
                }
            }

        }

        // transfer the assembled kits for the work order
        Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();
        ConsoleLogger.infoConsole(getClass(), "previousActivity: " + previousActivity.getClass().getSimpleName());
        if (previousActivity instanceof KitAssemblyWorkOrderPickListActivity) {
            ConsoleLogger.infoConsole(getClass(), "MIRIPINTERautopicking!!!!");
            KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) previousActivity;
            activity.setCurrentFocusedProduct(kawp);
            // Without a pick-into bin, the user sees an error toast, the message is logged, and no
            // transfer is sent.
            if (activity.getPickIntoBinName().length() > 0) {
                KitAssemblyPrepSession_Assemble.this.workOrderTransfer(activity, kitParentProductId, kitQty, destinationBinName, response);
            } else {
                ToastMaker.error(getContext().getString(R.string.forgot_dest_bin));
                Trace.logErrorAndErrorConsoleWithMethodName(getClass(), getContext().getString(R.string.forgot_dest_bin), new Object() {
                });
            }
        } else if (previousActivity instanceof FindKitAssemblyPrepSessionsActivity) {
            if (extras.containsKey(WebServiceCaller.KEY_previous_context)) {
                ConsoleLogger.infoConsole(getClass(), "MIRIPINTERautopicking!!!!");
                // The extras value must be a KitAssemblyWorkOrderPickListActivity or this cast
                // throws.
                KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) extras.get(WebServiceCaller.KEY_previous_context);
                activity.setCurrentFocusedProduct(kawp);
                if (activity.getPickIntoBinName().length() > 0) {
                    KitAssemblyPrepSession_Assemble.this.workOrderTransfer(activity, kitParentProductId, kitQty, destinationBinName, response);
                } else {
                    ToastMaker.error(getContext().getString(R.string.forgot_dest_bin));
                    Trace.logErrorAndErrorConsoleWithMethodName(getClass(), getContext().getString(R.string.forgot_dest_bin), new Object() {
                    });
                }
            }
        }
    }

    /**
     * Moves the assembled kits from the assembly bin (srcBinName, taken from the request's
     * DestinationBinName) into the screen's pick-into bin for the loaded work order. The parent
     * lot, expiry and serials from the response are attached to the move.
     */
    private void workOrderTransfer(KitAssemblyWorkOrderPickListActivity activity, String productSKU, int bulkMoveQTY,
                                   String srcBinName, KitAssemblyPrepSession_Assemble_Response response) {
        ConsoleLogger.infoConsole(getClass(), "workOrderTransfer() called!");
        // The target warehouse is the current user's warehouse, not one taken from the work order.
        int targetWarehouseID = CurrentUser.getInstance().getWarehouseID();
        String destBinName = activity.getPickIntoBinName();

        ProductWarehouseBinLotExpiry lotAndExpiry = new ProductWarehouseBinLotExpiry();
        lotAndExpiry.setLotNumber(response.getKitParentLotNumber());
        lotAndExpiry.setExpiryDate(response.getKitParentExpiryDate());

        // With no parent serials, the array stays empty instead of being converted from the list.
        int serialsCount = response.getKitParentSerialNumbers().size();
        ConsoleLogger.infoConsole(getClass(), "serialsCount = " + serialsCount);
        String[] serials = new String[serialsCount];
        if (serialsCount > 0) {
            serials = CollectionConversion.listToStringArray(response.getKitParentSerialNumbers());
        }

        // the movement type depends on the work order type
        WarehouseBinMovement.WarehouseBinMovementType warehouseBinMovementType = WarehouseBinMovement.WarehouseBinMovementType.All;
        WorkOrderType workOrderType = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getType();
        switch (workOrderType) {
            case FBA:
                warehouseBinMovementType = WarehouseBinMovement.WarehouseBinMovementType.FBAWorkOrder;
                break;
            case WFS:
                warehouseBinMovementType = WarehouseBinMovement.WarehouseBinMovementType.WFSWorkOrder;
                break;
            default:
                break;
        }

        // The work order ID comes from the pick list singleton, and the movement type is sent as
        // its numeric value.
        WebServiceCaller.workOrder_Transfer(activity, KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId(),
                productSKU, targetWarehouseID, bulkMoveQTY, srcBinName, destBinName, warehouseBinMovementType.getValue(), lotAndExpiry,
                serials);
    }

    /**
     * Lowers each bundle component's available quantity by its per-kit quantity times qty. It then
     * lowers the kit definition screen's max quantity by qty and sets its assembled count, when
     * that screen is the previous activity.
     */
    private void updateKitDefinitionActivity(int qty) {
        if (!ProductBundleActivityInstance.isNull()) {

            List<ProductBundle> bundleItems = ProductBundleActivityInstance.getInstance().getBundleItemResponse().getBundleItems();
            for (ProductBundle b : bundleItems) {
                // For example, a component needed twice per kit with 10 available and qty 3 drops
                // to 4. The list refresh runs once for each component.
                b.setInventoryAvailableQty((b.getInventoryAvailableQty() - (b.getQty() * qty)));
                ProductBundleActivityInstance.getInstance().getAdaptor().notifyDataSetChanged();
            }

            final Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();
            // This helper checks the previous activity for null before logging, unlike the others.
            if (previousActivity != null) {

                ConsoleLogger.infoConsole(getClass(), "previousActivity: " + previousActivity.getClass().getSimpleName());
                if (previousActivity instanceof com.mobile.skustack.activities.KitDefinitionActivity) {
                    KitDefinitionActivity activity = (KitDefinitionActivity) ActivityLauncher.getInstance().getPreviousActivity();
                    // For example, a max of 8 and qty 3 leave the screen's max at 5, and its
                    // assembled count is set to 3.
                    activity.setMaxQty(ProductBundleActivityInstance.getInstance().getMaxQtyToAssemble() - qty);
                    activity.setNumOfKitsAssembled(qty);

                }
            }
        }
    }
}
