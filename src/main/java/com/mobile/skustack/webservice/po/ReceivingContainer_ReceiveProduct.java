/*
 * Sends the receive of a product from a receiving container into a bin and, on success, updates
 * the calling screen through the types it implements. A screen with progress has the Qty parameter
 * added to its total. The container screen collects the returned receive records for the session,
 * and a refreshable screen reloads. Each step tests the context separately, so one screen may get
 * all three updates; a failure shows a toast and a log and stops.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseItemReceive;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Receives a product of a receiving container into a bin.
 */
public class ReceivingContainer_ReceiveProduct extends WebService
{
    public ReceivingContainer_ReceiveProduct(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ReceivingContainer_ReceiveProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ReceivingContainer_ReceiveProduct", params, extras);
    }

    public ReceivingContainer_ReceiveProduct(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Receiving product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Success and the error text are both taken from the whole response before any screen is
        // touched.
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default text.
            String msg = errorMsg.isEmpty() ? "The product was not received" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product received");
        Trace.logResponseSuccess(getContext(), "Product received");
        // the header counts the units received
        if (getContext() instanceof IProgressQtyListActivity)
        {
            ((IProgressQtyListActivity) getContext()).incrementTotalProgress(getIntParam("Qty"));
        }
        // the receives made (one a PO line) join the session's, which leaving the screen asks to e-mail
        if (getContext() instanceof POReceiveContainerActivity && response instanceof SoapObject)
        {
            // Each child property of the response becomes one PurchaseItemReceive. For example, a
            // response with two children adds two receives to the session list.
            SoapObject rootSoap = (SoapObject) response;
            List<PurchaseItemReceive> purchaseItemReceives = new ArrayList<>();
            for (int i = 0; i < rootSoap.getPropertyCount(); i++)
            {
                // A new object is made for each child, so each receive is a separate entry in the
                // list.
                PurchaseItemReceive purchaseItemReceive = new PurchaseItemReceive();
                purchaseItemReceive.convertFromSOAP((SoapObject) rootSoap.getProperty(i));
                purchaseItemReceives.add(purchaseItemReceive);
            }
            ((POReceiveContainerActivity) getContext()).addAllPurchaseItemReceiveThisSession(purchaseItemReceives);
        }
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
