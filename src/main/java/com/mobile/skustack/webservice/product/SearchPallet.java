/*
 * Runs the SearchPallet SOAP call and routes its boolean reply to the screen that started it. A
 * true reply means the value is a pallet: the bin management screen opens dialog 105 to ask for a
 * destination, and the third order-based pick list page opens its pallet bin dialog. A false reply
 * makes the bin management screen look up the same reference number as a product, while the pick
 * page shows a not-found error. A reply that is not a SoapPrimitive, or any other calling screen,
 * leads to no action.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class SearchPallet extends WebService {

    /**
     * Supplies an empty extras map so callers that have only request parameters can still build
     * the task.
     */
    public SearchPallet(final Context context, final Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public SearchPallet(final Context context,
                        final Map<String, Object> params, final Map<String, Object> extras) {
        this(context, "SearchPallet", params, extras);
    }

    /**
     * Lets a caller send a different SOAP method name but keep this reply handling.
     */
    public SearchPallet(final Context context, final String METHOD_NAME, final Map<String, Object> params,
                        final Map<String, Object> extras) {
        super(context, METHOD_NAME, params, extras);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.searching_pallet));
    }


    @Override
    protected void parseResponse(final Object sender) {
        final Context context = getContext();
        if (sender instanceof SoapPrimitive) {
            final boolean success = SoapUtils.convertPrimitiveToBool((SoapPrimitive) sender);
            if (success) {
                if (context instanceof ManageBinActivity) {
                    final ManageBinActivity activity = (ManageBinActivity) getContext();
                    // The prompt is written into the request parameters themselves, so dialog 105
                    // gets the request's parameters, such as ReferenceNumber, along with this
                    // message.
                    this.params.put("Message", getContext().getString(R.string.select_destination_bin_pallet));
                    DialogManager.getInstance().show(activity, 105, this.params);
                } else if (context instanceof PickListOrderBasedActivityPageThree) {
                    final PickListOrderBasedActivityPageThree activity = (PickListOrderBasedActivityPageThree) context;
                    // Pallets cannot be picked while the page counts in cases, so the task stops
                    // here with an error and opens no dialog.
                    if (activity.isShowQtyPerCase()) {
                        ToastMaker.error(getContext(), activity.getString(R.string.cant_pick_pallets_while_case_mode));
                        return;
                    }
                    activity.showPalletBinDialog(getStringParam("ReferenceNumber"));
                }
            } else {
                // A false reply means no pallet matched, so the bin screen tries the same
                // reference number as a product.
                if (context instanceof ManageBinActivity) {
                    final ManageBinActivity activity = (ManageBinActivity) getContext();
                    activity.getBasicProductInfo(getStringParam("ReferenceNumber"));
                } else if (context instanceof PickListOrderBasedActivityPageThree) {
                    ToastMaker.error(context, context.getString(R.string.productNotFound_ErrorMsg));
                }
            }
        }
    }


}
