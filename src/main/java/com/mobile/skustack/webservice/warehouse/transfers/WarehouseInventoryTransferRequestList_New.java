/*
 * Searches warehouse inventory transfer requests through the
 * "WarehouseInventoryTransferRequestList_New" web method unless a caller names another. A
 * non-empty result is stored in the FindWarehouseInventoryTransferRequestActivityInstance
 * singleton, and the next step depends on the calling screen. From WarehouseManagementActivity a
 * single match goes straight to the detail call for that request, while several matches open the
 * find screen, carrying the search's Status and ProductIDorUPC. From the find screen itself the
 * results go to findMoreListActivity_OnRefreshOrPage. An empty result only shows an error toast.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestListResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequestList_New extends WebService
{
    public static final String KEY_trackBackStack = "trackBackStack";
    
    private boolean trackBackStack = false;

    
    public WarehouseInventoryTransferRequestList_New(Context context, String methodName, Map<String, Object> parameters, Map<String, Object> extras)
    {
        super(context, methodName, parameters, extras);
    }

    
    public WarehouseInventoryTransferRequestList_New(Context context, Map<String, Object> parameters, Map<String, Object> extras)
    {
        super(context, "WarehouseInventoryTransferRequestList_New", parameters, extras);
    }

    
    public WarehouseInventoryTransferRequestList_New(Context context, Map<String, Object> parameters)
    {
        // Delegates with an empty extras map.
        this(context, parameters, new HashMap<String,Object>());
    }

    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Initial and Paging share the same loading text; InfinitePaging uses an empty message,
        // and other call types get no dialog from here.
        switch(callType)
        {
            case Initial:
                this.initLoadingDialog(getContext().getString(R.string.finding_transfers));
                break;
            case Paging:
                this.initLoadingDialog(getContext().getString(R.string.finding_transfers));
                break;     
            case InfinitePaging:
                this.initLoadingDialog("");
                break;
        }
    }

    
    @Override
    protected void parseResponse(Object object)
    {
        if(object instanceof SoapObject)
        {
            SoapObject response = (SoapObject) object;
            WarehouseInventoryTransferRequestListResult transferRequestListResults = new WarehouseInventoryTransferRequestListResult(response);
            
            String status = this.getStringParam("Status");
            String productID_OR_UPC = this.getStringParam("ProductIDorUPC");

            // The search parameters are copied into extras so the find screen launched below
            // receives them with the results.
            extras.put("Status", status);
            extras.put("ProductIDorUPC", productID_OR_UPC);        
            
            int count = transferRequestListResults.getListResults().size();

            if(count > 0)
            {                
                // Nothing is stored when the search finds no transfers, so the singleton keeps any
                // earlier result.
                FindWarehouseInventoryTransferRequestActivityInstance.getInstance().setResponse(transferRequestListResults);
                
                // it is possible the filters were changed in the previous activity
                if(params.containsKey("ExcludeFullyReceivedTransfers"))
                {
                    // The stored flag is overwritten only when the request carried the parameter;
                    // without it the earlier value is kept.
                    FindWarehouseInventoryTransferRequestActivityInstance.getInstance().setExcludeFullyReceivedTransfers(this.getBooleanParam("ExcludeFullyReceivedTransfers"));
                }
                
                if(this.getContext() instanceof WarehouseManagementActivity)
                {
                    WarehouseManagementActivity warehouseManagementActivity = (WarehouseManagementActivity) this.getContext();
                    
                    // A single match skips the list. For example, one result with ID 57 dismisses
                    // this call's loading dialog and then starts the detail request for 57 from
                    // the same screen.
                    if(count == 1)
                    {
                        int id = transferRequestListResults.getListResults().get(0).getId();
                        
                        this.dismissLoadingDialog();
                        
                        WebServiceCaller.warehouseInventoryTransferRequestDetail(warehouseManagementActivity, id, true);
                    }
                    else
                    {
                        ActivityLauncher activityLauncher = ActivityLauncher.getInstance();
                        
                        // Two or more matches open the find screen, passing the extras that now
                        // hold Status and ProductIDorUPC.
                        activityLauncher.startActivityWithSlideTransition_WithExtras(warehouseManagementActivity, FindWarehouseInventoryTransferRequestActivity.class, extras);
                    }
                }
                else if(this.getContext() instanceof FindWarehouseInventoryTransferRequestActivity)
                {
                    // When the call came from the find screen, the results go to the shared
                    // refresh-or-page handling.
                    this.findMoreListActivity_OnRefreshOrPage(transferRequestListResults);
                }                
            }
            else
            {
                ToastMaker.error(this.getContext(), this.getContext().getString(R.string.no_transfers_found2));
            }
        }
    }
}
