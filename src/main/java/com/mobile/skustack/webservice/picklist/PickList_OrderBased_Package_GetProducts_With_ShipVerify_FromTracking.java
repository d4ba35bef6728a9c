/*
 * Looks up a package's products by tracking number and routes the parsed reply by calling screen
 * and call type. If the package is already ship-verified, the flow stops. In
 * WarehouseManagementActivity the user gets a Yes/No dialog, and Yes starts a reset through
 * WebServiceCaller using the package ID; in ShipVerifyActivity only a warning toast appears.
 * Otherwise the reply goes into the PickListPackageBasedWithShipVerifyInstance singleton. It then
 * opens or refreshes PickListPackageBasedWithShipVerify, or, when called from ShipVerifyActivity,
 * zeroes the picked quantities and opens ShipVerifyAdvancedModeActivity.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.activities.ShipVerifyActivity;
import com.mobile.skustack.activities.ShipVerifyAdvancedModeActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.PickListPackageBasedWithShipVerifyInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking extends WebService
{
    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking(Context context, Map<String, Object> params) {
        // Delegates with an empty extras map, so callers without extras still pass a non-null map
        // to the base class.
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking(Context context, Map<String, Object> params,
                                                                                Map<String, Object> extras)
    {
        super(context, "PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking", params, extras);
    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Initial, Paging/InfinitePaging, Search and ChangeFilters each get their own dialog text.
        // Refresh and any other call type get no loading dialog from this method.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_products));
                break;
            case Paging:
            case InfinitePaging:
                initLoadingDialog("");
                break;
            case Search:
                initLoadingDialog(getContext().getString(R.string.searching_for_pkg));
                break;
            case ChangeFilters:
                initLoadingDialog(getContext().getString(R.string.refreshing_filters));
                break;
        }
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void parseResponse(Object result)
    {
        ConsoleLogger.debugConsole(getClass(), result.toString());

        if (result instanceof SoapObject)
        {
            SoapObject obj = (SoapObject) result;

            /**
             * parse response and attach tracking number that was used to search
             */
            PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response response = new PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response(obj);
            // The tracking number is read back from this call's own request params. The empty
            // default means a missing param is treated like an empty one, and only a non-empty
            // value is attached to the response.
            String trackingNumber = getStringParam("TrackingNumber", "");
            if (trackingNumber.length() > 0)
            {
                response.setTrackingNumber(trackingNumber);
            }

            // check for errors
            if (response.isPackageShipVerified())
            {
                // if context is WarehouseManagementActivity,
                // the user can reset this package's ShipVerified status
                if (getContext() instanceof WarehouseManagementActivity)
                {
                    ToastMaker.warning(getContext().getString(R.string.already_shipVerified));

                    // The dialog is described by a map with the keys pos, neg, title and msg. The
                    // Yes button starts the reset and the No button only closes the dialog.
                    DialogManager.showMessage(getContext(),
                            new HashMapBuilder()
                                    .add("pos", getContext().getString(R.string.Yes))
                                    .add("neg", getContext().getString(R.string.No))
                                    .add("title", getContext().getString(R.string.Delete))
                                    .add("msg", getContext().getString(R.string.undo_verify_warning))
                                    .build(),
                            new SimpleDialogClickListener()
                            {
                                @Override
                                public void listenForPositiveClick(DialogInterface dialog)
                                {
                                    dialog.dismiss();

                                    // The anonymous listener captures the parsed response, which
                                    // supplies the package ID for the reset call made after the
                                    // dialog closes.
                                    resetOrderShipVerified(response);
                                }


                                @Override
                                public void listenForNegativeClick(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                }
                            });
                }
                // if context is ShipVerifyActivity, user cannot reset package status
                else if (getContext() instanceof ShipVerifyActivity)
                {
                    // From ShipVerifyActivity no reset is offered, only the warning.
                    ToastMaker.warning(getContext().getString(R.string.already_shipVerified2));
                }
                // This return runs for every calling screen once the package is verified, so
                // nothing is stored or launched. Screens other than the two checked above get no
                // message at all.
                return;
            }

            // Both screens share this handling. Call types other than Initial and Refresh do
            // nothing here beyond the loading dialog.
            if (getContext() instanceof WarehouseManagementActivity || getContext() instanceof PickListPackageBasedWithShipVerify)
            {
                switch (callType)
                {
                    case Initial:
                        PickListPackageBasedWithShipVerifyInstance.getInstance().setResponse(response);
                        // Initial opens PickListPackageBasedWithShipVerify with request code 102
                        // even when the caller is that activity itself. Refresh instead redraws
                        // the current screen.
                        startActivityWithSlideTransition_ForResult(PickListPackageBasedWithShipVerify.class, true, 102);
                        break;
                    case Refresh:
                        PickListPackageBasedWithShipVerifyInstance.getInstance().setResponse(response);
                        refreshActivity();
                        break;
                }
            }
            else if (getContext() instanceof ShipVerifyActivity)
            {
                switch (callType)
                {
                    case Initial:
                        // Advanced verification starts from a clean slate: one page, zero total
                        // picked, and each product's picked quantity set to 0. For example, a
                        // product the server reports with 3 picked starts verification at 0, so
                        // counting starts over no matter what the server returned.
                        response.setTotalPages(1);
                        response.setTotalQtyPicked(0);
                        for (PickListProduct prod : response.getProducts())
                        {
                            prod.setQtyPicked(0);
                        }
                        PickListPackageBasedWithShipVerifyInstance.getInstance().setResponse(response);
                        // Request code 104 distinguishes this launch from the 102 used for the
                        // pick-list screen.
                        startActivityWithSlideTransition_ForResult(ShipVerifyAdvancedModeActivity.class, true, 104);
                        break;
                }
            }
        }
    }

    // resets the package's ShipVerify status by package ID
    private void resetOrderShipVerified(PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response response)
    {
        // Any exception from starting the reset is logged and swallowed, so the dialog click
        // handler never throws.
        try
        {
            WebServiceCaller.pickListFetchPackageBased_WithShipVerify_ClearAndReset(getContext(), response.getPackageID());
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }
}
