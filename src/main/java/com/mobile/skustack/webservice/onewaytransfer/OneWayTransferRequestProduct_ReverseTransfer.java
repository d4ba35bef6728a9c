/*
 * Sends the reverse-transfer call for one product of a one way transfer request and reports the
 * result. The loading and error texts come from string resources. A failure shows the server's
 * error text or a default. A success builds its message from the "ProductID" request parameter.
 * When the caller is OneWayTransferActivity, that screen resets the moved quantity of the product
 * passed in the "product" extra. The caller must therefore put both the parameter and the extra in
 * before running the call.
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reverses the transfer of one product of a one way transfer request: its units go back. The
 * product stays on the request.
 */
public class OneWayTransferRequestProduct_ReverseTransfer extends WebService
{
    public OneWayTransferRequestProduct_ReverseTransfer(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OneWayTransferRequestProduct_ReverseTransfer(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OneWayTransferRequestProduct_ReverseTransfer", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "OneWayTransferRequestProduct_ReverseTransfer".
     */
    public OneWayTransferRequestProduct_ReverseTransfer(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.reversing_transfer));
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Uses the transfer_not_reversed resource when the server sends no error text.
            String msg = errorMsg.isEmpty() ? getContext().getString(R.string.transfer_not_reversed) : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The transfer_reversed format string gets the ProductID parameter as its argument. For
        // example, ProductID "ABC-1" fills its placeholder with ABC-1.
        String msg = getContext().getString(R.string.transfer_reversed, getStringParam("ProductID"));
        ToastMaker.success(getContext(), msg);
        Trace.logResponseSuccess(getContext(), msg);
        // The "product" extra is cast to OneWayTransferRequestProduct. A different type would
        // throw ClassCastException, and a missing extra reaches resetQtyMoved as null.
        if (getContext() instanceof OneWayTransferActivity)
        {
            ((OneWayTransferActivity) getContext()).resetQtyMoved((OneWayTransferRequestProduct) extras.get("product"));
        }
    }
}
