/*
 * The reply is parsed into a WFS_InboundShipment_GetBoxContent_Response and kept in the
 * WFSInboundShipmentsManageBoxContentInstance singleton, and for Paging the screen's list is fed
 * back from that singleton. Which screen work follows depends on callType. Replies are acted on
 * only when the context is an Activity, and any other call type, such as Search, leaves the screen
 * as it is.
 */
package com.mobile.skustack.webservice.wfs;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxContentInstance;
import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxContent_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Loads the items of one WFS inbound shipment box. Initial opens the box content screen; Paging
 * and Refresh replace the stored response on that screen and show it in its list.
 */
public class WFS_InboundShipment_GetBoxContent
    extends WebService
{
    /**
     * This constructor takes the operation name from the caller, instead of fixing it to
     * WFS_InboundShipment_GetBoxContent as the other two do.
     */
    public WFS_InboundShipment_GetBoxContent(Context context,
        String operationName,
        Map<String, Object> writeableParamList,
        Map<String, Object> copyParamList)
    {
        super(context, operationName, writeableParamList, copyParamList);
    }

    public WFS_InboundShipment_GetBoxContent(Context context,
        Map<String, Object> writeableParamList)
    {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WFS_InboundShipment_GetBoxContent(Context context,
        Map<String, Object> field_writeable_parameter_list,
        Map<String, Object> field_readable_parameter_list)
    {
        super(context, "WFS_InboundShipment_GetBoxContent", field_writeable_parameter_list,
            field_readable_parameter_list);
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        
        // Initial and Search show a message, Paging starts the dialog with empty text, and Refresh
        // and other types start none here.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_box_items));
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
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject soap = (SoapObject) response;
            WFS_InboundShipment_GetBoxContent_Response wFSInboundShipment_GetBoxContent_Response = new WFS_InboundShipment_GetBoxContent_Response(soap);
            // With a non-Activity context the reply is parsed, but nothing is stored or shown.
            final Object object = getContext();
            if(object instanceof Activity)
            {
                final Activity activity = (Activity) object;
                switch (callType)
                {
                    case Initial:
                        // Stored before the launch, so the response is already in the singleton
                        // when the box content screen is started.
                        WFSInboundShipmentsManageBoxContentInstance.getInstance()
                          .setResponse(wFSInboundShipment_GetBoxContent_Response);
                        // Initial does not check which Activity is the context; any Activity can
                        // open the box content screen.
                        startActivityWithSlideTransition(WFSInboundShipmentsManageBoxContentActivity.class);
                        break;
                
                    case Paging:
                        // Paging replaces the stored response and shows it in the screen's list.
                        if(activity instanceof WFSInboundShipmentsManageBoxContentActivity)
                        {
                            // A Paging reply arriving on any other Activity is dropped without
                            // being stored.
                            WFSInboundShipmentsManageBoxContentInstance.getInstance()
                                .setResponse(wFSInboundShipment_GetBoxContent_Response);
                            ((WFSInboundShipmentsManageBoxContentActivity) activity)
                                .setList(WFSInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
                        }
                        break;
                
                    case Refresh:
                        // Refresh stores the new response and ends the refresh, but unlike Paging
                        // it does not call setList here; it then falls through to default, which
                        // does nothing.
                        if(activity instanceof WFSInboundShipmentsManageBoxContentActivity)
                        {
                            WFSInboundShipmentsManageBoxContentInstance.getInstance()
                                .setResponse(wFSInboundShipment_GetBoxContent_Response);
                            ((WFSInboundShipmentsManageBoxContentActivity) activity)
                                .onRefreshFinished();
                        }
                    
                    default:
                        break;
                }
            }
        }
    }
}
