/*
 * Deletes a set of ITF14 barcodes through the ProductITF14_DeleteMulti server method and drops
 * them from the barcode management screen. The constructors chain to WebService with that default
 * method name and an empty extras map when none is given. The rows removed on success are not read
 * from the reply. They come from the extra "ITF14ListToDelete", so the caller must put in that
 * extra the same barcodes it sends in the request parameters.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes several ITF14 barcodes of a product.
 */
public class ProductITF14_DeleteMulti extends WebService
{
    public ProductITF14_DeleteMulti(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ProductITF14_DeleteMulti(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductITF14_DeleteMulti", params, extras);
    }

    public ProductITF14_DeleteMulti(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Deleting barcodes");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text.
            String msg = errorMsg.isEmpty() ? "The barcodes were not deleted" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Only a successful reply removes rows, so on failure the screen keeps every barcode it
        // showed.
        ToastMaker.success(getContext(), "Barcodes deleted");
        Trace.logResponseSuccess(getContext(), "Barcodes deleted");
        // The deleted barcodes' rows go.
        if (getContext() instanceof ManageITFBarcodesActivity)
        {
            ((ManageITFBarcodesActivity) getContext()).removeItems((List<ProductITF14>) getExtra("ITF14ListToDelete"));
        }
    }
}
