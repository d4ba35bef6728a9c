/*
 * Sets a product's physical warehouse quantity to the "Qty" parameter through
 * ProductWarehouse_SetPhysical. The success path runs in this order: clear the quantity dialog
 * singleton, show a toast, then push the value to ProductAttributesActivity through setQtyOnHand.
 * A false reply shows an error toast and keeps the dialog state. The loading dialog cannot be
 * dismissed while the call runs.
 */
package com.mobile.skustack.webservice.warehouse.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductWarehouse_SetPhysical extends WebService
{
    public ProductWarehouse_SetPhysical(Context context, Map<String, Object> params)
    {
        // Delegates with an empty data map so both constructors behave the same.
        this(context, params, new HashMap<String, Object>());
    }

    public ProductWarehouse_SetPhysical(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context,"ProductWarehouse_SetPhysical", params, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.setting_physical));
        // Applied to the shared dialog after it is initialised, so outside taps and the back key
        // cannot dismiss it during the request.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            Boolean adjusted = SoapUtils.convertPrimitiveToBool(p);

            if (adjusted)
            {
                // Only a successful set clears the dialog state, so after a failure the entered
                // values remain for a retry.
                ProductProgressQtyDialogInstance.clear();
                ToastMaker.success(getContext(), getContext().getString(R.string.wh_qty_adjusted));
                // The value is read back from the request parameters, because the reply holds only
                // a boolean.
                int qty = (Integer) getParam("Qty");

                // With other contexts only the toast appears. Here the screen is given the same
                // number that was sent to the server.
                if (getContext() instanceof ProductAttributesActivity)
                {
                    ((ProductAttributesActivity) getContext())
                      .setQtyOnHand(qty);
                }
            }
            else
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.physical_qty_not_set));
            }
        }
    }
}
