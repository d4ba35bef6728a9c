/*
 * Calls the "ListAWDInboundOrders" SOAP method and routes the orders it finds to the screen that
 * made the call. A non-empty result is cached in FindAWDInboundOrdersListInstance. From
 * WarehouseManagementActivity, a single match goes straight to a picklist request through
 * WebServiceCaller, and several matches open FindAWDInboundOrdersActivity. On
 * FindAWDInboundOrdersActivity, the call type decides whether the shown list is replaced or
 * extended.
 */
package com.mobile.skustack.webservice.awd;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindAWDInboundOrdersActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindAWDInboundOrdersListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.awd.AWDInboundOrder_ListItem;
import com.mobile.skustack.models.responses.awd.AWDInboundOrderResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ListAWDInboundOrders extends WebService
{

    public ListAWDInboundOrders(Context context, Map<String, Object> map)
    {
        this(context, map, new HashMap<>());
    }

    public ListAWDInboundOrders(Context context, Map<String, Object> map, Map<String, Object> extras)
    {
        super(context, "ListAWDInboundOrders", map, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Search and ChangeFilters fall through to default and show no loading dialog.
        switch (this.callType)
        {
            default:
                break;

            case Initial:
            case Paging:
                // The loading text comes from the string resource named finding_fBA_shipments.
                this.initLoadingDialog(this.getContext().getString(R.string.finding_fBA_shipments));
                break;

            case Refresh:
            case InfinitePaging:
                this.initLoadingDialog("");
                break;
        }


    }

    @Override
    protected void parseResponse(Object result)
    {
        if(result instanceof SoapObject)
        {
            SoapObject response = (SoapObject)result;

            AWDInboundOrderResponse listResult = new AWDInboundOrderResponse(response);

            // Any exception thrown while reading the list or updating a screen is only logged, and
            // the screen is left as it was.
            try
            {
                List<AWDInboundOrder_ListItem> items = listResult.getListResults();

                int itemsCount = items.size();

                // With no matches a toast is shown, except for an InfinitePaging call at the end of
                // the list, and the cache is left unchanged. On the list screen, Refresh and
                // ChangeFilters clear the shown list.
                if(itemsCount == 0)
                {
                    if(this.getCallType() != APITask.CallType.InfinitePaging)
                        ToastMaker.error(this.getContext(), "Sorry, no AWD Orders with those filters found.");
                    if(this.getContext() instanceof FindAWDInboundOrdersActivity)
                    {
                        FindAWDInboundOrdersActivity activity = (FindAWDInboundOrdersActivity)this.getContext();
                        if(this.getCallType() == APITask.CallType.Refresh || this.getCallType() == APITask.CallType.ChangeFilters)
                            activity.setList(listResult);
                        if(this.getCallType() == APITask.CallType.Refresh)
                            activity.onRefreshFinished();
                    }
                }
                else
                {
                    // Only a non-empty result overwrites the cached list, so an empty search keeps
                    // the previous cache.
                    FindAWDInboundOrdersListInstance.getInstance().setListResult(listResult);

                    if(this.getContext() instanceof WarehouseManagementActivity)
                    {

                        WarehouseManagementActivity activity = (WarehouseManagementActivity)this.getContext();

                        // With exactly one order the list screen is skipped. Its picklist is
                        // requested with pallet number 1, an empty filter, false and an Initial
                        // call type.
                        if(itemsCount == 1)
                        {
                            int palletNumber = 1;
                            long orderID = items.get(0).getId();
                            WebServiceCaller.awdInboundOrderGetPickList(activity, palletNumber, orderID, "", false, APITask.CallType.Initial);
                        }
                        else
                        {
                            // The request parameters are passed to the list screen as launch
                            // extras.
                            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FindAWDInboundOrdersActivity.class, this.params);
                        }
                    }
                    else if(this.getContext() instanceof FindAWDInboundOrdersActivity)
                    {
                        FindAWDInboundOrdersActivity activity = (FindAWDInboundOrdersActivity)this.getContext();
                        // On this screen, Initial and Paging calls only update the cache and leave
                        // the shown list unchanged.
                        switch(this.getCallType())
                        {
                            case Refresh:
                            {
                                activity.setList(listResult);
                                activity.onRefreshFinished();
                                break;
                            }
                            case InfinitePaging:
                            {
                                ConsoleLogger.infoConsole(this.getClass(), "`...InfinitePaging...");
                                // New orders are appended to the rows already shown, instead of
                                // replacing them as Refresh and ChangeFilters do.
                                activity.addItemsToList(listResult);
                                break;
                            }
                            case ChangeFilters:
                            {
                                ConsoleLogger.infoConsole(this.getClass(), "ChangeFilters case");
                                activity.setList(listResult);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }

            }
            catch (Exception e)
            {
                Trace.printStackTrace(this.getClass(), e);
            }
        }
    }
}
