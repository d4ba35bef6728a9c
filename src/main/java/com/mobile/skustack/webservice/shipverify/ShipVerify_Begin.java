/*
 * Runs as two chained calls through one class, and parseResponse picks the branch by the server
 * method name. For Orders_GetOrderIdFromTrackingNumber it parses an order ID and, if the ID is
 * positive, starts the second call through listPackages with the same Verify and TrackingNumber
 * extras. For any other method name, as OrderPackages_ListAllForOrder, it builds Package rows and
 * stores them with the order ID in the singleton. It then starts the screen with the action chosen
 * by Verify.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ShipVerifyActivity;
import com.mobile.skustack.activities.ShipVerifyBasicModeActivity;
import com.mobile.skustack.activities.singletons.ShipVerifyBasicModeActivityInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.shipverify.ShipVerify_Begin_Response;
import com.mobile.skustack.models.shipping.Package;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Begins basic-mode ship verify for an order: from a tracking number the order is first found
 * (Orders_GetOrderIdFromTrackingNumber), then the order's packages are listed
 * (OrderPackages_ListAllForOrder). The packages go into ShipVerifyBasicModeActivityInstance, with
 * the tracking number scanned first, and ShipVerifyBasicModeActivity opens to verify or unverify
 * them one by one (request code 103).
 */
public class ShipVerify_Begin extends WebService
{
    /**
     * These extras keys are shared by both calls. A missing Verify is read as true, and a missing
     * TrackingNumber as an empty string.
     */
    public static final String KEY_Verify = "Verify";
    public static final String KEY_TrackingNumber = "TrackingNumber";

    /**
     * This is the only constructor, so every use has to name its server method, and that name
     * decides the branch in parseResponse.
     */
    public ShipVerify_Begin(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_order));
    }

    @Override
    protected void parseResponse(Object response)
    {
        if ("Orders_GetOrderIdFromTrackingNumber".equals(getMethodName()))
        {
            // A null answer gives 0, which is reported like any ID of 0 or below, with the
            // not-found message naming the scanned number.
            long orderID = response == null ? 0 : ValueParser.parseLong(response.toString().trim(), 0);
            if (orderID <= 0)
            {
                String msg = "No package has the tracking number " + getStringExtra(KEY_TrackingNumber, "");
                ToastMaker.error(getContext(), msg);
                Trace.logResponseError(getContext(), msg);
                return;
            }
            listPackages(getContext(), orderID, getBooleanExtra(KEY_Verify, true), getStringExtra(KEY_TrackingNumber, ""));
            return;
        }

        // The order ID comes from this call's own params, where listPackages put it; -1 appears
        // only if OrderID is missing.
        long orderID = getLongParam("OrderID", -1);
        List<Package> packages = new ArrayList<>();
        if (response instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) response;
            // Only child properties that are SoapObjects become packages; any other child is
            // skipped.
            for (int i = 0; i < soapObject.getPropertyCount(); i++)
            {
                Object row = soapObject.getProperty(i);
                if (row instanceof SoapObject)
                {
                    packages.add(new Package((SoapObject) row));
                }
            }
        }

        // When there are no packages the method stops before the singleton, so the singleton keeps
        // whatever it held before.
        if (packages.isEmpty())
        {
            String msg = "Order " + orderID + " has no packages to ship verify";
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ShipVerifyBasicModeActivityInstance instance = ShipVerifyBasicModeActivityInstance.getInstance();
        instance.setResponse(new ShipVerify_Begin_Response(orderID, packages));
        instance.setInitialTrackingNumber(getStringExtra(KEY_TrackingNumber, ""));

        Map<String, Object> activityExtras = new HashMap<>();
        activityExtras.put("action", getBooleanExtra(KEY_Verify, true) ? ShipVerifyActivity.ACTION_VERIFY : ShipVerifyActivity.ACTION_UNVERIFY);
        // The launch uses request code 103 so the calling screen can recognise the basic-mode
        // screen's result; the action extra is ACTION_VERIFY unless Verify is false.
        ActivityLauncher.getInstance().startActivityWithSlideTransition_ForResult_WithExtras(getContext(),
                ShipVerifyBasicModeActivity.class, true, 103, activityExtras);
    }

    /**
     * Lists the order's packages, then opens the basic-mode screen.
     *
     * @param trackingNumber the tracking number scanned first, or "" when begun from the order number
     */
    public static void listPackages(Context context, long orderID, boolean verify, String trackingNumber)
    {
        // OrderID is the only param sent. The extras carry the mode and the first tracking number
        // through to the second branch of parseResponse.
        Map<String, Object> params = new HashMap<>();
        params.put("OrderID", orderID);
        Map<String, Object> extras = new HashMap<>();
        extras.put(KEY_Verify, verify);
        extras.put(KEY_TrackingNumber, trackingNumber);
        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new ShipVerify_Begin(context, "OrderPackages_ListAllForOrder", params, extras));
    }
}
