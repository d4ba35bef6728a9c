/*
 * Calls the ClearAndReset service for a package-based pick list with ship verify, then checks the
 * SOAP reply to confirm the package is no longer flagged as ship-verified. If the reset worked,
 * the parsed reply is stored in the shared PickListPackageBasedWithShipVerifyInstance singleton.
 * The next step depends on the calling screen: from WarehouseManagementActivity it opens
 * PickListPackageBasedWithShipVerify for a result, and from that screen itself it refreshes in
 * place. Only the Initial call type acts on the reply.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.PickListPackageBasedWithShipVerifyInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset extends WebService
{
    // class fields
    private int pickListID = -1, orderID = -1;


    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset(Context context, Map<String, Object> params)
    {
        // Passes an empty extras map, so the base class always gets a non-null map even when the
        // caller has no extras.
        this(context, params, new HashMap<String, Object>());
    }


    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset(Context context, Map<String, Object> params,
                                                                                 Map<String, Object> extras)
    {
        // The string given to the base class is the name of the service this task calls.
        super(context, "PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset", params, extras);
    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // callType comes from the base class. Initial shows the resetting text and Paging shows a
        // blank dialog. Any other call type gets no loading dialog from this method.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.resetting));
                break;
            case Paging:
                initLoadingDialog("");
                break;
        }
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void parseResponse(Object result)
    {
        ConsoleLogger.debugConsole(getClass(), result.toString());

        // A reply that is not a SoapObject is logged above and otherwise ignored, so nothing is
        // stored or opened.
        if (result instanceof SoapObject)
        {
            SoapObject obj = (SoapObject) result;

            PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response response = new PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response(obj);

            // check for errors
            if (response.isPackageShipVerified())
            {
                // A package still flagged as ship-verified means the reset did not take effect.
                // The method returns before storing anything, so the singleton keeps whatever
                // response it held before.
                ToastMaker.error(getContext(), getContext().getString(R.string.status_not_reset2));

                Trace.logErrorWithMethodName(getContext(), "Error, the package's ShipVerified status was not reset. response.isShipVerified() = TRUE", new Object(){});
                return;
            }

            switch (callType)
            {
                case Initial:
                {
                    // The response is stored before either branch runs, because both the newly
                    // opened screen and the refreshed screen read it from the singleton.
                    PickListPackageBasedWithShipVerifyInstance.getInstance().setResponse(response);

                    // if coming from WarehouseManagementActivity,
                    // start the PickListPackageBasedWithShipVerify activity for result
                    if (getContext() instanceof WarehouseManagementActivity)
                    {
                        // Request code 102 is the same one the FromTracking service uses to open
                        // this activity, so the result handler sees a single code for both entry
                        // paths.
                        startActivityWithSlideTransition_ForResult(PickListPackageBasedWithShipVerify.class, true, 102);
                    }
                    // if coming from PickListPackageBasedWithShipVerify, merely
                    // refresh that activity to show the orders that were just reset
                    else if (getContext() instanceof PickListPackageBasedWithShipVerify)
                    {
                        refreshActivity();
                    }
                    break;
                }
            }
        }
    }
}
