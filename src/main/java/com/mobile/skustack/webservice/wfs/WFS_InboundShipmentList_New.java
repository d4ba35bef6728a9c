/*
 * Searches for WFS inbound shipments and routes the result by which screen made the call and by
 * the call type. A non-empty result is stored in the FindWFSInboundShipmentsListInstance singleton
 * before any navigation. From the warehouse management screen, a single match goes straight to its
 * pick list and several matches open the search screen. On the search screen, the call type
 * decides whether the shown list is replaced or extended.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindWFSInboundShipmentsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindWFSInboundShipmentsListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentListResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentListItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipmentList_New
        extends WebService {

    public WFS_InboundShipmentList_New(Context context,
            Map<String, Object> writeableParamList)
    {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WFS_InboundShipmentList_New(Context context,
            Map<String, Object> field_writeable_parameter_list,
            Map<String, Object> field_readable_parameter_list)
    {
        super(context, "WFS_InboundShipmentList", field_writeable_parameter_list, field_readable_parameter_list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Initial and Paging show the search message, Refresh and InfinitePaging start the dialog
        // with empty text, and any other type, such as ChangeFilters, starts no dialog here.
        switch (callType) {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.finding_wfs_shipments));
                break;
            case Refresh:
                initLoadingDialog("");
                break;
            case Paging:
                initLoadingDialog(getContext().getString(R.string.finding_wfs_shipments));
                break;
            case InfinitePaging:
                initLoadingDialog("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapObject) {
            SoapObject soap = (SoapObject) response;
            WFSInboundShipmentListResponse listResponse = new WFSInboundShipmentListResponse(soap);

            try {

                // Any exception from here on is caught below and only printed as a stack trace.
                List<WFSInboundShipmentListItem> shipments = listResponse.getListResults();
                int numberOfShipmentsFound = shipments.size();
                // Returns before the singleton is set, so an earlier result stays stored. On the
                // search screen, Refresh and ChangeFilters clear the shown list.
                if (numberOfShipmentsFound == 0) {
                    ToastMaker.error(getContext(), getContext().getString(R.string.no_wfs_shipments_found));
                    if (getContext() instanceof FindWFSInboundShipmentsActivity) {
                        FindWFSInboundShipmentsActivity findShipmentsActivity = (FindWFSInboundShipmentsActivity) getContext();
                        if (getCallType() == APITask.CallType.Refresh || getCallType() == APITask.CallType.ChangeFilters)
                            findShipmentsActivity.setList(listResponse);
                        // Only Refresh is finished here, matching the non-empty Refresh case
                        // below.
                        if (getCallType() == APITask.CallType.Refresh)
                            findShipmentsActivity.onRefreshFinished();
                    }
                    return;
                }

                // Overwrites any earlier result, so the singleton holds the latest non-empty reply
                // from this service.
                FindWFSInboundShipmentsListInstance.getInstance().setListResult(listResponse);

                if (getContext() instanceof WarehouseManagementActivity) {

                    WarehouseManagementActivity warehouseManagementActivity = (WarehouseManagementActivity) getContext();
                    // If there was only 1 shipment returned, go directly to it
                    if (numberOfShipmentsFound == 1) {
                        // With exactly one match, the pick list for shipments.get(0) is requested
                        // as an Initial call using that shipment's id, and the search screen is
                        // never opened.
                        WebServiceCaller.wfsInboundShipmentGetPickList(warehouseManagementActivity, 1, shipments.get(0).getId(), "", "", false, APITask.CallType.Initial);
                    }
                    // else if there are multiple results (shipments) then display
                    // them in a list so the user can select which shipment they want
                    else {
                        // Two or more matches, for example 3, open the search screen and hand it
                        // this call's params map, while the list itself waits in the singleton.
                        ActivityLauncher.getInstance()
                                .startActivityWithSlideTransition_WithExtras(warehouseManagementActivity,
                                FindWFSInboundShipmentsActivity.class, params);
                    }
                }
                else if (getContext() instanceof FindWFSInboundShipmentsActivity) {
                    FindWFSInboundShipmentsActivity findShipmentsActivity = (FindWFSInboundShipmentsActivity) getContext();
                    // Initial and Paging fall to default, so on this screen they only update the
                    // singleton and leave the shown list unchanged.
                    switch (getCallType()) {
                        case Refresh:
                            findShipmentsActivity.setList(listResponse);
                            findShipmentsActivity.onRefreshFinished();
                            break;
                        case InfinitePaging:
                            ConsoleLogger.infoConsole(getClass(), "`...InfinitePaging...");
                            // InfinitePaging appends the new page to the list already shown, while
                            // Refresh and ChangeFilters replace it.
                            findShipmentsActivity.addItemsToList(listResponse);
                            break;
                        case ChangeFilters:
                            ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");
                            findShipmentsActivity.setList(listResponse);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception exc) {
                Trace.printStackTrace(getClass(), exc);
            }
        }
    }

}
