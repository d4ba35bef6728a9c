/*
 * Asks the server to adjust a product's warehouse quantity by the "Qty" parameter. When the server
 * reports success, the class clears the quantity dialog state and passes the same amount to the
 * product attributes screen. The loading dialog is made non-cancelable while the request runs. A
 * false reply only shows an error toast and leaves the dialog state in place.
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

public class ProductWarehouse_AdjustQty extends WebService
{
    public ProductWarehouse_AdjustQty(Context context, Map<String, Object> params)
    {
        // Delegates with an empty data map so both constructors target the same SOAP method.
        this(context, params, new HashMap<String, Object>());
    }

    public ProductWarehouse_AdjustQty(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context,"ProductWarehouse_AdjustQty", params, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.adjusting_qty));
        // These flags go on the shared dialog field after initLoadingDialog, so outside taps and
        // the back key cannot dismiss it mid-request.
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
                // Clearing happens only on success, so a failed adjustment keeps whatever the user
                // entered.
                ProductProgressQtyDialogInstance.clear();
                ToastMaker.success(getContext(), getContext().getString(R.string.qty_adjusted));
                // The quantity comes from the request parameters, because the response carries
                // only a boolean.
                int qty = (Integer) getParam("Qty");

                // With any other context the user sees only the toast. ProductAttributesActivity
                // receives the requested amount through adjustQtyOnHandValue.
                if (getContext() instanceof ProductAttributesActivity)
                {
                    ((ProductAttributesActivity) getContext())
                      .adjustQtyOnHandValue(qty);
                }
            }
            else
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.qty_not_adjusted));
            }
        }
    }
}
