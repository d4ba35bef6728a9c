/*
 * Runs the PickList_Product_OrderData_Item_GetList_ToPrint SOAP call and turns its reply into a
 * print dialog. parseResponse closes the loading dialog and rejects an empty order list with a
 * toast. Otherwise it hands the reply to a handler chosen by whether the context is the
 * product-based or the kit-based pick list screen. Each handler builds a fresh extras map holding
 * the product or kit child ID and the order data item list, then shows dialog 29 with it.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.picklist.PickListKitChildOrderDataItemGetListToPrintResponse;
import com.mobile.skustack.models.responses.picklist.PickListProductOrderDataItemGetListToPrintResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_Product_OrderData_Item_GetList_ToPrint extends WebService {


    public PickList_Product_OrderData_Item_GetList_ToPrint(Context context, Map<String, Object>
            extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public PickList_Product_OrderData_Item_GetList_ToPrint(Context context, Map<String, Object>
            extras, Map<String, Object> settings) {
        // The shorter constructors fall through to this SOAP method name; the four-argument
        // constructor lets a caller supply another one.
        this(context, "PickList_Product_OrderData_Item_GetList_ToPrint", extras, settings);
    }

    public PickList_Product_OrderData_Item_GetList_ToPrint(Context context, String methodName,
                                                           Map<String, Object> extras, Map<String,
            Object> settings) {
        super(context, methodName, extras, settings);
    }

    @Override
    protected void onPreExecute() {
        // The loading dialog is set up before the base class's onPreExecute runs.
        initLoadingDialog(getContext().getString(R.string.finding_orders));
        super.onPreExecute();
    }

    @Override
    protected void parseResponse(Object response) {
        // Dismissed first, so the loading dialog closes on every path, including a non-SoapObject
        // reply, an empty list or a caught exception.
        dismissLoadingDialog();
        if (response instanceof SoapObject) {
            try {
                SoapObject resultsSoapObject = (SoapObject) response;

                // The emptiness check always parses the reply as a product response, even when the
                // context is the kit-based screen. The chosen handler then parses the reply again
                // with its own response type.
                final PickListProductOrderDataItemGetListToPrintResponse listToPrintResponse = new
                        PickListProductOrderDataItemGetListToPrintResponse(resultsSoapObject);

                if (listToPrintResponse.getOrderDataItemList().getList().isEmpty()) {
                    final String errorMsg = getContext().getString(R.string
                            .no_orders_for_product);
                    ToastMaker.error(getContext(), errorMsg);
                    Trace.logErrorWithMethodName(getContext(), errorMsg, new Object(){});
                    // Returning here means no dialog opens for an empty list.
                    return;
                }

                // A context of any other class passes the emptiness check but gets no dialog.
                if (getContext() instanceof PickListProductBasedActivity) {
                    handlePickListProductBasedActivity((PickListProductBasedActivity)
                            getContext(), resultsSoapObject);
                } else if (getContext() instanceof PickListKitBasedActivityTwo) {
                    handlePickListActivityKitBasedPageTwo((PickListKitBasedActivityTwo)
                            getContext(), resultsSoapObject);

                }
            } catch (ClassCastException ex) {
                Trace.printStackTrace(getClass(), getContext(), ex);
            } catch (NullPointerException ex) {
                Trace.printStackTrace(getClass(), getContext(), ex);
            }
        }
    }


    private void handlePickListProductBasedActivity(PickListProductBasedActivity activity,
                                                    SoapObject resultsSoapObject) {
        PickListProductOrderDataItemGetListToPrintResponse response = new
                PickListProductOrderDataItemGetListToPrintResponse(resultsSoapObject);

        // A new map is used, so none of the extras this call was started with reach the dialog; it
        // gets only the ID and the list.
        Map<String, Object> extras = new HashMap<>();
        extras.put("ProductID", response.getProductID());
        extras.put("OrderDataItemList", response.getOrderDataItemList().getList());

        ConsoleLogger.infoConsole(getClass(), "response.getProductID(): " + response
                .getProductID());

        DialogManager.getInstance().show(activity, 29, extras);
    }


    private void handlePickListActivityKitBasedPageTwo(PickListKitBasedActivityTwo activity,
                                                       SoapObject resultsSoapObject) {
        // Reads the reply as kit child data, so the dialog gets ChildProductID rather than
        // ProductID.
        PickListKitChildOrderDataItemGetListToPrintResponse response = new
                PickListKitChildOrderDataItemGetListToPrintResponse(resultsSoapObject);

        Map<String, Object> extras = new HashMap<>();
        extras.put("ChildProductID", response.getChildProductID());
        extras.put("OrderDataItemList", response.getOrderDataItemList().getList());

        DialogManager.getInstance().show(activity, 29, extras);
    }


    /**
     * A nested enum with the same constants as the OrderDataItemListFetchPurpose in the enums
     * package. Because it is a separate type, its values are not equal to or interchangeable with
     * that enum's values.
     */
    public enum OrderDataItemListFetchPurpose {
        Picking,
        Printing
    }


}
