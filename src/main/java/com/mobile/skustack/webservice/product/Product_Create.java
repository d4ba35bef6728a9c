/*
 * Creates a product through the Product_Create server method and reports the result. It has no
 * constructor that takes a method name, so that name is fixed. All messages come from string
 * resources. The success message quotes the "ProductID" request parameter, not anything in the
 * reply.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a product with its SKU, name and UPC (dialog 21). The answer is the new product's ID; the
 * product look-up then finds it.
 */
public class Product_Create extends WebService
{
    public Product_Create(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Product_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "Product_Create", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.creating_product));
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to the localized "not created" text.
            String msg = errorMsg.isEmpty() ? getContext().getString(R.string.product_not_created) : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The ID shown is the one sent, read back with getStringParam, because the reply is only
        // checked for success.
        ToastMaker.success(getContext(), getContext().getString(R.string.product_created) + ": " + getStringParam("ProductID"));
        Trace.logResponseSuccess(getContext(), "Product created: " + getStringParam("ProductID"));
    }
}
