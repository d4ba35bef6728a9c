package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.ShipVerifyUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;

/**
 * Reverses a shipped-verified mark. Successful replies reuse the ShipVerifyUtils parser from the
 * forward call.
 */
public class Orders_UpdateShippedVerifiedByOrderNumberUndo extends WebService {

    // Constructor method store Context object and parameters required for Web Service
    public Orders_UpdateShippedVerifiedByOrderNumberUndo(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    // Constructor method store Context object and parameters required for Web Service
    public Orders_UpdateShippedVerifiedByOrderNumberUndo(Context context, Map<String, Object> params,
                                                         Map<String, Object> paths){
        super(context, "Orders_UpdateShippedVerifiedByOrderNumberUndo", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.checking_verified_status));
    }




    /** Parse the XML returned from the Web Service */
    @Override
    protected void parseResponse(Object responseObject){
        ShipVerifyUtils.parseResponseUpdateShippedVerified(getContext(), responseObject, this);
    }


    /** Parse SoapFault returned from web service */
    @Override
    protected void parseSoapFault(SoapFault fault){

        // For the undo call, ERROR:4001 is reported as "not yet verified", the opposite reading of
        // the same code in the forward call.
        if(SoapUtils.isError(fault, "ERROR:4001")){
            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();

                // display the toast error on screen
                String str = new DateTime().toMDYStringWithMilitaryTime();
                // The message starts with the current DateTime, so repeated entries on the card
                // can be told apart.
                str += " : " + getContext().getString(R.string.not_yet_verified);
                ToastMaker.error(context, str);

                // log results on card
                context.logResults(str, String.valueOf(getContext().getResources().getColor(R.color.orange)));

                // log the soapfault
                Trace.logSoapFault(getContext(), fault);
            }
        }
        else{
            // Any other fault falls back to the base handling.
            super.parseSoapFault(fault);
        }
    }

}
