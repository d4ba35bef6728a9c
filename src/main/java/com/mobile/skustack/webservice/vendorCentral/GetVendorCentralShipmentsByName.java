/*
 * Calls the "GetVendorCentralShipmentsByName" web service with the caller's parameters and routes
 * the result by the screen that started it. The SOAP reply is parsed into a
 * VendorCentralListResponse and stored in the FindVendorCentralShipmentListInstance singleton.
 * From the warehouse management screen, one match opens that shipment directly and several open
 * the shipment list screen. From the list screen, a Refresh call replaces the list and an
 * InfinitePaging call appends a page to it.
 */
package com.mobile.skustack.webservice.vendorCentral;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindVendorCentralShipmentsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindVendorCentralShipmentListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.vendorcentral.VendorCentralListResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentListItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Get the shipment list for vendor central based on the shipment name
 */

public class GetVendorCentralShipmentsByName extends WebService
{

    public GetVendorCentralShipmentsByName(
            Context context,
            Map<String, Object> params)
    {
        // The params map is passed to the base class unchanged, and the same map is later handed
        // as extras to the list screen when several shipments match.
        super(context, "GetVendorCentralShipmentsByName", params);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The base setup runs first, then the loading dialog gets its shipment-specific message
        // before the request goes out.
        initLoadingDialog(getContext().getString(R.string.getting_vendor_central_shipments));
    }

    @Override
    protected void parseResponse(Object result)
    {
        // A result that is not a SoapObject, including null, is ignored: no list is stored and the
        // user gets no message.
        if(result instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) result;

            // parse the response and put into a list
            VendorCentralListResponse listResponse = new VendorCentralListResponse(soapObject);

            // setup the singleton class so we can reference the shipments anywhere throughout the application
            FindVendorCentralShipmentListInstance findVendorCentralShipmentListInstance_REFERENCE = FindVendorCentralShipmentListInstance.getInstance();
            // The singleton is set before the size check, so an empty reply still replaces
            // whatever list it held before.
            findVendorCentralShipmentListInstance_REFERENCE.setListResponse(listResponse);

            // Any exception in the routing below, such as a null list from getListResults failing
            // on size(), is only logged, not shown to the user.
            try
            {
                List<VendorCentralShipmentListItem> shipments = listResponse.getListResults();
                int size = shipments.size();

                // check if the list has shipments in it or not
                if(size == 0)
                {
                    // On an empty list this toast is shown, and a Refresh on the list screen
                    // empties the list and is ended; neither branch below runs.
                    ToastMaker.error(getContext(), getContext().getString(R.string.no_vendor_central_shipments_found));
                    // For any other screen an empty result ends with the toast alone.
                    if(getContext() instanceof FindVendorCentralShipmentsActivity)
                    {
                        switch (getCallType())
                        {
                            case Refresh:
                                ((FindVendorCentralShipmentsActivity) getContext()).setList(listResponse);
                                ((FindVendorCentralShipmentsActivity) getContext()).onRefreshFinished();
                                break;
                            default:
                                break;
                        }
                    }
                }
                else
                {
                    if(getContext() instanceof WarehouseManagementActivity)
                    {
                        WarehouseManagementActivity activityReference = (WarehouseManagementActivity) getContext();

                        // if theres one shipment, take the user directly to the shipment
                        if(size == 1)
                        {
                            // With exactly one match, the first item's shipment id is fetched
                            // right away, skipping the list screen.
                            WebServiceCaller.getVendorCentralShipmentInfo(activityReference, shipments.get(0).getShipmentId(), "");
                        }
                        else
                        {
                            // With two or more matches, the list screen opens with the original
                            // search params as extras.
                            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(
                                    activityReference,
                                    FindVendorCentralShipmentsActivity.class,
                                    params);
                        }
                    }

                    else if(getContext() instanceof FindVendorCentralShipmentsActivity)
                    {
                        FindVendorCentralShipmentsActivity activityReference = (FindVendorCentralShipmentsActivity) getContext();

                        // Call types other than Refresh and InfinitePaging match no case here, so
                        // the result is only kept in the singleton.
                        switch (getCallType())
                        {
                            case Refresh:
                                activityReference.setList(listResponse);
                                activityReference.onRefreshFinished();
                                break;

                            case InfinitePaging:
                                ConsoleLogger.infoConsole(getClass(), "...infinite paging...");
                                // Paging appends to the existing list rather than replacing it,
                                // and onRefreshFinished is not called.
                                activityReference.addItemsToList(listResponse);
                                break;
                        }
                    }
                }

            } catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }

        }
    }

}
