/*
 * Requests a product's case quantity from the Products_GetCaseQty SOAP method and shows a loading
 * dialog before the call goes out. A SoapPrimitive reply is converted to an int and stored on the
 * shared ProductAttributesInstance singleton, and then the ProductAttributesActivity callback
 * runs. Replies of any other type, or replies for any other context, are dropped.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class Products_GetCaseQty extends WebService
{
    public Products_GetCaseQty(Context context, Map<String, Object> params)
    {
        super(context, "Products_GetCaseQty", params);
    }

    public Products_GetCaseQty(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "Products_GetCaseQty", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        /* show loading dialog */
        initLoadingDialog(getContext().getString(R.string.getting_product_info));
    }

    @Override
    protected void parseResponse(Object response)
    {
        /* check to see if response is null or the wrong type */
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive primitive = (SoapPrimitive) response;

            // Only the product attributes screen uses this value, so for any other context the
            // reply is parsed no further and nothing is stored.
            if(getContext() instanceof ProductAttributesActivity)
            {
                try
                {
                    // The case quantity is stored on the singleton before the activity callback
                    // runs, so it is already in place when the activity is notified.
                    ProductAttributesInstance.getInstance().setCaseQty(SoapUtils.convertPrimitiveToInt(primitive));
                    ProductAttributesInstance.getInstance().getCaseQty();

                    ((ProductAttributesActivity) getContext()).onGetItfBarcodesResponse();
                }
                catch(NullPointerException e)
                {
                    // A NullPointerException is logged with the context instead of being rethrown,
                    // so the activity callback is skipped when the store or lookup fails.
                    Trace.printStackTrace(getClass(), getContext(), e);
                }
            }
        }
    }
}
