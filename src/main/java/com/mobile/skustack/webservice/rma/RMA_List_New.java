/*
 * Searches RMAs and routes the results. A non-empty reply is stored in the shared find-RMA
 * singleton, along with the request object from the extras if there is one. From the warehouse
 * screen one match loads its details and several open the RMA list screen, while on the list
 * screen the reply goes to the refresh-or-page handler. An empty reply only shows a toast.
 */
package com.mobile.skustack.webservice.rma;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RMAListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindRMAListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.requests.rma.RMAListNewRequest;
import com.mobile.skustack.models.responses.rma.RMAItemSummaryList;
import com.mobile.skustack.models.responses.rma.RMAListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RMA_List_New extends WebService
{
    /**
     * Unlike the other two constructors, this one passes no extras map to the superclass.
     */
    public RMA_List_New(Context context, Map<String, Object> params)
    {
        super(context, "RMA_List_New", params);
    }

    public RMA_List_New(Context context, String method, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, method, params, extras);
    }

    public RMA_List_New(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "RMA_List_New", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Initial and paging calls show the fetching text, infinite paging shows a blank dialog,
        // and other call types show none.
        switch(callType)
        {
            case Initial:
            case Paging:
                initLoadingDialog(getContext().getString(R.string.fetching_rmas));
                break;
            case InfinitePaging:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object obj)
    {
        if(obj instanceof SoapObject)
        {
            SoapObject object = (SoapObject)obj;

            RMAListResponse response = new RMAListResponse(object);

            ConsoleLogger.infoConsole(getClass(), "response = " + response.size());

            final List<RMAItemSummaryList> list = response.getListResults();
            final int listSize = list.size();

            // Returning before setResponse keeps the previously stored response and request when
            // nothing matches.
            if(listSize == 0)
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.no_rmas_found));
                return;
            }

            FindRMAListInstance.getInstance().setResponse(response);

            // Read from the extras under RMAListNewRequest; when it is absent, the stored request
            // from an earlier search stays as it was.
            RMAListNewRequest rmaListNewRequest = (RMAListNewRequest)getExtra("RMAListNewRequest", null);

            if(rmaListNewRequest != null)
            {
                FindRMAListInstance.getInstance().setRequest(rmaListNewRequest);
            }

            if(getContext() instanceof WarehouseManagementActivity)
            {
                final WarehouseManagementActivity context = (WarehouseManagementActivity)getContext();

                if(listSize == 1)
                {
                    // a single RMA found: go straight to its details
                    WebServiceCaller.rmaGetDetails(context, list.get(0).getRMAID());
                }
                else
                {
                    startActivityWithSlideTransition(RMAListActivity.class);
                }
            }
            else if(getContext() instanceof RMAListActivity)
            {
                // Handled by the inherited refresh-or-page method; screens other than these two
                // only get the stored response.
                findMoreListActivity_OnRefreshOrPage(response);
            }
        }
    }
}
