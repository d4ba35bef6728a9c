package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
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
 * Marks an order as shipped-verified by order number. Successful replies go through the same
 * ShipVerifyUtils parser that the Undo call uses.
 */
public class Orders_UpdateShippedVerifiedByOrderNumber extends WebService {

    // Constructor method store Context object and parameters required for Web Service
    public Orders_UpdateShippedVerifiedByOrderNumber(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    // Constructor method store Context object and parameters required for Web Service
    public Orders_UpdateShippedVerifiedByOrderNumber(Context context, Map<String, Object> params,
                                                     Map<String, Object> paths){
        super(context, "Orders_UpdateShippedVerifiedByOrderNumber", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        initLoadingDialog(this.getContext().getString(R.string.checking_verified_status));
        // Both flags make the loading dialog non-dismissable, so the user cannot back out while
        // the verify update is pending.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    /** Parse the XML returned from the Web Service */
    @Override
    protected void parseResponse(Object responseObject){
        ShipVerifyUtils.parseResponseUpdateShippedVerified(getContext(), responseObject, this);
    }


    /** Parse SoapFault returned from web service */
    @Override
    protected void parseSoapFault(SoapFault fault){
        // ERROR:4001 means the order is already verified. It is shown and logged only inside
        // ShipVerifyActivityOld and is otherwise swallowed. Every other fault goes to the base
        // handler.
        if(SoapUtils.isError(fault, "ERROR:4001")){
            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();

                // display the toast error on screen
                String str = getContext().getString(R.string.already_verified);
                ToastMaker.error(context, str);
                // log results on card
                context.logResults(str, String.valueOf(getContext().getResources().getColor(R.color.orange)));

                // log the soapfault
                Trace.logSoapFault(getContext(), fault);
            }
        }
        else{
            super.parseSoapFault(fault);
        }
    }

}
