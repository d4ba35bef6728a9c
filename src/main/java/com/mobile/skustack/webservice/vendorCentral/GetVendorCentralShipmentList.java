/*
 * Fetches the Vendor Central shipment list with the "GetVendorCentralShipmentList" web call. The
 * parsed VendorCentralListResponse is stored in the FindVendorCentralShipmentListInstance
 * singleton, and the next step depends on which screen made the call. From the warehouse
 * management screen, one result goes straight to that shipment's info call, and more results open
 * the find-shipments screen with the same request parameters. On the find-shipments screen, the
 * call type chooses between replacing the list and appending to it. An empty result always shows
 * an error toast, and any exception while handling the list is only logged.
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

public class GetVendorCentralShipmentList extends WebService
{
	/**
	 * This constructor calls the parent without an extras map.
	 */
	public GetVendorCentralShipmentList(Context context, Map<String, Object> params)
	{
		super(context, "GetVendorCentralShipmentList", params);
	}
	
	public GetVendorCentralShipmentList(Context context, String namespace, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "GetVendorCentralShipmentList", params, extras);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		String message = getContext().getString(R.string.getting_vendor_central_shipments);
		initLoadingDialog(message);		
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject) response;
			VendorCentralListResponse listResponse = new VendorCentralListResponse(soapObject);
			// The response is stored before the size check, so the singleton also holds empty
			// results.
			FindVendorCentralShipmentListInstance.getInstance().setListResponse(listResponse);

			try {

                List<VendorCentralShipmentListItem> items = listResponse.getListResults();
                int size = items.size();

                // An empty result shows an error; only the list screen goes on to update its list.
                if(size == 0) {
                    ToastMaker.error(getContext(), getContext().getString(R.string.no_vendor_central_shipments_found));
                    // An empty result ends here for every screen except the find-shipments screen,
                    // which still receives the empty list to show.
                    if (!(getContext() instanceof FindVendorCentralShipmentsActivity)) {
                        return;
                    }
                }

                if (getContext() instanceof WarehouseManagementActivity)
                {
                    WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();

                    // The warehouse management screen never reaches this point with an empty
                    // result, so the else branch covers two or more shipments.
                    if (size == 1) {
                        WebServiceCaller.getVendorCentralShipmentInfo(context, items.get(0).getShipmentId(), "");
                    }
                    else {
                        // The current request parameters are passed on as launch extras to the
                        // find-shipments screen.
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(context, FindVendorCentralShipmentsActivity.class, this.params);
                    }
                }
                else if(getContext() instanceof FindVendorCentralShipmentsActivity)
                {
                    FindVendorCentralShipmentsActivity context = (FindVendorCentralShipmentsActivity) getContext();

                    // Only Refresh and InfinitePaging change the list. Any other call type leaves
                    // the screen unchanged.
                    switch(getCallType()){
                        case Refresh:
                        // The whole list is replaced, and the refresh indicator is then told that
                        // loading has finished.
                        context.setList(listResponse);
                        context.onRefreshFinished();
                        break;

                        case InfinitePaging:
                        ConsoleLogger.infoConsole(getClass(), "...infinite paging...");
                        // New results are added to the end of the list that is already shown.
                        context.addItemsToList(listResponse);
                        break;
                    }
                }
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}
		}
	}
}
