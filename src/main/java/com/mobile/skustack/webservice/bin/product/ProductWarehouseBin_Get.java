/*
 * Runs ProductWarehouseBin_Get and, on success, opens dialog 4 with the returned
 * ProductWarehouseBin under "Product" and a one-element "serials" array. The serial number is read
 * from the PurchaseItemReceiveSerialActivityInstance singleton. That screen's serial info response
 * must already be loaded when this answer arrives.
 */
package com.mobile.skustack.webservice.bin.product;

import android.content.Context;

import com.mobile.skustack.activities.singletons.PurchaseItemReceiveSerialActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Gets a product in a bin, the serial info screen's serial's unit, and opens the bin transfer
 * dialog for it; the serial goes with it ("serials"), for WarehouseBin_Transfer to refresh the
 * serial info.
 */
public class ProductWarehouseBin_Get extends WebService
{
    public ProductWarehouseBin_Get(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ProductWarehouseBin_Get(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductWarehouseBin_Get", params, extras);
    }

    public ProductWarehouseBin_Get(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Checking bin");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to the fixed text.
            String msg = errorMsg.isEmpty() ? "The product is not in that bin" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // A fresh map is built rather than passing this call's extras, so the dialog receives only
        // these two entries.
        Map<String, Object> dialogExtras = new HashMap<>();
        dialogExtras.put("Product", new ProductWarehouseBin((SoapObject) response));
        // The key holds an array of serials; here it always has exactly one, for example
        // {"SN123"}.
        dialogExtras.put("serials", new String[] {PurchaseItemReceiveSerialActivityInstance.getInstance().getPurchaseItemReceiveSerial_getInfoResponse().getSerialNumber()});
        DialogManager.getInstance().show(getContext(), 4, dialogExtras);
    }
}
