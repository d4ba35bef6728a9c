/*
 * Marks an order as shipped-verified by order ID and reports known server faults on the
 * ship-verify screen. A successful response is not acted on here. The work is in parseSoapFault,
 * which maps fault codes ERROR:4001 and ERROR:1001 to toasts and orange log-card entries and hands
 * any other fault to WebService.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;

public class Orders_UpdateShippedVerifiedByOrderNumberMulti extends WebService {

    public Orders_UpdateShippedVerifiedByOrderNumberMulti(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_UpdateShippedVerifiedByOrderNumberMulti(Context context, Map<String, Object> params,
                                                          Map<String, Object> paths){
        super(context, "Orders_UpdateShippedVerifiedByOrderNumberMulti", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.checking_verified_status));
    }


    @Override
    protected void parseResponse(Object responseObject){
    }


    /** Parse SoapFault returned from web service */
    @Override
    protected void parseSoapFault(SoapFault fault){

        if(SoapUtils.isError(fault, "ERROR:4001")){
            // This toast is shown for any context, while the log-card entry below needs a
            // ShipVerifyActivityOld.
            ToastMaker.error(getContext(), getContext().getString(R.string.already_verified));

            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();
                // log results on card
                context.logResults("This order is already verified!", String.valueOf(getContext().getResources().getColor(R.color.orange)));
            }

            // log the soapfault
            Trace.logSoapFault(getContext(), fault);
        }
        else if(SoapUtils.isError(fault, "ERROR:1001")){
            // Unlike the 4001 branch, no toast appears outside ShipVerifyActivityOld.
            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();

                // Any exception while building or showing the message is traced, and the fault is
                // still logged afterwards.
                try{
                    // display the toast error on screen
                    StringBuilder sb = new StringBuilder();
                    sb.append(getContext().getString(R.string.order_number2));
                    // Falls back to -1 when no OrderID parameter is set; e.g. OrderID 812 yields
                    // the order_number2 text, then 812, then the was_not_found text.
                    sb.append(getIntParam("OrderID", -1));
                    sb.append(getContext().getString(R.string.was_not_found));

                    ToastMaker.error(context, sb.toString());
                    // log results on card
                    context.logResults(sb.toString(), String.valueOf(getContext().getResources().getColor(R.color.orange)));

                }catch(Exception e){Trace.printStackTrace(getClass(), e);}

            }


            // log the soapfault
            Trace.logSoapFault(getContext(), fault);

        }
        else{
            // Faults with other codes get the base class's handling.
            super.parseSoapFault(fault);
        }
    }



}
