/*
 * Fetches the orders that contain a product for the order-based pick list. While running it
 * registers itself in WebServiceAsyncTaskManager under byte key 2 and removes that entry once the
 * reply or an exception is handled. Parsing sorts the orders with ProductOrderSorter, merges
 * neighbouring rows that share an order ID by summing their four quantities, and re-sorts the
 * result with ProductOrderMultiSort. A non-empty Initial result is stored in
 * PickListProductOrdersInstance, set as page two of PickListOrderBasedModule, and used to open
 * PickListOrderBasedActivityPageTwo. An empty result shows an error toast only on
 * PickListOrderBasedActivityPageOne.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageOne;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageTwo;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.singletons.PickListProductOrdersInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WebServiceAsyncTaskManager;
import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.models.responses.picklist.PickListProductGetOrdersResponse;
import com.mobile.skustack.sorts.ProductOrderMultiSort;
import com.mobile.skustack.sorts.ProductOrderSorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_Product_GetOrders_WithFilters extends WebService
{
    public PickList_Product_GetOrders_WithFilters(Context context, Map<String, Object> params)
    {
        // Delegates with an empty extras map, so the CallType lookup below always has a map to
        // read.
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_Product_GetOrders_WithFilters(Context context, Map<String, Object> params,
                                           Map<String, Object> extras)
    {
        super(context, "PickList_Product_GetOrders_WithFilters", params, extras);
        // The call type comes from the "CallType" extra and defaults to Initial when the key is
        // absent. A value of any other type fails the cast and throws ClassCastException.
        this.callType = extras.containsKey("CallType") ? (APITask.CallType) extras.get("CallType") : APITask.CallType.Initial;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The task is registered under key 2 before the dialog opens. Both parseResponse and
        // parseException remove that entry.
        WebServiceAsyncTaskManager.getInstance().put((byte) 2, this);

        // Refresh and Paging show a blank dialog. Other call types not listed here get no loading
        // dialog.
        switch(callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_orders));
                break;
            case Refresh:
                initLoadingDialog("");
                break;
            case Paging:
                initLoadingDialog("");
                break;
            case Search:
                initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        ConsoleLogger.debugConsole(getClass(), result.toString());

        if(result instanceof SoapObject)
        {
            SoapObject obj = (SoapObject) result;
            PickListProductGetOrdersResponse response = new PickListProductGetOrdersResponse(obj);
            List<ProductOrder> unmergedList = new LinkedList<>();
            // The orders are copied into a new list, so sorting leaves the response's own list
            // order alone. The ProductOrder objects themselves are shared, though, so the merge
            // below changes objects that came from the response.
            unmergedList.addAll(response.getOrders());

            // first sort
            Collections.sort(unmergedList, new ProductOrderSorter());

            LinkedList<ProductOrder> mergedList = new LinkedList<>();

            // merge consecutive entries that share the same order ID
            for(int i = 0; i < unmergedList.size(); i++)
            {
                // The merge only works when rows with the same order ID are adjacent, which is why
                // the list is sorted first.
                ProductOrder order = unmergedList.get(i);
                // the first element is always added
                if(i == 0)
                {
                    mergedList.add(order);
                }
                else if(unmergedList.get(i -1).getOrderID() == order.getOrderID())
                {
                    // Each row is compared with the previous unmerged row. The merged list's last
                    // entry is the first row of the current run, so the sums build up on it. For
                    // example, rows order 7 (picked 1, required 2), order 7 (picked 0, required 3)
                    // and order 9 merge into order 7 (1, 5) followed by order 9.
                    ProductOrder mOrder = mergedList.getLast();
                    mOrder.setProductQtyPicked(mOrder.getProductQtyPicked() + order.getProductQtyPicked());
                    mOrder.setProductQtyReq(mOrder.getProductQtyReq() + order.getProductQtyReq());
                    mOrder.setOrderQtyPicked(mOrder.getOrderQtyPicked() + order.getOrderQtyPicked());
                    mOrder.setOrderQtyReq(mOrder.getOrderQtyReq() + order.getOrderQtyReq());
                }
                else
                {
                    mergedList.add(order);
                }
            }
            // then sort the merged list
            Collections.sort(mergedList, new ProductOrderMultiSort());

            // The merged list replaces the response's orders, so both the empty check and the
            // singleton see the merged rows.
            response.setOrders(mergedList);

            // check for errors
            if(response.getOrders().size() > 0)
            {
                ConsoleLogger.infoConsole(getClass(), "response.getOrders().size() > 0");
                Trace.logInfo(getContext(), "response.getOrders().size() > 0");
                ConsoleLogger.infoConsole(getClass(), "response.getOrders().size() = " + response.getOrders().size());

                for(ProductOrder order : response.getOrders())
                {
                    ConsoleLogger.infoConsole(getClass(), order.toString());
                }

                // launch next activity
                if(getContext() instanceof Activity)
                {
                    // Only Initial stores the result and launches page two. Refresh, Paging and
                    // Search results are parsed and logged but not acted on here.
                    Activity activity = (Activity)getContext();
                    switch(callType)
                    {
                        case Initial:
                            PickListProductOrdersInstance.getInstance().setResponse(response);
                            PickListOrderBasedModule.getInstance().setPageTwoInstance(PickListProductOrdersInstance.getInstance());
                            ActivityLauncher.getInstance().startActivityWithSlideTransition(
                                    activity, PickListOrderBasedActivityPageTwo.class);
                            break;
                    }
                }
            }
            else
            {
                if(getContext() instanceof PickListOrderBasedActivityPageOne)
                {
                    // An empty result shows an error only on page one; on any other screen it is
                    // silent.
                    ToastMaker.error(getContext(), getContext().getString(R.string.no_results_for_product));
                }
            }
        }

        // remove global instance once this call is complete
        WebServiceAsyncTaskManager.getInstance().remove((byte) 2);
    }

    @Override
    protected void parseException(Exception e)
    {
        // The base class handles the exception first. The key-2 entry is then removed on this path
        // too, so it does not keep pointing at a finished task.
        super.parseException(e);
        WebServiceAsyncTaskManager.getInstance().remove((byte) 2);
    }
}
