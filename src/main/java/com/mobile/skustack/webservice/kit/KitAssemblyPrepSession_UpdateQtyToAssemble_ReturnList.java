/*
 * Sends a new quantity to assemble for a kit assembly prep session and receives the refreshed
 * session details in return. onPreExecute shows a loading dialog the user cannot dismiss.
 * parseResponse confirms the quantity and stores the returned details in the
 * KitAssemblyPrepSessionInstance singleton, which KitAssemblyPrepSession_GetDetails also writes.
 * When the call comes from the prep session screen, parseResponse also refreshes that screen and
 * pushes the new quantity into the work-order pick list state. parseSoapFault maps the same error
 * codes to the same toasts and removal prompt as the get-details call.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList extends WebService {

    public KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList(Context context, Map<String, Object> params){
        // Delegates with a new empty HashMap as extras; the code here reads only params.
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList(Context context,
                                                          Map<String, Object> params, Map<String, Object> extras) {
        super(context, "KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.updating_qty_to_assemble));
        // Both flags are cleared on the shared MaterialDialogManager progress dialog, so neither a
        // tap outside it nor the back button dismisses it while the update runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object result) {
        if (result instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) result;

            // QtyToAssemble is read from the request params, not from the response, with -1 when
            // the key is absent. For example, QtyToAssemble 5 produces the updated text followed
            // by 5, and a missing key shows -1.
            int qtyToAssemble = getIntParam("QtyToAssemble", -1);
            String msg = getContext().getString(R.string.qty_to_assemble_updated) + qtyToAssemble;
            ToastMaker.success(msg);
            // The same message is both shown as a success toast and written to the trace log.
            Trace.logResponseSuccess(getContext(), msg);

            // The returned SOAP object has the get-details shape, so it is parsed with
            // KitAssemblyPrepSessionGetDetailsResponse. It replaces the singleton's stored
            // response before any screen refreshes.
            KitAssemblyPrepSessionGetDetailsResponse response = new KitAssemblyPrepSessionGetDetailsResponse(soapObject);
            KitAssemblyPrepSessionInstance.getInstance().setResponse(response);

            // Screen updates run only when the call was started from
            // KitAssemblyPrepSessionActivity; from any other context the response is stored
            // without refreshing anything.
            if(getContext() instanceof KitAssemblyPrepSessionActivity) {
                KitAssemblyPrepSessionActivity me = (KitAssemblyPrepSessionActivity) getContext();
                refreshActivity();

                // The pick list state changes only if its singleton exists. The update is keyed by
                // the kit parent product ID read from the current prep session screen, paired with
                // the quantity taken from params.
                if(!KitAssemblyWorkOrderPickListActivityInstance.isNull()){

                    String kitParentProductId = me.getKitParentProductID();
                    KitAssemblyWorkOrderPickListActivityInstance.getInstance()
                            .updateKitParentQtyToAssemble(kitParentProductId, qtyToAssemble);

                    // The previously tracked activity is told that refreshing finished only if it
                    // is the pick list screen; otherwise the failed instanceof check is logged at
                    // error level.
                    Activity previousActivity = ActivityLauncher.getInstance().getPreviouslyTrackedActivity();
                    if(previousActivity instanceof KitAssemblyWorkOrderPickListActivity){
                        ConsoleLogger.infoConsole(getClass(), "previousActivity instanceof KitAssemblyWorkOrderPickListActivity = " +
                                (previousActivity instanceof KitAssemblyWorkOrderPickListActivity));

                        ((KitAssemblyWorkOrderPickListActivity)previousActivity).onRefreshFinished();
                    }
                    else{
                        ConsoleLogger.errorConsole(getClass(), "previousActivity instanceof KitAssemblyWorkOrderPickListActivity = " +
                                (previousActivity instanceof KitAssemblyWorkOrderPickListActivity));
                    }
                }

            }
        }
    }

    @Override
    protected void parseSoapFault(SoapFault soapFault) {

        // Fault handling mirrors KitAssemblyPrepSession_GetDetails. Suffixed codes are checked
        // before the bare ERROR:1001 and ERROR:4001 prefixes, because contains matching would
        // otherwise let the prefix win.
        if(soapFault.getMessage().contains("ERROR:1001-KitAssemblyPrep")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kitAssemblyPrep_doesnt_exist));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-Child")){
            ToastMaker.error(getContext(), getContext().getString(R.string.kit_child_load_failure));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-Parent")){
            ToastMaker.error(getContext(), getContext().getString(R.string.kit_parent_load_failure));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-InventoryDependantOption")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.inventoryDependantOption_not_found));
        }
        else if(soapFault.getMessage().contains("ERROR:3002-InventoryDependantOption")){
            ToastMaker.error(getContext(), getContext().getString(R.string.inventoryDependantOption_error));
        }
        else if(soapFault.getMessage().contains("ERROR:1001")){
            ToastMaker.error(getContext(), getContext().getString(R.string.kit_doesnt_exist));
        }
        else if(soapFault.getMessage().contains("ERROR:4001-KitDefChanged")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kit_definition_changed));

            // The prompt offers Remove or Cancel. Only Remove, and only with an Activity context,
            // sends the removal request, built from this call's params; neutral and negative
            // clicks just dismiss.
            HashMap<String, Object> dialogParams = new HashMap<>();
            dialogParams.put("title", getContext().getString(R.string.trash_prep));
            dialogParams.put("msg", getContext().getString(R.string.kit_definition_changed));
            dialogParams.put("pos", getContext().getString(R.string.remove));
            dialogParams.put("neg", getContext().getString(R.string.Cancel));
            DialogManager.showMessage(getContext(), dialogParams, new DialogClickListener() {
                @Override
                public void listenForPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    if(getContext() instanceof Activity) {
                        // Absent keys become an empty product ID or -1. Present values must be an
                        // Integer for AssemblyUserID and a Long for the shipment and work-order
                        // IDs, or the casts throw ClassCastException.
                        WebServiceCaller.kitPrepareRemovePreparedForUser((Activity) getContext(),
                                params.containsKey("KitParentProductId") ? (String)params.get("KitParentProductId") : "",
                                params.containsKey("AssemblyUserID") ? (int)params.get("AssemblyUserID") : -1,
                                params.containsKey("FBAShipmentID") ? Long.valueOf((long)params.get("FBAShipmentID")) : -1,
                                params.containsKey("WorkOrderID") ? Long.valueOf((long)params.get("WorkOrderID")) : -1,
                                false
                        );
                    }
                }

                @Override
                public void listenForNeutralClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
        }
        else if(soapFault.getMessage().contains("ERROR:4001")){
            ToastMaker.error(getContext(), getContext().getString(R.string.not_kit_parent));
        }
        else if(soapFault.getMessage().contains("ERROR:5002")){
            ToastMaker.error(getContext(),
                    getContext().getString(R.string.kitAssemblyPrep_failure));
        }
        else if(soapFault.getMessage().contains("ERROR:8101")){
            ToastMaker.error(getContext(), getContext().getString(R.string.datatable_response_null));
        }
        else{
            // Messages matching none of the codes go to the base class handler.
            super.parseSoapFault(soapFault);
        }

    }
}
