/*
 * Generates a restock list through the web-service method named by the caller, then guides the
 * user based on the reply. parseResponse wraps a SOAP object in RestockList_Generate_Response. A
 * generated list leads to a Yes/No dialog. A failed generation ends with an error, unless another
 * list is already open, in which case the user is offered New, Continue or Cancel. New repeats the
 * generation with the same request parameters and forceClose set to true. Continue, and Yes on the
 * success dialog, open the response's list in pick mode. The forceClose extra read in the
 * constructor stops a forced retry that still fails from offering the open-list dialog again.
 */
package com.mobile.skustack.webservice.restock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.RestockListType;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.restock.RestockList_Generate_Response;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RestockList_Generate extends WebService
{
    /**
     * True when this call is itself a forced retry. It is read once from the extras at
     * construction.
     */
    private boolean forceClose = false;

    public RestockList_Generate(Context context, String method, Map<String,Object> params, Map<String, Object> extras)
    {
        super(context, method, params, extras);
        forceClose = getBooleanExtra("forceClose");
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.generating_restockList));
    }

    @Override
    protected void parseResponse(Object data)
    {
        // Only a SOAP object reply is handled. Any other reply, including null, ends with no
        // dialog or message.
        if(data instanceof SoapObject)
        {
            SoapObject so = (SoapObject) data;
            RestockList_Generate_Response response = new RestockList_Generate_Response(so);
            if(!response.isGenerated()){
                // A forced generation that still fails stops here with an error toast. Offering
                // the already-open dialog again would let New loop back into another forced retry.
                if(forceClose){
                    Trace.logResponseError(getContext(), "Failed to generated RestockList. response.isGenerated() == FALSE. We failed to generate a new restock list. Check server logs for more info on why this failed.");
                    ToastMaker.error(getContext(), getContext().getString(R.string.restockList_not_generated));
                    return;
                }
                // The list was neither generated nor blocked by an open list, so there is no list
                // to continue, and only an error is logged and shown.
                if(!response.isAlreadyOpen()){
                    Trace.logResponseError(getContext(), "Failed to generated RestockList. response.isAlreadyOpen() = FALSE && response.isGenerated() == FALSE. We did not find any other open RestockLists and we still failed to generate a new one. Check server logs for more info on why this failed.");
                    ToastMaker.error(getContext(), getContext().getString(R.string.restockList_not_generated));
                    return;
                }
                showAlreadyOpenListDialog(response);
                return;
            }
            showSuccessfulGenerationDialog(response);
        }
    }

    private void generateForceClose()
    {
        // WebServiceCaller needs an Activity, so with any other context the retry does nothing.
        if(!(getContext() instanceof Activity))
            return;

        // Reuses the original DaysPast, PickListIDList, Type and InterimBinName parameters, so the
        // retry asks for the same list and changes only the forceClose flag to true.
        WebServiceCaller.restockListGenerate((Activity) getContext(),//activity
                getIntParam("DaysPast"),//daysPast
                getStringParam("PickListIDList"),//pickListIDList
                RestockListType.fromValue(getStringParam("Type")),//restockListType
                getStringParam("InterimBinName"),//interimBinName
                true);//forceClose
    }

    /**
     * In both dialogs, the list in the response is the one opened: the new list after generation,
     * or the already-open list otherwise.
     */
    private void getRestockListDetails(RestockList_Generate_Response response)
    {
        RestockList newRestockList = response.getRestockList();
        if(!(getContext() instanceof Activity))
            return;

        // Opens that list in pick mode with both the put-away status filter and the picked filter
        // set to ALL, using the interim bin name from the response rather than from the request.
        WebServiceCaller.restockListGetDetails((Activity) getContext(),//activity
                1,
                newRestockList.getId(),//restockListID
                RestockListMode.Pick,//mode
                "",
                response.getInterimBinName(),//interimBinName
                -1,
                PutAwayItemStatus.ALL,//statusFilter
                PickedFilter.ALL);//pickedFilter
    }

    private void showAlreadyOpenListDialog(RestockList_Generate_Response response)
    {
        // Each missing piece logs an error and shows a generic toast instead of building a dialog
        // that has no list id.
        if(response == null){
            Trace.logErrorWithMethodName(getContext(), "Error, response == null! Terminated method, could not continue!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles();
            return;
        }
        RestockList alreadyOpenRestockList = response.getRestockList();
        if(alreadyOpenRestockList == null){
            Trace.logErrorWithMethodName(getContext(), "Error, restockList == null! Terminated method, could not continue!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles();
            return;
        }
        // The message names the already-open list's id, for example "#42", so the user knows which
        // list Continue will open.
        StringBuilder sb = new StringBuilder().append("We did not generate a new RestockList because there is already an open one (#").append(alreadyOpenRestockList.getId()).append("). You can either close out that other list and begin this new list, or click continue to finish working on the old list.");
        Trace.logResponse(getContext(), sb.toString());

        // pos is New (forced regeneration), neg is Continue (open the existing list), and neu is
        // Cancel, which does nothing beyond the listener's default handling.
        HashMap<String,Object> map = new HashMapBuilder<String,Object>()
                    .add("title",   getContext().getString(R.string.generation_failed_error))
                    .add("msg",     sb.toString())
                    .add("pos",     getContext().getString(R.string.New))
                    .add("neg",     getContext().getString(R.string.Continue))
                    .add("neu",     getContext().getString(R.string.Cancel))
             .build();

        DialogManager.showMessage(getContext(),
                map,
                new SimpleDialogClickListener()
                {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface)
                    {
                        super.listenForPositiveClick(dialogInterface);
                        generateForceClose();
                    }
                    @Override
                    public void listenForNegativeClick(DialogInterface dialogInterface)
                    {
                        super.listenForNegativeClick(dialogInterface);
                        // response is captured from the enclosing method, so Continue opens
                        // exactly the list that the reply reported as open.
                        getRestockListDetails(response);
                    }
                    @Override
                    public void listenForNeutralClick(DialogInterface dialogInterface)
                    {
                        super.listenForNeutralClick(dialogInterface);
                    }
                });
    }

    private void showSuccessfulGenerationDialog(RestockList_Generate_Response response)
    {
        // The same guards apply as in the open-list dialog, so a reply without a list never
        // reaches the Yes button.
        if(response == null){
            Trace.logErrorWithMethodName(getContext(), "Error, response == null! Terminated method, could not continue!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles();
            return;
        }
        RestockList newRestockList = response.getRestockList();
        if(newRestockList == null){
            Trace.logErrorWithMethodName(getContext(), "Error, restockList == null! Terminated method, could not continue!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles();
            return;
        }
        StringBuilder sb = new StringBuilder().append("Successfully generated RestockList #").append(newRestockList.getId()).append(". TotalItems = ").append(newRestockList.getTotalItems()).append(", TotalUnits = ").append(newRestockList.getTotalUnits());
        Trace.logResponse(getContext(), sb.toString());
        // The prompt is appended only after logging, so the log holds just the id and totals, for
        // example "TotalItems = 12, TotalUnits = 40".
        sb.append(getContext().getString(R.string.begin_working_prompt));

        HashMap<String,Object> map = new HashMapBuilder<String,Object>()
                    .add("title",   getContext().getString(R.string.restockList_generated))
                    .add("msg",     sb.toString())
                    .add("pos",     getContext().getString(R.string.Yes))
                    .add("neg",     getContext().getString(R.string.No))
             .build();

        DialogManager.showMessage(getContext(),
                map,
                new SimpleDialogClickListener()
                {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface)
                    {
                        super.listenForPositiveClick(dialogInterface);
                        // Yes opens the new list's details in pick mode. No only runs the
                        // listener's default handling and leaves the list unopened.
                        getRestockListDetails(response);
                    }
                    @Override
                    public void listenForNegativeClick(DialogInterface dialogInterface)
                    {
                        super.listenForNegativeClick(dialogInterface);
                    }
                });
    }
}
