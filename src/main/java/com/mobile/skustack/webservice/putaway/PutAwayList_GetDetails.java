package com.mobile.skustack.webservice.putaway;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.singletons.PutAwayListInstance;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetDetailsResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches a put-away list with its products (also sets its status with PutAwayList_SetStatus_AndReturnList).
 * Initial opens PutAwayListActivity; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PutAwayList_GetDetails extends WebService
{
    public PutAwayList_GetDetails(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PutAwayList_GetDetails(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PutAwayList_GetDetails", params, extras);
    }

    public PutAwayList_GetDetails(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching put-away list");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PutAwayList_GetDetailsResponse response = new PutAwayList_GetDetailsResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                if (false)
                {
                    ToastMaker.error(getContext(), "No put-away list found");
                    Trace.logResponseError(getContext(), "No put-away list found");
                    return;
                }
                PutAwayListInstance.getInstance().setResponse(response);
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PutAwayListActivity.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                if (getContext() instanceof PutAwayListActivity)
                {
                    ((PutAwayListActivity) getContext()).addItemsToList(response);
                }
                break;
            case Search:
                // A product scanned on a pending list's details screen that is not on the page
                // shown: on the list it opens for update, otherwise it is looked up to be added.
                if (getContext() instanceof PutAwayListDetailActivity)
                {
                    PutAwayListDetailActivity activity = (PutAwayListDetailActivity) getContext();
                    PutAwayListProduct product = response.getProducts().size() > 0 ? response.getProduct(0) : null;
                    if (product != null)
                    {
                        activity.setCurrentFocusedProduct(product);
                        activity.openAddProductToListDialog(product, BasicAction.Update);
                    }
                    else
                    {
                        WebServiceCaller.getBasicProductInfo(activity, getStringParam("ProductIDFilter"), -1);
                    }
                    break;
                }
                // A value on no product of the list leaves the rows as they are; a pallet's
                // reference asks for the bin to put the pallet away into.
                if (getContext() instanceof PutAwayListActivity && response.getProducts().size() == 0)
                {
                    if (!response.getPalletReference().isEmpty())
                    {
                        ((PutAwayListActivity) getContext()).showPalletBinDialog(getStringParam("ProductIDFilter"));
                        break;
                    }
                    ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                    break;
                }
            default:
                PutAwayListInstance.getInstance().setResponse(response);
                if (getContext() instanceof PutAwayListActivity)
                {
                    PutAwayListActivity activity = (PutAwayListActivity) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                else if (getContext() instanceof PutAwayListDetailActivity)
                {
                    // the details screen reads the list it shows when it is created: it is created again, in its place
                    ((PutAwayListDetailActivity) getContext()).recreate();
                }
                break;
        }
    }
}
