/*
 * Calls the `WFS_Shipment_GetPickList` SOAP method and applies the parsed picklist to the WFS pick
 * screen according to `callType`. `parseResponse` builds the response and fills in the shipment ID
 * and Walmart shipment filter from the request parameters. It stops on an empty result unless
 * filters were changed, and logs a summary otherwise. The switch then works through the shared
 * `WFSnboundShipmentsPickActivityInstance` singleton and `WFSInboundShipmentsPickActivity`.
 * Initial stores the response and opens the screen; Paging and Refresh replace the products and
 * page number; InfinitePaging appends items; ChangeFilters replaces the whole response. Search
 * focuses the first hit and opens the pick dialog.
 */
package com.mobile.skustack.webservice.wfs;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentDetailResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_GetPicklist extends WebService {


    public WFS_InboundShipment_GetPicklist(final Context context,
                                           final Map<String, Object> extraRequestParams) {
        this(context, extraRequestParams, new HashMap<String, Object>());
    }


    public WFS_InboundShipment_GetPicklist(final Context context,
                                           final Map<String, Object> extraRequestParams,
                                           final Map<String, Object> extraResponseParams) {
        // The SOAP method name differs from the class name; the four-argument constructor lets a
        // caller name another method.
        super(context, "WFS_Shipment_GetPickList", extraRequestParams, extraResponseParams);
    }


    public WFS_InboundShipment_GetPicklist(final Context context,
                                           final String methodName,
                                           final Map<String, Object> extraRequestParams,
                                           final Map<String, Object> extraResponseParams) {
        super(context, methodName, extraRequestParams, extraResponseParams);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Refresh has no case, so a refresh opens no loading dialog here.
        switch (this.callType) {
            case Initial:
                this.initLoadingDialog(getContext().getString(R.string.fetching_wfs_picklist));
                break;
            case Paging:
            case InfinitePaging:
                this.initLoadingDialog("");
                break;
            case ChangeFilters:
                this.initLoadingDialog(getContext().getString(R.string.refreshing_filters));
                break;
            case Search:
                this.initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }


    @Override
    protected void parseResponse(final Object result) {
        if (result instanceof SoapObject) {
            final SoapObject soapResponse = (SoapObject) result;

            final WFSInboundShipmentDetailResponse response
                    = new WFSInboundShipmentDetailResponse(soapResponse);

            // A request `ShipmentID` of 0 falls back to the ID in the reply. For example, 0 with a
            // reply ID of 77 gives 77, while a request ID of 42 overrides the reply.
            long shipmentID = this.getLongParam("ShipmentID");
            if (shipmentID == 0) {
                shipmentID = response.getInternalShipmentID();
            }
            response.setInternalShipmentID(shipmentID);
            response.setWalmartShipmentIDFilter(this.getStringParam
                    ("WalmartShipmentID", ""));

            final String productIDFilter = this.getStringParam("ProductIDFilter", "");

            final int productsCount = response.getProducts().size();

            // Every call type except ChangeFilters returns here on an empty page, before the
            // singleton or the activity is touched.
            if (productsCount == 0 &&
                    this.callType != APITask.CallType.ChangeFilters) {
                final String errorMessage = getContext()
                        .getString(R.string.no_products_found);
                ToastMaker.error(getContext(), errorMessage);

                final String logMessage = "Sorry, no products found! productsCount == 0. this.callType = " + this.callType.name();
                Trace.logErrorWithMethodName(getContext(), logMessage, new Object() {
                });

                return;
            } else {
                // Builds a log line such as "WFS Inbound PickList found for Shipment #42.
                // productsCount = 3, productIDFilter = ABC"; the filter part is added only when
                // the filter is non-empty.
                final StringBuilder sb = new StringBuilder();
                sb.append("WFS Inbound PickList found for Shipment #");
                sb.append(shipmentID);
                sb.append(". productsCount = ");
                sb.append(productsCount);

                if (productIDFilter.length() > 0) {
                    sb.append(", productIDFilter = ");
                    sb.append(productIDFilter);
                }

                Trace.logResponse(getContext(), sb.toString());

                ConsoleLogger.infoConsole(getClass(), sb.toString());
            }

            // `PageNumber` defaults to 1 when the request did not send it.
            final int currentPage = this.getIntParam("PageNumber", 1);
            Activity activity;

            // With a context that is not an `Activity`, no branch runs and the response is only
            // logged.
            if (this.getContext() instanceof Activity) {
                activity = (Activity) this.getContext();
                switch (this.callType) {
                    case Initial:
                        ConsoleLogger.infoConsole(getClass(), "Initial case");
                        // Stored before the activity starts so the new screen can read it from the
                        // singleton.
                        WFSnboundShipmentsPickActivityInstance.getInstance().setResponse(response);
                        this.startActivityWithSlideTransition(WFSInboundShipmentsPickActivity.class);
                        break;

                    case Paging:
                        ConsoleLogger.infoConsole(getClass(), "Paging case");
                        if (activity instanceof WFSInboundShipmentsPickActivity) {
                            final WFSInboundShipmentsPickActivity context = (WFSInboundShipmentsPickActivity) activity;
                            // Paging replaces only the products and page number in the stored
                            // response, then passes the whole stored response with flag true;
                            // ChangeFilters passes false.
                            WFSnboundShipmentsPickActivityInstance.getInstance()
                                    .setProducts(response.getProducts());
                            WFSnboundShipmentsPickActivityInstance.getInstance()
                                    .setCurrentPage(currentPage);
                            context.setList(WFSnboundShipmentsPickActivityInstance.getInstance()
                                    .getResponse(), true);
                        }
                        break;

                    case InfinitePaging:
                        ConsoleLogger.infoConsole(getClass(), "InfinitePaging case");
                        if (this.getContext() instanceof WFSInboundShipmentsPickActivity) {
                            final WFSInboundShipmentsPickActivity context =
                                    (WFSInboundShipmentsPickActivity) this.getContext();
                            // The `OnlyLookupItems` request parameter, false by default, is
                            // forwarded so the activity decides how to append.
                            final boolean onlyLookupItems = this.getBooleanParam("OnlyLookupItems", false);
                            context.addItemsToList(response, onlyLookupItems);
                        }
                        break;

                    case ChangeFilters:
                        ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");

                        // ChangeFilters skipped the early return, so an empty result shows a toast
                        // here and still replaces the list, leaving the screen empty.
                        if (productsCount == 0) {
                            final String errorMessage1 = getContext()
                                    .getString(R.string.no_products_found);
                            ToastMaker.error(getContext(), errorMessage1);

                            Trace.logErrorWithMethodName(getContext(), "Sorry, no products found with those filters! productsCount == 0. CallType = ChangeFilters", new Object() { });
                        }

                        if (activity instanceof WFSInboundShipmentsPickActivity) {
                            final WFSInboundShipmentsPickActivity context = (WFSInboundShipmentsPickActivity) activity;
                            WFSnboundShipmentsPickActivityInstance.getInstance().setResponse(response);
                            context.setList(WFSnboundShipmentsPickActivityInstance.getInstance().getResponse(), false);
                        }
                        break;

                    case Search:
                        ConsoleLogger.infoConsole(getClass(), "Search case");
                        final PickListProduct product;
                        // The toast gets the message alone; the size note is appended afterwards
                        // only for the trace log.
                        if (response.size() == 0) {
                            final StringBuilder sb1 = new StringBuilder();
                            if (productIDFilter.length() > 0) {
                                sb1.append(this.getContext().getString(R.string.sorry_product));
                                sb1.append(productIDFilter);
                                sb1.append(" was not found on this FBA Inbound PickList!");
                            } else {
                                sb1.append("Sorry that product was not found on this FBA Inbound PickList!");
                            }
                            ToastMaker.error(getContext(), sb1.toString());
                            sb1.append(" response.getProducts().size() = 0");
                            Trace.logErrorWithMethodName(getContext(), sb1.toString(), new Object() { });
                            return;
                        }

                        if (activity instanceof WFSInboundShipmentsPickActivity) {
                            final WFSInboundShipmentsPickActivity context = (WFSInboundShipmentsPickActivity) activity;
                            // Only the first product is used; the search text is added to it as an
                            // alias before it becomes the focused product.
                            if ((product = response.getProduct(0)) != null) {
                                product.addAlias(this.getStringParam("ProductIDFilter"));
                                context.setCurrentFocusedProduct(product);
                                // Opens the pick dialog for the focused product, passing true and
                                // the search text.
                                context.openPickDialog(true, productIDFilter);
                            }
                        }
                        break;

                    case Refresh:
                        ConsoleLogger.infoConsole(getClass(), "Refresh case");
                        // Unlike the other branches, Refresh updates the singleton without
                        // checking the activity's type, then reloads the activity; as the last
                        // case it needs no break.
                        WFSnboundShipmentsPickActivityInstance.getInstance()
                                .setProducts(response.getProducts());
                        WFSnboundShipmentsPickActivityInstance.getInstance()
                                .setCurrentPage(currentPage);
                        this.refreshActivity();
                }
            }
        }
    }

}
