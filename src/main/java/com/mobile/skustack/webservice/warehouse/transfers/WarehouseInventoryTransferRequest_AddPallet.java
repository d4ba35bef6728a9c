/*
 * Adds a pallet to a warehouse inventory transfer request through the
 * "WarehouseInventoryTransferRequest_AddPallet" web method, under a loading dialog the user cannot
 * dismiss. parseResponse reads each top-level child of the SOAP reply as a product. When there is
 * at least one product and the caller is the details screen, it shows a success toast and adds the
 * products to that screen. A reply with no children shows an error toast.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequest_AddPallet extends WebService
{
    public WarehouseInventoryTransferRequest_AddPallet(Context context, Map<String, Object> parameters)
    {
        // Delegates with an empty extras map.
        this(context, parameters, new HashMap<String, Object>());
    }
    
    
    public WarehouseInventoryTransferRequest_AddPallet(Context context, Map<String, Object> parameters, Map<String, Object> extras)
    {
        super(context, "WarehouseInventoryTransferRequest_AddPallet", parameters, extras);
    }
    
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        this.initLoadingDialog(this.getContext().getString(R.string.adding_pallet_to_request));
        // The shared progress dialog is made non-cancelable by outside taps and by the back key
        // while the pallet is being added.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }
    
    
    @Override
    protected void parseResponse(Object object)
    {
        if(object instanceof SoapObject)
        {
            SoapObject response = (SoapObject) object;
            
            List<SoapObject> productResults = new ArrayList<>();
            // Every top-level property must be a SoapObject, since the cast below throws
            // otherwise; a reply with zero properties leads to the error toast.
            int propertyCount = response.getPropertyCount();
            
            for(int i = 0; i < propertyCount; i++)
            {
                productResults.add((SoapObject) response.getProperty(i));
            }
            
            if(productResults.size() > 0)
            {
                // Products are added only on the details screen; from any other screen a non-empty
                // reply gives no toast and no update.
                if(this.getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity)
                {
                    WarehouseInventoryTransferRequestDetailsActivity detailsActivity = (WarehouseInventoryTransferRequestDetailsActivity) this.getContext();
                    String successMessage = this.getContext().getString(R.string.add_pallet_success);
                    ToastMaker.success(detailsActivity, successMessage);
                    
                    LinkedList<WarehouseInventoryTransferRequestProduct> products = new LinkedList<>();
                    
                    for(SoapObject soapObject : productResults)
                    {
                        // Each child becomes one product, kept in reply order.
                        products.add(new WarehouseInventoryTransferRequestProduct(soapObject));
                    }
                    
                    // The whole batch is handed over in one call once every child has been
                    // converted.
                    detailsActivity.addProducts(products);
                }
            }
            else
            {
                ToastMaker.error(this.getContext(), this.getContext().getString(R.string.add_pallet_error));
            }               
        }
    }
}
