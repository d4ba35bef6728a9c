/*
 * Handles the reply to the PickList_Product_OrderData_Item_GetList_OrderItem_And_BundleItem_New
 * SOAP call, which fetches the order data items for a pick list product either to unpick them or
 * to print them. The constructor reads the pick type and the fetch purpose from the extras map.
 * parseResponse then picks a handler by the concrete class of the context, and each handler
 * branches on those two fields. Unpick replies are attached to the activity's currently focused
 * product, and dialog 9 is shown with the original extras. Print replies add the product or kit
 * child ID and the item list to a copy of the extras before dialog 9 is shown.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.OrderDataItemListFetchPurpose;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListKitChildProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListKitChildOrderDataItemGetListResponse;
import com.mobile.skustack.models.responses.picklist.PickListKitChildOrderDataItemGetListToPrintResponse;
import com.mobile.skustack.models.responses.picklist.PickListProductOrderDataItemGetListResponse;
import com.mobile.skustack.models.responses.picklist.PickListProductOrderDataItemGetListToPrintResponse;
import com.mobile.skustack.retrofit.api.calls.GetSortBoxesAPICall;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_Product_OrderData_Item_GetList_OrderItemAndBundleItem extends WebService {

    /**
     * Read once in the constructor from the "type" extra. It stays null when the cast fails, and
     * then no Unpick branch can match.
     */
    private PickType pickType;
    /**
     * Read from the "purpose" extra, it decides whether a handler treats the reply as an unpick
     * list (Picking) or as data for printing (Printing). If it stays null, neither branch matches
     * and the reply is dropped.
     */
    private OrderDataItemListFetchPurpose purpose;


    public PickList_Product_OrderData_Item_GetList_OrderItemAndBundleItem(Context context,
                                                                          Map<String, Object> extras) {
        this(context, extras, new HashMap<>());
    }

    public PickList_Product_OrderData_Item_GetList_OrderItemAndBundleItem(Context context,
                                                                          Map<String, Object> extras,
                                                                          Map<String,
                                                                                  Object> settings) {
        super(context, "PickList_Product_OrderData_Item_GetList_OrderItem_And_BundleItem_New",
                extras, settings);

        try {
            // A failed cast is caught and logged rather than thrown, so the call still goes ahead
            // with a null pick type.
            pickType = (PickType) getExtra("type", null);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error trying to parse the PickType from the " +
                    "WebService's extras map. we need to determine if this is a 'Pick' or 'UnPick'");
        }

        try {
            // Read without a default, unlike the pick type; a failure here is also only logged.
            purpose = (OrderDataItemListFetchPurpose) getExtra("purpose");
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error trying to parse the " +
                    "OrderDataItemListFetchPurpose from the WebService's extras map. We need to " +
                    "determine if this is for 'Picking' or 'Printing'");
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading dialog is set up only after the base class's onPreExecute has run.
        initLoadingDialog(getContext().getString(R.string.finding_orders));
    }


    @Override
    protected void parseResponse(Object response) {
        // A reply that is not a SoapObject is ignored without any message.
        if (response instanceof SoapObject) {

            SoapObject resultsSoapObject = (SoapObject) response;

            try {
                // The handler is chosen by the class of the activity that started the call; a
                // context of any other class gets no handling.
                if (getContext() instanceof PickListProductBasedActivity) {
                    handlePickListProductBasedActivity(((PickListProductBasedActivity) getContext
                            ()), resultsSoapObject, pickType, purpose);
                } else if (getContext() instanceof PickListKitBasedActivityTwo) {
                    handlePickListKitBasedActivityTwo(((PickListKitBasedActivityTwo) getContext
                            ()), resultsSoapObject, pickType, purpose);

                } else if (getContext() instanceof PickListPickToLightActivity) {
                    handlePickListPickToLightActivity(((PickListPickToLightActivity) getContext
                                    ()), resultsSoapObject, pickType, purpose);
                }
            } catch (ClassCastException | NullPointerException ex) {
                Trace.printStackTrace(getClass(), getContext(), ex);
            }
        }
    }



    /**
     * Handles replies for the product-based pick list screen. Under Picking only Unpick does
     * anything; any other pick type leaves the reply unused.
     */
    private void handlePickListProductBasedActivity(PickListProductBasedActivity activity,
                                                    SoapObject resultsSoapObject,
                                                    PickType pickType,
                                                    OrderDataItemListFetchPurpose purpose) {

        if (purpose == OrderDataItemListFetchPurpose.Picking) {
            if (pickType == PickType.Unpick) {

                PickListProductOrderDataItemGetListResponse response = new
                        PickListProductOrderDataItemGetListResponse(resultsSoapObject);

                Product currentProduct = activity.getCurrentFocusedProduct();

                // The list is attached only when the focused product is a PickListProduct;
                // otherwise the dialog still opens without it.
                if (currentProduct instanceof PickListProduct) {
                    PickListProduct product = (PickListProduct) currentProduct;

                    product.setOrderDataListToUnpick(response.getOrderDataItemList());
                }

                // Passes the call's own extras map, not a copy, so the dialog gets exactly what
                // the call was started with.
                DialogManager.getInstance().show(getContext(), 9, super
                        .extras /* original extras map*/);
            }
        } else if (purpose == OrderDataItemListFetchPurpose.Printing) {
            PickListProductOrderDataItemGetListToPrintResponse response = new
                    PickListProductOrderDataItemGetListToPrintResponse(resultsSoapObject);

            // Copies the extras so that adding the ID and the list leaves the map held by this
            // call unchanged. For example, extras {type, purpose} become {type, purpose,
            // ProductID, OrderDataItemList} in the copy only.
            Map<String, Object> extras = new HashMap<>(super.extras);
            extras.put("ProductID", response.getProductID());
            // Stores the underlying list, not the wrapper returned by getOrderDataItemList.
            extras.put("OrderDataItemList", response.getOrderDataItemList().getList());

            ConsoleLogger.infoConsole(getClass(), "response.getProductID(): " + response
                    .getProductID());

            DialogManager.getInstance().show(getContext(), 9, extras);
        }

    }


    /**
     * Same flow as the product-based handler, except that in the Unpick case the dialog opens only
     * after the sort boxes for the focused product have been fetched.
     */
    private void handlePickListPickToLightActivity(
            PickListPickToLightActivity activity,
            SoapObject resultsSoapObject,
            PickType pickType,
            OrderDataItemListFetchPurpose purpose) {

        if (purpose == OrderDataItemListFetchPurpose.Picking) {
            if (pickType == PickType.Unpick) {

                PickListProductOrderDataItemGetListResponse response = new
                        PickListProductOrderDataItemGetListResponse(resultsSoapObject);

                Product currentProduct = activity.getCurrentFocusedProduct();

                if (currentProduct instanceof PickListProduct) {
                    PickListProduct product = (PickListProduct) currentProduct;

                    product.setOrderDataListToUnpick(response.getOrderDataItemList());
                }


                // Uses the focused product's SKU as the barcode for the sort box lookup. The
                // dialog is shown from the callback, not when this method returns.
                GetSortBoxesAPICall.getSortBoxesByBarcode(currentProduct.getSku(), sortBoxItems -> {

                    // Unlike the print branch, this writes straight into the call's own extras
                    // map, so the sort box list stays in that map after the dialog opens.
                    super.extras.put("sortBoxWithItemsList", sortBoxItems);

                    DialogManager.getInstance().show(getContext(), 9,
                            super.extras /* original extras map*/);
                    // The callback's signature requires a return value, so it returns null.
                    return null;
                });


            }
        } else if (purpose == OrderDataItemListFetchPurpose.Printing) {
            PickListProductOrderDataItemGetListToPrintResponse response = new
                    PickListProductOrderDataItemGetListToPrintResponse(resultsSoapObject);

            Map<String, Object> extras = new HashMap<>(super.extras);
            extras.put("ProductID", response.getProductID());
            extras.put("OrderDataItemList", response.getOrderDataItemList().getList());

            ConsoleLogger.infoConsole(getClass(), "response.getProductID(): " + response
                    .getProductID());

            DialogManager.getInstance().show(getContext(), 9, extras);
        }
    }


    /**
     * Kit-based counterpart: it reads the reply as kit child order data and attaches it only to a
     * focused PickListKitChildProduct. For printing it sends ChildProductID instead of ProductID.
     */
    private void handlePickListKitBasedActivityTwo(PickListKitBasedActivityTwo activity,
                                                   SoapObject resultsSoapObject,
                                                   PickType pickType,
                                                   OrderDataItemListFetchPurpose purpose) {

        if (purpose == OrderDataItemListFetchPurpose.Picking) {
            if (pickType == PickType.Unpick) {

                PickListKitChildOrderDataItemGetListResponse response = new
                        PickListKitChildOrderDataItemGetListResponse(resultsSoapObject);

                Product currentProduct = activity.getCurrentFocusedProduct();

                if (currentProduct instanceof PickListKitChildProduct) {
                    PickListKitChildProduct product = (PickListKitChildProduct) currentProduct;

                    product.setOrderDataListToUnpick(response.getOrderDataItemList());
                }

                DialogManager.getInstance().show(getContext(), 9,
                        super.extras /* original extras map*/);
            }


        } else if (purpose == OrderDataItemListFetchPurpose.Printing) {
            PickListKitChildOrderDataItemGetListToPrintResponse response = new
                    PickListKitChildOrderDataItemGetListToPrintResponse(resultsSoapObject);

            Map<String, Object> extras = new HashMap<>(super.extras);
            extras.put("ChildProductID", response.getChildProductID());
            extras.put("OrderDataItemList", response.getOrderDataItemList().getList());

            DialogManager.getInstance().show(getContext(), 9, extras);
        }

    }


}
