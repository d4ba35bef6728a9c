/*
 * Requests the details of a kit assembly prep session, stores the parsed response in the shared
 * KitAssemblyPrepSessionInstance singleton, and then refreshes the current screen or opens the
 * next one. The constructors only pass the service name, request params and optional extras to
 * WebService. That base class runs onPreExecute before the request, then parseResponse for a
 * result or parseSoapFault for a server fault. On an initial call, the keys present in the extras
 * decide which screen opens. Fault messages are matched against error codes to choose an error
 * toast or a prompt that offers to remove the prepared session.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_GetDetails extends WebService {

    /**
     * Key names with the same values as the three constants in KitAssemblyPrep_GetActiveAssembly,
     * whose parseResponse reads those literals from its extras.
     */
    public static final String KEY_Extra_FBAShipmentID = "FBAShipmentID";
    public static final String KEY_Extra_WorkOrderID = "WorkOrderID";
    public static final String KEY_Extra_QtyToCreate = "QtyToCreate";

    public KitAssemblyPrepSession_GetDetails(Context context, Map<String, Object> params){
        // Delegates with a new empty HashMap as extras for callers that have none, so those
        // callers take the last branch of the Initial case in parseResponse.
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrepSession_GetDetails(Context context,
                                          Map<String, Object> params, Map<String, Object> extras) {
        super(context, "KitAssemblyPrepSession_GetDetails", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Puts the fetching-prep-session text in the loading dialog shown while the request is in
        // flight.
        initLoadingDialog(getContext().getString(R.string.fetching_prep_session));
    }

    @Override
    protected void parseResponse(Object result) {
        ConsoleLogger.infoConsole(getClass(), "parseResponse(result)");

        // Only a SoapObject result is handled; any other result leaves the singleton and all
        // screens unchanged.
        if (result instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) result;

            KitAssemblyPrepSessionGetDetailsResponse response =
                    new KitAssemblyPrepSessionGetDetailsResponse(soapObject);
            if(response.getItems() != null)
                response.getItems().size();

            ConsoleLogger.infoConsole(getClass(), "response after properties have been set: \n" + response);

            // The response is stored before the switch, so the singleton already holds the new
            // details when refreshActivity or the activity start runs.
            // KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList overwrites the same singleton
            // after a quantity change.
            KitAssemblyPrepSessionInstance.getInstance().setResponse(response);
            // Only the Refresh and Initial call types act here; for any other value the response
            // is stored and nothing else happens.
            switch (callType) {
                case Refresh:
                    refreshActivity();
                    break;
                case Initial:
                    // Branch order sets precedence: a previous-context extra wins over FromClass,
                    // and with neither key the prep session screen opens with no extra. For
                    // example, extras holding both keys open KitAssemblyPrepSessionActivity, and
                    // the mode is not switched to Assemble.
                    if(extras.containsKey(WebServiceCaller.KEY_previous_context)) {
                        ConsoleLogger.infoConsole(getClass(), "Previous Context Exists!");
                        startActivityWithSlideTransition_WithObjectExtra(KitAssemblyPrepSessionActivity.class,
                                WebServiceCaller.KEY_previous_context,
                                extras.get(WebServiceCaller.KEY_previous_context), true);
                    }
                    else if(extras.containsKey("FromClass")){
                        // The mode is set to Assemble before the assemble screen starts, and the
                        // FromClass value is handed to that screen unchanged.
                        KitAssemblyPrepSessionInstance.getInstance().setMode(KitAssemblyMode.Assemble);
                        startActivityWithSlideTransition_WithObjectExtra
                                (
                                        KitAssemblyAssembleActivity.class,
                                        "FromClass", extras.get("FromClass"), true
                                );
                    }
                    else {
                        startActivityWithSlideTransition(KitAssemblyPrepSessionActivity.class, true);
                    }
                    break;
            }
        }
    }

    @Override
    protected void parseSoapFault(SoapFault soapFault) {
        // Messages are matched with contains, and the first matching branch wins. The suffixed
        // codes must therefore stay above their bare prefixes: the four checks above ERROR:1001,
        // and ERROR:4001-KitDefChanged above ERROR:4001. Otherwise the generic toast would catch
        // them first.
        if(soapFault.getMessage().contains("ERROR:1001-KitAssemblyPrep")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kitAssemblyPrep_doesnt_exist));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-Child")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kit_child_load_failure));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-Parent")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kit_parent_load_failure));
        }
        else if(soapFault.getMessage().contains("ERROR:1001-InventoryDependantOption")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.inventoryDependantOption_not_found));
        }
        else if(soapFault.getMessage().contains("ERROR:3002-InventoryDependantOption")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.inventoryDependantOption_error));
        }
        else if(soapFault.getMessage().contains("ERROR:1001")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kit_doesnt_exist));
        }
        else if(soapFault.getMessage().contains("ERROR:4001-KitDefChanged")){
            ToastMaker.error
                    (getContext(), getContext().getString(R.string.kit_definition_changed));

            // For a changed kit definition, a toast appears first, then a dialog offering to
            // remove the prepared session. Its title, message and button labels go in under the
            // keys title, msg, pos and neg.
            HashMap<String, Object> dialogParams = new HashMap<>();
            dialogParams.put("title", getContext().getString(R.string.trash_prep));
            dialogParams.put("msg", getContext().getString(R.string.kit_definition_changed));
            dialogParams.put("pos", getContext().getString(R.string.remove));
            dialogParams.put("neg", getContext().getString(R.string.Cancel));
            DialogManager.showMessage(getContext(), dialogParams, new DialogClickListener() {
                @Override
                public void listenForPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    // The removal call needs an Activity, so with any other context the positive
                    // click only dismisses the dialog.
                    if(getContext() instanceof Activity) {
                        // Missing params fall back to an empty product ID and -1 for the user,
                        // shipment and work-order IDs. The casts need AssemblyUserID stored as an
                        // Integer and the two IDs as Long. For example, an Integer under
                        // FBAShipmentID makes the (long) cast throw ClassCastException.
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
            // A message matching none of the codes is left to WebService's default fault handling.
            super.parseSoapFault(soapFault);
        }

    }
}
