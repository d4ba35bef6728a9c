/*
 * Calls the FBA inbound shipment pick-list web method and routes the parsed response according to
 * callType. onPreExecute registers the task with WebServiceAsyncTaskManager under a fixed byte key
 * and picks a loading message per call type. parseResponse wraps the SOAP result in an
 * FBAInboundShipmentDetailResponse, fills in the shipment ID and Amazon shipment filter from the
 * request params, and logs a summary. It then either launches FBAInboundShipmentsPickActivity
 * (Initial) or updates the open pick activity and the shared
 * FBAInboundShipmentsPickActivityInstance singleton for paging, filter changes, searches and
 * refreshes. Paging and ChangeFilters read the response held in that singleton, which the Initial
 * case stores.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WebServiceAsyncTaskManager;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetPickList extends WebService
{
    /**
     * Delegates with an empty extra-params map, so callers without extras still reach the two-map
     * constructor.
     */
    public FBA_InboundShipment_GetPickList(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetPickList(Context context, Map<String, Object> params, Map<String, Object> extraParams)
    {
        // Targets the "FBA_InboundShipment_GetPickList2" web method; use the four-argument
        // constructor to call another method name with the same parsing.
        super(context, "FBA_InboundShipment_GetPickList2", params, extraParams);
    }

    /**
     * Lets a caller choose the web method name while reusing this class's onPreExecute and
     * parseResponse handling.
     */
    public FBA_InboundShipment_GetPickList(Context context, String methodName, Map<String, Object> params, Map<String, Object> extraParams)
    {
        super(context, methodName, params, extraParams);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // register this task with the task manager
        WebServiceAsyncTaskManager.getInstance().put((byte)7, this);

        // Only the loading message differs per call type, and paging uses an empty one; this
        // switch initializes no dialog for Refresh.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_FBA_pickList));
                break;
            case Paging:
            case InfinitePaging:
                initLoadingDialog("");
                break;
            case ChangeFilters:
                initLoadingDialog(getContext().getString(R.string.refreshing_filters));
                break;
            case Search:
                initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // Null or non-SoapObject results are ignored, leaving the screen unchanged.
        if (null == result)
            return;

        if(!(result instanceof SoapObject))
            return;

        SoapObject rootObj = (SoapObject) result;
        FBAInboundShipmentDetailResponse response = new FBAInboundShipmentDetailResponse(rootObj);

        // fall back to the shipment ID from the response if none was requested
        long shipmentID =
                (getLongParam("ShipmentID") == 0 ?
                        response.getInternalShipmentID() : getLongParam("ShipmentID"));

        // Writing the resolved ID back gives later screens one ID: a request whose ShipmentID
        // param is 0 keeps the server's ID, while ShipmentID 1234 overrides whatever the response
        // held.
        response.setInternalShipmentID(shipmentID);

        // The Amazon shipment filter defaults to an empty string when the request had none.
        response.setAmazonShipmentIDFilter(getStringParam("AmazonShipmentID", ""));

        // The product ID filter is the search term in the Search case and is appended to log
        // messages only when non-empty.
        String productIDFilter = getStringParam("ProductIDFilter", "");

        int productsCount = response.getProducts().size();

        if(productsCount == 0)
        {
            // An empty result stops here for Initial, Paging, InfinitePaging and Refresh;
            // ChangeFilters and Search handle zero products themselves below.
            if (callType != APITask.CallType.ChangeFilters && callType != APITask.CallType.Search)
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                String error = "Sorry, no products found! productsCount == 0. this.callType = " + callType.name();
                Trace.logErrorWithMethodName(getContext(), error, new Object() {});
                return; //early-out
            }
        }

        // With 25 products for shipment 1234 and no filter this reads "FBA Inbound PickList found
        // for Shipment #1234. productsCount = 25".
        StringBuilder msg = new StringBuilder();
        msg.append("FBA Inbound PickList found for Shipment #").append(shipmentID);
        msg.append(". productsCount = ").append(productsCount);

        if(productIDFilter.length() > 0)
            msg.append(", productIDFilter = ").append(productIDFilter);

        Trace.logResponse(getContext(), msg.toString());

        // simply log to the console
        ConsoleLogger.infoConsole(getClass(), msg.toString());

        // get the current page, defaulting to 1
        int currentPage = getIntParam("PageNumber", 1);

        // All UI routing needs an Activity context; with any other context the response is only
        // logged.
        if(getContext() instanceof Activity)
        {
            FBAInboundShipmentsPickActivity fbaInboundShipmentsPickActivity;

            Activity activity = ((Activity) getContext());

            switch (callType) {
                case Initial:
                    ConsoleLogger.infoConsole(getClass(), "Initial case");
                    // store this in an instance for later use (paging, etc.)
                    FBAInboundShipmentsPickActivityInstance.getInstance().setResponse(response);
                    startActivityWithSlideTransition(FBAInboundShipmentsPickActivity.class);
                    break;
                case Paging:
                    ConsoleLogger.infoConsole(getClass(), "Paging case");
                    // Paging stores only the new products and page number in the singleton rather
                    // than a new response, then redraws from the singleton's response with
                    // setList(..., true).
                    if (activity instanceof FBAInboundShipmentsPickActivity) {
                        fbaInboundShipmentsPickActivity = (FBAInboundShipmentsPickActivity) activity;
                        FBAInboundShipmentsPickActivityInstance.getInstance().setProducts(response.getProducts());
                        FBAInboundShipmentsPickActivityInstance.getInstance().setCurrentPage(currentPage);
                        fbaInboundShipmentsPickActivity.setList(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse(), true);
                    }
                    break;
                case InfinitePaging:
                    ConsoleLogger.infoConsole(getClass(), "InfinitePaging case");
                    // InfinitePaging appends to the existing list directly and bypasses the
                    // singleton; OnlyLookupItems defaults to false.
                    if(getContext() instanceof FBAInboundShipmentsPickActivity) {
                        ((FBAInboundShipmentsPickActivity) getContext()).addItemsToList(response, getBooleanParam("OnlyLookupItems", false));
                    }
                    break;
                case ChangeFilters:
                    ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");
                    // first determine if the response object contained zero pickList items
                    if(productsCount == 0)
                    {
                        // Unlike the early-out above, ChangeFilters warns and then still replaces
                        // the list, so the user sees an empty list for filters that match nothing.
                        ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                        String error = "Sorry, no products found with those filters! productsCount == 0. CallType = ChangeFilters";
                        Trace.logErrorWithMethodName(getContext(), error, new Object() {});
                    }

                    if (activity instanceof FBAInboundShipmentsPickActivity)
                    {
                        fbaInboundShipmentsPickActivity = (FBAInboundShipmentsPickActivity) activity;

                        // carry over the display modes from the previous response
                        response.setShowQtyByUnit(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().isShowQtyByUnit());
                        // Both display flags are copied before the stored response is replaced;
                        // otherwise a filter change would reset the unit and case modes to the new
                        // response's values.
                        response.setShowQtyPerCase(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().isShowQtyPerCase());
                        
                        FBAInboundShipmentsPickActivityInstance.getInstance().setResponse(response);
                        // setList gets false here, where Paging passes true.
                        fbaInboundShipmentsPickActivity.setList(FBAInboundShipmentsPickActivityInstance.getInstance().getResponse(), false);
                    }
                    break;
                case Search:
                    ConsoleLogger.infoConsole(getClass(), "Search case");

                    FBAInboundShipmentsPickActivity pickActivity = null;

                    // no product matched the search; if a pallet reference came back, treat it as a pallet
                    if(response.size() == 0)
                    {
                        // The pallet path needs both the pick activity and a non-empty pallet
                        // reference; otherwise a not-found error is shown.
                        if(activity instanceof FBAInboundShipmentsPickActivity &&
                                response.getPalletReference().length() > 0)
                        {
                            pickActivity = (FBAInboundShipmentsPickActivity) activity;

                            // pallets can't be picked while in case mode
                            if(pickActivity.isShowQtyPerCase())
                            {
                                // Returning here skips the pallet bin dialog entirely.
                                ToastMaker.error(getContext(), activity.getString(R.string.cant_pick_pallets_while_case_mode));
                                return; //early-out
                            }

                            // The search term is passed on as the pallet identifier.
                            pickActivity.showPalletBinDialog(productIDFilter);
                        }
                        else
                        {
                            // display this differently depending on if the ProductIDFilter string is empty
                            StringBuilder error = new StringBuilder();
                            // With filter "ABC" the toast is sorry_product + "ABC" +
                            // not_found_on_FBA_pickList; an empty filter gets the generic
                            // not-found message.
                            if (productIDFilter.length() > 0)
                            {
                                error.append(getContext().getString(R.string.sorry_product));
                                error.append(productIDFilter);
                                error.append(getContext().getString(R.string.not_found_on_FBA_pickList));
                            }
                            else {
                                error.append(getContext().getString(R.string.product_not_found_on_pickList));
                            }
                            ToastMaker.error(getContext(), error.toString());
                            // The size note is appended after the toast, so it reaches only the
                            // log.
                            error.append(" response.getProducts().size() = 0");
                            Trace.logErrorWithMethodName(getContext(), error.toString(), new Object() {
                            });
                        }
                    }
                    else if(activity instanceof FBAInboundShipmentsPickActivity)
                    {
                        pickActivity = (FBAInboundShipmentsPickActivity) activity;
                        // grab the first item in the response
                        PickListProduct pickListProduct = response.getProduct(0);
                        // Only the first returned product is used; a null first entry ends the
                        // search silently.
                        if (pickListProduct != null) {
                            // add the search term as an alias, so next time the matched item can be found in the list
                            pickListProduct.addAlias(productIDFilter);
                            pickActivity.setCurrentFocusedProduct(pickListProduct);
                            // The pick dialog opens for the matched product, which was set as the
                            // focused product just before.
                            pickActivity.openPickDialog(true, productIDFilter);
                        }
                    }
                    break;
                case Refresh:
                    ConsoleLogger.infoConsole(getClass(), "Refresh case");
                    // Refresh updates the singleton's products and page, then refreshActivity
                    // reloads the screen from it.
                    FBAInboundShipmentsPickActivityInstance.getInstance().setProducts(response.getProducts());
                    FBAInboundShipmentsPickActivityInstance.getInstance().setCurrentPage(currentPage);
                    refreshActivity();
            }
        }
    }
}
