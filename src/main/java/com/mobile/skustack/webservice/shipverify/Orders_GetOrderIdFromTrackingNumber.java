/*
 * Looks up the order ID for a tracking number and, when running on the ship-verify screen, stores
 * it on the activity. parseResponse expects a SoapPrimitive whose text is the ID; other response
 * types or contexts leave everything unchanged.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class Orders_GetOrderIdFromTrackingNumber extends WebService {

    public Orders_GetOrderIdFromTrackingNumber(Context context, Map<String, Object> params){
        // Delegates with an empty paths map.
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_GetOrderIdFromTrackingNumber(Context context, Map<String, Object> params,
                                               Map<String, Object> paths) {
        super(context, "Orders_GetOrderIdFromTrackingNumber", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.getting_order));
    }


    @Override
    protected void parseResponse(Object responseObject){
        if(responseObject instanceof SoapPrimitive){
            SoapPrimitive response = (SoapPrimitive)responseObject;
            String orderIdStr = response.toString();

            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();

                try{
                    // Text that is not a whole number within int range throws and is caught below,
                    // so the activity's order ID stays as it was; e.g. "4521" sets 4521.
                    int orderID = Integer.parseInt(orderIdStr);
                    context.setOrderID(orderID);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }



        }
    }


}
