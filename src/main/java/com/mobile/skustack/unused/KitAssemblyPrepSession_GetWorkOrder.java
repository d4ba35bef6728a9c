/*
 * Calls the KitAssemblyPrepSession_GetWorkOrder web service and routes the result by call type.
 * onPreExecute picks the loading message. parseResponse turns a SoapObject response into a
 * KitAssemblyGetWorkOrderResponse, tags it with the WorkOrderID parameter, and stores it in the
 * KitAssemblyWorkOrderPickListActivityInstance singleton. That singleton is the state shared with
 * the pick-list activity, which gets the stored response back through getResponse. Navigation and
 * list updates happen only when the context is an Activity.
 */
package com.mobile.skustack.unused;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.workorder.KitAssemblyGetWorkOrderResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSession_GetWorkOrder extends WebService {

    /**
     * An empty extras map is supplied so the lookups on extras in parseResponse always have a map
     * to read.
     */
    public KitAssemblyPrepSession_GetWorkOrder(final Context context, final Map<String, Object> parameters) {
        this(context, parameters, new HashMap<String,Object>());
    }

    public KitAssemblyPrepSession_GetWorkOrder(final Context context, final Map<String, Object> parameters, final Map<String, Object> extraParams) {
        super(context, "KitAssemblyPrepSession_GetWorkOrder", parameters, extraParams);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Refresh has no case here, so it sets no message of its own beyond what super does.
        switch(callType) {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_kit_work_order));
                break;
            case Paging:
                initLoadingDialog("");
                break;
            case Search:
                initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
            case ChangeFilters:
                initLoadingDialog(getContext().getString(R.string.refreshing_filters));
                break;
        }

    }

    @Override
    protected void parseResponse(Object response) {
        // The response is printed before its type is checked, so a null response throws here.
        ConsoleLogger.debugConsole(getClass(), response.toString());
        if (response instanceof SoapObject) {

            ConsoleLogger.infoConsole(getClass(), "result instanceof SoapObject");
            final SoapObject result = (SoapObject) response;
            final KitAssemblyGetWorkOrderResponse r = new KitAssemblyGetWorkOrderResponse(result);
            final int count = r.size();
            ConsoleLogger.infoConsole(getClass(), "count of products returned: " + count);
            // The pick list id comes from the WorkOrderID parameter and is -1 when that parameter
            // is absent.
            r.setPickListID((int) getLongParam("WorkOrderID", -1L));

            final int productsCount = r.getProducts().size();
            // An empty result stops parsing for every call type except ChangeFilters.
            // ChangeFilters handles the empty case below so its list is still replaced.
            if (productsCount == 0 && callType != APITask.CallType.ChangeFilters) {
                ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                Trace.logErrorWithMethodName(getContext(), "Sorry, no products found! productsCount == 0", new Object(){});
                return;
            }

            if (getContext() instanceof Activity) {
                final Activity activity = (Activity) getContext();
                switch (callType) {
                    case Initial:
                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(r);
                        Class fromClass = null;
                        // fromClass is set only when FromClass is exactly
                        // FBAInboundShipmentsPickActivity, so the check below just tests whether
                        // that class was passed.
                        if (extras.containsKey("FromClass")) {
                            if (extras.get("FromClass") == FBAInboundShipmentsPickActivity.class)
                                fromClass = (Class) extras.get("FromClass");
                        }
                        ConsoleLogger.infoConsole(getClass(), "fromClass = " + (fromClass != null ? fromClass.getSimpleName() : "NULL"));
                        if (fromClass == FBAInboundShipmentsPickActivity.class) {
                            // The two-argument overload with false is used only when arriving from
                            // the FBA inbound shipments screen.
                            startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class, false);
                        } else {
                            startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class);
                        }
                        break;
                    case Refresh:
                        // Refresh stores the new response only when the activity implements
                        // IRefreshable, then tells it the refresh is done.
                        if (activity instanceof IRefreshable) {
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(r);
                            ((IRefreshable) activity).onRefreshFinished();
                        }
                        break;
                    case Paging:
                        // The list is set from the singleton right after storing into it, so it
                        // shows the page just received.
                        if (activity instanceof KitAssemblyWorkOrderPickListActivity) {
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(r);
                            ((KitAssemblyWorkOrderPickListActivity) activity).setList(KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
                        }
                        break;
                    case Search:
                        // Search uses only the first product. If there is none, nothing is focused
                        // and no screen opens.
                        final PickListProduct product = r.getProduct(0);
                        if (product != null) {
                            if (activity instanceof KitAssemblyWorkOrderPickListActivity) {
                                final KitAssemblyWorkOrderPickListActivity a = (KitAssemblyWorkOrderPickListActivity) activity;
                                a.setCurrentFocusedProduct(product);
                                a.gotoKitPrep();
                            }
                        }
                        break;
                    case ChangeFilters:
                        // This branch is reached with zero products only for ChangeFilters. It
                        // shows the error but still refreshes the list below with the empty
                        // result.
                        if (productsCount == 0) {
                            ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                            Trace.logErrorWithMethodName(getContext(), "Sorry, no products found with those filters! productsCount == 0. CallType = ChangeFilters", new Object(){});
                        }
                        if (activity instanceof KitAssemblyWorkOrderPickListActivity) {
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(r);
                            ((KitAssemblyWorkOrderPickListActivity) activity).setList(KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
                        }
                        break;
                }
            }
        }
    }

}
