/*
 * Asks the server for the current user's roles through the GetRolesForCurrentUser web method and
 * acts on the reply. A primitive reply is checked for a price/quantity edit restriction attribute,
 * which shows a toast, and is then read as a boolean that logs an error when false. A SOAP fault,
 * or any other reply type, logs that the server and credentials are not valid.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class GetRolesForCurrentUser extends WebService {

    public GetRolesForCurrentUser(Context context, Map<String, Object> map) {
        // Defaults options to an empty map, so callers without options reach the same
        // four-argument base constructor.
        this(context, map, new HashMap<>());
    }

    public GetRolesForCurrentUser(Context context, Map<String, Object> params, Map<String, Object> options) {
        super(context, "GetRolesForCurrentUser", params, options);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

    }


    @Override
    protected void parseResponse(Object object) {

        if(object instanceof SoapPrimitive){
            SoapPrimitive primitive = (SoapPrimitive)object;
            // the attribute is absent (null) when the user has no price/qty restriction
            Object restriction = primitive.getAttributeSafely("Restrict Price/Qty Edit");
            if(restriction != null && restriction.toString().length() > 0){
                ToastMaker.success(getContext(), getContext().getString(R.string.user_restricted_from_price_edits));
            }

            // This check runs even when the restriction toast was shown, and a false value means
            // validation failed.
            if(!SoapUtils.convertPrimitiveToBool(primitive)){
                //authentication failed
                Trace.logResponseError(getContext(), "Failed to validate server and credentials!");
            }
        }else if(object instanceof SoapFault){
            Trace.logResponseError(getContext(), "Server and credentials are not valid!");
        }else{
            Trace.logResponseError(getContext(), "Server and credentials are not valid!");
        }
    }



}
