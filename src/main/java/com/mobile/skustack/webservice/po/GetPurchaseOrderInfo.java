/*
 * Loads a purchase order for receiving and routes the parsed GetPurchaseOrderInfoResult by the
 * call type taken from the extras. An Initial call fills POReceiveInstance with the response, its
 * purchase order and the PurchaseID parameter. It then opens either POReceiveActivity or the
 * screen class given in the ActivityToLaunch extra, forwarding WallSelected when it is set. Paging
 * calls append to the open receive screen. A Search with no matching line shows a pallet bin
 * dialog or an error; otherwise it falls through to the reload shared with Refresh and
 * ChangeFilters.
 */
package com.mobile.skustack.webservice.po;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfoResult;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches a purchase order with its products for receiving.
 * Initial opens POReceiveActivity; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class GetPurchaseOrderInfo extends WebService
{
    public GetPurchaseOrderInfo(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public GetPurchaseOrderInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // By default this calls GetPurchaseOrderInfo2; a caller can send another method name
        // through the four-argument constructor.
        this(context, "GetPurchaseOrderInfo2", params, extras);
    }

    public GetPurchaseOrderInfo(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // A missing KEY_CallType extra means Initial; both lifecycle methods switch on this value.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only calls that replace the whole order show a titled dialog; Refresh and the paging
        // calls pass an empty message.
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching purchase order");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // A result that is not a SoapObject ends parsing silently, with no change to the singleton
        // or the screen.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        GetPurchaseOrderInfoResult response = new GetPurchaseOrderInfoResult();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                if (false)
                {
                    ToastMaker.error(getContext(), "No purchase order found");
                    Trace.logResponseError(getContext(), "No purchase order found");
                    return;
                }
                // The singleton is filled before the launch, so whichever screen opens finds the
                // response, the purchase order and the PurchaseID parameter already set.
                POReceiveInstance.getInstance().setResponse(response);
                POReceiveInstance.getInstance().setPurchaseOrder(response.getPurchaseOrder());
                POReceiveInstance.getInstance().setPurchaseID(getIntParam("PurchaseID"));
                // Only an Activity can launch a screen; with any other Context only the singleton
                // is filled.
                if (getContext() instanceof Activity)
                {
                    // the receive screen, or the one the search named (receive to light, with its wall)
                    Object activityToLaunch = getExtra("ActivityToLaunch", POReceiveActivity.class);
                    // Only WallSelected is forwarded to the launched screen, and only when that
                    // extra is present; otherwise the map stays empty.
                    Map<String, Object> launchExtras = new HashMap<>();
                    if (getExtra("WallSelected", null) != null)
                    {
                        launchExtras.put("WallSelected", getExtra("WallSelected", null));
                    }
                    // An ActivityToLaunch value that is not a Class falls back to
                    // POReceiveActivity, so a value of the wrong type still opens the receive
                    // screen.
                    ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity) getContext(),
                            activityToLaunch instanceof Class ? (Class<?>) activityToLaunch : POReceiveActivity.class, launchExtras);
                }
                break;
            case Paging:
            case InfinitePaging:
                // The page is appended only when the context is the receive screen, and the
                // singleton is not updated.
                if (getContext() instanceof POReceiveActivity)
                {
                    ((POReceiveActivity) getContext()).addItemsToList(response);
                }
                break;
            case Search:
                // a product the search finds on no line: the list stays as it was; a pallet's
                // reference asks for the bin to receive the pallet into
                if (response.getListResults().isEmpty())
                {
                    // This runs only when no line matched. A non-empty pallet reference opens the
                    // bin dialog for the searched ProductIDFilter value instead of showing an
                    // error.
                    if (!response.getPalletReference().isEmpty() && getContext() instanceof POReceiveActivity)
                    {
                        ((POReceiveActivity) getContext()).showPalletBinDialog(getStringParam("ProductIDFilter"));
                        return;
                    }
                    // The error names the searched value, and returning here keeps the current
                    // list and the singleton unchanged.
                    ToastMaker.error(getContext(), getContext().getString(R.string.couldnt_find_product) + getStringParam("ProductIDFilter") + " on this purchase order");
                    Trace.logResponseError(getContext(), "No product " + getStringParam("ProductIDFilter") + " on this purchase order");
                    return;
                }
            // A Search with results falls through to this reload, as do Refresh and ChangeFilters.
            // The singleton and the screen take the new response, and the refresh is ended.
            default:
                POReceiveInstance.getInstance().setResponse(response);
                if (getContext() instanceof POReceiveActivity)
                {
                    POReceiveActivity activity = (POReceiveActivity) getContext();
                    activity.setResponse(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
