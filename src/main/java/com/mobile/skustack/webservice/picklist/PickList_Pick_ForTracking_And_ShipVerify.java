/*
 * Sends a pick of one product for an order or package under ship verification. On success it
 * updates the open pick screen in place rather than reloading it. Success and the error text both
 * come from SoapUtils, and a failure shows the server's message or a default while changing
 * nothing. On success only the order-based and package-based ship verify screens are touched. The
 * focused product's picked quantity and the screen's total progress grow by the Qty parameter, the
 * row is highlighted, and a fully picked screen is told so.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PickListOrderBasedWithShipVerify;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a product of an order (or package) being ship verified.
 */
public class PickList_Pick_ForTracking_And_ShipVerify extends WebService
{
    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_Pick_ForTracking_And_ShipVerify", params, extras);
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Picking product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default text.
            String msg = errorMsg.isEmpty() ? "The product was not picked" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product picked");
        Trace.logResponseSuccess(getContext(), "Product picked");
        // The order- and package-based screens move their picked row and their progress, as the other
        // pick calls do; a fully picked order (or package) is also ship verified.
        if (getContext() instanceof PickListOrderBasedWithShipVerify || getContext() instanceof PickListPackageBasedWithShipVerify)
        {
            // The cast treats both ship verify screens as PickListActivity, which gives access to
            // the shared focus, progress and adapter calls.
            PickListActivity activity = (PickListActivity) getContext();
            // The Qty sent with the request is the amount applied on screen. For example, Qty 3 on
            // a product with 2 already picked leaves it at 5, and the total progress grows by 3.
            int qty = getIntParam("Qty");
            // The focused product is taken as the one just picked. Only a PickListProduct has its
            // picked quantity raised, but the focused product is highlighted whatever its type.
            Product product = activity.getCurrentFocusedProduct();
            if (product instanceof PickListProduct)
            {
                ((PickListProduct) product).setQtyPicked(((PickListProduct) product).getQtyPicked() + qty);
            }
            activity.highlightRow(product);
            activity.incrementTotalProgress(qty);
            // isFullyPicked is checked after the progress increment, so this pick counts toward
            // it. Because of the outer check, a fully picked screen that is not order-based must
            // be package-based, which keeps the second cast valid.
            if (activity.isFullyPicked() && activity instanceof PickListOrderBasedWithShipVerify)
            {
                ((PickListOrderBasedWithShipVerify) activity).onFullyPickedAndShipVerified();
            }
            else if (activity.isFullyPicked())
            {
                ((PickListPackageBasedWithShipVerify) activity).onFullyPickedAndShipVerified();
            }
            // The list is redrawn after the quantity and highlight changes so the row shows its
            // new values.
            activity.getAdapter().notifyDataSetChanged();
            return;
        }
    }
}
