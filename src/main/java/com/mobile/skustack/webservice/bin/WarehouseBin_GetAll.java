/*
 * Runs WarehouseBin_GetAll and turns its SoapObject answer into a page of WarehouseBin objects
 * through the nested Response. An Initial call stores the page in the
 * FindWarehouseBinsActivityInstance singleton before starting FindWarehouseBinsActivity. Every
 * other call type hands the page to findMoreListActivity_OnRefreshOrPage from the base class.
 */
package com.mobile.skustack.webservice.bin;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.FindWarehouseBinsActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseBinsActivityInstance;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the bins of the warehouse, a page at a time. Initial opens FindWarehouseBinsActivity;
 * Refresh and paging update it.
 */
public class WarehouseBin_GetAll extends WebService
{
    public WarehouseBin_GetAll(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_GetAll(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "WarehouseBin_GetAll", params, extras);
        // Without KEY_CallType in the extras, the call counts as Initial.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only the Initial call puts text in the loading dialog.
        initLoadingDialog(callType == APITask.CallType.Initial ? "Fetching bins" : "");
    }

    @Override
    protected void parseResponse(Object response)
    {
        if (!(response instanceof SoapObject))
        {
            // Any other answer is ignored without a message.
            return;
        }
        Response bins = new Response();
        bins.convertFromSOAP((SoapObject) response);

        if (callType == APITask.CallType.Initial)
        {
            FindWarehouseBinsActivityInstance.getInstance().setResponse(bins);
            if (getContext() instanceof Activity)
            {
                ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), FindWarehouseBinsActivity.class);
            }
        }
        else
        {
            // Refresh and every paging type share this one path; the call type is not checked
            // further here.
            findMoreListActivity_OnRefreshOrPage(bins);
        }
    }

    /**
     * One page of bins ("Bins" list of WarehouseBin).
     */
    public static class Response extends PaginatedWebServiceResponse<WarehouseBin>
    {
        /**
         * Reads the paging fields through the superclass, then rebuilds listResults from scratch,
         * so converting twice does not duplicate bins.
         */
        @Override
        public void convertFromSOAP(SoapObject soapObject)
        {
            super.convertFromSOAP(soapObject);
            listResults.clear();
            // A missing Bins property leaves the page empty. Each child of Bins is cast to
            // SoapObject, so every entry must be a structure.
            if (soapObject.hasProperty("Bins"))
            {
                SoapObject list = (SoapObject) soapObject.getProperty("Bins");
                for (int i = 0; i < list.getPropertyCount(); i++)
                {
                    listResults.add(new WarehouseBin((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}
