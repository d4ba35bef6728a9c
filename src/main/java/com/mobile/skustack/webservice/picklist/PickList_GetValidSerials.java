/*
 * Asks the server which serials are valid for a product on a pick list. On success it appends them
 * to the product that the PickListActivity currently has focused, marks that product as fetched,
 * and opens the pick dialog with this task's extras. A failed check shows an error and leaves the
 * product unchanged.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Checks which serials of a product may be picked on this pick list.
 */
public class PickList_GetValidSerials extends WebService
{
    /**
     * Delegates with an empty extras map, which is also what openPickDialog later receives.
     */
    public PickList_GetValidSerials(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_GetValidSerials(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Uses the server method named after this class. The four-argument form accepts another
        // name.
        this(context, "PickList_GetValidSerials", params, extras);
    }

    public PickList_GetValidSerials(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // A loading dialog is always shown here, unlike the call-type based messages in the other
        // tasks.
        initLoadingDialog("Checking serials");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Both the success flag and the error text come from SoapUtils before any branching.
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default, so the user always sees some text.
            String msg = errorMsg.isEmpty() ? "No valid serials found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Serials checked");
        Trace.logResponseSuccess(getContext(), "Serials checked");
        // The focused product keeps its valid serials, and the pick dialog the screen asked for opens.
        if (response instanceof SoapObject && getContext() instanceof PickListActivity
                && ((PickListActivity) getContext()).getCurrentFocusedProduct() instanceof PickListProduct)
        {
            // The product is read from the screen again at this point, so the serials go to
            // whatever product is focused when the response arrives.
            PickListProduct product = (PickListProduct) ((PickListActivity) getContext()).getCurrentFocusedProduct();
            // addAll appends to the list the product already holds rather than replacing it.
            product.getValidSerials().addAll(SoapUtils.getPropertyAsStringList((SoapObject) response));
            // The fetched flag is set only on this success path; a failed check leaves it as it
            // was.
            product.setFetchedValidSerials(true);
            ((PickListActivity) getContext()).openPickDialog(extras);
        }
    }
}
